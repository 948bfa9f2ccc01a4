/*
 * Robolectric tests that drive the reader screen by screen: the index, the chapter and hadith
 * lists, the paged hadith screen with its popup menu, Goto, bookmark and Share dialogs, the
 * bookmarks list and the review request on leaving. Each test starts from Screens.reset, because
 * AppState and the page cache are static and would carry over from an earlier test in the same
 * JVM. A flow moves on when Screens.next starts the intent the previous screen asked for. The
 * loaded and loadedList helpers then wait for the worker thread to post its pages or rows before
 * anything is asserted. Touches go straight to Activity.onTouchEvent as built MotionEvents, and
 * the main looper is idled after each one so posted work runs before the next step.
 */
package com.meldafen.bukhari.urdu;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.hadith.AppState;
import app.hadith.ReviewFlowListener;

import arabic.ArabicFormatter;

import com.google.android.play.core.review.testing.FakeReviewManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Framework ids of an AlertDialog's positive and negative buttons, so press(dialog, OK) taps
     * the positive button by view id like any other view.
     */
    private static final int OK = android.R.id.button1, NO = android.R.id.button2;

    @Before
    public void setUp() {
        Screens.reset();
    }

    @Test
    public void indexChapterHadithOpensPagedText() throws Exception {
        // The notification permission is granted before the first screen starts, so any check for
        // it at startup already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity index = Screens.start(IndexListActivity.class);
        // Row 0 of the index opens the first chapter's hadith list, and row 0 there opens its
        // first hadith; performItemClick fires the list's item listener as a real tap would.
        tapRow(Screens.loadedList(index, R.id.TopicsListSurahMain), 0);
        Activity list = Screens.next(index);
        tapRow(Screens.loadedList(list, R.id.TopicsListSurahMain), 0);
        DisplayDataActivity d = shown(list);
        assertTrue(AppState.currentText.startsWith("باب 1، حدیث 1:"));
        assertFalse(AppState.currentText.contains("حدیث 2"));
        assertEquals("Sahih Bukhari Chapter 1  Hadith  1", d.getTitle().toString());
        // pageCount is static and set when the screen splits the text. There is one flipper child
        // per page, and the indicator reads "current/total" starting at 1.
        int n = DisplayDataActivity.pageCount;
        assertTrue(n > 1);
        assertEquals(n, d.viewFlipper.getChildCount());
        assertEquals("1/" + n, page(d));
    }

    @Test
    public void hadithListMarksBookmarkedRows() throws Exception {
        // With chapterIndex 1 the list holds hadithCounts[2] rows, so the counts array is read one
        // place past the chapter index. Bookmarks read book:chapter:hadith:note with 1-based
        // chapter and hadith, so "0:2:2" marks row 1 of this list. "0:1:1" belongs to chapter 1
        // and leaves row 0 unmarked.
        AppState.chapterIndex = 1;
        AppState.bookmarks.addAll(Arrays.asList("0:2:2:mine", "0:1:1:other chapter"));
        ListView list = Screens.loadedList(Screens.start(AyyatListActivity.class), R.id.TopicsListSurahMain);
        assertEquals(AppState.hadithCounts[2], list.getCount());
        assertEquals("001", Screens.text(Screens.row(list, 0), R.id.ListItemNumber));
        assertEquals("002", Screens.text(Screens.row(list, 1), R.id.ListItemNumber));
        assertEquals(R.drawable.book_open_icon, Screens.icon(Screens.row(list, 0)));
        assertEquals(R.drawable.bookmarkedicon, Screens.icon(Screens.row(list, 1)));
    }

    @Test
    public void swipeTurnsPages() throws Exception {
        // A drag to the right shows the next page and one to the left goes back; both the flipper
        // child and the indicator text must follow.
        DisplayDataActivity d = open(0, 0);
        drag(d, 50, 200, 250, 200);
        assertEquals(1, d.viewFlipper.getDisplayedChild());
        assertEquals("2/" + DisplayDataActivity.pageCount, page(d));
        drag(d, 250, 200, 50, 200);
        assertEquals(0, d.viewFlipper.getDisplayedChild());
        assertEquals("1/" + DisplayDataActivity.pageCount, page(d));
    }

    @Test
    public void nextAndPreviousStopAtChapterEnds() throws Exception {
        // Hadith index 2 is the last of chapter 1 here, so Next must neither finish the screen nor
        // start another. The menu is already showing on open, so clickMenu can tap it at once.
        DisplayDataActivity last = open(0, 2);
        Screens.clickMenu("Next");
        assertStays(last);
        drag(last, 100, 200, 100, 200); // a tap shows the menu again
        // Previous replaces the screen: the old one finishes and a new one opens at hadith index
        // 1.
        Screens.clickMenu("Previous");
        assertTrue(last.isFinishing());
        DisplayDataActivity second = shown(last);
        assertEquals(1, AppState.hadithIndex);
        Screens.clickMenu("Previous");
        DisplayDataActivity first = shown(second);
        Screens.clickMenu("Previous");
        assertStays(first);
        // The popup was dismissed by the earlier tap, so the MENU key reopens it before Next from
        // the first hadith moves on to index 1.
        Screens.menu(first, "Next");
        assertTrue(first.isFinishing());
        assertEquals(1, AppState.hadithIndex);
    }

    @Test
    public void gotoOpensChosenHadith() throws Exception {
        DisplayDataActivity d = open(0, 0);
        Screens.clickMenu("Goto");
        Dialog g = latest();
        // Tapping the chapter name opens a second dialog that lists every chapter; NO closes it
        // without changing the Goto dialog.
        press(g, R.id.txtSurahName);
        Dialog chapters = latest();
        for (String name : AppState.chapterNames) {
            assertTrue(shows(chapters, name));
        }
        press(chapters, NO);
        ((SeekBar) g.findViewById(R.id.AyahSeekBar)).setProgress(3);
        // Seek progress 3 opens hadith 3 of the current chapter, and the old screen finishes as
        // the new one starts.
        press(g, R.id.ButtonGoto);
        assertTrue(d.isFinishing());
        shown(d);
        assertTrue(AppState.currentText.startsWith("باب 1، حدیث 3"));
    }

    /**
     * Another chapter chosen in the list: its name shows, the seek bar starts again at 0, hadith 1,
     * and reaches its last hadith, and Goto opens it.
     */
    @Test
    public void gotoOpensHadithOfAnotherChapter() throws Exception {
        DisplayDataActivity d = open(0, 1);
        Screens.clickMenu("Goto");
        Dialog g = latest();
        SeekBar seek = g.findViewById(R.id.AyahSeekBar);
        press(g, R.id.txtSurahName);
        // The chapter list is an AppCompat AlertDialog, so its ListView is reached through
        // getListView; the item click picks chapter index 2 and OK confirms it.
        ListView chapters = ((androidx.appcompat.app.AlertDialog) latest()).getListView();
        chapters.performItemClick(Screens.row(chapters, 2), 2, 2);
        press(latest(), OK);
        assertEquals(AppState.chapterNames[2], Screens.text(g.getWindow().getDecorView(), R.id.txtSurahName));
        // After the chapter changes, the seek bar returns to 0 and ayahNumber to 1. The bar's
        // maximum becomes hadithCounts[3], one index past the chosen chapter index 2. At that
        // maximum, Goto opens hadith 2, the chapter's last.
        assertEquals(0, seek.getProgress());
        assertEquals(1, d.ayahNumber);
        assertEquals(AppState.hadithCounts[3], seek.getMax());
        seek.setProgress(seek.getMax());
        press(g, R.id.ButtonGoto);
        shown(d);
        assertTrue(AppState.currentText.startsWith("باب 3، حدیث 2:"));
    }

    /** On a phone-sized screen, page 1 lies whole inside the flipper, above the page number. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void firstPageFitsAboveThePageNumber() throws Exception {
        // NATIVE graphics gives real text measurement, so the layout's line bottoms are true pixel
        // values on the 360x640 dp screen.
        DisplayDataActivity d = open(0, 0);
        Screens.idle();
        TextView page = (TextView) d.viewFlipper.getChildAt(0);
        Layout lines = page.getLayout();
        assertEquals(View.INVISIBLE, d.headerLayout.getVisibility());
        assertEquals(0, d.viewFlipper.getTop());
        // The last line's bottom, offset by the top padding, must not pass below the page
        // indicator's top edge; the header stays hidden and the flipper starts at the very top.
        assertTrue(page.getTotalPaddingTop() + lines.getLineBottom(lines.getLineCount() - 1) <= d.pageIndicator.getTop());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void spreadGrowsTextAndPinchShrinksIt() throws Exception {
        DisplayDataActivity d = open(0, 0);
        int pages = DisplayDataActivity.pageCount;
        // Spreading from 100 to 300 px raises the size from its default of 25 to 29, and the text
        // is paged again into more pages. Pinching back by the same 200 px returns it to 25 with
        // the original page count.
        twoFingers(d, 100, 200, 300);
        assertEquals(29, d.fontSize);
        assertTrue(DisplayDataActivity.pageCount > pages);
        assertEquals(DisplayDataActivity.pageCount, d.viewFlipper.getChildCount());
        twoFingers(d, 500, 400, 300);
        assertEquals(25, d.fontSize);
        assertEquals(pages, DisplayDataActivity.pageCount);
    }

    /** Each shaped page of chapter 2 holds its Urdu letters in their joined forms. */
    @Test
    public void pagesJoinUrduLetters() throws Exception {
        open(1, 0);
        String page = DisplayDataActivity.pageTexts.get(0);
        // No letter from the base block U+0600 to U+06FF may remain, so every letter on the page
        // has been replaced by a presentation form.
        assertTrue(page.chars().noneMatch(c -> c >= 0x0600 && c <= 0x06FF && Character.isLetter(c)));
        assertTrue(page.contains("\uFEA3\uFEAA\uFBFE\uFE9A")); // حدیث
        assertTrue(page.contains("\uFB90\uFBFD")); // کی
    }

    @Test
    public void formatterFormsUrduLettersFromTheirNeighbours() {
        // ے after ر, which joins nothing after it, stands alone; at the end of پہلے it is final
        assertEquals("\uFEA9\uFEED\uFEB3\uFEAE\uFBAE", ArabicFormatter.format("دوسرے"));
        assertEquals("\uFB58\uFBA9\uFEE0\uFBAF", ArabicFormatter.format("پہلے"));
        // a vowel mark between two letters leaves them joined
        assertEquals("\uFB90\uFE77\uFBFD", ArabicFormatter.format("کَی"));
        // ں has no initial or medial form: before a letter it stands alone
        assertEquals("\uFEE3\uFBFF\uFB9F", ArabicFormatter.format("میں"));
        // ArabicFormatter.format is static and is tested on short words directly, with no screen.
        assertEquals('\uFB9E', ArabicFormatter.format("ںب").charAt(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuIconsShowOnTheMenu() throws Exception {
        open(0, 0);
        // The menu popup opens with the screen, so the latest popup window is the menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (String caption : new String[] {"Next", "Settings", "Goto", "Share", "Previous"}) {
            // Index 1 of getCompoundDrawables is the top drawable, the icon drawn above each
            // caption.
            Drawable icon = Screens.find(menu.getContentView(), caption).getCompoundDrawables()[1];
            Bitmap drawn = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
            icon.draw(new Canvas(drawn));
            int centre = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
            // The centre pixel must be fully opaque and have a contrast ratio of at least 3
            // against 0xFF5A2A0C, so an icon that draws nothing there fails with its caption as
            // the message.
            assertTrue(caption, Color.alpha(centre) == 255 && Screens.contrast(centre, 0xFF5A2A0C) >= 3);
        }
    }

    @Test
    public void bookmarkAddsOnceAndMarksRow() throws Exception {
        Activity list = Screens.start(AyyatListActivity.class);
        ListView rows = Screens.loadedList(list, R.id.TopicsListSurahMain);
        // Row 1 of chapter 1's list opens hadith 2, which the bookmark stores as "0:1:2".
        tapRow(rows, 1);
        DisplayDataActivity d = shown(list);
        assertEquals(View.INVISIBLE, d.headerLayout.getVisibility());
        drag(d, 100, 200, 100, 200); // a tap shows the header with its bookmark button
        assertEquals(View.VISIBLE, d.headerLayout.getVisibility());
        press(d.findViewById(R.id.bookMarkButton));
        Dialog b = latest();
        ((EditText) b.findViewById(R.id.EditText01)).setText("note");
        // OK saves the note and hides the header again, so a second tap is needed before pressing
        // the bookmark button again.
        press(b, R.id.ButtonOk);
        assertEquals(Arrays.asList("0:1:2:note"), AppState.bookmarks);
        assertEquals(View.INVISIBLE, d.headerLayout.getVisibility());
        drag(d, 100, 200, 100, 200);
        press(d.findViewById(R.id.bookMarkButton));
        // A duplicate bookmark shows a toast and opens no new dialog, so the latest dialog is
        // still b and the list holds one entry.
        assertEquals("Book Mark Already Exists.", ShadowToast.getTextOfLatestToast());
        assertSame(b, latest());
        // Row 1 is rebuilt through the adapter, so it now reflects the added bookmark.
        assertEquals(R.drawable.bookmarkedicon, Screens.icon(Screens.row(rows, 1)));
    }

    @Test
    public void shareSendsSelectedText() throws Exception {
        DisplayDataActivity d = open(0, 0);
        Screens.clickMenu("Share");
        // Share first asks the reader to select text; after OK, a drag from (20,20) through
        // (25,100) selects a span of page 1 and brings up the Share Options list.
        assertTrue(shows(latest(), "Select Text"));
        press(latest(), OK);
        drag(d, 20, 20, 25, 100, 25, 100);
        assertTrue(shows(latest(), "Share Options"));
        ListView options = ((androidx.appcompat.app.AlertDialog) latest()).getListView();
        options.performItemClick(Screens.row(options, 0), 0, 0);
        // Option 0 starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the selection,
        // which must be a non-empty part of page 1.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertFalse(text.isEmpty());
        assertTrue(DisplayDataActivity.pageTexts.get(0).contains(text));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Chapter 1 Hadith 1"));
    }

    @Test
    public void bookmarksListOpensAndDeletes() throws Exception {
        AppState.bookmarks.addAll(Arrays.asList("0:2:2:b", "0:1:3:a", "0:3:1:c", "1:2:2:d"));
        Activity a = Screens.start(BookMarksListActivity.class);
        ListView list = Screens.loadedList(a, R.id.bookmarks_list);
        // Rows follow chapter and hadith order, not stored order: "0:1:3:a" is stored second but
        // shows first, and book 1's entry comes last at row 3.
        assertEquals(Arrays.asList("a", "Sahih Bukhari , Chapter 1, Hadith 3"), Screens.texts(Screens.row(list, 0)));
        press(Screens.row(list, 1).findViewById(R.id.deleteIcon));
        // NO on the confirm dialog deletes nothing.
        press(latest(), NO);
        assertEquals(4, AppState.bookmarks.size());
        // another book's bookmark at b's chapter and hadith: only it goes
        press(Screens.row(list, 3).findViewById(R.id.deleteIcon));
        press(latest(), OK);
        assertEquals(Arrays.asList("0:2:2:b", "0:1:3:a", "0:3:1:c"), AppState.bookmarks);
        press(Screens.row(list, 1).findViewById(R.id.deleteIcon));
        assertTrue(shows(latest(), "Delete Bookmark"));
        press(latest(), OK);
        assertEquals(Arrays.asList("0:1:3:a", "0:3:1:c"), AppState.bookmarks);
        // Once b is gone, c moves up to row 1, and tapping it opens chapter 3 hadith 1 at its
        // first page.
        assertEquals(Arrays.asList("c", "Sahih Bukhari , Chapter 3, Hadith 1"), Screens.texts(Screens.row(list, 1)));
        tapRow(list, 1);
        DisplayDataActivity d = shown(a);
        assertEquals("Sahih Bukhari Chapter 3  Hadith  1", d.getTitle().toString());
        assertEquals(0, d.viewFlipper.getDisplayedChild());
    }

    @Test
    public void backRequestsReviewAndLeaves() throws Exception {
        DisplayDataActivity d = open(0, 0);
        Screens.back(d);
        assertTrue(d.isFinishing());
        // Under Robolectric the review request made on leaving completes with its error line
        // logged under MyRatingTag.
        assertTrue(logged("showInAppRating: error"));
    }

    @Test
    public void fakeReviewFlowLogsSuccess() throws Exception {
        DisplayDataActivity d = open(0, 0);
        // FakeReviewManager completes its flow successfully, so ReviewFlowListener logs the
        // success line once the looper runs.
        FakeReviewManager fake = new FakeReviewManager(d);
        fake.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(fake, d));
        Screens.idle();
        assertTrue(logged("showInAppRating: success -> true"));
    }

    private static DisplayDataActivity open(int chapter, int hadith) throws Exception {
        // The reader reads these static indices when it is created, so they must be set before
        // start.
        AppState.chapterIndex = chapter;
        AppState.hadithIndex = hadith;
        return loaded(Screens.start(DisplayDataActivity.class));
    }

    private static DisplayDataActivity shown(Activity from) throws Exception {
        return loaded((DisplayDataActivity) Screens.next(from));
    }

    private static DisplayDataActivity loaded(DisplayDataActivity d) throws Exception {
        // Pages are built on a worker thread and posted back, so the screen counts as loaded once
        // the flipper has a child.
        Screens.idleUntil(() -> d.viewFlipper.getChildCount() > 0);
        return d;
    }

    private static String page(DisplayDataActivity d) {
        return d.pageIndicator.getText().toString();
    }

    private static void assertStays(Activity a) {
        assertFalse(a.isFinishing());
        // Staying means the screen is not finishing and no intent to start another screen is
        // waiting.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static void tapRow(ListView list, int i) {
        list.performItemClick(Screens.row(list, i), i, i);
    }

    /** Down at the first (x, y), a move to each middle one, up at the last. */
    private static void drag(Activity a, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // Two points give a down and an up at the same spot, which the screen takes as a tap.
            // Each event is followed by an idle so its handling runs before the next one.
            int action = i == 0 ? ACTION_DOWN : i == xy.length - 2 ? ACTION_UP : ACTION_MOVE;
            a.onTouchEvent(obtain(0, 0, action, xy[i], xy[i + 1], 0));
            Screens.idle();
        }
    }

    /** Two fingers on a line, {@code gaps[0]} apart as the second comes down, then moved to each other gap. */
    private static void twoFingers(Activity a, float... gaps) {
        for (int i = 0; i < gaps.length; i++) {
            PointerProperties[] fingers = {new PointerProperties(), new PointerProperties()};
            PointerCoords[] at = {new PointerCoords(), new PointerCoords()};
            for (int f = 0; f < 2; f++) {
                fingers[f].id = f;
                // Both fingers sit on y = 600, half the gap either side of x = 360; a gap of 100
                // puts them at 310 and 410.
                at[f].x = 360 + (f == 0 ? -gaps[i] : gaps[i]) / 2;
                at[f].y = 600;
            }
            // The first event is a pointer-down for pointer index 1, the second finger landing;
            // every later gap is sent as a move with both pointers.
            int action = i == 0 ? ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT) : ACTION_MOVE;
            a.onTouchEvent(obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
            Screens.idle();
        }
    }

    private static void press(View v) {
        v.performClick();
        // Idling after the click lets any dialog or screen change it posts take place before the
        // test looks.
        Screens.idle();
    }

    private static void press(Dialog d, int id) {
        press(d.findViewById(id));
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static boolean shows(Dialog d, String text) {
        // Searches the dialog's whole view tree for a TextView reading exactly text.
        return Screens.find(d.getWindow().getDecorView(), text) != null;
    }

    private static boolean logged(String msg) {
        // A message matches only if it equals msg exactly.
        return ShadowLog.getLogsForTag("MyRatingTag").stream().anyMatch(l -> l.msg.equals(msg));
    }
}
