/*
 * Fills the info tab for one borgo with four text blocks from its BORGHI row: IL_NOME, LA_STORIA,
 * IL_PRODOTTO and IL_PIATTO. Each is stored as a blob, turned into a string by
 * DataBaseHelper.EncodeString, and shown in the BKANT font from the assets. The row is chosen by
 * the package-prefixed ID extra, and the helper is opened and closed inside onCreate.
 */
package net.beltavik.borghi_italia_free;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class DettagliSpiaggiaInfoActivity extends Activity{

	private SQLiteDatabase db;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_spiaggia);

		Intent Dintent = getIntent();
		String pkg= this.getPackageName();
		String ID = Dintent.getStringExtra(pkg+".ID");

		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/BKANT.TTF");


		TextView NOMET = (TextView) findViewById(R.id.textViewInfoIlNome);
		TextView STORIAT = (TextView) findViewById(R.id.textViewInfoLaStoria);
		TextView PRODOTTOT = (TextView) findViewById(R.id.textViewInfoIlProdotto);
		TextView PIATTOT = (TextView) findViewById(R.id.textViewInfoIlPiatto);

		NOMET.setTypeface(tf);
		STORIAT.setTypeface(tf);
		PRODOTTOT.setTypeface(tf);
		PIATTOT.setTypeface(tf);

		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		try {

			db = myDbHelper.openDataBase();

		}catch(SQLException sqle){

			throw sqle;

		}

		Cursor c= db.rawQuery("SELECT * FROM BORGHI WHERE ID=?",new String[]{ID});
		if (c != null ) {
			// Precondition: ID matches a row, since the result of moveToFirst is not checked
			// before the columns are read.
			c.moveToFirst();

			byte[] N = c.getBlob(c.getColumnIndex("IL_NOME"));
			NOMET.setText(myDbHelper.EncodeString(N));
			// N is reused for each column; each blob is decoded and set before the next one
			// replaces it.
			N = c.getBlob(c.getColumnIndex("LA_STORIA"));
			STORIAT.setText(myDbHelper.EncodeString(N));
			N = c.getBlob(c.getColumnIndex("IL_PRODOTTO"));
			PRODOTTOT.setText(myDbHelper.EncodeString(N));
			N = c.getBlob(c.getColumnIndex("IL_PIATTO"));
			PIATTOT.setText(myDbHelper.EncodeString(N));
			c.close();
		}

		myDbHelper.close();
		
	}
}
