/*
 * Supplies the concrete Room database behind UtilsDataFactory and hands out one cached
 * DownloadModelDao. createOpenHelper wires a RoomOpenHelper whose delegate does three things. It
 * runs createAllTables on a new file and onValidateSchema against an existing one. Its onOpen
 * stores the connection and starts invalidation tracking. The DAO is built lazily on first request
 * and kept in a volatile field.
 */
package com.valmeza.android.utils.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database with the downloadModel table at schema version 1. The CREATE statement, the
 * column descriptions checked in onValidateSchema and the identity hash must all agree, or opening
 * the database fails validation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UtilsDataFactory_Impl extends UtilsDataFactory {
  private volatile DownloadModelDao _downloadModelDao;

  @Override
  public void clearAllTables() {
    // Wiping the table blocks on disk work, so calling this on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `downloadModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full write-ahead-log checkpoint moves the deletions into the
      // main database file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only downloadModel is tracked, and there are no views or shadow tables, so both maps are
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloadModel");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. A stored version that differs needs a migration. With no
    // migration path, the builder's destructive fallback calls dropAllTables and then
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types, nullability and key here must match the TableInfo built in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloadModel` (`url` TEXT NOT NULL, `filepath` TEXT, `postAction` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must equal the identity hash passed to the RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b0f3c1a7e2d4c6f8a9b0c1d2e3f4a5b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `downloadModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before tracker setup and the callbacks run, since those may
        // query it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDownloadModel = new HashMap<String, TableInfo.Column>(4);
        // A position of 1 marks url as the first primary-key column, and 0 means a column is not
        // part of the key. For example, making status nullable only in the CREATE statement would
        // make the comparison below fail.
        _columnsDownloadModel.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("postAction", new TableInfo.Column("postAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadModel = new TableInfo("downloadModel", _columnsDownloadModel, _foreignKeysDownloadModel, _indicesDownloadModel);
        final TableInfo _existingDownloadModel = TableInfo.read(_db, "downloadModel");
        // TableInfo.read reflects the live table, so any drift in columns, keys or indices gives a
        // failed result. Its message lists the expected and found layouts, and Room then refuses
        // to open the database.
        if (! _infoDownloadModel.equals(_existingDownloadModel)) {
          return new RoomOpenHelper.ValidationResult(false, "downloadModel(com.valmeza.android.utils.filemanager.download.DownloadModel).\n"
                  + " Expected:\n" + _infoDownloadModel + "\n"
                  + " Found:\n" + _existingDownloadModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b0f3c1a7e2d4c6f8a9b0c1d2e3f4a5b", "9e4d2a7c1b3f5e6d8c0a2b4d6f8e0a1c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public DownloadModelDao getDownloadModelDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists. The second
    // check inside synchronized keeps two threads from building two DAOs.
    if (_downloadModelDao != null) {
      return _downloadModelDao;
    } else {
      synchronized(this) {
        if(_downloadModelDao == null) {
          _downloadModelDao = new DownloadModelDao_Impl(this);
        }
        return _downloadModelDao;
      }
    }
  }
}
