/*
 * Shows a settings screen whose six rows display, and let the user change, reading preferences
 * stored in the "MY_SHARED_PREF" file: text size, font face, text color, background color, side
 * margin and screen time-out. Tapping one of the first five rows opens a dialog whose id equals
 * the row position. Each dialog's OK writes one preference key and then calls PopulateList, which
 * builds a new adapter so every row re-reads the stored values. Row 5 instead carries a checkbox
 * that writes the time-out flag at once. Across a state save and restore, a dialog that was open
 * is dismissed, remembered in the Bundle by position, and shown again.
 */
package com.meldafen.bukhari.urdu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.meldafen.bukhari.urdu.views.ColorPickerDialog;

import app.hadith.AppState;

import java.util.Locale;

/**
 * Holds the screen size used for text scaling, the dialog objects that onSaveInstanceState checks,
 * and the selection state shared by the list dialogs.
 */
public class Tafseer_Settings extends Activity {
	
	WindowManager windowManager;
	/**
	 * Position of the last tapped row, which is also the id of the dialog opened for it;
	 * onSaveInstanceState saves it under the key "DialogNo".
	 */
	int DialogNo = 0;
	/**
	 * Set in onSaveInstanceState when any of the five dialogs was showing, and read back in
	 * onRestoreInstanceState to decide whether to reopen DialogNo.
	 */
	Boolean dilogWasShowing = false;
	/**
	 * The dialog ids 0 to 4 equal the list positions of the matching rows, so onItemClick can pass
	 * the tapped position straight to showDialog.
	 */
	final int DIALOG_FONTSIZE = 0;
	final int DIALOG_FONT = 1;
	final int DIALOG_COLOR = 2;
	final int DIALOG_BGCOLOR = 3;
	final int DIALOG_MARGIN = 4;
	/**
	 * Mirrors the "EnableScrTimeOut" preference; it is loaded in onCreate, drives the row 5
	 * checkbox and is changed by that checkbox and by Reset.
	 */
	boolean timeOutFlag = false;
	ColorPickerDialog colorPickerDilogTextColor;
	ColorPickerDialog colorPickerDilogTextBGcolor;
	AlertDialog alertDialogForTextSize;
	AlertDialog alertDialogForFont;
	AlertDialog alertDialogForMargin;
	ArrayAdapter<String> adapter;
	ListView topiclist;
	AlertDialog.Builder menu;
	public CheckBox checkbox1;
	
	/**
	 * Choices offered by the margin dialog; the OK handler parses the chosen entry with
	 * Integer.parseInt, so each entry must stay a plain integer string.
	 */
	String[] selectLineMargensize = new String[] { "2", "5", "8", "10", "15",
			"20", "25", "30", "35", "40", "45", "50", "55", "60", "65" };

	/**
	 * Working text size for the size dialog, set from the stored size when the dialog is built and
	 * from the seek bar afterwards, then saved on OK.
	 */
	int sizeArb = 0;
	/**
	 * Row titles in list order; the adapter draws one row per entry, so the six entries fix both
	 * the row count and the positions used as dialog ids.
	 */
	String[] listHeadings = new String[] { "Text Size", "Fonts",
			"Text Color", "Back Ground Color", "Sides Margin",
			"Screen Time out" };

	/**
	 * Entries 0 to 4 are refreshed from preferences in onCreate and onRestoreInstanceState;
	 * getView prints entry 5 as the subtitle of the time-out row.
	 */
	String[] listSubHeadings = new String[] { "Text Size", "Text Style",
			"Text Color", "Background Color", "Lines Margin",
			"Enable Screen Time Out" };
	String[] defultSettings = new String[] { "25", "PDMS_ISLAMICFONT",
			"Black" };

	/**
	 * Font choices for the font dialog; getView loads each as the asset "Fonts/" plus its
	 * upper-cased name plus ".TTF", so every entry needs such a file.
	 */
	String[] selectFontFaceArabic = new String[] {
			"PDMS_ISLAMICFONT", "ARABICBOLD" };
	String[] str = new String[] { "25", "PDMS_ISLAMICFONT",
			"Black" };
	/**
	 * index_ is shared by the font and margin dialogs; each of them sets it from its stored value
	 * before showing, and its single-choice click updates it.
	 */
	int index_ = 0, height;
	Typeface font;
	String list_setting = "";
	/**
	 * width and height hold the default display size in pixels and choose the text-size tier in
	 * onCreate and in getView.
	 */
	int size = 50, margin = 20, width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		windowManager = getWindowManager();
		setContentView(R.layout.activity_settings);
		// Display.getWidth and getHeight give pixels for the current orientation, so the tier
		// checks below test each size pair both ways round.
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		TextView txtViewTitle=(TextView)findViewById(R.id.SettingsText);
		txtViewTitle.setText("Settings");
		// Tiers run from largest to smallest and the first match wins; a 720 by 1280 screen fails
		// the first two tests and gets 20 from the third. Below 240 by 320 in both orientations no
		// tier matches and the layout's own size stays.
		if(width>=750 && height>=1200)
		{
			txtViewTitle.setTextSize(25);
		}
		else if(height>=750 && width>=1200)
		{
			txtViewTitle.setTextSize(25);
		}
		else if(width>=600 && height>=1024)
		{
			txtViewTitle.setTextSize(20);
		}
		else if(height>=600 && width>=1024)
		{
			txtViewTitle.setTextSize(20);
		}
		else if(width>=480 && height>=800)
		{
			txtViewTitle.setTextSize(15);
		}
		else if(height>=480 && width>=800)
		{
			txtViewTitle.setTextSize(15);
		}
		else if(width>=240 && height>=400)
		{
			txtViewTitle.setTextSize(13);
		}
		else if(height>=240 && width>=400)
		{
			txtViewTitle.setTextSize(13);
		}
		else if(width>=240 && height>=320)
		{
			txtViewTitle.setTextSize(12);
		}
		else if(height>=240 && width>=320)
		{
			txtViewTitle.setTextSize(12);
		}
		// The default values passed to these reads are the same ones that Reset writes back, so a
		// missing key shows exactly the reset value.
		final SharedPreferences shrd4 = getSharedPreferences("MY_SHARED_PREF",0);
		listSubHeadings[0] = shrd4.getInt("fontSize", 25) + "";
		listSubHeadings[1] = shrd4.getString("fontFace",
				"PDMS_ISLAMICFONT");
		listSubHeadings[2] = "" + shrd4.getInt("fontColorNew", -9294571);
		listSubHeadings[3] = "" + shrd4.getInt("BackGroundColorNew", -792369);
		listSubHeadings[4] = shrd4.getInt("Margin", 20) + "";
		timeOutFlag = shrd4.getBoolean("EnableScrTimeOut", true);
		PopulateList();
		Window win = getWindow();
		// The keep-screen-on flag is applied only here, while the window is created; later
		// checkbox changes update the preference and AppState but not this window.
		if (false == timeOutFlag) {
			win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		Button button = (Button) findViewById(R.id.ButtonReset);
		// Writes every key back to its default, brings the in-memory copies in line, and sets a
		// new adapter so the rows redraw from the reset preferences.
		button.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each put is committed on its own editor, so each key is stored by a separate
				// synchronous commit.
				shrd4.edit().putInt("fontSize", 25).commit();
				shrd4.edit().putString("fontFace", "PDMS_ISLAMICFONT")
						.commit();
				shrd4.edit().putInt("fontColorNew", -9294571).commit();
				shrd4.edit().putInt("Margin", 20).commit();
				shrd4.edit().putInt("BackGroundColorNew", -792369)
						.commit();
				shrd4.edit().putBoolean("EnableScrTimeOut", true).commit();
				listSubHeadings[0] = "25";
				listSubHeadings[1] = "PDMS_ISLAMICFONT";
				listSubHeadings[2] = "-9294571";
				listSubHeadings[3] = "-792369";
				listSubHeadings[4] = "20";
				// The time-out state is held in three places, the field, AppState and the
				// preference, and Reset sets all three to true.
				timeOutFlag = true;
				AppState.screenTimeoutEnabled = true;
				// Setting a new adapter keeps the ListView's item click listener, so the rows
				// still open their dialogs after a reset.
				ArrayAdapter<String> adp = new CustomListAdapter(
						Tafseer_Settings.this, R.layout.settings_item,
						listHeadings);
				ListView topiclist = (ListView) findViewById(R.id.SettingsList);

				topiclist.setAdapter(adp);
			}
		});
		// Done only closes the activity; values are already stored by each dialog's OK, so there
		// is nothing further to save here.
		final Button btnBack = (Button) findViewById(R.id.buttonDone);
		btnBack.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reads no preferences itself: getView reads them row by row, so any change stored before this
	 * call appears in the rebuilt list.
	 */
	public void PopulateList() {
		topiclist = (ListView) findViewById(R.id.SettingsList);
		ArrayAdapter<String> adp = new CustomListAdapter(
				Tafseer_Settings.this, R.layout.settings_item,
				listHeadings);
		topiclist.setAdapter(adp);
		topiclist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DialogNo = position;
				// removeDialog drops every cached dialog, so showDialog must call onCreateDialog
				// again, which rebuilds the dialog from the current preferences.
				for (int ii = 0; ii < 5; ii++) {
					removeDialog(ii);
				}
				// Position 5 matches no case in onCreateDialog and falls to the default branch;
				// that row is handled by its own checkbox.
				showDialog(position);
			}
		});
	}

	/**
	 * Builds the dialog for ids 0 to 4 from fresh preference reads; the Activity caches the
	 * returned Dialog until removeDialog is called for that id.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {

		Dialog alertDialogForTextSize1;
		final SharedPreferences shrd13 = getSharedPreferences("MY_SHARED_PREF",
				0);
		switch (id) {
		case DIALOG_FONTSIZE:
			// Stored sizes are expected between 10 and 80, the range the seek bar covers after its
			// offset.
			final int curSize = shrd13.getInt("fontSize", 25);
			LayoutInflater layout = LayoutInflater.from(Tafseer_Settings.this);
			final View view = layout.inflate(R.layout.custom_arb_size_dialog,
					null);
			AlertDialog.Builder mbuilder = new AlertDialog.Builder(
					Tafseer_Settings.this);
			mbuilder.setTitle("Text Size");
			mbuilder.setView(view);

			final SeekBar seekBarSize = (SeekBar) view
					.findViewById(R.id.ArbSizeSeekBar);
			final TextView textSize = (TextView) view
					.findViewById(R.id.txtArbSize);
			final TextView textArbView = (TextView) view
					.findViewById(R.id.txtArbView);

			textSize.setText("Size " + curSize);
			// With a maximum of 70 and the offset of 10, the bar yields sizes 10 to 80; a stored
			// 25 opens at progress 15.
			seekBarSize.setMax(70);

			Typeface face = Typeface.createFromAsset(getAssets(),
					"Fonts/" + "PDMS_ISLAMICFONT" + ".TTF");

			textArbView.setTypeface(face);
			textArbView.setText("Text".trim());
			textArbView.setTextSize(curSize);
			textArbView.setTextColor(Color.BLACK);
			textArbView.setGravity(Gravity.CENTER);
			// sizeArb starts at the stored size, so pressing OK without moving the bar saves that
			// size again.
			sizeArb = curSize;
			// The seek bar starts at size 10, so progress is offset by 10.
			seekBarSize.setProgress(curSize - 10);
			seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBarSize) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Only the preview and label change while sliding; nothing is stored until OK
					// is pressed.
					sizeArb = progress + 10;
					textSize.setText("Size " + (sizeArb));
					textArbView.setTextSize(sizeArb);
				}
			});
			Button button = (Button) view.findViewById(R.id.ButtonOk);
			button.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Saves the chosen size, closes the dialog and rebuilds the list so row 0
					// shows the new value in brackets.
					shrd13.edit().putInt("fontSize", sizeArb).commit();
					alertDialogForTextSize.dismiss();
					PopulateList();
				}
			});
			Button button2 = (Button) view.findViewById(R.id.ButtonCancel);
			button2.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialogForTextSize.cancel();
				}
			});
			// The field is filled here, once per build, so that the OK and Cancel handlers above
			// and onSaveInstanceState can reach this dialog.
			alertDialogForTextSize = mbuilder.create();
			alertDialogForTextSize1 = alertDialogForTextSize;
			break;

		case DIALOG_FONT:
			// This adapter is built but the dialog below takes its items straight from the array
			// through setSingleChoiceItems.
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, selectFontFaceArabic);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			menu = new AlertDialog.Builder(this);
			menu.setTitle("Select Style");
			String curFace = shrd13.getString("fontFace", "PDMS_ISLAMICFONT");
			// Picks the stored font's index for the initial check mark; when no entry matches,
			// index_ keeps whatever value it held before.
			for (int i = 0; i < selectFontFaceArabic.length; i++) {
				if (selectFontFaceArabic[i].equals(curFace))
					index_ = i;
			}
			// Tapping an item only records its index; the font is stored by the positive button,
			// so Cancel leaves the preference unchanged.
			menu.setSingleChoiceItems(selectFontFaceArabic, index_,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							index_ = item;
						}
					})
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									shrd13.edit()
											.putString(
													"fontFace",
													selectFontFaceArabic[index_]
															.toString())
											.commit();

									PopulateList();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			// show() builds and displays the dialog in one call, and its result becomes the value
			// returned to the activity.
			alertDialogForFont = menu.show();
			alertDialogForTextSize1 = alertDialogForFont;
			break;

		case DIALOG_COLOR:

			// The picker opens on the stored text color and, with the alpha slider shown, its
			// result can include transparency.
			int temp = shrd13.getInt("fontColorNew", -9294571);
			colorPickerDilogTextColor = new ColorPickerDialog(this, temp);
			colorPickerDilogTextColor.colorPicker.setAlphaSliderVisible(true);
			colorPickerDilogTextColor.setButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Reads the picker's current color at the moment OK is pressed and
							// stores it as the new text color.
							int value = colorPickerDilogTextColor.colorPicker.getColor();
							shrd13.edit().putInt("fontColorNew", value).commit();
							PopulateList();

						}
					});
			colorPickerDilogTextColor.setButton2("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialogForTextSize1 = colorPickerDilogTextColor;
			break;

		case DIALOG_BGCOLOR:
			// Works like the text color dialog but reads and writes the "BackGroundColorNew" key.
			int temp1 = shrd13.getInt("BackGroundColorNew", -792369);
			colorPickerDilogTextBGcolor = new ColorPickerDialog(this, temp1);
			colorPickerDilogTextBGcolor.colorPicker.setAlphaSliderVisible(true);
			colorPickerDilogTextBGcolor.setButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							int value = colorPickerDilogTextBGcolor.colorPicker.getColor();
							shrd13.edit().putInt("BackGroundColorNew", value)
									.commit();
							PopulateList();

						}
					});
			colorPickerDilogTextBGcolor.setButton2("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialogForTextSize1 = colorPickerDilogTextBGcolor;
			break;

		case DIALOG_MARGIN:
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, selectLineMargensize);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			menu = new AlertDialog.Builder(this);
			menu.setTitle("Select Line margin");
			int curMargin = shrd13.getInt("Margin", 20);
			// Matching compares strings, so a stored margin of 20 becomes "20" and selects index
			// 5.
			for (int i = 0; i < selectLineMargensize.length; i++) {
				if (selectLineMargensize[i].equals(curMargin + ""))
					index_ = i;
			}
			menu.setSingleChoiceItems(selectLineMargensize, index_,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							index_ = item;
						}
					})
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// The chosen string is parsed back to an int, so choosing
									// index 5 stores the integer 20 under "Margin".
									shrd13.edit()
											.putInt(
													"Margin",
													Integer.parseInt(selectLineMargensize[index_]))
											.commit();

									PopulateList();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			alertDialogForMargin = menu.show();
			alertDialogForTextSize1 = alertDialogForMargin;
			break;

		// Other ids, such as 5 from the time-out row, are left to the base Activity method.
		default:
			alertDialogForTextSize1 = super.onCreateDialog(id);
			break;
		}
		return alertDialogForTextSize1;
	}

	/**
	 * Builds one row per heading; rows 0 to 4 share one layout and row 5 uses a layout that holds
	 * a checkbox.
	 */
	class CustomListAdapter extends ArrayAdapter<String> {
		View.OnClickListener mObjKItemClickListner;

		CustomListAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			mObjKItemClickListner = null;

		}

		/**
		 * Inflates a new row on every call without reusing convertView, so each redraw reads
		 * preferences again.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View RowItem = inflater.inflate(R.layout.settings_item,
					parent, false);

			TextView txV1 = (TextView) RowItem.findViewById(R.id.textView1);
			TextView txV2 = (TextView) RowItem
					.findViewById(R.id.textViewChanging);

			final SharedPreferences shrdNew = getSharedPreferences(
					"MY_SHARED_PREF", 0);
			String fontstr = shrdNew.getString("fontFace",
					"PDMS_ISLAMICFONT");
			// The typeface is loaded from assets for each row; a stored face of "ARABICBOLD" loads
			// "Fonts/ARABICBOLD.TTF".
			font = Typeface.createFromAsset(getAssets(), "Fonts/"
					+ fontstr.toUpperCase(Locale.ENGLISH) + ".TTF");
			switch (position) {
			case 0:
				txV1.setTypeface(font);
				txV1.setGravity(Gravity.RIGHT);
				txV1.setText(listHeadings[position]);

				size = shrdNew.getInt("fontSize", 25);
				txV2.setText("[" + size + "]");
				
				// Same tier thresholds as the title in onCreate, with the value text one step
				// smaller than the heading in each tier.
				if(width>=750 && height >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(height>=750 && width >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(width>=600 && height >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(height>=600 && width >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(width>=480 && height >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(height>=480 && width >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(width>=240 && height >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(height>=240 && width >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(width>=240 && height >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				else if(height>=240 && width >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				break;
			case 1:
				txV1.setTypeface(font);
				txV1.setGravity(Gravity.RIGHT);
				txV1.setText(listHeadings[position]);
				// Shows the stored face name as it is saved, in brackets, while the heading above
				// is drawn in that same face.
				txV2.setText("[" + fontstr + "]");
				
				if(width>=750 && height >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(height>=750 && width >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(width>=600 && height >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(height>=600 && width >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(width>=480 && height >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(height>=480 && width >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(width>=240 && height >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(height>=240 && width >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(width>=240 && height >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				else if(height>=240 && width >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				break;
			case 2:
				txV1.setTypeface(font);
				txV1.setGravity(Gravity.RIGHT);
				txV1.setText(listHeadings[position]);
				int temp = shrdNew.getInt("fontColorNew", -9294571);
				// The label is drawn in the same color as its background, so the value area shows
				// a solid swatch of the stored text color.
				txV2.setText("Text     Color");
				txV2.setBackgroundColor(temp);
				txV2.setTextColor(temp);
				
				if(width>=750 && height >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(height>=750 && width >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(width>=600 && height >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(height>=600 && width >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(width>=480 && height >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(height>=480 && width >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(width>=240 && height >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(height>=240 && width >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(width>=240 && height >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				else if(height>=240 && width >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				break;
			case 3:
				txV1.setTypeface(font);
				txV1.setGravity(Gravity.RIGHT);
				txV1.setText(listHeadings[position]);
				txV2.setText("[" + listSubHeadings[position] + "]");

				int temp1 = shrdNew.getInt("BackGroundColorNew", -792369);
				// This text replaces the bracketed text set just above; as in row 2, matching text
				// and background colors make the area a swatch.
				txV2.setText("TextBGColor");
				txV2.setBackgroundColor(temp1);
				txV2.setTextColor(temp1);
				
				if(width>=750 && height >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(height>=750 && width >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(width>=600 && height >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(height>=600 && width >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(width>=480 && height >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(height>=480 && width >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(width>=240 && height >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(height>=240 && width >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(width>=240 && height >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				else if(height>=240 && width >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				break;
			case 4:
				txV1.setTypeface(font);
				txV1.setGravity(Gravity.RIGHT);
				txV1.setText(listHeadings[position]);

				// Stores the read value in the margin field as well as showing it in brackets.
				margin = shrdNew.getInt("Margin", 20);
				txV2.setText("[" + margin + "]");

				if(width>=750 && height >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(height>=750 && width >=1200)
				{
					txV2.setTextSize(20);
					txV1.setTextSize(25);
				}
				else if(width>=600 && height >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(height>=600 && width >=1024)
				{
					txV2.setTextSize(18);
					txV1.setTextSize(20);
				}
				else if(width>=480 && height >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(height>=480 && width >=800)
				{
					txV2.setTextSize(13);
					txV1.setTextSize(15);
				}
				else if(width>=240 && height >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(height>=240 && width >=400)
				{
					txV2.setTextSize(12);
					txV1.setTextSize(13);
				}
				else if(width>=240 && height >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				else if(height>=240 && width >=320)
				{
					txV2.setTextSize(10);
					txV1.setTextSize(12);
				}
				break;
			}

			// The screen time-out row uses its own layout with a checkbox.
			if (position == 5) {
				// The row built by the switch is thrown away and replaced, so the generic layout
				// is never returned for this position.
				LayoutInflater inflater1 = getLayoutInflater();
				RowItem = inflater1.inflate(R.layout.timeoutcheck, parent,
						false);
				TextView txV11 = (TextView) RowItem
						.findViewById(R.id.arabicSupport);
				txV11.setText(listHeadings[position]);
				txV11.setTypeface(font);
				txV11.setGravity(Gravity.LEFT);

				TextView txV12 = (TextView) RowItem
						.findViewById(R.id.textViewChanging);
				txV12.setText("[" + listSubHeadings[position] + "]");
				txV12.setGravity(Gravity.LEFT);
				if(width>=750 && height >=1200)
				{
					txV12.setTextSize(20);
					txV11.setTextSize(25);
				}
				else if(height>=750 && width >=1200)
				{
					txV12.setTextSize(20);
					txV11.setTextSize(25);
				}
				else if(width>=600 && height >=1024)
				{
					txV12.setTextSize(18);
					txV11.setTextSize(20);
				}
				else if(height>=600 && width >=1024)
				{
					txV12.setTextSize(18);
					txV11.setTextSize(20);
				}
				else if(width>=480 && height >=800)
				{
					txV12.setTextSize(13);
					txV11.setTextSize(15);
				}
				else if(height>=480 && width >=800)
				{
					txV12.setTextSize(13);
					txV11.setTextSize(15);
				}
				else if(width>=240 && height >=400)
				{
					txV12.setTextSize(12);
					txV11.setTextSize(13);
				}
				else if(height>=240 && width >=400)
				{
					txV12.setTextSize(12);
					txV11.setTextSize(13);
				}
				else if(width>=240 && height >=320)
				{
					txV12.setTextSize(10);
					txV11.setTextSize(12);
				}
				else if(height>=240 && width >=320)
				{
					txV12.setTextSize(10);
					txV11.setTextSize(12);
				}

				// The checkbox field is replaced each time this row is drawn, so it always refers
				// to the most recently built time-out row.
				checkbox1 = (CheckBox) RowItem.findViewById(R.id.checkBox1);

				// The checked state is set before the listener is attached, so drawing the row
				// does not write the preference again.
				checkbox1.setChecked(timeOutFlag);

				checkbox1
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// Each change is written to the field, to AppState and to the
								// preference at once; there is no OK step for this setting.
								timeOutFlag = isChecked;
								// The flag is also copied into the static field on AppState
								// as well as into preferences.
								AppState.screenTimeoutEnabled = timeOutFlag;
								SharedPreferences shrd5 = getSharedPreferences(
										"MY_SHARED_PREF", 0);
								shrd5.edit()
										.putBoolean("EnableScrTimeOut",
												timeOutFlag).commit();
							}
						});
			}

			return RowItem;
		}
	}

	/**
	 * setContentView below creates new views, so the list and both buttons have to be filled and
	 * wired again here.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setTitle("Settings");

		 final SharedPreferences shrdNew = getSharedPreferences(
				"MY_SHARED_PREF", 0);
		listSubHeadings[0] = shrdNew.getInt("fontSize", 25) + "";
		listSubHeadings[1] = shrdNew.getString("fontFace",
				"PDMS_ISLAMICFONT");
		listSubHeadings[2] = "" + shrdNew.getInt("fontColorNew", -9294571);
		listSubHeadings[3] = "" + shrdNew.getInt("BackGroundColorNew", -792369);
		listSubHeadings[4] = shrdNew.getInt("Margin", 20) + "";

		PopulateList();
		// Reads the two values written by onSaveInstanceState; a missing "DialogNo" key reads as
		// 0.
		DialogNo = savedInstanceState.getInt("DialogNo");
		dilogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");
		// Clears every cached dialog first so that showDialog builds a fresh one from the current
		// preferences, as onItemClick does.
		if (dilogWasShowing == true) {
			for (int ii = 0; ii < 5; ii++) {
				removeDialog(ii);
			}

			showDialog(DialogNo);
		}
		final SharedPreferences shrd4 = getSharedPreferences("MY_SHARED_PREF",
				0);
		// Rewires Reset and Done with the same behavior as in onCreate, because the views created
		// by setContentView have no listeners.
		Button button = (Button) findViewById(R.id.ButtonReset);
		button.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				shrd4.edit().putInt("fontSize", 25).commit();
				shrd4.edit().putString("fontFace", "PDMS_ISLAMICFONT")
						.commit();
				shrd4.edit().putInt("fontColorNew", -9294571).commit();
				shrd4.edit().putInt("Margin", 20).commit();
				shrd4.edit().putInt("BackGroundColorNew", -792369)
						.commit();
				shrd4.edit().putBoolean("EnableScrTimeOut", true).commit();
				listSubHeadings[0] = "25";
				listSubHeadings[1] = "PDMS_ISLAMICFONT";
				listSubHeadings[2] = "-9294571";
				listSubHeadings[3] = "-792369";
				listSubHeadings[4] = "20";
				timeOutFlag = true;
				AppState.screenTimeoutEnabled = true;

				ArrayAdapter<String> adp = new CustomListAdapter(
						Tafseer_Settings.this, R.layout.settings_item,
						listHeadings);
				topiclist = (ListView) findViewById(R.id.SettingsList);

				topiclist.setAdapter(adp);
			}
		});
		final Button btnBack1 = (Button) findViewById(R.id.buttonDone);
		btnBack1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
	
	/**
	 * Records which dialog was open by dismissing whichever one is showing, so the restore step
	 * can rebuild it from saved preferences.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("DialogNo", DialogNo);
		// Cleared first so that only a dialog seen showing during this call sets the flag.
		dilogWasShowing = false;
		if (colorPickerDilogTextColor != null) {
			if (colorPickerDilogTextColor.isShowing()) {
				colorPickerDilogTextColor.dismiss();
				dilogWasShowing = true;
			}
		}
		if (colorPickerDilogTextBGcolor != null) {
			if (colorPickerDilogTextBGcolor.isShowing()) {
				colorPickerDilogTextBGcolor.dismiss();
				dilogWasShowing = true;
			}
		}
		if (alertDialogForTextSize != null) {
			if (alertDialogForTextSize.isShowing()) {
				alertDialogForTextSize.dismiss();
				dilogWasShowing = true;
			}
		}
		if (alertDialogForFont != null) {
			if (alertDialogForFont.isShowing()) {
				alertDialogForFont.dismiss();
				dilogWasShowing = true;
			}
		}
		if (alertDialogForMargin != null) {
			if (alertDialogForMargin.isShowing()) {
				alertDialogForMargin.dismiss();
				dilogWasShowing = true;
			}
		}
		outState.putBoolean("dilogWasShowing", dilogWasShowing);
		// Drops the managed dialog for the last tapped id from the activity, so restoring rests on
		// the two values saved above.
		removeDialog(DialogNo);
	}
}
