/*
 * Builds a two-tab screen, a list tab and a map tab, and passes the ID extra it was launched with
 * on to both, then shows the list tab first.
 */
package net.beltavik.borghi_italia_free;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class MainActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);

	    Intent Dintent = getIntent(); 
	    String pkg = this.getPackageName();
	    // The extra key is the package name plus ".ID", and the same key is reused for both child
	    // intents, so each tab reads the value the same way.
	    String ID = Dintent.getStringExtra(pkg+".ID");
	    
	    //LAYOUT PER LE TABS
	    
	    
	    Resources res = getResources();
		TabHost tabHost = getTabHost();
		TabHost.TabSpec spec;

		//1° - Spiagge
	    Intent intent = new Intent().setClass(this, SpiaggeActivity.class);
	    intent.putExtra(pkg+".ID", ID);
	    spec = tabHost.newTabSpec("Borghi").setIndicator(getResources().getString(R.string.spiagge), res.getDrawable(android.R.drawable.ic_dialog_info)).setContent(intent);	
	    tabHost.addTab(spec);	    		
	    
		//2° - Mappa	    
	    Intent intent1 = new Intent().setClass(this, MapsHomeActivity.class);
	    intent1.putExtra(pkg+".ID", ID);
	    spec = tabHost.newTabSpec("maps").setIndicator(getResources().getString(R.string.mappa), res.getDrawable(android.R.drawable.ic_dialog_map)).setContent(intent1);
	    tabHost.addTab(spec);
	    
	    tabHost.getTabWidget().setBackgroundColor(res.getColor(R.color.White));
	    // Index 0 is the first tab added, the SpiaggeActivity list.
	    tabHost.setCurrentTab(0);
	}
}
