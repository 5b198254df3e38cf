/*
 * Stores request, response, exception and location-tracking log entries in a single six-column
 * SQLite table. A caller constructs the class with a database path, calls open() to create the
 * helper and writable database, and then inserts LogModel rows or reads them back filtered by log
 * type. Reads build LogModel lists through getLogsDetailModels. Inserts, the three typed queries,
 * deleteLogDetails and open all synchronize on the static dbLock, so they are serialized across
 * every instance.
 */
package com.galsavik.homedelivery.dbutils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsavik.homedelivery.model.LogModel;
import com.galsavik.homedelivery.utils.JHDApplicationData;

import java.util.ArrayList;

public class LogDatabase {

	public static final String LOG_DATABASE_NAME = "JHDSysLog.jpeg";
	/**
	 * The path is static so the static DbHelper can read it. Each LogDatabase constructor
	 * overwrites it for all instances.
	 */
	private static String sdCardPath;

	private static final int DATABASE_VERSION = 1;


	// This table is created for logging
	private static final String DATABASE_LOG_TABLE = "log_table";

	//Column names for the log table
	private static final String KEY_LOG_BIKER_ID="log_biker_Id";
	private static final String KEY_LOG_SERVICE_METHOD ="log_service_method";
	private static final String KEY_LOG_TYPE ="log_type";
	private static final String KEY_LOG_REQUEST = "log_request";
	private static final String KEY_LOG_RESPONSE = "log_response";
	private static final String KEY_LOG_DATE_TIME = "log_date_time";
	
	private Context context;
	private DbHelper dbHelper;
	private SQLiteDatabase ourDb;
	public static String dbLock = "dbLock";

	public LogDatabase(Context tempContext,String sdCardPath) {
		if (tempContext != null) {
			context = tempContext;
		} else {
			context = JHDApplicationData.getAppContext();
		}
		LogDatabase.sdCardPath = sdCardPath;
	}

	private static class DbHelper extends SQLiteOpenHelper {

		private Context context;

		public DbHelper(Context c) {
			// The database name is the supplied path if it is non-null, otherwise
			// LOG_DATABASE_NAME. The chosen name is also written back into the static field.
			super(c, LogDatabase.sdCardPath = sdCardPath != null ? sdCardPath : LOG_DATABASE_NAME, null,
					DATABASE_VERSION);
			context = c;
		}

		private static final String CREATE_TABLE_LOG_DETAILS = "CREATE TABLE "+ DATABASE_LOG_TABLE + " ("+
				KEY_LOG_BIKER_ID + " TEXT, "+
				KEY_LOG_SERVICE_METHOD + " TEXT, "+
				KEY_LOG_TYPE + " TEXT, "+
				KEY_LOG_REQUEST + " TEXT, "+
				KEY_LOG_RESPONSE + " TEXT, "+
				KEY_LOG_DATE_TIME + " TEXT"
				+")";

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_LOG_DETAILS);
		}

		@SuppressLint("NewApi")
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			super.onDowngrade(db, oldVersion, newVersion);
			this.onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}

	}

	/**
	 * open() must have run first, because ourDb is only assigned there. The insert is wrapped in a
	 * transaction that commits only if insert returns without throwing.
	 */
	public void insertLogDetails(LogModel data){
		synchronized (dbLock) {
			ourDb.beginTransaction();

			try {
				ourDb.insert(DATABASE_LOG_TABLE, null,
						getContentValuesForLogsModel(data));
				ourDb.setTransactionSuccessful();
			} finally {
				ourDb.endTransaction();
			}
		}
	}

	public ArrayList<LogModel>  getServiceLogsDetails(){

		Cursor cursor = null;

		ArrayList<LogModel> list = null;

		synchronized (dbLock) {

			try {

				// With distinct set to true, rows identical in all six columns are returned once.
				// For example, two "Service" entries with the same method, request, response and
				// timestamp yield one LogModel. The method returns null only if the query itself
				// throws.
				cursor = ourDb.query(true, DATABASE_LOG_TABLE,
						getTableColumnsForLogDetails(), KEY_LOG_TYPE+"=?", new String[]{"Service"}, null, null,
						null, null);

				list = getLogsDetailModels(cursor);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (cursor != null) {
					cursor.close();
				}
			}

		}

		return list;
	}


	public ArrayList<LogModel>  getExceptionLogsDetails(){

		Cursor cursor = null;

		ArrayList<LogModel> list = null;

		synchronized (dbLock) {

			try {

				// The query matches the type string exactly, so only rows whose log_type is
				// "Exception" are returned.
				cursor = ourDb.query(true, DATABASE_LOG_TABLE,
						getTableColumnsForLogDetails(), KEY_LOG_TYPE+"=?", new String[]{"Exception"}, null, null,
						null, null);

				list = getLogsDetailModels(cursor);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (cursor != null) {
					cursor.close();
				}
			}

		}

		return list;
	}

	public ArrayList<LogModel>  getLocationLogsDetails(){

		Cursor cursor = null;

		ArrayList<LogModel> list = null;

		synchronized (dbLock) {

			try {

				cursor = ourDb.query(true, DATABASE_LOG_TABLE,
						getTableColumnsForLogDetails(), KEY_LOG_TYPE+"=?", new String[]{"LocationTracking"}, null, null,
						null, null);

				list = getLogsDetailModels(cursor);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (cursor != null) {
					cursor.close();
				}
			}

		}

		return list;
	}



	/**
	 * This removes every row inside a transaction under dbLock. A failure is printed, and the
	 * transaction then ends without being marked successful, so the delete is rolled back.
	 */
	public void deleteLogDetails() {
		synchronized (dbLock) {
			ourDb.beginTransaction();
			try {
				ourDb.delete(DATABASE_LOG_TABLE,
						null, null);
				ourDb.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}
			finally {
				ourDb.endTransaction();

			}
		}
	}

	/**
	 * This closes only the helper created by the most recent open() call.
	 */
	public void close() {
		dbHelper.close();
	}

	private ContentValues getContentValuesForLogsModel(LogModel data) {

		ContentValues values = new ContentValues();
		values.put(KEY_LOG_SERVICE_METHOD, data.getServiceMethod());
		values.put(KEY_LOG_BIKER_ID, data.getBikerID());
		values.put(KEY_LOG_TYPE,data.getLogType());
		values.put(KEY_LOG_REQUEST,data.getRequestData());
		values.put(KEY_LOG_RESPONSE,data.getResponseData());
		values.put(KEY_LOG_DATE_TIME, data.getMobileDateTime());
		return values;

	}

	/**
	 * Each call builds a fresh DbHelper, and getWritableDatabase creates the table through
	 * onCreate when the file is new.
	 */
	public  LogDatabase open() throws SQLException {
		synchronized (dbLock) {
			dbHelper = new DbHelper(context);
			ourDb = dbHelper.getWritableDatabase();
		}
		return this;
	}

	/**
	 * This runs a raw DELETE directly, without the lock or transaction that deleteLogDetails uses.
	 */
	public void deleteDatafromAllTables() {

		ourDb.execSQL("delete from " + DATABASE_LOG_TABLE);

	}

	private String[] getTableColumnsForLogDetails() {

		return new String[] { KEY_LOG_BIKER_ID,
				KEY_LOG_SERVICE_METHOD,
				KEY_LOG_TYPE,
				KEY_LOG_REQUEST,
				KEY_LOG_RESPONSE,
				KEY_LOG_DATE_TIME };

	}

	/**
	 * Column indices are looked up once and the cursor is then walked from first to last. On an
	 * empty cursor, moveToFirst leaves isAfterLast true, so an empty list is returned. If an
	 * exception occurs mid-way, the rows read so far are returned. The cursor is closed here as
	 * well as by the caller.
	 */
	private ArrayList<LogModel> getLogsDetailModels(Cursor cursor) {

		ArrayList<LogModel> arrLogsModel = new ArrayList<LogModel>();
		ourDb.beginTransaction();
		try {

			int serviceMethod = cursor.getColumnIndex(KEY_LOG_SERVICE_METHOD);
			int type = cursor.getColumnIndex(KEY_LOG_TYPE);
			int requestData = cursor.getColumnIndex(KEY_LOG_REQUEST);
			int responseData = cursor.getColumnIndex(KEY_LOG_RESPONSE);
			int date= cursor.getColumnIndex(KEY_LOG_DATE_TIME);
			int bikerID= cursor.getColumnIndex(KEY_LOG_BIKER_ID);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				LogModel data = new LogModel();
				data.setLogType(cursor.getString(type));
				data.setServiceMethod(cursor.getString(serviceMethod));
				// The biker ID is stored as TEXT but read back with getInt, so SQLite converts it
				// to an integer.
				data.setBikerID(cursor.getInt(bikerID));
				data.setMobileDateTime(cursor.getString(date));
				data.setRequestData(cursor.getString(requestData));
				data.setResponseData(cursor.getString(responseData));
				arrLogsModel.add(data);

				cursor.moveToNext();
			}
			ourDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

			ourDb.endTransaction();
		}

		return arrLogsModel;
	}





}
