package com.example.urdunews.Data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.urdunews.Data.entity.NewsEntry;

/**
 * Each write runs in its own transaction, and each read closes its cursor and releases its
 * statement before returning.
 */
public final class NewsDaoImpl implements NewsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewsEntry> __insertionAdapterOfNewsEntry;

  private final EntityDeletionOrUpdateAdapter<NewsEntry> __updateAdapterOfNewsEntry;

  public NewsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsEntry = new EntityInsertionAdapter<NewsEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entry gets the next rowid. Any other
        // id is inserted as given, and ABORT makes a duplicate id throw.
        return "INSERT OR ABORT INTO `NewsEntry` (`id`,`category`,`newsJSON`,`lastUpdated`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsEntry value) {
        stmt.bindLong(1, value.id);
        bindString(stmt, 2, value.category);
        bindString(stmt, 3, value.newsJSON);
        bindString(stmt, 4, value.lastUpdated);
      }
    };
    this.__updateAdapterOfNewsEntry = new EntityDeletionOrUpdateAdapter<NewsEntry>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: once as the new value and once to pick the row. An id that
        // matches no row changes nothing and does not throw.
        return "UPDATE OR ABORT `NewsEntry` SET `id` = ?,`category` = ?,`newsJSON` = ?,`lastUpdated` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsEntry value) {
        stmt.bindLong(1, value.id);
        bindString(stmt, 2, value.category);
        bindString(stmt, 3, value.newsJSON);
        bindString(stmt, 4, value.lastUpdated);
        stmt.bindLong(5, value.id);
      }
    };
  }

  /**
   * Maps a null field to SQL NULL rather than passing null to bindString.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final NewsEntry newsEntry) {
    // This is a blocking call, so it must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsEntry.insert(newsEntry);
      // Without this, endTransaction rolls the insert back, as it also does when insert throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NewsEntry newsEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNewsEntry.handle(newsEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public NewsEntry getByCategory(final String category) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NewsEntry WHERE category = ? LIMIT 1", 1);
    // A null category binds NULL, and category = NULL matches no row, so the answer is then null.
    if (category == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so a table missing one throws here instead of reading the wrong
      // column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfNewsJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "newsJSON");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      final NewsEntry _result;
      if (_cursor.moveToFirst()) {
        _result = new NewsEntry();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.category = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
        _result.newsJSON = _cursor.isNull(_cursorIndexOfNewsJSON) ? null : _cursor.getString(_cursorIndexOfNewsJSON);
        _result.lastUpdated = _cursor.isNull(_cursorIndexOfLastUpdated) ? null : _cursor.getString(_cursorIndexOfLastUpdated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool that acquire took it from.
      _cursor.close();
      _statement.release();
    }
  }
}
