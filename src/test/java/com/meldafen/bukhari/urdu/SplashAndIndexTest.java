/*
 * Robolectric tests drive the splash and chapter-index screens through the Screens helper and
 * check which screen each one starts next, which dialogs and toasts appear, what is logged and
 * which bookmarks survive a restart. setUp calls Screens.reset() and grants the notification
 * permission before each test, because the assertions read static fields that the activities fill,
 * such as AppState, DialogHolder and InterstitialAdHolder. Network state is set on the shadow
 * ConnectivityManager before a screen starts. Time moves only through Screens.idleFor, so the
 * timer checks land on exact milliseconds.
 */
package com.meldafen.bukhari.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import adcache.InterstitialAdHolder;
import app.hadith.AppState;
import app.hadith.ConsentManager;
import dialogs.BookmarkDialog;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import ui.DialogHolder;

@RunWith(RobolectricTestRunner.class)
public class SplashAndIndexTest {
    private static final String NOTIFY = Manifest.permission.POST_NOTIFICATIONS;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

    @Before
    public void setUp() {
        Screens.reset();
        // Allowed earlier: no system prompt comes first (the permission test denies it).
        shadowOf(app).grantPermissions(NOTIFY);
    }

    @Test
    public void splashOfflineLeavesForIndexAfterTwoSeconds() {
        // A null active network info makes the device look offline to the splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        long created = SystemClock.uptimeMillis(); // the timer starts in onCreate
        SplashActivity splash = Screens.start(SplashActivity.class);
        // Idles to 1999 ms after onCreate, however long start took: if start used 30 ms, this
        // idles 1969 ms, which is one millisecond short of the timer.
        Screens.idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The last millisecond reaches 2000 ms, so the timer fires exactly there and not sooner.
        Screens.idleFor(Duration.ofMillis(1));
        assertEquals(IndexListActivity.class.getName(), Screens.nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOnWifiAsksConsentShowsAdThenLeaves() {
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the active network a Wi-Fi transport, which sends the splash down the consent and
        // ad path rather than the offline case.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        SplashActivity splash = Screens.start(SplashActivity.class);
        assertNotNull(ConsentManager.instance);
        AlertDialog loading = DialogHolder.loadingDialog;
        assertTrue(ShadowDialog.getShownDialogs().contains(loading));
        // The loading dialog was shown and had already closed again by the time start returned.
        assertFalse(loading.isShowing());
        // No interstitial is still held after the ad has been shown and dismissed.
        assertNull(InterstitialAdHolder.interstitialAd);
        assertEquals(IndexListActivity.class.getName(), Screens.nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void indexListsChaptersAndOpensTheTappedOne() throws Exception {
        IndexListActivity index = Screens.start(IndexListActivity.class);
        ListView list = Screens.loadedList(index, R.id.TopicsListSurahMain);
        assertEquals(AppState.chapterNames.length, list.getAdapter().getCount());
        for (int i = 0; i < AppState.chapterNames.length; i++) {
            View row = Screens.row(list, i);
            // Numbers are 1-based and padded to three digits: row 0 shows "001" and row 11 shows
            // "012".
            assertEquals(String.format("%03d", i + 1), Screens.text(row, R.id.ListItemNumber));
            String name = AppState.chapterNames[i];
            // Shows the name after its first dot; with no dot, indexOf gives -1, so substring(0)
            // keeps the whole name.
            assertEquals(name.substring(name.indexOf('.') + 1), Screens.text(row, R.id.ListItemText));
        }
        // Taps the second row, whose 0-based position 1 must become AppState.chapterIndex.
        list.performItemClick(Screens.row(list, 1), 1, list.getAdapter().getItemId(1));
        assertEquals(1, AppState.chapterIndex);
        assertEquals(AyyatListActivity.class.getName(), Screens.nextScreen(index));
    }

    @Test
    public void indexStartLogsLoadsAdSlotAndSubscribes() {
        IndexListActivity index = Screens.start(IndexListActivity.class);
        // Joins tag and message as "tag: msg" so that whole log lines can be found with indexOf.
        List<String> logs = ShadowLog.getLogs().stream().map(l -> l.tag + ": " + l.msg)
                .collect(Collectors.toList());
        int created = logs.indexOf("MainActivity: event: index_list_activity_onCreate");
        int subscribed = logs.indexOf("ActivityBinding: IndexListActivity subscribed to "
                + app.getPackageName() + ": true");
        int resumed = logs.indexOf("MainActivity: event: index_list_activity_onResume");
        // indexOf gives -1 for a missing line, so created >= 0 and the two strict comparisons fail
        // if any of the three lines is absent or out of order.
        assertTrue(logs.toString(), created >= 0 && created < subscribed && subscribed < resumed);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen._102sdp),
                index.findViewById(R.id.loading_ad).getLayoutParams().height);
        assertEquals(View.GONE, index.findViewById(R.id.native_container).getVisibility());
    }

    @Test
    public void menuAndTitleOpenTheirScreens() {
        IndexListActivity index = Screens.start(IndexListActivity.class);
        Screens.menu(index, "About Us");
        assertEquals(AboutActivity.class.getName(), Screens.nextScreen(index));
        Screens.menu(index, "Book Marks");
        // With no bookmarks, this menu item starts nothing and shows an alert instead.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("No Bookmarks made yet"));
        // One entry is enough for the same menu item to open the list.
        AppState.bookmarks.add("0:1:1:first");
        Screens.menu(index, "Book Marks");
        assertEquals(BookMarksListActivity.class.getName(), Screens.nextScreen(index));
        // The title view opens the bookmark list too.
        index.findViewById(R.id.textView1).performClick();
        assertEquals(BookMarksListActivity.class.getName(), Screens.nextScreen(index));
    }

    @Test
    public void bookmarksSavedOnBackComeBackAtNextStart() throws Exception {
        IndexListActivity index = Screens.start(IndexListActivity.class);
        // A start with no saved bookmarks shows no reminder.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BookmarkDialog);
        AppState.bookmarks.add("0:2:1:پہلا");
        Screens.back(index);
        // Back saved the list, so clearing memory here proves that the next start reloads it from
        // storage, Urdu text included.
        AppState.bookmarks.clear();
        IndexListActivity again = Screens.start(IndexListActivity.class);
        assertEquals(List.of("0:2:1:پہلا"), AppState.bookmarks);
        // The reload also raises a reminder, and its positive button opens the bookmark list.
        BookmarkDialog reminder = (BookmarkDialog) ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(BookMarksListActivity.class.getName(), Screens.nextScreen(again));
        // All removed: Back empties the file, so the next start has no reminder.
        AppState.bookmarks.clear();
        Screens.back(again);
        // Counting the shown dialogs before and after the start proves that no reminder appears
        // once the saved list is empty.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Screens.start(IndexListActivity.class);
        assertTrue(AppState.bookmarks.isEmpty());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        IndexListActivity index = Screens.start(IndexListActivity.class);
        Screens.back(index);
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
        // At exactly 2000 ms the first press no longer counts, so this Back toasts again instead
        // of leaving.
        Screens.idleFor(Duration.ofMillis(2000));
        Screens.back(index);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(index.isFinishing());
        // 1999 ms after the second press is still inside the window, so this Back finishes with no
        // new toast.
        Screens.idleFor(Duration.ofMillis(1999));
        Screens.back(index);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(index.isFinishing());
    }

    @Test
    public void notificationPermissionGrantToastsOnceDenialNot() {
        // Denied up front so that each start asks for it again.
        shadowOf(app).denyPermissions(NOTIFY);
        // The toast count runs across both passes: the denial must add none and the grant exactly
        // one.
        for (boolean grant : new boolean[] {false, true}) {
            IndexListActivity index = Screens.start(IndexListActivity.class);
            PermissionsRequest asked = shadowOf(index).getLastRequestedPermission();
            assertEquals(List.of(NOTIFY), List.of(asked.requestedPermissions));
            // Feeds the answer back as the system would after the prompt.
            index.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {
                    grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            Screens.idle();
            assertEquals(grant ? 1 : 0, ShadowToast.shownToastCount());
        }
        assertEquals(app.getString(R.string.permission_granted), ShadowToast.getTextOfLatestToast());
    }
}
