/*
 * Builds a five-tab screen in a fixed order: details, info, map, weather and services. The
 * services position comes from the borgo's GEO column, read through DataBaseHelper while onCreate
 * runs. Each tab's content is an Intent, so the tab host starts those activities itself. The tab
 * bar is given a white background, and tab 0, the details tab, is selected last.
 */
package net.beltavik.borghi_italia_free;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Tab host passing the same ID extra to the details, info, map and weather tabs, and the
 * borgo's position to the services tab.
 */
public class DettagliSpiaggiaHome extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);   

		Intent Dintent = getIntent();
		String pkg= this.getPackageName();
		// The key is the package name plus ".ID", the same key the child activities read back; a
		// missing extra yields null, which is forwarded as is.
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

		Intent intent12 = new Intent().setClass(this,WeatherActivity.class);
		intent12.putExtra(pkg+".ID", ID);
		spec = tabHost.newTabSpec("Meteo").setIndicator(getResources().getString(R.string.meteoS),res.getDrawable(android.R.drawable.ic_dialog_info)).setContent(intent12);
		tabHost.addTab(spec);

		// The services tab searches near the borgo's own position.
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		// Precondition: ID names a BORGHI row, because the first row is read without checking
		// moveToFirst; column 0 is GEO, the only column selected.
		Cursor c = myDbHelper.openDataBase().rawQuery("SELECT GEO FROM BORGHI WHERE ID=?", new String[]{ID});
		c.moveToFirst();
		Intent intent13 = new Intent().setClass(this,ServiziSpiaggeActivity.class);
		intent13.putExtra(pkg+".POSIZIONE", c.getString(0));
		// The GEO string is taken into the intent before the cursor and the helper are closed.
		c.close();
		myDbHelper.close();
		spec = tabHost.newTabSpec("Servizi").setIndicator(getResources().getString(R.string.servizi),res.getDrawable(android.R.drawable.ic_dialog_info)).setContent(intent13);
		tabHost.addTab(spec);

		tabHost.getTabWidget().setBackgroundColor(res.getColor(R.color.White));
		tabHost.setCurrentTab(0);


	}


}
