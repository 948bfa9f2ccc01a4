/*
 * Static helpers that let the tests act as the Android host and read what a screen shows. Work
 * runs on Robolectric's paused main looper, so every helper that triggers something idles that
 * looper afterwards. idleUntil also sleeps in real time, because lists and pages are filled by
 * worker threads that post back. start runs an activity through setup, and next starts whatever
 * intent the previous screen asked for, so a test follows a flow screen by screen. The reading
 * helpers build rows from adapters, search view trees for text and compare colours.
 */
package com.meldafen.bukhari.urdu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import adcache.InterstitialAdHolder;

import app.hadith.AppState;
import app.hadith.ConsentManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ui.DialogHolder;

/**
 * The host's part for the tests: starts screens as Android would, runs the main looper and reads
 * what a screen shows.
 */
final class Screens {
    private Screens() {
    }

    /** The reader's static state back to a fresh start of the program. */
    static void reset() {
        AppState.bookmarks.clear();
        AppState.chapterIndex = 0;
        AppState.hadithIndex = 0;
        AppState.savedPageIndex = 0;
        AppState.bookId = 0;
        AppState.screenTimeoutEnabled = true;
        DisplayDataActivity.pageTexts.clear();
        DisplayDataActivity.pageCount = 0;
        // These static holders are emptied so each test builds its own instead of finding one from
        // an earlier test.
        InterstitialAdHolder.interstitialAd = null;
        ConsentManager.instance = null;
        DialogHolder.loadingDialog = null;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume to a visible window, and the
        // following idle runs what those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that {@code from} asked for last, as the host would. */
    static Activity next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // can be read only once; a screen that started nothing makes this throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(screen, intent);
    }

    /** A press of the Back key, down and up, as it reaches the screen. */
    static void back(Activity screen) {
        // Both halves of the key press are sent, since Back is acted on as the key comes up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The class name of the activity that {@code from} asked for last. */
    static String nextScreen(Activity from) {
        // Like next, this takes the intent off the queue, so it cannot be followed by next for the
        // same intent.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until {@code done} holds: screens load on a worker thread that posts back. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The check comes first, so a finished screen returns at once. The loop waits at most 500
        // rounds of 10 ms, about five seconds, idling the looper after each sleep.
        for (int wait = 0; !done.getAsBoolean() && wait < 500; wait++) {
            Thread.sleep(10);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("the screen did not finish loading");
        }
    }

    /** The list once its worker thread has filled it. */
    static ListView loadedList(Activity activity, int listId) throws InterruptedException {
        ListView list = activity.findViewById(listId);
        // The worker thread sets the adapter only once the rows are ready, so a non-null adapter
        // means the list is filled.
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Row {@code position} of a list as its adapter draws it. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so each call shows the data as
        // it stands now, for instance after a bookmark changes.
        return list.getAdapter().getView(position, null, list);
    }

    /** The drawable resource a list row's icon (R.id.ListItemImg) was made from. */
    static int icon(View row) {
        // This works only for a drawable created from a resource; the shadow reports the id it was
        // inflated from.
        return shadowOf(((ImageView) row.findViewById(R.id.ListItemImg)).getDrawable()).getCreatedFromResId();
    }

    static String text(View parent, int textViewId) {
        return ((TextView) parent.findViewById(textViewId)).getText().toString();
    }

    /** Opens a screen's popup menu with the MENU key and taps the cell that reads {@code caption}. */
    static void menu(Activity screen, String caption) {
        // The key goes straight to onKeyDown, which opens the screen's popup menu.
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        clickMenu(caption);
    }

    /** Taps the cell of the menu popup shown last that reads {@code caption}. */
    static void clickMenu(String caption) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no menu is showing");
        }
        // If no cell reads caption, find returns null and the click throws.
        find(popup.getContentView(), caption).performClick();
        idle();
    }

    /** The TextView under {@code root} that reads {@code text}. */
    static TextView find(View root, String text) {
        // The search is depth first in child order and returns the first TextView whose text
        // equals text exactly.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the screen's window keeps the display from sleeping. */
    static boolean keepsScreenOn(Activity screen) {
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** The colour behind a view: its own background colour or the nearest parent's. */
    static int backdrop(View view) {
        while (!(view.getBackground() instanceof ColorDrawable)) {
            view = (View) view.getParent();
        }
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The contrast ratio of two colours, 1 to 21, as WCAG measures it. */
    static double contrast(int a, int b) {
        double la = Color.luminance(a), lb = Color.luminance(b);
        // Both luminances are shifted by 0.05 before dividing, so white on black gives 1.05 / 0.05
        // = 21 and equal colours give 1.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /** The texts of every TextView under {@code root}, in layout order. */
    static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        // A TextView is a leaf here; EditText and other TextView subclasses are included too.
        if (root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}
