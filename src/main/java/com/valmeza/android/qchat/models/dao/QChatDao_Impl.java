/*
 * Stores chat messages in one SQLite table, qChatMessage, through Room and reads them back as
 * QChatMessage objects. The constructor builds each write helper once: two insert adapters that
 * differ only in how they handle conflicts, one whole-row update adapter that matches on msgId and
 * chatId, and a set of single-purpose UPDATE and DELETE statements. On a write, data goes from a
 * QChatMessage getter, through a converter where the value is structured, into a numbered
 * placeholder. A read reverses this: it finds each column by name and calls the matching setter.
 * Each write runs in its own transaction on the shared database, and the two LiveData queries
 * re-run when the table is written.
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
import com.valmeza.android.qchat.converters.QChatLinkInfoConverter;
import com.valmeza.android.qchat.converters.ReactionInfoConverter;
import com.valmeza.android.qchat.converters.URLConverter;
import com.valmeza.android.qchat.models.pojos.UrlResponse;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.ReactionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each helper below is tied to the database passed to the constructor, so an instance only ever
 * talks to that one database. Read queries are not held in fields; each read method acquires its
 * own RoomSQLiteQuery per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QChatDao_Impl implements QChatDao {
  // The database owns the transactions that every write method opens. It supplies the invalidation
  // tracker that drives the LiveData queries and runs the one-shot reads. Each adapter and shared
  // statement is created against this same instance.
  private final RoomDatabase __db;

  // Writes a full row with INSERT OR REPLACE and is used by insert and insertAll. On a uniqueness
  // conflict SQLite deletes the stored row and inserts the new one. Every column then takes the
  // incoming value, including NULL for any field the caller left unset, so earlier urlData or
  // reactionInfo is lost unless the message carries it again.
  private final EntityInsertionAdapter<QChatMessage> __insertionAdapterOfQChatMessage;

  // Binds the same 33 columns as the REPLACE adapter but uses INSERT OR IGNORE. A row that would
  // break a uniqueness constraint is skipped and the stored row stays exactly as it was. Only
  // insertAllWithIgnore uses this adapter.
  private final EntityInsertionAdapter<QChatMessage> __insertionAdapterOfQChatMessage_1;

  // Rewrites all 33 columns of the stored row whose msgId and chatId equal the entity's own
  // values. It is used by update and updateAll.
  private final EntityDeletionOrUpdateAdapter<QChatMessage> __updateAdapterOfQChatMessage;

  // This one instance is used for every urlData encode, in the three adapters and in
  // updateUrlData, and for every urlData decode in the readers. The link-info, reaction and
  // attachment converters are called statically instead.
  private final URLConverter __uRLConverter = new URLConverter();

  // Each SharedSQLiteStatement field wraps one fixed SQL string set in the constructor. acquire
  // hands out the compiled statement and release returns it for reuse, so each method that
  // acquires one releases it in a finally block after ending its transaction.
  private final SharedSQLiteStatement __preparedStmtOfMarkMessageRead;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllMessagesRead;

  // Backs updateUploadStatus. It changes only uploadDone and matches on msgId alone.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUploadStatus;

  // Backs updateEx. It rewrites only the reactionInfo column and matches on msgId alone.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEx;

  // Backs updateQChatMsgId. It is the only single-purpose UPDATE here whose WHERE clause checks
  // chatId as well as msgId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateQChatMsgId;

  private final SharedSQLiteStatement __preparedStmtOfMarkMessageDelivered;

  // Backs updateUrlData. It takes the encoded UrlResponse text as its first argument.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUrlData;

  // Backs delete. It matches on msgId alone, so it can remove rows in more than one chat.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTag;

  // Backs deleteAll. It takes no arguments and empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Backs deleteAllMessages. It limits the delete to a single chatId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  // Creates the three entity adapters and eleven shared statements, all against the given
  // database. Nothing is queried or bound here; binding happens when the DAO methods run.
  public QChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQChatMessage = new EntityInsertionAdapter<QChatMessage>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes positions 1 to 33 used by bind below. Adding a column means a new
        // placeholder and a bind at the same index here, the same change in the IGNORE and UPDATE
        // statements, and a new name lookup and setter call in each reader.
        return "INSERT OR REPLACE INTO `qChatMessage` (`msgId`,`chatId`,`content`,`senderId`,`senderName`,`domainId`,`linkInfo`,`msgTime`,`msgType`,`isDelivered`,`entityType`,`participants`,`msgDateDisp`,`msgTimeDisp`,`chatTitle`,`actionType`,`actionInfo`,`reactionInfo`,`topicId`,`senderColor`,`referenceId`,`tagIds`,`isRead`,`status`,`attachments`,`thumbnail`,`unreadMsgCount`,`msgLongTime`,`iconColor`,`publicFlag`,`groupImage`,`urlData`,`uploadDone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QChatMessage value) {
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsgId());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderName());
        }
        // domainId is a primitive long, so there is no null branch; the column always receives an
        // integer.
        stmt.bindLong(6, value.getDomainId());
        final String _tmp;
        // Link info is turned into a string by QChatLinkInfoConverter. If the converter returns
        // null, position 7 is stored as NULL, and the readers pass that value back through the
        // matching decode.
        _tmp = QChatLinkInfoConverter.encode(value.getLinkInfo());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getMsgTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMsgTime());
        }
        if (value.getMsgType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMsgType());
        }
        if (value.getIsDelivered() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIsDelivered());
        }
        if (value.getEntityType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEntityType());
        }
        if (value.getParticipants() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParticipants());
        }
        if (value.getMsgDateDisp() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMsgDateDisp());
        }
        if (value.getMsgTimeDisp() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMsgTimeDisp());
        }
        if (value.getChatTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getChatTitle());
        }
        // actionType comes from an int getter, is widened to long for bindLong and can never be
        // NULL.
        stmt.bindLong(16, value.getActionType());
        if (value.getActionInfo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getActionInfo());
        }
        final String _tmp_1;
        // Reaction info is encoded with ReactionInfoConverter, the same encoder that updateEx
        // uses. Both write paths therefore store this column in the form the readers decode.
        _tmp_1 = ReactionInfoConverter.encode(value.getReactionInfo());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        if (value.getTopicId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTopicId());
        }
        if (value.getSenderColor() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSenderColor());
        }
        if (value.getReferenceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getReferenceId());
        }
        if (value.getTagIds() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTagIds());
        }
        if (value.getIsRead() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getIsRead());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getStatus());
        }
        final String _tmp_2;
        // The attachments, thumbnail (26) and group image (31) columns all pass through
        // AttachmentConverter.encode. On the read side, all three are restored with
        // AttachmentConverter.decode.
        _tmp_2 = AttachmentConverter.encode(value.getAttachments());
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = AttachmentConverter.encode(value.getThumbnail());
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_3);
        }
        if (value.getUnreadMsgCount() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUnreadMsgCount());
        }
        if (value.getMsgLongTime() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMsgLongTime());
        }
        if (value.getIconColor() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getIconColor());
        }
        if (value.getPublicFlag() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPublicFlag());
        }
        final String _tmp_4;
        _tmp_4 = AttachmentConverter.encode(value.getGroupImage());
        if (_tmp_4 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_4);
        }
        final String _tmp_5;
        // urlData goes through the converter instance held in the field, not a static call.
        // updateUrlData and getUrlData use this same instance for the column.
        _tmp_5 = __uRLConverter.encode(value.getUrlData());
        if (_tmp_5 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_5);
        }
        if (value.getUploadDone() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getUploadDone());
        }
      }
    };
    // Bind logic is the same as in the REPLACE adapter above, and only the conflict clause in the
    // SQL differs. Any change to positions or converters has to be made in both adapters and in
    // the update adapter.
    this.__insertionAdapterOfQChatMessage_1 = new EntityInsertionAdapter<QChatMessage>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a conflicting row in a batch is skipped silently and the other rows are
        // still inserted. The caller gets no signal that a row was skipped.
        return "INSERT OR IGNORE INTO `qChatMessage` (`msgId`,`chatId`,`content`,`senderId`,`senderName`,`domainId`,`linkInfo`,`msgTime`,`msgType`,`isDelivered`,`entityType`,`participants`,`msgDateDisp`,`msgTimeDisp`,`chatTitle`,`actionType`,`actionInfo`,`reactionInfo`,`topicId`,`senderColor`,`referenceId`,`tagIds`,`isRead`,`status`,`attachments`,`thumbnail`,`unreadMsgCount`,`msgLongTime`,`iconColor`,`publicFlag`,`groupImage`,`urlData`,`uploadDone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QChatMessage value) {
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsgId());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderName());
        }
        stmt.bindLong(6, value.getDomainId());
        final String _tmp;
        _tmp = QChatLinkInfoConverter.encode(value.getLinkInfo());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getMsgTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMsgTime());
        }
        if (value.getMsgType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMsgType());
        }
        if (value.getIsDelivered() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIsDelivered());
        }
        if (value.getEntityType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEntityType());
        }
        if (value.getParticipants() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParticipants());
        }
        if (value.getMsgDateDisp() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMsgDateDisp());
        }
        if (value.getMsgTimeDisp() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMsgTimeDisp());
        }
        if (value.getChatTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getChatTitle());
        }
        stmt.bindLong(16, value.getActionType());
        if (value.getActionInfo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getActionInfo());
        }
        final String _tmp_1;
        _tmp_1 = ReactionInfoConverter.encode(value.getReactionInfo());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        if (value.getTopicId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTopicId());
        }
        if (value.getSenderColor() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSenderColor());
        }
        if (value.getReferenceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getReferenceId());
        }
        if (value.getTagIds() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTagIds());
        }
        if (value.getIsRead() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getIsRead());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getStatus());
        }
        final String _tmp_2;
        _tmp_2 = AttachmentConverter.encode(value.getAttachments());
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = AttachmentConverter.encode(value.getThumbnail());
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_3);
        }
        if (value.getUnreadMsgCount() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUnreadMsgCount());
        }
        if (value.getMsgLongTime() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMsgLongTime());
        }
        if (value.getIconColor() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getIconColor());
        }
        if (value.getPublicFlag() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPublicFlag());
        }
        final String _tmp_4;
        _tmp_4 = AttachmentConverter.encode(value.getGroupImage());
        if (_tmp_4 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __uRLConverter.encode(value.getUrlData());
        if (_tmp_5 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_5);
        }
        if (value.getUploadDone() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getUploadDone());
        }
      }
    };
    this.__updateAdapterOfQChatMessage = new EntityDeletionOrUpdateAdapter<QChatMessage>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats every column, including msgId and chatId, and the WHERE clause
        // matches on msgId and chatId, giving 35 placeholders. Because of OR REPLACE, if the new
        // values collide with a uniqueness constraint held by another row, SQLite deletes that
        // other row instead of failing the update.
        return "UPDATE OR REPLACE `qChatMessage` SET `msgId` = ?,`chatId` = ?,`content` = ?,`senderId` = ?,`senderName` = ?,`domainId` = ?,`linkInfo` = ?,`msgTime` = ?,`msgType` = ?,`isDelivered` = ?,`entityType` = ?,`participants` = ?,`msgDateDisp` = ?,`msgTimeDisp` = ?,`chatTitle` = ?,`actionType` = ?,`actionInfo` = ?,`reactionInfo` = ?,`topicId` = ?,`senderColor` = ?,`referenceId` = ?,`tagIds` = ?,`isRead` = ?,`status` = ?,`attachments` = ?,`thumbnail` = ?,`unreadMsgCount` = ?,`msgLongTime` = ?,`iconColor` = ?,`publicFlag` = ?,`groupImage` = ?,`urlData` = ?,`uploadDone` = ? WHERE `msgId` = ? AND `chatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QChatMessage value) {
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsgId());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderName());
        }
        stmt.bindLong(6, value.getDomainId());
        final String _tmp;
        _tmp = QChatLinkInfoConverter.encode(value.getLinkInfo());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getMsgTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMsgTime());
        }
        if (value.getMsgType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMsgType());
        }
        if (value.getIsDelivered() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIsDelivered());
        }
        if (value.getEntityType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEntityType());
        }
        if (value.getParticipants() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParticipants());
        }
        if (value.getMsgDateDisp() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMsgDateDisp());
        }
        if (value.getMsgTimeDisp() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMsgTimeDisp());
        }
        if (value.getChatTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getChatTitle());
        }
        stmt.bindLong(16, value.getActionType());
        if (value.getActionInfo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getActionInfo());
        }
        final String _tmp_1;
        _tmp_1 = ReactionInfoConverter.encode(value.getReactionInfo());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        if (value.getTopicId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTopicId());
        }
        if (value.getSenderColor() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSenderColor());
        }
        if (value.getReferenceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getReferenceId());
        }
        if (value.getTagIds() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTagIds());
        }
        if (value.getIsRead() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getIsRead());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getStatus());
        }
        final String _tmp_2;
        _tmp_2 = AttachmentConverter.encode(value.getAttachments());
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = AttachmentConverter.encode(value.getThumbnail());
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_3);
        }
        if (value.getUnreadMsgCount() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUnreadMsgCount());
        }
        if (value.getMsgLongTime() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMsgLongTime());
        }
        if (value.getIconColor() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getIconColor());
        }
        if (value.getPublicFlag() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPublicFlag());
        }
        final String _tmp_4;
        _tmp_4 = AttachmentConverter.encode(value.getGroupImage());
        if (_tmp_4 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __uRLConverter.encode(value.getUrlData());
        if (_tmp_5 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_5);
        }
        if (value.getUploadDone() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getUploadDone());
        }
        // Positions 34 and 35 repeat the msgId and chatId bound at 1 and 2, so this update can
        // never move a row to a new key; updateQChatMsgId renames a message instead. A message
        // with a null msgId or chatId binds NULL here and matches no row, because = NULL is never
        // true.
        if (value.getMsgId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getMsgId());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getChatId());
        }
      }
    };
    // Sets both isRead and isDelivered to the literal 'Y'. The WHERE clause checks msgId only, so
    // each row with that msgId changes, whatever its chat.
    this.__preparedStmtOfMarkMessageRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qChatMessage SET isRead = 'Y', isDelivered = 'Y' WHERE qChatMessage.msgId = ?";
        return _query;
      }
    };
    // Changes only isRead, not isDelivered, for each row of the given chat.
    this.__preparedStmtOfMarkAllMessagesRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qChatMessage SET isRead = 'Y'  WHERE qChatMessage.chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUploadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qChatMessage SET uploadDone = ? WHERE qChatMessage.msgId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEx = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qChatMessage SET reactionInfo = ? WHERE qChatMessage.msgId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQChatMsgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // First placeholder is the new msgId. The second and third identify the row to rename by
        // its current msgId and its chatId.
        final String _query = "UPDATE qChatMessage SET msgId = ? WHERE qChatMessage.msgId = ? AND qChatMessage.chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkMessageDelivered = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qChatMessage SET isDelivered = 'Y' WHERE qChatMessage.msgId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUrlData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qChatMessage SET urlData =? WHERE qChatMessage.msgId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by msgId only; no chatId is checked.
        final String _query = "DELETE FROM qChatMessage WHERE qChatMessage.msgId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qChatMessage SET tagIds = ? WHERE qChatMessage.msgId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause and no placeholders.
        final String _query = "DELETE FROM qChatMessage";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM qChatMessage WHERE qChatMessage.chatId = ?";
        return _query;
      }
    };
  }

  // Runs the REPLACE insert in a transaction of its own. If insert throws, the finally block ends
  // the transaction before setTransactionSuccessful has run, so the write is rolled back and the
  // exception reaches the caller.
  @Override
  public void insert(final QChatMessage message) {
    // Room's check that this blocking call is not made from inside a suspending Room transaction;
    // it throws instead of going on.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQChatMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction with INSERT OR IGNORE. For example, with three
  // messages where the second collides with a stored row, the first and third are written and the
  // stored row is left as it was. An exception from any row rolls back the whole batch, and an
  // empty list commits an empty transaction.
  @Override
  public void insertAllWithIgnore(final List<QChatMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQChatMessage_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row that matches the message's msgId and chatId. If no row matches,
  // nothing changes and no error is raised, because the row count from handle is dropped.
  @Override
  public void update(final QChatMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQChatMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds msgId before opening the transaction. A null msgId binds NULL and updates nothing.
  @Override
  public void markMessageRead(final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkMessageRead.acquire();
    int _argIndex = 1;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release, so the statement goes back for reuse even when
      // executeUpdateDelete throws. Leaving it unreleased would stop later calls from reusing the
      // compiled statement.
      __db.endTransaction();
      __preparedStmtOfMarkMessageRead.release(_stmt);
    }
  }

  // Marks all rows of one chat as read in a single statement; isDelivered is not touched. A null
  // chatId binds NULL and changes nothing.
  @Override
  public void markAllMessagesRead(final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllMessagesRead.acquire();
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
      __preparedStmtOfMarkAllMessagesRead.release(_stmt);
    }
  }

  // Argument order matters: uploadDone fills the SET placeholder (1) and msgId fills the WHERE
  // placeholder (2). For example, updateUploadStatus("Y", "m1") sets uploadDone to "Y" on each row
  // whose msgId is m1. A null uploadDone clears the column, and a null msgId matches nothing.
  @Override
  public void updateUploadStatus(final String uploadDone, final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadStatus.acquire();
    int _argIndex = 1;
    if (uploadDone == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uploadDone);
    }
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUploadStatus.release(_stmt);
    }
  }

  // Encodes the ReactionInfo with the same converter the insert path uses, so the column stays in
  // the form the readers decode. If the encoding is null, reactionInfo is cleared to NULL on the
  // matched rows.
  @Override
  public void updateEx(final ReactionInfo reactionInfo, final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEx.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = ReactionInfoConverter.encode(reactionInfo);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEx.release(_stmt);
    }
  }

  // Renames a message. The first argument becomes the new msgId of the row whose current msgId is
  // the second argument and whose chatId is the third. For example, ("m42", "tmp-1", "c7") turns
  // row (tmp-1, c7) into (m42, c7) and leaves tmp-1 rows in other chats alone. This is a plain
  // UPDATE, so a uniqueness conflict throws and the transaction rolls back.
  @Override
  public void updateQChatMsgId(final String _newQChatId, final String _qChatId,
      final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQChatMsgId.acquire();
    int _argIndex = 1;
    if (_newQChatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _newQChatId);
    }
    _argIndex = 2;
    if (_qChatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _qChatId);
    }
    _argIndex = 3;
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
      __preparedStmtOfUpdateQChatMsgId.release(_stmt);
    }
  }

  // Sets only isDelivered. markMessageRead sets isDelivered as well, so calling either leaves
  // isDelivered at 'Y'.
  @Override
  public void markMessageDelivered(final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkMessageDelivered.acquire();
    int _argIndex = 1;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkMessageDelivered.release(_stmt);
    }
  }

  // Applies the whole-row update to each message inside one transaction. Messages with no matching
  // row are passed over silently, and an exception from any of them rolls back all the updates in
  // the batch.
  @Override
  public void updateAll(final List<QChatMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQChatMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Encodes the UrlResponse through the shared converter before binding. A null encoding clears
  // urlData, and getUrlData then returns whatever decode produces for that column.
  @Override
  public void updateUrlData(final UrlResponse data, final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUrlData.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = __uRLConverter.encode(data);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUrlData.release(_stmt);
    }
  }

  // Removes each row with this msgId, in any chat. The affected row count is dropped, so deleting
  // a message that is not stored is a no-op.
  @Override
  public void delete(final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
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

  // Replaces tagIds outright with the given string and does not merge it with the stored value. A
  // null tagId clears the column, and a null msgId matches nothing.
  @Override
  public void updateTag(final String tagId, final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTag.acquire();
    int _argIndex = 1;
    if (tagId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tagId);
    }
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTag.release(_stmt);
    }
  }

  // The REPLACE counterpart of insertAllWithIgnore: a list item that conflicts with a stored row
  // overwrites that row in full. Rows are inserted in list order, so when two items in the list
  // conflict with each other, the later one wins.
  @Override
  public void insertAll(final List<QChatMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQChatMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table inside a transaction. Even though no arguments are bound, the statement is
  // still acquired and released like the others.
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

  // Deletes every message of one chat. A null chatId binds NULL and deletes nothing.
  @Override
  public void deleteAllMessages(final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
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
      __preparedStmtOfDeleteAllMessages.release(_stmt);
    }
  }

  // Returns an observable list of one chat's messages, ordered by msgId. The query does not run
  // here. The Callable runs when the LiveData is active and again each time the invalidation
  // tracker reports a write to qChatMessage, and each run emits a new list.
  @Override
  public LiveData<List<QChatMessage>> getAllQChats(final String chatId) {
    final String _sql = "SELECT * FROM qChatMessage WHERE qChatMessage.chatId = ? ORDER BY qChatMessage.msgId ASC";
    // Takes a pooled query object sized for one argument. It is bound once here and reused on
    // every re-run of the Callable, so it cannot be released when this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // The table list tells the tracker which writes cause a re-query. The false flag runs each
    // query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"qChatMessage"}, false, new Callable<List<QChatMessage>>() {
      @Override
      public List<QChatMessage> call() throws Exception {
        // The false flag reads the cursor directly without first copying it, and no cancellation
        // signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once per run, before the loop, so the reader does
          // not depend on the table's column order. getColumnIndexOrThrow throws if a column the
          // entity expects is missing from the result.
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTime");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivered");
          final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
          final int _cursorIndexOfParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "participants");
          final int _cursorIndexOfMsgDateDisp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgDateDisp");
          final int _cursorIndexOfMsgTimeDisp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimeDisp");
          final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
          final int _cursorIndexOfActionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "actionInfo");
          final int _cursorIndexOfReactionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionInfo");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
          final int _cursorIndexOfSenderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "senderColor");
          final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
          final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
          final int _cursorIndexOfMsgLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgLongTime");
          final int _cursorIndexOfIconColor = CursorUtil.getColumnIndexOrThrow(_cursor, "iconColor");
          final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "publicFlag");
          final int _cursorIndexOfGroupImage = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImage");
          final int _cursorIndexOfUrlData = CursorUtil.getColumnIndexOrThrow(_cursor, "urlData");
          final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
          // The list is pre-sized to the cursor's row count. A chat with no messages yields an
          // empty list, never null.
          final List<QChatMessage> _result = new ArrayList<QChatMessage>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once. A
          // fresh QChatMessage is built for each row.
          while(_cursor.moveToNext()) {
            final QChatMessage _item;
            _item = new QChatMessage();
            final String _tmpMsgId;
            _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            _item.setMsgId(_tmpMsgId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            _item.setChatId(_tmpChatId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpSenderId;
            _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
            _item.setSenderId(_tmpSenderId);
            final String _tmpSenderName;
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmpSenderName);
            final long _tmpDomainId;
            _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
            _item.setDomainId(_tmpDomainId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLinkInfo);
            // Reverses QChatLinkInfoConverter.encode from the write path. The decoder receives
            // whatever the column holds, including NULL.
            _item.setLinkInfo(QChatLinkInfoConverter.decode(_tmp));
            final String _tmpMsgTime;
            _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgType;
            _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final String _tmpIsDelivered;
            _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
            _item.setIsDelivered(_tmpIsDelivered);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            _item.setEntityType(_tmpEntityType);
            final String _tmpParticipants;
            _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
            _item.setParticipants(_tmpParticipants);
            final String _tmpMsgDateDisp;
            _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
            _item.setMsgDateDisp(_tmpMsgDateDisp);
            final String _tmpMsgTimeDisp;
            _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
            _item.setMsgTimeDisp(_tmpMsgTimeDisp);
            final String _tmpChatTitle;
            _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            _item.setChatTitle(_tmpChatTitle);
            final int _tmpActionType;
            _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final String _tmpActionInfo;
            _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
            _item.setActionInfo(_tmpActionInfo);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfReactionInfo);
            // Rebuilds the reaction info from the stored text with the decoder paired to the
            // encoder used by bind and updateEx.
            _item.setReactionInfo(ReactionInfoConverter.decode(_tmp_1));
            final String _tmpTopicId;
            _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            _item.setTopicId(_tmpTopicId);
            final String _tmpSenderColor;
            _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
            _item.setSenderColor(_tmpSenderColor);
            final String _tmpReferenceId;
            _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            _item.setReferenceId(_tmpReferenceId);
            final String _tmpTagIds;
            _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
            _item.setTagIds(_tmpTagIds);
            final String _tmpIsRead;
            _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
            _item.setIsRead(_tmpIsRead);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
            _item.setAttachments(AttachmentConverter.decode(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfThumbnail);
            _item.setThumbnail(AttachmentConverter.decode(_tmp_3));
            final String _tmpUnreadMsgCount;
            _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
            _item.setUnreadMsgCount(_tmpUnreadMsgCount);
            final String _tmpMsgLongTime;
            _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
            _item.setMsgLongTime(_tmpMsgLongTime);
            final String _tmpIconColor;
            _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
            _item.setIconColor(_tmpIconColor);
            final String _tmpPublicFlag;
            _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
            _item.setPublicFlag(_tmpPublicFlag);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfGroupImage);
            _item.setGroupImage(AttachmentConverter.decode(_tmp_4));
            final UrlResponse _tmpUrlData;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfUrlData);
            // Decoded with the same converter instance that encoded the value on the insert,
            // update and updateUrlData paths.
            _tmpUrlData = __uRLConverter.decode(_tmp_5);
            _item.setUrlData(_tmpUrlData);
            final String _tmpUploadDone;
            _tmpUploadDone = _cursor.getString(_cursorIndexOfUploadDone);
            _item.setUploadDone(_tmpUploadDone);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, even when a decoder throws. The statement is not
          // released here because later runs reuse it.
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this Callable is garbage collected, that is, once
      // the LiveData that holds it is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same observer setup and row mapping as getAllQChats, limited to one topic within one chat. A
  // null topicId binds NULL, and since topicId = NULL is never true, the result is an empty list
  // rather than the chat's messages that have no topic.
  @Override
  public LiveData<List<QChatMessage>> getAllQChatsForTopic(final String chatId,
      final String topicId) {
    final String _sql = "SELECT * FROM qChatMessage WHERE qChatMessage.chatId = ? AND qChatMessage.topicId = ? ORDER BY qChatMessage.msgId ASC";
    // Sized for two arguments. chatId is bound at position 1 and topicId at position 2, in the
    // order of the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (topicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicId);
    }
    // Re-queries after any write to qChatMessage, including writes to other chats or topics, so
    // observers may receive a list equal to the one before.
    return __db.getInvalidationTracker().createLiveData(new String[]{"qChatMessage"}, false, new Callable<List<QChatMessage>>() {
      @Override
      public List<QChatMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTime");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivered");
          final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
          final int _cursorIndexOfParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "participants");
          final int _cursorIndexOfMsgDateDisp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgDateDisp");
          final int _cursorIndexOfMsgTimeDisp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimeDisp");
          final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
          final int _cursorIndexOfActionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "actionInfo");
          final int _cursorIndexOfReactionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionInfo");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
          final int _cursorIndexOfSenderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "senderColor");
          final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
          final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
          final int _cursorIndexOfMsgLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgLongTime");
          final int _cursorIndexOfIconColor = CursorUtil.getColumnIndexOrThrow(_cursor, "iconColor");
          final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "publicFlag");
          final int _cursorIndexOfGroupImage = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImage");
          final int _cursorIndexOfUrlData = CursorUtil.getColumnIndexOrThrow(_cursor, "urlData");
          final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
          // Pre-sized from the cursor's row count, so an empty topic gives an empty list, not
          // null.
          final List<QChatMessage> _result = new ArrayList<QChatMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QChatMessage _item;
            _item = new QChatMessage();
            final String _tmpMsgId;
            _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            _item.setMsgId(_tmpMsgId);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            _item.setChatId(_tmpChatId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpSenderId;
            _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
            _item.setSenderId(_tmpSenderId);
            final String _tmpSenderName;
            _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            _item.setSenderName(_tmpSenderName);
            final long _tmpDomainId;
            _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
            _item.setDomainId(_tmpDomainId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLinkInfo);
            _item.setLinkInfo(QChatLinkInfoConverter.decode(_tmp));
            final String _tmpMsgTime;
            _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgType;
            _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final String _tmpIsDelivered;
            _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
            _item.setIsDelivered(_tmpIsDelivered);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            _item.setEntityType(_tmpEntityType);
            final String _tmpParticipants;
            _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
            _item.setParticipants(_tmpParticipants);
            final String _tmpMsgDateDisp;
            _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
            _item.setMsgDateDisp(_tmpMsgDateDisp);
            final String _tmpMsgTimeDisp;
            _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
            _item.setMsgTimeDisp(_tmpMsgTimeDisp);
            final String _tmpChatTitle;
            _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            _item.setChatTitle(_tmpChatTitle);
            final int _tmpActionType;
            _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final String _tmpActionInfo;
            _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
            _item.setActionInfo(_tmpActionInfo);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfReactionInfo);
            _item.setReactionInfo(ReactionInfoConverter.decode(_tmp_1));
            final String _tmpTopicId;
            _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            _item.setTopicId(_tmpTopicId);
            final String _tmpSenderColor;
            _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
            _item.setSenderColor(_tmpSenderColor);
            final String _tmpReferenceId;
            _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            _item.setReferenceId(_tmpReferenceId);
            final String _tmpTagIds;
            _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
            _item.setTagIds(_tmpTagIds);
            final String _tmpIsRead;
            _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
            _item.setIsRead(_tmpIsRead);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
            _item.setAttachments(AttachmentConverter.decode(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfThumbnail);
            _item.setThumbnail(AttachmentConverter.decode(_tmp_3));
            final String _tmpUnreadMsgCount;
            _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
            _item.setUnreadMsgCount(_tmpUnreadMsgCount);
            final String _tmpMsgLongTime;
            _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
            _item.setMsgLongTime(_tmpMsgLongTime);
            final String _tmpIconColor;
            _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
            _item.setIconColor(_tmpIconColor);
            final String _tmpPublicFlag;
            _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
            _item.setPublicFlag(_tmpPublicFlag);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfGroupImage);
            _item.setGroupImage(AttachmentConverter.decode(_tmp_4));
            final UrlResponse _tmpUrlData;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfUrlData);
            _tmpUrlData = __uRLConverter.decode(_tmp_5);
            _item.setUrlData(_tmpUrlData);
            final String _tmpUploadDone;
            _tmpUploadDone = _cursor.getString(_cursorIndexOfUploadDone);
            _item.setUploadDone(_tmpUploadDone);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled statement once this Callable is collected, as in getAllQChats.
        _statement.release();
      }
    });
  }

  // Counts rows of a chat whose isRead equals the given string. For example, getCount("N", "c7")
  // counts rows of chat c7 whose isRead is "N". Rows with a NULL isRead are never counted, because
  // a null argument binds NULL and = NULL is never true.
  @Override
  public int getCount(final String isRead, final String chatId) {
    final String _sql = "SELECT COUNT(*) FROM qChatMessage WHERE isRead = ? AND chatId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (isRead == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isRead);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // Runs synchronously on the calling thread, unlike the LiveData readers, and returns a single
    // snapshot.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even when nothing matches, and that row then holds 0. The else
      // branch also returns 0 for a cursor with no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement serves only this call, so it is released here, unlike the LiveData queries
      // that keep theirs.
      _statement.release();
    }
  }

  // Looks up one message by msgId alone and maps the first row the cursor returns; with no row it
  // returns null. The query has no chatId filter and no ORDER BY. If several chats hold the same
  // msgId, this query does not fix which row comes back.
  @Override
  public QChatMessage getQChatMessage(final String qChatId) {
    final String _sql = "SELECT * FROM qChatMessage WHERE qChatMessage.msgId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (qChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qChatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved before the row check, so a missing column throws even when
      // no row matches.
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
      final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTime");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivered");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "participants");
      final int _cursorIndexOfMsgDateDisp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgDateDisp");
      final int _cursorIndexOfMsgTimeDisp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimeDisp");
      final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfActionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "actionInfo");
      final int _cursorIndexOfReactionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionInfo");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSenderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "senderColor");
      final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
      final int _cursorIndexOfMsgLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgLongTime");
      final int _cursorIndexOfIconColor = CursorUtil.getColumnIndexOrThrow(_cursor, "iconColor");
      final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "publicFlag");
      final int _cursorIndexOfGroupImage = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImage");
      final int _cursorIndexOfUrlData = CursorUtil.getColumnIndexOrThrow(_cursor, "urlData");
      final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
      final QChatMessage _result;
      // Reads at most one row. Any further rows the cursor holds are ignored.
      if (_cursor.moveToFirst()) {
        _result = new QChatMessage();
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        _result.setChatId(_tmpChatId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _result.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        _result.setSenderName(_tmpSenderName);
        final long _tmpDomainId;
        _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
        _result.setDomainId(_tmpDomainId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLinkInfo);
        _result.setLinkInfo(QChatLinkInfoConverter.decode(_tmp));
        final String _tmpMsgTime;
        _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
        _result.setMsgTime(_tmpMsgTime);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpIsDelivered;
        _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
        _result.setIsDelivered(_tmpIsDelivered);
        final String _tmpEntityType;
        _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        _result.setEntityType(_tmpEntityType);
        final String _tmpParticipants;
        _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
        _result.setParticipants(_tmpParticipants);
        final String _tmpMsgDateDisp;
        _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
        _result.setMsgDateDisp(_tmpMsgDateDisp);
        final String _tmpMsgTimeDisp;
        _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
        _result.setMsgTimeDisp(_tmpMsgTimeDisp);
        final String _tmpChatTitle;
        _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
        _result.setChatTitle(_tmpChatTitle);
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        _result.setActionType(_tmpActionType);
        final String _tmpActionInfo;
        _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
        _result.setActionInfo(_tmpActionInfo);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReactionInfo);
        _result.setReactionInfo(ReactionInfoConverter.decode(_tmp_1));
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        _result.setTopicId(_tmpTopicId);
        final String _tmpSenderColor;
        _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
        _result.setSenderColor(_tmpSenderColor);
        final String _tmpReferenceId;
        _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        _result.setReferenceId(_tmpReferenceId);
        final String _tmpTagIds;
        _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
        _result.setTagIds(_tmpTagIds);
        final String _tmpIsRead;
        _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
        _result.setIsRead(_tmpIsRead);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
        _result.setAttachments(AttachmentConverter.decode(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfThumbnail);
        _result.setThumbnail(AttachmentConverter.decode(_tmp_3));
        final String _tmpUnreadMsgCount;
        _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
        _result.setUnreadMsgCount(_tmpUnreadMsgCount);
        final String _tmpMsgLongTime;
        _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
        _result.setMsgLongTime(_tmpMsgLongTime);
        final String _tmpIconColor;
        _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
        _result.setIconColor(_tmpIconColor);
        final String _tmpPublicFlag;
        _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
        _result.setPublicFlag(_tmpPublicFlag);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfGroupImage);
        _result.setGroupImage(AttachmentConverter.decode(_tmp_4));
        final UrlResponse _tmpUrlData;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUrlData);
        _tmpUrlData = __uRLConverter.decode(_tmp_5);
        _result.setUrlData(_tmpUrlData);
        final String _tmpUploadDone;
        _tmpUploadDone = _cursor.getString(_cursorIndexOfUploadDone);
        _result.setUploadDone(_tmpUploadDone);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the urlData column, so it sits at index 0 and no name lookup is needed. It returns
  // null when no row has this msgId. When a row exists, the result is whatever the converter's
  // decode gives for the stored text.
  @Override
  public UrlResponse getUrlData(final String qChatId) {
    final String _sql = "SELECT urlData FROM qChatMessage WHERE qChatMessage.msgId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (qChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qChatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UrlResponse _result;
      // With several rows sharing the msgId, only the first row the cursor returns is decoded.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = __uRLConverter.decode(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Substring search on chatTitle: the bound title becomes '%' || title || '%'. For example,
  // "team" matches "Team Alpha" and "myteam", since SQLite's LIKE ignores ASCII case by default,
  // and a % or _ inside the title acts as a wildcard. An empty title matches every non-NULL
  // chatTitle. A null title makes the pattern NULL, so nothing matches.
  @Override
  public List<QChatMessage> getAllQChatsByTitles(final String title) {
    final String _sql = "SELECT * FROM qChatMessage WHERE chatTitle LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    // Unlike the LiveData readers, this runs once on the calling thread and returns rows in no
    // defined order.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
      final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTime");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivered");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "participants");
      final int _cursorIndexOfMsgDateDisp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgDateDisp");
      final int _cursorIndexOfMsgTimeDisp = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTimeDisp");
      final int _cursorIndexOfChatTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatTitle");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfActionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "actionInfo");
      final int _cursorIndexOfReactionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionInfo");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSenderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "senderColor");
      final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMsgCount");
      final int _cursorIndexOfMsgLongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgLongTime");
      final int _cursorIndexOfIconColor = CursorUtil.getColumnIndexOrThrow(_cursor, "iconColor");
      final int _cursorIndexOfPublicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "publicFlag");
      final int _cursorIndexOfGroupImage = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImage");
      final int _cursorIndexOfUrlData = CursorUtil.getColumnIndexOrThrow(_cursor, "urlData");
      final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
      // Holds every matching row across all chats, pre-sized from the row count; with no match the
      // list is empty, not null.
      final List<QChatMessage> _result = new ArrayList<QChatMessage>(_cursor.getCount());
      // Maps each row the same way as the LiveData readers. A column change must be made in all
      // four mapping blocks.
      while(_cursor.moveToNext()) {
        final QChatMessage _item;
        _item = new QChatMessage();
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        _item.setSenderName(_tmpSenderName);
        final long _tmpDomainId;
        _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLinkInfo);
        _item.setLinkInfo(QChatLinkInfoConverter.decode(_tmp));
        final String _tmpMsgTime;
        _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
        _item.setMsgTime(_tmpMsgTime);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final String _tmpIsDelivered;
        _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
        _item.setIsDelivered(_tmpIsDelivered);
        final String _tmpEntityType;
        _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        _item.setEntityType(_tmpEntityType);
        final String _tmpParticipants;
        _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
        _item.setParticipants(_tmpParticipants);
        final String _tmpMsgDateDisp;
        _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
        _item.setMsgDateDisp(_tmpMsgDateDisp);
        final String _tmpMsgTimeDisp;
        _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
        _item.setMsgTimeDisp(_tmpMsgTimeDisp);
        final String _tmpChatTitle;
        _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
        _item.setChatTitle(_tmpChatTitle);
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        _item.setActionType(_tmpActionType);
        final String _tmpActionInfo;
        _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
        _item.setActionInfo(_tmpActionInfo);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReactionInfo);
        _item.setReactionInfo(ReactionInfoConverter.decode(_tmp_1));
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        _item.setTopicId(_tmpTopicId);
        final String _tmpSenderColor;
        _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
        _item.setSenderColor(_tmpSenderColor);
        final String _tmpReferenceId;
        _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        _item.setReferenceId(_tmpReferenceId);
        final String _tmpTagIds;
        _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
        _item.setTagIds(_tmpTagIds);
        final String _tmpIsRead;
        _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
        _item.setIsRead(_tmpIsRead);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAttachments);
        _item.setAttachments(AttachmentConverter.decode(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(AttachmentConverter.decode(_tmp_3));
        final String _tmpUnreadMsgCount;
        _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
        _item.setUnreadMsgCount(_tmpUnreadMsgCount);
        final String _tmpMsgLongTime;
        _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
        _item.setMsgLongTime(_tmpMsgLongTime);
        final String _tmpIconColor;
        _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
        _item.setIconColor(_tmpIconColor);
        final String _tmpPublicFlag;
        _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
        _item.setPublicFlag(_tmpPublicFlag);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfGroupImage);
        _item.setGroupImage(AttachmentConverter.decode(_tmp_4));
        final UrlResponse _tmpUrlData;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUrlData);
        _tmpUrlData = __uRLConverter.decode(_tmp_5);
        _item.setUrlData(_tmpUrlData);
        final String _tmpUploadDone;
        _tmpUploadDone = _cursor.getString(_cursorIndexOfUploadDone);
        _item.setUploadDone(_tmpUploadDone);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because the query serves only this call and nothing reuses it afterwards.
      _statement.release();
    }
  }
}
