/*
 * Robolectric tests for the settings screen and the about screen. Settings rows 0 to 5 are size,
 * font, text colour, background colour, margin and screen time-out. The helpers open a row's
 * dialog, change it and press one of its buttons. shown reads what the rows display and saved
 * reads the stored preferences. Comparing the two proves that Cancel stores nothing and OK stores
 * and displays the same values. Later tests open the reader to check that saved values reach its
 * pages, and the about tests check the intents its links start.
 */
package com.meldafen.bukhari.urdu;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.util.TypedValue.COMPLEX_UNIT_SP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.hadith.AppState;
import com.meldafen.bukhari.urdu.views.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test empty preferences, which the "{}" assertion relies on; the file
     * name must match the one the settings screen writes.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MY_SHARED_PREF", 0);
    /** The rows at the defaults; the colours are -9294571 and -792369. */
    private static final String DEFAULTS_SHOWN = "[25] [PDMS_ISLAMICFONT] ff722d15 fff3e8cf [20] true";

    @Before
    public void setUp() {
        Screens.reset();
    }

    private static AlertDialog open(SettingsActivity s, int row) {
        ListView list = s.findViewById(R.id.SettingsList);
        list.performItemClick(Screens.row(list, row), row, row);
        Screens.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void size(SettingsActivity s, int size, int button) {
        AlertDialog d = open(s, 0);
        ((SeekBar) d.findViewById(R.id.ArbSizeSeekBar)).setProgress(size - 10);
        d.findViewById(button).performClick();
        Screens.idle();
        // Every button, OK or Cancel, must close the dialog.
        assertFalse(d.isShowing());
    }

    private static void choose(SettingsActivity s, int row, int item, int button) {
        AlertDialog d = open(s, row);
        ListView items = d.getListView();
        items.performItemClick(Screens.row(items, item), item, item);
        // The list dialogs are framework AlertDialogs, so their buttons are reached through
        // getButton with BUTTON_POSITIVE or BUTTON_NEGATIVE.
        d.getButton(button).performClick();
        Screens.idle();
    }

    /** Slides red, green and blue: children 2 to 4 after the swatch and alpha. */
    private static void colour(SettingsActivity s, int row, int rgb, int button) {
        ColorPickerDialog d = (ColorPickerDialog) open(s, row);
        for (int i = 0; i < 3; i++) {
            ((SeekBar) d.colorPicker.getChildAt(i + 2)).setProgress((rgb >> (16 - 8 * i)) & 0xFF);
        }
        d.getButton(button).performClick();
        Screens.idle();
    }

    private static View row(SettingsActivity s, int row) {
        return Screens.row(s.findViewById(R.id.SettingsList), row);
    }

    private static String text(SettingsActivity s, int row) {
        return Screens.text(row(s, row), R.id.textViewChanging);
    }

    private static String swatch(SettingsActivity s, int row) {
        View value = row(s, row).findViewById(R.id.textViewChanging);
        // toHexString of an opaque colour is negative as an int and prints all eight digits, for
        // example ff102030.
        return Integer.toHexString(((ColorDrawable) value.getBackground()).getColor());
    }

    private static CheckBox box(SettingsActivity s) {
        return row(s, 5).findViewById(R.id.checkBox1);
    }

    /** Size, font, text and background colours, margin, time-out: as shown and as stored. */
    private static String shown(SettingsActivity s) {
        return text(s, 0) + " " + text(s, 1) + " " + swatch(s, 2) + " " + swatch(s, 3) + " " + text(s, 4)
                + " " + box(s).isChecked();
    }

    private String saved() {
        // getInt falls back to 0 and getAll().get gives null, so a key never written shows as 0 or
        // null rather than a default.
        return prefs.getInt("fontSize", 0) + " " + prefs.getString("fontFace", null) + " "
                + Integer.toHexString(prefs.getInt("fontColorNew", 0)) + " "
                + Integer.toHexString(prefs.getInt("BackGroundColorNew", 0)) + " " + prefs.getInt("Margin", 0)
                + " " + prefs.getAll().get("EnableScrTimeOut");
    }

    @Test
    public void dialogsSaveWithOkAndShowInRowsButNotWithCancel() {
        SettingsActivity s = Screens.start(SettingsActivity.class);
        size(s, 60, R.id.ButtonCancel);
        choose(s, 1, 1, BUTTON_NEGATIVE);
        colour(s, 2, 0x010203, BUTTON_NEGATIVE);
        choose(s, 4, 0, BUTTON_NEGATIVE);
        // After four cancelled dialogs nothing at all is stored, and every row still shows its
        // default.
        assertEquals("{}", prefs.getAll().toString());
        assertEquals(DEFAULTS_SHOWN, shown(s));

        size(s, 40, R.id.ButtonOk);
        choose(s, 1, 1, BUTTON_POSITIVE);
        colour(s, 2, 0x102030, BUTTON_POSITIVE);
        colour(s, 3, 0xA0B0C0, BUTTON_POSITIVE);
        // Font item 1 stores ARABICBOLD and margin item 8 stores 35. The time-out is never
        // touched, so its key stays unwritten while its row still shows true.
        choose(s, 4, 8, BUTTON_POSITIVE);
        assertEquals("40 ARABICBOLD ff102030 ffa0b0c0 35 null", saved());
        assertEquals("[40] [ARABICBOLD] ff102030 ffa0b0c0 [35] true", shown(s));
    }

    @Test
    public void savedSettingsDrawTheNextReadingPage() throws Exception {
        SettingsActivity s = Screens.start(SettingsActivity.class);
        size(s, 33, R.id.ButtonOk);
        colour(s, 2, 0x112233, BUTTON_POSITIVE);
        colour(s, 3, 0xDDEEFF, BUTTON_POSITIVE);
        choose(s, 4, 3, BUTTON_POSITIVE);

        ViewFlipper pages = Screens.start(DisplayDataActivity.class).findViewById(R.id.viewFlipper1);
        Screens.idleUntil(() -> pages.getChildCount() > 0);
        // The saved size is in sp, so it is converted with the display metrics before being
        // compared with the page's pixel size.
        float size = TypedValue.applyDimension(COMPLEX_UNIT_SP, 33, app.getResources().getDisplayMetrics());
        // Every page must carry the saved size and colours, not just the first one.
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView page = (TextView) pages.getChildAt(i);
            assertEquals(size, page.getTextSize(), 0.01f);
            assertEquals(0xFF112233, page.getCurrentTextColor());
            assertEquals(0xFFDDEEFF, ((ColorDrawable) page.getBackground()).getColor());
            assertEquals(10, page.getPaddingLeft());
        }
    }

    @Test
    public void untickingScreenTimeOutKeepsReadingScreensOn() throws Exception {
        // Clicking the box needs no OK: the unticked value reaches both the preferences and
        // AppState.screenTimeoutEnabled at once.
        box(Screens.start(SettingsActivity.class)).performClick();

        assertFalse(prefs.getBoolean("EnableScrTimeOut", true));
        assertFalse(AppState.screenTimeoutEnabled);
        DisplayDataActivity reader = Screens.start(DisplayDataActivity.class);
        ViewFlipper pages = reader.findViewById(R.id.viewFlipper1);
        Screens.idleUntil(() -> pages.getChildCount() > 0);
        // With the time-out off, the reader's window keeps the screen on. Reopening settings reads
        // the stored value, so the box stays unticked.
        assertTrue(Screens.keepsScreenOn(reader));
        assertFalse(box(Screens.start(SettingsActivity.class)).isChecked());
    }

    @Test
    public void resetRestoresEveryDefaultAndDoneLeaves() {
        prefs.edit().putInt("fontSize", 50).putString("fontFace", "ARABICBOLD").putInt("fontColorNew", 1)
                .putInt("BackGroundColorNew", 2).putInt("Margin", 2).apply();
        SettingsActivity s = Screens.start(SettingsActivity.class);
        box(s).performClick();

        // Reset writes every default explicitly, so the time-out shows as true rather than null.
        // It also turns the time-out back on, so neither the list nor the reader keeps the screen
        // on.
        s.findViewById(R.id.ButtonReset).performClick();
        assertEquals("25 PDMS_ISLAMICFONT ff722d15 fff3e8cf 20 true", saved());
        assertEquals(DEFAULTS_SHOWN, shown(s));
        assertFalse(Screens.keepsScreenOn(Screens.start(AyyatListActivity.class)));
        assertFalse(Screens.keepsScreenOn(Screens.start(DisplayDataActivity.class)));
        s.findViewById(R.id.buttonDone).performClick();
        assertTrue(s.isFinishing());
    }

    private static Intent tap(AboutActivity about, int id) {
        about.findViewById(id).performClick();
        // The started intent is taken off the shadow's queue, so each tap is read once.
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionAndOpensItsLinks() {
        AboutActivity about = Screens.start(AboutActivity.class);
        // The rate line reads the rate_this_app string followed by two spaces and the version.
        assertEquals(app.getString(R.string.rate_this_app) + "  v_1.0",
                ((TextView) about.findViewById(R.id.txt_rate)).getText().toString());

        Intent rate = tap(about, R.id.txt_rate);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.app",
                rate.getAction() + " " + rate.getData());
        Intent more = tap(about, R.id.txt_registerForMoreApps);
        assertEquals(Intent.ACTION_VIEW + " http://www.apps.example/User/SignUp.aspx",
                more.getAction() + " " + more.getData());
        // The mail link goes through a chooser, and its EXTRA_INTENT is the ACTION_SEND with the
        // address as the first EXTRA_EMAIL entry.
        Intent chooser = tap(about, R.id.about_TextView03);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@apps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void linksWithNoAppToOpenThemShowAToast() {
        // With activity checking on, starting an intent that nothing resolves throws, so each link
        // falls back to its toast and two clicks show two toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity about = Screens.start(AboutActivity.class);
        about.findViewById(R.id.txt_rate).performClick();
        about.findViewById(R.id.txt_registerForMoreApps).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Application Found to open link", ShadowToast.getTextOfLatestToast());
    }
}
