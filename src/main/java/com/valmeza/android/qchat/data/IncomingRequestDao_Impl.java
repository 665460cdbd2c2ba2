/*
 * Persists incoming chat requests in the SQLite table incomingRequests and reads them back as
 * IncomingChannelResponse objects, through Room's RoomDatabase and statement helpers. The
 * constructor builds three write adapters and two reusable delete statements, all bound to the
 * same database handle. Each write method wraps its statement in a transaction that commits only
 * when setTransactionSuccessful runs before endTransaction. Read methods map cursor columns onto
 * setters by name, converting the topicImage and users columns through TopicImageConverter and
 * TopicUserConverter. Two methods return LiveData that reruns its query whenever the table is
 * invalidated.
 */
package com.valmeza.android.qchat.data;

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

import com.valmeza.android.qchat.converters.TopicImageConverter;
import com.valmeza.android.qchat.converters.TopicUserConverter;
import com.valmeza.android.qchat.models.responses.IncomingChannelResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements IncomingRequestDao against one RoomDatabase; every field is final and is set once in
 * the constructor, so each statement object is reused for the life of this DAO.
 */
@SuppressWarnings("unchecked")
public final class IncomingRequestDao_Impl implements IncomingRequestDao {
  /**
   * Database handle shared by all adapters, statements and queries below; transactions and
   * invalidation tracking both go through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter that replaces conflicting rows; used by insert and insertAll.
   */
  private final EntityInsertionAdapter<IncomingChannelResponse> __insertionAdapterOfIncomingChannelResponse;

  /**
   * Insert adapter that skips conflicting rows; used only by insertAllWithIgnore.
   */
  private final EntityInsertionAdapter<IncomingChannelResponse> __insertionAdapterOfIncomingChannelResponse_1;

  /**
   * Update adapter that locates the row to change by chatId; used by update and updateAll.
   */
  private final EntityDeletionOrUpdateAdapter<IncomingChannelResponse> __updateAdapterOfIncomingChannelResponse;

  /**
   * Reusable delete-by-chatId statement, taken with acquire and handed back with release in
   * deleteRequest.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRequest;

  /**
   * Reusable statement that empties the table, used only by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter and shared statement against the given database; none of them runs SQL
   * until a DAO method is called.
   */
  public IncomingRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIncomingChannelResponse = new EntityInsertionAdapter<IncomingChannelResponse>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing one on a uniqueness constraint
        // deletes the old row first, so writing the same request again overwrites it instead of
        // throwing.
        return "INSERT OR REPLACE INTO `incomingRequests` (`chatTitle`,`topicImage`,`chatId`,`creationTime`,`groupDescription`,`entityType`,`domainId`,`status`,`approvalFlag`,`requestCount`,`users`,`isPublic`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IncomingChannelResponse value) {
        if (value.getChatTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatTitle());
        }
        // The topic image is stored as the String that TopicImageConverter.encode returns, and a
        // null encoding is stored as NULL; getAll and the other readers reverse this with decode.
        final String _tmp = TopicImageConverter.encode(value.getTopicImage());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatId());
        }
        if (value.getCreationTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreationTime());
        }
        if (value.getGroupDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupDescription());
        }
        if (value.getEntityType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntityType());
        }
        // domainId and requestCount are bound with bindLong and have no null branch, unlike the
        // String columns; the readers fetch both with getInt.
        stmt.bindLong(7, value.getDomainId());
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getApprovalFlag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApprovalFlag());
        }
        stmt.bindLong(10, value.getRequestCount());
        // The user collection is likewise stored as the String that TopicUserConverter.encode
        // returns, in the users column.
        final String _tmp_1 = TopicUserConverter.encode(value.getUsers());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        // The getter is getPublicFlag but the column is isPublic; the readers map the same pair
        // back the other way.
        if (value.getPublicFlag() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPublicFlag());
        }
      }
    };
    this.__insertionAdapterOfIncomingChannelResponse_1 = new EntityInsertionAdapter<IncomingChannelResponse>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that would collide is dropped and the stored row stays unchanged,
        // so existing requests keep their current status and requestCount.
        return "INSERT OR IGNORE INTO `incomingRequests` (`chatTitle`,`topicImage`,`chatId`,`creationTime`,`groupDescription`,`entityType`,`domainId`,`status`,`approvalFlag`,`requestCount`,`users`,`isPublic`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IncomingChannelResponse value) {
        if (value.getChatTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatTitle());
        }
        final String _tmp = TopicImageConverter.encode(value.getTopicImage());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatId());
        }
        if (value.getCreationTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreationTime());
        }
        if (value.getGroupDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupDescription());
        }
        if (value.getEntityType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntityType());
        }
        stmt.bindLong(7, value.getDomainId());
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getApprovalFlag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApprovalFlag());
        }
        stmt.bindLong(10, value.getRequestCount());
        final String _tmp_1 = TopicUserConverter.encode(value.getUsers());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getPublicFlag() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPublicFlag());
        }
      }
    };
    this.__updateAdapterOfIncomingChannelResponse = new EntityDeletionOrUpdateAdapter<IncomingChannelResponse>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all twelve columns of the row whose chatId equals the 13th placeholder. OR
        // REPLACE means that if the new values collide with another row on a uniqueness
        // constraint, that other row is deleted instead of the update failing. An object whose
        // chatId matches no row changes nothing.
        return "UPDATE OR REPLACE `incomingRequests` SET `chatTitle` = ?,`topicImage` = ?,`chatId` = ?,`creationTime` = ?,`groupDescription` = ?,`entityType` = ?,`domainId` = ?,`status` = ?,`approvalFlag` = ?,`requestCount` = ?,`users` = ?,`isPublic` = ? WHERE `chatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IncomingChannelResponse value) {
        // Placeholders 1 to 12 mirror the insert adapters; placeholder 13 is the WHERE key.
        if (value.getChatTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatTitle());
        }
        final String _tmp = TopicImageConverter.encode(value.getTopicImage());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatId());
        }
        if (value.getCreationTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreationTime());
        }
        if (value.getGroupDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupDescription());
        }
        if (value.getEntityType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntityType());
        }
        stmt.bindLong(7, value.getDomainId());
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getApprovalFlag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApprovalFlag());
        }
        stmt.bindLong(10, value.getRequestCount());
        final String _tmp_1 = TopicUserConverter.encode(value.getUsers());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getPublicFlag() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPublicFlag());
        }
        // The WHERE key comes from the same getChatId as placeholder 3, so chatId is written back
        // unchanged and the update cannot move a row to a different chatId.
        if (value.getChatId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChatId());
        }
      }
    };
    this.__preparedStmtOfDeleteRequest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the chatId parameter varies, so one compiled statement is reused and rebound on
        // each call.
        final String _query = "DELETE FROM incomingRequests WHERE chatId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM incomingRequests";
        return _query;
      }
    };
  }

  /**
   * Runs the replacing insert inside a transaction. assertNotSuspendingTransaction fails the call
   * if a suspending transaction is active on this thread. An exception thrown by the insert skips
   * setTransactionSuccessful, so endTransaction rolls back.
   */
  @Override
  public void insert(final IncomingChannelResponse incomingChannelResponse) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIncomingChannelResponse.insert(incomingChannelResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction, so it is all or nothing: with three items where
   * the second insert throws, none of the three rows remain. Items that collide with stored rows
   * replace them.
   */
  @Override
  public void insertAll(final ArrayList<IncomingChannelResponse> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIncomingChannelResponse.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same single-transaction pattern, but through the ignoring adapter: given items with chatIds a
   * and b where a is already stored, only b is added and a keeps its stored values.
   */
  @Override
  public void insertAllWithIgnore(final ArrayList<IncomingChannelResponse> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIncomingChannelResponse_1.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one row, matched by its chatId, inside its own transaction; a missing row is not an
   * error.
   */
  @Override
  public void update(final IncomingChannelResponse incomingChannelResponse) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfIncomingChannelResponse.handle(incomingChannelResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the update statement once per list element inside one transaction, so a
   * failure on any element rolls back the earlier updates as well.
   */
  @Override
  public void updateAll(final ArrayList<IncomingChannelResponse> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfIncomingChannelResponse.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row or rows whose chatId equals the argument. A null argument is bound as NULL,
   * and because chatId=NULL is never true in SQL, nothing is deleted.
   */
  @Override
  public void deleteRequest(final String chatId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; the matching release in the finally block
    // must always run so the statement can be reused by the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRequest.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    // The parameter is bound before the transaction opens; only the execution itself is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release comes after endTransaction, so the statement is returned even when
      // executeUpdateDelete throws.
      __preparedStmtOfDeleteRequest.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction, using the same acquire, execute and release order as
   * deleteRequest.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Loads every stored request into a new list. An empty table yields an empty list, never null.
   * Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws if
   * the table lacks any of the twelve columns.
   */
  @Override
  public List<IncomingChannelResponse> getAll() {
    final String _sql = "SELECT * FROM incomingRequests";
    // The argument 0 is the number of bind parameters, since this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
      final int _cursorIndexOfTopicImage = CursorUtil.getColumnIndexOrThrow(_cursor, "topicImage");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfGroupDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDescription");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfApprovalFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlag");
      final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCount");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      // The list is sized from the cursor's row count, so adding the rows does not make it grow.
      final List<IncomingChannelResponse> _result = new ArrayList<IncomingChannelResponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IncomingChannelResponse _item;
        _item = new IncomingChannelResponse();
        final String _tmpChatTitle;
        _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
        _item.setChatTitle(_tmpChatTitle);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTopicImage);
        // Reverses the encoding done in the insert adapters, turning the stored String back into
        // the topic image value.
        _item.setTopicImage(TopicImageConverter.decode(_tmp));
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final String _tmpCreationTime;
        _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        _item.setCreationTime(_tmpCreationTime);
        final String _tmpGroupDescription;
        _tmpGroupDescription = _cursor.getString(_cursorIndexOfGroupDescription);
        _item.setGroupDescription(_tmpGroupDescription);
        final String _tmpEntityType;
        _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        _item.setEntityType(_tmpEntityType);
        final int _tmpDomainId;
        _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpApprovalFlag;
        _tmpApprovalFlag = _cursor.getString(_cursorIndexOfApprovalFlag);
        _item.setApprovalFlag(_tmpApprovalFlag);
        final int _tmpRequestCount;
        _tmpRequestCount = _cursor.getInt(_cursorIndexOfRequestCount);
        _item.setRequestCount(_tmpRequestCount);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
        // Reverses the users encoding from the insert adapters.
        _item.setUsers(TopicUserConverter.decode(_tmp_1));
        final String _tmpPublicFlag;
        _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
        _item.setPublicFlag(_tmpPublicFlag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the request stored under chatId, or null when no row matches. If more than one row
   * matched, only the first row the cursor returns is used.
   */
  @Override
  public IncomingChannelResponse getRequestByChatId(final String chatId) {
    final String _sql = "SELECT * FROM incomingRequests WHERE chatId=?";
    // One bind parameter, filled just below; a null chatId is bound as NULL and so matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
      final int _cursorIndexOfTopicImage = CursorUtil.getColumnIndexOrThrow(_cursor, "topicImage");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfGroupDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDescription");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfApprovalFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlag");
      final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCount");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      final IncomingChannelResponse _result;
      // moveToFirst returns false on an empty result, which sends control to the branch that
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new IncomingChannelResponse();
        final String _tmpChatTitle;
        _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
        _result.setChatTitle(_tmpChatTitle);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTopicImage);
        _result.setTopicImage(TopicImageConverter.decode(_tmp));
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        _result.setChatId(_tmpChatId);
        final String _tmpCreationTime;
        _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        _result.setCreationTime(_tmpCreationTime);
        final String _tmpGroupDescription;
        _tmpGroupDescription = _cursor.getString(_cursorIndexOfGroupDescription);
        _result.setGroupDescription(_tmpGroupDescription);
        final String _tmpEntityType;
        _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        _result.setEntityType(_tmpEntityType);
        final int _tmpDomainId;
        _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
        _result.setDomainId(_tmpDomainId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpApprovalFlag;
        _tmpApprovalFlag = _cursor.getString(_cursorIndexOfApprovalFlag);
        _result.setApprovalFlag(_tmpApprovalFlag);
        final int _tmpRequestCount;
        _tmpRequestCount = _cursor.getInt(_cursorIndexOfRequestCount);
        _result.setRequestCount(_tmpRequestCount);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
        _result.setUsers(TopicUserConverter.decode(_tmp_1));
        final String _tmpPublicFlag;
        _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
        _result.setPublicFlag(_tmpPublicFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds up requestCount over the rows whose count is above zero. For stored counts 3, 0 and 2 the
   * result is 5; a row holding -1 is filtered out rather than lowering the total, so 3, -1 and 2
   * also give 5.
   */
  @Override
  public int getUnreadCount() {
    final String _sql = "SELECT SUM(incomingRequests.requestCount) FROM incomingRequests WHERE incomingRequests.requestCount > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The SUM query produces a single row and the total is read from column 0; the else branch
      // returns 0 if the cursor has no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns requestCount for the row whose chatId equals channelId, or 0 when no row matches, so a
   * missing channel and a channel with a zero count give the same result.
   */
  @Override
  public int getChannelUnreadCount(final String channelId) {
    final String _sql = "SELECT requestCount FROM incomingRequests WHERE chatId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is requestCount, the only column selected; if several rows share the chatId,
        // the first one returned wins.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData over all stored requests. The invalidation tracker watches the
   * incomingRequests table and reruns the Callable after each write that touches it, so observers
   * receive a fresh list after each insert, update or delete made through this DAO.
   */
  @Override
  public LiveData<List<IncomingChannelResponse>> getIncomingChannel() {
    final String _sql = "SELECT * FROM incomingRequests";
    // The query object is acquired once here and reused on every rerun, so unlike getAll it is not
    // released after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument tells Room not to wrap each rerun in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"incomingRequests"}, false, new Callable<List<IncomingChannelResponse>>() {
      @Override
      public List<IncomingChannelResponse> call() throws Exception {
        // Runs again on every recomputation; each run opens its own cursor and closes it in the
        // finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
          final int _cursorIndexOfTopicImage = CursorUtil.getColumnIndexOrThrow(_cursor, "topicImage");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfGroupDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDescription");
          final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfApprovalFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlag");
          final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCount");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
          // Each rerun builds a new list, so a list already delivered to observers is never
          // changed afterwards.
          final List<IncomingChannelResponse> _result = new ArrayList<IncomingChannelResponse>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IncomingChannelResponse _item;
            _item = new IncomingChannelResponse();
            final String _tmpChatTitle;
            _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            _item.setChatTitle(_tmpChatTitle);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTopicImage);
            _item.setTopicImage(TopicImageConverter.decode(_tmp));
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            _item.setChatId(_tmpChatId);
            final String _tmpCreationTime;
            _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
            _item.setCreationTime(_tmpCreationTime);
            final String _tmpGroupDescription;
            _tmpGroupDescription = _cursor.getString(_cursorIndexOfGroupDescription);
            _item.setGroupDescription(_tmpGroupDescription);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            _item.setEntityType(_tmpEntityType);
            final int _tmpDomainId;
            _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            _item.setDomainId(_tmpDomainId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpApprovalFlag;
            _tmpApprovalFlag = _cursor.getString(_cursorIndexOfApprovalFlag);
            _item.setApprovalFlag(_tmpApprovalFlag);
            final int _tmpRequestCount;
            _tmpRequestCount = _cursor.getInt(_cursorIndexOfRequestCount);
            _item.setRequestCount(_tmpRequestCount);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
            _item.setUsers(TopicUserConverter.decode(_tmp_1));
            final String _tmpPublicFlag;
            _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
            _item.setPublicFlag(_tmpPublicFlag);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query is released only when this Callable is finalized, which ties its lifetime
      // to the LiveData that holds the Callable rather than to any single query run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData for the single request whose chatId equals channelId. It emits null while no
   * such row exists and emits the row again after any change to the table, including changes to
   * other rows.
   */
  @Override
  public LiveData<IncomingChannelResponse> getIncomingChannel(final String channelId) {
    final String _sql = "SELECT * FROM incomingRequests WHERE chatId=? ";
    // channelId is bound once here, before the LiveData exists; every rerun reuses that binding,
    // so this LiveData always follows the channelId it was created with.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    // Observes the same table as the list variant, so a write to any row triggers a requery here.
    return __db.getInvalidationTracker().createLiveData(new String[]{"incomingRequests"}, false, new Callable<IncomingChannelResponse>() {
      @Override
      public IncomingChannelResponse call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
          final int _cursorIndexOfTopicImage = CursorUtil.getColumnIndexOrThrow(_cursor, "topicImage");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfGroupDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDescription");
          final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfApprovalFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlag");
          final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCount");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
          final IncomingChannelResponse _result;
          // With no matching row the result is null, which the LiveData passes to observers as its
          // value.
          if(_cursor.moveToFirst()) {
            _result = new IncomingChannelResponse();
            final String _tmpChatTitle;
            _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            _result.setChatTitle(_tmpChatTitle);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTopicImage);
            _result.setTopicImage(TopicImageConverter.decode(_tmp));
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            _result.setChatId(_tmpChatId);
            final String _tmpCreationTime;
            _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
            _result.setCreationTime(_tmpCreationTime);
            final String _tmpGroupDescription;
            _tmpGroupDescription = _cursor.getString(_cursorIndexOfGroupDescription);
            _result.setGroupDescription(_tmpGroupDescription);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            _result.setEntityType(_tmpEntityType);
            final int _tmpDomainId;
            _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            _result.setDomainId(_tmpDomainId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpApprovalFlag;
            _tmpApprovalFlag = _cursor.getString(_cursorIndexOfApprovalFlag);
            _result.setApprovalFlag(_tmpApprovalFlag);
            final int _tmpRequestCount;
            _tmpRequestCount = _cursor.getInt(_cursorIndexOfRequestCount);
            _result.setRequestCount(_tmpRequestCount);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
            _result.setUsers(TopicUserConverter.decode(_tmp_1));
            final String _tmpPublicFlag;
            _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
            _result.setPublicFlag(_tmpPublicFlag);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query bound with channelId once the Callable is collected, the same lifetime
      // rule as the list variant.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
