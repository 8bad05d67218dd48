package net.beltavik.borghi_italia_free;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Tab host passing the same ID extra to the details, info and map tabs.
 */
public class DettagliSpiaggiaHome extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);   

		Intent Dintent = getIntent();
		String pkg= this.getPackageName();
		// The ID is read and forwarded unchanged; every tab reads it back under the same
		// package-based key.
		String ID = Dintent.getStringExtra(pkg+".ID");			

		Resources res = getResources(); 
		TabHost tabHost = getTabHost();  
		TabHost.TabSpec spec;  
		Intent intent;  


		intent = new Intent().setClass(this,DettagliSpiaggiaActivity.class);
		intent.putExtra(pkg+".ID", ID);
		spec = tabHost.newTabSpec("Dettagli").setIndicator(getResources().getString(R.string.dettagli),res.getDrawable(android.R.drawable.ic_dialog_info)).setContent(intent);
		tabHost.addTab(spec);

		Intent intent4 = new Intent().setClass(this,DettagliSpiaggiaInfoActivity.class);
		intent4.putExtra(pkg+".ID", ID);
		spec = tabHost.newTabSpec("Info").setIndicator("info",res.getDrawable(android.R.drawable.ic_dialog_info)).setContent(intent4);
		tabHost.addTab(spec);

		Intent intent11 =new Intent().setClass(this,DettagliSpiaggiaMapsActivity.class);		
		intent11.putExtra(pkg+".ID", ID);
		spec = tabHost.newTabSpec("maps").setIndicator(getResources().getString(R.string.mappa),res.getDrawable(android.R.drawable.ic_dialog_map)).setContent(intent11);
		tabHost.addTab(spec); 

		tabHost.getTabWidget().setBackgroundColor(res.getColor(R.color.White));
		// Tab 0 is the details tab added first, so it opens by default.
		tabHost.setCurrentTab(0);


	}


}
