/*
 * Lists places from the BORGHI table for the region id passed in the starting intent, sorted with
 * a comparator on their distance text. From the list the user can open details, start navigation
 * or mark a place as a favourite. getListSearch runs the query and builds one map per row with
 * thumbnail, title, province and distance. Its result is stored in the listItem field, and
 * CaricaLista must run afterwards to build a new adapter and new listeners over that field.
 * Favouriting writes to the database and then repeats that load-and-bind sequence. The options
 * menu and a popup menu share one set of actions.
 */
package net.beltavik.borghi_italia_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SpiaggeActivity extends Activity implements PopupMenu.OnMenuItemClickListener {
	/**
	 * Opened only for the favourite update and closed straight after; getListSearch uses its own
	 * local handle.
	 */
	private SQLiteDatabase db;
	/**
	 * Rows currently shown; replaced on each search or reload and read by CaricaLista when it
	 * builds the adapter.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spiaggelist);
        
		// nascondo la barra di ricerca
		LinearLayout lila=(LinearLayout) findViewById(R.id.linearLayoutCerca); 
		lila.setVisibility(View.GONE);
        
		// The first load uses no name filter, so every place of the region, up to the row cap in
		// getListSearch, is bound.
		this.listItem=getListSearch("");
		CaricaLista();
		
		// Bottone Cerca
		final EditText TCerca=(EditText)findViewById(R.id.editTextCerca); 
		ImageButton BCerca=(ImageButton) findViewById(R.id.imageButtonCerca); 
		BCerca.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A search replaces listItem and builds a new adapter; the old adapter is dropped,
				// not updated.
				listItem=getListSearch(TCerca.getText().toString());
				CaricaLista();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				// Passing the EditText's window token closes the keyboard that was opened for it.
				imm.hideSoftInputFromWindow(TCerca.getWindowToken(), 0); //nasconde la tastiera
			}
	    });
    }
	
    /**
     * Builds a fresh SimpleAdapter over the current listItem and reattaches the click and
     * long-click listeners, so it must follow every assignment to listItem or the list keeps
     * showing the old rows.
     */
    private void CaricaLista() {
        // Keys map onto view ids by position; "img" holds a Bitmap, and SimpleAdapter's default
        // image binding handles only resource ids and text, so the binder below sets it.
        SimpleAdapter mSchedule = new SimpleAdapter(this.getBaseContext(), listItem, R.layout.list,
		        new String[] {"img", "id", "title", "subtitle", "distanza"}, // list-from (elemHashMap)
                new int[] {R.id.img, R.id.textViewID, R.id.textViewTitle, R.id.textSubTitle, R.id.textViewDistanza}); // layoutID 
        
        final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BKANT.TTF");
        mSchedule.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				boolean done=false;
				// Strings are styled but not marked done, so SimpleAdapter still sets their text;
				// only the title view gets the bold asset font.
				if ((data instanceof String) && (((TextView) view).getId() == R.id.textViewTitle)) {
					((TextView) view).setTypeface(tf, Typeface.BOLD);
				}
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
		
        Lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	 @SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) Lista.getItemAtPosition(position);
            	 Intent LDintent = new Intent(SpiaggeActivity.this, DettagliSpiaggiaHome.class);
            	String PACKAGE_NAME = getPackageName();
         		// The detail screen receives the ID under the package-prefixed .ID key, the same
         		// key this activity reads its region id from.
         		LDintent.putExtra(PACKAGE_NAME+".ID", map.get("id"));
         		startActivity(LDintent);
            }
        });
        
		Lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    // Long press offers three actions; the dialog indices 0, 1 and 2 checked below follow
		    // the order of the items array.
		    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		    	CharSequence[] items = {getResources().getString(R.string.AggiungiPreferiti),
		    							getResources().getString(R.string.Dettagli), 
		    							getResources().getString(R.string.naviga)};
	    		AlertDialog.Builder builder = new AlertDialog.Builder(SpiaggeActivity.this);
			    builder.setTitle(getResources().getString(R.string.SelezionaAzione));
	    	    builder.setItems(items, new DialogInterface.OnClickListener() {
	    	    public void onClick(DialogInterface dialog, int item) {
    	    		@SuppressWarnings("unchecked")
					HashMap<String, String> map = (HashMap<String, String>) Lista.getItemAtPosition(position);

    				if(item==0) { 
        				DataBaseHelper myDbHelper = new DataBaseHelper(SpiaggeActivity.this);
        				db = myDbHelper.openDataBase();
       					ContentValues args = new ContentValues();
       					args.put("PREFERITO", true);
       					// Sets PREFERITO on the row whose ID equals the tapped row's id.
       					db.update("BORGHI", args, "ID" +" =" + map.get("id"), null);
       					db.close();
       					Toast.makeText(getApplicationContext(), map.get("title")+" "+getResources().getString(R.string.AggiungiPreferiti), Toast.LENGTH_SHORT).show();
       					// Reloads with no filter, so a search typed before favouriting no longer
       					// applies to the list.
       					listItem=getListSearch("");
       	    			CaricaLista();
    				}
    				if(item==1) {
    					Intent LDintent = new Intent(SpiaggeActivity.this, DettagliSpiaggiaHome.class);
    					String PACKAGE_NAME = getPackageName();
    					LDintent.putExtra(PACKAGE_NAME+".ID", map.get("id"));
    					startActivity(LDintent);
    				}
    				if(item==2) {
    					// Destination is title and subtitle joined by a comma, e.g. Name, (PR),
    					// since subtitle already carries its parentheses.
    					Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+map.get("title")+", "+map.get("subtitle")));
    					startActivity(i);
    				}
	    	    }
		    	});
	    	    AlertDialog alert = builder.create();
	    	    alert.show();
	            // Returning true consumes the long press so the normal click handler does not also
	            // fire.
	            return true;
		    }
		});
    }
    
    /**
     * Queries BORGHI by name substring within the region from the intent, reads at most 250 rows
     * and returns them sorted on the "distanza" entry. Each map holds id, title, subtitle,
     * distanza and, when an image loads, img.
     */
    public ArrayList<HashMap<String, Object>> getListSearch(String query) {
		Intent Dintent = getIntent();
		String PACKAGE_NAME = getPackageName();
		final String ID_REGIONE=Dintent.getStringExtra(PACKAGE_NAME+".ID");

    	DataBaseHelper myDbHelper = new DataBaseHelper(this);
    	ArrayList<HashMap<String, Object>> NewArrayList = new ArrayList<HashMap<String, Object>>();
    	
        try {
            SQLiteDatabase db = myDbHelper.openDataBase();
            // ORDER BY ID decides which rows survive the 250-row cap; the later sort changes only
            // their display order.
            String sql="select * from BORGHI where NOME LIKE ? AND ID_REGIONE=? ORDER BY ID";
            // The query is wrapped in % for a substring LIKE match and passed as a bound argument,
            // as is the region id.
            Cursor c = db.rawQuery(sql, new String[] {"%"+query+"%", String.valueOf(ID_REGIONE)});
            int i=0;
            while (c.moveToNext()) {
            	// i is incremented before the check, so the loop stops on the 251st row and at
            	// most 250 maps are added.
            	i++; if(i>250) break;
            	// NOME is read as raw bytes and turned into text by the helper rather than with
            	// getString.
            	byte[] T = c.getBlob(c.getColumnIndex("NOME"));
            	String Title = myDbHelper.EncodeString(T);
        		String SubTitle = c.getString(c.getColumnIndex("PROVINCIA"));
        		String ID = c.getString(c.getColumnIndex("ID"));
        		String GEO = c.getString(c.getColumnIndex("GEO"));
        		ClassPosition Pos=new ClassPosition(SpiaggeActivity.this); 
        		// Casting to int truncates, and the value is shown with a Km suffix, e.g. 12.8
        		// becomes 12 Km.
        		int Distance = (int) Pos.getDistanceFromMe(GEO);
        		String Dist = Integer.toString(Distance);
        		
        		HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("id", ID);
                map2.put("title", Title);
                map2.put("subtitle", "("+SubTitle+")");
                map2.put("distanza", Dist+" Km");
            	try {
					// Thumbnails are assets named after the ID plus _s.jpg; a missing one falls
					// back to default_s.jpg, and if that also fails the row gets no img entry.
					Bitmap b=getBitmapFromAsset(ID+"_s.jpg");
					map2.put("img", b);
				} catch (IOException e) {
					try {
						Bitmap b=getBitmapFromAsset("default_s.jpg");
						map2.put("img", b);
					} catch (IOException e1) { e1.printStackTrace(); }
					e.printStackTrace();
				}
                        		
            	NewArrayList.add(map2);
            }
            c.close();
            db.close();
           
            // The sort runs on the built maps after the cursor and database are closed.
            Collections.sort(NewArrayList, new MapComparator("distanza")); 
            
        } catch (SQLException sqle) {
            throw sqle;
        }
        
        return NewArrayList;
	}

	/**
	 * Opens the named asset and decodes it; an absent asset throws IOException, which
	 * getListSearch uses to pick the fallback image.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
    return bitmap;
	}

	/**
	 * Shows the main menu as a popup anchored to v, with this activity handling the choice in
	 * onMenuItemClick.
	 */
	public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_principale, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }
    
	/**
	 * Runs the same three actions as onOptionsItemSelected: open the store page for the full
	 * version, share the market text through a chooser, or close this screen.
	 */
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MVersioneCompleta:
		    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=net.example.borghi_italia"));
		    startActivity(marketIntent);
		    break;
		case R.id.MCondividi:
		    Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.path_market));
			startActivity(Intent.createChooser(i, "Share"));
		    break;
		case R.id.MEsci:
			SpiaggeActivity.this.finish();
		    break;
		default:
		    return super.onOptionsItemSelected(item);
		}
	    return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_principale, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MVersioneCompleta:
		    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=net.example.borghi_italia"));
		    startActivity(marketIntent);
		    break;
		case R.id.MCondividi:
		    Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.path_market));
			startActivity(Intent.createChooser(i, "Share"));
		    break;
		case R.id.MEsci:
			SpiaggeActivity.this.finish();
		    break;
		default:
		    return super.onOptionsItemSelected(item);
		}
	    return true;
	}
}
