/*
 * Backs a Room SQLite database of six tables (chat messages, chat history rows, topics,
 * participants, tags and incoming requests) and hands out DAO objects bound to it. Room calls
 * createOpenHelper to build the open helper, whose delegate creates, drops, validates and opens
 * the schema at version 20. createInvalidationTracker registers the same six table names so that
 * observing queries can be told when rows change. clearAllTables empties every table in one
 * transaction and then compacts the file. Each DAO getter lazily builds one DAO per database
 * instance under a lock, and every DAO uses this object for its connections and transactions.
 */
package com.valmeza.android.qchat.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valmeza.android.qchat.models.dao.QChatDao;
import com.valmeza.android.qchat.models.dao.QChatDao_Impl;
import com.valmeza.android.qchat.models.dao.QChatHistoryDao;
import com.valmeza.android.qchat.models.dao.QChatHistoryDao_Impl;
import com.valmeza.android.qchat.models.dao.QQChatParticipantsListDao;
import com.valmeza.android.qchat.models.dao.QQChatParticipantsListDao_Impl;
import com.valmeza.android.qchat.models.dao.TagDao;
import com.valmeza.android.qchat.models.dao.TagDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Silences unchecked and deprecation warnings for the whole class, so new code added here will not
 * surface those warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QChatDataFactory_Impl extends QChatDataFactory {
  // Each DAO field is volatile so that the unlocked first null check in its getter sees a fully
  // built DAO published by another thread; a field stays null until its getter is first called.
  private volatile IncomingRequestDao _incomingRequestDao;

  // Same lazy pattern as the field above, filled by getQChatHistoryDao.
  private volatile QChatHistoryDao _qChatHistoryDao;

  // Filled by getQChatParticipantsListDao on first use.
  private volatile QQChatParticipantsListDao _qQChatParticipantsListDao;

  // Filled by getQchatDao on first use.
  private volatile QChatDao _qChatDao;

  // Filled by getTagDao on first use.
  private volatile TagDao _tagDao;

  // Filled by getTopicsDao on first use.
  private volatile TopicListDao _topicListDao;

  // Deletes every row of all six tables but keeps the tables themselves and room_master_table, so
  // the next open neither recreates nor migrates anything.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block on disk I/O.
    super.assertNotMainThread();
    // Asking for the writable database may itself create or migrate the schema through the open
    // helper if no connection is open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the RoomDatabase methods rather than _db directly, so Room's
      // invalidation tracker sees it end and can notify observers of the emptied tables.
      super.beginTransaction();
      // All six DELETEs share one transaction: either every table is emptied or, if one statement
      // throws, none are. Their order does not matter because no foreign keys are declared in the
      // schema checks below.
      _db.execSQL("DELETE FROM `qChatMessage`");
      _db.execSQL("DELETE FROM `qChatHistoryMessage`");
      _db.execSQL("DELETE FROM `qChatTopic`");
      _db.execSQL("DELETE FROM `qChatParticipants`");
      _db.execSQL("DELETE FROM `qchatTags`");
      _db.execSQL("DELETE FROM `incomingRequests`");
      // Only marks success; the commit happens in endTransaction. Without this call endTransaction
      // would roll back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Sits in finally so a failing DELETE still ends the transaction; the exception still
      // propagates after the remaining cleanup steps run.
      super.endTransaction();
      // A full WAL checkpoint copies the write-ahead log back into the main file so the freed
      // pages can be reclaimed; the cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when clearAllTables is called from inside a caller's own
      // transaction.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so it shrinks after the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // An empty shadow-table map means no table here is registered as an FTS table needing a
    // content-table alias.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // An empty view map means no database views depend on these tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must cover the same six tables created below; a table left out here would never
    // notify observing queries when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "qChatMessage","qChatHistoryMessage","qChatTopic","qChatParticipants","qchatTags","incomingRequests");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The value 20 is the schema version; it is compared with the version stored in the file to
    // decide between creating, migrating or simply opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key (msgId, chatId) lets the same msgId appear under different chats,
        // while a second row with an equal pair collides. Apart from the key, only domainId and
        // actionType are NOT NULL; uploadDone here is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `qChatMessage` (`msgId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `content` TEXT, `senderId` TEXT, `senderName` TEXT, `domainId` INTEGER NOT NULL, `linkInfo` TEXT, `msgTime` TEXT, `msgType` TEXT, `isDelivered` TEXT, `entityType` TEXT, `participants` TEXT, `msgDateDisp` TEXT, `msgTimeDisp` TEXT, `chatTitle` TEXT, `actionType` INTEGER NOT NULL, `actionInfo` TEXT, `reactionInfo` TEXT, `topicId` TEXT, `senderColor` TEXT, `referenceId` TEXT, `tagIds` TEXT, `isRead` TEXT, `status` TEXT, `attachments` TEXT, `thumbnail` TEXT, `unreadMsgCount` TEXT, `msgLongTime` TEXT, `iconColor` TEXT, `publicFlag` TEXT, `groupImage` TEXT, `urlData` TEXT, `uploadDone` TEXT, PRIMARY KEY(`msgId`, `chatId`))");
        // Keyed by chatId alone, so this table holds at most one row per chat, unlike
        // qChatMessage. Its uploadDone is INTEGER NOT NULL, so values of that column are not
        // interchangeable with the TEXT uploadDone in qChatMessage.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `qChatHistoryMessage` (`chatId` TEXT NOT NULL, `msgId` TEXT, `content` TEXT, `linkInfo` TEXT, `senderId` TEXT, `senderName` TEXT, `domainId` INTEGER NOT NULL, `msgTime` TEXT, `msgType` TEXT, `isDelivered` TEXT, `entityType` TEXT, `participants` TEXT, `msgDateDisp` TEXT, `msgTimeDisp` TEXT, `chatTitle` TEXT, `actionType` INTEGER NOT NULL, `actionInfo` TEXT, `reactionInfo` TEXT, `topicId` TEXT, `senderColor` TEXT, `referenceId` TEXT, `tagIds` TEXT, `isRead` TEXT, `status` TEXT, `attachments` TEXT, `thumbnail` TEXT, `unreadMsgCount` TEXT, `msgLongTime` TEXT, `iconColor` TEXT, `publicFlag` TEXT, `groupImage` TEXT, `initials` TEXT, `profileImageURL` TEXT, `uploadDone` INTEGER NOT NULL, `userLang` TEXT, `timeZoneLong` TEXT, `isSelected` INTEGER NOT NULL, `isImageSet` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
        // One row per chatId; requestCount and domainId are the non-key columns that reject null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `qChatTopic` (`chatTitle` TEXT, `topicImage` TEXT, `chatId` TEXT NOT NULL, `creationTime` TEXT, `groupDescription` TEXT, `entityType` TEXT, `topicName` TEXT, `domainId` INTEGER NOT NULL, `topicDescription` TEXT, `requestTime` TEXT, `displayRequestTime` TEXT, `status` TEXT, `approvalFlag` TEXT, `requestCount` INTEGER NOT NULL, `users` TEXT, `isPublic` TEXT, PRIMARY KEY(`chatId`))");
        // One row per userId, so the same user cannot appear twice even for different domainId
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `qChatParticipants` (`userId` TEXT NOT NULL, `userName` TEXT, `userLang` TEXT, `joinTime` TEXT, `color` TEXT, `domainId` INTEGER NOT NULL, `adminFlag` TEXT, `timeZoneLong` TEXT, PRIMARY KEY(`userId`))");
        // One row per tagId; tagId is declared fifth but is still the only key column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `qchatTags` (`tagType` TEXT, `createdBy` TEXT, `tagName` TEXT, `domainId` INTEGER NOT NULL, `tagId` TEXT NOT NULL, `tagImage` TEXT, PRIMARY KEY(`tagId`))");
        // Same layout as qChatTopic without topicName, topicDescription, requestTime and
        // displayRequestTime, and likewise keyed by chatId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `incomingRequests` (`chatTitle` TEXT, `topicImage` TEXT, `chatId` TEXT NOT NULL, `creationTime` TEXT, `groupDescription` TEXT, `entityType` TEXT, `domainId` INTEGER NOT NULL, `status` TEXT, `approvalFlag` TEXT, `requestCount` INTEGER NOT NULL, `users` TEXT, `isPublic` TEXT, PRIMARY KEY(`chatId`))");
        // room_master_table holds the schema identity hash that is checked on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at its fixed id, so running createAllTables again
        // overwrites the stored hash instead of adding a second one; the hash must equal the first
        // hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf717d5f333276d74009a30a724cc096')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `qChatMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `qChatHistoryMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `qChatTopic`");
        _db.execSQL("DROP TABLE IF EXISTS `qChatParticipants`");
        _db.execSQL("DROP TABLE IF EXISTS `qchatTags`");
        _db.execSQL("DROP TABLE IF EXISTS `incomingRequests`");
        // mCallbacks holds callbacks registered through the database builder and is null when none
        // were added, hence the check before looping.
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
        // mDatabase must be set before the tracker is initialised, because the tracker and later
        // RoomDatabase calls work through it.
        mDatabase = _db;
        // Prepares change tracking on this connection before the callbacks run, so writes made by
        // an onOpen callback can already be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS content-sync triggers before migrations alter tables; nothing re-adds them
        // afterward, consistent with the empty shadow-table map declaring no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 33 equals the number of qChatMessage columns. Each Column gives name, SQL
        // type, not-null flag, primary-key position (0 means not in the key) and default; for
        // example msgId has position 1 and chatId position 2, matching PRIMARY KEY(`msgId`,
        // `chatId`) above. Any change to a CREATE statement must be mirrored here or validation
        // fails.
        final HashMap<String, TableInfo.Column> _columnsQChatMessage = new HashMap<String, TableInfo.Column>(33);
        _columnsQChatMessage.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("linkInfo", new TableInfo.Column("linkInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("msgTime", new TableInfo.Column("msgTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("msgType", new TableInfo.Column("msgType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("isDelivered", new TableInfo.Column("isDelivered", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("entityType", new TableInfo.Column("entityType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("participants", new TableInfo.Column("participants", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("msgDateDisp", new TableInfo.Column("msgDateDisp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("msgTimeDisp", new TableInfo.Column("msgTimeDisp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("chatTitle", new TableInfo.Column("chatTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("actionType", new TableInfo.Column("actionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("actionInfo", new TableInfo.Column("actionInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("reactionInfo", new TableInfo.Column("reactionInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("topicId", new TableInfo.Column("topicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("senderColor", new TableInfo.Column("senderColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("referenceId", new TableInfo.Column("referenceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("tagIds", new TableInfo.Column("tagIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("isRead", new TableInfo.Column("isRead", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("attachments", new TableInfo.Column("attachments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("unreadMsgCount", new TableInfo.Column("unreadMsgCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("msgLongTime", new TableInfo.Column("msgLongTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("iconColor", new TableInfo.Column("iconColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("publicFlag", new TableInfo.Column("publicFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("groupImage", new TableInfo.Column("groupImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("urlData", new TableInfo.Column("urlData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatMessage.put("uploadDone", new TableInfo.Column("uploadDone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so a migration that adds an index to this table
        // makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysQChatMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQChatMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQChatMessage = new TableInfo("qChatMessage", _columnsQChatMessage, _foreignKeysQChatMessage, _indicesQChatMessage);
        // Reads the live table definition from SQLite; a missing table yields a TableInfo with no
        // columns, which never equals the expected one.
        final TableInfo _existingQChatMessage = TableInfo.read(_db, "qChatMessage");
        // Equality compares name, columns, foreign keys and indices; columns sit in a map keyed by
        // name, so their declaration order does not matter.
        if (! _infoQChatMessage.equals(_existingQChatMessage)) {
          // An invalid result makes the open fail with this text; the class named in parentheses
          // is the entity mapped to the table.
          return new RoomOpenHelper.ValidationResult(false, "qChatMessage(com.valmeza.android.qchat.models.responses.QChatMessage).\n"
                  + " Expected:\n" + _infoQChatMessage + "\n"
                  + " Found:\n" + _existingQChatMessage);
        }
        // 38 expected columns; here chatId is key position 1 and msgId is a plain nullable column,
        // the reverse of their roles in qChatMessage. uploadDone, isSelected and isImageSet are
        // expected as INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsQChatHistoryMessage = new HashMap<String, TableInfo.Column>(38);
        _columnsQChatHistoryMessage.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("msgId", new TableInfo.Column("msgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("linkInfo", new TableInfo.Column("linkInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("msgTime", new TableInfo.Column("msgTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("msgType", new TableInfo.Column("msgType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("isDelivered", new TableInfo.Column("isDelivered", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("entityType", new TableInfo.Column("entityType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("participants", new TableInfo.Column("participants", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("msgDateDisp", new TableInfo.Column("msgDateDisp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("msgTimeDisp", new TableInfo.Column("msgTimeDisp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("chatTitle", new TableInfo.Column("chatTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("actionType", new TableInfo.Column("actionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("actionInfo", new TableInfo.Column("actionInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("reactionInfo", new TableInfo.Column("reactionInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("topicId", new TableInfo.Column("topicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("senderColor", new TableInfo.Column("senderColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("referenceId", new TableInfo.Column("referenceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("tagIds", new TableInfo.Column("tagIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("isRead", new TableInfo.Column("isRead", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("attachments", new TableInfo.Column("attachments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("unreadMsgCount", new TableInfo.Column("unreadMsgCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("msgLongTime", new TableInfo.Column("msgLongTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("iconColor", new TableInfo.Column("iconColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("publicFlag", new TableInfo.Column("publicFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("groupImage", new TableInfo.Column("groupImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("initials", new TableInfo.Column("initials", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("profileImageURL", new TableInfo.Column("profileImageURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("uploadDone", new TableInfo.Column("uploadDone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("userLang", new TableInfo.Column("userLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("timeZoneLong", new TableInfo.Column("timeZoneLong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatHistoryMessage.put("isImageSet", new TableInfo.Column("isImageSet", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQChatHistoryMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQChatHistoryMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQChatHistoryMessage = new TableInfo("qChatHistoryMessage", _columnsQChatHistoryMessage, _foreignKeysQChatHistoryMessage, _indicesQChatHistoryMessage);
        // Read after the qChatMessage check passed, since each mismatch returns before later
        // tables are inspected.
        final TableInfo _existingQChatHistoryMessage = TableInfo.read(_db, "qChatHistoryMessage");
        if (! _infoQChatHistoryMessage.equals(_existingQChatHistoryMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "qChatHistoryMessage(com.valmeza.android.qchat.models.responses.QChatHistoryMessage).\n"
                  + " Expected:\n" + _infoQChatHistoryMessage + "\n"
                  + " Found:\n" + _existingQChatHistoryMessage);
        }
        // 16 expected columns; chatId is third in declaration yet key position 1, showing key
        // position is independent of column order.
        final HashMap<String, TableInfo.Column> _columnsQChatTopic = new HashMap<String, TableInfo.Column>(16);
        _columnsQChatTopic.put("chatTitle", new TableInfo.Column("chatTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("topicImage", new TableInfo.Column("topicImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("creationTime", new TableInfo.Column("creationTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("groupDescription", new TableInfo.Column("groupDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("entityType", new TableInfo.Column("entityType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("topicName", new TableInfo.Column("topicName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("topicDescription", new TableInfo.Column("topicDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("requestTime", new TableInfo.Column("requestTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("displayRequestTime", new TableInfo.Column("displayRequestTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("approvalFlag", new TableInfo.Column("approvalFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // requestCount must be INTEGER NOT NULL, the only non-key NOT NULL column here besides
        // domainId.
        _columnsQChatTopic.put("requestCount", new TableInfo.Column("requestCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("users", new TableInfo.Column("users", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatTopic.put("isPublic", new TableInfo.Column("isPublic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQChatTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQChatTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQChatTopic = new TableInfo("qChatTopic", _columnsQChatTopic, _foreignKeysQChatTopic, _indicesQChatTopic);
        final TableInfo _existingQChatTopic = TableInfo.read(_db, "qChatTopic");
        if (! _infoQChatTopic.equals(_existingQChatTopic)) {
          return new RoomOpenHelper.ValidationResult(false, "qChatTopic(com.valmeza.android.qchat.models.responses.TopicList).\n"
                  + " Expected:\n" + _infoQChatTopic + "\n"
                  + " Found:\n" + _existingQChatTopic);
        }
        // 8 expected columns with userId as the single key column.
        final HashMap<String, TableInfo.Column> _columnsQChatParticipants = new HashMap<String, TableInfo.Column>(8);
        _columnsQChatParticipants.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatParticipants.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatParticipants.put("userLang", new TableInfo.Column("userLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatParticipants.put("joinTime", new TableInfo.Column("joinTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatParticipants.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatParticipants.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatParticipants.put("adminFlag", new TableInfo.Column("adminFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQChatParticipants.put("timeZoneLong", new TableInfo.Column("timeZoneLong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQChatParticipants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQChatParticipants = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQChatParticipants = new TableInfo("qChatParticipants", _columnsQChatParticipants, _foreignKeysQChatParticipants, _indicesQChatParticipants);
        final TableInfo _existingQChatParticipants = TableInfo.read(_db, "qChatParticipants");
        if (! _infoQChatParticipants.equals(_existingQChatParticipants)) {
          return new RoomOpenHelper.ValidationResult(false, "qChatParticipants(com.valmeza.android.qchat.models.responses.QChatParticipants).\n"
                  + " Expected:\n" + _infoQChatParticipants + "\n"
                  + " Found:\n" + _existingQChatParticipants);
        }
        // 6 expected columns; tagId is listed fifth but holds key position 1.
        final HashMap<String, TableInfo.Column> _columnsQchatTags = new HashMap<String, TableInfo.Column>(6);
        _columnsQchatTags.put("tagType", new TableInfo.Column("tagType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQchatTags.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQchatTags.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQchatTags.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQchatTags.put("tagId", new TableInfo.Column("tagId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQchatTags.put("tagImage", new TableInfo.Column("tagImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQchatTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQchatTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQchatTags = new TableInfo("qchatTags", _columnsQchatTags, _foreignKeysQchatTags, _indicesQchatTags);
        final TableInfo _existingQchatTags = TableInfo.read(_db, "qchatTags");
        if (! _infoQchatTags.equals(_existingQchatTags)) {
          return new RoomOpenHelper.ValidationResult(false, "qchatTags(com.valmeza.android.qchat.models.responses.AllTags).\n"
                  + " Expected:\n" + _infoQchatTags + "\n"
                  + " Found:\n" + _existingQchatTags);
        }
        // 12 expected columns, the qChatTopic layout minus four columns, keyed by chatId.
        final HashMap<String, TableInfo.Column> _columnsIncomingRequests = new HashMap<String, TableInfo.Column>(12);
        _columnsIncomingRequests.put("chatTitle", new TableInfo.Column("chatTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("topicImage", new TableInfo.Column("topicImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("creationTime", new TableInfo.Column("creationTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("groupDescription", new TableInfo.Column("groupDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("entityType", new TableInfo.Column("entityType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("approvalFlag", new TableInfo.Column("approvalFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("requestCount", new TableInfo.Column("requestCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("users", new TableInfo.Column("users", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingRequests.put("isPublic", new TableInfo.Column("isPublic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIncomingRequests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIncomingRequests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIncomingRequests = new TableInfo("incomingRequests", _columnsIncomingRequests, _foreignKeysIncomingRequests, _indicesIncomingRequests);
        final TableInfo _existingIncomingRequests = TableInfo.read(_db, "incomingRequests");
        if (! _infoIncomingRequests.equals(_existingIncomingRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "incomingRequests(com.valmeza.android.qchat.models.responses.IncomingChannelResponse).\n"
                  + " Expected:\n" + _infoIncomingRequests + "\n"
                  + " Found:\n" + _existingIncomingRequests);
        }
        // Reached only when all six tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bf717d5f333276d74009a30a724cc096", "611584d923f7302be3f4a663a0fde5f0");
    // Uses the file name from the Room configuration (a null name gives an in-memory database) and
    // the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The configured factory picks the SQLite implementation; the returned helper has not opened
    // the file yet, so creation, migration and validation happen on the first database access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public IncomingRequestDao getIncomingRequestDao() {
    if (_incomingRequestDao != null) {
      return _incomingRequestDao;
    } else {
      // Locking on this object serialises construction across all six getters, not only this one.
      synchronized(this) {
        if(_incomingRequestDao == null) {
          // The DAO is handed this database, which it uses for its queries and transactions.
          _incomingRequestDao = new IncomingRequestDao_Impl(this);
        }
        return _incomingRequestDao;
      }
    }
  }

  @Override
  public QChatHistoryDao getQChatHistoryDao() {
    if (_qChatHistoryDao != null) {
      return _qChatHistoryDao;
    } else {
      synchronized(this) {
        if(_qChatHistoryDao == null) {
          _qChatHistoryDao = new QChatHistoryDao_Impl(this);
        }
        return _qChatHistoryDao;
      }
    }
  }

  @Override
  public QQChatParticipantsListDao getQChatParticipantsListDao() {
    if (_qQChatParticipantsListDao != null) {
      return _qQChatParticipantsListDao;
    } else {
      synchronized(this) {
        if(_qQChatParticipantsListDao == null) {
          _qQChatParticipantsListDao = new QQChatParticipantsListDao_Impl(this);
        }
        return _qQChatParticipantsListDao;
      }
    }
  }

  @Override
  public QChatDao getQchatDao() {
    if (_qChatDao != null) {
      return _qChatDao;
    } else {
      synchronized(this) {
        if(_qChatDao == null) {
          _qChatDao = new QChatDao_Impl(this);
        }
        return _qChatDao;
      }
    }
  }

  @Override
  public TagDao getTagDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  @Override
  public TopicListDao getTopicsDao() {
    if (_topicListDao != null) {
      return _topicListDao;
    } else {
      synchronized(this) {
        if(_topicListDao == null) {
          _topicListDao = new TopicListDao_Impl(this);
        }
        return _topicListDao;
      }
    }
  }
}
