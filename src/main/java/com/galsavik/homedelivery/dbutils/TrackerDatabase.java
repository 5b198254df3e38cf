/*
 * Stores biker location samples in a local SQLite table and reads them back as
 * LocationTrackingModel objects. A caller constructs it with a context, calls open() to create the
 * DbHelper and writable database, then inserts, queries or deletes rows, and finally calls
 * close(). Every other method uses ourDb or dbHelper, and only open() sets them. Reads and the
 * open step synchronize on the static dbLock, so all instances share one monitor for them. All
 * nine columns are TEXT, so values are stored and matched as strings.
 */
package com.galsavik.homedelivery.dbutils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsavik.homedelivery.io.model.LocationUpdateModel;
import com.galsavik.homedelivery.model.LocationTrackingModel;
import com.galsavik.homedelivery.utils.JHDApplicationData;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

public class TrackerDatabase {

	/**
	 * Set only by open(), so it is null before that and every data method needs open() first.
	 */
	private SQLiteDatabase ourDb;
	private DbHelper dbHelper;
	private Context context;
	private final String LOG_TAG = TrackerDatabase.class.getSimpleName();
	/**
	 * Static and public, so one monitor object is shared by every instance and by any other class
	 * that synchronizes on it.
	 */
	public static String dbLock = "dbLock";
	
	private static final String OR = " OR ";
	private static final String AND = " AND ";
	private static final String OPENBRACKET = " ( ";
	private static final String CLOSEBRACKET = " ) ";
	private static final String ASC = " ASC";
	private static final String DESC = " DESC";

	private static final String DATABASE_NAME = "JIO_TRACKER_DATABASE";

	/**
	 * When an existing database has a lower version, onUpgrade drops biker_details_table and
	 * recreates it empty, so raising this number discards stored rows.
	 */
	private static final int DATABASE_VERSION = 4;

		/*
	 * Table Details
	 */

	private static final String KEY_TRACK_BIKER_ID = "biker_id";
	private static final String KEY_TRACK_DEVICE_ID = "device_id";
	private static final String KEY_TRACK_BIKER_LATITUDE = "biker_latitude";
	private static final String KEY_TRACK_BIKER_LONGITUDE = "biker_longitude";
	private static final String KEY_TRACK_MERCHANT_LATITUDE = "MERCHANT_latitude";
	private static final String KEY_TRACK_MERCHANT_LONGITUDE = "MERCHANT_longitude";
	private static final String KEY_TRACK_BIKER_TIME = "biker_time";
	private static final String KEY_TRACK_BATTERY_STATUS = "biker_status";
	private static final String KEY_TRACK_LOCATION_ACCURACY = "biker_location_accuracy";

	private static final String DATABASE_BIKER_TABLE = "biker_details_table";


	
	/**
	 * The table has no primary key or unique constraint, so identical samples can be stored more
	 * than once; deleteBikerRows removes all such copies together.
	 */
	private static final String CREATE_TABLE_BIKER_DETAILS = "CREATE TABLE "
			+ DATABASE_BIKER_TABLE + " ("
			+ KEY_TRACK_BIKER_ID + " TEXT, "
			+ KEY_TRACK_BIKER_LATITUDE + " TEXT, "
			+ KEY_TRACK_BIKER_LONGITUDE + " TEXT, "
			+ KEY_TRACK_MERCHANT_LATITUDE + " TEXT, "
			+ KEY_TRACK_MERCHANT_LONGITUDE + " TEXT, "
			+ KEY_TRACK_BIKER_TIME + " TEXT, "
			+ KEY_TRACK_BATTERY_STATUS + " TEXT, "
			+ KEY_TRACK_LOCATION_ACCURACY + " TEXT, "
			+ KEY_TRACK_DEVICE_ID + " TEXT"
			+ ")";



	/**
	 * A null context falls back to the application context, so the instance stays usable from code
	 * that has no Context at hand.
	 */
	public TrackerDatabase(Context context) {
		if (context != null) {
			this.context = context;
		} else {
			this.context = JHDApplicationData.getAppContext();
		}
	}

	/**
	 * This method is responsible for closing DB
	 */
	public void close() {
		// Closing the helper closes the database it returned; open() must have run first, since
		// dbHelper is set only there.
		dbHelper.close();
	}

	/**
	 * This method is responsible for deleting old data in biker table before
	 * inserting new data
	 */
	public void deleteBikerTable() {
		// Removes every row but keeps the table; deleteDatafromAllTables runs the same statement.
		ourDb.execSQL("delete from " + DATABASE_BIKER_TABLE);
	}
	/**
	 * Deletes the rows these sent locations were read from: same GPS time, latitude and longitude
	 */
	public void deleteBikerRows(ArrayList<LocationUpdateModel> sentLocations) {
		// An empty list deletes nothing. Each model removes every row whose time, latitude and
		// longitude strings match exactly. For example, latitude "19.07" matches a stored "19.07"
		// but not "19.070".
		for (LocationUpdateModel location : sentLocations) {
			ourDb.delete(DATABASE_BIKER_TABLE, KEY_TRACK_BIKER_TIME + "=?" + AND + KEY_TRACK_BIKER_LATITUDE + "=?" + AND + KEY_TRACK_BIKER_LONGITUDE + "=?",
					new String[] { location.getGPSDateTime(), location.getLattitude(), location.getLongitude() });
		}
	}

	/**
	 * This method deletes all rows from the biker table
	 */
	public void deleteDatafromAllTables() {
		ourDb.execSQL("delete from " + DATABASE_BIKER_TABLE);
	}

	/**
	 * This method is responsible for getting all biker details from table
	 */
	public ArrayList<LocationTrackingModel> getBikerModelList(){
		String[] columns = getTableColumnsForBiker();
		ArrayList<LocationTrackingModel> dataList = null;
		Cursor c;
		// The query and the cursor conversion both run under dbLock, so the cursor is read and
		// closed inside the lock.
		synchronized (dbLock) {
			c = ourDb.query(DATABASE_BIKER_TABLE, columns, null, null, null, null,
					null);
			dataList = getBikerModelListFromCursor(c);
		}
		return dataList;
	}

	/**
	 * Responsible for inserting data in biker details table
	 * @return row id of the inserted row, or -1 if no user is present
	 */
	public long insertBikerData(LocationTrackingModel bikerModel){
		// Rows are written only while a user is recorded in shared preferences. Otherwise nothing
		// is stored and -1 is returned, the same value insert gives on a failed write.
		if(WebxCommon.getInstance().isUserPresentFromSharedPrefrences(context)) {
			return ourDb.insert(DATABASE_BIKER_TABLE, null, getContentValuesForBikerModel(bikerModel));
		}
		return -1;
	}

	/**
	 * This method is responsible for instantiating a DB
	 * @throws SQLException
	 */
	public TrackerDatabase open() throws SQLException {
		synchronized (dbLock) {
			// Each call builds a new helper. getWritableDatabase creates the table through
			// onCreate the first time the database file is made.
			dbHelper = new DbHelper(context);
			ourDb = dbHelper.getWritableDatabase();
		}
		return this;
	}


	/**
	 * This is a help class to manage database creation and version management.
	 * 
	 */
	private static class DbHelper extends SQLiteOpenHelper {

		private Context context;

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet.
			db.execSQL(CREATE_TABLE_BIKER_DETAILS);
		}

		@Override
		@SuppressLint("NewApi")
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			super.onDowngrade(db, oldVersion, newVersion);
			String ALTER_TABLE_BIKER_DETAILS = "DROP TABLE IF EXISTS "
					+ DATABASE_BIKER_TABLE;
			
			db.execSQL(ALTER_TABLE_BIKER_DETAILS);
			
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Upgrades migrate nothing: whatever oldVersion was, the table is dropped with its
			// data and rebuilt by onCreate.
			String ALTER_TABLE_BIKER_DETAILS = "DROP TABLE IF EXISTS "
					+ DATABASE_BIKER_TABLE;
			
			db.execSQL(ALTER_TABLE_BIKER_DETAILS);
			
			onCreate(db);
		}
	}

	/**
	 * This method returns columns in DB as a string Array
	 */
	private String[] getTableColumnsForBiker(){
		// The order differs from the CREATE statement, but the cursor reader looks columns up by
		// name, so the order has no effect.
		return new String[] { KEY_TRACK_BIKER_ID,
				KEY_TRACK_BATTERY_STATUS, 
				KEY_TRACK_BIKER_LATITUDE,
				KEY_TRACK_BIKER_LONGITUDE,
				KEY_TRACK_MERCHANT_LATITUDE,
				KEY_TRACK_MERCHANT_LONGITUDE,
				KEY_TRACK_BIKER_TIME,
				KEY_TRACK_LOCATION_ACCURACY,
				KEY_TRACK_DEVICE_ID
		};
	}

	/**
	 * This method is responsible to get content value list for biker model
	 */
	private ContentValues getContentValuesForBikerModel(LocationTrackingModel bikerModel) {
		// Keys are the column names, so each getter maps to one TEXT column. The biker id is
		// parsed back with Integer.parseInt when read, so it must be stored as an integer string.
		ContentValues values = new ContentValues();
		values.put(KEY_TRACK_BIKER_ID, bikerModel.getBikerID());
		values.put(KEY_TRACK_DEVICE_ID, bikerModel.getDeviceID());
		values.put(KEY_TRACK_BATTERY_STATUS, bikerModel.getBatteryStatus());
		values.put(KEY_TRACK_BIKER_LATITUDE, bikerModel.getLattitude());
		values.put(KEY_TRACK_BIKER_LONGITUDE, bikerModel.getLongitude());
		values.put(KEY_TRACK_MERCHANT_LATITUDE, bikerModel.getMerchantLattitude());
		values.put(KEY_TRACK_MERCHANT_LONGITUDE, bikerModel.getMerchantLongitude());
		values.put(KEY_TRACK_BIKER_TIME, bikerModel.getGPSDateTime());
		values.put(KEY_TRACK_LOCATION_ACCURACY, bikerModel.getLocationAccuracy());
		return values;
	}

	/**
	 * This method is responsible to get ArrayList<LocationTrackingModel> from cursor object
	 */
	private ArrayList<LocationTrackingModel> getBikerModelListFromCursor(Cursor cursor){
		ArrayList<LocationTrackingModel> dataList = new ArrayList<LocationTrackingModel>();
		// A transaction wraps the read, and it is marked successful only after every row converts.
		ourDb.beginTransaction();
		try{
			int bikerIDColumnIndex = cursor.getColumnIndex(KEY_TRACK_BIKER_ID);
			int bikerDeviceIDColumnIndex = cursor.getColumnIndex(KEY_TRACK_DEVICE_ID);
			int bikerLattitudeColumnIndex = cursor.getColumnIndex(KEY_TRACK_BIKER_LATITUDE);
			int bikerLongitudeColumnIndex = cursor.getColumnIndex(KEY_TRACK_BIKER_LONGITUDE);
			int merchantLattitudeColumnIndex = cursor.getColumnIndex(KEY_TRACK_MERCHANT_LATITUDE);
			int merchantLongitudeColumnIndex = cursor.getColumnIndex(KEY_TRACK_MERCHANT_LONGITUDE);
			int bikerLocationAccuracy = cursor.getColumnIndex(KEY_TRACK_LOCATION_ACCURACY);
			int bikerGPSTimeColumnIndex = cursor.getColumnIndex(KEY_TRACK_BIKER_TIME);
			int bikerStatusColumnIndex = cursor.getColumnIndex(KEY_TRACK_BATTERY_STATUS);
			// On an empty table the cursor is past the last row at once, so an empty list is
			// returned.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				LocationTrackingModel bikerModel = new LocationTrackingModel();
				// A null or non-numeric biker_id makes parseInt throw. The finally block still
				// closes the cursor and ends the transaction before the exception leaves.
				bikerModel.setBikerID(Integer.parseInt(cursor.getString(bikerIDColumnIndex)));
				bikerModel.setDeviceID(cursor.getString(bikerDeviceIDColumnIndex));
				bikerModel.setLattitude(cursor.getString(bikerLattitudeColumnIndex));
				bikerModel.setLongitude(cursor.getString(bikerLongitudeColumnIndex));
				bikerModel.setMerchantLattitude(cursor.getString(merchantLattitudeColumnIndex));
				bikerModel.setMerchantLongitude(cursor.getString(merchantLongitudeColumnIndex));
				bikerModel.setGPSDateTime(cursor.getString(bikerGPSTimeColumnIndex));
				bikerModel.setBatteryStatus(cursor.getString(bikerStatusColumnIndex));
				bikerModel.setLocationAccuracy(cursor.getString(bikerLocationAccuracy));
				dataList.add(bikerModel);
			}
			ourDb.setTransactionSuccessful();
		}finally{
			// Closing the cursor here ties its lifetime to this method, so callers never receive
			// it.
			if(cursor != null){
				cursor.close();
			}
			ourDb.endTransaction();
		}
		return dataList;
	}
	
}
