package net.beltavik.borghi_italia_free;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's SQLite database of borghi, made on first start from the SQL in res/raw/borghi.
 */
public class DataBaseHelper {

	private static final String DB_NAME = "borghi.db";
	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		this.myContext = context;
	}

	/** Makes the database from R.raw.borghi, one statement a line, unless it exists already. */
	public void createDataBase() throws IOException {
		// An existing file is taken as a finished database and nothing reads its contents; the SQL
		// runs only when the file is absent.
		File dbFile = myContext.getDatabasePath(DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		// On a fresh install the databases directory may not exist yet, and SQLite can't create a
		// file in a missing directory.
		dbFile.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				myContext.getResources().openRawResource(R.raw.borghi), StandardCharsets.UTF_8));
		try {
			// All statements commit together; if one throws, endTransaction rolls every one of
			// them back.
			db.beginTransaction();
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped; every other line must be one complete statement.
				if (line.trim().length() > 0) {
					db.execSQL(line);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			// endTransaction has to come before close, so no transaction is left open on the
			// handle being closed.
			db.endTransaction();
			db.close();
			reader.close();
		}
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		String myPath = myContext.getDatabasePath(DB_NAME).getPath();
		// This replaces myDataBase, so close() only closes the handle from the latest call.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		return myDataBase;
	}

	public synchronized void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}
	}

	/** The text columns are stored as UTF-8 blobs. */
	public String EncodeString(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	/** The ID of the borgo with this name, or null when there is none. */
	public String getID(String name) {
		SQLiteDatabase db = openDataBase();
		// The CAST is needed because NOME holds a blob, and SQLite never finds a blob equal to a
		// text parameter.
		Cursor c = db.rawQuery("SELECT ID FROM BORGHI WHERE CAST(NOME AS TEXT)=?", new String[] {name});
		String ID = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		close();
		return ID;
	}
}
