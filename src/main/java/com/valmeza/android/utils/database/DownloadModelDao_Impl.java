/*
 * Implements DownloadModelDao over a RoomDatabase. The constructor builds one insertion adapter
 * and one deletion adapter around the shared database, and insert and delete reuse them. getModel
 * acquires a pooled query on each call. Each entity field is bound to a statement placeholder,
 * with null strings written as SQL NULL, and a read row is turned back into a DownloadModel
 * through its setters.
 */
package com.valmeza.android.utils.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.utils.filemanager.download.DownloadModel;

/**
 * Maps DownloadModel objects to the downloadModel table. Writes run in their own transaction and
 * every call blocks the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadModelDao_Impl implements DownloadModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadModel> __insertionAdapterOfDownloadModel;

  private final EntityDeletionOrUpdateAdapter<DownloadModel> __deletionAdapterOfDownloadModel;

  public DownloadModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadModel = new EntityInsertionAdapter<DownloadModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a second insert with the same url overwrites filepath, postAction and
        // status instead of failing on the primary key.
        return "INSERT OR REPLACE INTO `downloadModel` (`url`,`filepath`,`postAction`,`status`) VALUES (?,?,?,?)";
      }

      // Placeholder numbers follow the column order of the query above.
      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getFilepath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilepath());
        }
        if (value.getPostAction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostAction());
        }
        // status is a primitive int, so it is bound without a null check and always lands in the
        // NOT NULL column.
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.__deletionAdapterOfDownloadModel = new EntityDeletionOrUpdateAdapter<DownloadModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on the primary key only.
        return "DELETE FROM `downloadModel` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        // Only the url is bound, so a model whose other fields are stale still deletes the row
        // with its url.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
      }
    };
  }

  @Override
  public void insert(final DownloadModel model) {
    // Fails fast if the caller is inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE bound to the model's url. A url with no row deletes nothing.
      __deletionAdapterOfDownloadModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DownloadModel getModel(final String url) {
    final String _sql = "SELECT * FROM downloadModel WHERE url = ?";
    // The statement comes from a pool, sized here for one argument, and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the mapping does not depend on the column order
      // of SELECT *. A missing column throws.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final DownloadModel _result;
      // Only the first row is read; url is the primary key, so at most one row can match.
      if(_cursor.moveToFirst()) {
        _result = new DownloadModel();
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpFilepath;
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _tmpFilepath = null;
        } else {
          _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        _result.setFilepath(_tmpFilepath);
        final String _tmpPostAction;
        if (_cursor.isNull(_cursorIndexOfPostAction)) {
          _tmpPostAction = null;
        } else {
          _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
        }
        _result.setPostAction(_tmpPostAction);
        final int _tmpStatus;
        // status is read without a null check, in line with its NOT NULL column.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
      } else {
        // No row for the URL.
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are freed even when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
