/*
 * Hosts three tabs: the region list, PreferitiActivity and ViciniATeActivity. It also handles the
 * home menu both as the options menu and as the popup forwarded from RegioneActivity.showPopup.
 * Both handlers offer download, share and exit. The options path asks for confirmation and stores
 * the started download in the static fields IB and DIB, which onResume reads. The popup path
 * starts the download without storing it.
 */
package net.beltavik.borghi_italia_free;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TabHost;

public class RegioneHomeActivity extends TabActivity implements PopupMenu.OnMenuItemClickListener {
	private static ClassDownloadImagInBackgroung IB;
	/**
	 * DIB becomes true only after a confirmed download; it guards onResume's use of IB, which is
	 * null until then, and each onCreate resets it.
	 */
	private static boolean DIB ;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		DIB=false;
		Resources res = getResources();
		TabHost tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
 
		intent = new Intent().setClass(this, RegioneActivity.class);
		spec = tabHost
				.newTabSpec("Regioni")
				.setIndicator(getResources().getString(R.string.regioni),
						res.getDrawable(android.R.drawable.ic_dialog_map))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, PreferitiActivity.class);
		spec = tabHost
				.newTabSpec("preferiti")
				.setIndicator(getResources().getString(R.string.preferitiS),
						res.getDrawable(android.R.drawable.ic_dialog_map))
				.setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, ViciniATeActivity.class);
		spec = tabHost
				.newTabSpec("vicini")
				.setIndicator(getResources().getString(R.string.Vicine),
						res.getDrawable(android.R.drawable.ic_dialog_map))
				.setContent(intent);
		tabHost.addTab(spec);

		// Paints the tab bar white and opens on the region list, tab 0.
		tabHost.getTabWidget().setBackgroundColor(res.getColor(R.color.White));
		tabHost.setCurrentTab(0);
	}
	@Override
	protected void onResume() {
		// Runs only for a download started from the options menu; it calls show again on its
		// progress dialog if isShowing reports true.
		if (DIB) {
			if (IB.progressDialog.isShowing()) {
				IB.progressDialog.show(); // Show progress dialog.
			}
		}
		super.onResume();
	}
	public boolean onMenuItemClick(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.MDownload:
			// This local IB hides the static field, so onResume does not follow downloads started
			// from the popup.
			ClassDownloadImagInBackgroung IB = new ClassDownloadImagInBackgroung(RegioneHomeActivity.this);
			IB.execute();
			break;
		case R.id.MCondividi:
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
					.getString(R.string.path_market));
			// Shares the text of the path_market string through the system chooser.
			startActivity(Intent.createChooser(i, "Share"));
			break;
		case R.id.MEsci:
			finish();
			break;
		default:
			// Unknown item ids are passed to the base options handling.
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.MDownload:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Because setCancelable is false, the dialog closes only through Yes or No.
			builder.setMessage(R.string.DownloadAllContent)
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // DIB is set before IB is assigned, but both run on the UI thread, so
			        	   // onResume never sees one without the other.
			        	   DIB=true;
							IB = new ClassDownloadImagInBackgroung(RegioneHomeActivity.this);
							IB.execute();
							
							
			           }
			       })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.MCondividi:
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
					.getString(R.string.path_market));
			startActivity(Intent.createChooser(i, "Share"));
			break;
		case R.id.MEsci:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
 
}
