/*
 * Shows a fixed list of six service categories, each with a localized title and an icon. Tapping
 * one opens a map search for that category near a place passed in by the caller. onCreate builds
 * the row maps and binds them through a SimpleAdapter whose binder sets a bold asset font on
 * titles. It then wires a click handler that reads the title back from the tapped row.
 */
package net.beltavik.borghi_italia_free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiziSpiaggeActivity extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spiaggelist);
        
		// nascondo la barra di ricerca
		LinearLayout lila=(LinearLayout) findViewById(R.id.linearLayoutCerca); 
		// The same layout is used by the searchable list; its search bar is removed from the
		// layout here.
		lila.setVisibility(View.GONE);
        
		Intent Dintent = getIntent();
		String PACKAGE_NAME = getPackageName();
		// Location text supplied by the starting activity under the package-prefixed POSIZIONE
		// key; it is appended to every map query, so a missing extra puts the text null into the
		// query.
		final String tipo_posizione=Dintent.getStringExtra(PACKAGE_NAME+".POSIZIONE");
		
        // Each row is a map with "titolo" (a resource string) and "img" (an Integer drawable id);
        // the B&B and Pizzeria rows reuse the hotel and restaurant icons.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();  
        map.put("titolo", getResources().getString(R.string.Hotel));
        map.put("img", R.drawable.hotel);
        listItem.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();  
        map1.put("titolo", getResources().getString(R.string.Bar));
        map1.put("img", R.drawable.bar);
        listItem.add(map1);
        HashMap<String, Object> map2 = new HashMap<String, Object>();  
        map2.put("titolo", getResources().getString(R.string.BeB));
        map2.put("img", R.drawable.hotel);
        listItem.add(map2);
        HashMap<String, Object> map3 = new HashMap<String, Object>();  
        map3.put("titolo", getResources().getString(R.string.Ristorante));
        map3.put("img", R.drawable.ristorante);
        listItem.add(map3);
        HashMap<String, Object> map4 = new HashMap<String, Object>();  
        map4.put("titolo", getResources().getString(R.string.Pizzeria));
        map4.put("img", R.drawable.ristorante);
        listItem.add(map4);
        HashMap<String, Object> map5 = new HashMap<String, Object>();  
        map5.put("titolo", getResources().getString(R.string.Campeggio));
        map5.put("img", R.drawable.campeggio);
        listItem.add(map5);
        
        // Keys map onto view ids by position: "img" to imageViewD and "titolo" to textViewTitle.
        SimpleAdapter mSchedule = new SimpleAdapter(this.getBaseContext(), listItem, R.layout.list_item,
                new String[] {"img", "titolo"}, 
                new int[] {R.id.imageViewD, R.id.textViewTitle});
        
        // The font is loaded once here and captured by the binder, not once per row.
        final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BKANT.TTF");
        mSchedule.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				boolean done=false;
				// Returning false for strings lets SimpleAdapter still set the text itself after
				// the typeface is applied.
				if ((data instanceof String) && (((TextView) view).getId() == R.id.textViewTitle)) {
					((TextView) view).setTypeface(tf, Typeface.BOLD);
				}
				// The Integer drawable ids in this list match neither branch, so done stays false
				// and SimpleAdapter's default image binding loads the resource.
				if (data instanceof Drawable) {
					((ImageView) view).setImageDrawable((Drawable) data);
					((ImageView) view).getDrawable().setCallback(null);
		            done=true;
		        } else if (data instanceof Bitmap) {
		            ((ImageView) view).setImageBitmap((Bitmap)data);
		            ((ImageView) view).getDrawable().setCallback(null);
		            done=true;
		        }
		        return done;
			}
        });
        
        final ListView Lista = (ListView) findViewById(R.id.listViewSpiagge);
        Lista.setAdapter(mSchedule);
		Lista.setTextFilterEnabled(true);
		
		Lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	 @SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) Lista.getItemAtPosition(position);
            	 // The row's title becomes the search text, e.g. title Bar with position X gives
            	 // geo:0,0?q=Bar near X; the 0,0 coordinates leave the place to the text query.
            	 Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+map.get("titolo")+" near "+tipo_posizione));
            	 startActivity(i);
            }
        });
    }
}
