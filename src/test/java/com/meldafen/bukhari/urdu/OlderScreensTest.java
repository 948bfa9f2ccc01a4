/*
 * Robolectric tests that start each older screen on its own and check it through its views, the
 * shared AppState fields and the MY_SHARED_PREF preferences. Every test writes to those statics,
 * so setUp resets them through Screens before each one. Dialogs are found through the shadows'
 * latest-dialog records. Clicks that answer through the main looper are followed by an idle.
 */
package com.meldafen.bukhari.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.hadith.AppState;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The older screens (Tafseer_*, BookMarks_List), each started on its own. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    @Before
    public void setUp() {
        Screens.reset();
    }

    @Test
    public void surahListShowsChaptersAndOpensOne() throws Exception {
        Tafseer_Surah_List surahs = Screens.start(Tafseer_Surah_List.class);
        ListView list = Screens.loadedList(surahs, R.id.TopicsListSurahMain);
        assertEquals(AppState.chapterNames.length, list.getCount());
        View row = Screens.row(list, 1);
        // Position 1 shows the number 002, which is the 1-based position padded to three digits.
        // Its name is the part of chapterNames[1] after the first '.', trimmed.
        assertEquals("002", Screens.text(row, R.id.ListItemNumber));
        assertEquals("دوسرا باب", Screens.text(row, R.id.ListItemText).trim());
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        // The click stores the 0-based position. The next screen's title is the whole chapterNames
        // entry, number included.
        assertEquals(1, AppState.chapterIndex);
        Activity hadith = Screens.next(surahs);
        Screens.loadedList(hadith, R.id.TopicsListSurahMain);
        assertEquals("2. دوسرا باب", Screens.text(hadith.getWindow().getDecorView(), R.id.textView1));
    }

    @Test
    public void surahMenuOpensAboutAndBookmarks() throws Exception {
        Tafseer_Surah_List surahs = Screens.start(Tafseer_Surah_List.class);
        Screens.menu(surahs, "About Us");
        assertEquals(AboutActivity.class.getName(), Screens.nextScreen(surahs));
        Screens.menu(surahs, "Book Marks");
        // With no bookmarks, the item only shows an alert and starts nothing; one bookmark is
        // enough for it to open BookMarks_List.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No Bookmarks made yet"));
        assertNull(shadowOf(surahs).getNextStartedActivity());
        AppState.bookmarks.add("0:1:2:Faith");
        Screens.menu(surahs, "Book Marks");
        assertEquals(BookMarks_List.class.getName(), Screens.nextScreen(surahs));
    }

    @Test
    public void surahBackSavesBookmarksAndExitLeaves() throws Exception {
        Tafseer_Surah_List surahs = Screens.start(Tafseer_Surah_List.class);
        AppState.bookmarks.addAll(Arrays.asList("0:1:2:Faith", "0:3:1:Prayer"));
        Screens.back(surahs);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Back first shows the rate dialog and leaves the screen running; only the dialog's Exit
        // button finishes it.
        assertTrue(rate.isShowing());
        assertFalse(surahs.isFinishing());
        Screens.find(rate.getWindow().getDecorView(), "Exit").performClick();
        Screens.idle();
        assertTrue(surahs.isFinishing());
        // Emptying the in-memory list and starting the screen again must bring back both entries
        // in order. So Back has stored them, and the screen reloads them on start.
        AppState.bookmarks.clear();
        Screens.start(Tafseer_Surah_List.class);
        assertEquals(Arrays.asList("0:1:2:Faith", "0:3:1:Prayer"), AppState.bookmarks);
    }

    /** The rate dialog's message and both lines of a bookmark row, in either list, stand out. */
    @Test
    public void textsStandOutFromWhatIsBehindThem() throws Exception {
        Tafseer_Surah_List surahs = Screens.start(Tafseer_Surah_List.class);
        // Goes through onKeyDown directly, which must show the same rate dialog as Back.
        surahs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idle();
        TextView message = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "If you like\"Hadith Reader\" app, please take a moment to rate it. Thanks for your support!");
        // The ratio between the text colour and the colour behind it must be at least 3.
        assertTrue(Screens.contrast(message.getCurrentTextColor(), Screens.backdrop(message)) >= 3);

        AppState.bookmarks.add("0:1:2:Faith");
        // Both bookmark list screens use the same row ids and must meet the same ratio for the
        // name line and the detail line.
        for (Class<? extends Activity> screen : Arrays.asList(BookMarks_List.class, BookMarksListActivity.class)) {
            View row = Screens.row(Screens.loadedList(Screens.start(screen), R.id.bookmarks_list), 0);
            for (int id : new int[] {R.id.bookMarkName, R.id.bookMarkDetail}) {
                TextView text = row.findViewById(id);
                assertTrue(screen.getSimpleName(), Screens.contrast(text.getCurrentTextColor(), Screens.backdrop(text)) >= 3);
            }
        }
    }

    @Test
    public void hadithListMarksBookmarksAndOpensOne() throws Exception {
        AppState.chapterIndex = 1;
        // Only book 0, chapter 2 (1-based), hadith 2 is this list's.
        AppState.bookmarks.addAll(Arrays.asList("0:2:2:a", "0:1:1:b", "1:2:1:c"));
        Tafseer_Ayyat_list hadith = Screens.start(Tafseer_Ayyat_list.class);
        ListView list = Screens.loadedList(hadith, R.id.TopicsListSurahMain);
        // chapterIndex 1 is the second chapter, and hadithCounts is indexed by the 1-based chapter
        // number, so the list has hadithCounts[2] = 2 rows.
        assertEquals(AppState.hadithCounts[2], list.getCount());
        assertEquals(R.drawable.book_open_icon, Screens.icon(Screens.row(list, 0)));
        View row = Screens.row(list, 1);
        // Row 1 is hadith 2, the one bookmarked as 0:2:2; row 0 keeps the plain icon.
        assertEquals(R.drawable.bookmarkedicon, Screens.icon(row));
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        // The click stores the 0-based hadith position.
        assertEquals(1, AppState.hadithIndex);
        assertEquals(DisplayDataActivity.class.getName(), Screens.nextScreen(hadith));
    }

    @Test
    public void hadithMenuOpensSettingsAndBookmarks() throws Exception {
        Tafseer_Ayyat_list hadith = Screens.start(Tafseer_Ayyat_list.class);
        Screens.menu(hadith, "Settings");
        assertEquals(Tafseer_Settings.class.getName(), Screens.nextScreen(hadith));
        AppState.bookmarks.add("0:1:2:Faith");
        Screens.menu(hadith, "Book Marks");
        assertEquals(BookMarks_List.class.getName(), Screens.nextScreen(hadith));
    }

    @Test
    public void settingsSaveMarginAndTimeOut() throws Exception {
        ListView list = Screens.loadedList(Screens.start(Tafseer_Settings.class), R.id.SettingsList);
        AlertDialog margin = openSetting(list, 4);
        // Choosing item 7 of the margin dialog and pressing OK must store 30 under Margin and show
        // [30] in row 4.
        margin.getListView().performItemClick(Screens.row(margin.getListView(), 7), 7, 7);
        ok(margin);
        assertEquals(30, prefs().getInt("Margin", 0));
        assertEquals("[30]", value(list, 4));

        // Row 5's checkbox starts checked from the default. One click must clear both the stored
        // EnableScrTimeOut and AppState.screenTimeoutEnabled.
        assertTrue(timeOut(list).isChecked());
        timeOut(list).performClick();
        assertFalse(prefs().getBoolean("EnableScrTimeOut", true));
        assertFalse(AppState.screenTimeoutEnabled);
    }

    @Test
    public void settingsResetRestoresDefaultsAndDoneLeaves() throws Exception {
        prefs().edit().putInt("fontSize", 40).putInt("Margin", 5).commit();
        Tafseer_Settings settings = Screens.start(Tafseer_Settings.class);
        ListView list = Screens.loadedList(settings, R.id.SettingsList);
        // Row 0 shows the stored fontSize, so the prefilled 40 appears.
        assertEquals("[40]", value(list, 0));
        timeOut(list).performClick();
        assertFalse(timeOut(list).isChecked());
        settings.findViewById(R.id.ButtonReset).performClick();
        // getAll must equal exactly these six defaults, so reset writes each of them and leaves no
        // other key behind.
        assertEquals(Map.of("fontSize", 25, "fontFace", "PDMS_ISLAMICFONT", "fontColorNew", -9294571,
                "BackGroundColorNew", -792369, "Margin", 20, "EnableScrTimeOut", true), prefs().getAll());
        assertEquals("[25]", value(list, 0));
        assertEquals("[20]", value(list, 4));
        assertTrue(timeOut(list).isChecked());
        // With EnableScrTimeOut back to true, neither reading screen keeps the screen on.
        assertFalse(Screens.keepsScreenOn(Screens.start(AyyatListActivity.class)));
        assertFalse(Screens.keepsScreenOn(Screens.start(DisplayDataActivity.class)));
        settings.findViewById(R.id.buttonDone).performClick();
        assertTrue(settings.isFinishing());
    }

    /** A settings dialog opened again starts from the stored value, not from what it showed last. */
    @Test
    public void settingsDialogReopensWithStoredValue() throws Exception {
        ListView list = Screens.loadedList(Screens.start(Tafseer_Settings.class), R.id.SettingsList);
        View size = openSetting(list, 0).getWindow().getDecorView();
        ((SeekBar) size.findViewById(R.id.ArbSizeSeekBar)).setProgress(50);
        size.findViewById(R.id.ButtonCancel).performClick();
        size = openSetting(list, 0).getWindow().getDecorView();
        assertEquals("Size 25", Screens.text(size, R.id.txtArbSize));
        size.findViewById(R.id.ButtonOk).performClick();
        assertEquals(25, prefs().getInt("fontSize", 0));
    }

    @Test
    public void bookmarksListOpensAndDeletes() throws Exception {
        AppState.bookmarks.addAll(Arrays.asList("0:3:2:Prayer", "0:1:2:Faith", "0:2:1:Fasting", "1:2:1:Hajj"));
        BookMarks_List bookmarks = Screens.start(BookMarks_List.class);
        ListView list = Screens.loadedList(bookmarks, R.id.bookmarks_list);
        // The test expects rows in book, then chapter, then hadith order, not insertion order:
        // Faith (0:1:2), Fasting (0:2:1), Prayer (0:3:2), Hajj (1:2:1). The detail line gives the
        // stored 1-based chapter and hadith.
        assertEquals(Arrays.asList("Faith", "Sahih Bukhari , Chapter 1, Hadith 2"), Screens.texts(Screens.row(list, 0)));
        View row = Screens.row(list, 1);
        assertEquals("Fasting", Screens.text(row, R.id.bookMarkName));
        AppState.bookId = 5;
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        // 0:2:1 opens as bookId 0, chapterIndex 1 and hadithIndex 0. The 1-based chapter and
        // hadith each drop by one, and the earlier bookId 5 is overwritten.
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(AppState.bookId, AppState.chapterIndex, AppState.hadithIndex));
        assertEquals(DisplayDataActivity.class.getName(), Screens.nextScreen(bookmarks));

        row.findViewById(R.id.deleteIcon).performClick();
        Screens.idle();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // Deleting row 1 removes 0:2:1:Fasting from AppState.bookmarks, whose other entries keep
        // their stored order. The list redraws, so Prayer moves up to row 1.
        assertEquals(Arrays.asList("0:3:2:Prayer", "0:1:2:Faith", "1:2:1:Hajj"), AppState.bookmarks);
        assertEquals("Prayer", Screens.text(Screens.row(list, 1), R.id.bookMarkName));
        // a bookmark of another book than the one opened last
        Screens.row(list, 2).findViewById(R.id.deleteIcon).performClick();
        Screens.idle();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // Row 2 is now 1:2:1:Hajj, and it is removed even though the click above set bookId to 0.
        assertEquals(Arrays.asList("0:3:2:Prayer", "0:1:2:Faith"), AppState.bookmarks);
    }

    /**
     * Clicks the settings row, lets its dialog appear and returns the most recent AlertDialog.
     */
    private static AlertDialog openSetting(ListView list, int position) {
        list.performItemClick(Screens.row(list, position), position, position);
        Screens.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** AlertDialog buttons answer through the main looper. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /**
     * The value shown in a settings row, for example [25].
     */
    private static String value(ListView settings, int row) {
        return Screens.text(Screens.row(settings, row), R.id.textViewChanging);
    }

    /**
     * Row 5 of the settings list holds the screen time-out checkbox.
     */
    private static CheckBox timeOut(ListView settings) {
        return Screens.row(settings, 5).findViewById(R.id.checkBox1);
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the screens under test read and write this same preferences
        // file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", 0);
    }
}
