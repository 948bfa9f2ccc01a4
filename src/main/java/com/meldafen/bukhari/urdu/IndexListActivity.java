/*
 * Displays the numbered chapter index of a hadith book, with a native ad strip, a custom menu
 * (About, Bookmarks) and a bookmark prompt. onCreate reads the screen size, fonts, preferences and
 * bookmarks, and builds the menu. onResume then builds the list on the main thread through
 * uiHandler, after a worker thread posts message 1. The shared AppState supplies chapterNames and
 * bookmarks. BACK writes the bookmarks to a private file and needs two presses within two seconds
 * to exit.
 */
package com.meldafen.bukhari.urdu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import arabic.ArabicFormatter;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import app.hadith.AppState;
import app.hadith.EmptyResultFunction;
import app.hadith.IndexItemClickListener;
import app.hadith.MainActivity;

import ads.AdCallback;
import ads.AdLoadListener;
import ads.GlobalLayoutAdLoader;
import app.ads.NativeAdHelper;

import menu.MenuItemData;
import menu.CustomMenu;

import dialogs.BookmarkDialog;
import consent.ActivityBinding;

public class IndexListActivity extends MainActivity implements MenuItem.OnMenuItemClickListener, CustomMenu.CustomMenuListener {

	/**
	 * Only reset to false and saved in state here; it never changes what is shown.
	 */
	public Boolean dialogWasShowing;
	/**
	 * Cleared in onPause and set from customMenu.isShowing in onSaveInstanceState. onResume
	 * reopens the menu only when state was saved with the menu open after the last pause.
	 */
	public boolean menuWasShowing;
	/**
	 * Display size in pixels, read in onCreate; both the title and each list row pick a text size
	 * from it.
	 */
	public int screenWidth, screenHeight;
	public TextView loadingAdText;
	/**
	 * True during the two-second window after the first BACK press.
	 */
	public boolean exitPending;
	public ConstraintLayout nativeContainer;
	public FrameLayout adMobContainer;

	public Context appContext;
	public ListView topicsList;

	public CustomMenu customMenu;
	public Typeface arabicTypeface;
	/**
	 * Shared by every instance. onPause cycles it through 1 to 6: from the start value 4 it goes
	 * 5, 6, 1, 2 and on.
	 */
	public static int pauseCounter = 4;
	static ArrayList<String> listItemNameArray = new ArrayList<>();

	/**
	 * Loads a native ad into nativeContainer when online and hides the container otherwise.
	 * adHeight -1 waits for layout to measure the container. A height below 49 hides the container
	 * and reports failure to the callback. Any other height loads at that size, so onCreate's 60
	 * loads directly.
	 */
	public final void loadAds(int adHeight) {
		if (isNetworkAvailable(this)) {
			nativeContainer.setVisibility(View.VISIBLE);
			NativeAdHelper adHelper = new NativeAdHelper(this);
			String adUnitId = getResources().getString(R.string.home_native);
			// Ad type 0 hides the container, types 1 and 3 load a native ad
			int adType = 1;
			if (adType == 0) {
				nativeContainer.setVisibility(View.GONE);
			} else if (adType == 1 || adType == 3) {
				AdCallback callback = new AdCallback(EmptyResultFunction.instance);
				// -1 means the height is not known yet, so loading is deferred to a global layout
				// listener.
				if (adHeight == -1) {
					nativeContainer.getViewTreeObserver()
							.addOnGlobalLayoutListener(new GlobalLayoutAdLoader(nativeContainer, adHelper, callback, adMobContainer, adUnitId, "", 1, ""));
				} else if (adHeight < 49) {
					nativeContainer.setVisibility(View.GONE);
					callback.onAdFailed();
				} else {
					adHelper.loadNativeAd(nativeContainer, adMobContainer, adHeight, adUnitId, "", new AdLoadListener(callback));
				}
			}
		} else {
			nativeContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMenuItemSelected(MenuItemData item) {
		Intent intent;
		switch (item.id) {
			case 1:
				logEvent("1_menu_item_about_activity_index_list_activity");
				intent = new Intent(getApplicationContext(), AboutActivity.class);
				break;
			case 2:
				logEvent("2_menu_item_about_activity_index_list_activity");
				// With no bookmarks a dialog is shown instead of an empty list, and no activity
				// starts.
				if (AppState.bookmarks.isEmpty()) {
					showNoBookmarksDialog(appContext);
					return;
				}
				intent = new Intent(this, BookMarksListActivity.class);
				break;
			default:
				return;
		}
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// The first press arms exitPending and shows a toast; only a press while armed finishes.
		if (exitPending) {
			finish();
		} else {
			exitPending = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			// A second BACK within 2000 ms finishes. After that the next press shows the toast
			// again.
			new Handler(Looper.getMainLooper()).postDelayed(() -> exitPending = false, 2000);
		}
	}

	public IndexListActivity() {
		dialogWasShowing = false;
		menuWasShowing = false;
	}

	/**
	 * Bound to the looper of the thread that builds the activity. It receives message 1 from
	 * onResume's worker thread and installs a fresh adapter and click listener on each resume. It
	 * then removes managed dialog 12.
	 */
	public Handler uiHandler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message inMessage) {
			super.handleMessage(inMessage);
			if (inMessage.what == 1) {
				IndexAdapter adapter = new IndexAdapter(IndexListActivity.this, R.layout.list_item, AppState.chapterNames);
				topicsList.setAdapter(adapter);
				topicsList.setOnItemClickListener(new IndexItemClickListener(IndexListActivity.this));
				IndexListActivity.this.removeDialog(12);
			}
		}
	};

	@SuppressLint({"SetTextI18n", "RtlHardcoded", "ViewHolder"})
	public class IndexAdapter extends ArrayAdapter<String> {
		public IndexAdapter(Context context, int list_item, String[] topics) {
			super(context, list_item, topics);
		}

		@SuppressLint({"SetTextI18n", "RtlHardcoded"})
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused. Each row gets the
			// id position + 1000.
			View inflaterView = getLayoutInflater().inflate(R.layout.list_item, parent, false);
			inflaterView.setId(position + 1000);
			TextView listItemTextView = inflaterView.findViewById(R.id.ListItemText);
			TextView listItemNumTextView = inflaterView.findViewById(R.id.ListItemNumber);


			// Pads the 1-based number to three digits: position 0 gives "001", 9 gives "010", 99
			// gives "100".
			listItemNumTextView.setText((position + 1 < 10 ? "00" : position + 1 < 100 ? "0" : "") + (position + 1));
			// Tiers match the screen in either orientation, largest first. For 720x1280, tier one
			// fails (720 < 750, and 720 < 1200), and tier two matches with sizes 20/20. Below
			// 240x320 the layout's sizes stay.
			if (screenWidth >= 750 && screenHeight >= 1200 || screenHeight >= 750 && screenWidth >= 1200) {
				listItemTextView.setTextSize(25);
				listItemNumTextView.setTextSize(20);
			} else if (screenWidth >= 600 && screenHeight >= 1024 || screenHeight >= 600 && screenWidth >= 1024) {
				listItemTextView.setTextSize(20);
				listItemNumTextView.setTextSize(20);
			} else if (screenWidth >= 480 && screenHeight >= 800 || screenHeight >= 480 && screenWidth >= 800) {
				listItemTextView.setTextSize(15);
				listItemNumTextView.setTextSize(15);
			} else if (screenWidth >= 240 && screenHeight >= 400 || screenHeight >= 240 && screenWidth >= 400) {
				listItemTextView.setTextSize(13);
				listItemNumTextView.setTextSize(13);
			} else if (screenWidth >= 240 && screenHeight >= 320 || screenHeight >= 240 && screenWidth >= 320) {
				listItemTextView.setTextSize(12);
				listItemNumTextView.setTextSize(12);
			}
			ImageView bookImageView = inflaterView.findViewById(R.id.ListItemImg);
			listItemTextView.setTextColor(Color.parseColor("#7B3E14"));
			listItemNumTextView.setTextColor(Color.parseColor("#7B3E14"));

			String listItemText = AppState.chapterNames[position];
			listItemText = listItemText.trim();
			// Each name must contain a period, or indexing [1] throws; text after a second period
			// is dropped. "12. Title" shows " Title", with its leading space kept.
			String topicNameUrdu = listItemText.split("\\.")[1];
			listItemTextView.setText(topicNameUrdu);
			listItemTextView.setGravity(Gravity.RIGHT);
			listItemTextView.setTypeface(arabicTypeface);
			bookImageView.setImageResource(R.drawable.book_close_marked_icon);
			return inflaterView;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Captured here and used at the end of onCreate to read the display metrics.
		WindowManager windowManager = getWindowManager();
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
		loadingAdText = findViewById(R.id.loading_ad);
		nativeContainer = findViewById(R.id.native_container);
		adMobContainer = findViewById(R.id.admob_native_container);
		// On API 33 and above, requests the notification permission when it is not granted yet.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			permissionLauncher.launch(new String[]{Manifest.permission.POST_NOTIFICATIONS});
		}
		if (isNetworkAvailable(this)) {
			nativeContainer.setVisibility(View.VISIBLE);
			adjustLoadingHeight();
			loadAds(60);
		}

		limitFontScale(getResources().getConfiguration());
		logEvent("index_list_activity_onCreate");

		Tafseer_Surah_List.ReadBookmarks(this);
        // Shown only when bookmarks exist. Window attributes are changed after show(): centred,
        // the blur flag bit cleared, full width and wrapped height.
        if (AppState.bookmarks.size() > 0) {
		Dialog dialog = new BookmarkDialog(this);
            dialog.show();
            Window window = dialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.CENTER;
			wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			window.setAttributes(wlp);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		// A missing key defaults to timeout enabled. onResume keeps the screen on only when this
		// is false.
		SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		AppState.screenTimeoutEnabled = prefs.getBoolean("EnableScrTimeOut", true);
		// Items hide the menu once chosen; icons per row are 5 in portrait and 8 in landscape.
		customMenu = new CustomMenu(this, this, getLayoutInflater());
		customMenu.hideOnSelect = true;
		customMenu.portraitItemsPerRow = 5;
		customMenu.landscapeItemsPerRow = 8;

		// Create menu items
		ArrayList<MenuItemData> menuItems = new ArrayList<>();
		MenuItemData infoItem = new MenuItemData();
		infoItem.caption = "About Us";
		infoItem.iconResId = R.drawable.aboutforcustummenu;
		infoItem.id = 1;
		menuItems.add(infoItem);

		// Book Marks Item
		MenuItemData bookmarksItem = new MenuItemData();
		bookmarksItem.caption = "Book Marks";
		bookmarksItem.iconResId = R.drawable.bookmarkforcustummenu;
		bookmarksItem.id = 2;
		menuItems.add(bookmarksItem);

		// Set menu items if not already showing
		if (!customMenu.isShowing) {
			try {
				customMenu.setMenuItems(menuItems);
			} catch (Exception ex) {
				AlertDialog alert = new AlertDialog.Builder(IndexListActivity.this).create();
				alert.setTitle("Egads!");
				alert.setMessage(ex.getMessage());
				alert.show();
			}
		}
		// onMenuItemSelected uses this as the context for the empty-bookmarks dialog.
		appContext = this;

		topicsList = (ListView) findViewById(R.id.TopicsListSurahMain);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		// Set before onResume creates the adapter, which reads this field for every row.
		arabicTypeface = Typeface.createFromAsset(getAssets(), "Fonts/ARABICBOLD.TTF");
		textView1.setTextColor(Color.parseColor("#FFF6B1"));
		// Line breaks in the formatter's output are removed so the title stays on one line.
		String titleUrdu = ArabicFormatter.format("صحيح البخاري").replace("\n", "");
		textView1.setText(titleUrdu);
		textView1.setTypeface(arabicTypeface);

		// Opens the bookmarks list directly, without the empty check that the menu item makes.
		textView1.setOnClickListener(v -> {
			logEvent("btntxtViewTitle_index_list_activity");
            startActivity(new Intent(IndexListActivity.this,
                    BookMarksListActivity.class));
		});
		DisplayMetrics outMetrics = new DisplayMetrics ();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
		screenWidth = outMetrics.widthPixels;

		// Same size tiers as the list rows, applied to the title only.
		if ((screenWidth >= 750 && screenHeight >= 1200)||(screenHeight >= 750 && screenWidth >= 1200)) {
			textView1.setTextSize(25);
		} else if ((screenWidth >= 600 && screenHeight >= 1024)||(screenHeight >= 600 && screenWidth >= 1024)) {
			textView1.setTextSize(20);
		} else if ((screenWidth >= 480 && screenHeight >= 800)||(screenHeight >= 480 && screenWidth >= 800)) {
			textView1.setTextSize(15);
		} else if ((screenWidth >= 240 && screenHeight >= 400)||(screenHeight >= 240 && screenWidth >= 400)) {
			textView1.setTextSize(13);
		} else if ((screenWidth >= 240 && screenHeight >= 320)||(screenHeight >= 240 && screenWidth >= 320)) {
			textView1.setTextSize(12);
		}

	}

	/**
	 * MENU opens the custom menu under htmlLinearSurah and consumes the key. BACK first writes
	 * AppState.bookmarks, one per line, over bookmarks.vm. It then passes on, so onBackPressed
	 * still runs its double-press check. A write failure is only printed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (!customMenu.isShowing) {
				customMenu.show(findViewById(R.id.htmlLinearSurah));
			}
			return true;
        }
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			String lineSep = System.getProperty("line.separator");
			try {
				FileOutputStream fos = openFileOutput("bookmarks.vm", MODE_PRIVATE);
				OutputStreamWriter out = new OutputStreamWriter(fos);
				for (int iCnt = 0; iCnt < AppState.bookmarks.size(); iCnt++) {
					out.write((AppState.bookmarks.get(iCnt) + lineSep));
				}
				out.flush();
				out.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
            return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Static so it can be called with any Context; OK just dismisses.
	 */
	public static void showNoBookmarksDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Bookmarks");
		builder.setMessage("No Bookmarks made yet.Press Bookmark Icon to bookmark it.");
		builder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());

		AlertDialog dialog = builder.show();
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		logEvent("index_list_activity_onResume");
		System.gc();
		// Keep-screen-on follows the preference read in onCreate: set when timeout is disabled,
		// cleared otherwise.
		if (!AppState.screenTimeoutEnabled) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// The adapter is built when uiHandler handles this message on its own thread, not on the
		// worker.
		new Thread(() -> {
            Message msg = new Message();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }).start();
		// Reopens the menu only if it was saved as showing and is not already open.
		if (menuWasShowing && !customMenu.isShowing) {
			customMenu.show(findViewById(R.id.htmlLinearSurah));
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The package name is used as the topic passed to the task.
		String topic = getApplicationContext().getPackageName();
		// Runs the push topic subscription on a blocking coroutine driven by this thread's event
		// loop. An interrupt cancels the coroutine and is rethrown out of onPostCreate, as is a
		// failure of the task.
		ActivityBinding consentTask = new ActivityBinding(this, topic);
		try {
			BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, consentTask);
		} catch (InterruptedException interrupted) {
			throw rethrow(interrupted);
		}
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


	/**
	 * Gives the loading text the fixed _102sdp height before ads load.
	 */
	public final void adjustLoadingHeight() {
		ViewGroup.LayoutParams params = loadingAdText.getLayoutParams();
		params.height = getResources().getDimensionPixelSize(R.dimen._102sdp); // Fixed height
		loadingAdText.setLayoutParams(params);
	}
	  @Override
      public void onPause() {
        if (pauseCounter >= 6) {
            pauseCounter = 1;
        } else {
            pauseCounter++;
        }
		super.onPause();
		menuWasShowing = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		dialogWasShowing = false;
		menuWasShowing = customMenu.isShowing;

		outState.putBoolean("menuWasShowing", menuWasShowing);
		outState.putBoolean("dilogWasShowing", dialogWasShowing);
		outState.putInt("DilogeNo", 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}
}
