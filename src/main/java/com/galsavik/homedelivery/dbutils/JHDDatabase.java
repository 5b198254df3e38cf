/*
 * Stores four lists of lookup data (on-call reasons, on-door reasons, order-reject reasons and
 * break time slots) in a local SQLite database, one table each, with every column typed TEXT.
 * open() must run first: it builds the nested SQLiteOpenHelper, which creates the tables or drops
 * and recreates them when the version changes, and keeps the writable handle in ourDb that every
 * other method uses. Writes go through a ContentValues builder and a single-row insert for each
 * type. Reads query a whole table sorted by description, or a single id, and pass the cursor to a
 * reader that turns its rows into model objects and closes it. The add and list methods
 * synchronize on the static dbLock, which all instances share; the delete and single-item methods
 * do not take it.
 */
package com.galsavik.homedelivery.dbutils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsavik.homedelivery.model.BreakTimeSlotModel;
import com.galsavik.homedelivery.model.GeneralDropdownMaster;
import com.galsavik.homedelivery.model.OCRReasonModel;
import com.galsavik.homedelivery.model.ODRReasonModel;
import com.galsavik.homedelivery.model.ORReasonModel;
import com.galsavik.homedelivery.utils.JHDApplicationData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each instance holds its own helper and handle, but the lock it synchronizes on is static, so
 * access from separate instances is also serialized for the add, list and open paths.
 */
public class JHDDatabase {
	private final String LOG_TAG = "JioDeliveryDatabase";

	private static final String AND = " AND ";
	private static final String OR = " OR ";
	private static final String OPENBRACKET = " ( ";
	private static final String CLOSEBRACKET = " ) ";
	private static final String DESC = " DESC";
	/**
	 * The leading space lets a column name be joined straight to it, giving for example
	 * "on_call_reason_desc ASC" as the orderBy string.
	 */
	private static final String ASC = " ASC";
	/**
	 * Name of the database file that DbHelper passes to SQLiteOpenHelper; changing it points the
	 * app at a new, empty database rather than renaming the old one.
	 */
	private static final String DATABASE_NAME = "JioDeliveryDatabase";
	
	// Table Name
	private static final String DATABASE_ON_CALL_REASON_TABLE = "on_call_reason_details_table";
	private static final String DATABASE_ON_DOOR_REASON_TABLE = "on_door_reason_details_table";
	private static final String DATABASE_ORDER_REJECT_REASON_TABLE = "Order_reject_reason_details_table";
	private static final String DATABASE_BREAK_TIME_SLOT_TABLE = "break_time_slot_details_table";

	// columns of on call reason table
	private static final String KEY_ON_CALL_REASON_ID = "on_call_reason_id";
	/**
	 * Each flag is stored twice: the plain column gets the Boolean itself, and the _STRING column
	 * gets String.valueOf of it, which is "true" or "false".
	 */
	private static final String KEY_ON_CALL_IS_RESCHEDULE_REASON = "on_call_reschedule";
	private static final String KEY_ON_CALL_IS_RESCHEDULE_REASON_STRING = "on_call_reschedule_string";
	private static final String KEY_ON_CALL_REASON_DESC = "on_call_reason_desc";
	private static final String KEY_ON_CALL_PRODUCT_TYPE_ID = "on_call_product_type_id";
	private static final String KEY_ON_CALL_IS_GEOFENCING_REQUIRED = "on_call_is_geofencing_required";
	private static final String KEY_ON_CALL_IS_GEOFENCING_REQUIRED_STRING = "on_call_is_geofencing_required_string";

	
	// columns of order reject reason table
	private static final String KEY_ORDER_REJECT_REASON_ID = "Order_reject_reason_id";
	private static final String KEY_ORDER_REJECT_IS_RESCHEDULE_REASON = "order_reject_reschedule";
	private static final String KEY_ORDER_REJECT_IS_RESCHEDULE_REASON_STRING = "order_reject_reschedule_string";
	private static final String KEY_ORDER_REJECT_REASON_DESC = "Order_reject_reason_desc";
	private static final String KEY_ORDER_REJECT_PRODUCT_TYPE_ID = "order_reject_product_type_id";
	private static final String KEY_ORDER_REJECT_IS_GEOFENCING_REQUIRED = "order_reject_is_geofencing_required";
	private static final String KEY_ORDER_REJECT_IS_GEOFENCING_REQUIRED_STRING = "order_reject_is_geofencing_required_string";
	
	// columns of on door reason table
	private static final String KEY_ON_DOOR_REASON_ID = "on_door_reason_id";
	private static final String KEY_ON_DOOR_IS_RESCHEDULE_REASON = "on_door_reschedule";
	private static final String KEY_ON_DOOR_IS_RESCHEDULE_REASON_STRING = "on_door_reschedule_string";
	private static final String KEY_ON_DOOR_REASON_DESC = "on_door_reason_desc";
	private static final String KEY_ON_DOOR_PRODUCT_TYPE_ID = "on_door_product_type_id";
	private static final String KEY_ON_DOOR_IS_GEOFENCING_REQUIRED = "on_door_is_geofencing_required";
	private static final String KEY_ON_DOOR_IS_GEOFENCING_REQUIRED_STRING = "on_door_is_geofencing_required_string";

	
	// columns of Break time slot table
	private static final String KEY_BREAK_TIME_SLOT_ID = "break_time_slot_id";
	private static final String KEY_BREAK_TIME_SLOT_DESC = "break_time_slot_desc";

		
	//version
	// update version whenever table structure is modified
	private static final int DATABASE_VERSION = 5;

	//Create Table
	private static final String CREATE_TABLE_ON_CALL_REASON_DETAILS = "CREATE TABLE on_call_reason_details_table (on_call_reason_id TEXT, on_call_reschedule TEXT, on_call_reschedule_string TEXT, on_call_reason_desc TEXT, on_call_product_type_id TEXT, on_call_is_geofencing_required TEXT, on_call_is_geofencing_required_string TEXT)";
	/**
	 * These statements spell out the table and column names literally instead of building them
	 * from the constants above, so renaming a constant needs the matching edit here or the inserts
	 * and queries will name columns that do not exist.
	 */
	private static final String CREATE_TABLE_ON_DOOR_REASON_DETAILS = "CREATE TABLE on_door_reason_details_table (on_door_reason_id TEXT, on_door_reschedule TEXT, on_door_reschedule_string TEXT, on_door_reason_desc TEXT, on_door_product_type_id TEXT, on_door_is_geofencing_required TEXT, on_door_is_geofencing_required_string TEXT)";
	private static final String CREATE_TABLE_ORDER_REJECT_REASON_DETAILS = "CREATE TABLE Order_reject_reason_details_table (Order_reject_reason_id TEXT, order_reject_reschedule TEXT, order_reject_reschedule_string TEXT, Order_reject_reason_desc TEXT, order_reject_product_type_id TEXT, order_reject_is_geofencing_required TEXT, order_reject_is_geofencing_required_string TEXT)";
	private static final String CREATE_TABLE_BREAK_TIME_SLOT_DETAILS = "CREATE TABLE break_time_slot_details_table (break_time_slot_id TEXT, break_time_slot_desc TEXT)";

	
	// Shared lock serialising access to the database
	public static String dbLock = "dbLock";

	// The open SqliteDatabase
	private SQLiteDatabase ourDb;

	// Context used to open the database
	private Context context;

	// Reference to myDataBaseHelper(Here InnerClass)
	private DbHelper dbHelper;

	/**
	 * Constructor; falls back to the application context when none is given.
	 */
	public JHDDatabase(Context context) {
	
		// Only the context is kept here; no database is opened until open() is called.
		if(context!=null)
		{
			this.context = context;
		}
		else
		{
			this.context = JHDApplicationData.getAppContext();
		}
	}

	/**
	 * Inner class for creating and upgrading the myDataBase
	 */
	private static class DbHelper extends SQLiteOpenHelper {

		private Context context;

		public DbHelper(Context context) {
			// SQLiteOpenHelper compares DATABASE_VERSION with the version recorded in the file on
			// the first getWritableDatabase call, and then picks onCreate, onUpgrade or
			// onDowngrade.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;

		}

		// Overriding methods like oncreate ,onupgrade , ondownward here
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is new, and creates all four tables with no keys or
			// constraints, so nothing stops two rows from sharing an id.
			db.execSQL(CREATE_TABLE_ON_CALL_REASON_DETAILS);
			db.execSQL(CREATE_TABLE_ON_DOOR_REASON_DETAILS);
			db.execSQL(CREATE_TABLE_ORDER_REJECT_REASON_DETAILS);
			db.execSQL(CREATE_TABLE_BREAK_TIME_SLOT_DETAILS);
		}

		// Method is called during a downgrade of the database, e.g. if you
		// decrease the database version
		@SuppressLint("NewApi")
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion,
								int newVersion) {
			// Any move to a lower version discards every stored row in all four tables rather than
			// migrating them.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_ON_CALL_REASON_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_ON_DOOR_REASON_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_ORDER_REJECT_REASON_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_BREAK_TIME_SLOT_TABLE);

			// Must come after the drops: the CREATE TABLE statements have no IF NOT EXISTS, so
			// running them while a table still exists would throw.
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DATABASE_VERSION therefore empties all four tables on the next open, and
			// they stay empty until rows are added again through the add methods.
			db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_ON_CALL_REASON_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_ON_DOOR_REASON_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_ORDER_REJECT_REASON_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_BREAK_TIME_SLOT_TABLE);
			onCreate(db);
		}

	}

	/*
	 * 
	 * Method to create and returns instance of database
	 * 
	 * @return this instance of database
	 * 
	 * @throws SQLException
	 */

	public JHDDatabase open() throws SQLException {
		// Every call builds a fresh helper and replaces both dbHelper and ourDb, so a second
		// open() leaves the handle from the first one to the old helper.
		synchronized (dbLock) {
			dbHelper = new DbHelper(context);
			// Creates or upgrades the file as needed and may throw if the database cannot be
			// opened for writing; until this line has run, ourDb is null and every other method in
			// the class fails.
			ourDb = dbHelper.getWritableDatabase();
			return this;
		}
	}

	/**
	 * Closes the dataBase
	 */

	public void close() {
		// Requires an earlier open(); after this, ourDb refers to a closed database and must not
		// be used until open() is called again.
		dbHelper.close();
	}
	 
	/**
	 * Maps one model onto all seven on-call columns by name; the column order inside ContentValues
	 * does not matter to the insert.
	 */
	private ContentValues getContentValuesForOCRReasonModel(OCRReasonModel ocrReasonModel) {

		ContentValues cv = new ContentValues();

		cv.put(KEY_ON_CALL_REASON_ID, ocrReasonModel.getCodeId());
		cv.put(KEY_ON_CALL_REASON_DESC, ocrReasonModel.getCodeDesc());
		// A Boolean put into ContentValues is bound as the integer 1 or 0, and the TEXT column
		// stores it as "1" or "0"; the next line's copy stores "true" or "false" instead.
		cv.put(KEY_ON_CALL_IS_RESCHEDULE_REASON, ocrReasonModel.isRescheduleRequired());
		cv.put(KEY_ON_CALL_IS_RESCHEDULE_REASON_STRING, String.valueOf(ocrReasonModel.isRescheduleRequired()));
		cv.put(KEY_ON_CALL_PRODUCT_TYPE_ID, ocrReasonModel.getProductTypeID());
		cv.put(KEY_ON_CALL_IS_GEOFENCING_REQUIRED, ocrReasonModel.isGeofencingRequired());
		cv.put(KEY_ON_CALL_IS_GEOFENCING_REQUIRED_STRING, String.valueOf(ocrReasonModel.isGeofencingRequired()));

		return cv;
	}

	private ContentValues getContentValuesForODRReasonModel(ODRReasonModel odrReasonModel) {

		ContentValues cv = new ContentValues();

		cv.put(KEY_ON_DOOR_REASON_ID, odrReasonModel.getCodeId());
		cv.put(KEY_ON_DOOR_REASON_DESC, odrReasonModel.getCodeDesc());
		cv.put(KEY_ON_DOOR_IS_RESCHEDULE_REASON, odrReasonModel.isRescheduleRequired());
		cv.put(KEY_ON_DOOR_IS_RESCHEDULE_REASON_STRING, String.valueOf(odrReasonModel.isRescheduleRequired()));
		cv.put(KEY_ON_DOOR_PRODUCT_TYPE_ID, odrReasonModel.getProductTypeID());
		cv.put(KEY_ON_DOOR_IS_GEOFENCING_REQUIRED, odrReasonModel.isGeofencingRequired());
		cv.put(KEY_ON_DOOR_IS_GEOFENCING_REQUIRED_STRING, String.valueOf(odrReasonModel.isGeofencingRequired()));

		
		
		return cv;
	}
	
	private ContentValues getContentValuesForOrderRejectReasonModel(ORReasonModel orReasonModel) {

		ContentValues cv = new ContentValues();

		cv.put(KEY_ORDER_REJECT_REASON_ID, orReasonModel.getCodeId());
		cv.put(KEY_ORDER_REJECT_REASON_DESC, orReasonModel.getCodeDesc());
		// The _STRING value is put before the plain flag here, unlike the other builders, which
		// makes no difference because ContentValues is keyed by column name.
		cv.put(KEY_ORDER_REJECT_IS_RESCHEDULE_REASON_STRING, String.valueOf(orReasonModel.isRescheduleRequired()));
		cv.put(KEY_ORDER_REJECT_IS_RESCHEDULE_REASON, orReasonModel.isRescheduleRequired());
		cv.put(KEY_ORDER_REJECT_PRODUCT_TYPE_ID, orReasonModel.getProductTypeID());
		cv.put(KEY_ORDER_REJECT_IS_GEOFENCING_REQUIRED, orReasonModel.isGeofencingRequired());
		cv.put(KEY_ORDER_REJECT_IS_GEOFENCING_REQUIRED_STRING, String.valueOf(orReasonModel.isGeofencingRequired()));

		
		
		return cv;
	}
	
	/**
	 * Break time slots carry only an id and a description, so only two columns are filled.
	 */
	private ContentValues getContentValuesForBreakTimeSlotModel(BreakTimeSlotModel breakTimeSlotModel) {

		ContentValues cv = new ContentValues();

		cv.put(KEY_BREAK_TIME_SLOT_ID, breakTimeSlotModel.getCodeId());
		cv.put(KEY_BREAK_TIME_SLOT_DESC, breakTimeSlotModel.getCodeDesc());

		return cv;
	}

	/**
	 * The projection must list every column the matching reader looks up, because getColumnIndex
	 * returns -1 for a column that is not in the cursor.
	 */
	private String[] getTableColumnsForOCRReason()
	{
		return new String[] { KEY_ON_CALL_REASON_ID,
				KEY_ON_CALL_REASON_DESC, KEY_ON_CALL_IS_RESCHEDULE_REASON,KEY_ON_CALL_IS_RESCHEDULE_REASON_STRING,KEY_ON_CALL_PRODUCT_TYPE_ID,KEY_ON_CALL_IS_GEOFENCING_REQUIRED,KEY_ON_CALL_IS_GEOFENCING_REQUIRED_STRING};

	}
	
	private String[] getTableColumnsForODRReason()
	{
		return new String[] { KEY_ON_DOOR_REASON_ID,
				KEY_ON_DOOR_REASON_DESC, KEY_ON_DOOR_IS_RESCHEDULE_REASON,KEY_ON_DOOR_IS_RESCHEDULE_REASON_STRING,KEY_ON_DOOR_PRODUCT_TYPE_ID,KEY_ON_DOOR_IS_GEOFENCING_REQUIRED,KEY_ON_DOOR_IS_GEOFENCING_REQUIRED_STRING};

	}

	private String[] getTableColumnsForOrderRejectReason()
	{
		return new String[] { KEY_ORDER_REJECT_REASON_ID,
				KEY_ORDER_REJECT_REASON_DESC, KEY_ORDER_REJECT_IS_RESCHEDULE_REASON,KEY_ORDER_REJECT_IS_RESCHEDULE_REASON_STRING,KEY_ORDER_REJECT_PRODUCT_TYPE_ID,KEY_ORDER_REJECT_IS_GEOFENCING_REQUIRED,KEY_ORDER_REJECT_IS_GEOFENCING_REQUIRED_STRING};

	}
	
	private String[] getTableColumnsForBreakTimeSlot()
	{
		return new String[] { KEY_BREAK_TIME_SLOT_ID,
				KEY_BREAK_TIME_SLOT_DESC};

	}
	/**
	 * Consumes and closes the cursor it is given, so callers must not touch it afterwards; it
	 * returns a new list with one model per row, in the cursor's order.
	 */
	private ArrayList<OCRReasonModel> getOCRReasonModelListFromCursor(
			Cursor cursor) {

		ArrayList<OCRReasonModel> ocrReasonModelList = new ArrayList<OCRReasonModel>();
		// The read is wrapped in a transaction that is always ended in the finally block, and it
		// is marked successful only when every row has been read without an exception.
		ourDb.beginTransaction();
		try {
			// The indices are looked up once, before the loop, and reused for every row.
			int reasonIdColumnIndex = cursor.getColumnIndex(KEY_ON_CALL_REASON_ID);
			int reasonDescColumnIndex = cursor.getColumnIndex(KEY_ON_CALL_REASON_DESC);
			int isRescheduleReasonColumnIndex = cursor.getColumnIndex(KEY_ON_CALL_IS_RESCHEDULE_REASON);
			int isRescheduleReasonStringColumnIndex = cursor.getColumnIndex(KEY_ON_CALL_IS_RESCHEDULE_REASON_STRING);
			int productTypeIdColumnIndex = cursor.getColumnIndex(KEY_ON_CALL_PRODUCT_TYPE_ID);
			int isGeofencingRequiredColumnIndex = cursor.getColumnIndex(KEY_ON_CALL_IS_GEOFENCING_REQUIRED);
			int isGeofencingRequiredStringColumnIndex = cursor.getColumnIndex(KEY_ON_CALL_IS_GEOFENCING_REQUIRED_STRING);

			
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs and an empty list is returned rather than null.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				OCRReasonModel ocrReasonModel = new OCRReasonModel();

				ocrReasonModel.setCodeId(cursor
						.getString(reasonIdColumnIndex));
				ocrReasonModel.setCodeDesc(cursor
						.getString(reasonDescColumnIndex));
				String isRescheduleRequired = cursor
						.getString(isRescheduleReasonColumnIndex);
				// The Boolean was stored as 1 or 0, which SQLite hands back as "1" or "0".
				ocrReasonModel.setRescheduleRequired("1".equals(isRescheduleRequired));
				String isRescheduleRequiredString = cursor
						.getString(isRescheduleReasonStringColumnIndex);
				ocrReasonModel.setIsRescheduleRequiredString(isRescheduleRequiredString);
				ocrReasonModel.setProductTypeID(cursor
						.getString(productTypeIdColumnIndex));
				// Only the exact text "1" counts as true; "0", null or any other stored value sets
				// the flag to false.
				String isGeofencingRequired = cursor.getString(isGeofencingRequiredColumnIndex);
				ocrReasonModel.setGeofencingRequired("1".equals(isGeofencingRequired));
				String isGeofencingRequiredString = cursor.getString(isGeofencingRequiredStringColumnIndex);
				ocrReasonModel.setIsGeofencingRequiredString(isGeofencingRequiredString);

				ocrReasonModelList.add(ocrReasonModel);

				cursor.moveToNext();
			}
			ourDb.setTransactionSuccessful();
		} finally {
			// The cursor is closed before the transaction ends, on the success path and on the
			// exception path alike.
			if (cursor != null) {
				cursor.close();
			}
			ourDb.endTransaction();
		}
		return ocrReasonModelList;
	}

	/**
	 * Works the same way as the on-call reader but uses the on-door column constants; the
	 * projection from getTableColumnsForODRReason has to supply each of them.
	 */
	private ArrayList<ODRReasonModel> getODRReasonModelListFromCursor(
			Cursor cursor) {

		ArrayList<ODRReasonModel> odrReasonModelList = new ArrayList<ODRReasonModel>();
		ourDb.beginTransaction();
		try {
			int reasonIdColumnIndex = cursor.getColumnIndex(KEY_ON_DOOR_REASON_ID);
			int reasonDescColumnIndex = cursor.getColumnIndex(KEY_ON_DOOR_REASON_DESC);
			int isRescheduleReasonColumnIndex = cursor.getColumnIndex(KEY_ON_DOOR_IS_RESCHEDULE_REASON);
			int isRescheduleReasonStringColumnIndex = cursor.getColumnIndex(KEY_ON_DOOR_IS_RESCHEDULE_REASON_STRING);
			int productTypeIdColumnIndex = cursor.getColumnIndex(KEY_ON_DOOR_PRODUCT_TYPE_ID);
			int isGeofencingRequiredColumnIndex = cursor.getColumnIndex(KEY_ON_DOOR_IS_GEOFENCING_REQUIRED);
			int isGeofencingRequiredStringColumnIndex = cursor.getColumnIndex(KEY_ON_DOOR_IS_GEOFENCING_REQUIRED_STRING);

			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ODRReasonModel odrReasonModel = new ODRReasonModel();

				odrReasonModel.setCodeId(cursor
						.getString(reasonIdColumnIndex));
				odrReasonModel.setCodeDesc(cursor
						.getString(reasonDescColumnIndex));
				String isRescheduleRequired = cursor
						.getString(isRescheduleReasonColumnIndex);
				odrReasonModel.setRescheduleRequired("1".equals(isRescheduleRequired));
				String isRescheduleRequiredString = cursor
						.getString(isRescheduleReasonStringColumnIndex);
				odrReasonModel.setIsRescheduleRequiredString(isRescheduleRequiredString);
				odrReasonModel.setProductTypeID(cursor
						.getString(productTypeIdColumnIndex));
				String isGeofencingRequired = cursor.getString(isGeofencingRequiredColumnIndex);
				odrReasonModel.setGeofencingRequired("1".equals(isGeofencingRequired));
				String isGeofencingRequiredString = cursor.getString(isGeofencingRequiredStringColumnIndex);
				odrReasonModel.setIsGeofencingRequiredString(isGeofencingRequiredString);

				odrReasonModelList.add(odrReasonModel);

				cursor.moveToNext();
			}
			ourDb.setTransactionSuccessful();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			ourDb.endTransaction();
		}
		return odrReasonModelList;
	}

	/**
	 * Works the same way as the on-call reader, using the order-reject column constants.
	 */
	private ArrayList<ORReasonModel> getOrderRejectReasonModelListFromCursor(
			Cursor cursor) {

		ArrayList<ORReasonModel> orReasonModelList = new ArrayList<ORReasonModel>();
		ourDb.beginTransaction();
		try {
			int reasonIdColumnIndex = cursor.getColumnIndex(KEY_ORDER_REJECT_REASON_ID);
			int reasonDescColumnIndex = cursor.getColumnIndex(KEY_ORDER_REJECT_REASON_DESC);
			int isRescheduleReasonColumnIndex = cursor.getColumnIndex(KEY_ORDER_REJECT_IS_RESCHEDULE_REASON);
			int isRescheduleReasonStringColumnIndex = cursor.getColumnIndex(KEY_ORDER_REJECT_IS_RESCHEDULE_REASON_STRING);
			int productTypeIdColumnIndex = cursor.getColumnIndex(KEY_ORDER_REJECT_PRODUCT_TYPE_ID);
			int isGeofencingRequiredColumnIndex = cursor.getColumnIndex(KEY_ORDER_REJECT_IS_GEOFENCING_REQUIRED);
			int isGeofencingRequiredStringColumnIndex = cursor.getColumnIndex(KEY_ORDER_REJECT_IS_GEOFENCING_REQUIRED_STRING);

			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ORReasonModel orReasonModel = new ORReasonModel();

				orReasonModel.setCodeId(cursor
						.getString(reasonIdColumnIndex));
				orReasonModel.setCodeDesc(cursor
						.getString(reasonDescColumnIndex));
				String isRescheduleRequired = cursor
						.getString(isRescheduleReasonColumnIndex);
				orReasonModel.setRescheduleRequired("1".equals(isRescheduleRequired));
				String isRescheduleRequiredString = cursor
						.getString(isRescheduleReasonStringColumnIndex);
				orReasonModel.setIsRescheduleRequiredString(isRescheduleRequiredString);
				orReasonModel.setProductTypeID(cursor
						.getString(productTypeIdColumnIndex));
				String isGeofencingRequired = cursor.getString(isGeofencingRequiredColumnIndex);
				orReasonModel.setGeofencingRequired("1".equals(isGeofencingRequired));
				String isGeofencingRequiredString = cursor.getString(isGeofencingRequiredStringColumnIndex);
				orReasonModel.setIsGeofencingRequiredString(isGeofencingRequiredString);

				orReasonModelList.add(orReasonModel);

				cursor.moveToNext();
			}
			ourDb.setTransactionSuccessful();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			ourDb.endTransaction();
		}
		return orReasonModelList;
	}
	
	
	
	/**
	 * Reads only the id and description of each slot, using the same cursor walk, transaction and
	 * close as the reason readers.
	 */
	private ArrayList<BreakTimeSlotModel> getBreakTimeSlotModelListFromCursor(
			Cursor cursor) {

		ArrayList<BreakTimeSlotModel> breakTimeSlotModelList = new ArrayList<BreakTimeSlotModel>();
		ourDb.beginTransaction();
		try {
			int reasonIdColumnIndex = cursor.getColumnIndex(KEY_BREAK_TIME_SLOT_ID);
			int reasonDescColumnIndex = cursor.getColumnIndex(KEY_BREAK_TIME_SLOT_DESC);

			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BreakTimeSlotModel breakTimeSlotModel = new BreakTimeSlotModel();

				breakTimeSlotModel.setCodeId(cursor
						.getString(reasonIdColumnIndex));
				breakTimeSlotModel.setCodeDesc(cursor
						.getString(reasonDescColumnIndex));

				breakTimeSlotModelList.add(breakTimeSlotModel);

				cursor.moveToNext();
			}
			ourDb.setTransactionSuccessful();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			ourDb.endTransaction();
		}
		return breakTimeSlotModelList;
	}
	
	/**
	 * Removes every row but keeps the tables. Each DELETE runs as its own statement with no
	 * transaction or lock around them, so a failure on a later table leaves the earlier tables
	 * already emptied.
	 */
	public void deleteDatafromAllTables() {
		ourDb.execSQL("delete from "+ DATABASE_ON_CALL_REASON_TABLE);
		ourDb.execSQL("delete from "+ DATABASE_ON_DOOR_REASON_TABLE);
		ourDb.execSQL("delete from "+ DATABASE_ORDER_REJECT_REASON_TABLE);
		ourDb.execSQL("delete from "+ DATABASE_BREAK_TIME_SLOT_TABLE);
	}
	
	// inserting only one reason in on call reason table
	private long insertOCRReasonData(OCRReasonModel ocrReasonModel) {
		ContentValues cv = getContentValuesForOCRReasonModel(ocrReasonModel);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, instead of
		// throwing; the add methods ignore this value.
		return ourDb.insert(DATABASE_ON_CALL_REASON_TABLE, null, cv);
	}	 
	
	// inserting only one reason in on door reason table
	private long insertODRReasonData(ODRReasonModel odrReasonModel) {
		ContentValues cv = getContentValuesForODRReasonModel(odrReasonModel);
		return ourDb.insert(DATABASE_ON_DOOR_REASON_TABLE, null, cv);
	}
	
	// inserting only one reason in order reject reason table
	private long insertRejectReasonData(ORReasonModel orReasonModel) {
		ContentValues cv = getContentValuesForOrderRejectReasonModel(orReasonModel);
		return ourDb.insert(DATABASE_ORDER_REJECT_REASON_TABLE, null, cv);
	}
	// inserting only one slot in break time slot table
		private long insertBreakTimeSlotData(BreakTimeSlotModel breakTimeSlotModel) {
			// Same single-row insert for the break time slot table, returning the row id or -1.
			ContentValues cv = getContentValuesForBreakTimeSlotModel(breakTimeSlotModel);
			return ourDb.insert(DATABASE_BREAK_TIME_SLOT_TABLE, null, cv);
		}
		
	/**
	 * Adds one row per call, each in its own transaction under dbLock; adding a model whose id is
	 * already stored creates a second row with that id.
	 */
	public void addOCRReasonModel(OCRReasonModel ocrReasonModel) {

		synchronized (dbLock) {
			ourDb.beginTransaction();
			try {
				// Because insert reports failure as -1 rather than an exception, the transaction
				// is still marked successful when the row was not written.
				insertOCRReasonData(ocrReasonModel);
				ourDb.setTransactionSuccessful();
			} finally {
				ourDb.endTransaction();
			}
		}
	}

	public void addODRReasonModel(ODRReasonModel odrReasonModel) {

		synchronized (dbLock) {
			ourDb.beginTransaction();
			try {
				insertODRReasonData(odrReasonModel);
				ourDb.setTransactionSuccessful();
			} finally {
				ourDb.endTransaction();
			}
		}
	}
	
	public void addOrderRejectReasonModel(ORReasonModel orReasonModel) {

		synchronized (dbLock) {
			ourDb.beginTransaction();
			try {
				insertRejectReasonData(orReasonModel);
				ourDb.setTransactionSuccessful();
			} finally {
				ourDb.endTransaction();
			}
		}
	}
	
	public void addBreakTimeSlotModel(BreakTimeSlotModel breakTimeSlotModel) {

		synchronized (dbLock) {
			ourDb.beginTransaction();
			try {
				insertBreakTimeSlotData(breakTimeSlotModel);
				ourDb.setTransactionSuccessful();
			} finally {
				ourDb.endTransaction();
			}
		}
	}
	
	/**
	 * Returns the whole on-call table ordered by the text of its description column, so the order
	 * is a string sort and not the id order.
	 */
	public ArrayList<OCRReasonModel> getOCRReasonModelList() {

		synchronized (dbLock) {
			// No selection is given, so all rows come back; the cursor is then handed to the
			// reader, which closes it.
			Cursor cursor = ourDb.query(DATABASE_ON_CALL_REASON_TABLE,
					getTableColumnsForOCRReason(), null, null,
					null, null,KEY_ON_CALL_REASON_DESC +ASC);
			return getOCRReasonModelListFromCursor(cursor);
		}
	}
	
	public ArrayList<ODRReasonModel> getODRReasonModelList() {

		synchronized (dbLock) {
			// Same full-table read for on-door reasons, sorted by on_door_reason_desc.
			Cursor cursor = ourDb.query(DATABASE_ON_DOOR_REASON_TABLE,
					getTableColumnsForODRReason(), null, null,
					null, null,KEY_ON_DOOR_REASON_DESC +ASC);
			return getODRReasonModelListFromCursor(cursor);
		}
	}
	
	public ArrayList<ORReasonModel> getOrderRejectReasonModelList() {

		synchronized (dbLock) {
			// Same full-table read for order-reject reasons, sorted by Order_reject_reason_desc.
			Cursor cursor = ourDb.query(DATABASE_ORDER_REJECT_REASON_TABLE,
					getTableColumnsForOrderRejectReason(), null, null,
					null, null,KEY_ORDER_REJECT_REASON_DESC +ASC);
			return getOrderRejectReasonModelListFromCursor(cursor);
		}
	}
	
	public ArrayList<BreakTimeSlotModel> getBreakTimeSlotModelList() {

		synchronized (dbLock) {
			// Same full-table read for break time slots, sorted by break_time_slot_desc.
			Cursor cursor = ourDb.query(DATABASE_BREAK_TIME_SLOT_TABLE,
					getTableColumnsForBreakTimeSlot(), null, null,
					null, null,KEY_BREAK_TIME_SLOT_DESC +ASC);
			return getBreakTimeSlotModelListFromCursor(cursor);
		}
	}
	
	public void deleteOCRReasonModelFromTable(int id) {
		// The where clause is built as text from the int, for example id 7 gives
		// on_call_reason_id=7, with no bound arguments; every row holding that id is removed, and
		// a missing id removes nothing.
		ourDb.delete(DATABASE_ON_CALL_REASON_TABLE, KEY_ON_CALL_REASON_ID + "=" + id, null);

	}
	
	public void deleteODRReasonModelFromTable(int id) {
		ourDb.delete(DATABASE_ON_DOOR_REASON_TABLE, KEY_ON_DOOR_REASON_ID + "=" + id, null);

	}
	
	public void deleteOrderRejectReasonModelFromTable(int id) {
		ourDb.delete(DATABASE_ORDER_REJECT_REASON_TABLE, KEY_ORDER_REJECT_REASON_ID + "=" + id, null);

	}
	public void deleteBreakTimeSlotModelFromTable(int id) {
		ourDb.delete(DATABASE_BREAK_TIME_SLOT_TABLE, KEY_BREAK_TIME_SLOT_ID + "=" + id, null);

	}
	/**
	 * Runs one DELETE per model, with no transaction or lock around the loop; an empty list
	 * deletes nothing, and each id removes every row that carries it.
	 */
	public void deleteOCRReasonModelsFromTable(
			ArrayList<OCRReasonModel> ocrReasonModelList) {

		for (OCRReasonModel ocrReasonModel : ocrReasonModelList) {

			// The id is bound as the text String.valueOf(getCodeId()) and compared with the TEXT
			// id column.
			ourDb.delete(DATABASE_ON_CALL_REASON_TABLE, KEY_ON_CALL_REASON_ID + "=?",
					new String[] { String.valueOf(ocrReasonModel.getCodeId()) });
		}
	}
	
	public void deleteODRReasonModelsFromTable(
			ArrayList<ODRReasonModel> odrReasonModelList) {

		for (ODRReasonModel odrReasonModel : odrReasonModelList) {

			ourDb.delete(DATABASE_ON_DOOR_REASON_TABLE, KEY_ON_DOOR_REASON_ID + "=?",
					new String[] { String.valueOf(odrReasonModel.getCodeId()) });
		}
	}
	
	public void deletePreviousOrderRejectReasonModelsFromTable(
			ArrayList<ORReasonModel> orReasonModelList) {

		for (ORReasonModel orReasonModel : orReasonModelList) {

			ourDb.delete(DATABASE_ORDER_REJECT_REASON_TABLE, KEY_ORDER_REJECT_REASON_ID + "=?",
					new String[] { String.valueOf(orReasonModel.getCodeId()) });
		}
	}
	
	
	//break time slot
	public void deletePreviousBreakTimeSlotModelsFromTable(
			ArrayList<BreakTimeSlotModel> breakTimeSlotModelList) {

		for (BreakTimeSlotModel breakTimeSlotModel : breakTimeSlotModelList) {

			ourDb.delete(DATABASE_BREAK_TIME_SLOT_TABLE, KEY_BREAK_TIME_SLOT_ID + "=?",
					new String[] { String.valueOf(breakTimeSlotModel.getCodeId()) });
		}
	}
	/**
	 * Empties the on-call table but keeps it, so later inserts still work without reopening.
	 */
	public void deleteOCRReasonTable()
	{
		ourDb.execSQL("delete from "+ DATABASE_ON_CALL_REASON_TABLE);

	}
	
	public void deleteODRReasonTable()
	{
		ourDb.execSQL("delete from "+ DATABASE_ON_DOOR_REASON_TABLE);

	}
	
	public void deleteOrderRejectReasonTable()
	{
		ourDb.execSQL("delete from "+ DATABASE_ORDER_REJECT_REASON_TABLE);

	}
	public void deleteBreakTimeSlotTable()
	{
		ourDb.execSQL("delete from "+ DATABASE_BREAK_TIME_SLOT_TABLE);

	}
	
	/**
	 * Returns the first row with this id, or null when there is none. The cursor is read and
	 * closed by the shared reader.
	 */
	public OCRReasonModel getOCRReasonItem(int id) {

		// Runs outside dbLock and without an orderBy, so when several rows share the id, "first"
		// means whichever row SQLite returns first; the id is bound as text, so 12 is matched as
		// "12".
		ArrayList<OCRReasonModel> ocrReasonModelList = getOCRReasonModelListFromCursor(ourDb
				.query(DATABASE_ON_CALL_REASON_TABLE,
						getTableColumnsForOCRReason(), KEY_ON_CALL_REASON_ID + "=?",
						new String[] { String.valueOf(id) }, null, null, null));

		// The reader returns an empty list when nothing matches, which is what produces the null
		// result here.
		if (ocrReasonModelList != null && !ocrReasonModelList.isEmpty())
			return ocrReasonModelList.get(0);
		else
			return null;
	}

	/**
	 * Returns the first on-door row with this id, or null when there is none.
	 */
	public ODRReasonModel getODRReasonItem(int id) {

		// Same single-id lookup against the on-door table, with the id bound as text and the
		// reader closing the cursor.
		ArrayList<ODRReasonModel> odrReasonModelList = getODRReasonModelListFromCursor(ourDb
				.query(DATABASE_ON_DOOR_REASON_TABLE,
						getTableColumnsForODRReason(), KEY_ON_DOOR_REASON_ID + "=?",
						new String[] { String.valueOf(id) }, null, null, null));

		if (odrReasonModelList != null && !odrReasonModelList.isEmpty())
			return odrReasonModelList.get(0);
		else
			return null;
	}

}
