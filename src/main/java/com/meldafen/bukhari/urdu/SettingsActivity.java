/*
 * Builds the settings screen: a six-row list of the saved reading preferences (text size, font
 * face, text color, background color, side margin and screen timeout), where each of the first
 * five rows opens an editing dialog. All values live in the private shared preferences file
 * "MY_SHARED_PREF". Each dialog writes to that file on OK and then calls loadSettingsList, whose
 * fresh adapter re-reads the file in getView so the rows show the new values. A row click discards
 * cached dialogs 0 to 4 before showDialog, so onCreateDialog rebuilds each dialog from the current
 * preferences. onSaveInstanceState records which dialog was open, and onRestoreInstanceState
 * rebuilds the layout and reopens that dialog.
 */
package com.meldafen.bukhari.urdu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.Locale;

import app.hadith.AppState;
import app.hadith.MainActivity;
import com.meldafen.bukhari.urdu.views.ColorPickerDialog;

/**
 * logEvent and limitFontScale are inherited. The screen size fields must be filled before any row
 * is drawn, and onCreate measures them before it calls loadSettingsList.
 */
public class SettingsActivity extends MainActivity
{
	/**
	 * Margin choices for dialog 4. They are strings for setSingleChoiceItems and are parsed with
	 * Integer.parseInt on OK, so each entry must stay a plain integer.
	 */
	public String[] marginOptions = {"2", "5", "8", "10", "15", "20",
							"25", "30", "35", "40", "45", "50", "55",
							"60", "65"};
	/**
	 * Pending size from the seek bar. It reaches preferences only when the text size dialog's OK
	 * button is pressed, so Cancel leaves the saved size alone.
	 */
	public int textSizeValue = 0;
	
	/**
	 * Row index of the last clicked setting, which is also the dialog id. It is saved as
	 * "DialogNo" so the same dialog can be reopened after the activity is recreated.
	 */
	public int dialogNo = 0;
	public AlertDialog.Builder dialogBuilder;
	
	/**
	 * Held in a field because the OK and Cancel listeners inside the custom view close it. It is
	 * assigned before onCreateDialog returns, so it is set by the time either button can be
	 * pressed.
	 */
	public AlertDialog textSizeDialog;
	/**
	 * Filled by onSaveInstanceState and read back from the bundle in onRestoreInstanceState.
	 */
	public Boolean dialogWasShowing = false;
	/**
	 * Mirror of the "EnableScrTimeOut" preference, which defaults to true. When it is false,
	 * onCreate keeps the screen on, and the row 5 checkbox reads it whenever that row is drawn.
	 */
	public boolean screenTimeoutEnabled = false;

	 /**
	  * The adapter is built on this array, so its length sets the row count and its order fixes
	  * which dialog id each row opens.
	  */
	 public String[] settingsTitles = {"Text Size", "Fonts", "Text Color",
			"Back Ground Color", "Sides Margin",
			"Screen Time out"};
	 /**
	  * String copies of saved values, refreshed in onCreate, in onRestoreInstanceState and by
	  * reset. getView reads only indexes 3 and 5, and index 5 is never reassigned, so it keeps its
	  * initial text.
	  */
	 public String[] settingsValues = {"Text Size", "Text Style", 
			 "Text Color", "Background Color", 
			 "Lines Margin", "Enable Screen Time Out"};
	 /**
	  * Each name is also an asset file name, loaded by getView as Fonts/NAME.TTF, so a new entry
	  * needs a matching font file.
	  */
	 public String[] fontFaces = {"PDMS_ISLAMICFONT", "ARABICBOLD"};
	 public CheckBox timeoutCheckBox;
	 /**
	  * Kept in fields so onSaveInstanceState can check whether they are showing and dismiss them.
	  */
	 public ColorPickerDialog fontColorDialog;
	 public ColorPickerDialog backgroundColorDialog;
	 /**
	  * Shared by all rows. Every getView call overwrites it with the font for the saved face.
	  */
	 public Typeface typeface;
	 
	 public ListView settingsList;
	 /**
	  * Checked item in a list dialog, shared by the font dialog and the margin dialog. Their item
	  * listeners set it, and their OK handlers use it to pick the entry to save.
	  */
	 public int selectedIndex = 0;
	 
	 /**
	  * Last text size and margin read by getView, refreshed from preferences each time rows 0 and
	  * 4 are drawn.
	  */
	 public int fontSizeValue = 50;
	 public int marginValue = 20;
	 
	 /**
	  * Kept so onSaveInstanceState can dismiss them if they are showing.
	  */
	 public AlertDialog styleDialog;
	 public AlertDialog marginDialog;

	 /**
	  * Display size in pixels, measured once in onCreate. The header and every row size ladder
	  * compare against these values.
	  */
	 public int screenHeight;
	 public int screenWidth;
	 public FrameLayout nativeContainer;


	/**
	 * Builds dialog ids 0 to 4 for the matching list row, reading the current saved values each
	 * time. Because a row click removes dialogs 0 to 4 first, this runs again on every opening
	 * instead of reusing a cached dialog.
	 */
	@SuppressLint({"InflateParams", "SetTextI18n"})
	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id)
	{
		// Captured by the button listeners below, which write the chosen value back to the same
		// file.
		SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF", 
				Context.MODE_PRIVATE);
		
		switch (id)
    	{
		case 0:
			
			// The default of 25 matches the one used by getView and the reset handler.
			int fontSize = sp.getInt("fontSize", 25);
			
			LayoutInflater textSizeInflater = LayoutInflater.from(this);
			View textSizeView = 
				textSizeInflater.inflate(R.layout.custom_arb_size_dialog, null);
			
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Text Size");
			builder1.setView(textSizeView);
			
			SeekBar textSizeSeekBar = 
				(SeekBar)textSizeView.findViewById(R.id.ArbSizeSeekBar);
			final TextView sizeLabel = 
				(TextView)textSizeView.findViewById(R.id.txtArbSize);
			final TextView previewText = 
				(TextView)textSizeView.findViewById(R.id.txtArbView);
			
			String sizeText = "Size " + fontSize;
			sizeLabel.setText(sizeText);
			// Progress runs from 0 to 70 and maps to sizes 10 to 80 by adding 10. For example, the
			// default size 25 sits at progress 15.
			textSizeSeekBar.setMax(70);
			Typeface typeface = 
				Typeface.createFromAsset(getAssets(), "Fonts/PDMS_ISLAMICFONT.TTF");
			previewText.setTypeface(typeface);
			previewText.setText("Text");
			previewText.setTextSize(fontSize);
			previewText.setTextColor(Color.BLACK);
			previewText.setGravity(Gravity.CENTER);
			
			// Seeds the pending value with the saved size, so pressing OK without moving the bar
			// stores the same size.
			textSizeValue = fontSize;
			
			// The seek bar starts at size 10
			int mProgress= fontSize - 10;
			textSizeSeekBar.setProgress(mProgress);
			
			textSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar arg0)
				{
				}
				
				@Override
				public void onStartTrackingTouch(android.widget.SeekBar seekBar)
				{
					
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					// Example: dragging to progress 40 gives size 50, which is shown in the label
					// and applied to the preview at once but is not saved until OK.
					textSizeValue = progress + 10;
					sizeLabel.setText("Size " + textSizeValue);
					previewText.setTextSize(textSizeValue);
				}
			});
			
			Button okButton = (Button)textSizeView.findViewById(R.id.ButtonOk);
			okButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					logEvent("DIALOG_FONTSIZE_btnOK_settings_activity");
					// Saves the pending size and closes the dialog, then rebinds the list so row 0
					// shows the new size.
					sp.edit().putInt("fontSize", textSizeValue).apply();
	    			textSizeDialog.dismiss();
					loadSettingsList();

				}
			});
			
			Button cancelButton = (Button)textSizeView.findViewById(R.id.ButtonCancel);
			cancelButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					logEvent("DIALOG_FONTSIZE_btnCancel_settings_activity");
					// Nothing is written here. The next opening builds a new dialog, and that
					// reseeds textSizeValue from preferences.
					textSizeDialog.cancel();
	
				}
			});
			
			textSizeDialog = builder1.create();
			return textSizeDialog;
			
		case 1:
			
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle("Select Style");
			
			// Finds the index of the saved face. If the name is not in fontFaces, selectedIndex
			// keeps whatever value the previous dialog left.
			String current = sp.getString("fontFace", 
					"PDMS_ISLAMICFONT");
			for(int i = 0; i < fontFaces.length; i++)
			{
				if(fontFaces[i].equals(current))
				{
					selectedIndex = i;
				}
			}
			
			dialogBuilder.setSingleChoiceItems(fontFaces, selectedIndex, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Only records the choice; nothing is saved until Ok.
					selectedIndex = which;
				}
			}).setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					logEvent("DIALOG_FONT_btnOK_settings_activity");
					// Saves the last picked face name. getView turns that name into the asset path
					// for every row's title font.
					sp.edit().putString("fontFace", fontFaces[selectedIndex]).apply();
					loadSettingsList();	
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					logEvent("DIALOG_FONT_btnCancel_settings_activity");
				}
			});
			
			// show() both creates and displays the dialog, and the instance is kept so
			// onSaveInstanceState can find it.
			styleDialog = dialogBuilder.show();
			return styleDialog;
			
		case 2:
			
			// This default color value also appears in getView and in both reset handlers, so all
			// of them must stay in step.
			int fontColor = sp.getInt("fontColorNew", -9294571);
			fontColorDialog = new ColorPickerDialog(this, fontColor);
			fontColorDialog.colorPicker.setAlphaSliderVisible(true);
			// OK reads the picker's current color and saves it under "fontColorNew". Cancel only
			// logs, so the saved color is unchanged.
			fontColorDialog.setButton("Ok", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					logEvent("DIALOG_COLOR_btnOK_settings_activity");
					int color = fontColorDialog.colorPicker.getColor();
					sp.edit().putInt("fontColorNew", color).apply();

					loadSettingsList();
				}
			});
			fontColorDialog.setButton2("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					logEvent("DIALOG_COLOR_btnCancel_settings_activity");
				}
			});
			return fontColorDialog;
		case 3:
			// Same flow as the text color dialog, but it uses the key "BackGroundColorNew" and its
			// own default.
			int backGroundColor = sp.getInt("BackGroundColorNew", -792369);
			backgroundColorDialog = new ColorPickerDialog(this, backGroundColor);
			backgroundColorDialog.colorPicker.setAlphaSliderVisible(true);
			backgroundColorDialog.setButton("Ok", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					logEvent("DIALOG_BGCOLOR_btnOk_settings_activity");
					int color = backgroundColorDialog.colorPicker.getColor();
					sp.edit().putInt("BackGroundColorNew", color).apply();

					loadSettingsList();
				}
			});
			backgroundColorDialog.setButton2("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					logEvent("DIALOG_BGCOLOR_btnCancel_settings_activity");
				}
			});
			return backgroundColorDialog;
		case 4:
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle("Select Line margin");
			
			// The saved margin is matched as text. For example, 20 becomes "20", which is found at
			// index 5 of marginOptions.
			int currentMargin = sp.getInt("Margin", 20);
			for(int i = 0; i < marginOptions.length; i++)
			{
				if(marginOptions[i].equals(currentMargin + ""))
				{
					selectedIndex = i;
				}
			}
			dialogBuilder.setSingleChoiceItems(marginOptions, selectedIndex, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int selected)
				{
					selectedIndex = selected;
				}
			}).setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					logEvent("DIALOG_MARGIN_btnOk_settings_activity");
					
					// parseInt cannot fail here, because every marginOptions entry is a plain
					// integer.
					sp.edit().putInt("Margin", 
							Integer.parseInt(marginOptions[selectedIndex])).apply();
	
					loadSettingsList();
					
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					logEvent("DIALOG_MARGIN_btnCancel_settings_activity");
				}
			});
			
			marginDialog = dialogBuilder.show();
			return marginDialog;
			
		}
		// Any other id, including 5 from the timeout row, is handed to the superclass.
		return super.onCreateDialog(id);
	}

	/**
	 * Binds a new adapter and the click handler. It is called from onCreate, from
	 * onRestoreInstanceState and from every OK handler, because a fresh adapter makes getView
	 * re-read preferences.
	 */
	public void loadSettingsList()
	{
		settingsList = (ListView)findViewById(R.id.SettingsList);
		SettingsItemAdapter settingsAdapter = new SettingsItemAdapter(this, R.layout.settings_item, settingsTitles);
		settingsList.setAdapter(settingsAdapter);
		settingsList.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				logEvent("topiclist_onItemClick_settings_activity");
				// Stored so onSaveInstanceState can remove this dialog and onRestoreInstanceState
				// can later reopen it.
				dialogNo = position;
				// Drop cached dialogs so they are rebuilt with the current values
				for( int i = 0; i < 5; i ++)
				{
					removeDialog(i);
				}
				showDialog(position);
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings);
		limitFontScale(getResources().getConfiguration());
		logEvent("settings_activity_onCreate");

		
		nativeContainer = 
			(FrameLayout)findViewById(R.id.nativeContainerLayout);
		
	    DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);	
		// These are used by the header ladder below and by getView, so they must be measured
		// before loadSettingsList runs.
		screenHeight = metrics.heightPixels;
		screenWidth =  metrics.widthPixels;
	       
		TextView titleText = (TextView)findViewById(R.id.SettingsText);
		titleText.setText(getResources().getString(R.string.settings));
	       
		// Scale the header text to the screen resolution
		if(screenWidth >= 750 && screenHeight >= 1200)
		{
			titleText.setTextSize(25);
		}
		else if(screenHeight >= 750 && screenWidth >= 1200)
		{
			titleText.setTextSize(25);
		}
		else if((screenWidth >= 600 && screenHeight >= 1024) || (screenHeight >= 600 && screenWidth >= 1024))
		{
			titleText.setTextSize(20);
		}
		else if((screenWidth >= 480 && screenHeight >= 800) || (screenHeight >= 480 && screenWidth >= 800))
		{
			titleText.setTextSize(15);
		}
		else if((screenWidth >= 240 && screenHeight >= 400) || (screenHeight >= 240 && screenWidth >= 400))
		{
			titleText.setTextSize(13);
		}
		else if((screenWidth >= 240 && screenHeight >= 320) || (screenHeight >= 240 && screenWidth >= 320))
		{
			titleText.setTextSize(12);
		}
		
		SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF", 
				Context.MODE_PRIVATE);
		
		// Fills the string copies with the same keys and defaults that getView uses.
		settingsValues[0] = "" + sp.getInt("fontSize", 25);
		settingsValues[1] = sp.getString("fontFace", "PDMS_ISLAMICFONT");
		settingsValues[2] = "" + sp.getInt("fontColorNew", -9294571);
		settingsValues[3] = "" + sp.getInt("BackGroundColorNew", -792369);
		settingsValues[4] = "" + sp.getInt("Margin",20);
		// Defaults to true, so without a saved value the screen is allowed to time out.
		screenTimeoutEnabled = sp.getBoolean("EnableScrTimeOut", true);
		
		loadSettingsList();
		
		Window window = getWindow();
		// The checkbox listener does not touch window flags, so a change to this setting takes
		// effect here only when the activity is next created.
		if(!screenTimeoutEnabled) window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Button resetButton = (Button)findViewById(R.id.ButtonReset);
		// Writes every default back with separate apply calls and mirrors them in settingsValues
		// and AppState. It then binds a new adapter, so the rows and the checkbox redraw from the
		// reset values.
		resetButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF", 
						Context.MODE_PRIVATE);
				sp.edit().putInt("fontSize", 25).apply();
				sp.edit().putString("fontFace", "PDMS_ISLAMICFONT").apply();
				sp.edit().putInt("fontColorNew", -9294571).apply();
				sp.edit().putInt("Margin", 20).apply();
				sp.edit().putInt("BackGroundColorNew", -792369).apply();
				sp.edit().putBoolean("EnableScrTimeOut", true).apply();
				
				settingsValues[0] = "25";
				settingsValues[1] = "PDMS_ISLAMICFONT";
				settingsValues[2] = "-9294571";
				settingsValues[3] = "-792369";
				settingsValues[4] = "20";
				screenTimeoutEnabled = true;
				AppState.screenTimeoutEnabled = true;
				SettingsItemAdapter settingsAdapter = new SettingsItemAdapter(SettingsActivity.this, R.layout.settings_item, settingsTitles);
				((ListView)findViewById(R.id.SettingsList)).setAdapter(settingsAdapter);
		
			}
		});
		
		Button done = (Button)findViewById(R.id.buttonDone);
		done.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				logEvent("doneButton_settings_activity");
				// Closes the settings screen. Changes are already saved, because each dialog's OK
				// handler writes immediately.
				finish();
			}
		});
	}
	
	/**
	 * Supplies one row per settingsTitles entry. Each getView call inflates a fresh row without
	 * using convertView and reads preferences directly, so every redraw shows the latest saved
	 * values.
	 */
	public class SettingsItemAdapter extends ArrayAdapter<String>
	{
		public SettingsItemAdapter(Context context, int resource, String[] objects)
		{
			super(context, resource, objects);
		}
		
		@SuppressLint({ "RtlHardcoded", "SetTextI18n" })
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
			View rowView = inflater.inflate(R.layout.settings_item, parent, false);
			
			TextView title = (TextView)rowView.findViewById(R.id.textView1);
			TextView value = (TextView)rowView.findViewById(R.id.textViewChanging);
			
			SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF", 
					Context.MODE_PRIVATE);
			// For the face "ARABICBOLD" this loads Fonts/ARABICBOLD.TTF. The English locale keeps
			// upper-casing independent of the device language, and a face with no matching asset
			// makes createFromAsset throw.
			String fontFace = sp.getString("fontFace", "PDMS_ISLAMICFONT");
			typeface = 
				Typeface.createFromAsset(getAssets(), "Fonts/" + fontFace.toUpperCase(Locale.ENGLISH) + ".TTF");
			
			// Each row sizes its text to the screen resolution
			switch (position)
			{
				case 0:
					title.setTypeface(typeface);
					title.setGravity(Gravity.RIGHT);
					title.setText(settingsTitles[position]);
					// Rows 0 to 4 share one size ladder in which the value text is a step smaller
					// than the title, for example 20 and 25 on the top tier.
					fontSizeValue = sp.getInt("fontSize",25);
					value.setText("[" + fontSizeValue + "]");
					
						if(screenWidth >= 750 && screenHeight >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if(screenHeight >= 750 && screenWidth >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if((screenWidth >= 600 && screenHeight >= 1024) || (screenHeight >= 600 && screenWidth >= 1024))
						{
							value.setTextSize(18);
							title.setTextSize(20);
						}
						else if((screenWidth >= 480 && screenHeight >= 800) || (screenHeight >= 480 && screenWidth >= 800))
						{
							value.setTextSize(13);
							title.setTextSize(15);
						}
						else if((screenWidth >= 240 && screenHeight >= 400) || (screenHeight >= 240 && screenWidth >= 400))
						{
							value.setTextSize(12);
							title.setTextSize(13);
						}
						else if((screenWidth >= 240 && screenHeight >= 320) || (screenHeight >= 240 && screenWidth >= 320))
						{
							value.setTextSize(10);
							title.setTextSize(12);
						}
					
					break;
				case 1:
					title.setTypeface(typeface);
					title.setGravity(Gravity.RIGHT);
					title.setText(settingsTitles[position]);
					// Shows the saved face name as stored, not the upper-cased form used for the
					// asset path.
					value.setText("[" + fontFace + "]");
					
						if(screenWidth >= 750 && screenHeight >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if(screenHeight >= 750 && screenWidth >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if((screenWidth >= 600 && screenHeight >= 1024) || (screenHeight >= 600 && screenWidth >= 1024))
						{
							value.setTextSize(18);
							title.setTextSize(20);
						}
						else if((screenWidth >= 480 && screenHeight >= 800) || (screenHeight >= 480 && screenWidth >= 800))
						{
							value.setTextSize(13);
							title.setTextSize(15);
						}
						else if((screenWidth >= 240 && screenHeight >= 400) || (screenHeight >= 240 && screenWidth >= 400))
						{
							value.setTextSize(12);
							title.setTextSize(13);
						}
						else if((screenWidth >= 240 && screenHeight >= 320) || (screenHeight >= 240 && screenWidth >= 320))
						{
							value.setTextSize(10);
							title.setTextSize(12);
						}
					
					break;
					
				case 2:
				    title.setTypeface(typeface);
				    title.setGravity(Gravity.RIGHT);
					title.setText(settingsTitles[position]);
					int fontColor = sp.getInt("fontColorNew", -9294571);
					value.setText("Text     Color");
					// The text and the background both take the saved color, so the row shows a
					// solid swatch of that color.
					value.setBackgroundColor(fontColor);
					
					value.setTextColor(fontColor);
						if(screenWidth >= 750 && screenHeight >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if(screenHeight >= 750 && screenWidth >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if((screenWidth >= 600 && screenHeight >= 1024) || (screenHeight >= 600 && screenWidth >= 1024))
						{
							value.setTextSize(18);
							title.setTextSize(20);
						}
						else if((screenWidth >= 480 && screenHeight >= 800) || (screenHeight >= 480 && screenWidth >= 800))
						{
							value.setTextSize(13);
							title.setTextSize(15);
						}
						else if((screenWidth >= 240 && screenHeight >= 400) || (screenHeight >= 240 && screenWidth >= 400))
						{
							value.setTextSize(12);
							title.setTextSize(13);
						}
						else if((screenWidth >= 240 && screenHeight >= 320) || (screenHeight >= 240 && screenWidth >= 320))
						{
							value.setTextSize(10);
							title.setTextSize(12);
						}
					
					break;
				case 3:

					title.setTypeface(typeface);
					title.setGravity(Gravity.RIGHT);
					title.setText(settingsTitles[position]);
					value.setText("[" + settingsValues[position] + "]");
					int backGroundColor = sp.getInt("BackGroundColorNew", -792369);
					value.setText("TextBGColor");
					// Same swatch technique as row 2, using the saved background color.
					value.setBackgroundColor(backGroundColor);
					value.setTextColor(backGroundColor);
						if(screenWidth >= 750 && screenHeight >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if(screenHeight >= 750 && screenWidth >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if((screenWidth >= 600 && screenHeight >= 1024) || (screenHeight >= 600 && screenWidth >= 1024))
						{
							value.setTextSize(18);
							title.setTextSize(20);
						}
						else if((screenWidth >= 480 && screenHeight >= 800) || (screenHeight >= 480 && screenWidth >= 800))
						{
							value.setTextSize(13);
							title.setTextSize(15);
						}
						else if((screenWidth >= 240 && screenHeight >= 400) || (screenHeight >= 240 && screenWidth >= 400))
						{
							value.setTextSize(12);
							title.setTextSize(13);
						}
						else if((screenWidth >= 240 && screenHeight >= 320) || (screenHeight >= 240 && screenWidth >= 320))
						{
							value.setTextSize(10);
							title.setTextSize(12);
						}
					
					break;
		
				case 4:

					title.setTypeface(typeface);
					title.setGravity(Gravity.RIGHT);
					title.setText(settingsTitles[position]);
					// Read fresh from preferences, so a margin saved a moment earlier appears
					// after loadSettingsList rebinds the list.
					marginValue = sp.getInt("Margin", 20);
					value.setText("[" + marginValue + "]");
					
						if(screenWidth >= 750 && screenHeight >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if(screenHeight >= 750 && screenWidth >= 1200)
						{
							value.setTextSize(20);
							title.setTextSize(25);
						}
						else if((screenWidth >= 600 && screenHeight >= 1024) || (screenHeight >= 600 && screenWidth >= 1024))
						{
							value.setTextSize(18);
							title.setTextSize(20);
						}
						else if((screenWidth >= 480 && screenHeight >= 800) || (screenHeight >= 480 && screenWidth >= 800))
						{
							value.setTextSize(13);
							title.setTextSize(15);
						}
						else if((screenWidth >= 240 && screenHeight >= 400) || (screenHeight >= 240 && screenWidth >= 400))
						{
							value.setTextSize(12);
							title.setTextSize(13);
						}
						else if((screenWidth >= 240 && screenHeight >= 320) || (screenHeight >= 240 && screenWidth >= 320))
						{
							value.setTextSize(10);
							title.setTextSize(12);
						}
					
				break;
			}
			// The switch has no case 5, so the timeout row is handled here by replacing the
			// standard row with the layout that holds the checkbox.
			if(position == 5)
			{
				rowView = inflater.inflate(R.layout.timeoutcheck, parent, false);
				TextView title2 = (TextView)rowView.findViewById(R.id.arabicSupport);
				title2.setText(settingsTitles[position]); 
				title2.setTypeface(typeface);
				title2.setGravity(Gravity.LEFT);
				
				TextView value2 = (TextView)rowView.findViewById(R.id.textViewChanging);
				// Shows the fixed text from settingsValues[5], which no code in this class
				// reassigns.
				value2.setText("[" + settingsValues[position] + "]");
				value2.setGravity(Gravity.LEFT);
				
						if(screenWidth >= 750 && screenHeight >= 1200)
						{
							value2.setTextSize(20);
							title2.setTextSize(25);
						}
						else if(screenHeight >= 750 && screenWidth >= 1200)
						{
							value2.setTextSize(20);
							title2.setTextSize(25);
						}
						else if((screenWidth >= 600 && screenHeight >= 1024) || (screenHeight >= 600 && screenWidth >= 1024))
						{
							value2.setTextSize(18);
							title2.setTextSize(20);
						}
						else if((screenWidth >= 480 && screenHeight >= 800) || (screenHeight >= 480 && screenWidth >= 800))
						{
							value2.setTextSize(13);
							title2.setTextSize(15);
						}
						else if((screenWidth >= 240 && screenHeight >= 400) || (screenHeight >= 240 && screenWidth >= 400))
						{
							value2.setTextSize(12);
							title2.setTextSize(13);
						}
						else if((screenWidth >= 240 && screenHeight >= 320) || (screenHeight >= 240 && screenWidth >= 320))
						{
							value2.setTextSize(10);
							title2.setTextSize(12);
						}
				
				timeoutCheckBox = (CheckBox)rowView.findViewById(R.id.checkBox1);
				// The checked state is set before the listener is attached, so drawing the row
				// does not trigger a save.
				timeoutCheckBox.setChecked(screenTimeoutEnabled);
				
				timeoutCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// Updates the field, the shared AppState flag and the preference together,
						// so other code and a later onCreate all see the same value.
						screenTimeoutEnabled = isChecked;
						AppState.screenTimeoutEnabled = isChecked;
						SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF", 
								Context.MODE_PRIVATE);
						sp.edit().putBoolean("EnableScrTimeOut", screenTimeoutEnabled).apply();
					}
				});
			}
			return rowView;
		}
	}
	/**
	 * Runs after onCreate when the activity is recreated. Calling setContentView again replaces
	 * the views onCreate wired, so the list and both buttons are bound again here.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		
		setContentView(R.layout.activity_settings);		
		setTitle("Settings");
		SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF", 
				Context.MODE_PRIVATE);
		
		settingsValues[0] = "" + sp.getInt("fontSize", 25);
		settingsValues[1] = sp.getString("fontFace", "PDMS_ISLAMICFONT");
		settingsValues[2] = "" + sp.getInt("fontColorNew", -9294571);
		settingsValues[3] = "" + sp.getInt("BackGroundColorNew", -792369);
		settingsValues[4] = "" + sp.getInt("Margin",20);
		
		loadSettingsList();
		
		// The keys "DialogNo" and "dilogWasShowing" must match the spellings written in
		// onSaveInstanceState.
		dialogNo = savedInstanceState.getInt("DialogNo");
		dialogWasShowing = savedInstanceState.getBoolean("dilogWasShowing");
		if(dialogWasShowing)
		{
			// Drops cached dialogs before reopening the saved one, so it is rebuilt from current
			// preferences.
			for(int i = 0; i < 5; i++)
			{
				removeDialog(i);
			}
			showDialog(dialogNo);
		}
		
		Button resetButton = (Button)findViewById(R.id.ButtonReset);
		// Same reset steps as in onCreate, re-attached to the new button created by
		// setContentView.
		resetButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF", 
						Context.MODE_PRIVATE);
				sp.edit().putInt("fontSize", 25).apply();
				sp.edit().putString("fontFace", "PDMS_ISLAMICFONT").apply();
				sp.edit().putInt("fontColorNew", -9294571).apply();
				sp.edit().putInt("Margin", 20).apply();
				sp.edit().putInt("BackGroundColorNew", -792369).apply();
				sp.edit().putBoolean("EnableScrTimeOut", true).apply();
				
				settingsValues[0] = "25";
				settingsValues[1] = "PDMS_ISLAMICFONT";
				settingsValues[2] = "-9294571";
				settingsValues[3] = "-792369";
				settingsValues[4] = "20";
				screenTimeoutEnabled = true;
				AppState.screenTimeoutEnabled = true;
				
				SettingsItemAdapter settingsAdapter = new SettingsItemAdapter(SettingsActivity.this, R.layout.settings_item, settingsTitles);
				settingsList = (ListView)findViewById(R.id.SettingsList);
				settingsList.setAdapter(settingsAdapter);
			}
		});
		
		Button done = (Button)findViewById(R.id.buttonDone);
		done.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	@Override
    public void onResume()
    {
        super.onResume();
        logEvent("settings_activity_onResume");
    }
	
	/**
	 * Dismisses whichever of the five dialogs is showing and records that fact, so
	 * onRestoreInstanceState can rebuild it itself. removeDialog then drops the cached instance
	 * for dialogNo.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("DialogNo", dialogNo);
		// Remember whether any dialog was open so it can be shown again after restore
		dialogWasShowing = false;
		// Each dialog field is null until its dialog has been built once, so every check guards
		// against that first.
		if(fontColorDialog != null)
		{
			if(fontColorDialog.isShowing())
			{
				fontColorDialog.dismiss();
				dialogWasShowing = true;
			}
		}
		if(backgroundColorDialog != null)
		{
			if(backgroundColorDialog.isShowing())
			{
				backgroundColorDialog.dismiss();
				dialogWasShowing = true;
			}
		}
		if(textSizeDialog != null)
		{
			if(textSizeDialog.isShowing())
			{
				textSizeDialog.dismiss();
				dialogWasShowing = true;
			}
		}
		if(styleDialog != null)
		{
			if(styleDialog.isShowing())
			{
				styleDialog.dismiss();
				dialogWasShowing = true;
			}
		}
		if(marginDialog != null)
		{
			if(marginDialog.isShowing())
			{
				marginDialog.dismiss();
				dialogWasShowing = true;
			}
		}
		savedInstanceState.putBoolean("dilogWasShowing", dialogWasShowing);
		removeDialog(dialogNo);
	}
}
