/*
 * Fetches images named 1.jpg through 250.jpg into the app's data directory in the background,
 * skipping any already on disk. A non-cancelable horizontal progress dialog counts the loop index
 * while this runs. The dialog is built in onPreExecute, advanced in doInBackground and dismissed
 * in onPostExecute, which then shows a toast.
 */
package net.beltavik.borghi_italia_free;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

public class ClassDownloadImagInBackgroung extends AsyncTask<String, Void, Boolean>{

	ProgressDialog progressDialog;
	private Context mContext;
	private final String PATH = "/data/data/net.beltavik.borghi_italia_free/";
	ImageManager IM = new ImageManager();

	public  ClassDownloadImagInBackgroung(Context context){
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Download in progress...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... args) {

		progressDialog.setMax(250);
		progressDialog.setProgress(0);

		// The progress maximum of 250 matches this loop bound, so the bar is full on the last
		// index whether or not a file was downloaded.
		for(int i=1;i<=250;i++)
		{
			progressDialog.setProgress(i);
			File file = new File(PATH,i+".jpg");

			if (!file.exists()){
				IM.DownloadFromUrl(i+".jpg", PATH+i+".jpg");
			}
		}		

		return true;
	}

	@Override
	protected void onPostExecute(Boolean completed) {
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if(completed) {
			Toast.makeText(mContext.getApplicationContext(), "Download Complete", Toast.LENGTH_SHORT).show();

		}
		else {
			Toast.makeText(mContext.getApplicationContext(), "Download not Complete", Toast.LENGTH_SHORT).show();
		}
	}

}
