/*
 * Stores saved login sessions in a SQLite table named session, one row per user name, through one
 * lazily created shared instance. update writes a Session by updating the row with the same user
 * name, or inserting one when none matched, and stamps last_login_time with the current time.
 * Reads sort on that column descending, so the most recently saved session comes first.
 * parseContentValues and getSession convert between Session fields and columns, adding and
 * stripping an ld prefix on both id columns. Public methods catch exceptions and report failure as
 * null or false instead of throwing.
 */
package com.ld.sdk.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息DB
 */
public class UserDataBase {

	private static UserDataBase instance;
	private SQLiteDatabase mDb;

	private static final String TABLE_NAME_SESSION = "session";
	private static final String USERNAME = "user_name";
	private static final String MOBILE = "mobile";
	private static final String EMAIL = "email";
	private static final String USERID = "user_id";
	private static final String AUTOLOGIN = "auto_login";
	private static final String LASTLOGINTIME = "last_login_time";
	private static final String HIDEBINDPHONE = "hide_bind_phone";
	private static final String LOGINWAY = "login_way";
	private static final String LOGININFO = "login_info";
	private static final String LDUSERID = "ld_user_id";
	private static final String LOGIN_MODE = "login_mode";
	private static final String PORTRAIT_URL = "portrait_url";
	private static final String NICK_NAME = "nick_name";

	/**
	 * Only the context of the first call is used; later calls return the same instance whatever
	 * context they pass.
	 */
	public static UserDataBase getInstance(Context context) {
		if (instance == null) {
			instance = new UserDataBase(context);
		}
		return instance;
	}

	/**
	 * If opening the database throws, mDb stays null and the methods that check it return null or
	 * false.
	 */
	private UserDataBase(Context context) {
		try {
			DatabaseHelper mDbHelper = new DatabaseHelper(context);
			mDb = mDbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Session getSessionByUserName(String userName) {
		if (userName == null) {
			return null;
		}
		try {
			return getSessionByArgs(USERNAME + "=?", new String[]{userName});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true only when at least one row was removed, so an already empty table gives false.
	 */
	public boolean deleteAllModels() {
		boolean result = false;
		try {
			if (null == mDb)
				return false;
			int deleteCount = mDb.delete(TABLE_NAME_SESSION, null, null);
			if (deleteCount > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * SQLiteDatabase.delete returns the number of rows removed, so this returns true even when no
	 * row matched; false comes from a null database or an exception.
	 */
	public boolean deleteByUserName(String userName) {
		boolean result = false;
		try {
			if (null == mDb)
				return false;
			int deleteCount = mDb.delete(TABLE_NAME_SESSION, USERNAME + " = ?", new String[]{userName});

			if (deleteCount != -1) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only the first row is read, so when several rows match, the one with the largest
	 * last_login_time wins; no match gives null.
	 */
	public Session getSessionByArgs(String seletion, String[] args) {
		try {
			if (mDb == null) {
				return null;
			}
			Session modle = null;
			Cursor cursor = mDb.query(TABLE_NAME_SESSION, null, seletion,
					args, null, null, LASTLOGINTIME + " desc ");

			if (cursor.moveToFirst() && !cursor.isAfterLast()) {
				modle = getSession(cursor);
			}

			cursor.close();

			Logger.d("getSessionBySeletion");
			return modle;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null rather than an empty array when the table has no rows; with mDb null the query
	 * throws, is caught, and null is returned as well.
	 */
	public Session[] getAllSessions() {
		try {
			Cursor cursor = mDb.query(TABLE_NAME_SESSION, null, null, null,
					null, null, LASTLOGINTIME + " desc ");

			List<Session> sessions = new ArrayList<Session>();

			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					sessions.add(getSession(cursor));
					cursor.moveToNext();
				}
			}
			cursor.close();

			if (sessions.size() > 0) {
				return sessions.toArray(new Session[sessions.size()]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 插入或者更新
	 */
	@SuppressWarnings("finally")
	public boolean update(Session session) {
		// A null session, a null database or any exception leaves this false, and the return in
		// finally hands it back in every case.
		boolean result = false;

		try {
			if (session != null && mDb != null) {
				ContentValues values = parseContentValues(session);
				long count = mDb.update(TABLE_NAME_SESSION, values,
						USERNAME + "=?", new String[]{session.userName});
				// No row with this user name changed, so a new row is inserted; insert yields the
				// row id, or -1 on failure, which keeps result false.
				if (count <= 0) {
					count = mDb.insert(TABLE_NAME_SESSION, null, values);
				}

				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return result;
		}
	}

	/**
	 * Matches on the user_name column and returns true only when a row was actually removed.
	 */
	public boolean removeSessionByAccountId(String userName) {
		boolean result = false;
		try {
			if (null == mDb)
				return false;
			int deleteCount = mDb.delete(TABLE_NAME_SESSION, USERNAME + "=?",
					new String[]{userName});
			if (deleteCount > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private Session getSession(Cursor cursor) {
		Session m = new Session();
		// Stored ids carry an "ld" prefix added in parseContentValues; only that prefix is
		// stripped, and a null column throws here.
		m.sessionId = cursor.getString((cursor.getColumnIndex(USERID))).replaceFirst("^ld", "");
		m.userName = (cursor.getString(cursor.getColumnIndex(USERNAME)));
		m.mobile = (cursor.getString(cursor.getColumnIndex(MOBILE)));
		m.email = (cursor.getString(cursor.getColumnIndex(EMAIL)));
		m.autoLogin = (cursor.getInt(cursor.getColumnIndex(AUTOLOGIN)));
		// This is the time of the last save set in parseContentValues, not the value the Session
		// carried when it was saved.
		m.lastLoginTime = (cursor.getLong(cursor.getColumnIndex(LASTLOGINTIME)));
		m.hideBindPhone = (cursor.getInt(cursor.getColumnIndex(HIDEBINDPHONE)));
		m.loginWay = (cursor.getInt(cursor.getColumnIndex(LOGINWAY)));
		m.loginInfo = (cursor.getString(cursor.getColumnIndex(LOGININFO)));
		m.ldUserId = (cursor.getString(cursor.getColumnIndex(LDUSERID))).replaceFirst("^ld", "");
		m.loginMode = (cursor.getString(cursor.getColumnIndex(LOGIN_MODE)));
		m.avatarUrl = (cursor.getString(cursor.getColumnIndex(PORTRAIT_URL)));
		m.nickName = (cursor.getString(cursor.getColumnIndex(NICK_NAME)));
		return m;
	}

	/**
	 * Example: sessionId 123 is stored as ld123 and getSession turns it back into 123; ldUserId is
	 * handled the same way.
	 */
	private ContentValues parseContentValues(Session session) {
		if (session == null) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put(USERID, "ld" + session.sessionId);
		values.put(USERNAME, session.userName);
		values.put(MOBILE, session.mobile);
		values.put(LOGINWAY, session.loginWay);
		values.put(LOGININFO, session.loginInfo);
		// A null or empty email is replaced by avatarUrl, so after a round trip email can hold the
		// avatar link.
		if (session.email == null || session.email.equals("")) {
			values.put(EMAIL, session.avatarUrl);
		} else {
			values.put(EMAIL, session.email);
		}
		values.put(AUTOLOGIN, session.autoLogin);
		// Each save refreshes this column, which makes the saved session the first row returned by
		// getSessionByArgs and getAllSessions.
		values.put(LASTLOGINTIME, System.currentTimeMillis());
		values.put(HIDEBINDPHONE, session.hideBindPhone);
		values.put(LDUSERID, "ld" + session.ldUserId);
		values.put(LOGIN_MODE, session.loginMode);
		values.put(PORTRAIT_URL, session.avatarUrl);
		values.put(NICK_NAME, session.nickName);
		return values;
	}

	class DatabaseHelper extends SQLiteOpenHelper {
		private final static String mDbName = "user_db";
		/**
		 * Raising this number makes onUpgrade run on existing installs, which drops every saved
		 * session.
		 */
		private final static int DB_VERSION = 7; // 数据库版本号

		public DatabaseHelper(Context context) {
			super(context, mDbName, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				// Columns declared as String get SQLite NUMERIC affinity, so text that looks like
				// a number may be stored as a number; the ld prefix keeps the two id columns
				// non-numeric.
				String sql = "create table if not exists " + TABLE_NAME_SESSION + " ( "
						+ "_id integer primary key autoincrement , "
						+ MOBILE + " String, "
						+ USERID + " String, "
						+ USERNAME + " String, "
						+ EMAIL + " String , "
						+ AUTOLOGIN + " integer, "
						+ LASTLOGINTIME + " long, "
						+ HIDEBINDPHONE + " integer, "
						+ LOGINWAY + " integer, "
						+ LOGININFO + " String, "
						+ LDUSERID + " String, "
						+ LOGIN_MODE + " String, "
						+ PORTRAIT_URL + " String, "
						+ NICK_NAME + " String );";
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				Log.d("android__log","Upgrading database from version " + oldVersion + " to "
								+ newVersion + ", which will destroy all old data");
				// Dropping and recreating the table discards every stored session instead of
				// migrating the rows.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SESSION);
				onCreate(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion,
								int newVersion) {
			// The default SQLiteOpenHelper onDowngrade throws; here the file's version is set back
			// and the existing table is kept unchanged.
			if (oldVersion > newVersion) {
				db.setVersion(DB_VERSION);
			}
		}
	}
}
