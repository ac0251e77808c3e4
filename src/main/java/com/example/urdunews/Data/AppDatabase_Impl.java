/*
 * Concrete AppDatabase for a single NewsEntry table with an auto-increment id and nullable
 * category, newsJSON and lastUpdated text columns. The open helper built in createOpenHelper
 * creates or drops that table, checks it after a migration, and on open hands the database to the
 * invalidation tracker and then to registered callbacks. newsDao lazily makes one NewsDaoImpl for
 * this database, and clearAllTables empties the table.
 */
package com.example.urdunews.Data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.urdunews.Data.dao.NewsDao;
import com.example.urdunews.Data.dao.NewsDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile NewsDao _newsDao;

  /**
   * Double-checked: the volatile field is read without locking once set, and the lock ensures at
   * most one NewsDaoImpl is created.
   */
  @Override
  public NewsDao newsDao() {
    if (_newsDao != null) {
      return _newsDao;
    } else {
      synchronized(this) {
        if(_newsDao == null) {
          _newsDao = new NewsDaoImpl(this);
        }
        return _newsDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only NewsEntry is tracked, so change notifications cover just that table.
    return new InvalidationTracker(this, "NewsEntry");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread. The finally block ends the transaction even if the
    // delete fails, then checkpoints the write-ahead log before vacuuming to release the freed
    // space.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NewsEntry`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; the hash passed after the delegate is the one
    // createAllTables writes to room_master_table, so the helper can tell whether the stored
    // schema differs.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewsEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT, `newsJSON` TEXT, `lastUpdated` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0bd2ab39c7a24d532dc1d10a820d0c49')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `NewsEntry`");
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
        // The database is stored and the invalidation tracker set up before any registered
        // callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onPreMigrate(SupportSQLiteDatabase _db) {
        // Full-text-search sync triggers are dropped before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout: id is primary key position 1 and the only not-null column, the others
        // have position 0. If TableInfo.read finds anything else, IllegalStateException lists both
        // layouts and the open fails.
        final HashMap<String, TableInfo.Column> _columnsNewsEntry = new HashMap<String, TableInfo.Column>(4);
        _columnsNewsEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNewsEntry.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsNewsEntry.put("newsJSON", new TableInfo.Column("newsJSON", "TEXT", false, 0));
        _columnsNewsEntry.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsEntry = new TableInfo("NewsEntry", _columnsNewsEntry, _foreignKeysNewsEntry, _indicesNewsEntry);
        final TableInfo _existingNewsEntry = TableInfo.read(_db, "NewsEntry");
        if (! _infoNewsEntry.equals(_existingNewsEntry)) {
          throw new IllegalStateException("Migration didn't properly handle NewsEntry(com.example.urdunews.Data.entity.NewsEntry).\n"
                  + " Expected:\n" + _infoNewsEntry + "\n"
                  + " Found:\n" + _existingNewsEntry);
        }
      }
    }, "0bd2ab39c7a24d532dc1d10a820d0c49", "404ddcf370de3a141063a9808ff6731e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
