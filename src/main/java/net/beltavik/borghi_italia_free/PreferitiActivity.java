/*
 * Lists the BORGHI rows marked as favourite, each with a thumbnail, its province and its distance
 * from the user, sorted by distance. getListSearch rebuilds the list from the database each time
 * the activity resumes, on a search click and after a removal, and CaricaLista binds it to the
 * ListView with a bold title font. A tap opens the details screen for the row's ID. A long press
 * offers removing the favourite, opening the details or starting navigation.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class PreferitiActivity extends Activity {

	private SQLiteDatabase db;
	/**
	 * Holds the current rows for the ListView; each map has the keys id, title, subtitle, img and
	 * distanza, and the whole list is replaced rather than edited.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState); 
	    setContentView(R.layout.spiaggelist); 

	    LinearLayout LLCerca = (LinearLayout)findViewById(R.id.linearLayoutCerca);
	    LLCerca.setVisibility(View.GONE);

	    final EditText TCerca = (EditText)findViewById(R.id.editTextCerca);
	    ImageButton BCerca = (ImageButton)findViewById(R.id.imageButtonCerca);	    

	    BCerca.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
		  listItem = getListSearch(TCerca.getText().toString());
		  CaricaLista();
			 
		  InputMethodManager imm = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE);
		  imm.hideSoftInputFromWindow(TCerca.getWindowToken(), 0);
		}
	    });

	}

	@Override
    protected void onResume() {
	    super.onResume();
	    // An empty query matches every non-null name through LIKE '%%', so resuming shows all
	    // favourites, including changes made while another screen was open.
	    listItem = getListSearch("");
	    CaricaLista();
    }

	@Override
    protected void onPause() {
        super.onPause();
    }

	private void CaricaLista(){		
		// Each key in the from array is shown in the view ID at the same index, for example
		// "title" in textViewTitle.
		SimpleAdapter mSchedule = new SimpleAdapter(this.getBaseContext(),listItem,R.layout.list, new String[] {"img", "id" , "title", "subtitle", "distanza"}, new int[] {R.id.img,R.id.textViewID,R.id.textViewTitle,R.id.textSubTitle,R.id.textViewDistanza});

		final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BKANT.TTF"); 				
		mSchedule.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data, String textRepresentation) {
			     boolean bound = false;
			     // Strings are only styled here and not marked as bound, so SimpleAdapter still
			     // sets their text itself; the title view also gets the bold font.
			     if (!bound && data instanceof String) {
			    	 if(((TextView)view).getId()==R.id.textViewTitle){
			    		 ((TextView)view).setTypeface(tf, Typeface.BOLD);
			    	 }
			     }
			     if (!bound && data instanceof Drawable) {
			         ((ImageView) view).setImageDrawable((Drawable) data);
			         bound = true;
			     }
			     // Thumbnails arrive as Bitmaps from getBitmapFromAsset; returning true stops the
			     // adapter from binding the image itself.
			     if (!bound && data instanceof Bitmap) {
			    	 ((ImageView) view).setImageBitmap((Bitmap) data);
			         bound = true;	  
			     }
			     return bound;
			 }
		});			
			
		final ListView Lista = (ListView)findViewById(R.id.listViewSpiagge);
		Lista.setAdapter(mSchedule);
			   
		Lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {	

			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>)Lista.getItemAtPosition(position);
			
			Intent LDintent = new Intent(PreferitiActivity.this, DettagliSpiaggiaHome.class);
			String pkg = getPackageName();
			LDintent.putExtra(pkg+".ID", map.get("id"));
			startActivity(LDintent);
			}  
		});


		Lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
		
		// Choice indexes 0, 1 and 2 map to remove, details and navigate in the branches below.
		final CharSequence[] items = {getResources().getString(R.string.RimuoviPreferiti), getResources().getString(R.string.Dettagli), getResources().getString(R.string.naviga)};

		AlertDialog.Builder builder = new AlertDialog.Builder(PreferitiActivity.this);
		builder.setTitle(getResources().getString(R.string.SelezionaAzione));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {			    	
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>)Lista.getItemAtPosition(position);
		    	
		    	if (item==0){
		    		//Rimuove il borgo dai preferiti		    	
		    		//apro il db
		    	    DataBaseHelper myDbHelper = new DataBaseHelper(PreferitiActivity.this);
		    		db = myDbHelper.openDataBase();
		    		
		        	// nuovi valori
		        	ContentValues args = new ContentValues();
		        	// Clearing the flag drops the row from the PREFERITO=1 query, and the list is
		        	// reloaded right after so the removal shows at once.
		        	args.put("PREFERITO", false);
		        	 
		        	// aggiorno i dati 
		        	db.update("BORGHI", args, "ID ="+map.get("id"), null);
		        	db.close();
			        Toast.makeText(getApplicationContext(), map.get("title")+" "+
							getResources().getString(R.string.RimuoviPreferiti),
		                    Toast.LENGTH_SHORT).show();
			    	//ricarico la lista del padre
			    	listItem = getListSearch("");
			    	CaricaLista();
		    	}
		    	
		    	if (item==1){
		        	Intent LDintent = new Intent(PreferitiActivity.this, DettagliSpiaggiaHome.class);
		    		String pkg = getPackageName();
		    		LDintent.putExtra(pkg+".ID", map.get("id"));
		    		startActivity(LDintent);	      
		    	}
		    	
		    	if (item==2){
		    		// The destination is the name followed by the province in parentheses, for
		    		// example "q=Name, (XX)".
		    		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("google.navigation:q="+map.get("title")+", "+map.get("subtitle")));
		    		startActivity(i);	    		
		    	}
		    	
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
		
		// Returning true consumes the long press, so the ordinary item click does not also open
		// the details.
		return true;	  
		}});
			

	}
	
	/**
	 * Reads the favourite rows whose name contains query, builds one row map per row and sorts the
	 * list with MapComparator on "distanza"; an SQLException is passed on to the caller.
	 */
	public ArrayList<HashMap<String, Object>> getListSearch(String query){
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
    	// Open

    	ArrayList<HashMap<String, Object>> NewArrayList= new ArrayList<HashMap<String, Object>>();
    	try {
    		SQLiteDatabase db = myDbHelper.openDataBase();			
    		//spiagge
    		String sql="select * "+
    		"from BORGHI where (NOME LIKE ? AND PREFERITO=1) ORDER BY ID";
    		// The query is bound as a parameter, with % on both sides for a contains match.
    		Cursor c = db.rawQuery(sql,new String[] {"%"+query+"%"});

    		while(c.moveToNext()){
    			
    			byte[] ByteArr = c.getBlob(c.getColumnIndex("NOME")); 
    			String Title = myDbHelper.EncodeString(ByteArr);
    			String SubTitle=c.getString(c.getColumnIndex("PROVINCIA"));
    			String ID=c.getString(c.getColumnIndex("ID"));
    			String GEO =c.getString(c.getColumnIndex("GEO")); 		    			    		
    			// The distance is truncated to a whole number, so 12.8 becomes "12", and " Km" is
    			// appended below.
    			String Dist = Integer.toString((int) new ClassPosition(this).getDistanceFromMe(GEO));    		    		
    			//elenco puntato	    		    		   		
    			HashMap<String, Object> map = new HashMap<String, Object>();
    			map.put("id", ID);
    			map.put("title", Title);
    			map.put("subtitle", "("+ SubTitle +")");
    			//foto
	    			try {
	    				// The thumbnail asset is the row ID plus "_s.jpg"; if it cannot be opened,
	    				// default_s.jpg is used, and if that also fails the map gets no "img"
	    				// entry.
	    				Bitmap b = getBitmapFromAsset(ID+"_s.jpg");	    				
	    		    	map.put("img", b);    		    	
	    			} catch (IOException e) {
	    				try {
		    		    	Bitmap b = getBitmapFromAsset("default_s.jpg");
		    		    	map.put("img", b);
						} catch (IOException e1) {
							e1.printStackTrace();
						}    						    				
		    			e.printStackTrace();
    		        }
    			map.put("distanza", Dist+" Km");	    		    		
    			NewArrayList.add(map);		    			
    		}       		    
    		
    		c.close();
    		db.close();

    	Collections.sort(NewArrayList, new MapComparator("distanza"));
       		       		       		       		       	
    	} 
    	catch (SQLException sqle) {
    		throw sqle;
    	}	        
    	return NewArrayList;
	}

	/**
	 * Decodes an asset file into a Bitmap; a failure to open it throws IOException, which
	 * getListSearch uses to pick the fallback image.
	 */
	private Bitmap getBitmapFromAsset (String strName) throws IOException{
        AssetManager assetManager = getAssets();
	        InputStream istr = assetManager.open(strName);
	        Bitmap bitmap = BitmapFactory.decodeStream(istr);
	        istr.close();
	        return bitmap;
    }

}
