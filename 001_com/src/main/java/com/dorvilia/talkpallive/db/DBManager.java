/*
 * Wraps one greenDAO-backed SQLite database, named by DB_NAME, that stores ConfigModel rows.
 * getInstance lazily creates one shared manager that holds the open helper. Each insert, update,
 * delete or query builds a fresh DaoMaster and session over the readable or writable database and
 * makes a single DAO call. releaseInstance closes the helper and drops the shared instance, so the
 * next getInstance builds a new manager.
 */
package com.dorvilia.talkpallive.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.model.DaoMaster;
import com.dorvilia.talkpallive.utils.L;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Note：数据库管理类
 */
public class DBManager {

	private final static String DB_NAME = "talkpal_db";

	/**
	 * volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed manager.
	 */
	private static volatile DBManager instance;

	private DaoMaster.DevOpenHelper dbHelper;

	private Context context;

	public DBManager(Context context) {
		this.context = context;
		dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
	}

	/**
	 * 获取db实例
	 */
	public static DBManager getInstance(Context context) {
		// Only the first caller's context is kept; later calls return the existing manager
		// whatever context they pass.
		if (instance == null) {
			synchronized (DBManager.class) {
				if (instance == null) {
					instance = new DBManager(context);
				}
			}
		}

		return instance;
	}

	/**
	 * 获取可读数据库
	 */
	public SQLiteDatabase getReadableDatabase() {
		if (dbHelper == null) {
			dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
		}
		return dbHelper.getReadableDatabase();
	}

	/**
	 * 获取可写数据库
	 */
	public SQLiteDatabase getWritableDatabase() {
		if (dbHelper == null) {
			dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
		}
		return dbHelper.getWritableDatabase();
	}

	// 以下所有的操作，都是单独的操作实例

	public void insertConfig(ConfigModel entity) throws Exception {

		new DaoMaster(getWritableDatabase()).newSession().getConfigModelDao().insert(entity);
		L.log("添加配置文件信息到数据库");

	}

	public void insertConfigList(List<ConfigModel> entityList) throws Exception {
		// A null or empty list is skipped; otherwise all rows are inserted within one transaction.
		if (entityList != null && !entityList.isEmpty()) {
			new DaoMaster(getWritableDatabase()).newSession().getConfigModelDao().insertInTx(entityList);
		}
	}

	public void deleteConfig(ConfigModel entity) {

		new DaoMaster(getWritableDatabase()).newSession().getConfigModelDao().delete(entity);

	}

	public void updateConfig(ConfigModel entity) {
		new DaoMaster(getWritableDatabase()).newSession().getConfigModelDao().update(entity);
	}

	public void insertOrReplaceConfig(ConfigModel entity) {

		new DaoMaster(getWritableDatabase()).newSession().getConfigModelDao().insertOrReplace(entity);

	}

	public List<ConfigModel> queryConfigs() {
		QueryBuilder<ConfigModel> builder = new DaoMaster(getReadableDatabase()).newSession().getConfigModelDao().queryBuilder();
		List<ConfigModel> persons = null;
		try {
			// Returns null rather than an empty list when the query throws SQLiteException, so
			// callers must check for null.
			persons = builder.list();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return persons;

	}

	/**
	 * Clears the shared reference first, then closes and drops the helper and context, so
	 * getInstance will build a new manager afterwards.
	 */
	public void releaseInstance() {
		instance = null;
		if (dbHelper != null) {
			dbHelper.close();
		}
		dbHelper = null;
		context = null;
	}
}
