/*
 * Shows the hadith rows of the chapter chosen in the shared AppState, each row numbered and marked
 * with an icon when a bookmark matches it. onResume shows progress dialog 1 and starts a thread
 * that only posts message 1. The handler then runs populateList on the looper it was built on and
 * dismisses the dialog. Tapping a row stores its position in AppState and opens
 * DisplayDataActivity. A custom popup menu offers settings and bookmarks; it is toggled by the
 * menu key and hidden on pause, save and destroy, and menuWasShowing carries whether to reopen it
 * on resume.
 */
package com.meldafen.bukhari.urdu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import arabic.ArabicFormatter;

import java.util.ArrayList;

import app.hadith.AppState;
import app.hadith.MainActivity;

import menu.CustomMenu;
import menu.MenuItemData;

public class AyyatListActivity extends MainActivity implements MenuItem.OnMenuItemClickListener , CustomMenu.CustomMenuListener {

    public ListView myList;
    public ArrayAdapter<String> adapter = null;
    public Context context;
    public CustomMenu popupMenu;
    public String[] hadithLabels;
    /**
     * Static, so the value is shared by every instance; it is saved to and read back from the
     * instance-state bundle under "DialogNo".
     */
    public static int dialogNo = 5;
    public Typeface arabicTypeface;
    /**
     * Set by onCreateDialog for id 1 and dismissed by the handler once the list is built.
     */
    public ProgressDialog dialog;

    /**
     * Scratch arrays rewritten by getView for every row it builds.
     */
    public String[] bookmarks;
    public String[] bookmarkParts;
    /**
     * Pixel sizes taken once in onCreate and read by both text-size ladders.
     */
    public int screenHeight;
    public int screenWidth;

    public boolean menuWasShowing = false;
    public boolean dialogWasShowing = false;

    /**
     * Bound to Looper.myLooper() of the thread creating the activity, so handleMessage runs there
     * and may touch views, unlike the background thread in onResume.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                populateList();
                // removeDialog(1) discards the managed dialog, so the next showDialog(1) builds a
                // new one through onCreateDialog; the field reference is dismissed as well.
                removeDialog(1);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        }
    };
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves the click unconsumed.
        return false;
    }

    public final void populateList() {
        TextView myView = (TextView) findViewById(R.id.textView1);
        myView.setText(AppState.chapterNames[AppState.chapterIndex].trim());
        // hadithCounts is read one slot ahead of chapterNames: chapterIndex 0 takes its count from
        // hadithCounts[1]. Every label is the same formatted word, so rows differ only by their
        // number.
        hadithLabels = new String[AppState.hadithCounts[AppState.chapterIndex + 1]];
        for (int i = 0; i < AppState.hadithCounts[AppState.chapterIndex + 1]; i++)
            hadithLabels[i] = ArabicFormatter.format(" الحديث ").trim();


        // First matching tier wins, in either orientation. A 1080x1920 screen passes the first
        // test and gets 25. A 320x480 screen fails the 480x800 tier but passes 240x400 and gets
        // 13. Anything below 240x320 keeps the layout's size.
        if (screenWidth >=750 && screenHeight>= 1200 || screenHeight >=750 && screenWidth >=1200) {

            myView.setTextSize(25);
        } else {
            if ((screenWidth >= 600 && screenHeight >= 1024) || (screenHeight >= 600 && screenWidth >= 1024)) {
                myView.setTextSize(20);

            } else {

                if ((screenWidth >= 480 && screenHeight >= 800) || (screenHeight >= 480 && screenWidth >= 800)) {
                    myView.setTextSize(15);

                } else {
                    if ((screenWidth >= 240 && screenHeight >= 400) || (screenHeight >= 240 && screenWidth >= 400)) {
                        myView.setTextSize(13);

                    } else {
                        if ((screenWidth >= 240 && screenHeight >= 320) || (screenHeight >= 240 && screenWidth >= 320)) {
                            myView.setTextSize(12);


                        }

                    }
                }
            }


        }
        myView.setTypeface(arabicTypeface);
        myView.setTextColor(Color.parseColor("#FFF6B1"));

        myList = (ListView) findViewById(R.id.TopicsListSurahMain);

        adapter = new AyyatListAdapter(this,
                R.layout.list_item, hadithLabels);
        myList.setAdapter(adapter);
        // Scrolls back to the row last tapped, which is stored in AppState.hadithIndex.
        myList.setSelection(AppState.hadithIndex);
        myList.setScrollingCacheEnabled(false);
        myList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Rows whose item text equals "NO Results", ignoring case, do nothing. Otherwise
     * savedPageIndex is reset to 0 before DisplayDataActivity starts.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            if (!parent.getItemAtPosition(position).toString()
                    .equalsIgnoreCase("NO Results")) {
                if (adapter != null) {
                    AppState.hadithIndex = position;

                }
                AppState.savedPageIndex = 0;

                Intent intent = new Intent(AyyatListActivity.this,
                        DisplayDataActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }

    };

    public class AyyatListAdapter extends ArrayAdapter {

        public String[] items;

        public AyyatListAdapter(Context context, int layoutID,
                                String[] strArray) {
            super(context, layoutID, strArray);
            items = strArray;
        }

        public int getCount() {
            return super.getCount();
        }

        public Object getItem(int position) {
            return super.getItem(position);
        }

        /**
         * A new row is inflated on every call and convertView is never reused, so each row is
         * rebuilt from the layout.
         */
        @SuppressLint({"ViewHolder", "SetTextI18n", "RtlHardcoded"})
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.list_item, parent, false);

            TextView textView = (TextView) row.findViewById(R.id.ListItemText);
            TextView textNum = (TextView) row
                    .findViewById(R.id.ListItemNumber);
            ImageView imageView = (ImageView) row
                    .findViewById(R.id.ListItemImg);

            // Pads the 1-based number to three digits: position 4 shows "005", 41 shows "042" and
            // 149 shows "150". Numbers above 999 simply get more digits.
            if ((position + 1) < 10) {
                textNum.setText("00" + Integer.toString(position + 1));
            } else {
                if ((position + 1) < 100) {
                    textNum.setText("0" + Integer.toString(position + 1));
                } else {
                    textNum.setText(Integer.toString(position + 1));
                }

            }

            // The top tier here needs 800 by 1200, while the title's needs 750. A 768x1280 screen
            // therefore gets a 25 title but 20-point rows through the 600x1024 tier.
            if (screenWidth >= 800 && screenHeight >= 1200 || screenHeight >= 800 && screenWidth >= 1200) {
                textView.setTextSize(25);
                textNum.setTextSize(20);
            } else {
                if ((screenWidth >= 600 && screenHeight >= 1024) || (screenHeight >= 600 && screenWidth >= 1024)) {
                    textView.setTextSize(20);
                    textNum.setTextSize(20);
                } else {

                    if ((screenWidth >= 480 && screenHeight >= 800) || (screenHeight >= 480 && screenWidth >= 800)) {
                        textView.setTextSize(15);
                        textNum.setTextSize(15);
                    } else {
                        if ((screenWidth >= 240 && screenHeight >= 400) || (screenHeight >= 240 && screenWidth >= 400)) {
                            textView.setTextSize(13);
                            textNum.setTextSize(13);
                        } else {
                            if ((screenWidth >= 240 && screenHeight >= 320) || (screenHeight >= 240 && screenWidth >= 320)) {
                                textView.setTextSize(12);
                                textNum.setTextSize(12);
                            }

                        }
                    }
                }

            }
            textView.setTextColor(Color.parseColor("#7B3E14"));
            textNum.setTextColor(Color.parseColor("#7B3E14"));
            textView.setText(items[position]);
            textView.setGravity(Gravity.RIGHT);
            textView.setTypeface(arabicTypeface);

            // The bookmark set is copied and scanned in full for every row built, until a match.
            bookmarks = AppState.bookmarks.toArray(new String[0]);
            boolean isBooked = false;

            // Each bookmark is stored as "book:chapter:hadith"
            for (String bookmark : bookmarks) {

                bookmarkParts = bookmark.split(":");

                // Chapter and hadith parts are 1-based while book is compared to bookId as is.
                // For example, "2:3:15" marks position 14 when chapterIndex is 2 and bookId is
                // 2. Each entry needs three numeric parts, or parseInt or the index throws.
                if (Integer.parseInt(bookmarkParts[2]) == (position + 1) &&
                        Integer.parseInt(bookmarkParts[1]) == (AppState.chapterIndex + 1) &&
                        Integer.parseInt(bookmarkParts[0]) == AppState.bookId) {

                    isBooked = true;
                    break;
                }

            }

            if (isBooked)
                imageView.setImageResource(R.drawable.bookmarkedicon);

            else
                imageView.setImageResource(R.drawable.book_open_icon);

            return row;

        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called here; leaving the screen depends on goBack.
        Analytics.logBackPressed();
        goBack();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //calling super method
        super.onCreate(savedInstanceState);
        //setting design to the current activity.
        setContentView(R.layout.activity_list);


        ConstraintLayout mNativeAdFrame = (ConstraintLayout) findViewById(R.id.native_container);
        // GONE removes the container from layout, so it takes no space.
        mNativeAdFrame.setVisibility(View.GONE);


        logEvent("ayyat_list_activity_onCreate");


        // Menu ids 1 and 2 set below are the cases handled in onMenuItemSelected.
        popupMenu = new CustomMenu(this,this,getLayoutInflater());
        // The menu hides itself after a selection, with 5 items per row in portrait and 8 in
        // landscape.
        popupMenu.hideOnSelect = true;
        popupMenu.portraitItemsPerRow = 5;
        popupMenu.landscapeItemsPerRow = 8;

        ArrayList<MenuItemData> menuOptions = new ArrayList<>();

        MenuItemData settingsItem = new MenuItemData();
        settingsItem.caption = "Settings";
        settingsItem.iconResId = R.drawable.settingiconmenu;
        settingsItem.id = 1;
        menuOptions.add(settingsItem);

        MenuItemData bookmarksItem = new MenuItemData();
        bookmarksItem.caption = "Book Marks";
        bookmarksItem.iconResId = R.drawable.bookmarkforcustummenu;
        bookmarksItem.id = 2;
        menuOptions.add(bookmarksItem);

        // Any exception from setMenuItems is shown in an alert with its message rather than
        // thrown.
        if (!popupMenu.isShowing) {
            try {
                popupMenu.setMenuItems(menuOptions);
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Egads!");
                builder.setMessage(e.getMessage());
                builder.show();
            }
        }
        // populateList and getView both use this typeface, and they run only after onCreate has
        // set it. createFromAsset throws if the font file is missing.
        arabicTypeface = Typeface.createFromAsset(getAssets(),
                "Fonts/ARABICBOLD.TTF");
        // Kept so the bookmarks branch of onMenuItemSelected can pass it to showNoBookmarksDialog.
        context = this;

        // Get screen dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel sizes for the orientation at creation time. They are captured only here, so they
        // change only when the activity is recreated.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;




    }
    @Override
    public void onMenuItemSelected(MenuItemData menuitemData) {
        Intent i;

        switch (menuitemData.id) {
            case 1:

                logEvent("1_menuItem_ayyat_list_activity");

                i =  new Intent(getApplicationContext(),SettingsActivity.class);
                startActivity(i);
                break;
            case 2:

                logEvent("2_menuItem_ayyat_list_activity");

                // With no bookmarks, a dialog is shown instead of opening an empty bookmarks list.
                if (AppState.bookmarks.isEmpty())
                {
                    IndexListActivity.showNoBookmarksDialog(context);
                }
                else{
                    i = new Intent(AyyatListActivity.this,BookMarksListActivity.class);
                    startActivity(i);
                }
                break;

        }
    }


    @Override
    public void onDestroy() {

        // Hides the popup before super.onDestroy so its window is not left attached to a finishing
        // activity.
        if (popupMenu.isShowing) {
            popupMenu.hide();
        }

        super.onDestroy();

    }


    // The menu key toggles the custom menu; the back key closes it when open.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {

            if (popupMenu.isShowing) {
                popupMenu.hide();
            } else {

                popupMenu.show(findViewById(R.id.htmlLinearSurah));

            }

            // Returning true consumes the menu key. The back key only hides the menu and then
            // still falls through to super.onKeyDown.
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (popupMenu.isShowing) {
                popupMenu.hide();
            }

        }
        return super.onKeyDown(keyCode, event);
    }





    @Override
    public void onPause() {

         // Cycles the shared counter on IndexListActivity through 1 to 6: 5 becomes 6, and 6
         // becomes 1.
         if(IndexListActivity.pauseCounter >= 6)
            IndexListActivity.pauseCounter = 1;
        else
            IndexListActivity.pauseCounter++;


        if (popupMenu.isShowing) {
            popupMenu.hide();
        }

        super.onPause();
        menuWasShowing = false;


    }

    @Override
    public void onResume() {

        super.onResume();

        logEvent("ayyat_list_activity_onResume");




            // Runs on every resume. The thread only posts message 1, so populateList runs on the
            // handler's looper after this method returns, and the progress dialog stays up until
            // then.
            showDialog(1);
            Thread background = new Thread(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });

            background.start();

        //   Display the Menu when the Activity is Restarted
        if (menuWasShowing) {
            if (popupMenu.isShowing) {
                popupMenu.hide();
            } else {

                popupMenu.show(findViewById(R.id.htmlLinearSurah));

            }
        }


        // Keeps the screen on while screenTimeoutEnabled is false, and clears the flag otherwise.
        if (!AppState.screenTimeoutEnabled)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags((WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

    }


    // Ensures the Menu is Reopened on Returning to the Activity
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        dialogWasShowing = false;
        // Removes managed dialogs 2 to 4 so they are not saved with the instance state.
        for (int i = 2; i < 5; i++) {
            removeDialog(i);

        }

        if (popupMenu.isShowing) {
            popupMenu.hide();
            menuWasShowing = true;
        } else menuWasShowing = false;

        // These keys must match the reads in onRestoreInstanceState, including the spelling
        // "dilogWasShowing".
        savedInstanceState.putBoolean("menuWasShowing", menuWasShowing);
        savedInstanceState.putInt("DialogNo", dialogNo);
        savedInstanceState.putBoolean("dilogWasShowing", dialogWasShowing);

        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Calling base class method to restore views
        super.onRestoreInstanceState(savedInstanceState);

        // Populate list before restoring dialog
        setContentView(R.layout.activity_list);
        // setContentView replaced the view tree, so populateList rebinds the title, list, adapter
        // and click listener to the new views.
        populateList();

        // Retrieve and restore dialog state
        dialogNo = savedInstanceState.getInt("DialogNo");
        dialogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");
        menuWasShowing = savedInstanceState.getBoolean("menuWasShowing");

        // Restore the dialog if it was showing
        if (dialogWasShowing) {
            for (int i = 2; i < 5; i++) {
                removeDialog(i);
            }
            // Dialog number 2 is only logged; any other saved number is shown again through
            // showDialog.
            if (dialogNo == 2) {
                Log.d("TAG", "onRestoreInstanceState: ");
            } else {
                showDialog(dialogNo);
            }
        }
    }

    //-------------------------------------onCreateDialog
    @Override
    public Dialog onCreateDialog(int id) {
            // Only id 1 is built here: a cancelable, indeterminate progress dialog stored in the
            // field so the handler can dismiss it. Other ids, or an exception, fall through to the
            // superclass.
            if (id == 1) {
                try {
                    dialog = new ProgressDialog(this);
                    dialog.setMessage("Please wait...");
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(true);

                    return dialog;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        return super.onCreateDialog(id);
    }
}
