/*
 * Shows the entries of the chapter currently selected in AppState as a list, one row per entry
 * with a zero-padded number, a fixed Arabic label and an icon showing whether that entry is
 * bookmarked. onResume shows a progress dialog and starts a thread that only posts a message to
 * handler, which builds the list on the UI thread through papulateList and then closes the dialog.
 * Tapping a row stores its position in AppState.hadithIndex and opens DisplayDataActivity, and the
 * MENU key toggles a CustomMenu that leads to settings or bookmarks. onPause advances a static
 * counter kept in Tafseer_Surah_List and shows an ad when it reaches 10. onSaveInstanceState and
 * onRestoreInstanceState carry whether the menu or a bookmark dialog was open across recreation.
 */
package com.meldafen.bukhari.urdu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import arabic.ArabicFormatter;
import menu.CustomMenu;
import menu.MenuItemData;
import com.startapp.android.publish.StartAppAd;

import app.hadith.AppState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CustomMenu.CustomMenuListener so choices in mMenu arrive at onMenuItemSelected; the
 * platform MenuItem callback is also implemented but returns false.
 */
public class Tafseer_Ayyat_list extends Activity implements
		MenuItem.OnMenuItemClickListener, CustomMenu.CustomMenuListener {
	Typeface font;
	/**
	 * Raw display size in pixels, read once in onCreate; NumberofHadith and getView compare it
	 * against fixed thresholds to pick text sizes.
	 */
	int height;
	int width;
	/**
	 * Static, so it outlives the instance; onSaveInstanceState sets it to 4 or 2 and
	 * onRestoreInstanceState reshows that dialog unless it is 2.
	 */
	public static int DialogNo = 5;
	/**
	 * Custom menu used to replace old menu functionality
	 */
	private CustomMenu mMenu;
	/**
	 * Ids given to the two custom menu entries and matched in onMenuItemSelected.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	/**
	 * Set in onSaveInstanceState and read back in onRestoreInstanceState; onResume reopens the
	 * menu when it is true, and onPause clears it.
	 */
	private boolean menuWasShowing = false;
	boolean dilogWasShowing = false;

	String[] TOPICS_NAMES_ARRAY2 = new String[400];
	public static int bookmarkSelection = 0;
	ListView topiclist;
	ProgressDialog pDialog;
	String titleName = new String("Unable to load title!");

	String[] sessionListItems;
	BufferedReader br = null;
	InputStreamReader reader;
	String bookmarkStr = "";
	String[] bookmarkInfo;
	String[] arrBookmarks;

	/**
	 * One label per entry of the current chapter; rebuilt by NumberofHadith each time the list is
	 * populated and handed to the adapter.
	 */
	String[] TOPICS_NAMES_ARRAY;
	String[] arrayForList;
	List<String> arrayList;
	List<String> mOriginalValues;
	ArrayAdapter<String> adapter = null;
	AlertDialog deleteBookmarkDilog;
	AlertDialog allBookmarkDilog;
	Context context;
	int textlength = 0;
	/**
	 * Number of separator lines counted by loadData; its label array has x - 1 elements.
	 */
	int x = 0;
	WindowManager windowManager;

	String forsearching = "";
	String[] PriousSearched;
	int numberofWords = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		// mMenu must exist before loadMenuItems, which reads mMenu.isShowing.
		mMenu = new CustomMenu(this, this, getLayoutInflater());
		mMenu.hideOnSelect = true;
		mMenu.portraitItemsPerRow = 5;
		mMenu.landscapeItemsPerRow = 8;
		loadMenuItems();

		font = Typeface
				.createFromAsset(getAssets(), "Fonts/ARABICBOLD.TTF");

		context = this;

		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight(); // deprecated
		width = display.getWidth(); // deprecated


		// Ad object used in onPause (show and reload) and onResume.
		startAppAd = new StartAppAd(this);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 is the indeterminate, cancelable progress dialog that onResume shows and the
		// handler removes; other ids go to the default implementation.
		switch (id) {
		case 1:
			try {
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(true);
				return pDialog;
			} catch (Exception e) {
				e.printStackTrace();
			}
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	private StartAppAd startAppAd = null;

	@Override
	protected void onPause() {

		// CUR_AIR is a static counter in Tafseer_Surah_List; below 10 each pause increments it,
		// and at 10 or more an ad is shown, another is loaded and the counter resets to 1, so
		// starting from 1 the tenth pause shows an ad.
		if (Tafseer_Surah_List.CUR_AIR >= 10) {
			if (startAppAd != null) {
				startAppAd.showAd();
				startAppAd.loadAd();
			}
			Log.d("CUR_AIR", "true");
			Tafseer_Surah_List.CUR_AIR = 1;

		} else {
			Tafseer_Surah_List.CUR_AIR++;
		}
		// If the menu is showing, hide it.
		if (mMenu.isShowing) {
			mMenu.hide();
		}
		super.onPause();
		menuWasShowing = false;
	}

	@Override
	protected void onDestroy() {
		if (mMenu.isShowing) {
			mMenu.hide();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean doHandle;
		// Handle the MENU soft key
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			doHandle = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMenu.isShowing) {
				mMenu.hide();
			}
			doHandle = super.onKeyDown(keyCode, event);
		} else {
			doHandle = super.onKeyDown(keyCode, event);
		}
		return doHandle;
	}

	@Override
	public void onResume() {
		

		super.onResume();
		
		// The thread does no loading itself: its message is queued on the main looper, so
		// papulateList runs on the UI thread after onResume returns, while the progress dialog is
		// already up.
		showDialog(1);

		Thread loding = new Thread(new Runnable() {

			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});

		loding.start();
		if (menuWasShowing) {
			doMenu();
		}

		// When AppState.screenTimeoutEnabled is false the window keeps the screen on; otherwise
		// the flag is cleared in case an earlier resume had set it.
		if (!AppState.screenTimeoutEnabled)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (startAppAd != null)
			startAppAd.onResume();
	}

	/**
	 * Sets the title to the current chapter name, fills TOPICS_NAMES_ARRAY with the same formatted
	 * label for every row, then sizes and colours the title.
	 */
	public void NumberofHadith() {

		TextView txtViewTitle = (TextView) findViewById(R.id.textView1);
		txtViewTitle.setText(AppState.chapterNames[AppState.chapterIndex]
				.trim());
		// Counts are read one slot ahead of the chapter index: chapterIndex 0 reads
		// hadithCounts[1] for both the array size and the loop bound.
		TOPICS_NAMES_ARRAY = new String[AppState.hadithCounts[AppState.chapterIndex + 1]];
		for (int l = 0; l < AppState.hadithCounts[AppState.chapterIndex + 1]; l++) {
			TOPICS_NAMES_ARRAY[l] = ArabicFormatter.format(" "
					+ "\u0627\u0644\u062d\u062f\u064a\u062b" + " ").trim();
		}

		// Each size is tested in portrait and landscape and the first match wins; a 720x1280
		// screen fails both 750/1200 tests and matches 600/1024, giving 20. Screens below 240x320
		// keep the layout's size.
		if (width >= 750 && height >= 1200) {
			txtViewTitle.setTextSize(25);
		} else if (height >= 750 && width >= 1200) {
			txtViewTitle.setTextSize(25);

		} else if (width >= 600 && height >= 1024) {
			txtViewTitle.setTextSize(20);

		} else if (height >= 600 && width >= 1024) {
			txtViewTitle.setTextSize(20);

		} else if (width >= 480 && height >= 800) {
			txtViewTitle.setTextSize(15);

		} else if (height >= 480 && width >= 800) {
			txtViewTitle.setTextSize(15);

		} else if (width >= 240 && height >= 400) {
			txtViewTitle.setTextSize(13);

		} else if (height >= 240 && width >= 400) {
			txtViewTitle.setTextSize(13);

		} else if (width >= 240 && height >= 320) {
			txtViewTitle.setTextSize(12);

		} else if (height >= 240 && width >= 320) {
			txtViewTitle.setTextSize(12);

		}
		txtViewTitle.setTypeface(font);
		txtViewTitle.setTextColor(Color.parseColor("#FFF6B1"));

	}

	/**
	 * Must run on the UI thread; it is reached from handler and from onRestoreInstanceState, and
	 * setSelection scrolls back to AppState.hadithIndex so returning from an entry keeps the
	 * position.
	 */
	private void papulateList(Tafseer_Ayyat_list tafseer_Ayyat_list) {
		NumberofHadith();
		topiclist = (ListView) findViewById(R.id.TopicsListSurahMain);
		topiclist.isTextFilterEnabled();
		adapter = new CustomListAdapter(this, R.layout.list_item,
				TOPICS_NAMES_ARRAY);
		topiclist.setAdapter(adapter);
		topiclist.setSelection(AppState.hadithIndex);
		topiclist.setScrollingCacheEnabled(false);
		topiclist.setOnItemClickListener(listItemClick);

	}

	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper;
	 * only what == 1 is handled.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Fill the list on the UI thread, then close the progress dialog
				papulateList(Tafseer_Ayyat_list.this);
				// removeDialog discards the cached dialog, so the next showDialog(1) builds a
				// fresh one through onCreateDialog.
				removeDialog(1);
				if (pDialog != null) {
					pDialog.dismiss();
				}

			}
		}
	};

	/**
	 * Keeps its own reference to the label array for getView; row numbers and bookmark icons are
	 * derived from the position alone.
	 */
	class CustomListAdapter extends ArrayAdapter<String> implements Filterable {
		View.OnClickListener mObjKItemClickListner = null;
		String[] arrayOfList;

		CustomListAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			arrayOfList = objects;
		}

		@Override
		public String getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Every call inflates a new row rather than reusing convertView.
			View RowItem = getLayoutInflater().inflate(R.layout.list_item,
					parent, false);
			TextView txV = (TextView) RowItem.findViewById(R.id.ListItemText);
			TextView txV1 = (TextView) RowItem.findViewById(R.id.ListItemNumber);

			ImageView imgV = (ImageView) RowItem.findViewById(R.id.ListItemImg);
			// Pads to three digits: position 4 shows "005", position 41 shows "042", position 149
			// shows "150"; from 1000 on the number prints with four digits.
			int num = position + 1;
			if (num < 10) {
				txV1.setText("00" + num);
			} else if (num < 100) {
				txV1.setText("0" + num);

			} else {
				txV1.setText("" + num);

			}
			// Thresholds differ from the title's: a 768x1280 screen gets a size-25 title but,
			// failing 800/1200 here, size-20 rows.
			if (width >= 800 && height >= 1200) {
				txV.setTextSize(25);
				txV1.setTextSize(20);

			} else if (height >= 800 && width >= 1200) {
				txV.setTextSize(25);
				txV1.setTextSize(20);

			} else if (width >= 600 && height >= 1024) {
				txV.setTextSize(20);
				txV1.setTextSize(20);

			} else if (height >= 600 && width >= 1024) {
				txV.setTextSize(20);
				txV1.setTextSize(20);

			} else if (width >= 480 && height >= 800) {
				txV.setTextSize(15);
				txV1.setTextSize(15);

			} else if (height >= 480 && width >= 800) {
				txV.setTextSize(15);
				txV1.setTextSize(15);

			} else if (width >= 240 && height >= 400) {
				txV.setTextSize(13);
				txV1.setTextSize(13);

			} else if (height >= 240 && width >= 400) {
				txV.setTextSize(13);
				txV1.setTextSize(13);

			} else if (width >= 240 && height >= 320) {
				txV.setTextSize(12);
				txV1.setTextSize(12);

			} else if (height >= 240 && width >= 320) {
				txV.setTextSize(12);
				txV1.setTextSize(12);

			}
			txV.setTextColor(Color.parseColor("#7B3E14"));
			txV1.setTextColor(Color.parseColor("#7B3E14"));
			txV.setText(arrayOfList[position]);
			txV.setGravity(Gravity.RIGHT);
			txV.setTypeface(font);
			// Chooses the row icon from the bookmark check below.
			if (bookMarked(position)) {
				imgV.setImageResource(R.drawable.bookmarkedicon);
			} else {
				imgV.setImageResource(R.drawable.book_open_icon);

			}

			return RowItem;
		}// end of get view

		/**
		 * Rescans every entry of AppState.bookmarks on each call; a match needs the third field to
		 * equal position + 1, the second chapterIndex + 1 and the first AppState.bookId, so
		 * "3:2:7" marks position 6 when chapterIndex is 1 and bookId is 3.
		 */
		private boolean bookMarked(int position) {
			boolean isBookMarked = false;
			arrBookmarks = AppState.bookmarks.toArray(new String[0]);

			// Bookmark format: tafseer:chapter:hadith
			for (int i = 0; i < arrBookmarks.length; i++) {
				bookmarkInfo = arrBookmarks[i].split(":");

				if (Integer.parseInt(bookmarkInfo[2]) == (position + 1)
						&& Integer.parseInt(bookmarkInfo[1]) == AppState.chapterIndex + 1
						&&  Integer.parseInt(bookmarkInfo[0]) == AppState.bookId) {
					isBookMarked = true;
					break;
				}
			}
			return isBookMarked;
		}
	}

	/**
	 * A row whose text equals "NO Results" in any case is ignored; otherwise the position is
	 * stored, savedPageIndex is reset to 0 so the display opens at its first page, and
	 * DisplayDataActivity starts with FLAG_ACTIVITY_NEW_TASK.
	 */
	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> lv, View v, int position, long id) {
			if (lv.getItemAtPosition(position).toString()
					.equalsIgnoreCase("NO Results")) {
				// No item was selected
			} else {
				if (adapter != null) {
					AppState.hadithIndex = position;
				}
				AppState.savedPageIndex = 0;

				Intent intentbook = new Intent(Tafseer_Ayyat_list.this,
						DisplayDataActivity.class);
				intentbook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentbook);
			}
		}
	};

	/**
	 * Builds a path under external storage from AppState.chapterFiles[chapterIndex] plus ".bok";
	 * when the file is missing it shows a toast and returns with sessionListItems unchanged.
	 * Otherwise it sets the title, counts separator lines and builds numbered labels from that
	 * count.
	 */
	public void loadData() {
		try {
			File sdcardLoc = Environment.getExternalStorageDirectory();
			File file = new File(
					sdcardLoc
							+ "/Hadith/Urdu/sahih_bukhari_urdu/"
							+ AppState.chapterFiles[AppState.chapterIndex]
							+ ".bok");

			if (!file.exists()) {
				Toast.makeText(getApplicationContext(), "No Data Fond in SDcard",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String title = "Sahih Bukhari Chapter " + (AppState.chapterIndex + 1);
			titleName = title;
			setTitle(titleName);

			br = new BufferedReader(new FileReader(file));
			String strLine = "";
			x = 0;
			if (br != null) {
				// Count the section separators in the file
				while ((strLine = br.readLine()) != null) {
					// A line counts when, with spaces removed, it is "#####", so " # # # # # "
					// counts as well.
					if (strLine.replace(" ", "").replace("\n", "")
							.equalsIgnoreCase("#####")) {
						x++;
					}
				}
				br.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// x separators yield x - 1 labels; with 5 separators the labels are numbered 1 to 4, each
		// number followed by "." and the formatted label.
		String[] tempArry = new String[x - 1];
		for (int a = 0; a < x - 1; a++) {
			String strTemp = (a + 1) + "";
			tempArry[a] = strTemp + "." + ArabicFormatter.format("\u062d\u062f\u06cc\u062b");
		}

		sessionListItems = tempArry;
	}

	/**
	 * Sets the layout and populates the list at once, then reads the saved flags; if a bookmark
	 * dialog was open, cached dialogs 2 to 4 are removed and DialogNo is reshown unless it is 2.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setContentView(R.layout.activity_list);
		papulateList(Tafseer_Ayyat_list.this);
		DialogNo = savedInstanceState.getInt("DialogNo");
		dilogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");
		menuWasShowing = savedInstanceState.getBoolean("menuWasShowing");
		if (dilogWasShowing) {
			for (int i = 2; i < 5; i++) {
				removeDialog(i);
			}
			if (DialogNo != 2)
				showDialog(DialogNo);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the two bookmark dialogs are tracked: the delete dialog records 4 and the
		// all-bookmarks dialog 2, so if both are open the later check leaves 2.
		dilogWasShowing = false;

		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.

		if (deleteBookmarkDilog != null && deleteBookmarkDilog.isShowing()) {
			deleteBookmarkDilog.dismiss();
			DialogNo = 4;
			dilogWasShowing = true;
		}
		if (allBookmarkDilog != null && allBookmarkDilog.isShowing()) {
			allBookmarkDilog.dismiss();
			DialogNo = 2;
			dilogWasShowing = true;
		}
		// Removing ids 2 to 4 keeps the activity's managed-dialog restore from bringing them back
		// beside the reshow done in onRestoreInstanceState.
		for (int i = 2; i < 5; i++) {
			removeDialog(i);
		}
		// The menu is hidden before saving, and its state is recorded so onResume can reopen it.
		if (mMenu.isShowing) {
			mMenu.hide();
			menuWasShowing = true;
		} else {
			menuWasShowing = false;
		}

		savedInstanceState.putBoolean("menuWasShowing", menuWasShowing);
		savedInstanceState.putInt("DialogNo", DialogNo);
		savedInstanceState.putBoolean("dilogWasShowing", dilogWasShowing);
		super.onSaveInstanceState(savedInstanceState);

	}

	/**
	 * Converts an Integer from English to Arabic digits, digit by digit
	 * (e.g. 10 => ١٠, 4294 => ٤٢٩٤, ...)
	 * 
	 * @param Num
	 *            Number to convert to Arabic format
	 * @return Converted String number
	 */
	public String ArabicNumber(int Num) {

		// Digits map one by one to U+0660 to U+0669; any other character, such as the minus sign
		// of a negative number, is dropped, so -12 gives "١٢".
		String S = Integer.toString(Num);
		char[] Arr = S.toCharArray();
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < Arr.length; i++) {
			if (Arr[i] == '0')
				sBuilder.append("\u0660");
			else if (Arr[i] == '1')
				sBuilder.append("\u0661");
			else if (Arr[i] == '2')
				sBuilder.append("\u0662");
			else if (Arr[i] == '3')
				sBuilder.append("\u0663");
			else if (Arr[i] == '4')
				sBuilder.append("\u0664");
			else if (Arr[i] == '5')
				sBuilder.append("\u0665");
			else if (Arr[i] == '6')
				sBuilder.append("\u0666");
			else if (Arr[i] == '7')
				sBuilder.append("\u0667");
			else if (Arr[i] == '8')
				sBuilder.append("\u0668");
			else if (Arr[i] == '9')
				sBuilder.append("\u0669");
		}
		S = sBuilder.toString();
		return S;
	}

	/**
	 * Returning false leaves the click unconsumed; custom menu choices go through
	 * onMenuItemSelected instead.
	 */
	@Override
	public boolean onMenuItemClick(final MenuItem item) {

		return false;
	}

	/**
	 * Loads the custom menu items from an array
	 */
	private void loadMenuItems() {
		// Builds the Settings and Book Marks entries; they are set only while the menu is hidden,
		// and any exception from setMenuItems is shown to the user in an alert with its message.
		ArrayList<MenuItemData> menuItems = new ArrayList<MenuItemData>();
		MenuItemData cmi = new MenuItemData();
		;
		cmi.caption = "Settings";
		cmi.iconResId = R.drawable.settingiconmenu;
		cmi.id = MENU_ITEM_1;
		menuItems.add(cmi);

		cmi = new MenuItemData();
		cmi.caption = "Book Marks";
		cmi.iconResId = R.drawable.bookmarkforcustummenu;
		cmi.id = MENU_ITEM_2;
		menuItems.add(cmi);

		cmi = new MenuItemData();

		if (!mMenu.isShowing) {
			try {
				mMenu.setMenuItems(menuItems);
			} catch (Exception e) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}
	}

	/**
	 * Toggles the menu, anchoring it to the htmlLinearSurah view when showing.
	 */
	private void doMenu() {
		if (mMenu.isShowing) {
			mMenu.hide();
		} else {
			mMenu.show(findViewById(R.id.htmlLinearSurah));
		}
	}

	@Override
	public void onMenuItemSelected(MenuItemData selection) {
		switch (selection.id) {
		case MENU_ITEM_1:
			Intent intent = new Intent(getApplicationContext(),
					Tafseer_Settings.class);
			startActivity(intent);
			break;
		case MENU_ITEM_2:

			if (AppState.bookmarks.isEmpty()) {
				Tafseer_Surah_List.NoneBookMark(context);
			} else {
				Intent intent_bookmark = new Intent(this, BookMarks_List.class);
				startActivity(intent_bookmark);
			}
			break;
		default:
			break;
		}
	}
}
