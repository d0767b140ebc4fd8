/*
 * Stores voice diary entries in one SQLite table and turns query results back into VoiceBean
 * lists. Callers build the helper from a Context and add entries through insertData. They read
 * entries in ten-row pages ordered newest first, by an exact date string, or by substring matches
 * on description or date, and deleteData removes one row by id. Every reader maps cursor columns
 * by position into a fresh VoiceBean, so the column order in the create statement is shared by all
 * readers. Some methods close the database when done and others leave it open.
 */
package com.draritia.voicediary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.draritia.voicediary.bean.VoiceBean;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper{

	public static final String DATABASE_NAME = "VoiceDiary";
	public static final String TABLE_VOICE_RECORDS = "VoiceRecords";
	public static final String ID = "id";
	public static final String VOICE_DESC = "voice_description";
	public static final String VOICE_DATE = "voice_date";
	public static final String VOICE_FILE_PATH = "voice_filepath";
	public static final String FILE_NAME = "file_name";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new numbers for
	 * databases that already exist; onCreate runs only when no database file exists yet.
	 */
	public static final int DB_VERSION = 2;
	/**
	 * Column names here must stay equal to the constants above, since writers use the constants
	 * while readers use positions. Autoincrement keeps ids rising without reuse, which is what
	 * lets ORDER BY ID DESC list the newest entry first.
	 */
	public static final String CREATE_VOICE_RECORDS_TABLE = "create table "
			+ TABLE_VOICE_RECORDS
			+ "(id integer primary key autoincrement,voice_description text ,voice_date text ,voice_filepath text ,file_name text )";
	

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_VOICE_RECORDS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion,
			int newVersion) {

	}

	/**
	 * Writes one row and returns the new row id from SQLiteDatabase.insert, which is -1 when the
	 * insert fails. The id column is left for SQLite to assign, and the database is closed before
	 * returning.
	 */
	public long insertData(String fileName, String selectedFilePath,
			String voiceDesc, String voiceDate) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		Log.d("//////////","VOICE_DATE :"+voiceDate);
		Log.d("//////////","VOICE_DESC :"+voiceDesc);
		Log.d("//////////","VOICE_FILE_PATH :"+selectedFilePath);
		Log.d("//////////","FILE_NAME :"+fileName);
		values.put(VOICE_DATE, voiceDate);
		values.put(VOICE_DESC, voiceDesc);
		values.put(VOICE_FILE_PATH, selectedFilePath);
		values.put(FILE_NAME, fileName);
		long rows = db.insert(TABLE_VOICE_RECORDS, null, values);
		System.out.println("inserted successfully" + rows);
		db.close();
		return rows;
	}

	/**
	 * Returns up to ten rows after skipping offset rows, newest id first. With offset 20 the query
	 * ends in LIMIT 20,10, giving the 21st to 30th newest entries. An offset at or beyond the row
	 * count gives an empty list.
	 */
	public ArrayList<VoiceBean> display(int offset) {
		String selectQuery;
		ArrayList<VoiceBean> recordsList = new ArrayList<VoiceBean>();
		SQLiteDatabase db = this.getReadableDatabase();
		selectQuery = "select * from " + TABLE_VOICE_RECORDS+" ORDER BY ID DESC LIMIT "+offset+",10";
		Log.d("//", "voice"+selectQuery);
		Log.d("//", "offset"+offset);
		Cursor cursor = db.rawQuery(selectQuery, null);
		// With no rows the loop is skipped and the empty list is returned, while the cursor is
		// still closed below.
		if (cursor.getCount() > 0) {
			
			while (cursor.moveToNext()) {
				VoiceBean voiceBean = new VoiceBean();
				// Column indexes follow the order of CREATE_VOICE_RECORDS_TABLE: 0 id, 1 description,
				// 2 date, 3 path, 4 file name. Reordering the columns breaks every reader in this
				// class.
				voiceBean.setId(cursor.getInt(0));
				voiceBean.setDesc(cursor.getString(1));
				voiceBean.setDate(cursor.getString(2));
				voiceBean.setPath(cursor.getString(3));
				voiceBean.setFileName(cursor.getString(4));
				System.out.println("/////////////voice_desc.../////"
						+ cursor.getString(1));
				System.out.println("////////////voice_path.../////"
						+ cursor.getString(3));
				System.out.println("////////////voice_date .../////"
						+ cursor.getString(2));
				System.out.println("////////////voice_file_name .../////"
						+ cursor.getString(4));
				recordsList.add(voiceBean);
			}
		}
		cursor.close();
		return recordsList;
	}
	/**
	 * Runs the same paged query as display and builds the list the same way, differing only in
	 * what it logs.
	 */
	public ArrayList<VoiceBean> display10(int offset) {
		String selectQuery;
		ArrayList<VoiceBean> recordsList = new ArrayList<VoiceBean>();
		SQLiteDatabase db = this.getReadableDatabase();
		selectQuery = "select * from " + TABLE_VOICE_RECORDS+" ORDER BY ID DESC LIMIT "+offset+",10";
		Log.d("//", "voice"+selectQuery);
		System.out.println("************************* sql1 = "+selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.getCount() > 0) {
			
			while (cursor.moveToNext()) {
				VoiceBean voiceBean = new VoiceBean();
				voiceBean.setId(cursor.getInt(0));
				voiceBean.setDesc(cursor.getString(1));
				voiceBean.setDate(cursor.getString(2));
				voiceBean.setPath(cursor.getString(3));
				voiceBean.setFileName(cursor.getString(4));
				System.out.println("////////////voice_desc.../////"
						+ cursor.getString(1));
				System.out.println("////////////voice_path.../////"
						+ cursor.getString(3));
				System.out.println("////////////voice_date .../////"
						+ cursor.getString(2));
				System.out.println("////////////voice_file_name .../////"
						+ cursor.getString(4));
				recordsList.add(voiceBean);
			}
		}
		cursor.close();
		return recordsList;
	}
	
	
	/**
	 * Removes the row whose id equals the given value and returns how many rows were deleted, so 0
	 * means no such id. The database is left open.
	 */
	public  int deleteData(int id){
		SQLiteDatabase db=this.getWritableDatabase();
		return db.delete(TABLE_VOICE_RECORDS, ID +" = "+id, null);
	}



	/**
	 * Selects rows whose date text equals voiceDate exactly, passed as a bound argument, newest id
	 * first. A date stored in another format or with extra text does not match here, unlike in
	 * checkByDate.
	 */
	public ArrayList<VoiceBean> displayVoiceDatewise(String voiceDate) {
		String sql;
		ArrayList<VoiceBean> voiceIdDatewise = new ArrayList<VoiceBean>();
		SQLiteDatabase database = this.getReadableDatabase();
		sql = "select * from " + TABLE_VOICE_RECORDS +" where "+VOICE_DATE+" = ?"+" ORDER BY ID DESC ";
		System.out.println("////////////////////////// sql : "+sql);
		Cursor cursor = database.rawQuery(sql, new String[] { voiceDate });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				VoiceBean voiceBean = new VoiceBean();
				voiceBean.setId(cursor.getInt(0));
				voiceBean.setDesc(cursor.getString(1));
				voiceBean.setDate(cursor.getString(2));
				voiceBean.setPath(cursor.getString(3));
				voiceBean.setFileName(cursor.getString(4));
				System.out.println("/////////////DATE WISE //////////");
				System.out.println("/////////////voice_desc.../////"
						+ cursor.getString(1));
				System.out.println("////////////voice_path.../////"
						+ cursor.getString(3));
				System.out.println("////////////voice_date .../////"
						+ cursor.getString(2));
				System.out.println("////////////voice_file_name .../////"
						+ cursor.getString(4));
				voiceIdDatewise.add(voiceBean);
			}
		}
		cursor.close();
		return voiceIdDatewise;
	}

	/**
	 * Finds entries whose description contains voiceDesc anywhere, in table order since there is
	 * no ORDER BY. Percent and underscore in the argument act as LIKE wildcards, and an empty
	 * argument becomes %%, which matches every non-null description. SQLite LIKE ignores case for
	 * ASCII letters by default.
	 */
	public ArrayList<VoiceBean> checkName(String voiceDesc) {
		SQLiteDatabase database=this.getWritableDatabase();
		ArrayList<VoiceBean> alBean=new ArrayList<VoiceBean>();
		VoiceBean voiceBean;
		String sql="select * from "+TABLE_VOICE_RECORDS+" where "+VOICE_DESC+" LIKE ?";
		Cursor cursor=database.rawQuery(sql, new String[] { "%"+voiceDesc+"%" });
		System.out.println("/////////////////////////// sql : "+sql);
		System.out.println("/////////////////////////// cursor count : "+cursor.getCount());
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				voiceBean=new VoiceBean();
				System.out.println("/////////////////////////// voiceBean.setDate : "+cursor.getString(2));
				System.out.println("/////////////////////////// voiceBean.setDesc : "+cursor.getString(1));
				System.out.println("/////////////////////////// voiceBean.setFileName : "+cursor.getString(4));
				System.out.println("/////////////////////////// voiceBean.setPath : "+cursor.getString(3));
				voiceBean.setDate(cursor.getString(2));
				voiceBean.setDesc(cursor.getString(1));
				voiceBean.setFileName(cursor.getString(4));
				voiceBean.setPath(cursor.getString(3));
				voiceBean.setId(cursor.getInt(0));
				alBean.add(voiceBean);
			}
		}
		cursor.close();
		// After this close, the next call on this helper opens the database again.
		database.close();
		return alBean;
	}

	/**
	 * Matches any part of the stored date text.
	 */
	public ArrayList<VoiceBean> checkByDate(String voiceDate) {
		SQLiteDatabase database=this.getWritableDatabase();
		VoiceBean voiceBean;
		ArrayList<VoiceBean> alBean=new ArrayList<VoiceBean>();
		String sql="select * from "+TABLE_VOICE_RECORDS+" where "+VOICE_DATE+" LIKE ?";
		// Uses the same wildcard handling as checkName; for example, voiceDate "05" becomes the
		// pattern %05%, which matches any stored date text containing those two characters.
		Cursor cursor=database.rawQuery(sql, new String[] { "%"+voiceDate+"%" });
		System.out.println("/////////////////////////// sql : "+sql);
		System.out.println("/////////////////////////// cursor count : "+cursor.getCount());
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				voiceBean=new VoiceBean();
				voiceBean.setDate(cursor.getString(2));
				voiceBean.setDesc(cursor.getString(1));
				voiceBean.setFileName(cursor.getString(4));
				voiceBean.setPath(cursor.getString(3));
				voiceBean.setId(cursor.getInt(0));
				alBean.add(voiceBean);
			}
		}
		if(cursor!=null){
			cursor.close();
		}
		database.close();
		return alBean;
	}
}
