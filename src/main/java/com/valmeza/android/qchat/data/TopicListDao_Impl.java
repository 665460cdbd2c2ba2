/*
 * Stores and reads TopicList records in the SQLite table qChatTopic through Room, with the write
 * adapters and shared statements built once in the constructor around the single RoomDatabase held
 * in __db. Writes go through three entity adapters (insert-or-replace, insert-or-ignore, and
 * update-or-replace keyed on chatId) or three reusable fixed statements (delete one, delete all,
 * set status). Each write wraps its work in a transaction that commits only if the statement
 * finishes without throwing. Reads map each cursor row column by column into a new TopicList,
 * passing the image and users fields through TopicImageConverter and TopicUserConverter. Only
 * getTopics returns LiveData that re-runs when qChatTopic changes; the other reads run once on the
 * calling thread.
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
import com.valmeza.android.qchat.models.responses.TopicList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TopicListDao_Impl implements TopicListDao {

    /**
     * Database handle shared by every adapter, shared statement and query below; transactions,
     * statement compilation and LiveData invalidation all go through it.
     */
    private final RoomDatabase __db;
    /**
     * Writes a whole TopicList row with INSERT OR REPLACE, so a row that conflicts on a unique key
     * such as chatId is deleted and replaced by the new one instead of failing; insert and
     * insertAll use it.
     */
    private final EntityInsertionAdapter<TopicList> __insertionAdapterOfTopicList;
    /**
     * Same column mapping as the adapter above but with INSERT OR IGNORE: a conflicting row is
     * skipped and the stored one is kept unchanged, so insertAllWithIgnore adds only topics not
     * already present.
     */
    private final EntityInsertionAdapter<TopicList> __insertionAdapterOfTopicListOrIgnore;
    /**
     * Rewrites every column of the row whose chatId matches the entity's chatId; update and
     * updateAll use it. It never inserts, so an entity with no stored row changes nothing.
     */
    private final EntityDeletionOrUpdateAdapter<TopicList> __updateAdapterOfTopicList;
    /**
     * Fixed SQL statements that are handed out through acquire and release, so repeated calls can
     * reuse one compiled statement; each caller must release what it acquires.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;


    /**
     * Only builds the adapters and statement wrappers; no SQL runs here, and each wrapper compiles
     * its statement on first use.
     */
    public TopicListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTopicList = new EntityInsertionAdapter<TopicList>(__db) {
            @Override
            public String createQuery() {
                // The sixteen placeholders map in order to the column list: placeholder 1 is
                // chatTitle, 8 is domainId, 14 is requestCount and 16 is isPublic. bind below must
                // keep exactly that order, or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `qChatTopic` (`chatTitle`,`topicImage`,`chatId`,`creationTime`,`groupDescription`,`entityType`,`topicName`,`domainId`,`topicDescription`,`requestTime`,`displayRequestTime`,`status`,`approvalFlag`,`requestCount`,`users`,`isPublic`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TopicList value) {
                // Each nullable object field is bound as SQL NULL when absent, because bindString
                // does not accept a null value.
                if (value.getChatTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatTitle());
                }
                // The image object is stored as the text returned by TopicImageConverter.encode,
                // and a null result is stored as NULL. The readers below turn that text back into
                // an image object through TopicImageConverter.decode.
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
                if (value.getTopicName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTopicName());
                }
                // domainId comes from a primitive getter, so it is always bound as a number and
                // never as NULL; requestCount at position 14 is handled the same way.
                stmt.bindLong(8, value.getDomainId());
                if (value.getTopicDescription() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTopicDescription());
                }
                if (value.getRequestTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRequestTime());
                }
                if (value.getDisplayRequestTime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDisplayRequestTime());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStatus());
                }
                if (value.getApprovalFlag() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getApprovalFlag());
                }
                stmt.bindLong(14, value.getRequestCount());
                // The users value is flattened into a single text column by
                // TopicUserConverter.encode, and a null result is bound as NULL.
                final String _tmp_1 = TopicUserConverter.encode(value.getUsers());
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_1);
                }
                // The entity's public flag is written to the column named isPublic, and the
                // readers fetch it back by that same column name.
                if (value.getPublicFlag() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPublicFlag());
                }
            }
        };
        this.__insertionAdapterOfTopicListOrIgnore = new EntityInsertionAdapter<TopicList>(__db) {
            @Override
            public String createQuery() {
                // Identical column list and order to the replace adapter; only the conflict clause
                // differs.
                return "INSERT OR IGNORE INTO `qChatTopic` (`chatTitle`,`topicImage`,`chatId`,`creationTime`,`groupDescription`,`entityType`,`topicName`,`domainId`,`topicDescription`,`requestTime`,`displayRequestTime`,`status`,`approvalFlag`,`requestCount`,`users`,`isPublic`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TopicList value) {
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
                if (value.getTopicName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTopicName());
                }
                stmt.bindLong(8, value.getDomainId());
                if (value.getTopicDescription() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTopicDescription());
                }
                if (value.getRequestTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRequestTime());
                }
                if (value.getDisplayRequestTime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDisplayRequestTime());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStatus());
                }
                if (value.getApprovalFlag() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getApprovalFlag());
                }
                stmt.bindLong(14, value.getRequestCount());
                final String _tmp_1 = TopicUserConverter.encode(value.getUsers());
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_1);
                }
                if (value.getPublicFlag() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPublicFlag());
                }
            }
        };
        this.__updateAdapterOfTopicList = new EntityDeletionOrUpdateAdapter<TopicList>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 16 set the columns and placeholder 17 selects the row by
                // chatId. OR REPLACE means that if the new values collide with another row's
                // unique value, that other row is deleted so the update can go ahead.
                return "UPDATE OR REPLACE `qChatTopic` SET `chatTitle` = ?,`topicImage` = ?,`chatId` = ?,`creationTime` = ?,`groupDescription` = ?,`entityType` = ?,`topicName` = ?,`domainId` = ?,`topicDescription` = ?,`requestTime` = ?,`displayRequestTime` = ?,`status` = ?,`approvalFlag` = ?,`requestCount` = ?,`users` = ?,`isPublic` = ? WHERE `chatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TopicList value) {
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
                if (value.getTopicName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTopicName());
                }
                stmt.bindLong(8, value.getDomainId());
                if (value.getTopicDescription() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTopicDescription());
                }
                if (value.getRequestTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRequestTime());
                }
                if (value.getDisplayRequestTime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDisplayRequestTime());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStatus());
                }
                if (value.getApprovalFlag() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getApprovalFlag());
                }
                stmt.bindLong(14, value.getRequestCount());
                final String _tmp_1 = TopicUserConverter.encode(value.getUsers());
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_1);
                }
                if (value.getPublicFlag() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPublicFlag());
                }
                // Position 17 feeds the WHERE clause with the same chatId as position 3, so the
                // row is found by its current chatId and keeps it. A null chatId binds NULL, and
                // chatId = NULL matches no row, so nothing is updated.
                if (value.getChatId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getChatId());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the row whose chatId equals the bound id. When no row matches, zero rows
                // are affected and no error is raised.
                final String _query = "DELETE FROM qChatTopic WHERE chatId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unconditional delete that empties the qChatTopic table.
                final String _query = "DELETE FROM qChatTopic";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets status to the literal 'R' on the row matching the bound chatId and leaves
                // every other column untouched.
                final String _query = "UPDATE qChatTopic SET status = 'R' WHERE chatId=?";
                return _query;
            }
        };


    }

    /**
     * Stores one topic, replacing any stored row that conflicts with it.
     */
    @Override
    public void insert(final TopicList topicList) {
        // Room check that this blocking call is not made from inside a suspending transaction; the
        // same guard opens each write and read method below.
        __db.assertNotSuspendingTransaction();
        // The insert runs in a transaction that commits only if setTransactionSuccessful is
        // reached; if the adapter throws, endTransaction in finally rolls the write back. When
        // called inside an outer transaction, this one nests within it.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTopicList.insert(topicList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final ArrayList<TopicList> topics) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter reuses one compiled statement for every element of the list, and the
            // single surrounding transaction makes the batch all-or-nothing: if one row fails,
            // none of the list is kept. An empty list inserts nothing and simply commits.
            __insertionAdapterOfTopicList.insert(topics);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAllWithIgnore(final ArrayList<TopicList> topics) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Conflicting rows are skipped silently and the transaction still commits the others,
            // so a list of three topics with one already stored adds two rows.
            __insertionAdapterOfTopicListOrIgnore.insert(topics);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final TopicList topicList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity and executes the UPDATE; a topic whose chatId has no stored
            // row affects zero rows and is not inserted.
            __updateAdapterOfTopicList.handle(topicList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAll(final ArrayList<TopicList> topics) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Applies the update once per list element within one transaction, so either every
            // matching row is rewritten or, on failure, none is.
            __updateAdapterOfTopicList.handleMultiple(topics);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String id) {
        __db.assertNotSuspendingTransaction();
        // acquire returns the shared compiled statement, or a fresh one if another caller holds
        // it, and it must be handed back with release when done.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null id binds SQL NULL. Because chatId = NULL is never true in SQL, deleting with null
        // removes nothing.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        // Binding happens before the transaction opens and only the execution is inside it, so a
        // failure rolls back just this delete.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction and inside finally, so the shared statement is
            // returned even when the delete throws.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Follows the same acquire, execute and release order as delete, with no argument to bind.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Every row goes in one statement, and because it runs inside the transaction a
            // failure leaves the table as it was.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void updateStatus(final String chatId) {
        __db.assertNotSuspendingTransaction();
        // Same acquire, bind, execute and release sequence as delete; a null chatId binds NULL and
        // so updates no row.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStatus.release(_stmt);
        }
    }

    /**
     * Loads every stored topic in one blocking call; each row becomes a newly built TopicList.
     */
    @Override
    public List<TopicList> getAllTopics() {
        final String _sql = "SELECT * FROM qChatTopic";
        // A fresh query object with zero bind arguments; finally releases it together with the
        // cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the SELECT synchronously on the calling thread. The query has no ORDER BY, so the
        // row order is not guaranteed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the row loop; a missing column
            // throws here instead of yielding wrong data.
            final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
            final int _cursorIndexOfTopicImage = CursorUtil.getColumnIndexOrThrow(_cursor, "topicImage");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            final int _cursorIndexOfGroupDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDescription");
            final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
            final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
            final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
            final int _cursorIndexOfTopicDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "topicDescription");
            final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
            final int _cursorIndexOfDisplayRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "displayRequestTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfApprovalFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlag");
            final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCount");
            final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
            final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
            // Sizing the list to the cursor's row count avoids resizing while rows are appended;
            // an empty table gives an empty list, never null.
            final List<TopicList> _result = new ArrayList<TopicList>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TopicList _item;
                _item = new TopicList();
                _item.setChatTitle(_cursor.getString(_cursorIndexOfChatTitle));
                // Text from the topicImage column is rebuilt into the image object by
                // TopicImageConverter.decode, the reverse of the encode used on write.
                _item.setTopicImage(TopicImageConverter.decode(_cursor.getString(_cursorIndexOfTopicImage)));
                _item.setChatId(_cursor.getString(_cursorIndexOfChatId));
                _item.setCreationTime(_cursor.getString(_cursorIndexOfCreationTime));
                _item.setGroupDescription(_cursor.getString(_cursorIndexOfGroupDescription));
                _item.setEntityType(_cursor.getString(_cursorIndexOfEntityType));
                _item.setTopicName(_cursor.getString(_cursorIndexOfTopicName));
                // domainId is read as an int; Android's SQLite cursor returns 0 for a stored NULL
                // instead of throwing.
                _item.setDomainId(_cursor.getInt(_cursorIndexOfDomainId));
                _item.setTopicDescription(_cursor.getString(_cursorIndexOfTopicDescription));
                _item.setRequestTime(_cursor.getString(_cursorIndexOfRequestTime));
                _item.setDisplayRequestTime(_cursor.getString(_cursorIndexOfDisplayRequestTime));
                _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _item.setApprovalFlag(_cursor.getString(_cursorIndexOfApprovalFlag));
                _item.setRequestCount(_cursor.getInt(_cursorIndexOfRequestCount));
                // Text from the users column is turned back into the users value through
                // TopicUserConverter.decode.
                _item.setUsers(TopicUserConverter.decode(_cursor.getString(_cursorIndexOfUsers)));
                _item.setPublicFlag(_cursor.getString(_cursorIndexOfPublicFlag));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even if mapping a row throws, so neither
            // leaks.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Each call returns a new LiveData with its own query object.
     */
    @Override
    public LiveData<List<TopicList>> getTopics() {
        final String _sql = "SELECT * FROM qChatTopic";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Ties the LiveData to the qChatTopic table through the invalidation tracker. The callable
        // runs on a background executor while the LiveData has active observers, and runs again
        // each time a write marks qChatTopic as changed. The false flag means the query is not run
        // inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"qChatTopic"}, false, new Callable<List<TopicList>>() {
            @Override
            public List<TopicList> call() throws Exception {
                // Re-executes the same statement object on each run; only the cursor is closed at
                // the end of a run, since later runs still need the statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
                    final int _cursorIndexOfTopicImage = CursorUtil.getColumnIndexOrThrow(_cursor, "topicImage");
                    final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
                    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
                    final int _cursorIndexOfGroupDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDescription");
                    final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
                    final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
                    final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
                    final int _cursorIndexOfTopicDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "topicDescription");
                    final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
                    final int _cursorIndexOfDisplayRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "displayRequestTime");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfApprovalFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlag");
                    final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCount");
                    final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
                    final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
                    final List<TopicList> _result = new ArrayList<TopicList>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TopicList _item;
                        _item = new TopicList();
                        _item.setChatTitle(_cursor.getString(_cursorIndexOfChatTitle));
                        _item.setTopicImage(TopicImageConverter.decode(_cursor.getString(_cursorIndexOfTopicImage)));
                        _item.setChatId(_cursor.getString(_cursorIndexOfChatId));
                        _item.setCreationTime(_cursor.getString(_cursorIndexOfCreationTime));
                        _item.setGroupDescription(_cursor.getString(_cursorIndexOfGroupDescription));
                        _item.setEntityType(_cursor.getString(_cursorIndexOfEntityType));
                        _item.setTopicName(_cursor.getString(_cursorIndexOfTopicName));
                        _item.setDomainId(_cursor.getInt(_cursorIndexOfDomainId));
                        _item.setTopicDescription(_cursor.getString(_cursorIndexOfTopicDescription));
                        _item.setRequestTime(_cursor.getString(_cursorIndexOfRequestTime));
                        _item.setDisplayRequestTime(_cursor.getString(_cursorIndexOfDisplayRequestTime));
                        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
                        _item.setApprovalFlag(_cursor.getString(_cursorIndexOfApprovalFlag));
                        _item.setRequestCount(_cursor.getInt(_cursorIndexOfRequestCount));
                        _item.setUsers(TopicUserConverter.decode(_cursor.getString(_cursorIndexOfUsers)));
                        _item.setPublicFlag(_cursor.getString(_cursorIndexOfPublicFlag));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query object outlives any single run, so it is released only when this callable
            // is garbage-collected and finalize runs.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<TopicList> searchResult(String searchTerm) {
        // The term is placed between two % wildcards, so it matches anywhere in chatTitle:
        // searching dev finds a title such as Android dev team. SQLite's LIKE ignores ASCII case
        // by default, and any % or _ inside the term also acts as a wildcard. Only chatTitle is
        // searched.
        final String _sql = "SELECT * FROM qChatTopic WHERE chatTitle LIKE  '%' || ? || '%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null term makes the whole pattern NULL, and LIKE NULL is never true, so the result is
        // an empty list.
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        __db.assertNotSuspendingTransaction();
        // Runs synchronously on the calling thread and maps rows the same way as getAllTopics.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
            final int _cursorIndexOfTopicImage = CursorUtil.getColumnIndexOrThrow(_cursor, "topicImage");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            final int _cursorIndexOfGroupDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDescription");
            final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
            final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
            final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
            final int _cursorIndexOfTopicDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "topicDescription");
            final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
            final int _cursorIndexOfDisplayRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "displayRequestTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfApprovalFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalFlag");
            final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCount");
            final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
            final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
            final List<TopicList> _result = new ArrayList<TopicList>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TopicList _item;
                _item = new TopicList();
                _item.setChatTitle(_cursor.getString(_cursorIndexOfChatTitle));
                _item.setTopicImage(TopicImageConverter.decode(_cursor.getString(_cursorIndexOfTopicImage)));
                _item.setChatId(_cursor.getString(_cursorIndexOfChatId));
                _item.setCreationTime(_cursor.getString(_cursorIndexOfCreationTime));
                _item.setGroupDescription(_cursor.getString(_cursorIndexOfGroupDescription));
                _item.setEntityType(_cursor.getString(_cursorIndexOfEntityType));
                _item.setTopicName(_cursor.getString(_cursorIndexOfTopicName));
                _item.setDomainId(_cursor.getInt(_cursorIndexOfDomainId));
                _item.setTopicDescription(_cursor.getString(_cursorIndexOfTopicDescription));
                _item.setRequestTime(_cursor.getString(_cursorIndexOfRequestTime));
                _item.setDisplayRequestTime(_cursor.getString(_cursorIndexOfDisplayRequestTime));
                _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _item.setApprovalFlag(_cursor.getString(_cursorIndexOfApprovalFlag));
                _item.setRequestCount(_cursor.getInt(_cursorIndexOfRequestCount));
                _item.setUsers(TopicUserConverter.decode(_cursor.getString(_cursorIndexOfUsers)));
                _item.setPublicFlag(_cursor.getString(_cursorIndexOfPublicFlag));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getUnreadCount() {
        // Adds up requestCount across rows with a positive count, so zero or negative counts never
        // lower the total: counts 3, 0, -1 and 2 give 5. When no row has a positive count, SUM
        // yields NULL.
        final String _sql = "SELECT SUM(qChatTopic.requestCount) FROM qChatTopic WHERE qChatTopic.requestCount > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query returns one row, so moveToFirst succeeds; when SUM is NULL the
            // cursor's getInt gives 0, and the else branch covers a cursor with no rows at all.
            if (_cursor.moveToFirst()) {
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
}
