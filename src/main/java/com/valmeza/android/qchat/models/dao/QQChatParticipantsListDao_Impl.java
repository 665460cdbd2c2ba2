/*
 * Stores, updates, deletes and reads rows of the qChatParticipants table through Room on behalf of
 * QQChatParticipantsListDao. The constructor builds five reusable SQL handles against one
 * RoomDatabase: two insert adapters that differ only in how they handle conflicts (replace or
 * ignore), an update adapter that finds rows by userId, and two shared delete statements. Every
 * write first asserts it is not inside a suspending transaction, then runs its statement between
 * beginTransaction and endTransaction, so a failure rolls the work back. Reads turn each cursor
 * row into a new QChatParticipants, and the LiveData query runs again whenever Room reports that
 * the table changed.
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

import com.valmeza.android.qchat.models.responses.QChatParticipants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QQChatParticipantsListDao_Impl implements QQChatParticipantsListDao {
  /**
   * Every adapter, shared statement, query and transaction in this class runs on this database.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and insertAll. On a unique-constraint clash, INSERT OR REPLACE deletes the
   * existing row and writes the new one in its place.
   */
  private final EntityInsertionAdapter<QChatParticipants> __insertionAdapterOfQChatParticipants;

  /**
   * Binds exactly like the adapter above but uses INSERT OR IGNORE, so a clashing row already in
   * the table is kept and the new row is dropped without an error. Only insertAllWithIgnore uses
   * it.
   */
  private final EntityInsertionAdapter<QChatParticipants> __insertionAdapterOfQChatParticipants_1;

  /**
   * Binds all eight columns and then binds userId a ninth time as the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<QChatParticipants> __updateAdapterOfQChatParticipants;

  /**
   * Shared statements are acquired and released on each call, so the compiled SQL can be reused
   * instead of being prepared again every time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public QQChatParticipantsListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQChatParticipants = new EntityInsertionAdapter<QChatParticipants>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indexes 1 to 8 below. Reordering one without the
        // other would put values in the wrong columns.
        return "INSERT OR REPLACE INTO `qChatParticipants` (`userId`,`userName`,`userLang`,`joinTime`,`color`,`domainId`,`adminFlag`,`timeZoneLong`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QChatParticipants value) {
        // Each String column that is null is written with bindNull, so a missing field is stored
        // as SQL NULL.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUserLang() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserLang());
        }
        if (value.getJoinTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJoinTime());
        }
        if (value.getColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getColor());
        }
        // domainId is bound with bindLong and has no null branch, so it is always stored as an
        // integer.
        stmt.bindLong(6, value.getDomainId());
        if (value.getAdminFlag() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdminFlag());
        }
        if (value.getTimeZoneLong() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimeZoneLong());
        }
      }
    };
    this.__insertionAdapterOfQChatParticipants_1 = new EntityInsertionAdapter<QChatParticipants>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes an insert that collides with an existing row a silent no-op.
        return "INSERT OR IGNORE INTO `qChatParticipants` (`userId`,`userName`,`userLang`,`joinTime`,`color`,`domainId`,`adminFlag`,`timeZoneLong`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QChatParticipants value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUserLang() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserLang());
        }
        if (value.getJoinTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJoinTime());
        }
        if (value.getColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getColor());
        }
        stmt.bindLong(6, value.getDomainId());
        if (value.getAdminFlag() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdminFlag());
        }
        if (value.getTimeZoneLong() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimeZoneLong());
        }
      }
    };
    this.__updateAdapterOfQChatParticipants = new EntityDeletionOrUpdateAdapter<QChatParticipants>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the object's own userId, so the userId column is only rewritten with
        // the same value; this cannot rename a participant. OR REPLACE means that if the new
        // values clash with another row's unique constraint, that other row is removed. If no row
        // has the given userId, nothing changes.
        return "UPDATE OR REPLACE `qChatParticipants` SET `userId` = ?,`userName` = ?,`userLang` = ?,`joinTime` = ?,`color` = ?,`domainId` = ?,`adminFlag` = ?,`timeZoneLong` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QChatParticipants value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUserLang() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserLang());
        }
        if (value.getJoinTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJoinTime());
        }
        if (value.getColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getColor());
        }
        stmt.bindLong(6, value.getDomainId());
        if (value.getAdminFlag() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdminFlag());
        }
        if (value.getTimeZoneLong() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimeZoneLong());
        }
        // Parameter 9 is the WHERE key and holds the same userId value as parameter 1.
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The userId placeholder is bound in delete() each time the statement is acquired.
        final String _query = "DELETE FROM qChatParticipants WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM qChatParticipants";
        return _query;
      }
    };
  }

  @Override
  public void insert(QChatParticipants qChat) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in finally commits only if setTransactionSuccessful was reached; otherwise
    // the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQChatParticipants.insert(qChat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<QChatParticipants> qParticipant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. For example, if the second of three
      // participants throws, none of the three is stored.
      __insertionAdapterOfQChatParticipants.insert(qParticipant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllWithIgnore(ArrayList<QChatParticipants> participant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows already present are kept as they are. For example, if u1 is already stored and u2 is
      // new, only u2 is added and u1 keeps its old values.
      __insertionAdapterOfQChatParticipants_1.insert(participant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(QChatParticipants qParticipants) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for one object. A userId that matches no row updates nothing and
      // raises no error, and the affected-row count is discarded.
      __updateAdapterOfQChatParticipants.handle(qParticipants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(ArrayList<QChatParticipants> qParticipant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs one UPDATE per element inside this single transaction, so an exception
      // part-way through undoes the earlier updates.
      __updateAdapterOfQChatParticipants.handleMultiple(qParticipant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and must be released in the finally
    // block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // In SQL, userId=NULL is never true, so delete(null) removes no rows.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction so the statement is handed back only once the
      // transaction is closed, whether it committed or failed.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // This has no WHERE clause, so every participant row is removed in one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<QChatParticipants> getAllQChatParticipantsList() {
    final String _sql = "SELECT * FROM qChatParticipants";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop, and the lookup throws if a
      // column is missing, so the column order of SELECT * does not matter.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
      final int _cursorIndexOfAdminFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "adminFlag");
      final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
      // The list is sized to the row count. An empty table gives an empty list, not null.
      final List<QChatParticipants> _result = new ArrayList<QChatParticipants>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QChatParticipants _item;
        _item = new QChatParticipants();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final String _tmpUserLang;
        _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
        _item.setUserLang(_tmpUserLang);
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        _item.setJoinTime(_tmpJoinTime);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final long _tmpDomainId;
        _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmpAdminFlag;
        _tmpAdminFlag = _cursor.getString(_cursorIndexOfAdminFlag);
        _item.setAdminFlag(_tmpAdminFlag);
        final String _tmpTimeZoneLong;
        _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
        _item.setTimeZoneLong(_tmpTimeZoneLong);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<QChatParticipants>> getLiveQChatParticipantsList() {
    final String _sql = "SELECT * FROM qChatParticipants";
    // This statement is acquired once and reused by every re-run of the callable below. It is
    // released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable again each time the qChatParticipants table is invalidated while the
    // LiveData has active observers. The false flag means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"qChatParticipants"}, false, new Callable<List<QChatParticipants>>() {
      @Override
      public List<QChatParticipants> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
          final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfAdminFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "adminFlag");
          final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
          final List<QChatParticipants> _result = new ArrayList<QChatParticipants>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QChatParticipants _item;
            _item = new QChatParticipants();
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _item.setUserName(_tmpUserName);
            final String _tmpUserLang;
            _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
            _item.setUserLang(_tmpUserLang);
            final String _tmpJoinTime;
            _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
            _item.setJoinTime(_tmpJoinTime);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final long _tmpDomainId;
            _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
            _item.setDomainId(_tmpDomainId);
            final String _tmpAdminFlag;
            _tmpAdminFlag = _cursor.getString(_cursorIndexOfAdminFlag);
            _item.setAdminFlag(_tmpAdminFlag);
            final String _tmpTimeZoneLong;
            _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
            _item.setTimeZoneLong(_tmpTimeZoneLong);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must stay alive for the next re-query.
          _cursor.close();
        }
      }

      // The shared statement is returned to the pool only when this callable is garbage-collected,
      // after the LiveData is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public QChatParticipants getQChatParticipant(String qChHatuserId) {
    final String _sql = "SELECT * from qChatParticipants WHERE userId=?";
    // One bind argument for the userId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, which matches no row, so the method returns null.
    if (qChHatuserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qChHatuserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
      final int _cursorIndexOfAdminFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "adminFlag");
      final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
      final QChatParticipants _result;
      // Only the first row is read. No match gives null, and if several rows share the userId,
      // only the first one the cursor returns is mapped.
      if(_cursor.moveToFirst()) {
        _result = new QChatParticipants();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        final String _tmpUserLang;
        _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
        _result.setUserLang(_tmpUserLang);
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        _result.setJoinTime(_tmpJoinTime);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final long _tmpDomainId;
        _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
        _result.setDomainId(_tmpDomainId);
        final String _tmpAdminFlag;
        _tmpAdminFlag = _cursor.getString(_cursorIndexOfAdminFlag);
        _result.setAdminFlag(_tmpAdminFlag);
        final String _tmpTimeZoneLong;
        _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
        _result.setTimeZoneLong(_tmpTimeZoneLong);
      } else {
        // Callers must handle null when the participant is absent.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
