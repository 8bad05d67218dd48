/*
 * Shows rows of the BORGHI table as a list ordered by distance from the device. onCreate hides the
 * search bar and starts UpdateBeachTask. The task's onPreExecute builds a ClassPosition on the UI
 * thread. Its doInBackground calls getListSearch with an empty filter and stores the result in the
 * shared listItem field. Its onPostExecute then calls CaricaLista, which binds that list to the
 * ListView. A tap opens the detail screen; a long press offers favourite, detail and navigation
 * actions.
 */
package net.beltavik.borghi_italia_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ViciniATeActivity extends Activity {
	/**
	 * Written by UpdateBeachTask.doInBackground and read by CaricaLista. onPostExecute runs after
	 * doInBackground, so the list is always set before it is bound.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	/**
	 * Used only by the long-press favourite action; getListSearch opens its own local database.
	 */
	private SQLiteDatabase db = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    setContentView(R.layout.spiaggelist);
    
    LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayoutCerca);
    // The search bar stays hidden because this screen always searches with an empty filter.
    ll.setVisibility(LinearLayout.GONE);
    new UpdateBeachTask().execute();		
	}
	   
	/**
	 * Works in two passes. The first scans every row whose NOME matches the filter and keeps only
	 * the id and truncated distance of rows under 999. After sorting, the second pass re-queries
	 * each of the first 20 kept ids and builds the display map for it.
	 */
	public ArrayList<HashMap<String, Object>> getListSearch(String Cerca, ClassPosition P) {
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		String Dist,GEO, ID;
		HashMap<String, Object> map;
		HashMap<String, String> map1;
		ArrayList<HashMap<String, Object>> NewArrayList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, String>> ArrayListGEO = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = myDbHelper.openDataBase();
        String sql="select * from BORGHI where NOME LIKE ? ORDER BY ID";
        // An empty Cerca gives the pattern "%%", which matches every non-null NOME.
        Cursor c = db.rawQuery(sql,new String[] {"%" + Cerca + "%"});	    
	    while(c.moveToNext()){
	    	GEO = c.getString(c.getColumnIndex("GEO"));
	    	ID = c.getString(c.getColumnIndex("ID"));
	    	// The cast truncates the distance, so 12.7 becomes "12"; that string is parsed back
	    	// for the 999 threshold.
	    	Dist = Integer.toString((int) P.getDistanceFromMe(GEO));
	    	if (Integer.parseInt(Dist)<999) {
	    		map1 = new HashMap<String, String>();
	    		map1.put("id", ID);
	    		map1.put("distanza", Dist);
	    		ArrayListGEO.add(map1);
	    	}
	    }
	    // Sorts on the string "distanza" values using MapComparatorS; which entries count as first
	    // depends on that comparator.
	    Collections.sort(ArrayListGEO, new MapComparatorS("distanza"));
        // Caps the result at 20 entries, or fewer if fewer rows passed the threshold.
        for (int i = 0; i < 20 && i < ArrayListGEO.size(); i++) {
	    	map1 = ArrayListGEO.get(i);
	    	sql="select * from BORGHI where ID=" + map1.get("id");
	    	// Closes the previous cursor before each new query; on the first iteration this is the
	    	// scan cursor.
	    	c.close();
	      	c = db.rawQuery(sql,null);	    
        	c.moveToFirst();
	    	// NOME is stored as a blob and is turned into text by EncodeString. GEO is re-read so
	    	// the distance can be recomputed for display, for example "12 Km".
	    	byte[] T = c.getBlob(c.getColumnIndex("NOME"));	        
	    	String Title = myDbHelper.EncodeString(T);
	    	String SubTitle = c.getString(c.getColumnIndex("PROVINCIA"));
	    	ID = c.getString(c.getColumnIndex("ID"));
	    	GEO = c.getString(c.getColumnIndex("GEO"));
	    	Dist = Integer.toString((int) P.getDistanceFromMe(GEO));
   			map = new HashMap<String, Object>();
            map.put("id", ID);
            map.put("title", Title);
            map.put("subtitle", "(" + SubTitle + ")");
            map.put("distanza", Dist + " Km");
            
            // Thumbnails are assets named "<ID>_s.jpg". A missing one falls back to default_s.jpg,
            // and if that is missing too, the map has no "img" key.
            try {
            	Bitmap b = getBitmapFromAsset(ID + "_s.jpg");
        		map.put("img", b);				
    		} catch (IOException e) {
			    Bitmap b;
				try {
					b = getBitmapFromAsset("default_s.jpg");
					map.put("img", b);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
            NewArrayList.add(map);
		}
 	    c.close();
	    db.close();
	    
    	// Sorts again, this time on the "... Km" display strings using MapComparator.
    	Collections.sort(NewArrayList, new MapComparator("distanza"));
		return NewArrayList;
	}
	
    /**
     * Must run on the UI thread and only after listItem has been filled.
     */
    private void CaricaLista(){
		//NUOVA LISTA
    	SimpleAdapter mSchedule = new SimpleAdapter (this.getBaseContext(), listItem, R.layout.list, new String[] {"img", "id", "title", "subtitle", "distanza"}, new int[]{R.id.img, R.id.textViewID, R.id.textViewTitle, R.id.textSubTitle, R.id.textViewDistanza});

		// The font is loaded once and captured by the binder for every row.
		final Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/BKANT.TTF");
		mSchedule.setViewBinder(new SimpleAdapter.ViewBinder() {
			// Returning false lets SimpleAdapter bind text in its default way. Images return true
			// because the default binding does not accept a Bitmap.
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				boolean processed = false;

				// Bolds the title but still returns false, so the adapter sets the text itself.
				if((data instanceof String) && (((TextView) view).getId() == R.id.textViewTitle)) {
					((TextView) view).setTypeface(tf, Typeface.BOLD);    
				}   
				if(data instanceof Drawable) {
					ImageView iv = (ImageView) view;
					iv.setImageDrawable((Drawable) data);
					processed = true;
				} else if(data instanceof Bitmap) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					processed = true;			    
				}
				return processed;
			}
		});

	    final ListView Lista=(ListView)findViewById(R.id.listViewSpiagge);
	    Lista.setAdapter(mSchedule);
	    
		Lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent,final View view,int position, long id) {
	        	@SuppressWarnings("unchecked")
	    	    // Getting a reference to the map
	    		HashMap<String, String> map = (HashMap<String, String>) Lista.getItemAtPosition(position);
	    		// Each row map holds the id, which is passed under a package-prefixed extra key
	    		// that the detail screen reads.
	    		Intent LDintent = new Intent(ViciniATeActivity.this, DettagliSpiaggiaHome.class);
	    		String pkg = getPackageName();
	    		LDintent.putExtra(pkg+".ID",map.get("id"));
	    	    startActivity(LDintent);
	        }
	    
	    });
	    Lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	        public boolean onItemLongClick(final AdapterView<?> parent,
	        		View view,final int position, long id) {
				// The order of these entries matches the item==0, 1 and 2 checks below.
				final CharSequence[] items = { getResources().getString(R.string.AggiungiPreferiti),
											   getResources().getString(R.string.Dettagli),
											   getResources().getString(R.string.naviga)};
				AlertDialog.Builder builder = new AlertDialog.Builder(ViciniATeActivity.this);
				builder.setTitle(getResources().getString(R.string.SelezionaAzione));
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
			        	@SuppressWarnings("unchecked")
						HashMap<String, String> map=(HashMap<String, String>) Lista.getItemAtPosition(position);
				        if (item==0) {
				        	// Marks the row with this id as a favourite, opening and closing the
				        	// database for this single update.
				        	ContentValues args = new ContentValues();
							args.put("PREFERITO", true);
				        	DataBaseHelper myDbHelper = new DataBaseHelper(ViciniATeActivity.this);
							db = myDbHelper.openDataBase();
		      			  	db.update("BORGHI", args, "ID =" + map.get("id"), null);
		      			  	db.close();
							Toast.makeText(getApplicationContext(),map.get("title") + " " + getResources().getString(R.string.AggiungiPreferiti), Toast.LENGTH_SHORT).show();
				        }
				        if (item==1) {
	    		    		Intent LDintent = new Intent(ViciniATeActivity.this, DettagliSpiaggiaHome.class);
	    		    		String pkg = getPackageName();
				    		LDintent.putExtra(pkg+".ID",map.get("id"));
				    	    startActivity(LDintent);
				        }
				        if (item==2) {
							// The navigation query is built from the title and the parenthesised
							// subtitle.
							Intent i = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("google.navigation:q=" + map.get("title") + ", " + map.get("subtitle")));
							startActivity(i);
				        }
				    }
				});
				AlertDialog alert = builder.create();
				alert.show();					
	        	// Returning true consumes the long press, so the ordinary click listener does not
	        	// also fire.
	        	return true;
	        }
	    
	    });

    }
	   
	/**
	 * IOException is thrown when the asset does not exist.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException
	{
	    // The stream is closed after decoding, and the decoded bitmap is returned.
	    AssetManager assetManager = getAssets();
	    InputStream istr = assetManager.open(strName);
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	    istr.close();

	    return bitmap;
	}
    
    private class UpdateBeachTask extends AsyncTask<String, Void, Boolean> {
    	private ClassPosition P;
    	private ProgressDialog dialog ;
    	
		@Override
		protected void onPreExecute() {
			// Created on the UI thread and later used from doInBackground through getListSearch.
			P=new ClassPosition(ViciniATeActivity.this);
			dialog = new ProgressDialog(ViciniATeActivity.this);
			dialog.setMessage("Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {

			try {
				// Any exception is turned into false instead of crashing the task.
				listItem=getListSearch("",P);
			    return true;
			}
			catch (Exception E) {
			    Log.e("tag", "error", E);
			    return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			// success is false only when getListSearch threw; the progress dialog is dismissed in
			// both cases.
			if (success) {
				CaricaLista();
			}
			else {
				Toast.makeText(getApplicationContext(), "Distance not available", Toast.LENGTH_SHORT).show();
			}
		      if (dialog.isShowing()) {
		    	  dialog.dismiss();
		      }
		}
	 }
}
