package com.meldafen.bukhari.urdu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.eAlim.utils.DownloadCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SyncedDownloader_my {

	public static final int DOWNLOADING = 0;
	public static final int PAUSED = 1;
	public static final int COMPLETE = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR = 4;
	private int total = 1;
	private static ProgressDialog progressDialog;

	private int size, downloaded;
	private URL Url;  
	private int state;
	static int s_no ;

	private Context context;
	public static int current_surah = 1;
	private static int current = 1;
	private static String mDownload_Msg = "";
	DownloadFileFromURL1 my_obj = null;
	String str_file = "";

	/**
	 * Downloads each entry of Tafseer_Surah_List.listchpaterDownload into fpath and reports
	 * progress through the static pDialog.
	 */
	public static class DownloadFileFromURL1 extends
	AsyncTask<String, String, String> {
		String[] paths;
		String fpath ;
		String masg;
		Context contxct ;
		boolean show = false ;
		public DownloadFileFromURL1(String paths[], String des_path,Context contxt ,String msg ) {
			this.paths = paths;
			fpath = des_path;
			masg = msg;
			contxct = contxt;
			for(int i=0;i<paths.length;i++){
				System.out.println((i+1)+":  "+paths[i]);
			}
		}

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contxct);

			// pDialog is static, so only one task's dialog can be tracked at a time.
			pDialog = new ProgressDialog(contxct);
			pDialog.setMessage("Downloading file Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			// Pressing a dialog button dismisses the progress dialog, which is why the "No" choice
			// shows it again.
			pDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialogBuilder.setTitle("Download Cancel");
					alertDialogBuilder.setMessage("Are you sure to cancel download. Press no to continue download.")
					.setCancelable(false)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// cancel the running download task and close the progress dialog
							if(!masg.equalsIgnoreCase("Translation")){
							Tafseer_Surah_List.task.cancel(true);
							}
							current_surah = 1 ;
							pDialog.cancel();

						}
					})
					.setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// keep downloading: show the progress dialog again
							pDialog.show();
						}
					});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}
			});

			pDialog.show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			HttpURLConnection conection = null;
			InputStream input = null;
			OutputStream output = null;
			// the file being written, deleted if the download stops before its end
			File partFile = null;

			try {



				if (Tafseer_Surah_List.listchpaterDownload.size() > 0) {

						int i = 0;
						while(i < Tafseer_Surah_List.listchpaterDownload.size()) {
						
							// Each entry of listchpaterDownload is an index into paths.
							URL url = new URL(
									paths[Tafseer_Surah_List.listchpaterDownload.get(i)]);

							conection = (HttpURLConnection) url
									.openConnection();
							conection.connect();
							// this will be useful so that you can show a tipical 0-100% progress bar
							int lenghtOfFile = conection.getContentLength();
							// download the file
							input = new BufferedInputStream(url
									.openStream(), 1024);
							// The file is saved under the last URL path segment with every "mp3"
							// replaced by "dat", so ".../012.mp3" becomes "012.dat".
							String filename = getFileName(url);
							filename = filename.replace("mp3", "dat");
							// Output stream
							partFile = new File(fpath + "/" + filename);
							output = new FileOutputStream(partFile);

							byte data[] = new byte[1024];

							long total = 0;

							// Progress is bytes read times 100 divided by the content length, so
							// 512000 of 1024000 gives 50. With no length (-1 or 0) no progress is
							// shown. Any exception ends the whole batch, skips the remaining
							// chapters, and onPostExecute reports the error.
							while ((count = input.read(data)) != -1) {
								total += count;
								// publishing the progress....
								if (lenghtOfFile > 0)
									publishProgress("" + (int) ((total * 100) / lenghtOfFile));

								// writing data to file
								output.write(data, 0, count);
							}

							// Can break if task cancel!
							if (!isCancelled()) {
								// flushing output
								output.flush();

								// closing streams
								output.close();
								input.close();
								conection.disconnect();
								partFile = null;

								// Increment loop every time when each chapter downloaded!
								current_surah = current_surah + 1 ;

								// Download list of chapters !
								i++;
							} else {
								// i advances only after a file is fully written, so current_surah
								// shows the file in progress. A cancel returns at once, and
								// AsyncTask then skips onPostExecute, so only the Cancel button's
								// handler resets current_surah.
								return null;
							}
						}// while loop
				}
			} catch (Exception e) {
				e.printStackTrace();
				return e.toString();
			} finally {
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conection != null) conection.disconnect();
				if (partFile != null) partFile.delete();
			}
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));

			if(Tafseer_Surah_List.isAllchpaterDwn){
				pDialog.setMessage("Downloading  "
						+ masg  + "   Total Chapters \n ("+current_surah +" / "+ Tafseer_Surah_List.listchpaterDownload.size()+ ")");				
			} 

			else if(!Tafseer_Surah_List.isAllchpaterDwn) {
				pDialog.setMessage("Downloading  "
						+ masg  + "Chapter " + s_no);
			}

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			// Single-chapter downloads report back through contxct, which must implement
			// DownloadCallback. Batch downloads call it only on an error, which doInBackground
			// returns.
			if (file_url != null) {
				((DownloadCallback)contxct).downloadResponse(ERROR);
			} else if (!Tafseer_Surah_List.isAllchpaterDwn){
				((DownloadCallback)contxct).downloadResponse(0);
			}
			
			pDialog.dismiss();
			// Reset so that the next batch counts from 1.
			current_surah = 1;
		}

	}

	public String parentDir = "/sdcard/";

	public SyncedDownloader_my(Context context, String parentDir, String downloadMsg) {
		this.context = context;
		this.parentDir = parentDir;
		mDownload_Msg = downloadMsg;
	}

	public void downloadfiles(String paths[]) {
	}


	public int setNewContext(Context p_context) {
		context = p_context;
		return getStatus();
	}


	public boolean showDialog() {
		return false;

	}

	public String getUrl() {
		return Url.toString();
	}

	public int getSize() {
		return size;
	}

	public float getProgress() {
		// Uses float division, so a size of 0 returns NaN or Infinity.
		return ((float) downloaded / size) * 100;
	}

	public int getStatus() {
		return state;
	}

	public boolean CancelDownload() {
		return true;
	}

	private int getState() {
		return state;
	}
	static ProgressDialog pDialog ;

	static  AlertDialog.Builder alertDialogBuilder ;

	/**
	 * getFile keeps any query string, so ".../a.mp3?x=1" yields "a.mp3?x=1". A URL ending in "/"
	 * yields "".
	 */
	public static String getFileName(URL extUrl) {
		// Get last / segment
		String filename = extUrl.getFile();
		// Return filename
		return filename.substring(filename.lastIndexOf('/') + 1);
	}

}
