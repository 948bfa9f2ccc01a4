/*
 * Shows one hadith of a chapter as swipeable pages. onResume starts a worker thread that reads the
 * hadith from the chapter's asset file into AppState.currentText and splits it into screen-sized
 * strings in the static pageTexts list. It then messages theHandler, which on the main thread
 * builds one TextView per page in the ViewFlipper and returns to the saved page. Touches flip
 * pages, pinch-resize the font and re-split the text, or highlight a selection that becomes
 * shareText. Toolbar actions and the goto dialog move to another hadith by changing the AppState
 * indexes, finishing this activity and starting a new one, while open dialogs are closed on save
 * and reopened on restore.
 */
package com.meldafen.bukhari.urdu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import arabic.ArabicFormatter;

import app.hadith.AppState;
import app.hadith.MainActivity;

import menu.CustomMenu;
import menu.MenuItemData;
import menu.ShareOption;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Displays the text of a hadith, paged across a ViewFlipper.
 */
public class DisplayDataActivity extends MainActivity implements MenuItem.OnMenuItemClickListener, CustomMenu.CustomMenuListener {
    // dialog ids
    private static final int DIALOG_LOADING_ID = 1;
    /**
     * The save and restore loops walk every id from DIALOG_GOTO_ID to
     * DIALOG_TEXT_SELECTION_PROMPT, so these ids must stay consecutive with
     * DIALOG_TEXT_SELECTION_PROMPT as the highest.
     */
    private static final int DIALOG_GOTO_ID = 2;
    private static final int DIALOG_BOOK_MARK_ID = 3;
    private static final int DIALOG_SHARE_ID = 4;
    private static final int DIALOG_SURAH_SELECTION_ID = 5;
    private static final int DIALOG_TEXT_SELECTION_PROMPT = 6;
    // toolbar menu action ids
    private static final int GO_PREVIOUS_HADITH_ID = 1;
    /**
     * These values overlap the dialog ids without conflict, because they are only compared with
     * MenuItemData.id in onMenuItemSelected and are never passed to showDialog.
     */
    private static final int SETTINGS_ID = 2;
    private static final int GOTO_ID = 3;
    private static final int SHARE_ID = 4;
    private static final int GO_NEXT_HADITH_ID = 5;

    /**
     * Static, so the values carry over when the activity finishes and starts a fresh instance of
     * itself. bookNumber, chapterNumber and hadithNumber are 1-based copies set in onCreate and
     * form the bookmark key. pageCount is rewritten by both paginateText and refreshPageViews.
     */
    public static int currentPageIndex = 0, pageCount = 0, bookNumber = 0, chapterNumber = 0, hadithNumber = 0;
    /**
     * Result of the last duplicate check in bookmarkClickListener; onResume resets it to false.
     */
    public static boolean bookmarkExists = false;
    /**
     * One string per screen page, in reading order. paginateText fills it, and refreshPageViews
     * and highlightSelection read it, the latter indexing it with the flipper's displayed child.
     */
    public static List<String> pageTexts = new ArrayList<String>();
    /**
     * removeDialog first discards the cached dialog, so onCreateDialog builds it again and
     * preselects the current AppState.chapterIndex.
     */
    public final View.OnClickListener chapterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeDialog(DIALOG_SURAH_SELECTION_ID);
            showDialog(DIALOG_SURAH_SELECTION_ID);
        }
    };
    public final View.OnClickListener bookmarkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toolbarMenu.hide();
            headerLayout.setVisibility(View.INVISIBLE);
            // Each bookmark string is "book:chapter:hadith:description", and only the first three
            // fields are parsed and compared. The flag is set false after every mismatch and the
            // loop stops at the first match, so it ends true only if some entry matches;
            // "1:3:7:note" matches book 1, chapter 3, hadith 7. With no bookmarks the flag keeps
            // its earlier value.
            if (AppState.bookmarks.size() != 0) {
                for (int i = 0; i < AppState.bookmarks.size(); i++) {
                    String[] parts = AppState.bookmarks.get(i).split(":");
                    if (Integer.parseInt(parts[0]) == bookNumber && Integer.parseInt(parts[1]) == chapterNumber
                            && Integer.parseInt(parts[2]) == hadithNumber) {
                        bookmarkExists = true;
                        break;
                    }
                    bookmarkExists = false;
                }
            }
            // A duplicate only shows a toast; otherwise the bookmark dialog is rebuilt so its
            // title carries the current numbers.
            if (bookmarkExists) {
                Toast.makeText(DisplayDataActivity.this, "Book Mark Already Exists.",
                        Toast.LENGTH_LONG).show();
            } else {
                removeDialog(DIALOG_BOOK_MARK_ID);
                showDialog(DIALOG_BOOK_MARK_ID);
            }

        }
    };
    /**
     * Recorded by onSaveInstanceState and restored by onRestoreInstanceState. theHandler reads it
     * to reopen the header once the pages are rebuilt.
     */
    public boolean menuWasShowing = false;
    public ViewFlipper viewFlipper;
    public RelativeLayout headerLayout;
    /**
     * Start point of the current gesture, set on ACTION_DOWN and compared on ACTION_UP and
     * ACTION_MOVE.
     */
    public float downX = 0.0f, downY = 0.0f;
    public TextView pageIndicator;
    /**
     * loadDisplayPrefs overwrites fontSize, margin and the colours, and margin is the padding in
     * pixels on every page. savedPage is a counter kept under the "saved" key in "MyPrefs" and
     * advanced by the header back button. screenHeight and screenWidth only choose the title size.
     */
    public int fontSize = 20, margin = 10, screenHeight, screenWidth, fontColor = 0, backgroundColor = 0, savedPage = 1;
    public Typeface typeface = null;
    public ProgressDialog progressDialog;
    /**
     * The text selection prompt's OK button turns this on. While it is on, downward drags
     * highlight text, and sharing turns it off again.
     */
    public Boolean selectMode = false;
    /**
     * highlightSelection sets this when the highlight covers at least one character; the next
     * finger lift then opens the share dialog and clears it.
     */
    public Boolean hasSelectedText = false;
    public TextView chapterNameView;
    /**
     * Finger distance in pixels at the previous pinch event; each move compares against it and
     * then replaces it.
     */
    public int pinchDistance;
    public CustomMenu toolbarMenu;
    public SharedPreferences prefs;
    public AlertDialog shareDialog;
    public AlertDialog selectTextDialog;
    public AlertDialog gotoDialog;
    public AlertDialog chapterDialog;
    public AlertDialog bookmarkDialog;
    /**
     * highlightSelection replaces this with the highlighted characters. Both share paths send it
     * as EXTRA_TEXT, and it survives restarts through the saved state.
     */
    public String shareText = "~";
    public EditText bookmarkInput;
    /**
     * 0-based chapter indexes for the chapter list dialog. originalChapter and selectedChapter
     * hold the chapter when the list opened, and tempChapter follows list clicks until OK copies
     * it.
     */
    public int selectedChapter = 0, tempChapter = 0, originalChapter = 0;
    /**
     * Positions of pointers 0 and 1 from the last two-finger event, used for the pinch distance.
     */
    public float[] touchXs = new float[2], touchYs = new float[2];
    /**
     * Order matters: the share dialog's listener treats position 0 as sharing and any other
     * position as closing and reloading.
     */
    public final ShareOption[] shareOptions = new ShareOption[] {
            new ShareOption("Share", R.drawable.share),
            new ShareOption("Cancel", android.R.drawable.ic_menu_close_clear_cancel) };
    public AlertDialog gotoAlertDialog;
    public SeekBar ayahSeekBar;
    /**
     * 1-based chapter number chosen in the goto dialog; the goto OK button stores gotoChapter - 1
     * as the chapter index.
     */
    public int gotoChapter = 0;
    public TextView ayahView;
    public Boolean dialogWasShowing = false;
    /**
     * ayahNumber is the 1-based hadith number chosen in the goto dialog. dialogNumber is the id
     * kept for reopening a dialog after a restore.
     */
    public int dialogNumber = 0, ayahNumber = 0;

    /**
     * Reads the text of the current hadith from the chapter file into the
     * currentText variable
     */
    public static void loadHadithText(DisplayDataActivity displayDataActivity) {
        String line;

        // Cleared first, so a missing or unreadable file leaves empty text, which paginateText
        // turns into zero pages.
        AppState.currentText = "";
        String filepath;
        try {
            displayDataActivity.setTitle( "Sahih Bukhari Chapter " + (AppState.chapterIndex + 1)+"  Hadith  "+(AppState.hadithIndex + 1));
            // Each chapter is one asset file named by its 1-based number; chapter index 2 reads
            // "data/Bukhari_Urdu/3.bok".
            filepath = "data/Bukhari_Urdu/" + (AppState.chapterIndex + 1) + ".bok";
            InputStream is = displayDataActivity.getAssets().open(filepath);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            AppState.currentText = "";
            // A line containing "#####" starts a new hadith, so hadithCount is the number of the
            // hadith the current line belongs to, and lines before the first marker count as 0 and
            // are never kept. Lines are kept while the count equals hadithIndex + 1, and reading
            // stops once the count passes it. For hadithIndex 1 the text runs from the second
            // marker line up to, but not including, the third.
            int hadithCount = 0;
            while (((line = reader.readLine()) != null) && hadithCount <= AppState.hadithIndex + 1) {
                if (line.contains("#####"))
                    hadithCount++;
                if (hadithCount == (AppState.hadithIndex + 1)) {
                    // Both marker strings are removed from kept lines. Each line is added with a
                    // leading tab and a blank line after it, and the final trim drops the first
                    // tab and the trailing newlines.
                    line = line.replace("#####", "");
                    line = line.replace("$$$$$", "");
                    AppState.currentText = AppState.currentText + "\t" + line + "\n\n";
                }
            }
            reader.close();
            AppState.currentText = AppState.currentText.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * theHandler, called when paging is complete and we want to display the
     * text, takes care of any saved page indexes or menus that need to be
     * restored
     */
    @SuppressLint("HandlerLeak")
    public Handler theHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The onResume worker sends message 1 after paginateText has filled pageTexts, so the
            // views can be rebuilt here on the main thread.
            if (msg.what == 1) {
                // removeDialog also drops the cached loading dialog, so the next showDialog builds
                // a new one.
                removeDialog(DIALOG_LOADING_ID);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Rebuilding leaves the flipper on its first child, so the loops below count
                // forward from page one.
                refreshPageViews();
                // A saved index past the end moves to the last page; for example, index 5 with 3
                // pages makes two showNext calls and shows "3/3".
                if (AppState.savedPageIndex > pageCount - 1) {
                    for (int i = 0; i < pageCount - 1; i++) {
                        viewFlipper.showNext();
                    }
                    pageIndicator.setVisibility(View.VISIBLE);
                    pageIndicator.setText(pageCount + "/" + pageCount);

                } else {

                    // Otherwise the flipper steps forward savedPageIndex times. An index of -1
                    // steps zero times and is stored back as 0, so the indicator reads "1/n".
                    for (int i = 0; i < AppState.savedPageIndex; i++) {
                        viewFlipper.showNext();
                    }
                    pageIndicator.setVisibility(View.VISIBLE);
                    if (AppState.savedPageIndex == -1) {
                        AppState.savedPageIndex = 0;
                    }
                    pageIndicator.setText((AppState.savedPageIndex + 1) + "/" + pageCount);
                }
                // Reopens the header and toolbar if they were up when the state was saved.
                if (menuWasShowing)
                    showHeader();
            }
        }
    };

    @Override
    public void onMenuItemSelected(MenuItemData item) {
        switch (item.id) {
            // Rebuilt each time, so the dialog starts from the current chapter and hadith.
            case GOTO_ID:
                removeDialog(DIALOG_GOTO_ID);
                showDialog(DIALOG_GOTO_ID);
                break;

            case SETTINGS_ID:
                // The page is reset so that when this activity resumes, reloading with any new
                // settings, it opens on the first page.
                AppState.savedPageIndex = 0;
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case SHARE_ID:
                // The first Share press only shows the text selection prompt, whose OK turns
                // selectMode on. A press while selectMode is on sends shareText through a chooser
                // and turns selectMode off. The subject names the app, chapter and hadith, and
                // ends with the package name appended to a store address.
                if (selectMode) {
                    selectMode = false;
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "A great Book " + DisplayDataActivity.this.getString(R.string.app_name)
                                    + " Chapter " + (AppState.chapterIndex + 1) + " Hadith " + (AppState.hadithIndex + 1) + "\n\n "
                                    + "https://play.google.com/store/apps/details?id="
                                    + this.getApplicationContext().getPackageName());

                    DisplayDataActivity.this
                            .startActivity(Intent.createChooser(shareIntent, "Select an Action"));
                } else {
                    removeDialog(DIALOG_TEXT_SELECTION_PROMPT);
                    showDialog(DIALOG_TEXT_SELECTION_PROMPT);

                }
                break;

            case GO_NEXT_HADITH_ID:
                // hadithCounts is indexed by the 1-based chapter number, as in the goto dialog.
                // With hadithCounts[1] = 7, chapter index 0 allows Next up to hadithIndex 6, the
                // seventh hadith.
                if (AppState.hadithIndex >= AppState.hadithCounts[AppState.chapterIndex + 1]-1)
                    break;
                // The static state is changed after finish() but before the new instance starts,
                // so the new onResume reads the next hadith index and starts on page one.
                finish();
                AppState.currentText = "";
                pageTexts.clear();
                AppState.hadithIndex++;
                AppState.savedPageIndex = 0;

                startActivity(new Intent(getApplicationContext(), DisplayDataActivity.class));
                break;

            case GO_PREVIOUS_HADITH_ID:
                // Previous stops at the first hadith of the chapter; chapterIndex is not changed
                // here, so it does not cross into another chapter.
                if (AppState.hadithIndex <= 0)
                    break;
                finish();
                AppState.currentText = "";
                pageTexts.clear();
                AppState.hadithIndex--;
                AppState.savedPageIndex = 0;

                startActivity(new Intent(getApplicationContext(), DisplayDataActivity.class));
                break;


            default:
                break;
        }
    }

    /**
     * Makes the header visible and opens the toolbar anchored to html_linearWEB. show is skipped
     * while the toolbar is already up, so repeated taps do not call it again.
     */
    public final void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);
        if (!toolbarMenu.isShowing) {
            toolbarMenu.show(findViewById(R.id.html_linearWEB));
        }
    }

    /**
     * super.onBackPressed is not called here; the header back button calls this method and then
     * calls finish itself.
     */
    @Override
    public void onBackPressed() {
        Analytics.logBackPressed();
        requestInAppReview();
	}

	@SuppressLint({ "Recycle", "InflateParams", "DefaultLocale", "RtlHardcoded" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_data);
		logEvent("display_data_activity_onCreate");
		limitFontScale(getResources().getConfiguration());
		// "MyPrefs" holds only the back button's "saved" counter; display settings live in
		// "MY_SHARED_PREF" and are read by loadDisplayPrefs.
		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		 savedPage=prefs.getInt("saved", savedPage);
		ImageButton backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayDataActivity.this.onBackPressed();
				logEvent("btnBack_display_data_activity");
				// Each press advances the counter and saves it, then either resets it to 1 when it
				// has reached 3, or advances and saves it again. Starting from 1, a press stores 2
				// and then 3; starting from 2, it stores 3 and then 1.
				savedPage++;
				savePageIndex(savedPage);
				finish();
				if (savedPage==3){
					 savedPage=1;
					 savePageIndex(savedPage);
				}else{
				 savedPage++;
				 savePageIndex(savedPage);
				 finish();
				}
			}
		});
		headerLayout = (RelativeLayout) findViewById(R.id.lLayoutHeader);
		TextView textView = (TextView) findViewById(R.id.textbookTitle);
		getSharedPreferences("PAYPAL_PREF", MODE_PRIVATE).getBoolean("purcahse", false);

		// Raw pixel size of the default display, used only to pick the title's text size below.
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		    String hadithNumberText = Integer.toString(AppState.hadithIndex + 1);
			StringBuilder arabicDigits = new StringBuilder();
			// the hadith number is shown in Arabic-Indic digits
			for (char c : hadithNumberText.toCharArray()) {

			String digit = null;
			if (c == '0')
				digit = "\u0660";
			if (c == '1')
				digit = "\u0661";
			if (c == '2')
				digit = "\u0662";
			if (c == '3')
				digit = "\u0663";
			if (c == '4')
				digit = "\u0664";
			if (c == '5')
				digit = "\u0665";
			if (c == '6')
				digit = "\u0666";
			if (c == '7')
				digit = "\u0667";
			if (c == '8')
				digit = "\u0668";
			if (c == '9')
				digit = "\u0669";

			if (digit != null)
				arabicDigits.append(digit);

			}
		// Newlines in the chapter name become a comma separator, joining the name into one run of
		// text, followed by the formatted Arabic label and the converted hadith number.
		textView.setText(AppState.chapterNames[AppState.chapterIndex].replace("\n", " ,  ")
				+ ArabicFormatter.format(" الحديث ").trim() + "  " + arabicDigits.toString().trim());

		textView.setGravity(Gravity.CENTER);

		
		// The ladder tries both orientations of each size, largest first, and the first match
		// wins. For a 720 x 1280 portrait screen the 750 tests fail and the 600/1024 test sets 15.
		// Screens below 240 x 320 in both orientations keep the layout's size.
		if (screenWidth >= 750 && screenHeight >= 1200) {
			textView.setTextSize(20);
		} else if (screenHeight >= 750 && screenWidth >= 1200) {
			textView.setTextSize(20);
		}
		else if (screenWidth >= 600 && screenHeight >= 1024) {
			textView.setTextSize(15);
		} else if (screenHeight >= 600 && screenWidth >= 1024) {
			textView.setTextSize(15);
		} else if (screenWidth >= 480 && screenHeight >= 800) {
			textView.setTextSize(12);
		} else if (screenHeight >= 480 && screenWidth >= 800) {
			textView.setTextSize(12);
		} else if (screenWidth >= 240 && screenHeight >= 400) {
			textView.setTextSize(10);
		} else if (screenHeight >= 240 && screenWidth >= 400) {
			textView.setTextSize(10);
		} else if (screenWidth >= 240 && screenHeight >= 320) {
			textView.setTextSize(10);
		} else if (screenHeight >= 240 && screenWidth >= 320) {
			textView.setTextSize(10);
		}

		// Copied into the static 1-based numbers used as the bookmark key and in the bookmark
		// dialog title.
		bookNumber = AppState.bookId;
		chapterNumber = AppState.chapterIndex + 1;
		hadithNumber = AppState.hadithIndex + 1;

		// Custom Menu
		toolbarMenu = new CustomMenu(this, this, getLayoutInflater());
		toolbarMenu.hideOnSelect = true;
		toolbarMenu.portraitItemsPerRow = 5;
		toolbarMenu.landscapeItemsPerRow = 8;
		ArrayList<MenuItemData> items = new ArrayList<MenuItemData>();
		MenuItemData nextItem = new MenuItemData();
		nextItem.caption = "Next";
		nextItem.iconResId = R.drawable.btn_prev_normal;
		// Menu position and action are separate: the handler switches on id, not on list
		// order.
		nextItem.id = GO_NEXT_HADITH_ID;
		items.add(nextItem);

		MenuItemData settingsItem = new MenuItemData();
		settingsItem.caption = "Settings";
		settingsItem.iconResId = R.drawable.settingiconmenu;
		settingsItem.id = SETTINGS_ID;
		items.add(settingsItem);

		MenuItemData gotoItem = new MenuItemData();
		gotoItem.caption = "Goto";
		gotoItem.iconResId = R.drawable.gotoicon;
		gotoItem.id = GOTO_ID;
		items.add(gotoItem);

		MenuItemData shareItem = new MenuItemData();
		shareItem.caption = "Share";
		shareItem.iconResId = R.drawable.share;
		shareItem.id = SHARE_ID;
		items.add(shareItem);

		MenuItemData previousItem = new MenuItemData();
		previousItem.caption = "Previous";
		previousItem.iconResId = R.drawable.btn_next_normal;
		previousItem.id = GO_PREVIOUS_HADITH_ID;
		items.add(previousItem);

		// setMenuItems may throw; its message is shown in an alert instead of the exception
		// leaving onCreate.
		if (!toolbarMenu.isShowing){
			try {
				toolbarMenu.setMenuItems(items);
			} catch (Exception ex) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Egads!");
				builder.setMessage(ex.getMessage());
				builder.show();
			}
		}
		// Bookmark
		ImageView imgBookMark = (ImageView) this.findViewById(R.id.bookMarkButton);
		imgBookMark.setOnClickListener(bookmarkClickListener);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		pageIndicator = (TextView) findViewById(R.id.textCurrPage);

		// Must run before the title's setTypeface, since typeface stays null until the preferences
		// are read.
		loadDisplayPrefs();

		textView.setTypeface(typeface);
		// onCreate shows the toolbar but loads no text; onResume loads and pages the hadith each
		// time the activity resumes.
		toolbarMenu.show(findViewById(R.id.html_linearWEB));
    }

    /**
     * Creates the dialogs shown by this activity.
     */
    @SuppressLint({ "SetTextI18n", "InflateParams" })
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            // Cancelable, so the user can close it early; theHandler also removes it when the
            // pages are ready.
            case DIALOG_LOADING_ID:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                return progressDialog;
            case DIALOG_GOTO_ID: {

                logEvent("onCreateDialog_DIALOG_GOTO_ID_display_data_activity");

                LayoutInflater inflater = LayoutInflater.from(this);
                View v = inflater.inflate(R.layout.dialog_go_to, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                alert.setTitle("Goto Hadith of  Sahih Bukhari Urdu ");
                alert.setView(v);
                // create alert dialog
                gotoAlertDialog = alert.create();

                // The goto dialog starts on the current chapter and hadith, both converted to
                // 1-based numbers.
                gotoChapter = AppState.chapterIndex + 1;
                chapterNameView = (TextView) v.findViewById(R.id.txtSurahName);
                ayahSeekBar = (SeekBar) v.findViewById(R.id.AyahSeekBar);
                ImageView chapterNameViewSpinner = (ImageView) v.findViewById(R.id.imgSurahDropDown);

                chapterNameView.setOnClickListener(chapterClickListener);
                chapterNameViewSpinner.setOnClickListener(chapterClickListener);
                ayahNumber = AppState.hadithIndex + 1;
                // Names of 25 characters or more are cut to their first 24 plus "..."; a
                // 30-character name shows 24 characters and the ellipsis.
                if (AppState.chapterNames[gotoChapter - 1].length() < 25)
                    chapterNameView.setText(AppState.chapterNames[gotoChapter - 1] + " ");
                else
                    chapterNameView.setText(AppState.chapterNames[gotoChapter - 1].substring(0, 24)
                            + "...");
                chapterNameView.setTypeface(typeface);
                // The bar's maximum is the chapter's hadith count, read with the 1-based chapter
                // number, and its progress is the 1-based hadith number, so position n means
                // hadith n.
                ayahSeekBar.setMax(AppState.hadithCounts[gotoChapter]);

                // i keeps the number from before the zero check, so the bar sits on the actual
                // hadith while the label never shows 0.
                int i = ayahNumber;
                ayahView = (TextView) v.findViewById(R.id.txtAyah);
                if (ayahNumber == 0)
                    ayahNumber = 1;
                ayahView.setText(ArabicFormatter.format("الحديث").trim()+""+ ayahNumber);
                ayahView.setTypeface(typeface);
                ayahSeekBar.setProgress(i);
                ayahSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							// Position 0 maps to hadith 1, so the first two positions of the bar
							// both select the first hadith.
							ayahNumber = progress;
							if (progress == 0) {
								ayahNumber = 1;
							}
							ayahView.setText(ArabicFormatter.format(" الحديث").trim() + "  " + ayahNumber);
							ayahView.setTypeface(typeface);
						}
                    });

                Button btnOk = (Button) v.findViewById(R.id.ButtonGoto);
                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
					public void onClick(View v) {
                            logEvent("onCreateDialog_DIALOG_GOTO_ID_btnGoto_display_data_activity");
                            // Both numbers go back to 0-based indexes, and the activity restarts
                            // on the chosen hadith at its first page.
                            AppState.chapterIndex = gotoChapter - 1;
                            AppState.hadithIndex = ayahNumber - 1;
                            finish();
                            AppState.savedPageIndex = 0;
                            Intent intent2 = new Intent(getApplicationContext(), DisplayDataActivity.class);
                            gotoAlertDialog.dismiss();
                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent2);
                    }
                });
                Button btnCancel = (Button) v.findViewById(R.id.ButtonCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
					public void onClick(View v) {
                        logEvent("onCreateDialog_DIALOG_GOTO_ID_btnCancel_display_data_activity");
                        gotoAlertDialog.cancel();
                    }
                });
                gotoDialog = gotoAlertDialog;
                return gotoAlertDialog;
            }
            case DIALOG_BOOK_MARK_ID: {

                logEvent("onCreateDialog_DIALOG_BOOKMARK_ID_display_data_activity");
                LayoutInflater inflater = LayoutInflater.from(this);
                View v = inflater.inflate(R.layout.dialog_book_mark, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                String title = "Bookmark: Book "
                        + DisplayDataActivity.bookNumber
                        + " Chapter "
                        + DisplayDataActivity.chapterNumber
                        + ", Hadith "
                        + DisplayDataActivity.hadithNumber;
                alert.setTitle(title);
                alert.setView(v);
                final AlertDialog dialog = alert.create();
                TextView txtView = (TextView) v.findViewById(R.id.textBookmark);
                if (hadithNumber == 0)
                    hadithNumber = 1;
                txtView.setText("Enter the description of Bookmark");
                bookmarkInput = (EditText) v.findViewById(R.id.EditText01);
                Button btnOk = (Button) v.findViewById(R.id.ButtonOk);
                btnOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

							logEvent("onCreateDialog_DIALOG_BOOKMARK_ID_btnOk_display_data_activity");

							if (hadithNumber == 0)
								hadithNumber = 1;
							// The description goes after the third colon, the layout
							// bookmarkClickListener parses, as in "1:3:7:my note". A description
							// with its own colons still matches, because only the first three
							// fields are read.
							String bm = DisplayDataActivity.bookNumber + ":" + DisplayDataActivity.chapterNumber + ":" + DisplayDataActivity.hadithNumber + ":" + bookmarkInput.getText();

							AppState.bookmarks.add(bm);
							dialog.cancel();
						}
				});
				Button btnCancel = (Button) v.findViewById(R.id.ButtonCancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						logEvent("onCreateDialog_DIALOG_BOOKMARK_ID_btnCancel_display_data_activity");
						dialog.cancel();
					}
				});
				bookmarkDialog = dialog;
				return dialog;
			}
			case DIALOG_SHARE_ID: {
				logEvent("onCreateDialog_DILOG_SHRE_ID_display_data_activity");
				
				// Each row shows its option's icon left of the caption. The 5 dp gap is converted
				// to pixels and rounded; density 2.0 gives (int) 10.5 = 10 px.
				ArrayAdapter<ShareOption> adapter = new ArrayAdapter<ShareOption>(this,
						android.R.layout.select_dialog_item, android.R.id.text1,
						shareOptions) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						TextView tv = (TextView) v.findViewById(android.R.id.text1);
						tv.setCompoundDrawablesWithIntrinsicBounds(shareOptions[position].iconRes, 0, 0, 0);
						tv.setCompoundDrawablePadding((int) (5 * getResources().getDisplayMetrics().density + 0.5f));
						return v;
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Share Options");
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						// Position 0 shares only while selectMode is on, and otherwise returns
						// without starting anything. Any other position finishes this activity and
						// starts a fresh one on page one, which also drops the highlight.
						if (which == 0) {
							if (!selectMode)
								return;
							selectMode = false;
							final Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(Intent.EXTRA_SUBJECT,
									"A great Book " + DisplayDataActivity.this.getString(R.string.app_name)
											+ " Chapter " + (AppState.chapterIndex + 1) + " Hadith " + (AppState.hadithIndex + 1) + "\n\n "
											+ "https://play.google.com/store/apps/details?id="
											+ DisplayDataActivity.this.getApplicationContext().getPackageName());
							shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
							intent = Intent.createChooser(shareIntent, "Select an Action");
						} else {
							finish();
							AppState.currentText = "";
							pageTexts.clear();
							AppState.savedPageIndex=0;
                            intent = new Intent(getApplicationContext(), DisplayDataActivity.class);
						}
						DisplayDataActivity.this.startActivity(intent);
					}
				};
				builder.setAdapter(adapter, onClickListener);
				// builder.show() displays the dialog at once, and the same dialog is returned so
				// showDialog keeps track of it.
				shareDialog = builder.show();
				return shareDialog;
			}
			case DIALOG_SURAH_SELECTION_ID: {
				logEvent("onCreateDialog_DILOG_SURAH_SELECTION_ID_display_data_activity");
				selectedChapter = 0;
				tempChapter = 0;
				originalChapter = 0;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Chapter Names");
				// All three start at the activity's chapter, and the list preselects it. Because
				// chapterClickListener rebuilds the dialog, this happens on every opening.
				originalChapter = AppState.chapterIndex;
				selectedChapter = AppState.chapterIndex;
				tempChapter = AppState.chapterIndex;
				
				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A click only records the row; nothing else changes until OK.
						tempChapter = which;
					}
				};
				builder.setSingleChoiceItems(AppState.chapterNames, AppState.chapterIndex, clickListener);
	
				DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						logEvent("onCreateDialog_DILOG_SURAH_SELECTION_ID_btnOk_display_data_activity");
						dialogNumber = 0;
						selectedChapter = tempChapter;

						gotoChapter = selectedChapter + 1;
						boolean chapterShips;
						try {
							chapterShips = Arrays.asList(getAssets().list("data/Bukhari_Urdu"))
									.contains(gotoChapter + ".bok");
						} catch (IOException e) {
							chapterShips = false;
						}
						// A chapter is accepted if its text ships in the assets, where
						// loadHadithText reads it, or if it is chapter 1. Any other chapter falls
						// back to gotoChapter 1 and leaves the label unchanged.
						if (chapterShips) {
							chapterNameView.setText(AppState.chapterNames[selectedChapter]);
							chapterNameView.setTypeface(typeface);
							ayahSeekBar.setMax(AppState.hadithCounts[gotoChapter]);
						} else if (gotoChapter == 1) {
							chapterNameView.setText(AppState.chapterNames[selectedChapter]);
							chapterNameView.setTypeface(typeface);
							ayahSeekBar.setMax(AppState.hadithCounts[gotoChapter]);
						} else {
							gotoChapter = 1;
						}
						// Any OK resets the goto choice to hadith 1 with the bar at its start.
						ayahNumber = 1;
						ayahSeekBar.setProgress(0);
					}
				};
				builder.setPositiveButton("OK", positiveListener);

				DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logEvent("onCreateDialog_DILOG_SURAH_SELECTION_ID_btnCancel_display_data_activity");
						dialogNumber = 0;
						// Cancel restores the number and label of the chapter the list opened
						// with, since only OK changes selectedChapter.
						gotoChapter = originalChapter + 1;
						chapterNameView.setText(AppState.chapterNames[selectedChapter]);
					}
				};
				builder.setNegativeButton("Cancel", negativeListener);
				chapterDialog = builder.show();
				return chapterDialog;
			}
			case DIALOG_TEXT_SELECTION_PROMPT: {
				logEvent("onCreateDialog_DIALOG_TEXT_SELECTION_PROMPT_display_data_activity");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle("Select Text");
				builder.setMessage("Drag finger on text to select.");

				DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						logEvent("onCreateDialog_DIALOG_TEXT_SELECTION_PROMPT_btnOk_display_data_activity");
						selectMode = true;
					}
				};
				builder.setPositiveButton("OK", positiveListener);

				selectTextDialog = builder.show();
				// The message view is looked up after show(), once the dialog's views have been
				// built.
				TextView messageText = (TextView)selectTextDialog.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);
				return selectTextDialog;
			}
		}

		// Unknown ids give no dialog.
		return null;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called before we exit, saves any info that we would like to re-load upon
	 * restoring the app. Clears all Dialogs that we or the menu may have open
	 * otherwise.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The page position is kept in the shared AppState, so theHandler can return to it when
		// the pages are rebuilt.
		AppState.savedPageIndex = viewFlipper.indexOfChild(viewFlipper.getCurrentView());
		// Only the first showing dialog in this order is dismissed and recorded: bookmark, chapter
		// list, goto, share, then text prompt. When no dialog is up, the toolbar state is recorded
		// instead, and it counts as showing if either the toolbar or the header is visible.
		dialogWasShowing = false;
		if (bookmarkDialog != null && bookmarkDialog.isShowing()) {
			bookmarkDialog.dismiss();
			dialogWasShowing = true;
			dialogNumber = DIALOG_BOOK_MARK_ID;
		} else {
			if (chapterDialog != null && chapterDialog.isShowing()) {
				chapterDialog.dismiss();
				dialogWasShowing = true;
				dialogNumber = DIALOG_SURAH_SELECTION_ID;
			} else {
				if (gotoDialog != null && gotoDialog.isShowing()) {
					gotoDialog.dismiss();
					dialogNumber = DIALOG_GOTO_ID;
					dialogWasShowing = true;
				} else {
					if (shareDialog != null && shareDialog.isShowing()) {
						shareDialog.dismiss();
						dialogWasShowing = true;
						dialogNumber = DIALOG_SHARE_ID;
					} else if (selectTextDialog != null && selectTextDialog.isShowing()) {
						selectTextDialog.dismiss();
						dialogWasShowing = true;
						dialogNumber = DIALOG_TEXT_SELECTION_PROMPT;
					}

					else {
						if (toolbarMenu.isShowing || (headerLayout.getVisibility() == View.VISIBLE)) {

							toolbarMenu.hide();
							menuWasShowing = true;

							headerLayout.setVisibility(View.VISIBLE);
						} else {
							menuWasShowing = false;
						}

					}
				}
			}
		}

		// The key strings, including "dilogWasShowing", must match those read in
		// onRestoreInstanceState.
		outState.putBoolean("menuWasShowing", menuWasShowing);
		outState.putInt("DialogNo", dialogNumber);
		outState.putBoolean("dilogWasShowing", dialogWasShowing);
		outState.putString("DataToBeShare", shareText);
		outState.putBoolean("selectWithMove", selectMode);

		// This loop, and the one in onRestoreInstanceState, rely on the ids from DIALOG_GOTO_ID to
		// DIALOG_TEXT_SELECTION_PROMPT being contiguous. The loading dialog (id 1) is left out.
		for (int i = DIALOG_GOTO_ID; i <= DIALOG_TEXT_SELECTION_PROMPT; i++) {
			removeDialog(i);
		}

		super.onSaveInstanceState(outState);

	}

	/**
	 * Detect Pinch movements on the ViewFlipper (screen) or just perform a
	 * normal *Swipe* animation
	 *
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Pointer index carried in the action bits of a pointer down or up action; only 0 and 1
		// are handled below.
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		// get masked (not specific to a pointer) action
		int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;

		// Only events with exactly two fingers drive the pinch; with three or more fingers nothing
		// is resized.
		if (event.getPointerCount() == 2) {
			for (int i = 0; i < 2; i++) {
				touchXs[i] = event.getX(i);
				touchYs[i] = event.getY(i);
			}
			if (pointerIndex <= 1) {

				switch (maskedAction) {

		            // the second finger down: the distance that the moves are measured from
		            case MotionEvent.ACTION_POINTER_DOWN:

		                try {
		                    // The straight-line distance between the two fingers in pixels becomes
		                    // the baseline for the first move.
		                    pinchDistance = (int) (Math.sqrt((touchXs[0] - touchXs[1]) * (touchXs[0] - touchXs[1]) + (touchYs[0] - touchYs[1]) * (touchYs[0] - touchYs[1])));
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }

		                break;

                    case MotionEvent.ACTION_MOVE:

                        try {
                            // Each move compares the new distance with the last one and changes
                            // the font by 2. Shrinking needs fontSize of at least 10, so the
                            // smallest size is 8, and growing needs at most 80, so the largest is
                            // 82; fontSize 20 with the fingers spreading becomes 22. The text is
                            // then re-split and the flipper rebuilt, which returns it to its first
                            // page.
                            int distance = (int) (Math.sqrt((touchXs[0] - touchXs[1]) * (touchXs[0] - touchXs[1]) + (touchYs[0] - touchYs[1]) * (touchYs[0] - touchYs[1])));

                            if (pinchDistance > distance) {
                                if (fontSize >= 10) {
                                    fontSize -= 2;

                                }
                            } else if (pinchDistance < distance) {
                                if (fontSize <= 80) {
                                    fontSize += 2;

                                }
                            }

                            paginateText(AppState.currentText);
                            refreshPageViews();

                            // The baseline is updated so the next event measures change from here,
                            // not from the first touch.
                            pinchDistance = distance;
                        } catch (Exception e) {
                            // a failed resize leaves the pages as they were
                        }

                        break;
                }

			}
		
		}
		try {
			// Raw action: a pointer action carrying an index in its high bits matches none of
			// these cases.
			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();

					break;

				case MotionEvent.ACTION_UP:
					float upX = event.getX();
					float upY = event.getY();
					// A lift at exactly the starting x counts as a tap and opens the header; false
					// is returned for that event only.
					if (downX == upX ){
						
						showHeader();
						return false;
				
					} else
						if (hasSelectedText) {

						// After a selection drag, the lift opens the share dialog instead of
						// flipping the page.
						removeDialog(DIALOG_SHARE_ID);
						showDialog(DIALOG_SHARE_ID);
						Toast.makeText(this.getApplicationContext(), "Selected text copied for shearing.",
								Toast.LENGTH_SHORT).show();
						hasSelectedText = false;

						break;

					}else if (Math.abs(upX - downX) < Math.abs(upY - downY) * 2) {
					} else {

						// Lifts whose horizontal travel is less than twice the vertical travel
						// were skipped just above: dx 100 with dy 60 is ignored, while dx 150 with
						// dy 60 flips. A single page never flips.
						if (viewFlipper.getChildCount() <= 1) {
							break;
						}
						// A rightward swipe brings in the next page sliding from the left, while a
						// leftward swipe below goes back. Both use 350 ms accelerating slides, and
						// savedPageIndex is moved by one with each flip.
						if (downX < upX) {

							viewFlipper.setInAnimation(new TranslateAnimation(

									Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,

									Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f));
							viewFlipper.getInAnimation().setDuration(350);
							viewFlipper.getInAnimation().setInterpolator(new AccelerateInterpolator());
							// Set the ANIMATION for OUTGOING view
							viewFlipper.setOutAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
									Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
									Animation.RELATIVE_TO_PARENT, 0.0f));
							viewFlipper.getOutAnimation().setDuration(350);
							viewFlipper.getOutAnimation().setInterpolator(new AccelerateInterpolator());

							viewFlipper.showNext();
							AppState.savedPageIndex++;
						}
						if (downX > upX) {

							viewFlipper.setInAnimation(new TranslateAnimation(

									Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,

									Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f));
							viewFlipper.getInAnimation().setDuration(350);
							viewFlipper.getInAnimation().setInterpolator(new AccelerateInterpolator());
							// Set the ANIMATION for OUTGOING view
							viewFlipper.setOutAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
									Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
									Animation.RELATIVE_TO_PARENT, 0.0f));
							viewFlipper.getOutAnimation().setDuration(350);
							viewFlipper.getOutAnimation().setInterpolator(new AccelerateInterpolator());

							viewFlipper.showPrevious();
							AppState.savedPageIndex--;

						}

						// The indicator reads the flipper's actual child, not savedPageIndex.
						currentPageIndex = viewFlipper.indexOfChild(viewFlipper.getCurrentView());

						pageIndicator.setVisibility(View.VISIBLE);
						pageIndicator.setText((currentPageIndex + 1) + "/" + pageCount);

					}

					break;

				case MotionEvent.ACTION_MOVE:
					float moveX = event.getX();
					float moveY = event.getY();
					// Upward movement is ignored, so a selection can only be made by dragging down
					// from the start point.
					if (moveY < downY) {
						break;
					}
					// a mostly vertical drag in select mode selects text
					if (Math.abs(moveX - downX) < Math.abs(moveY - downY) * 2 && selectMode) {
						// The selection runs from the down point to the current point on the page
						// being shown.
						int currViewIndex = viewFlipper.getDisplayedChild();
						View currView = viewFlipper.getChildAt(viewFlipper.getDisplayedChild());
						highlightSelection(downX, downY, moveX, moveY, currViewIndex, currView);
						break;

					}

					break;

			}

		} catch (Exception e) {
			// Any failure during a gesture, such as a bad selection range, is printed, and the
			// event still counts as handled.
			e.printStackTrace();
		}

		// Returning true consumes the remaining events, so the gesture keeps delivering moves and
		// the lift here.
		return true;
	}

	/**
	 *
	 * @param startX
	 *            - The point in the TextView where to begin selection
	 * @param startY
	 *            - The point in the TextView where to begin selection
	 * @param endX
	 *            - The point in the TextView where to end selection
	 * @param endY
	 *            - The point in the TextView where to end selection
	 * @param currViewIndex
	 *            - index of the viewflipper /screen in our pageViews object
	 * @param v
	 *            - View that is being displayed
	 */
	@SuppressWarnings("deprecation")
	public final void highlightSelection(float startX, float startY, float endX, float endY, int currViewIndex, View v) {

		// Unhighlighted text for the shown page from pageTexts, used to wipe any earlier
		// highlight.
		String text = pageTexts.get(currViewIndex);
		final TextView pageView = (TextView) viewFlipper.getChildAt(viewFlipper.getDisplayedChild());
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);

		// Touch coordinates go to the layout unchanged, without subtracting the view's position or
		// padding, and the end point is moved 2 px up and left. With no layout yet, both offsets
		// stay 0 and nothing is selected.
		Layout layout = ((TextView) v).getLayout();

		int endOffset = 0;
		int startOffset = 0;
		int startLine, endLine;

		if (layout != null) {

			endLine = layout.getLineForVertical((int) endY - 2);
			endOffset = layout.getOffsetForHorizontal(endLine, (int) endX - 2);

			startLine = layout.getLineForVertical((int) startY);
			startOffset = layout.getOffsetForHorizontal(startLine, (int) startX);
		}

		// Setting the plain text again clears the previous span, so only the latest drag is
		// highlighted.
		pageView.setText(text, TextView.BufferType.SPANNABLE);

		Spannable spannable = (Spannable) pageView.getText();

		// If the end offset comes before the start, setSpan throws and onTouchEvent's catch prints
		// it, leaving the page unhighlighted.
		spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), startOffset, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pageView.setText(spannable);

		// The same offsets cut shareText from the page. An empty range leaves hasSelectedText
		// false, so the lift is treated as an ordinary one.
		shareText = pageView.getText().toString().substring(startOffset, endOffset);

		hasSelectedText = shareText.length() != 0;

	}

	/**
	 * Rebuilds the page views of the ViewFlipper from pageTexts
	 */
	@SuppressLint({ "RtlHardcoded", "SetTextI18n" })
	public final synchronized void refreshPageViews() {
		// Before we refresh the views, update the font size etc
		DisplayMetrics metrics = new DisplayMetrics();
		// Pages use the full display size, while paginateText measured against a height 55 px
		// smaller, less the margins.
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		int maxWidth = metrics.widthPixels;
		int maxHeight = metrics.heightPixels;
		// Removing all children also resets the flipper to its first child.
		viewFlipper.removeAllViews();
		for (int i = 0; i < pageTexts.size(); i++) {

			TextView text = new TextView(this);
			text.setMaxHeight(maxHeight);
			text.setMaxWidth(maxWidth);
			text.setPadding(margin, margin, margin, margin);
			// Each page gets the current font settings, the same ones paginateText measured with
			// after a pinch.
			text.setTextSize(fontSize);
			text.setGravity(Gravity.RIGHT);
			text.setTypeface(typeface);
			try {
			    text.setTextColor(fontColor);
            } catch (Exception e) {
			    text.setTextColor(0xFF063247);
			}
			try {
			    text.setBackgroundColor(backgroundColor);
			} catch (Exception e) {
                text.setBackgroundColor(0xFFF3E8CF);
				Log.i("setBGcolorEXP", "true");
			}

			try {
				text.setText(pageTexts.get(i), TextView.BufferType.SPANNABLE);
				text.setGravity(Gravity.RIGHT);

			} catch (Exception e) {
				e.printStackTrace();
			}

			viewFlipper.addView(text);

			// pageCount follows the children as they are added. With no pages the loop never runs,
			// and pageCount keeps the 0 set by paginateText.
			pageCount = viewFlipper.getChildCount();
			pageIndicator.setVisibility(View.VISIBLE);
			pageIndicator.setText((currentPageIndex + 1) + "/" + pageCount);
		}

	}


	/**
	 * Goes through the currentText string of this pages Hadith and breaks it
	 * into separate screen /page sized blocks, stored in pageTexts.
	 */
    @SuppressLint("RtlHardcoded")
    public final synchronized void paginateText(String text) {
		// This method and refreshPageViews both synchronize on the activity, so the worker's split
		// and a rebuild never run at the same time.
		pageTexts.clear();
		/* get the screen dimensions */
		DisplayMetrics metrics = new DisplayMetrics();

		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		int maxWidth = metrics.widthPixels;
		// 55 px of the display height is kept off the page area.
		int maxHeight = metrics.heightPixels - 55;
		pageCount = 0;

		String pageText;
		String myText = text;
		// Carriage returns are dropped, so only "\n" ends a line in the measuring below.
		myText = myText.replace("\r", "");

		// This first TextView only measures the line height for the current font size and
		// typeface.
		TextView textView = new TextView(this);
		textView.setFocusable(true);
		textView.setMaxHeight(maxHeight);
		textView.setMaxWidth(maxWidth);
		textView.setPadding(margin, margin, margin, margin);
		textView.setTextSize(fontSize);
		textView.setGravity(Gravity.RIGHT);
		textView.setTypeface(typeface);

		int width = maxWidth - (margin + margin);

		int height = maxHeight - (margin + margin);

		Paint paint;
		int numberOfLines;
		int textSize;

		// Lines per page are the usable height divided by the line height, less one. A 1800 px
		// display with margin 20 gives 1745 - 40 = 1705; with a line height of 50 that is 34, then
		// 33 lines.
		numberOfLines = height / textView.getLineHeight();
		numberOfLines = numberOfLines - 1;

		int stopOffset = 0;
		// Each pass cuts one page off the front of myText until nothing is left; empty text gives
		// no pages.
		while (myText.length() != 0) {
			textSize = 0;
			pageCount++;
			textView = new TextView(this);
			textView.setMaxHeight(height);
			textView.setMaxWidth(width);
			textView.setPadding(margin, margin, margin, margin);
			textView.setTextSize(fontSize);
			textView.setGravity(Gravity.RIGHT);
			textView.setTypeface(typeface);

			paint = textView.getPaint();

			textView.setLines(numberOfLines);
			Rect bounds = new Rect();

			stopOffset = 0;
			// Lines are measured one by one with the page's paint until the page has numberOfLines
			// lines or the text runs out; stopOffset marks where the page ends.
			for (int i = 0; i < numberOfLines; i++) {
				if (stopOffset >= myText.length())
					break;
				textSize = paint.breakText(myText.substring(stopOffset), true, width, null);
				// breakText gives how many characters of the rest fit in one line of width pixels.
				// The line is then cut just after its first newline, or else just after its last
				// space so no word is split. For example, with line = "abc def gh" (textSize 10,
				// last space at 7), the line keeps 8 characters and "gh" starts the next line.
				String line = myText.substring(stopOffset, stopOffset + textSize);
				paint.getTextBounds(line, 0, line.length(), bounds);
				int pos = line.indexOf("\n");
				// A newline inside the measured run ends the line just after it, so paragraph
				// breaks start new lines. With neither a newline nor a space, the full breakText
				// count is kept and a long word is split.
				if (pos != -1) {
					textSize = pos + 1;
				} else {
					// break the line after its last space
					int lastSpace = line.lastIndexOf(" ");
					if (lastSpace != -1 && (lastSpace < textSize)) {
						textSize = lastSpace + 1;
					}
				}
				stopOffset += textSize;

			}
			// The page is measured on the raw text and only then passed through ArabicFormatter,
			// so pageTexts holds the formatted form.
			pageText = myText.substring(0, stopOffset);

            pageText = ArabicFormatter.format(pageText);

            myText = myText.substring(stopOffset);
			pageTexts.add(pageText);
		}

	}

	public void loadDisplayPrefs() {
		SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		// Display settings are read with defaults for first use; the colours are ARGB ints.
		fontSize = prefs.getInt("fontSize", 25);

		margin = prefs.getInt("Margin", 20);
		String fontFace = prefs.getString("fontFace", "PDMS_ISLAMICFONT");
		// Fonts load from "Fonts/<NAME>.TTF"; upper-casing with Locale.ENGLISH keeps the name the
		// same whatever the device language.
		typeface = Typeface.createFromAsset(getAssets(), "Fonts/" + fontFace.toUpperCase(Locale.ENGLISH) + ".TTF");
		fontColor = prefs.getInt("fontColorNew", 0xFF722D15);
		backgroundColor = prefs.getInt("BackGroundColorNew", 0xFFF3E8CF);
	}

	public void savePageIndex(int index) {
		// Uses the "MyPrefs" file opened in onCreate, which must run first; commit writes
		// synchronously before the back button's handler continues.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("saved", index);
		editor.commit();
	}

	/**
	 * Shows the header menu for the MENU hardware key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware MENU key opens the header and is consumed; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showHeader();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returns false so platform menu items get their normal handling; the toolbar reports its
		// picks through onMenuItemSelected instead.
		return false;

	}


	@Override
	public void onRestoreInstanceState(Bundle inState) {

		// This runs before onResume, which loads the text again.
		super.onRestoreInstanceState(inState);
		AppState.currentText = "";
		dialogNumber = inState.getInt("DialogNo");
		dialogWasShowing = inState.getBoolean("dilogWasShowing");

		menuWasShowing = inState.getBoolean("menuWasShowing");

		shareText = inState.getString("DataToBeShare");
		selectMode = inState.getBoolean("selectWithMove");

		if (dialogWasShowing) {

			// Every dialog in the goto range is removed before the saved one is reopened, so each
			// is built fresh.
			for (int i = DIALOG_GOTO_ID; i <= DIALOG_TEXT_SELECTION_PROMPT; i++) {

				removeDialog(i);
			}
			// the chapter list is opened from the goto dialog
			if (dialogNumber == DIALOG_SURAH_SELECTION_ID) {
				// The goto dialog is built first because the chapter list's buttons write into its
				// chapterNameView and ayahSeekBar.
				showDialog(DIALOG_GOTO_ID);

			}
			showDialog(dialogNumber);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		logEvent("display_data_activity_onResume");
		// Text and page position start over on every resume, including a return from Settings with
		// new font preferences.
		AppState.currentText = "";
		bookmarkExists = false;
		loadDisplayPrefs();
		currentPageIndex = 0;

		// The loading dialog stays up until theHandler removes it.
		showDialog(DIALOG_LOADING_ID);
		// The worker reads and splits the text off the main thread, then hands over to theHandler,
		// which was created on the main looper when this activity was built.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					loadHadithText(DisplayDataActivity.this);
				} catch (Exception e) {
					// an unreadable hadith leaves the page empty
				}

				// After a failed read, paginateText still runs on whatever text is present; empty
				// text gives zero pages, and the indicator then reads "0/0".
				paginateText(AppState.currentText);
				Message msg = new Message();
				msg.what = 1;
				theHandler.sendMessage(msg);
			}
		}).start();

		// Keeps the screen on unless AppState says the screen timeout is enabled.
		if (!AppState.screenTimeoutEnabled) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

}
