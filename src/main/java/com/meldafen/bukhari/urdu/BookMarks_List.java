/*
 * Shows the bookmarks held in AppState.bookmarks as a sorted list, and lets the user open one or
 * delete it. Each onResume sends a message from a short background thread to the handler, which
 * rebuilds the sorted array and its adapter on the UI thread. Every entry is a colon-separated
 * string read as book, chapter, hadith and, at index 3, a display name. Tapping a row writes the
 * target into AppState and starts DisplayDataActivity. Tapping a row's delete icon records its
 * position and shows a confirmation dialog whose Yes removes matching entries and rebuilds the
 * list.
 */
package com.meldafen.bukhari.urdu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import arabic.ArabicFormatter;

import app.hadith.AppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMarks_List  extends Activity {

	ListView bookmarks_list;
	TextView txtViewTitle;
	/**
	 * arrBookmarks is the sorted copy that row taps, the adapter and the delete dialog all index
	 * into; arrBMInfo is scratch space for the row being drawn.
	 */
	String[] arrBookmarks,arrBMInfo;
	ProgressDialog pDialog;
	String bookmarkStr = "";
	String[] bookmarkInfo ;
	String[] bookmarktitle ;
	int book = 0 ;

	/**
	 * Dialog id passed to showDialog and removeDialog, and matched in onCreateDialog.
	 */
	public static final int DELETE_BOOKMARKE = 4;
	public static final int DIALOG_BOOKMARKS_ALL = 2 ;
	AlertDialog deleteBookmarkDilog, allBookmarkDilog ;
	public static int bookmarkSelection = 0 ;
	List<String> list = new ArrayList<String>();
	/**
	 * Pixel size of the default display, read in onCreate and reused by getView to pick row text
	 * sizes.
	 */
	int width =0 , height =0 ;
	Typeface font;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmarks_list);

		txtViewTitle = (TextView)findViewById(R.id.bookmarks_title);
		bookmarks_list = (ListView)findViewById(R.id.bookmarks_list);

		// The bold Arabic font is loaded once here and is applied only to the title.
		font = Typeface.createFromAsset(getAssets(), "Fonts/ARABICBOLD.TTF");

		/** Set Title for screen * */
		txtViewTitle.setText(ArabicFormatter.format("\u0635\u062d\u064a\u062d \u0627\u0644\u0628\u062e\u0627\u0631\u064a").replace("\n", ""));
		txtViewTitle.setTypeface(font);
		Display display = getWindowManager().getDefaultDisplay();

		height = display.getHeight();
		width = display.getWidth();

		// Each tier accepts either orientation, and the first tier met wins; a 720x1280 screen
		// fails 750x1200 both ways, passes 600x1024, and gets size 20. Below 240x320 either way,
		// the layout's own size is kept.
		if (width >= 750 && height >= 1200) {
			txtViewTitle.setTextSize(25);
		} else if (height >= 750 && width >= 1200) {
			txtViewTitle.setTextSize(25);
		} else

		if (width >= 600 && height >= 1024) {
			txtViewTitle.setTextSize(20);
		} else if (height >= 600 && width >= 1024) {
			txtViewTitle.setTextSize(20);
		} else

		if (width >= 480 && height >= 800) {
			txtViewTitle.setTextSize(15);
		} else if (height >= 480 && width >= 800) {
			txtViewTitle.setTextSize(15);
		} else

		if (width >= 240 && height >= 400) {
			txtViewTitle.setTextSize(13);
		} else if (height >= 240 && width >= 400) {
			txtViewTitle.setTextSize(13);
		} else

		if (width >= 240 && height >= 320) {
			txtViewTitle.setTextSize(12);
		} else if (height >= 240 && width >= 320) {
			txtViewTitle.setTextSize(12);
		}

		/** Goto bookmark's Hadith * */
		bookmarks_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position indexes the sorted copy in arrBookmarks, not
				// AppState.bookmarks. An entry that is already colon-separated passes
				// through these replacements unchanged.
				bookmarkStr = arrBookmarks[position];
				bookmarkStr = bookmarkStr.replace(",", ":");
				bookmarkStr = bookmarkStr.replace(" Chapter ","");
				bookmarkStr = bookmarkStr.replace(" Hadith ","");
				GotoBookmark(bookmarkStr);
			}
		});
	}

	/**
	 * Add all bookmarks in array list
	 * 
	 */
	public void papulateList() {
		// Arrays.sort uses plain string order, so "10:..." sorts before "2:...". List positions
		// and AppState.whichBookMarkIndexRemove both refer to this sorted copy.
		arrBookmarks = AppState.bookmarks.toArray(new String[0]);
		Arrays.sort(arrBookmarks);

		BookmarkCustomAdapter bookmarkAdapter = new BookmarkCustomAdapter(
				arrBookmarks);
		bookmarks_list.setAdapter(bookmarkAdapter);
	}


	@Override
	/** Fill the list through the handler * */
	protected void onResume() {
		super.onResume();

		// The thread only posts message 1, so the list is rebuilt on every resume and reflects
		// bookmarks added or removed while this screen was away.
		final Thread loding = new Thread(new Runnable() {

			@Override
			public void run() {

				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			}
		});
		loding.start();
	}

	/**
	 * Created without a Looper while the activity is constructed, so it binds to the UI thread and
	 * may touch views.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {

				papulateList();
				// removeDialog discards any cached progress dialog so a later showDialog(1) builds
				// a new one.
				removeDialog(1);
				if (pDialog != null) {
					pDialog.dismiss();
				}
			}

		}

	};


	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 builds the progress dialog and DELETE_BOOKMARKE builds the confirmation; any other
		// id goes to the superclass.
		switch (id) {
		case 1:

			try {
				pDialog = new ProgressDialog(BookMarks_List.this);
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(true);

				return pDialog;
			} catch (Exception e) {
				e.printStackTrace();

			}
			
			break;

		// The message reads AppState.whichBookMarkIndexRemove, which the row's delete icon sets just
		// before this dialog is built.
		case DELETE_BOOKMARKE:

			try {
				AlertDialog.Builder dialog = new AlertDialog.Builder(BookMarks_List.this);

				dialog.setTitle("Delete Bookmark");
				// The message shows the raw text of the sorted entry, colons included.
				dialog.setMessage("Do you want to delete "
						+ arrBookmarks[AppState.whichBookMarkIndexRemove] + " Bookmark?");

				dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// Entries are matched by their fields rather than removed by position,
						// because the position refers to the sorted copy. An entry is removed when
						// its book, chapter and hadith equal those of the selected entry.
						String[] arrDeletBookmrk = arrBookmarks[AppState.whichBookMarkIndexRemove].replace(",", ":").replace(" Chapter ","")
								.replace(" Hadith ","").split(":");

						String[] arrBookmark ;
						// Each entry is split and compared field by field, so every entry with the
						// same three numbers is a candidate for removal.
						for(int i =0;i<AppState.bookmarks.size();i++){

							arrBookmark = AppState.bookmarks.get(i).split(":");

							// Fields are compared as integers, so "05" matches "5"; a field that
							// is not an integer throws NumberFormatException from this click
							// handler, which the surrounding try does not cover because it runs
							// later.
							if((Integer.parseInt(arrBookmark[0]) == Integer.parseInt(arrDeletBookmrk[0]) )&&
									(Integer.parseInt(arrBookmark[1]) == Integer.parseInt(arrDeletBookmrk[1]) && 
									(Integer.parseInt(arrBookmark[2]) == Integer.parseInt(arrDeletBookmrk[2])))){

								AppState.bookmarks.remove(i);
							}
						}

						/** Refresh the list * */
						papulateList();

					}
				});

				dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});

				// show() displays the dialog, and the same instance is returned as the managed
				// dialog for this id.
				deleteBookmarkDilog = dialog.show();
				return deleteBookmarkDilog;

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		// Reached for an unknown id or after a builder threw, in which case the superclass's
		// result is returned.
		return super.onCreateDialog(id);
	}

	/** Bookmark list's custom_Adapter . * */
	public class BookmarkCustomAdapter extends BaseAdapter {

		String[] bmdetail;
		
		/**
		 * Holds the array passed in; papulateList builds a new array and a new adapter on each
		 * refresh instead of changing this one.
		 */
		public BookmarkCustomAdapter(String[] Bookmarks) {
			bmdetail = Bookmarks;
		}

		@Override
		public int getCount() {
			return bmdetail.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bookmark string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			View row = getLayoutInflater().inflate(R.layout.custom_list_bookmarks, parent, false);


			TextView txtName = (TextView) row.findViewById(R.id.bookMarkName);
			TextView txtDetail = (TextView) row.findViewById(R.id.bookMarkDetail);
			ImageView imageDelete = (ImageView) row.findViewById(R.id.deleteIcon);


			imageDelete.setImageResource(R.drawable.delete_bookmark_selector);
			

			// An entry needs at least four fields. "2:15:3:Title" shows "Title" as the name and
			// "Sahih Bukhari , Chapter 15, Hadith 3" as the detail. With fewer fields, reading
			// index 3 throws.
			arrBMInfo = bmdetail[position].split(":");

			String name = arrBMInfo[3].toString();
			
			book = Integer.parseInt(arrBMInfo[0]);
			int chapter = Integer.parseInt(arrBMInfo[1]);

			String detail = "Sahih Bukhari" + " , Chapter "+chapter+", Hadith "+ arrBMInfo[2];

			txtDetail.setText(detail);
			txtName.setText(name);

			txtDetail.setTextColor(Color.parseColor("#FFF6B1"));
			txtName.setTextColor(Color.parseColor("#7B3E14"));

			/** Click to delete bookmark * */
			imageDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the final parameter of getView, so each icon keeps the index of
					// its own row in the sorted copy.
					AppState.whichBookMarkIndexRemove = position;
					// Removing first makes onCreateDialog run again, so the message names this
					// entry rather than the one from the last cached dialog.
					removeDialog(DELETE_BOOKMARKE);
					showDialog(DELETE_BOOKMARKE);
				}
			});

			// Same tiers as the title; in every tier the detail line is five units smaller than
			// the name.
			if (width >= 750 && height >= 1200) {
				txtName.setTextSize(25);
				txtDetail.setTextSize(20);
			} else if (height >= 750 && width >= 1200) {
				txtName.setTextSize(25);
				txtDetail.setTextSize(20);
			} else

			if (width >= 600 && height >= 1024) {
				txtName.setTextSize(20);
				txtDetail.setTextSize(15);
			} else if (height >= 600 && width >= 1024) {
				txtName.setTextSize(20);
				txtDetail.setTextSize(15);
			} else

			if (width >= 480 && height >= 800) {
				txtName.setTextSize(15);
				txtDetail.setTextSize(10);
			} else if (height >= 480 && width >= 800) {
				txtName.setTextSize(15);
				txtDetail.setTextSize(10);
			} else

			if (width >= 240 && height >= 400) {
				txtName.setTextSize(13);
				txtDetail.setTextSize(8);
			} else if (height >= 240 && width >= 400) {
				txtName.setTextSize(13);
				txtDetail.setTextSize(8);
			} else

			if (width >= 240 && height >= 320) {
				txtName.setTextSize(12);
				txtDetail.setTextSize(7);
			} else if (height >= 240 && width >= 320) {
				txtName.setTextSize(12);
				txtDetail.setTextSize(7);
			}


			return row;
		}
	}

	/** Takes to bookmark Hadith * */
	private void GotoBookmark(String bookmark) {
		// Chapter and hadith in the string are 1-based and become 0-based indexes, so "1:5:12"
		// sets bookId 1, chapterIndex 4 and hadithIndex 11; savedPageIndex is reset to 0 on each
		// jump.
		bookmarkInfo = bookmark.split(":");
		AppState.bookId = Integer.parseInt(bookmarkInfo[0]);
		AppState.chapterIndex = Integer.parseInt(bookmarkInfo[1])-1;
		AppState.hadithIndex = Integer.parseInt(bookmarkInfo[2])-1;
		AppState.savedPageIndex = 0;

		Intent intentbook = new Intent(BookMarks_List.this, DisplayDataActivity.class);
		intentbook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentbook);

	}

}
