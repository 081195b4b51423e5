/*
 * Keeps the app's local state in one SQLite database. That state is a logical single-row login
 * record with an AES-encrypted password, a first-run flag, a language setting, caches of mailbox
 * messages, private chat messages and location fixes, and a text key/value table; there are also
 * helpers over an Android SharedPreferences file. SQLiteOpenHelper opens the database lazily on
 * each get...Database call and creates or upgrades the schema first. init() also replays the
 * CREATE TABLE IF NOT EXISTS statements, so tables missing from an existing database get added. No
 * method uses a transaction, and each method that queries closes its cursor before returning.
 */
package com.lanteria;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import com.lanteria.models.ChatMessage;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.User;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;
import com.google.android.maps.GeoPoint;

import java.security.SecureRandom;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Backs putExtra and the get...Extra methods. Both columns are TEXT and neither is unique, so
	 * one row per key holds only because putExtra deletes before inserting.
	 */
	private final String CREATE_SHARED_PREFS_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SHARED_PREFS + " ( "
			+ FIELD_NAME_KEY + " TEXT," + FIELD_NAME_VALUE + " TEXT )";

	/**
	 * Holds the first-run flag. Rows are only added by setNotFirstRun and are read back one at a
	 * time by isFirstRun.
	 */
	private final String CREATE_INSTALL_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_INSTALL + " (is_first_run INTEGER)";
	/**
	 * Holds one logical row of login data. The setters update with no WHERE clause, which touches
	 * every row, and some insert when nothing was updated. The password column holds ciphertext
	 * from encodeString.
	 */
	private final String CREATE_AUTH_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_AUTH
			+ " (auto_login INTEGER, screenname TEXT, password BLOB)";

	public final String FIELD_NAME_GLOBAL_SETTINGS_LANGUAGE = "language";
	/**
	 * One-column table for the UI language. storeCurrentLanguage keeps it to one row by updating
	 * before inserting.
	 */
	public final String CREATE_GLOBAL_SETTINGS_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_GLOBAL_SETTINGS + " ("
			+ FIELD_NAME_GLOBAL_SETTINGS_LANGUAGE + " TEXT )";

	/**
	 * The message id is the INTEGER PRIMARY KEY, so inserting an id that is already cached fails
	 * instead of overwriting it. The unread and from_admin booleans are stored as 1 or 0.
	 */
	private final String CREATE_MAILBOX_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_MAILBOX + " ( "
			+ FIELD_NAME_MAILBOX_MESSAGE_ID + " INTEGER PRIMARY KEY," + FIELD_NAME_MAILBOX_FROM_ID + " INTEGER,"
			+ FIELD_NAME_MAILBOX_TO_ID + " INTEGER," + FIELD_NAME_MAILBOX_FOLDER_NAME + " TEXT," + FIELD_NAME_MAILBOX_SUBJECT + " TEXT,"
			+ FIELD_NAME_MAILBOX_BODY + " TEXT," + FIELD_NAME_MAILBOX_TIME + " INTEGER," + FIELD_NAME_MAILBOX_UNREAD + " INTEGER,"
			+ FIELD_NAME_MAILBOX_FROM_ADMIN + " INTEGER )";
	/**
	 * The fix time in milliseconds is the primary key, so two fixes with the same timestamp cannot
	 * both be kept, and removeLocationTrace deletes by time. Coordinates are integer microdegrees.
	 */
	private final String CREATE_LOCATION_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_LOCATION_TRACKING + " ( "
			+ FIELD_NAME_LOCATION_TRACKING_TIME + " INTEGER PRIMARY KEY," + FIELD_NAME_LOCATION_TRACKING_LAT + " INTEGER,"
			+ FIELD_NAME_LOCATION_TRACKING_LON + " INTEGER )";
	/**
	 * Has no key: each stored chat message becomes a new row, and rows leave only through
	 * clearMessages for their sender.
	 */
	private final String CREATE_PRIVATE_CHAT_CACHE_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_PRIVATE_CHAT_CACHE
			+ " ( " + FIELD_NAME_PRIVATE_CHAT_CACHE_SENDER_ID + " INTEGER," + FIELD_NAME_PRIVATE_CHAT_CACHE_BODY + " TEXT,"
			+ FIELD_NAME_PRIVATE_CHAT_CACHE_TIME + " INTEGER )";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
	 * The switch in onUpgrade then decides from the new version whether the auth and location
	 * tables are wiped.
	 */
	private static final int DATABASE_VERSION = 13;
	private static final String DATABASE_NAME = "cupid.db";

	private static final String TABLE_NAME_PRIVATE_CHAT_CACHE = "private_chat_cache";
	private static final String FIELD_NAME_PRIVATE_CHAT_CACHE_SENDER_ID = "sender_id";
	private static final String FIELD_NAME_PRIVATE_CHAT_CACHE_BODY = "body";
	private static final String FIELD_NAME_PRIVATE_CHAT_CACHE_TIME = "time";

	private static final String TABLE_NAME_LOCATION_TRACKING = "location_tracking";
	private static final String FIELD_NAME_LOCATION_TRACKING_TIME = "time";
	private static final String FIELD_NAME_LOCATION_TRACKING_LAT = "lat";
	private static final String FIELD_NAME_LOCATION_TRACKING_LON = "lon";

	private static final String TABLE_NAME_MAILBOX = "mailbox_cache";
	private static final String FIELD_NAME_MAILBOX_MESSAGE_ID = "id";
	private static final String FIELD_NAME_MAILBOX_FROM_ID = "from_id";
	private static final String FIELD_NAME_MAILBOX_TO_ID = "to_id";
	private static final String FIELD_NAME_MAILBOX_FOLDER_NAME = "folder_name";
	private static final String FIELD_NAME_MAILBOX_SUBJECT = "subject";
	private static final String FIELD_NAME_MAILBOX_FROM_ADMIN = "from_admin";

	private static final String FIELD_NAME_MAILBOX_BODY = "body";
	private static final String FIELD_NAME_MAILBOX_TIME = "time";
	private static final String FIELD_NAME_MAILBOX_UNREAD = "unread";

	public static final String TABLE_NAME_GLOBAL_SETTINGS = "global_settings";

	private static final String TABLE_NAME_INSTALL = "install_table";

	private static final String TABLE_NAME_AUTH = "auth_table";

	/**
	 * Only the id column is fetched, because hasMailboxMessage just tests whether a row exists.
	 */
	private final String[] HAS_MAILBOX_MESSAGE_PROJECTION = new String[] { FIELD_NAME_MAILBOX_MESSAGE_ID, };
	/**
	 * isFirstRun compares the stored value with FLAG_FIRST_RUN, and setNotFirstRun writes
	 * FLAG_NOT_FIRST_RUN.
	 */
	private final int FLAG_FIRST_RUN = 1;
	private final int FLAG_NOT_FIRST_RUN = 0;

	private static final String TABLE_NAME_SHARED_PREFS = "shared_prefs";
	private static final String FIELD_NAME_KEY = "key_column";
	private static final String FIELD_NAME_VALUE = "value_column";
	/**
	 * getRawKey derives the AES key for encodeString and decodeString from this seed. Changing it
	 * means passwords stored under the old seed no longer decrypt to their plaintext.
	 */
	private final String seedKey = "SEED_KEY_PLACEHOLDER";

	private final String TAG = "DatabaseHelper";

	/**
	 * Registers the connection listener, then runs onCreate against the writable database.
	 * SQLiteOpenHelper runs onCreate only for a new database, so this call is what adds a new
	 * table to a database already at the current version. Because every statement uses IF NOT
	 * EXISTS, existing tables and rows are untouched. Failures are logged, not thrown.
	 */
	public void init() {
		ComponentManager.getNetworkManager().addConnectionListener(connectionListener);

		try {
			this.onCreate(getWritableDatabase());
		} catch (Exception e) {
			Debug.logE(TAG, "init onCreate exception: ", e);
		}
	}

	/**
	 * Registered with the network manager by init; its logout callback does nothing.
	 */
	private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener() {
		@Override
		public void onLogout() {
		}
	};

	/**
	 * Only configures the helper; the database file is not opened until the first get...Database
	 * call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * Every statement uses IF NOT EXISTS, so this can run on a new database from SQLiteOpenHelper
	 * and again from init or the default upgrade branch without error.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_AUTH_TABLE_STATEMENT);
		db.execSQL(CREATE_INSTALL_TABLE_STATEMENT);
		db.execSQL(CREATE_MAILBOX_TABLE_STATEMENT);
		db.execSQL(CREATE_LOCATION_TABLE_STATEMENT);
		db.execSQL(CREATE_GLOBAL_SETTINGS_TABLE_STATEMENT);
		db.execSQL(CREATE_PRIVATE_CHAT_CACHE_TABLE_STATEMENT);
		db.execSQL(CREATE_SHARED_PREFS_TABLE_STATEMENT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any exception from these statements is logged and swallowed, so the steps after a
		// failing statement do not run in this upgrade.
		try {
			Debug.logI(TAG, "onUpgrade " + oldVersion + "->" + newVersion);

			db.execSQL(CREATE_PRIVATE_CHAT_CACHE_TABLE_STATEMENT);
			db.execSQL(CREATE_GLOBAL_SETTINGS_TABLE_STATEMENT);
			
			// Cached mailbox rows are discarded on every upgrade, whatever the versions, and the
			// table is rebuilt from the current schema.
			db.execSQL("DROP TABLE " + TABLE_NAME_MAILBOX);
			db.execSQL(CREATE_MAILBOX_TABLE_STATEMENT);
			
			db.execSQL(CREATE_SHARED_PREFS_TABLE_STATEMENT);

			// With DATABASE_VERSION at 13, newVersion is 13 and the break is taken. Only a target
			// outside 9 to 14 reaches the default branch.
			switch (newVersion) {
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				break;
			default:
				// unknown version: drop the auth, mailbox and location tables and recreate
				db.execSQL("DROP TABLE " + TABLE_NAME_AUTH);
				db.execSQL("DROP TABLE " + TABLE_NAME_MAILBOX);
				db.execSQL("DROP TABLE " + TABLE_NAME_LOCATION_TRACKING);
				onCreate(db);
				break;
			}
		} catch (Exception e) {
			Debug.logE(TAG, String.format("onUpgrade %d->%d exception: ", oldVersion, newVersion), e);
		}

	}
	
	/**
	 * Stamps the row with the current wall-clock time, not any time on the message; readMessages
	 * orders by this column.
	 */
	public void storeChatMessage(ChatMessage msg) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues(3);
		values.put(FIELD_NAME_PRIVATE_CHAT_CACHE_SENDER_ID, msg.user.getId());
		values.put(FIELD_NAME_PRIVATE_CHAT_CACHE_BODY, msg.body);
		values.put(FIELD_NAME_PRIVATE_CHAT_CACHE_TIME, System.currentTimeMillis());
		db.insert(TABLE_NAME_PRIVATE_CHAT_CACHE, null, values);
	}
	
	/**
	 * Returns the given sender's cached bodies, oldest first. Only the body is restored, each
	 * message gets the passed user, and the list is empty when nothing is cached.
	 */
	public List<ChatMessage> readMessages(User user)
	{
		List<ChatMessage> messages = new Vector<ChatMessage>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_PRIVATE_CHAT_CACHE, new String[]{ FIELD_NAME_PRIVATE_CHAT_CACHE_BODY }, FIELD_NAME_PRIVATE_CHAT_CACHE_SENDER_ID + "=" + user.getId(), null, null, null, FIELD_NAME_PRIVATE_CHAT_CACHE_TIME + " ASC");
		if (c.moveToFirst()) {
			do {
				String body = c.getString(0);
				ChatMessage m = new ChatMessage();
				m.body = body;
				m.user = user;
				messages.add(m);
			} while (c.moveToNext());
		}
		c.close();
		return messages;
	}
	
	/**
	 * Deletes every cached row whose sender_id equals the user's id.
	 */
	public void clearMessages(User user) {	
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME_PRIVATE_CHAT_CACHE, FIELD_NAME_PRIVATE_CHAT_CACHE_SENDER_ID + "=" + user.getId(), null);
	}
	
	/**
	 * Updates all rows of the settings table and inserts only when none exists, so after the first
	 * call the table holds one row. Errors are logged instead of thrown.
	 */
	public void storeCurrentLanguage(String name)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FIELD_NAME_GLOBAL_SETTINGS_LANGUAGE, name);
		try
		{
			int rowsAffected = db.update(TABLE_NAME_GLOBAL_SETTINGS, values, null, null);
			if(rowsAffected == 0)
					db.insert(TABLE_NAME_GLOBAL_SETTINGS, null, values);
		}
		catch(Exception e)
		{
			Debug.logE(TAG, "Error while storing language", e);
		}
	}
	
	/**
	 * Returns the language from the first row, or null before anything was stored.
	 */
	public String getCurrentLanguage()
	{
		String result = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_GLOBAL_SETTINGS, new String[]{ FIELD_NAME_GLOBAL_SETTINGS_LANGUAGE }, null, null, null, null, null);
		if(c.moveToFirst()){
			result = c.getString(0);
		}
		c.close();
		Debug.logD(TAG, "got current language: " + result);
		return result;
	}

	/**
	 * One ContentValues is reused, and every column is overwritten on each pass, so no value
	 * carries over between messages. SQLiteDatabase.insert returns -1 instead of throwing on a
	 * constraint failure. A message whose id is already cached is therefore skipped, and the
	 * cached copy stays as it was.
	 */
	public void storeMailboxMessages(List<MailboxMessage> list) {
		final SQLiteDatabase db = getWritableDatabase();
		final ContentValues value = new ContentValues();
		for (MailboxMessage msg : list) {
			value.put(FIELD_NAME_MAILBOX_MESSAGE_ID, msg.getId());
			value.put(FIELD_NAME_MAILBOX_FROM_ID, msg.getFromId());
			value.put(FIELD_NAME_MAILBOX_TO_ID, msg.getToId());
			value.put(FIELD_NAME_MAILBOX_FOLDER_NAME, msg.getFolderName());
			value.put(FIELD_NAME_MAILBOX_SUBJECT, msg.getSubject());
			value.put(FIELD_NAME_MAILBOX_BODY, msg.getBody());
			value.put(FIELD_NAME_MAILBOX_TIME, msg.getTime());
			value.put(FIELD_NAME_MAILBOX_UNREAD, msg.isUnread());
			value.put(FIELD_NAME_MAILBOX_FROM_ADMIN, msg.isFromAdmin());
			db.insert(TABLE_NAME_MAILBOX, null, value);
		}
	}

	/**
	 * True if any cached row has this message id.
	 */
	public boolean hasMailboxMessage(MailboxMessage msg) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_MAILBOX, HAS_MAILBOX_MESSAGE_PROJECTION, FIELD_NAME_MAILBOX_MESSAGE_ID + "=" + msg.getId(), null,
				null, null, null);
		boolean result = c.moveToFirst();
		c.close();
		return result;
	}

	public void clearMailboxMessages() {
		final SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME_MAILBOX, null, null);
	}

	/**
	 * Returns the cached message with this id, or null when none is cached.
	 */
	public MailboxMessage readMailboxMessage(long id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_MAILBOX, null, FIELD_NAME_MAILBOX_MESSAGE_ID + "=" + id, null, null, null, null);
		ContentValues value = new ContentValues();
		MailboxMessage msg = null;
		if (c.moveToFirst()) {
			msg = readMailboxMessage(c, value);
		}
		c.close();
		return msg;
	}

	/**
	 * Copies the current cursor row into value and builds a MailboxMessage from it. Every column
	 * is written on each call, so readMailboxMessages can reuse one ContentValues across rows.
	 */
	private MailboxMessage readMailboxMessage(Cursor c, ContentValues value) {
		DatabaseUtils.cursorRowToContentValues(c, value);

		MailboxMessage m = new MailboxMessage();
		m.setId(value.getAsLong(FIELD_NAME_MAILBOX_MESSAGE_ID));
		m.setFromId(value.getAsInteger(FIELD_NAME_MAILBOX_FROM_ID));
		m.setToId(value.getAsInteger(FIELD_NAME_MAILBOX_TO_ID));
		m.setFolderName(value.getAsString(FIELD_NAME_MAILBOX_FOLDER_NAME));
		m.setSubject(value.getAsString(FIELD_NAME_MAILBOX_SUBJECT));
		m.setBody(value.getAsString(FIELD_NAME_MAILBOX_BODY));
		m.setTime(value.getAsInteger(FIELD_NAME_MAILBOX_TIME));
		m.setUnread(getAsBoolean(value, FIELD_NAME_MAILBOX_UNREAD));
		// A NULL from_admin makes getAsBoolean throw when it unboxes, so that case reads as false.
		try
		{
			m.setFromAdmin(getAsBoolean(value, FIELD_NAME_MAILBOX_FROM_ADMIN));
		}
		catch(Exception e)
		{
			m.setFromAdmin(false);
		}
		return m;
	}

	/**
	 * Returns all cached messages in the order the query yields them, or an empty list.
	 */
	public List<MailboxMessage> readMailboxMessages() {
		List<MailboxMessage> list = new Vector<MailboxMessage>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_MAILBOX, null, null, null, null, null, null);
		ContentValues value = new ContentValues();
		if (c.moveToFirst()) {
			do {
				MailboxMessage m = readMailboxMessage(c, value);
				list.add(m);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/**
	 * Stores the GeoPoint's E6 values as integers, so a latitude of 48.858370 is kept as 48858370,
	 * keyed by the fix time.
	 */
	public void storeLocationTrace(Location l) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		GeoPoint p = LocationManager.convert(l);
		values.put(FIELD_NAME_LOCATION_TRACKING_TIME, l.getTime());
		values.put(FIELD_NAME_LOCATION_TRACKING_LAT, p.getLatitudeE6());
		values.put(FIELD_NAME_LOCATION_TRACKING_LON, p.getLongitudeE6());
		db.insert(TABLE_NAME_LOCATION_TRACKING, null, values);
	}

	/**
	 * Rebuilds fixes from stored microdegrees, so 48858370 becomes 48.85837. Only time, latitude
	 * and longitude are restored, under provider name "storage". Returns null, not an empty list,
	 * when the table is empty, so callers must check for null.
	 */
	public List<Location> readLocationTraces() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_LOCATION_TRACKING, null, null, null, null, null, null);
		ContentValues values = new ContentValues();
		List<Location> list = null;
		if (c.moveToFirst()) {
			list = new Vector<Location>();
			do {
				Location l = new Location("storage");
				DatabaseUtils.cursorRowToContentValues(c, values);
				int x = values.getAsInteger(FIELD_NAME_LOCATION_TRACKING_LAT);
				int y = values.getAsInteger(FIELD_NAME_LOCATION_TRACKING_LON);
				l.setLatitude((double) x / 1E6);
				l.setLongitude((double) y / 1E6);
				l.setTime(values.getAsLong(FIELD_NAME_LOCATION_TRACKING_TIME));
				list.add(l);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/**
	 * Deletes by timestamp alone, so it removes whichever stored fix has a time equal to
	 * loc.getTime().
	 */
	public void removeLocationTrace(Location loc) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME_LOCATION_TRACKING, FIELD_NAME_LOCATION_TRACKING_TIME + "=" + loc.getTime(), null);
	}

	public void clearLocationTraces() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME_LOCATION_TRACKING, null, null);
	}

	/**
	 * True only for 1; any other number is false, and a NULL column makes intValue throw
	 * NullPointerException.
	 */
	private boolean getAsBoolean(ContentValues values, String key) {
		return values.getAsInteger(key).intValue() == 1;
	}

	/**
	 * Reads the first row only and defaults to 1 when the table is empty. A fresh install
	 * therefore reports true until setNotFirstRun has inserted a 0 row.
	 */
	public boolean isFirstRun() {
		int result = 1;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db
				.query(TABLE_NAME_INSTALL, new String[] { "is_first_run" }, null, null, null, null, null, String.valueOf(1));
		if (c.moveToFirst()) {
			result = c.getInt(0);
		}
		c.close();
		return result == FLAG_FIRST_RUN;
	}

	/**
	 * Inserts a new row on each call rather than updating.
	 */
	public void setNotFirstRun() {
		ContentValues values = new ContentValues(1);
		values.put("is_first_run", FLAG_NOT_FIRST_RUN);
		getWritableDatabase().insert(TABLE_NAME_INSTALL, null, values);
	}

	/**
	 * Updates the password only. If no auth row exists yet, nothing is written, so setAuthData or
	 * setAutoLogin must have inserted the row first.
	 */
	public void setPassword(String password) {
		Debug.logD(TAG, "setting password");
		ContentValues values = new ContentValues(1);
		values.put("password", encodeString(password));
		getWritableDatabase().update(TABLE_NAME_AUTH, values, null, null);
	}

	/**
	 * Writes all three fields into every existing auth row, or inserts one row when the table is
	 * empty. The password is encrypted first; only the screen name appears in the debug log.
	 */
	public void setAuthData(String screenname, String password, boolean autoLogin) {
		Debug.logD(TAG, "setting auth: " + screenname);
		ContentValues values = new ContentValues(3);
		values.put("auto_login", autoLogin ? 1 : 0);
		values.put("screenname", screenname);
		values.put("password", encodeString(password));
		int cnt = getWritableDatabase().update(TABLE_NAME_AUTH, values, null, null);
		if (cnt == 0) {
			long id = getWritableDatabase().insert(TABLE_NAME_AUTH, null, values);
			Debug.logD(TAG, "insert authdata result: " + id);
		}

	}

	/**
	 * The key is the first 16 bytes of the seed's SHA-256 digest, giving a 128-bit AES key. The
	 * same seed always yields the same key, which lets decodeString reverse encodeString.
	 */
	private static byte[] getRawKey(byte[] seed) throws Exception {
		// SHA1PRNG no longer repeats its output for a seed, so the key is derived from the seed itself
		byte[] raw = java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256").digest(seed), 16);
		return raw;

	}

	/**
	 * Encrypts the platform-default-charset bytes of str under the seed-derived key. Any exception
	 * is swallowed and null is returned, and setPassword and setAuthData then store that null.
	 */
	private byte[] encodeString(String str) {
		byte[] result = null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(getRawKey(seedKey.getBytes()), "AES");
			// Instantiate the cipher  
			Cipher cipher = Cipher.getInstance("AES");

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			result = cipher.doFinal(str.getBytes());

		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Reverses encodeString with the same key and default charset, and returns an empty string
	 * when decryption throws.
	 */
	private String decodeString(byte[] bytes) {
		String result = "";
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(getRawKey(seedKey.getBytes()), "AES");
			// Instantiate the cipher  
			Cipher cipher = Cipher.getInstance("AES");

			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(bytes);
			result = new String(encrypted);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns the screen name from the first auth row, or an empty string when no row exists.
	 */
	public String getScreenname() {
		String result = "";
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_AUTH, new String[] { "screenname" }, null, null, null, null, null, String.valueOf(1));
		if (c.moveToFirst()) {
			result = c.getString(0);
		}
		c.close();

		return result;
	}

	/**
	 * Reads and decrypts the first row's password blob. The result is empty when no row exists or
	 * decryption fails.
	 */
	public String getPassword() {
		String result = "";
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_AUTH, new String[] { "password" }, null, null, null, null, null, String.valueOf(1));
		if (c.moveToFirst()) {
			byte[] blob = c.getBlob(0);
			result = decodeString(blob);
		}
		c.close();
		return result;
	}

	/**
	 * Defaults to true when no auth row exists; otherwise only a stored 1 means true.
	 */
	public boolean isAutologin() {
		boolean result = true;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_AUTH, new String[] { "auto_login" }, null, null, null, null, null, String.valueOf(1));
		if (c.moveToFirst()) {
			int isAutoLogin = c.getInt(0);
			result = isAutoLogin == 1 ? true : false;
		}
		c.close();
		return result;
	}

	/**
	 * Unlike setPassword and setScreenname, this inserts a row when none exists, leaving
	 * screenname and password NULL in that row.
	 */
	public void setAutoLogin(boolean isAutoLogin) {
		Debug.logD(TAG, "setting autologin: " + isAutoLogin);
		ContentValues values = new ContentValues(1);
		values.put("auto_login", isAutoLogin ? 1 : 0);
		int cnt = getWritableDatabase().update(TABLE_NAME_AUTH, values, null, null);
		if (cnt == 0)
			getWritableDatabase().insert(TABLE_NAME_AUTH, null, values);
	}

	/**
	 * Update only: with no auth row the name is not saved.
	 */
	public void setScreenname(String name) {
		ContentValues values = new ContentValues(1);
		values.put("screenname", name);
		getWritableDatabase().update(TABLE_NAME_AUTH, values, null, null);
	}

	/**
	 * Stores the encryption of an empty string rather than NULL, so getPassword returns an empty
	 * string afterwards.
	 */
	public void clearPassword() {
		setPassword("");
	}

	// generic extra
	public boolean putExtra(String key, String value) {
		// Deleting first keeps at most one row per key, since the table has no unique constraint;
		// the delete and insert are not in one transaction. Returns false when the insert fails.
		removeExtra(key);
		ContentValues values = new ContentValues(2);
		values.put(FIELD_NAME_KEY, key);
		values.put(FIELD_NAME_VALUE, value);
		return getWritableDatabase().insert(TABLE_NAME_SHARED_PREFS, null, values) != -1;
	}

	/**
	 * Stored as decimal text, which getIntExtra parses back.
	 */
	public boolean putExtra(String key, int value) {
		return putExtra(key, String.valueOf(value));
	}

	/**
	 * Stored as "true" or "false". getBooleanExtra parses it back, and any other text reads as
	 * false.
	 */
	public boolean putExtra(String key, boolean value) {
		String sVal = String.valueOf(value);
		Debug.logD(TAG, "putBoolean to " + key + "=" + value);
		return putExtra(key, sVal);
	}

	public boolean putExtra(String key, long value) {
		return putExtra(key, String.valueOf(value));
	}

	/**
	 * Falls back to the default only when the key is absent. A stored value that is not a decimal
	 * long makes Long.parseLong throw NumberFormatException.
	 */
	public long getLongExtra(String key, long defaultValue) {
		String value = getStringExtra(key);
		return value == null ? defaultValue : Long.parseLong(value);
	}

	/**
	 * As getLongExtra: a non-numeric stored value throws instead of returning the default.
	 */
	public int getIntExtra(String key, int defaultValue) {
		String value = getStringExtra(key);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public boolean getBooleanExtra(String key, boolean defaultValue) {
		String value = getStringExtra(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	/**
	 * The key is passed as a bound argument. Returns the value of the first matching row, or null
	 * when the key is absent.
	 */
	public String getStringExtra(String key) {
		final String[] projection = { FIELD_NAME_VALUE };
		final String selection = FIELD_NAME_KEY + "=?";
		String result = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_NAME_SHARED_PREFS, projection, selection, new String[] { key }, null, null, null, String.valueOf(1));
		if (c.moveToFirst()) {
			result = c.getString(0);
		}
		c.close();
		return result;
	}

	public void removeExtra(String key) {
		final String selection = FIELD_NAME_KEY + "=?";
		getWritableDatabase().delete(TABLE_NAME_SHARED_PREFS, selection, new String[] { key });
	}

	/**
	 * Counts all rows for the key; putExtra keeps that count at 0 or 1.
	 */
	public boolean hasExtra(String key) {
		final String[] projection = { FIELD_NAME_VALUE };
		final String selection = FIELD_NAME_KEY + "=?";
		Cursor c = getReadableDatabase().query(TABLE_NAME_SHARED_PREFS, projection, selection, new String[] { key }, null, null, null, null);
		int cnt = c.getCount();
		c.close();
		return cnt > 0;
	}
	
	/**
	 * Writes to a private SharedPreferences file, separate from the shared_prefs table; commit
	 * writes synchronously.
	 */
	public void putStringToPreferenses(Context c, String key, String value){
		final SharedPreferences prefs = c.getSharedPreferences(SHARED_PREFS_NAME, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key, value);
		ed.commit();
	}
	
	/**
	 * Returns defaultValue when the key is not in the preferences file.
	 */
	public String getStringFromPreferenses(Context c, String key, String defaultValue){
		final SharedPreferences prefs = c.getSharedPreferences(SHARED_PREFS_NAME, android.content.Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}
	
	public void removeFromPreferenses(Context c, String key){
		final SharedPreferences prefs = c.getSharedPreferences(SHARED_PREFS_NAME, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.remove(key);
		ed.commit();
	}
	
	/**
	 * Names the SharedPreferences file used by the three ...Preferenses methods.
	 */
	private final String SHARED_PREFS_NAME = "com.lanteria..shared.prefs";

	/**
	 * Returns a random id kept as a long extra, drawing and storing one on first use. A stored
	 * value of -1, the absence marker, also makes it draw a new id.
	 */
	public Long getUniqueDeviceId() {
		final String key = "NEVER_NULL_DEVICE_ID";
		long result = getLongExtra(key, -1L);
		if (result == -1L) {
			result = new SecureRandom().nextLong();
			putExtra(key, result);
		}
		return result;
	}
}
