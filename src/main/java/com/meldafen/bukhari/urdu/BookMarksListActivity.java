/*
 * Shows the user's saved bookmarks as a sorted list in which each row has a name, a
 * book/chapter/hadith detail line and a delete icon. Each stored entry is a colon-separated string
 * whose first three parts are numbers. Tapping a row parses those numbers into AppState and opens
 * DisplayDataActivity. The delete icon records the row index in AppState and shows managed dialog
 * 4, whose Yes button removes matching entries and rebuilds the list. Every onResume sends a
 * message from a background thread to messageHandler, which reloads the list on the handler's
 * thread.
 */
package com.meldafen.bukhari.urdu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import arabic.ArabicFormatter;

import app.hadith.AppState;
import app.hadith.MainActivity;

import java.util.Arrays;

public class BookMarksListActivity extends MainActivity {

		/**
		 * Built during construction, so it is bound to the looper of the thread that creates the
		 * activity; loadBookmarks therefore touches the ListView on that thread, not on the worker
		 * thread started in onResume.
		 */
		public Handler messageHandler = new Handler(Looper.myLooper ()) {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					loadBookmarks();
					if (progressDialog != null) progressDialog.dismiss();
				}
			}

		};
	public TextView titleView;
	public ListView bookmarksListView;
	public String bookmarkName;
	/**
	 * Sorted snapshot of AppState.bookmarks; list positions, the click handler and the delete
	 * dialog all index into this array, so it must stay in step with the adapter.
	 */
	public String[] bookmarkNames = null;
	public String bookmarkDetail;
	public FrameLayout nativeContainerLayout;
	public int screenHeight;
	public int screenWidth;
	public Typeface titleTypeface;
	public String selectedBookmark = "";
	public String[] selectedParts;
	public String[] selectedBookmarkParts;
	/**
	 * Only assigned when dialog 1 is created, so it can still be null when the handler runs.
	 */
	public ProgressDialog progressDialog;

	  /**
	   * Copies the current bookmark set into a fresh array, sorts it and replaces the adapter, so
	   * positions match the new order after every change.
	   */
	  public void loadBookmarks()
	  {
		bookmarkNames = AppState.bookmarks.toArray(new String[0]);
		// Sorting is by string, so "10:..." comes before "2:...".
		Arrays.sort(bookmarkNames);
		BookMarksAdapter bookMarksAdapter = new BookMarksAdapter(bookmarkNames);
		bookmarksListView.setAdapter(bookMarksAdapter);
	  }
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmarks_list);
        logEvent("book_marks_list_activity_onCreate");

		nativeContainerLayout = (FrameLayout) findViewById(R.id.nativeContainerLayout);

		titleView = (TextView)findViewById(R.id.bookmarks_title);
		bookmarksListView = (ListView)findViewById(R.id.bookmarks_list);

		titleTypeface = Typeface.createFromAsset(getAssets(), "Fonts/ARABICBOLD.TTF");
		titleView.setText(ArabicFormatter.format("صحيح البخاري").replace("\n", ""));
		titleView.setTypeface(titleTypeface);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		// The first matching bucket wins, and either orientation counts; e.g. 720x1280 fails the
		// 750/1200 test but passes 600/1024, giving size 20. Below 240x320 no size is set and the
		// layout default stays.
		if (((screenWidth >= 750) && (screenHeight >= 1200)) || ((screenHeight >= 750) && (screenWidth >= 1200))) {
			titleView.setTextSize(25);
		} else if (((screenWidth >= 600) && (screenHeight >= 1024)) || ((screenHeight >= 600) && (screenWidth >= 1024))) {
			titleView.setTextSize(20);
		} else if (((screenWidth >= 480) && (screenHeight >= 800)) || ((screenHeight >= 480) && (screenWidth >= 800))) {
			titleView.setTextSize(15);
		} else if (((screenWidth >= 240) && (screenHeight >= 400)) || ((screenHeight >= 240) && (screenWidth >= 400))) {
			titleView.setTextSize(13);
		} else if (((screenWidth >= 240) && (screenHeight >= 320)) || ((screenHeight >= 240) && (screenWidth >= 320))) {
			titleView.setTextSize(12);
		}

		bookmarksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With "3:12:5:Faith", the split yields "3", "12" and "5", so bookId is 3,
				// chapterIndex is 11 and hadithIndex is 4. A comma in the name turns into a colon,
				// but only the first three parts are read.
				selectedBookmark = bookmarkNames[position];
				selectedBookmark = selectedBookmark.replace(",", ":");
				selectedBookmark = selectedBookmark.replace(" Chapter ", "");
				selectedBookmark = selectedBookmark.replace(" Hadith ", "");
				selectedParts = selectedBookmark.split(":");
				AppState.bookId = Integer.parseInt(selectedParts[0]);
				// Stored chapter and hadith numbers are one-based, while AppState holds zero-based
				// indices.
				AppState.chapterIndex = Integer.parseInt(selectedParts[1]) - 1;
				AppState.hadithIndex = Integer.parseInt(selectedParts[2]) - 1;
				AppState.savedPageIndex = 0;
				Intent intent = new Intent(BookMarksListActivity.this, DisplayDataActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

	}

	/**
	 * Adapter over the bookmark strings it is given; it shares the activity's fields for parsing
	 * and sizing.
	 */
	public class BookMarksAdapter extends BaseAdapter
	{
		public String[] bookmarks;
		public BookMarksAdapter(String[] bookMarksNames)
		{
			bookmarks = bookMarksNames;
		}
		@Override
		public int getCount()
		{
			return bookmarks.length;
		}
		@Override
		public Object getItem(int position)
		{
			// Returns the boxed position rather than the bookmark string.
			return position;
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call, and convertView is not reused.
			final View rowView = getLayoutInflater().inflate(R.layout.custom_list_bookmarks, parent, false);
			final TextView nameView = (TextView)rowView.findViewById(R.id.bookMarkName);
			final TextView detailView = (TextView)rowView.findViewById(R.id.bookMarkDetail);
			ImageView deleteIcon = (ImageView)rowView.findViewById(R.id.deleteIcon);
			deleteIcon.setImageResource(R.drawable.delete_bookmark_selector);

			// Parts 0 to 2 are book, chapter and hadith, and part 3 is the display name when
			// present.
			selectedBookmarkParts = bookmarks[position].split(":");

			try
			{
				bookmarkName = selectedBookmarkParts[3];
			}
			catch (Exception ignored) {}

			// Parsed only to validate the entry; the value is not used
			Integer.parseInt(selectedBookmarkParts[0]);
			int chapter = Integer.parseInt(selectedBookmarkParts[1]);

			// The chapter goes through parseInt, so "03" shows as 3, while the hadith part is
			// shown exactly as stored.
			bookmarkDetail = "Sahih Bukhari , Chapter " + chapter + ", Hadith " + selectedBookmarkParts[2];
			detailView.setText(bookmarkDetail);
			nameView.setText(bookmarkName);
			detailView.setTextColor(Color.parseColor("#FFF6B1"));
			nameView.setTextColor(Color.parseColor("#7B3E14"));

			deleteIcon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// The index must be stored before the dialog is built, because onCreateDialog
					// reads it. removeDialog drops the cached managed dialog so that showDialog
					// rebuilds it with the current bookmark's text.
					AppState.whichBookMarkIndexRemove = position;
					BookMarksListActivity.this.removeDialog(4);
					BookMarksListActivity.this.showDialog(4);
				}
			});

			int width = screenWidth;
			int height = screenHeight;
			// Same size buckets as the title, with the detail line always 5 smaller than the name
			// in each bucket.
			if (((width >= 750) && (height >= 1200)) || ((height >= 750) && (width >= 1200))) {
				nameView.setTextSize(25);
				detailView.setTextSize(20);
			} else if (((width >= 600) && (height >= 1024)) || ((height >= 600) && (width >= 1024))) {
				nameView.setTextSize(20);
				detailView.setTextSize(15);
			} else if (((width >= 480) && (height >= 800)) || ((height >= 480) && (width >= 800))) {
				nameView.setTextSize(15);
				detailView.setTextSize(10);
			} else if (((width >= 240) && (height >= 400)) || ((height >= 240) && (width >= 400))) {
				nameView.setTextSize(13);
				detailView.setTextSize(8);
			} else if (((width >= 240) && (height >= 320)) || ((height >= 240) && (width >= 320))) {
				nameView.setTextSize(12);
				detailView.setTextSize(7);
			}
			return rowView;
		}
	}







	@Override
	public Dialog onCreateDialog(int id)
	{
		// Id 1 is the progress dialog and id 4 is the delete confirmation; any other id goes to
		// the superclass.
		switch (id)
		{
			case 1:
				try
				{
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage("Please wait...");
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(true);
					return progressDialog;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Reached only if building the progress dialog threw, which leads on to the
				// superclass result.
				break;
			case 4: // Delete Bookmark
				try
				{
					logEvent("DELETE_BOOKMARKE_book_marks_list_activity");
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Delete Bookmark");
					// Relies on bookmarkNames still matching the index recorded when the delete
					// icon was tapped.
					builder.setMessage("Do you want to delete " + bookmarkNames[AppState.whichBookMarkIndexRemove] + " Bookmark?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							logEvent("DELETE_BOOKMARKE_book_marks_btnYes_list_activity");
							String strNamePlusChapterPlusHadith = bookmarkNames[AppState.whichBookMarkIndexRemove];
							// Splits the same way as the row click, so splitterValues holds the
							// selected book, chapter and hadith numbers.
							strNamePlusChapterPlusHadith = strNamePlusChapterPlusHadith.replace(",", ":");
							strNamePlusChapterPlusHadith = strNamePlusChapterPlusHadith.replace(" Chapter ", "");
							strNamePlusChapterPlusHadith = strNamePlusChapterPlusHadith.replace(" Hadith ", "");
							String[] splitterValues = strNamePlusChapterPlusHadith.split(":");

							// Parts are compared as integers, so "03" and "3" count as equal.
							// Entries whose first three parts are not numeric throw here.
							for (int bookMarksIndex = 0; bookMarksIndex < AppState.bookmarks.size(); bookMarksIndex++)
							{
								String[] bookmarkParts = AppState.bookmarks.get(bookMarksIndex).split(":");
								// An entry is removed when its book, chapter and hadith parts equal
								// those of the selected row.
								if (Integer.parseInt(bookmarkParts[0]) == Integer.parseInt(splitterValues[0]))
									if (Integer.parseInt(bookmarkParts[1]) == Integer.parseInt(splitterValues[1]))
										if (Integer.parseInt(bookmarkParts[2]) == Integer.parseInt(splitterValues[2]))
											AppState.bookmarks.remove(bookMarksIndex);
							}
							// Rebuilds bookmarkNames and the adapter from the updated
							// AppState.bookmarks, so the list and stored indices line up again.
							loadBookmarks();
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							logEvent("DELETE_BOOKMARKE_book_marks_btnNo_list_activity");
						}
					});
					// show() displays the dialog and returns it, so the managed-dialog cache keeps
					// this instance until removeDialog(4).
					return builder.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onResume() {
		super.onResume();
		logEvent("book_marks_list_activity_onResume");
		// The reload is posted through messageHandler instead of running on this thread, so the
		// list views are only changed on the handler's looper thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				Message msg = new Message();
				msg.what = 1;
				messageHandler.sendMessage(msg);

			}
		}).start();
	}

	}
