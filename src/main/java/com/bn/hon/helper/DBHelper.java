/*
 * Opens the local SQLite database through OrmLite and creates the AdImage table when the file is
 * first created. getHelper caches one helper in a static field, and createDatabase opens the
 * database so that onCreate or onUpgrade runs first. onUpgrade changes no schema; it only logs and
 * records the old version.
 */
package com.bn.hon.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bn.hon.collection.AdImage;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.IOException;
import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	public static final String DB_NAME = "callcase.sqlite";
	/**
	 * Passed to the superclass; raising it makes Android call onUpgrade for a database stored at a
	 * lower version.
	 */
	private static final int DATABASE_VERSION = 1;
	private boolean upgradeSuccess = true;
	private int oldVersion;

	public static DBHelper instance;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	public void createDatabase() throws IOException {
		// Opening the database here triggers onCreate or onUpgrade, so oldVersion is set only
		// after this call returns.
		SQLiteDatabase sqlitedb = getReadableDatabase();
		Log.i("ruby", "createDatabase Version=" + sqlitedb.getVersion());
		if (!upgradeSuccess) {
			Log.i("ruby", "升版或降版失敗 oldVersion=" + oldVersion);
			sqlitedb.setVersion(oldVersion);
		}
		sqlitedb.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		Log.i("ruby", "onCreate");
		try {
			// Failures are printed and swallowed, so the database can count as created even
			// without the AdImage table.
			TableUtils.createTable(connectionSource, AdImage.class);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		Log.i("ruby","====================================================================================================");
		Log.i("ruby", "onUpgrade oldVersion=" + oldVersion + " newVersion="
				+ newVersion + " DATABASE_VERSION=" + DATABASE_VERSION);

		this.oldVersion = oldVersion;

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		Log.i("ruby","onOpen");


	}

	public static DBHelper getHelper(Context context) {
		if (instance == null) {
			instance = OpenHelperManager.getHelper(context, DBHelper.class);
		}

		return instance;
	}

}
