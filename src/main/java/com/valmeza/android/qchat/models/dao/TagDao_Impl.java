/*
 * Stores and reads AllTags rows in the SQLite table qchatTags through Room. The constructor builds
 * each write statement once: two insertion adapters that differ only in conflict policy (replace
 * or ignore), an update adapter keyed on tagId, and three shared statements that clear the table,
 * delete one tag and rename one tag. Every write method first asserts it is not inside a
 * suspending transaction, then runs its statement inside a Room transaction that it ends in a
 * finally block. The three read methods turn cursor rows into new AllTags objects the same way,
 * decoding tagImage through AttachmentConverter; qchatTags wraps the full-table query in LiveData
 * that reruns when the table changes, while getAllTags and getSpecifiedTag return one snapshot on
 * the calling thread.
 */
package com.valmeza.android.qchat.models.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.qchat.converters.AttachmentConverter;
import com.valmeza.android.qchat.models.responses.AllTags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of TagDao; all statements run against the single database passed to the
 * constructor.
 */
public final class TagDao_Impl implements TagDao {
  /**
   * Database that owns every statement and transaction below; it also supplies the invalidation
   * tracker that drives the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and insertAll; a row that conflicts on a unique or primary key of qchatTags is
   * deleted and the new row takes its place.
   */
  private final EntityInsertionAdapter<AllTags> __insertionAdapterOfAllTags;

  /**
   * Used only by insertAllWithIgnore; a conflicting row is skipped and the existing row stays
   * unchanged.
   */
  private final EntityInsertionAdapter<AllTags> __insertionAdapterOfAllTags_1;

  /**
   * Used by update and updateAll; it matches rows by tagId.
   */
  private final EntityDeletionOrUpdateAdapter<AllTags> __updateAdapterOfAllTags;

  /**
   * Shared statements are compiled once and reused; each caller must acquire one and release it
   * when finished.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSpecificTag;

  public TagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameter positions follow the column list in the query: 1 tagType, 2 createdBy, 3 tagName,
    // 4 domainId, 5 tagId, 6 tagImage.
    this.__insertionAdapterOfAllTags = new EntityInsertionAdapter<AllTags>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `qchatTags` (`tagType`,`createdBy`,`tagName`,`domainId`,`tagId`,`tagImage`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AllTags value) {
        // Each nullable string is bound as SQL NULL explicitly instead of being passed to
        // bindString.
        if (value.getTagType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTagType());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedBy());
        }
        if (value.getTagName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTagName());
        }
        // domainId comes from a primitive getter, so it is never NULL and is always bound as an
        // integer.
        stmt.bindLong(4, value.getDomainId());
        if (value.getTagId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTagId());
        }
        // tagImage is stored as the string AttachmentConverter produces; when that string is null,
        // the column holds NULL.
        final String _tmp = AttachmentConverter.encode(value.getTagImage());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    // Same column order and binding as the replacing adapter; only the conflict clause differs.
    this.__insertionAdapterOfAllTags_1 = new EntityInsertionAdapter<AllTags>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `qchatTags` (`tagType`,`createdBy`,`tagName`,`domainId`,`tagId`,`tagImage`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AllTags value) {
        if (value.getTagType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTagType());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedBy());
        }
        if (value.getTagName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTagName());
        }
        stmt.bindLong(4, value.getDomainId());
        if (value.getTagId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTagId());
        }
        final String _tmp = AttachmentConverter.encode(value.getTagImage());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    // Parameters 1 to 6 hold the new values and parameter 7 is the tagId in the WHERE clause.
    // Because both take the same value, an updated row keeps its tagId. OR REPLACE deletes any
    // other row that the new values would clash with on a unique constraint.
    this.__updateAdapterOfAllTags = new EntityDeletionOrUpdateAdapter<AllTags>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `qchatTags` SET `tagType` = ?,`createdBy` = ?,`tagName` = ?,`domainId` = ?,`tagId` = ?,`tagImage` = ? WHERE `tagId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AllTags value) {
        if (value.getTagType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTagType());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedBy());
        }
        if (value.getTagName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTagName());
        }
        stmt.bindLong(4, value.getDomainId());
        if (value.getTagId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTagId());
        }
        final String _tmp = AttachmentConverter.encode(value.getTagImage());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // A null tagId makes the condition tagId = NULL, which SQL never treats as true, so the
        // update changes no row.
        if (value.getTagId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTagId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM qchatTags";
        return _query;
      }
    };
    // A null argument matches no row, for the same NULL-comparison reason as in the update
    // adapter.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM qchatTags WHERE tagId=?";
        return _query;
      }
    };
    // Changes only tagName; the other columns of the matched row are left as they are.
    this.__preparedStmtOfUpdateSpecificTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qchatTags SET tagName=? WHERE tagId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AllTags tag) {
    // Fails fast when called from a thread that holds a suspending transaction, where this
    // blocking transaction could not join correctly.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAllTags.insert(tag);
      // Only a successful call marks the transaction; if the insert throws, endTransaction in the
      // finally block rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<AllTags> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are written in one transaction, so a failure on the tenth row also undoes the
      // first nine.
      __insertionAdapterOfAllTags.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllWithIgnore(final List<AllTags> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR IGNORE, a list of three tags where one clashes with an existing row adds the two
      // others and leaves the stored one untouched.
      __insertionAdapterOfAllTags_1.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AllTags tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are found by the object's tagId; if no row matches, nothing is written and no error
      // is raised.
      __updateAdapterOfAllTags.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<AllTags> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each tag is updated separately inside the same transaction, so the batch commits or rolls
      // back as a whole.
      __updateAdapterOfAllTags.handleMultiple(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared pool before the transaction starts and goes back in
    // the finally block, even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; observers of qchatTags are notified through the invalidation tracker
      // once the transaction commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the pooled statement is not reused while this
      // transaction is still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final String tagId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // The query has a single placeholder, so binding starts and ends at index 1.
    int _argIndex = 1;
    if (tagId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tagId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateSpecificTag(final String tagName, final String tagId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSpecificTag.acquire();
    int _argIndex = 1;
    if (tagName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tagName);
    }
    // Parameter 1 is the new name in SET and parameter 2 is the tagId in WHERE; swapping the
    // arguments would rename nothing, or rename the wrong row.
    _argIndex = 2;
    if (tagId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tagId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSpecificTag.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AllTags>> qchatTags() {
    final String _sql = "SELECT * FROM qchatTags";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the query does not run in a transaction; the callable runs again each
    // time the qchatTags table is invalidated by a write.
    return __db.getInvalidationTracker().createLiveData(new String[]{"qchatTags"}, false, new Callable<List<AllTags>>() {
      @Override
      public List<AllTags> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfTagType = CursorUtil.getColumnIndexOrThrow(_cursor, "tagType");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
          final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
          final int _cursorIndexOfTagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "tagImage");
          // The list is sized to the row count up front, so an empty table gives an empty list,
          // not null.
          final List<AllTags> _result = new ArrayList<AllTags>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AllTags _item;
            _item = new AllTags();
            final String _tmpTagType;
            if (_cursor.isNull(_cursorIndexOfTagType)) {
              _tmpTagType = null;
            } else {
              _tmpTagType = _cursor.getString(_cursorIndexOfTagType);
            }
            _item.setTagType(_tmpTagType);
            final String _tmpCreatedBy;
            if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpCreatedBy = null;
            } else {
              _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            }
            _item.setCreatedBy(_tmpCreatedBy);
            final String _tmpTagName;
            if (_cursor.isNull(_cursorIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
            }
            _item.setTagName(_tmpTagName);
            final int _tmpDomainId;
            // domainId is read as an int to match the setter; the value it was written with is
            // bound as a long.
            _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            _item.setDomainId(_tmpDomainId);
            final String _tmpTagId;
            if (_cursor.isNull(_cursorIndexOfTagId)) {
              _tmpTagId = null;
            } else {
              _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
            }
            _item.setTagId(_tmpTagId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTagImage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTagImage);
            }
            // The stored string is turned back into the tagImage value by AttachmentConverter, the
            // reverse of the encode used when writing.
            _item.setTagImage(AttachmentConverter.decode(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object must stay acquired for as long as the LiveData may rerun it, so it is
      // released only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<AllTags> getAllTags() {
    final String _sql = "SELECT * FROM qchatTags";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs directly on the calling thread, and the same assertion as in the write
    // methods guards against a suspending transaction on that thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTagType = CursorUtil.getColumnIndexOrThrow(_cursor, "tagType");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
      final int _cursorIndexOfTagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "tagImage");
      final List<AllTags> _result = new ArrayList<AllTags>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AllTags _item;
        _item = new AllTags();
        final String _tmpTagType;
        if (_cursor.isNull(_cursorIndexOfTagType)) {
          _tmpTagType = null;
        } else {
          _tmpTagType = _cursor.getString(_cursorIndexOfTagType);
        }
        _item.setTagType(_tmpTagType);
        final String _tmpCreatedBy;
        if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
          _tmpCreatedBy = null;
        } else {
          _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        }
        _item.setCreatedBy(_tmpCreatedBy);
        final String _tmpTagName;
        if (_cursor.isNull(_cursorIndexOfTagName)) {
          _tmpTagName = null;
        } else {
          _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
        }
        _item.setTagName(_tmpTagName);
        final int _tmpDomainId;
        _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmpTagId;
        if (_cursor.isNull(_cursorIndexOfTagId)) {
          _tmpTagId = null;
        } else {
          _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
        }
        _item.setTagId(_tmpTagId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTagImage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTagImage);
        }
        _item.setTagImage(AttachmentConverter.decode(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor is closed, both on success and when mapping
      // throws.
      _statement.release();
    }
  }

  @Override
  public List<AllTags> getSpecifiedTag(final String tagName) {
    // The argument is wrapped in wildcards, so searching "work" matches names such as "Homework"
    // and "WORKOUT", since SQLite's LIKE ignores ASCII case by default. A percent sign or
    // underscore inside the argument also acts as a wildcard.
    final String _sql = "SELECT * FROM qchatTags Where tagName Like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name makes the whole pattern NULL, and LIKE against NULL matches no row, so the
    // result is an empty list.
    if (tagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTagType = CursorUtil.getColumnIndexOrThrow(_cursor, "tagType");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
      final int _cursorIndexOfTagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "tagImage");
      final List<AllTags> _result = new ArrayList<AllTags>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AllTags _item;
        _item = new AllTags();
        final String _tmpTagType;
        if (_cursor.isNull(_cursorIndexOfTagType)) {
          _tmpTagType = null;
        } else {
          _tmpTagType = _cursor.getString(_cursorIndexOfTagType);
        }
        _item.setTagType(_tmpTagType);
        final String _tmpCreatedBy;
        if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
          _tmpCreatedBy = null;
        } else {
          _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        }
        _item.setCreatedBy(_tmpCreatedBy);
        final String _tmpTagName;
        if (_cursor.isNull(_cursorIndexOfTagName)) {
          _tmpTagName = null;
        } else {
          _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
        }
        _item.setTagName(_tmpTagName);
        final int _tmpDomainId;
        _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmpTagId;
        if (_cursor.isNull(_cursorIndexOfTagId)) {
          _tmpTagId = null;
        } else {
          _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
        }
        _item.setTagId(_tmpTagId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTagImage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTagImage);
        }
        _item.setTagImage(AttachmentConverter.decode(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
