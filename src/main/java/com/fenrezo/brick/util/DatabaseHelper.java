/*
 * Stores a profile row and two sets of saved-game strings in the SQLite database MyTrisWW.db, one
 * table per mode: version 1 uses game_comp and any other version uses game_free. Each method opens
 * the database, does its work and closes it again, so no handle is held between calls.
 */
package com.fenrezo.brick.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	public DatabaseHelper(Context context){
		// This is schema version 1. Raising it makes onUpgrade drop all three tables and recreate
		// them empty.
		super(context, "MyTrisWW.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// key is UNIQUE in each table, which lets insert-or-replace in saveGames overwrite a row
		// that has the same key.
		db.execSQL("CREATE TABLE IF NOT EXISTS profile (key TEXT NOT NULL UNIQUE,fbid TEXT,skor TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS game_comp (key TEXT NOT NULL UNIQUE,data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS game_free (key TEXT NOT NULL UNIQUE,data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		db.execSQL("DROP TABLE IF EXISTS profile");
		db.execSQL("DROP TABLE IF EXISTS game_comp");
		db.execSQL("DROP TABLE IF EXISTS game_free");
		onCreate(db);
	}
	
	public void insertProfile(String key,String fbId,String skor){
		SQLiteDatabase db = this.getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("fbid", fbId);
			values.put("skor", skor);
			
			// SQLiteDatabase.insert reports a failure such as a duplicate key by returning -1
			// rather than throwing, so a second insert of a key leaves the first row as it was.
			db.insert("profile", null, values);
		} catch(Exception e) {
		}
		
		db.close();
	}

	public void updateProfile(String key,String fbId,String skor){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("fbid", fbId);
		values.put("skor", skor);

		db.update("profile", values, "key = ? ", new String[]{key});
		db.close();
	}
	
	/**
	 * Joins the row's columns with commas and splits them again, giving key, fbid and skor in
	 * table order. For the row "p", "123", "50" the result is {"p", "123", "50"}; no matching row
	 * gives null.
	 */
	public String[] loadProfile(String key){
		String result = "";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM profile WHERE key=?", new String[]{String.valueOf(key)});
		if(cursor != null){
			if(cursor.moveToFirst() && cursor != null){
				if(cursor.getCount() != 0){
					int cc = cursor.getColumnCount();
					for(int a=0;a<cc;a++){
						result += cursor.getString(a);
						if(a<cc-1){
							result += ",";
						}
					}
				}
			}
			cursor.close();
		}
		
		db.close();

		return result != null && !result.equals("") ? result.split(",") : null;
	}
	
	public void clearTable(int version){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			if(version == 1){
				db.delete("game_comp", null, null);
			} else {
				db.delete("game_free", null, null);
			}
			// VACUUM rebuilds the file so that deleted rows stop taking disk space.
			db.execSQL("vacuum");
			db.close();
		} catch(Exception e){}
	}
	
	public boolean saveGames(ArrayList<String> games, int version){
		String result = "";
		SQLiteDatabase db = this.getWritableDatabase();

		try{ 
			db.beginTransaction();
			SQLiteStatement stmt;
			if(version == 1){
				stmt = db.compileStatement("Insert or Replace into game_comp (key,data) values(?,?)");
			} else {
				stmt = db.compileStatement("Insert or Replace into game_free (key,data) values(?,?)");
			}
			
			// Each list index becomes the key, "0" up to size-1. The whole list commits in one
			// transaction or not at all, and an empty list commits nothing and returns true.
			for(int a=0;a<games.size();a++){
				stmt.bindString(1, String.valueOf(a));
				stmt.bindString(2, games.get(a));
				stmt.execute();
			}

			db.setTransactionSuccessful();
		}catch(Exception e){
			result = "xxx";
		}finally{
			db.endTransaction();
			db.close();
		}

		return !result.equals("xxx");
	}
	
	public ArrayList<String> loadGames(int version){
		ArrayList<String> data = null;
		SQLiteDatabase db = this.getWritableDatabase();
		
		Cursor cursor;
		if(version == 1){
			cursor = db.rawQuery("SELECT * FROM game_comp", null);
		} else {
			cursor = db.rawQuery("SELECT * FROM game_free", null);
		}
		
		// A table with no rows yields null, not an empty list; the play listeners rely on null to
		// start a new game.
		if (cursor.moveToFirst()) {
			data = new ArrayList<String>();
			do {
				data.add(cursor.getString(cursor.getColumnIndex("data")));
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close();
		
		return data;
		
	}
}
