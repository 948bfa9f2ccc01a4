/*
 * Builds an about screen with three actions, each of which passes an event name to the inherited
 * logEvent before acting. One opens a sign-up web page, one opens the app's store listing, and one
 * starts an email to support. The rate button's label gets the installed version name appended
 * when it can be read.
 */
package com.meldafen.bukhari.urdu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.hadith.MainActivity;

public class AboutActivity extends MainActivity   {

public Button rateButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    logEvent("about_activity_onCreate");
	    setContentView(R.layout.custom_dialog_activity);

	   
	         
	    //--------------------------------btnristForMoreApps
	    ((Button) findViewById(R.id.txt_registerForMoreApps)).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	    	
	    		// startActivity throws ActivityNotFoundException when no app can view the URI, so
	    		// the catch turns that case into a short toast instead of a crash.
	    		try {
	    			
	    			logEvent("btnristForMoreApps_about_activity");
	    			
				        Uri uri = Uri.parse("http://www.apps.example/User/SignUp.aspx");
				        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
				        startActivity(myIntent);
	    		
	    		}
	    		catch (Exception e){ 
					
					Toast.makeText(AboutActivity.this, "No Application Found to open link", Toast.LENGTH_SHORT).show();
					
				}
	    	
	        
	        }
	    });

	        
	        //--------------------------------------- btnRatting
		rateButton = (Button) findViewById(R.id.txt_rate);
				try {
					// getPackageInfo throws NameNotFoundException on failure. The catch leaves the
					// label as the layout set it; otherwise it becomes the rate string, two
					// spaces, then "v_" and the versionName.
					PackageInfo pInfo = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					rateButton.setText(getResources().getString(R.string.rate_this_app)
							+ "  "+ "v_" + pInfo.versionName);
				} catch (Exception e) {
					e.printStackTrace();

				}
		rateButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {

		    	
		    	logEvent("btnRatting_about_activity");
		    	
		    	final String appName = "com.example.app";//your application package name i.e play store application url
                // Tries the market: scheme first. If no app handles it, the exception drops to an
                // https listing URL in a browser, and only if that also fails is the toast shown.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri
                            .parse("market://details?id=" + appName));
                    startActivity(intent);
                } catch (Exception anfe) {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("https://market.android.com/details?id="
                                        + appName));
                        startActivity(intent);

                    } catch (Exception e) {

                        Toast.makeText(AboutActivity.this, "No Application Found to open link", Toast.LENGTH_SHORT).show();
                        
                    }
                }
			
		    }
		    
		});
		
		

	    //---------- support
	    final TextView textView = (TextView) findViewById(R.id.about_TextView03);
		textView.setOnClickListener(new View.OnClickListener() {
			
	        @Override
	        public void onClick(View v) {
	        	
	        	logEvent("btnsupport_about_activity");
	        	
	        	// ACTION_SEND with type text/plain and the recipient array as EXTRA_EMAIL, wrapped
	        	// in a chooser so the user picks the mail app. This call is not inside a try
	        	// block.
	        	Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@apps.example" });
				
				AboutActivity.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	        	
	        }
		});
	 

	}
	
	
	  @Override
	     public void onResume()
	     {
		  
		  	super.onResume();
		  	logEvent("about_activity_onResume");
		  	
	     }
	

}
