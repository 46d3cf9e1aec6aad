package com.example.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.item.RadioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite stations, kept in SQLite.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String TABLE_FAVORITE = "favorite";

	public DatabaseHandler(Context context) {
		// onCreate runs only while radio.db does not exist yet.
		super(context, "radio.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_FAVORITE
				+ " (id TEXT PRIMARY KEY, name TEXT, url TEXT, image TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void AddtoFavorite(RadioItem radio) {
		ContentValues values = new ContentValues();
		values.put("id", radio.getRadioId());
		values.put("name", radio.getRadioName());
		values.put("url", radio.getRadiourl());
		values.put("image", radio.getRadioImageurl());
		// id is the primary key, so storing an id again makes insert return -1 without throwing,
		// and the first row stays.
		getWritableDatabase().insert(TABLE_FAVORITE, null, values);
	}

	public void RemoveFav(RadioItem radio) {
		getWritableDatabase().delete(TABLE_FAVORITE, "id = ?", new String[] { radio.getRadioId() });
	}

	/** The stored favourites with this id. */
	public List<RadioItem> getFavRow(String id) {
		// Empty when not a favourite, else one item, id being the primary key. A null id throws,
		// as SQLite bind arguments can't be null.
		return query("id = ?", new String[] { id });
	}

	public List<RadioItem> getAllData() {
		// No order is asked for, so rows come in whatever order SQLite returns.
		return query(null, null);
	}

	private List<RadioItem> query(String selection, String[] selectionArgs) {
		List<RadioItem> radios = new ArrayList<RadioItem>();
		Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE,
				new String[] { "id", "name", "url", "image" }, selection, selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			// The indexes follow the projection (id, name, url, image), the order the RadioItem
			// constructor takes them in.
			radios.add(new RadioItem(cursor.getString(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3)));
		}
		cursor.close();
		return radios;
	}
}
