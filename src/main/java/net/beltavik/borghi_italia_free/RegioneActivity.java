/*
 * Lists the regions stored in a local SQLite database, one row per region with its name, a count
 * of matching rows in BORGHI and an image taken from the app assets. onCreate first makes sure the
 * database exists through DataBaseHelper.createDataBase. getListSearch then fills the shared
 * listItem field, and CaricaLista binds that field to the ListView, so that order must hold.
 * Tapping a row opens MainActivity with the region id. showPopup hands its menu clicks to the
 * parent tab activity.
 */
package net.beltavik.borghi_italia_free;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class RegioneActivity extends Activity {
	private ArrayList<HashMap<String, Object>> listItem;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spiaggelist);
		((LinearLayout) findViewById(R.id.linearLayoutCerca)).setVisibility(View.GONE);
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// The IOException is turned into an Error, which nothing here catches, so the activity
			// stops instead of showing an empty list.
			throw new Error("Unable to create database");

		}
		listItem = getListSearch("");

		CaricaLista();
	}

	private void CaricaLista() {
		SimpleAdapter mSchedule = new SimpleAdapter(this.getBaseContext(),
				listItem, R.layout.list_region, new String[] { "img", "id",
						"title", "subtitle" }, new int[] { R.id.img,
						R.id.textViewID, R.id.textViewTitle, R.id.textSubTitle });
		// The font is loaded once and captured by the binder, so every row reuses the same
		// Typeface.
		final Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/BKANT.TTF");
		mSchedule.setViewBinder(new SimpleAdapter.ViewBinder() {

			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// Returning false lets SimpleAdapter apply its default binding, so the bold title
				// still gets its text set afterwards; only images return true.
				boolean ret = false;
				if (data instanceof String
						&& ((TextView) view).getId() == R.id.textViewTitle) {
					((TextView) view).setTypeface(tf, Typeface.BOLD);
				}
				if (data instanceof Drawable) {
					((ImageView) view).setImageDrawable((Drawable) data);
					ret = true;
				} else if (data instanceof Bitmap) {
					((ImageView) view).setImageBitmap((Bitmap) data);
					ret = true;

				}
				return ret;
			};
		});

		final ListView Lista = ((ListView) findViewById(R.id.listViewSpiagge));
		Lista.setAdapter(mSchedule);

		Lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is one of the HashMap<String, Object> maps from listItem; the cast works
				// for "id" because that value is stored as a String.
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) Lista
						.getItemAtPosition(position);
				String pkg = getPackageName();
				Intent LDintent = new Intent(RegioneActivity.this,
						MainActivity.class);

				// The extra key is prefixed with the package name, e.g.
				// "net.beltavik.borghi_italia_free.ID"; MainActivity must read the same key.
				LDintent.putExtra(pkg + ".ID", map.get("id"));
				startActivity(LDintent);

			}
		});

	}

	/**
	 * Builds one map per Regioni row, ordered by DESCRIZIONE, with the keys "id", "title",
	 * "subtitle" and "img" that CaricaLista binds.
	 */
	public ArrayList<HashMap<String, Object>> getListSearch(String query) {
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		ArrayList<HashMap<String, Object>> NewArrayList = new ArrayList<HashMap<String, Object>>();
		try {
			SQLiteDatabase db = myDbHelper.openDataBase();
			String sql = "select * from Regioni ORDER BY DESCRIZIONE";
			Cursor c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				byte[] T = c.getBlob(c.getColumnIndex("DESCRIZIONE"));
				// DESCRIZIONE is read as a blob and turned into text by the helper's EncodeString.
				String Title = myDbHelper.EncodeString(T);
				int ID = c.getInt(c.getColumnIndex("IDREGIONE"));
				// Runs one count query per region; for ID 3 this is "SELECT COUNT(*) FROM BORGHI
				// WHERE ID_REGIONE=3", and a result of 12 gives a subtitle of "12 " followed by
				// the spiagge string.
				String DATABASE_COMPARE = "SELECT COUNT(*) FROM BORGHI WHERE ID_REGIONE="
					+ Integer.toString(ID);
				int sometotal = (int) DatabaseUtils.longForQuery(db,
						DATABASE_COMPARE, null);
				String SubTitle = Integer.toString(sometotal) + " " + getResources().getString(R.string.spiagge);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", Integer.toString(ID));
				map.put("title", Title);
				map.put("subtitle", SubTitle);
				// Loads, for example, regione3.png; if that asset is missing, the exception is
				// only logged and the map has no "img" key, so the row shows no image.
				try {
					Bitmap b = getBitmapFromAsset("regione"
							+ Integer.toString(ID) + ".png");
					map.put("img", b);

				} catch (IOException e) {
					e.printStackTrace();
				}

				NewArrayList.add(map);
			}
			c.close();
			db.close();
		} catch (SQLException sqle) {
			throw sqle;
		}

		return NewArrayList;

	}

	/**
	 * Opens the named asset and decodes it, closing the stream afterwards; BitmapFactory returns
	 * null when the data can't be decoded.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}

	/** Shows the home menu as a popup anchored to the given view. */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_home, popup.getMenu());
		// The cast holds only when this activity runs as a tab inside RegioneHomeActivity.
		popup.setOnMenuItemClickListener((RegioneHomeActivity) getParent());
		popup.show();
	}
}
