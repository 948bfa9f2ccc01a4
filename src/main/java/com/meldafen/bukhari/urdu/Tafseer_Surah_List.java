/*
 * Shows the chapter names held in AppState as a numbered, right-aligned list and opens
 * Tafseer_Ayyat_list when a row is tapped. onCreate must run first, because it sets the menu, list
 * view, font and screen size that the row adapter reads. Each onResume then posts a message from a
 * worker thread to handler, which rebuilds the adapter on the main thread. Bookmarks live in the
 * shared AppState.bookmarks list: they are loaded from the private file "bookmarks.vm" on create
 * and written back when Back is pressed. The download helpers build chapter file paths under
 * external storage, hand them to SyncedDownloader_my and act on its integer result in
 * downloadResponse.
 */
package com.meldafen.bukhari.urdu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import arabic.ArabicFormatter;
import com.eAlim.utils.DownloadCallback;
import menu.CustomMenu;
import menu.MenuItemData;
import com.searchboxsdk.android.StartAppSearch;
import com.startapp.android.publish.StartAppAd;

import app.hadith.AppState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Tafseer_Surah_List extends Activity implements DownloadCallback,
		MenuItem.OnMenuItemClickListener, CustomMenu.CustomMenuListener {

	public static final int progress_bar_type = 0;
	public static SyncedDownloader_my.DownloadFileFromURL1 task;
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	private CustomMenu mMenu;
	/**
	 * Set true in onPause and false in onResume, so it is true while this screen is not in the
	 * foreground.
	 */
	public static boolean activityActivFlag = false;
	/**
	 * Queue of chapter indices awaiting download; it is static, so it is shared by every instance,
	 * and MakeDownloadAllchapterLink reads it at position dwnLoadChapter.
	 */
	public static List<Integer> listchpaterDownload = new ArrayList<Integer>();
	/**
	 * When true, a result of 2 in downloadResponse starts the next queued chapter instead of
	 * opening the verse screen.
	 */
	public static boolean isAllchpaterDwn = false;
	/**
	 * Name of the chapter most recently tapped, taken from AppState.chapterNames.
	 */
	public static String downlodetitle = "";
	/**
	 * Pause-count ceiling for the interstitial ad; onPause compares CUR_AIR against it.
	 */
	public static final int MAXAIR = 10;
	public static int bookmarkSelection = 0;
	/**
	 * Starts at 7, so the ad first shows on the fourth pause (7→8, 8→9, 9→10, then 10 triggers it
	 * and resets to 1). After that, nine more pauses bring it back to 10, so an ad follows every
	 * tenth pause; being static, the count lasts for the life of the process.
	 */
	public static int CUR_AIR = 7;

	/**
	 * onSaveInstanceState fills this from the menu's state and onRestoreInstanceState reads it
	 * back, so onResume can reopen the menu after the screen is recreated; onPause clears it.
	 */
	private boolean menuWasShowing = false;
	/**
	 * Chapter-file folder on external storage, ending in a slash; the file helpers append
	 * chapterFiles[i] + ".bok" to it.
	 */
	private String HADITH_PATH = "";
	List<String> list = new ArrayList<String>();
	/**
	 * The active downloader; it is set back to null once a result arrives.
	 */
	public SyncedDownloader_my dwn = null;
	/**
	 * Saved and restored across recreation; onSaveInstanceState flags a dialog as showing only
	 * when this equals 2.
	 */
	int DilogeNo = 0;
	/**
	 * Built in PopulateList; CheckTotalDownloadChapters uses its count as the chapter count, so it
	 * is null until the first resume has been handled.
	 */
	ArrayAdapter<String> adp = null;
	/**
	 * Local target paths of the last download that was built; downloadResponse walks them.
	 */
	static String[] arrDesFiles;
	Boolean dilogWasShowing = false;
	ListView topiclist;
	SharedPreferences mPrefs;
	ProgressDialog pDialog;
	Typeface font;
	Context context;
	int selectOption;
	AlertDialog allBookmarkDilog;
	AlertDialog deleteBookmarkDilog;
	AlertDialog BuyfullversionDiloge;
	String[] bookmarkInfo;
	String[] arrBookmarks;
	String[] arrTrackLinks;
	/**
	 * dwnLoadChapter is the current position in listchpaterDownload during a download of all
	 * missing chapters.
	 */
	int dwnLoadChapter, surahDownload;
	String bookmarkStr = "";

	private StartAppAd startAppAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		windowManager = getWindowManager();

		setContentView(R.layout.activity_list);

		// The search box is shown before StartAppSearch.init runs below; the ad object is then
		// created once per activity instance.
		StartAppSearch.showSearchBox(this);

		File sdCard = Environment.getExternalStorageDirectory();
		HADITH_PATH = sdCard + "/Hadith/Urdu/sahih_bukhari_urdu/";

		StartAppSearch.init(this);
		startAppAd = new StartAppAd(this);

		// "EnableScrTimeOut" defaults to true, so the screen may sleep unless the user turned that
		// off; onResume applies the stored value.
		SharedPreferences mPrefs2 = this.getSharedPreferences("MY_SHARED_PREF",
				MODE_PRIVATE);

		AppState.screenTimeoutEnabled = mPrefs2
				.getBoolean("EnableScrTimeOut", true);

		// The menu hides after a selection and lays out 5 icons per row in portrait and 8 in
		// landscape; loadMenuItems needs mMenu to exist.
		mMenu = new CustomMenu(this, this, this.getLayoutInflater());
		mMenu.hideOnSelect = true;
		mMenu.portraitItemsPerRow = 5;
		mMenu.landscapeItemsPerRow = 8;
		loadMenuItems();

		// ReadBookmarks clears the list as well, so the list never holds duplicate copies from an
		// earlier instance.
		AppState.bookmarks.clear();
		ReadBookmarks(this);

		// Kept so the menu callback can build the empty-bookmarks dialog on this activity.
		context = this;

		topiclist = (ListView) findViewById(R.id.TopicsListSurahMain);
		TextView txtViewTitle = (TextView) findViewById(R.id.textView1);
		// The same font is applied to every list row, so it has to be loaded before the first
		// PopulateList.
		font = Typeface.createFromAsset(getAssets(), "Fonts/ARABICBOLD.TTF");
		txtViewTitle.setTextColor(Color.parseColor("#FFF6B1"));
		String Topic_Sahih_Bukhari = "صحيح البخاري";
		txtViewTitle
				.setText(ArabicFormatter.format(Topic_Sahih_Bukhari).replace(
						"\n", ""));

		txtViewTitle.setTypeface(font);

		// Width and height are raw pixels at create time; the row adapter reads the same fields to
		// size its text.
		display1 = getWindowManager().getDefaultDisplay();
		height = display1.getHeight();
		width = display1.getWidth();

		// The first matching branch wins, and each size is tested in both orientations. For
		// example, 720×1280 fails both 750/1200 tests but passes 600/1024, giving size 20. Below
		// 240×320 in both orientations no size is set, so the layout's size stays.
		if (width >= 750 && height >= 1200) {

			txtViewTitle.setTextSize(25);
		}

		else if (height >= 750 && width >= 1200) {
			txtViewTitle.setTextSize(25);
		}

		else if (width >= 600 && height >= 1024) {
			txtViewTitle.setTextSize(20);
		}

		else if (height >= 600 && width >= 1024) {
			txtViewTitle.setTextSize(20);
		}

		else if (width >= 480 && height >= 800) {
			txtViewTitle.setTextSize(15);
		}

		else if (height >= 480 && width >= 800) {
			txtViewTitle.setTextSize(15);
		}

		else if (width >= 240 && height >= 400) {
			txtViewTitle.setTextSize(13);
		}

		else if (height >= 240 && width >= 400) {
			txtViewTitle.setTextSize(13);
		}

		else if (width >= 240 && height >= 320) {
			txtViewTitle.setTextSize(12);
		}

		else if (height >= 240 && width >= 320) {
			txtViewTitle.setTextSize(12);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// what == 1 comes only from the worker thread started in onResume; the list is rebuilt
			// first and then any loading dialog is closed.
			if (msg.what == 1) {
				PopulateList();
				removeDialog(12);
				if (pDialog != null) {
					pDialog.dismiss();
				}
			}
		}
	};

	/**
	 * A new adapter is made on every call, so each resume re-renders all rows.
	 */
	public void PopulateList() {

		adp = new CustomListAdapter(this, R.layout.list_item,
				AppState.chapterNames);
		topiclist.setAdapter(adp);

		topiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// For an ArrayAdapter the row id equals the position, so chapterIndex is the
				// 0-based row; s_no holds the same row 1-based.
				AppState.chapterIndex = (int) id;
				SyncedDownloader_my.s_no = position + 1;
				downlodetitle = AppState.chapterNames[AppState.chapterIndex];

				if (position > 0) {
					File sdcard = Environment.getExternalStorageDirectory();
					File file = new File(
							sdcard
									+ "/Hadith/Urdu/sahih_bukhari_urdu/"
									+ AppState.chapterFiles[AppState.chapterIndex]
									+ ".bok");

				}

				// The verse screen starts at once; the worker thread only dismisses the spinner
				// 1.5 s later, so the spinner merely covers the transition.
				final ProgressDialog pd = ProgressDialog.show(
						Tafseer_Surah_List.this, "", "Loading...", true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
						pd.dismiss();
					}
				}).start();
				Intent intent = new Intent(Tafseer_Surah_List.this,
						Tafseer_Ayyat_list.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onPause() {
		if (mMenu.isShowing) {
			mMenu.hide();
		}

		// showAd displays the ad loaded earlier, and loadAd prepares the next one before the
		// counter restarts.
		if (CUR_AIR >= MAXAIR && startAppAd != null) {
			startAppAd.showAd();
			startAppAd.loadAd();
			CUR_AIR = 1;
		} else {
			CUR_AIR++;
		}
		super.onPause();

		menuWasShowing = false;
		activityActivFlag = true;

	}

	@Override
	protected void onDestroy() {

		// The menu is hidden before super.onDestroy so its popup is not left attached to a dead
		// window.
		if (mMenu.isShowing) {
			mMenu.hide();
		}
		super.onDestroy();

	}

	@Override
	protected void onResume() {

		// The ad object is resumed before the window flags are set and the list is rebuilt.
		if (startAppAd != null) {
			startAppAd.onResume();
		}
		super.onResume();

		System.gc();
		File sdCard = Environment.getExternalStorageDirectory();
		HADITH_PATH = sdCard + "/Hadith/Urdu/sahih_bukhari_urdu/";

		activityActivFlag = false;
		// Keep-screen-on is set or cleared on every resume, so a preference changed elsewhere
		// applies when the user returns.
		if (!AppState.screenTimeoutEnabled) {
			final Window win = getWindow();
			win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			final Window win = getWindow();
			win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// The message is handled on the main thread after onResume returns, so the list fills
		// slightly after the screen appears.
		Thread loding = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			}
		});
		loding.start();

		// Reopens the menu only when the restored state said it was open.
		if (menuWasShowing == true) {
			doMenu();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Menu toggles the custom menu and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();

			handled = true;
		}

		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Bookmarks are written before the rate dialog opens, so they are saved even if the
			// process ends while the dialog is up.
			WriteBookmarks();
			showRateDialog();
			if (mMenu.isShowing) {
				mMenu.hide();
			}
			// the rate dialog's Exit leaves the screen
			handled = true;
		}
		// Only Menu and Back are consumed; every other key goes to the default handling.
		return (handled ? handled : super.onKeyDown(keyCode, event));
	}

	/**
	 * Static, so other screens can reload the shared list with their own context. Each line of the
	 * file becomes one bookmark, in file order.
	 */
	static void ReadBookmarks(Context context) {

		try {
			// Clearing first makes repeated calls replace the list instead of appending to it.
			AppState.bookmarks.clear();
			FileInputStream in = context.openFileInput("bookmarks.vm");
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			BufferedReader buffReader = new BufferedReader(reader);

			String textBookmark = "";

			while ((textBookmark = buffReader.readLine()) != null) {
				AppState.bookmarks.add(textBookmark);

				textBookmark = "";
			}

			System.gc();

			in.close();
			buffReader.close();
			// A missing file, as on first run, leaves the list empty; any other error is
			// swallowed, which can leave only the lines read so far.
			reader.close();
		} catch (FileNotFoundException exx) {

		} catch (Exception e) {

		}

	}

	/**
	 * MODE_PRIVATE without append replaces the whole file, one bookmark per line with the platform
	 * line separator, which readLine splits on. Any error is swallowed, so a failed write is
	 * silent.
	 */
	void WriteBookmarks() {

		String eol = System.getProperty("line.separator");
		try {
			OutputStream out = openFileOutput("bookmarks.vm",
					MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(out);
			for (int i = 0; i < AppState.bookmarks.size(); i++) {
				writer.write(AppState.bookmarks.get(i) + eol);
			}

			writer.flush();
			writer.close();
			out.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Static, so any screen can show it with its own context; the only button just closes the
	 * dialog.
	 */
	public static void NoneBookMark(Context f_Context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(f_Context);
		AlertDialog noBookMark;
		builder.setTitle("Bookmarks");
		builder.setMessage("No Bookmarks made yet."
				+ "Press Bookmark Icon to bookmark it.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}

		});
		noBookMark = builder.show();
		noBookMark.show();

	}

	/**
	 * Turns each decimal digit into its Arabic-Indic form, for example 42 → "٤٢". Characters that
	 * are not digits, such as the minus sign of a negative number, are dropped, so -5 gives "٥".
	 */
	public String ArabicNumber(int num) {
		String str = Integer.toString(num);
		char[] arrNum = str.toCharArray();
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < arrNum.length; i++) {
			if (arrNum[i] == '0')
				sBuilder.append("٠");
			else if (arrNum[i] == '1')
				sBuilder.append("١");
			else if (arrNum[i] == '2')
				sBuilder.append("٢");
			else if (arrNum[i] == '3')
				sBuilder.append("٣");
			else if (arrNum[i] == '4')
				sBuilder.append("٤");
			else if (arrNum[i] == '5')
				sBuilder.append("٥");
			else if (arrNum[i] == '6')
				sBuilder.append("٦");
			else if (arrNum[i] == '7')
				sBuilder.append("٧");
			else if (arrNum[i] == '8')
				sBuilder.append("٨");
			else if (arrNum[i] == '9')
				sBuilder.append("٩");
		}
		return sBuilder.toString();
	}

	private void loadMenuItems() {

		// The ids 1 and 2 given here are the values onMenuItemSelected switches on.
		ArrayList<MenuItemData> menuItems = new ArrayList<MenuItemData>();
		MenuItemData cmi = new MenuItemData();
		cmi.caption = "About Us";
		cmi.iconResId = R.drawable.aboutforcustummenu;
		cmi.id = MENU_ITEM_1;
		menuItems.add(cmi);

		MenuItemData cmi1 = new MenuItemData();
		cmi1.caption = "Book Marks";
		cmi1.iconResId = R.drawable.bookmarkforcustummenu;
		cmi1.id = MENU_ITEM_2;
		menuItems.add(cmi1);

		MenuItemData cmi2 = new MenuItemData();

		// Items are set only while the menu is hidden; if setMenuItems throws, its message is
		// shown in an alert and the menu keeps its old items.
		if (!mMenu.isShowing) {
			try {
				mMenu.setMenuItems(menuItems);
			} catch (Exception e) {
				android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
						this);
				alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}

	}

	/**
	 * Toggles the menu, anchoring it to the htmlLinearSurah view when it opens.
	 */
	private void doMenu() {
		if (mMenu.isShowing) {
			mMenu.hide();
		} else {

			mMenu.show(findViewById(R.id.htmlLinearSurah));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Reads the keys onSaveInstanceState wrote; a flagged dialog is removed and shown again
		// through the activity's managed-dialog calls, so it is rebuilt for the new window.
		dilogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");
		menuWasShowing = savedInstanceState.getBoolean("menuWasShowing");
		DilogeNo = savedInstanceState.getInt("DilogeNo");
		if (dilogWasShowing) {
			removeDialog(DilogeNo);
			showDialog(DilogeNo);
		}
		if (dilogWasShowing) {

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The menu is hidden here so its popup does not outlive the window being torn down;
		// whether it was open is stored instead.
		super.onSaveInstanceState(outState);
		dilogWasShowing = false;
		if (DilogeNo == 2)
			dilogWasShowing = true;

		if (mMenu.isShowing) {
			mMenu.hide();
			menuWasShowing = true;
		} else {
			menuWasShowing = false;
		}

		outState.putBoolean("menuWasShowing", menuWasShowing);
		outState.putBoolean("dilogWasShowing", dilogWasShowing);
		outState.putInt("DilogeNo", DilogeNo);
	}

	@Override
	public void onMenuItemSelected(MenuItemData selection) {

		switch (selection.id) {

		case MENU_ITEM_1:
			Intent intent = new Intent(getApplicationContext(),
					AboutActivity.class);
			startActivity(intent);

			break;

		case MENU_ITEM_2:

			// An empty bookmark list gets an explanatory dialog instead of an empty bookmarks
			// screen.
			if (AppState.bookmarks.isEmpty()) {
				Tafseer_Surah_List.NoneBookMark(context);
			} else {
				Intent intent_bookmark = new Intent(this, BookMarks_List.class);
				startActivity(intent_bookmark);
			}

			break;

		default:
		}

	}

	/**
	 * Any exception, such as chapterIndex out of range for chapterFiles, is caught and reported as
	 * false.
	 */
	public boolean isDataExist() {
		boolean idDataExist = false;
		try {
			File file = new File(HADITH_PATH
					+ AppState.chapterFiles[AppState.chapterIndex]
					+ ".bok");

			if (file.exists()) {
				idDataExist = true;

			}

		} catch (Exception e) {
		}

		return idDataExist;
	}

	/**
	 * Unlike isDataExist, this does not catch errors, so an out-of-range chapter throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean isDataFileExist(int chapter) {
		File file = new File(HADITH_PATH
				+ AppState.chapterFiles[chapter] + ".bok");
		return file.exists();
	}

	private void CheckDownloadChapter() {
		// The shared queue is cleared first, so it holds at most one entry afterwards.
		listchpaterDownload.clear();
		int chapter = AppState.chapterIndex;
		if (!isDataFileExist(chapter)) {
			listchpaterDownload.add(0);
		}

	}

	private void CheckTotalDownloadChapters() {

		// Appends without clearing, queueing every index from 0 to count-1 whose file is missing;
		// adp must already be built.
		for (int chapter = 0; chapter < adp.getCount(); chapter++) {
			if (!isDataFileExist(chapter))
				listchpaterDownload.add(chapter);

		}
	}

	private void MakeDownloadAllchapterLink() {

		String strDes = HADITH_PATH;

		String strDownloadLink = "http://library.example/QuranDataNew/Hadith/Sahih_Buhari_Sharief_Urdu/";
		String strTrackLinks = "";
		String strDesLinks = "";
		// The chapter to fetch is the queue entry at dwnLoadChapter, so the queue and the position
		// must be set before this call.
		int dwnchpter = listchpaterDownload.get(dwnLoadChapter);

		StringBuffer stbuf = new StringBuffer(""
				+ AppState.chapterFiles[dwnchpter]);
		stbuf.append(".bok");
		String audFileName = strDes + stbuf.toString();
		File myfile = new File(audFileName);
		// When the file already exists, both link strings stay empty; "".split(",") then yields
		// one empty string, and that is still passed to the downloader.
		if (!myfile.exists()) {
			if (strTrackLinks != "") {
				strTrackLinks += ",";

				strDesLinks += ",";

			}

			strTrackLinks += strDownloadLink + stbuf.toString();

			strDesLinks += audFileName;

		}

		String[] arrTrackLinks = strTrackLinks.split(",");
		arrDesFiles = strDesLinks.split(",");

		// If the folder cannot be created, an error dialog is shown, but the download below is
		// still started.
		File f = new File(strDes);
		if (!f.exists()) {
			if (!f.mkdirs()) {
				{
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setTitle("Directory Making Error");
					dialog.setMessage("Check your SD card properly inserted?");
					dialog.setButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					dialog.show();

				}
			}
		}

		strDes = strDes;
		// This activity is passed to the downloader and implements DownloadCallback; the result
		// arrives later in downloadResponse.
		dwn = new SyncedDownloader_my(this, strDes, "Downloading Chapter Text: "
				+ AppState.chapterFiles[dwnchpter]);

		dwn.downloadfiles(arrTrackLinks);

	}

	/**
	 * Same path building as MakeDownloadAllchapterLink, but for AppState.chapterIndex instead of a
	 * queue entry.
	 */
	private void MakeDownloadChapterLink() {

		String strDes = HADITH_PATH;

		String strDownloadLink = "http://library.example/QuranDataNew/Hadith/Sahih_Buhari_Sharief_Urdu/";
		String strTrackLinks = "";
		String strDesLinks = "";

		StringBuffer stbuf = new StringBuffer(""
				+ AppState.chapterFiles[AppState.chapterIndex]);
		stbuf.append(".bok");
		String audFileName = strDes + stbuf.toString();
		File myfile = new File(audFileName);
		if (!myfile.exists()) {
			if (strTrackLinks != "") {
				strTrackLinks += ",";

				strDesLinks += ",";

			}

			strTrackLinks += strDownloadLink + stbuf.toString();

			strDesLinks += audFileName;

		}

		String[] arrTrackLinks = strTrackLinks.split(",");
		arrDesFiles = strDesLinks.split(",");

		File f = new File(strDes + "/");
		if (!f.exists()) {
			if (!f.mkdirs()) {
				{
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setTitle("Directory Making Error");
					dialog.setMessage("Check your SD card properly inserted?");
					dialog.setButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					dialog.show();
				}
			}
		}

		// Spaces in the folder path are replaced with '+' before the path is given to the
		// downloader.
		strDes = strDes.replace(" ", "+");

		dwn = new SyncedDownloader_my(this, strDes,
				"Downloading Audio Surah:  Part");

		dwn.downloadfiles(arrTrackLinks);

	}

	@Override
	public void downloadResponse(int response) {

		Log.d("downloadResponse", "true");

		// The result codes come from SyncedDownloader_my. Code 2 refreshes the rows and then
		// either continues the queue or opens the verse screen. Code 4 adds a network-error toast.
		// Code 3 only drops the downloader. Code 0 opens the verse screen.
		if (response == 2) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			int str = dialog.getVolumeControlStream();

			for (int i = 0; i < arrDesFiles.length; i++) {
				File from = new File(arrDesFiles[i]);
				File to = new File(arrDesFiles[i]);

				if (!from.renameTo(to)) {
					Toast.makeText(
							getApplicationContext(),
							"Error in renaming file",
							Toast.LENGTH_LONG).show();
				}

			}

			// Setting the same adapter again makes the list redraw its rows.
			topiclist.setAdapter(adp);
			// In queue mode the position advances and the next download starts at once; returning
			// early skips the verse screen until the queue run ends.
			if (isAllchpaterDwn && dwnLoadChapter < listchpaterDownload.size()) {
				dwnLoadChapter += 1;
				MakeDownloadAllchapterLink();
				dwn = null;
				return;
			}
			isAllchpaterDwn = false;
			dwn = null;

			final ProgressDialog pd = ProgressDialog.show(
					Tafseer_Surah_List.this, "", "Loading...", true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					pd.dismiss();
				}
			}).start();
			Intent intent = new Intent(Tafseer_Surah_List.this,
					Tafseer_Ayyat_list.class);
			startActivity(intent);

		}

		else if (response == 4) {
			for (int i = 0; i < arrDesFiles.length; i++) {
				File f = new File(arrDesFiles[i]);
				if (f.exists()) {
					File from = new File(arrDesFiles[i]);
					File to = new File(arrDesFiles[i]);

					if (!from.renameTo(to)) {
						Toast.makeText(
								getApplicationContext(),
								"Error in renaming file",
								Toast.LENGTH_LONG).show();
					}
				}
			}
			dwn = null;
			Toast.makeText(this, "Error in Network Connection",
					Toast.LENGTH_LONG).show();
		}

		else if (response == 3) {
			for (int i = 0; i < arrDesFiles.length; i++) {
				File f = new File(arrDesFiles[i]);
				if (f.exists()) {
					File from = new File(arrDesFiles[i]);
					File to = new File(arrDesFiles[i]);

					if (!from.renameTo(to)) {
						Toast.makeText(
								getApplicationContext(),
								"Error in renaming file",
								Toast.LENGTH_LONG).show();
					}
				}
			}
			dwn = null;
		}

		else if (response == 0) {

			// Same spinner-then-open sequence as a row tap, with a 2 s spinner.
			final ProgressDialog pd = ProgressDialog.show(
					Tafseer_Surah_List.this, "", "Loading...", true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					pd.dismiss();
				}
			}).start();
			Intent intent = new Intent(Tafseer_Surah_List.this,
					Tafseer_Ayyat_list.class);
			startActivity(intent);
		}
	}

	/**
	 * Renders a chapter row: a zero-padded number, a name trimmed to the text after its first dot,
	 * and an icon.
	 */
	class CustomListAdapter extends ArrayAdapter<String> {

		CustomListAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);

		}

		View.OnClickListener mObjKItemClickListner = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused; the id 1000 +
			// position is unique per row.
			View RowItem = getLayoutInflater().inflate(R.layout.list_item, parent,
					false);
			RowItem.setId(1000 + position);
			TextView txV = (TextView) RowItem
					.findViewById(R.id.ListItemText);
			TextView txV1 = (TextView) RowItem
					.findViewById(R.id.ListItemNumber);
			// Pads to three digits: position 6 shows "007", 41 shows "042", and 122 shows "123".
			if (position + 1 < 10) {
				txV1.setText("00" + (position + 1));
			}
			else if (position + 1 < 100) {
				txV1.setText("0" + (position + 1));
				
			}
			else {
				txV1.setText("" + (position + 1));
			}
			
			 // Same size ladder as the title in onCreate; the number text stays at 20 on the two
			 // largest screen classes while the name grows to 25.
			 if (width >= 750 && height >= 1200) {
					
					txV.setTextSize(25);
					txV1.setTextSize(20);
				}

				else if (height >= 750 && width >= 1200) {
					txV.setTextSize(25);
					txV1.setTextSize(20);
				}

				else if (width >= 600 && height >= 1024) {
					txV.setTextSize(20);
					txV1.setTextSize(20);
				}

				else if (height >= 600 && width >= 1024) {
					txV.setTextSize(20);
					txV1.setTextSize(20);
				}

				else if (width >= 480 && height >= 800) {
					txV.setTextSize(15);
					txV1.setTextSize(15);
				}

				else if (height >= 480 && width >= 800) {
					txV.setTextSize(15);
					txV1.setTextSize(15);
				}

				else if (width >= 240 && height >= 400) {
					txV.setTextSize(13);
					txV1.setTextSize(13);
				}

				else if (height >= 240 && width >= 400) {
					txV.setTextSize(13);
					txV1.setTextSize(13);
				}

				else if (width >= 240 && height >= 320) {
					txV.setTextSize(12);
					txV1.setTextSize(12);
				}

				else if (height >= 240 && width >= 320) {
					txV.setTextSize(12);
					txV1.setTextSize(12);
				}
			
			
			
			ImageView imgV = (ImageView) RowItem
					.findViewById(R.id.ListItemImg);
			txV.setTextColor(Color.parseColor("#7B3E14"));
			txV1.setTextColor(Color.parseColor("#7B3E14"));

			// Trim runs before the split, so "12. Name" becomes " Name" with its leading space. A
			// name with no dot makes index [1] throw ArrayIndexOutOfBoundsException.
			txV.setText(AppState.chapterNames[position].trim().split("\\.")[1]);
			// Right gravity aligns the right-to-left text to the row's right edge.
			txV.setGravity(Gravity.RIGHT);

			txV.setTypeface(font);

			if (position <= 0) {
				imgV.setImageResource(R.drawable.book_close_marked_icon);

			} else {
				File sdcard = Environment.getExternalStorageDirectory();
				File file = new File(
						sdcard
								+ "/Hadith/Urdu/sahih_bukhari_urdu/"
								+ AppState.chapterFiles[position]
								+ ".bok");

				if (!file.exists()) {
					imgV.setImageResource(R.drawable.book_close_marked_icon);
				} else {
					imgV.setImageResource(R.drawable.book_close_marked_icon);

				}
			}

			return RowItem;

		}
	}

	/**
	 * Returning false leaves platform menu items unhandled; selections from the custom menu arrive
	 * through onMenuItemSelected.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	/******************* Rate Dialog ***********************************/
	public void showRateDialog() {
		// The dialog is built in code: a scrolling column holding the message, a rate button and
		// an exit button.
		final Dialog dialog = new Dialog(this);
		// requestFeature must run before setContentView below; with no title bar, the setTitle
		// text is not displayed.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		String APP_TITLE = (getResources().getString(R.string.app_name))
				.toString();
		dialog.setTitle("Rate '" + APP_TITLE + "'");
		dialog.setCancelable(true);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this);
		sv.setBackgroundColor(Color.parseColor("#321405"));

		TextView tv = new TextView(this);
		tv.setText("If you like\"" + APP_TITLE
				+ "\" app, please take a moment to rate it. Thanks for your support!");
		tv.setWidth(320);
		tv.setPadding(4, 0, 4, 10);
		tv.setTextSize(15);
		ll.addView(tv);

		ImageView iv = new ImageView(this);

		int id = new Random().nextInt(5);

		Button b2 = new Button(this);
		b2.setText("Rate '" + APP_TITLE + "'");
		// Tries the store app's market: link first, then the web store page; if neither can be
		// opened, a toast says so, and the dialog closes in every case.
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);

					intent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(intent);
				} catch (Exception e) {

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);

						intent.setData(Uri
								.parse("https://market.android.com/details?id="
										+ getPackageName()));
						startActivity(intent);
					} catch (Exception e1) {
						Toast.makeText(getApplicationContext(),
								"No Application Found to open link",
								Toast.LENGTH_SHORT).show();

					}
				}
				dialog.dismiss();
			}
		});
		ll.addView(b2);

		Button b3 = new Button(this);
		b3.setText("Exit");
		// Exit is the only way this screen finishes from Back, since onKeyDown consumes that key;
		// an ad may be shown just before finish.
		b3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (startAppAd != null) {
					startAppAd.showAd();
				}

				finish();
			}
		});
		ll.addView(b3);

		// The column is wrapped in a ScrollView so the buttons stay reachable on short screens.
		sv.addView(ll);

		dialog.setContentView(sv);
		dialog.show();
	}

	/**
	 * Display size fields set once in onCreate and read by both the title sizing and the row
	 * adapter.
	 */
	WindowManager windowManager;
	Display display;
	Display display1;
	int height;
	int width;

}
