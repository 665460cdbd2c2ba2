/*
 * Implements QChatHistoryDao on a Room database, storing each QChatHistoryMessage as one row of
 * the qChatHistoryMessage table, written as 38 columns. The constructor prepares three entity
 * adapters (replace-insert, ignore-insert and a full-row update keyed on chatId) and five shared
 * statements for targeted deletes and single-column updates. Each write method borrows one of
 * these objects, binds its arguments and runs it inside its own transaction. Read methods bind
 * arguments into a pooled RoomSQLiteQuery and rebuild a QChatHistoryMessage from each cursor row,
 * decoding link, reaction and attachment columns through the converter classes. The LiveData
 * readers rerun their query whenever Room reports a write to the table; the others run once on the
 * calling thread and return a snapshot.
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
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Columns are written by position in the adapters' bind methods and read back by name in the query
 * methods. A new column therefore needs a new name in each SQL column list, a matching
 * placeholder, a new bind index in all three bind methods and a cursor lookup in every reader. If
 * any of these is left out, reads throw from getColumnIndexOrThrow or the insert SQL has a column
 * count that does not match its values.
 */
@SuppressWarnings("unchecked")
public final class QChatHistoryDao_Impl implements QChatHistoryDao {
  /**
   * Database that every transaction, statement and LiveData query in this class goes through. It
   * is set once in the constructor, and all adapters and shared statements are built against it,
   * so they share its connection and its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Adapter for the INSERT OR REPLACE statement, used by insert and insertAll. When a new row
   * conflicts with a stored row, the stored row is removed and the new one takes its place. Every
   * column then holds the new object's value, including flags such as isImageSet and the initials
   * that updateImageStatus and updateInitials may have changed on their own.
   */
  private final EntityInsertionAdapter<QChatHistoryMessage> __insertionAdapterOfQChatHistoryMessage;

  /**
   * Adapter for the INSERT OR IGNORE statement, used only by insertAllWithIgnore. A row that would
   * break a unique or primary-key constraint is skipped without an error, and the stored row keeps
   * all its earlier values. This makes it the bulk path that never overwrites what is already
   * stored.
   */
  private final EntityInsertionAdapter<QChatHistoryMessage> __insertionAdapterOfQChatHistoryMessage_1;

  /**
   * Adapter for the full-row UPDATE OR REPLACE that finds its row by chatId. It rewrites all 38
   * columns of the matching row. A message whose chatId matches no row changes nothing and raises
   * no error.
   */
  private final EntityDeletionOrUpdateAdapter<QChatHistoryMessage> __updateAdapterOfQChatHistoryMessage;

  /**
   * Statement that deletes rows by chatId. delete and deleteAllMessages both borrow it and bind
   * the same single argument, so the two calls compete for the one cached instance.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Statement that empties the whole table. It has no placeholders and is used only by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Statement that sets isRead and unreadMsgCount together for one chatId. Because one UPDATE
   * writes both columns, this path changes them as a pair and cannot leave one of them unchanged.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  /**
   * Statement that rewrites only the initials column of the row with a given chatId and leaves the
   * other 37 columns as stored.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateInitials;

  /**
   * Statement that rewrites only the isImageSet flag for one chatId. imageStatus reads the same
   * column back, and both use the 1-or-0 integer encoding.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateImageStatus;

  /**
   * Creates every adapter and shared statement up front, but no SQL is compiled here. Each object
   * only supplies its text through createQuery, and Room calls that the first time the statement
   * is acquired. A typo in any SQL string therefore fails on first use, not when the DAO is
   * constructed.
   */
  public QChatHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Replace-insert adapter. Its bind method and the two that follow write the same 38 values in
    // the same order. The column list in the SQL is the only link between a placeholder number and
    // a column, so placeholder 7 must stay domainId, 16 actionType, 34 uploadDone and so on, in
    // all three SQL strings.
    this.__insertionAdapterOfQChatHistoryMessage = new EntityInsertionAdapter<QChatHistoryMessage>(__db) {
      @Override
      public String createQuery() {
        // Thirty-eight columns map to thirty-eight placeholders. With OR REPLACE, SQLite deletes
        // the conflicting row and then inserts the new one, so inserting a chat a second time
        // refreshes its row instead of throwing a constraint error.
        return "INSERT OR REPLACE INTO `qChatHistoryMessage` (`chatId`,`msgId`,`content`,`linkInfo`,`senderId`,`senderName`,`domainId`,`msgTime`,`msgType`,`isDelivered`,`entityType`,`participants`,`msgDateDisp`,`msgTimeDisp`,`chatTitle`,`actionType`,`actionInfo`,`reactionInfo`,`topicId`,`senderColor`,`referenceId`,`tagIds`,`isRead`,`status`,`attachments`,`thumbnail`,`unreadMsgCount`,`msgLongTime`,`iconColor`,`publicFlag`,`groupImage`,`initials`,`profileImageURL`,`uploadDone`,`userLang`,`timeZoneLong`,`isSelected`,`isImageSet`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one message onto the compiled statement before each execution. Object fields are
      // null-checked so that a missing value is bound as SQL NULL instead of passing null to
      // bindString. Primitive numbers and booleans are bound directly because they cannot be null.
      @Override
      public void bind(SupportSQLiteStatement stmt, final QChatHistoryMessage value) {
        // Index 1 is chatId, the column the update adapter, the delete statement and the
        // single-column updates all match on. A null chatId is stored as NULL, and because chatId
        // = NULL is never true in SQL, none of those statements can reach such a row afterwards.
        if (value.getChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatId());
        }
        if (value.getMsgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMsgId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        // linkInfo is not plain text. QChatLinkInfoConverter.encode turns it into a string before
        // binding, and if the converter returns null the column is stored as NULL. The readers
        // reverse this with QChatLinkInfoConverter.decode on the raw column text.
        final String _tmp = QChatLinkInfoConverter.encode(value.getLinkInfo());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSenderName());
        }
        // domainId is a primitive long with no null case. An id of 0 is stored as 0, so a stored 0
        // cannot be told apart from a message whose domainId was never set.
        stmt.bindLong(7, value.getDomainId());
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
        // isDelivered is held as a string, not a boolean. It is stored exactly as given instead of
        // being turned into 1 or 0 like uploadDone, so readers get back the same text the writer
        // passed in.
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
        // actionType is a primitive int, widened to long for bindLong. For example, an actionType
        // of 3 is stored as the integer 3 and read back with getInt, so any value in int range
        // round-trips unchanged.
        stmt.bindLong(16, value.getActionType());
        if (value.getActionInfo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getActionInfo());
        }
        // reactionInfo is turned into text by ReactionInfoConverter before binding, and a null
        // encoding is stored as NULL, just as for linkInfo. The readers decode it with the same
        // converter.
        final String _tmp_1 = ReactionInfoConverter.encode(value.getReactionInfo());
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
        // isRead is bound as text. updateUnreadCount writes this column and getUnreadCount
        // compares it, both with string arguments, so the text values used here must match exactly
        // the ones passed there; for example 'Y' and 'y' count as different values.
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
        // attachments, thumbnail and groupImage, at indices 25, 26 and 31, all go through
        // AttachmentConverter.encode. The three columns share one text format and are decoded with
        // the same converter when read.
        final String _tmp_2 = AttachmentConverter.encode(value.getAttachments());
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_2);
        }
        final String _tmp_3 = AttachmentConverter.encode(value.getThumbnail());
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_3);
        }
        // unreadMsgCount is stored as text, and updateUnreadCount also writes it as a string. No
        // numeric conversion of this value happens anywhere in this class.
        if (value.getUnreadMsgCount() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUnreadMsgCount());
        }
        // msgLongTime is bound as text at index 28. It is the column that the ordered list queries
        // sort on in descending order, so the value given here decides where a conversation
        // appears in those lists.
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
        final String _tmp_4 = AttachmentConverter.encode(value.getGroupImage());
        if (_tmp_4 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_4);
        }
        if (value.getInitials() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getInitials());
        }
        if (value.getProfileImageURL() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getProfileImageURL());
        }
        // uploadDone is a primitive boolean stored as 1 for true and 0 for false. The readers turn
        // any non-zero integer back into true.
        final int _tmp_5 = value.getUploadDone() ? 1 : 0;
        stmt.bindLong(34, _tmp_5);
        if (value.getUserLang() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getUserLang());
        }
        if (value.getTimeZoneLong() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getTimeZoneLong());
        }
        // isSelected and isImageSet, at indices 37 and 38, use the same 1-or-0 encoding.
        // isImageSet can also be changed on its own through updateImageStatus without rewriting
        // the rest of the row.
        final int _tmp_6 = value.isSelected() ? 1 : 0;
        stmt.bindLong(37, _tmp_6);
        final int _tmp_7 = value.isImageSet() ? 1 : 0;
        stmt.bindLong(38, _tmp_7);
      }
    };
    // Ignore-insert adapter. Its bind method matches the replace adapter's line for line; only the
    // conflict clause in the SQL differs. Any change to one bind method must therefore be made in
    // the other two as well, or the three write paths will store different columns.
    this.__insertionAdapterOfQChatHistoryMessage_1 = new EntityInsertionAdapter<QChatHistoryMessage>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, if one element of a list conflicts with a stored row, that element is
        // skipped and the others are still inserted in the same transaction, with no exception.
        // The stored row keeps every one of its old column values.
        return "INSERT OR IGNORE INTO `qChatHistoryMessage` (`chatId`,`msgId`,`content`,`linkInfo`,`senderId`,`senderName`,`domainId`,`msgTime`,`msgType`,`isDelivered`,`entityType`,`participants`,`msgDateDisp`,`msgTimeDisp`,`chatTitle`,`actionType`,`actionInfo`,`reactionInfo`,`topicId`,`senderColor`,`referenceId`,`tagIds`,`isRead`,`status`,`attachments`,`thumbnail`,`unreadMsgCount`,`msgLongTime`,`iconColor`,`publicFlag`,`groupImage`,`initials`,`profileImageURL`,`uploadDone`,`userLang`,`timeZoneLong`,`isSelected`,`isImageSet`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes the same values at the same positions as the replace adapter. For example, index 34
      // is uploadDone, so a message with uploadDone true binds 1 there whichever insert adapter is
      // used.
      @Override
      public void bind(SupportSQLiteStatement stmt, final QChatHistoryMessage value) {
        if (value.getChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatId());
        }
        if (value.getMsgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMsgId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        // The converters run even for rows that SQLite then ignores, because binding happens
        // before the statement executes and before any conflict check. An exception thrown by an
        // encoder therefore aborts the insert even for a row that would have been skipped.
        final String _tmp = QChatLinkInfoConverter.encode(value.getLinkInfo());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSenderName());
        }
        // domainId and actionType are bound without any condition, so every row written through
        // these adapters has non-NULL values in those two columns. This is why the readers fetch
        // them with getLong and getInt and no isNull branch.
        stmt.bindLong(7, value.getDomainId());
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
        final String _tmp_1 = ReactionInfoConverter.encode(value.getReactionInfo());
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
        final String _tmp_2 = AttachmentConverter.encode(value.getAttachments());
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_2);
        }
        // thumbnail goes through the same AttachmentConverter.encode call as attachments, so its
        // stored text has the same format, and on read it is decoded by AttachmentConverter.decode
        // into the same kind of object.
        final String _tmp_3 = AttachmentConverter.encode(value.getThumbnail());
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
        final String _tmp_4 = AttachmentConverter.encode(value.getGroupImage());
        if (_tmp_4 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_4);
        }
        if (value.getInitials() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getInitials());
        }
        if (value.getProfileImageURL() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getProfileImageURL());
        }
        // The boolean-to-integer conversion is repeated here and must stay 1 for true. The readers
        // only test for non-zero, so writing any other non-zero number would read back the same,
        // but writing 0 for true would turn the flag around.
        final int _tmp_5 = value.getUploadDone() ? 1 : 0;
        stmt.bindLong(34, _tmp_5);
        if (value.getUserLang() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getUserLang());
        }
        if (value.getTimeZoneLong() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getTimeZoneLong());
        }
        final int _tmp_6 = value.isSelected() ? 1 : 0;
        stmt.bindLong(37, _tmp_6);
        final int _tmp_7 = value.isImageSet() ? 1 : 0;
        stmt.bindLong(38, _tmp_7);
      }
    };
    // Update adapter. handle runs the statement once for a single message and handleMultiple runs
    // it once per element; each run finds its target row through the chatId bound at the extra
    // 39th placeholder.
    this.__updateAdapterOfQChatHistoryMessage = new EntityDeletionOrUpdateAdapter<QChatHistoryMessage>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE sets every column, chatId included, and then limits the change with
        // WHERE chatId = ?. Since the new chatId equals the one in the WHERE clause, the key does
        // not move. OR REPLACE only comes into play if the new values conflict with a different
        // row under a uniqueness constraint, and in that case the other row is removed.
        return "UPDATE OR REPLACE `qChatHistoryMessage` SET `chatId` = ?,`msgId` = ?,`content` = ?,`linkInfo` = ?,`senderId` = ?,`senderName` = ?,`domainId` = ?,`msgTime` = ?,`msgType` = ?,`isDelivered` = ?,`entityType` = ?,`participants` = ?,`msgDateDisp` = ?,`msgTimeDisp` = ?,`chatTitle` = ?,`actionType` = ?,`actionInfo` = ?,`reactionInfo` = ?,`topicId` = ?,`senderColor` = ?,`referenceId` = ?,`tagIds` = ?,`isRead` = ?,`status` = ?,`attachments` = ?,`thumbnail` = ?,`unreadMsgCount` = ?,`msgLongTime` = ?,`iconColor` = ?,`publicFlag` = ?,`groupImage` = ?,`initials` = ?,`profileImageURL` = ?,`uploadDone` = ?,`userLang` = ?,`timeZoneLong` = ?,`isSelected` = ?,`isImageSet` = ? WHERE `chatId` = ?";
      }

      // Binds the 38 SET values at positions 1 to 38, in the same order as the insert adapters,
      // then binds chatId again at position 39 for the WHERE clause, so this statement takes one
      // more argument than the inserts.
      @Override
      public void bind(SupportSQLiteStatement stmt, final QChatHistoryMessage value) {
        if (value.getChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatId());
        }
        if (value.getMsgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMsgId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        // linkInfo is encoded again on every update even when it has not changed, so an update
        // always costs one converter call for each of the five encoded columns.
        final String _tmp = QChatLinkInfoConverter.encode(value.getLinkInfo());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderId());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSenderName());
        }
        // domainId is in the SET list, so an update can change it. Apart from the chatId in the
        // WHERE clause, nothing stops the written object from differing from the stored row in any
        // column.
        stmt.bindLong(7, value.getDomainId());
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
        final String _tmp_1 = ReactionInfoConverter.encode(value.getReactionInfo());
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
        final String _tmp_2 = AttachmentConverter.encode(value.getAttachments());
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_2);
        }
        final String _tmp_3 = AttachmentConverter.encode(value.getThumbnail());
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
        final String _tmp_4 = AttachmentConverter.encode(value.getGroupImage());
        if (_tmp_4 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_4);
        }
        if (value.getInitials() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getInitials());
        }
        if (value.getProfileImageURL() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getProfileImageURL());
        }
        // uploadDone, isSelected and isImageSet are all rewritten from the object. If the object
        // was read before updateImageStatus changed isImageSet, updating with it writes the older
        // flag value back.
        final int _tmp_5 = value.getUploadDone() ? 1 : 0;
        stmt.bindLong(34, _tmp_5);
        if (value.getUserLang() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getUserLang());
        }
        if (value.getTimeZoneLong() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getTimeZoneLong());
        }
        final int _tmp_6 = value.isSelected() ? 1 : 0;
        stmt.bindLong(37, _tmp_6);
        final int _tmp_7 = value.isImageSet() ? 1 : 0;
        stmt.bindLong(38, _tmp_7);
        // Position 39 is the WHERE argument and repeats the chatId from position 1, so the row is
        // found and written under the same key. A null chatId binds NULL here, which matches no
        // row, so such an update changes nothing.
        if (value.getChatId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getChatId());
        }
      }
    };
    // Delete-by-chatId statement. The column is written with the table name in front; this has the
    // same effect as plain chatId because the statement reads from only one table.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM qChatHistoryMessage WHERE qChatHistoryMessage.chatId = ?";
        return _query;
      }
    };
    // Deletes every row; there is no WHERE clause. After the transaction ends, Room's invalidation
    // tracker marks the table as changed, and any active LiveData reader reruns and receives an
    // empty list.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM qChatHistoryMessage";
        return _query;
      }
    };
    // The placeholders are, in order, isRead, unreadMsgCount and chatId, which is also the
    // parameter order of updateUnreadCount, so that method binds positions 1 to 3 straight from
    // its arguments.
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isRead and unreadMsgCount are both set as text. For example, the arguments ('r', '0',
        // 'c1') make the row with chatId 'c1' hold isRead 'r' and unreadMsgCount '0'.
        final String _query = "UPDATE qChatHistoryMessage SET isRead = ?, unreadMsgCount = ? WHERE chatId=?";
        return _query;
      }
    };
    // Placeholder 1 is the new initials and placeholder 2 is the chatId, matching the parameter
    // order of updateInitials.
    this.__preparedStmtOfUpdateInitials = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qChatHistoryMessage SET initials = ? WHERE chatId=?";
        return _query;
      }
    };
    // Placeholder 1 takes the flag as an integer and placeholder 2 the chatId, matching
    // updateImageStatus.
    this.__preparedStmtOfUpdateImageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE qChatHistoryMessage SET isImageSet = ? WHERE chatId=?";
        return _query;
      }
    };
  }

  /**
   * Runs the replace-insert for one message in its own transaction. assertNotSuspendingTransaction
   * first rejects a call from a thread that is inside a suspending Room transaction.
   * setTransactionSuccessful must come after the insert, because endTransaction in the finally
   * block commits only when that flag is set; if insert throws, the flag is never set and the
   * change is rolled back.
   */
  @Override
  public void insert(final QChatHistoryMessage message) {
    __db.assertNotSuspendingTransaction();
    // Starting a transaction even for one row means observers are told of the change once, when
    // endTransaction completes, rather than part-way through the write.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQChatHistoryMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the list one row at a time with the replace adapter, all inside one transaction, so
   * either every row is committed or, if any insert throws, none is. An empty list opens and
   * commits an empty transaction and changes nothing.
   */
  @Override
  public void insertAll(final List<QChatHistoryMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert(Iterable) acquires the compiled statement once, then binds and executes it for each
      // element before releasing it, so the list is inserted without recompiling the SQL for every
      // row.
      __insertionAdapterOfQChatHistoryMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Works like insertAll but uses the OR IGNORE adapter. For example, inserting three messages
   * where the second conflicts with a stored row keeps that stored row unchanged and adds only the
   * first and third, with no exception.
   */
  @Override
  public void insertAllWithIgnore(final List<QChatHistoryMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQChatHistoryMessage_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the chatId-keyed full-row update for one message inside its own transaction. The
   * rollback rules are the same as for insert: if the update throws, nothing is committed.
   */
  @Override
  public void update(final QChatHistoryMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that number is dropped here, so a caller
      // cannot tell whether any row had the message's chatId.
      __updateAdapterOfQChatHistoryMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the update once for each list element in a single transaction. Elements whose chatId
   * matches no row are passed over without error. An exception on any element rolls back the
   * updates already made earlier in the same call.
   */
  @Override
  public void updateAll(final List<QChatHistoryMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple acquires the statement once and runs it per element, adding up the
      // changed-row counts; that total is not returned to the caller.
      __updateAdapterOfQChatHistoryMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row or rows with this chatId. The statement is borrowed from the shared slot and
   * bound before the transaction starts. It is handed back in the finally block after
   * endTransaction, so a delete that throws still returns it.
   */
  @Override
  public void delete(final String chatId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when no other caller is holding it; a caller
    // that comes in at the same time gets a newly compiled one instead, so two threads never share
    // the same bound arguments.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null chatId binds NULL, and chatId = NULL matches nothing, so delete(null) removes no rows
    // and does not throw.
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    // The transaction begins only after binding, because binding changes only the statement object
    // and does not touch the database.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed; the value is not used, so deleting
      // a chatId that does not exist is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing inside the finally block, after endTransaction, stops the cached statement from
      // staying marked as in use after an exception; otherwise every later acquire would have to
      // compile a new one.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Clears the whole table with one statement inside one transaction. There are no arguments, so
   * nothing is bound before it runs.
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
   * Borrows the same delete-by-chatId statement as delete and binds the same argument, so the two
   * methods have the same effect: every row whose chatId equals the argument is removed, and a
   * null argument removes nothing.
   */
  @Override
  public void deleteAllMessages(final String chatId) {
    __db.assertNotSuspendingTransaction();
    // Acquires from the same slot as delete. If the two methods run at the same time on different
    // threads, one of them gets a newly compiled statement instead of the cached one; the deletes
    // themselves do not interfere.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Writes isRead and unreadMsgCount for one chat in a single statement and transaction. Both
   * values are bound as text, and a null argument stores NULL in its column. A null chat_id
   * matches no row, so nothing changes.
   */
  @Override
  public void updateUnreadCount(final String is_read, final String unread_msg_count,
      final String chat_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCount.acquire();
    int _argIndex = 1;
    if (is_read == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, is_read);
    }
    // _argIndex is set to a fixed value, not incremented, so each bind goes to a fixed placeholder
    // that matches the order of the SQL.
    _argIndex = 2;
    if (unread_msg_count == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, unread_msg_count);
    }
    _argIndex = 3;
    if (chat_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chat_id);
    }
    __db.beginTransaction();
    try {
      // If no row has this chat_id, zero rows are updated and nothing tells the caller; the count
      // from executeUpdateDelete is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnreadCount.release(_stmt);
    }
  }

  /**
   * Overwrites only the initials column of the matching row. Every other column, including
   * profileImageURL and isImageSet, keeps its stored value. Passing null stores NULL, which the
   * list readers return as a null initials value.
   */
  @Override
  public void updateInitials(final String initials, final String chat_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInitials.acquire();
    int _argIndex = 1;
    if (initials == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, initials);
    }
    _argIndex = 2;
    if (chat_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chat_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInitials.release(_stmt);
    }
  }

  /**
   * Sets the isImageSet flag for one chatId. The boolean is encoded as 1 or 0, just as the
   * adapters encode it, so imageStatus and the list readers read back the value written here.
   */
  @Override
  public void updateImageStatus(final boolean profileImage, final String chat_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImageStatus.acquire();
    int _argIndex = 1;
    // true binds 1 and false binds 0. The parameter is a primitive, so there is no null case for
    // the flag; only chat_id can be null.
    final int _tmp = profileImage ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (chat_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chat_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImageStatus.release(_stmt);
    }
  }

  /**
   * Returns an observable list of every row, newest msgLongTime first. No query runs in this
   * method. The Callable runs on Room's query executor when the LiveData gains an active observer,
   * and again after each write that invalidates the table. Every run builds a new list.
   */
  @Override
  public LiveData<List<QChatHistoryMessage>> getAllLiveQChatHistoryList() {
    final String _sql = "SELECT * FROM qChatHistoryMessage ORDER BY qChatHistoryMessage.msgLongTime DESC";
    // The statement takes no arguments and is acquired once for the whole life of the LiveData,
    // not once per run. It goes back to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which writes should trigger a requery.
    // false means the Callable is not wrapped in a database transaction while it reads.
    return __db.getInvalidationTracker().createLiveData(new String[]{"qChatHistoryMessage"}, false, new Callable<List<QChatHistoryMessage>>() {
      @Override
      public List<QChatHistoryMessage> call() throws Exception {
        // DBUtil.query runs the statement again on each call. Passing false for maybeCopy reads
        // the live cursor directly, and no cancellation signal is given, so a query that has
        // started always runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop.
          // getColumnIndexOrThrow throws if a name is missing from the result set; with SELECT *
          // that can only happen if the table has no such column.
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
          final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
          final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
          final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
          // The list is sized up front to the cursor's row count. An empty table gives an empty
          // list, never null.
          final List<QChatHistoryMessage> _result = new ArrayList<QChatHistoryMessage>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once
          // and returns false when it reaches the end.
          while(_cursor.moveToNext()) {
            final QChatHistoryMessage _item;
            // Each row becomes a new object filled only through setters, so the entity class needs
            // a no-argument constructor and a setter for each of the 38 columns.
            _item = new QChatHistoryMessage();
            final String _tmpChatId;
            // Nullable text columns are checked with isNull first and pass null on to the setter,
            // so a SQL NULL comes back as null rather than as some text value.
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            }
            _item.setChatId(_tmpChatId);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            _item.setContent(_tmpContent);
            // linkInfo is decoded straight from getString with no isNull check, so for a NULL
            // column the decoder receives whatever getString returns for it. Rows whose link info
            // was encoded to null are stored as NULL.
            _item.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
            final String _tmpSenderId;
            if (_cursor.isNull(_cursorIndexOfSenderId)) {
              _tmpSenderId = null;
            } else {
              _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
            }
            _item.setSenderId(_tmpSenderId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            _item.setSenderName(_tmpSenderName);
            final long _tmpDomainId;
            // domainId is read with getLong and has no null branch, because the write path always
            // binds a value there.
            _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
            _item.setDomainId(_tmpDomainId);
            final String _tmpMsgTime;
            if (_cursor.isNull(_cursorIndexOfMsgTime)) {
              _tmpMsgTime = null;
            } else {
              _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
            }
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgType;
            if (_cursor.isNull(_cursorIndexOfMsgType)) {
              _tmpMsgType = null;
            } else {
              _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
            }
            _item.setMsgType(_tmpMsgType);
            final String _tmpIsDelivered;
            if (_cursor.isNull(_cursorIndexOfIsDelivered)) {
              _tmpIsDelivered = null;
            } else {
              _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
            }
            _item.setIsDelivered(_tmpIsDelivered);
            final String _tmpEntityType;
            if (_cursor.isNull(_cursorIndexOfEntityType)) {
              _tmpEntityType = null;
            } else {
              _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            }
            _item.setEntityType(_tmpEntityType);
            final String _tmpParticipants;
            if (_cursor.isNull(_cursorIndexOfParticipants)) {
              _tmpParticipants = null;
            } else {
              _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
            }
            _item.setParticipants(_tmpParticipants);
            final String _tmpMsgDateDisp;
            if (_cursor.isNull(_cursorIndexOfMsgDateDisp)) {
              _tmpMsgDateDisp = null;
            } else {
              _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
            }
            _item.setMsgDateDisp(_tmpMsgDateDisp);
            final String _tmpMsgTimeDisp;
            if (_cursor.isNull(_cursorIndexOfMsgTimeDisp)) {
              _tmpMsgTimeDisp = null;
            } else {
              _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
            }
            _item.setMsgTimeDisp(_tmpMsgTimeDisp);
            final String _tmpChatTitle;
            if (_cursor.isNull(_cursorIndexOfChatTitle)) {
              _tmpChatTitle = null;
            } else {
              _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            }
            _item.setChatTitle(_tmpChatTitle);
            final int _tmpActionType;
            // actionType is read back with getInt, the reverse of the widened bindLong on the
            // write side. Any value that fit in an int when written comes back unchanged.
            _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final String _tmpActionInfo;
            if (_cursor.isNull(_cursorIndexOfActionInfo)) {
              _tmpActionInfo = null;
            } else {
              _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
            }
            _item.setActionInfo(_tmpActionInfo);
            // reactionInfo is decoded with ReactionInfoConverter, again without an isNull check.
            // The decoder's result is passed to the setter as it is.
            _item.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
            final String _tmpTopicId;
            if (_cursor.isNull(_cursorIndexOfTopicId)) {
              _tmpTopicId = null;
            } else {
              _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            }
            _item.setTopicId(_tmpTopicId);
            final String _tmpSenderColor;
            if (_cursor.isNull(_cursorIndexOfSenderColor)) {
              _tmpSenderColor = null;
            } else {
              _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
            }
            _item.setSenderColor(_tmpSenderColor);
            final String _tmpReferenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _tmpReferenceId = null;
            } else {
              _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            _item.setReferenceId(_tmpReferenceId);
            final String _tmpTagIds;
            if (_cursor.isNull(_cursorIndexOfTagIds)) {
              _tmpTagIds = null;
            } else {
              _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
            }
            _item.setTagIds(_tmpTagIds);
            final String _tmpIsRead;
            if (_cursor.isNull(_cursorIndexOfIsRead)) {
              _tmpIsRead = null;
            } else {
              _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
            }
            _item.setIsRead(_tmpIsRead);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            // attachments and thumbnail are both decoded through AttachmentConverter, matching
            // indices 25 and 26 on the write side. Each column is decoded on its own, so a bad
            // value in one does not change the other, although an exception from either decode
            // stops the whole run.
            _item.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
            _item.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
            final String _tmpUnreadMsgCount;
            if (_cursor.isNull(_cursorIndexOfUnreadMsgCount)) {
              _tmpUnreadMsgCount = null;
            } else {
              _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
            }
            _item.setUnreadMsgCount(_tmpUnreadMsgCount);
            final String _tmpMsgLongTime;
            if (_cursor.isNull(_cursorIndexOfMsgLongTime)) {
              _tmpMsgLongTime = null;
            } else {
              _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
            }
            _item.setMsgLongTime(_tmpMsgLongTime);
            final String _tmpIconColor;
            if (_cursor.isNull(_cursorIndexOfIconColor)) {
              _tmpIconColor = null;
            } else {
              _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
            }
            _item.setIconColor(_tmpIconColor);
            final String _tmpPublicFlag;
            if (_cursor.isNull(_cursorIndexOfPublicFlag)) {
              _tmpPublicFlag = null;
            } else {
              _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
            }
            _item.setPublicFlag(_tmpPublicFlag);
            // groupImage is stored at index 31 and shares AttachmentConverter with the two
            // attachment columns, so all three use one serialised form.
            _item.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final String _tmpProfileImageURL;
            if (_cursor.isNull(_cursorIndexOfProfileImageURL)) {
              _tmpProfileImageURL = null;
            } else {
              _tmpProfileImageURL = _cursor.getString(_cursorIndexOfProfileImageURL);
            }
            _item.setProfileImageURL(_tmpProfileImageURL);
            final boolean _tmpUploadDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUploadDone);
            // Any non-zero integer counts as true. A stored 1 reads as true and 0 as false, and a
            // value such as 2 written by other SQL would also read as true.
            _tmpUploadDone = _tmp != 0;
            _item.setUploadDone(_tmpUploadDone);
            final String _tmpUserLang;
            if (_cursor.isNull(_cursorIndexOfUserLang)) {
              _tmpUserLang = null;
            } else {
              _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
            }
            _item.setUserLang(_tmpUserLang);
            final String _tmpTimeZoneLong;
            if (_cursor.isNull(_cursorIndexOfTimeZoneLong)) {
              _tmpTimeZoneLong = null;
            } else {
              _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
            }
            // timeZoneLong, like msgLongTime, is kept as text and passed on as it was stored, with
            // no parsing here.
            _item.setTimeZoneLong(_tmpTimeZoneLong);
            final boolean _tmpIsSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_1 != 0;
            // isSelected is restored through setSelected and isImageSet through setImageSet; these
            // setters pair with the isSelected and isImageSet getters used when binding.
            _item.setSelected(_tmpIsSelected);
            final boolean _tmpIsImageSet;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageSet);
            _tmpIsImageSet = _tmp_2 != 0;
            _item.setImageSet(_tmpIsImageSet);
            // Rows are appended in cursor order, so the list keeps the ORDER BY msgLongTime DESC
            // order of the SQL. For example, rows with msgLongTime 300, 100 and 200 arrive as 300,
            // 200, 100.
            _result.add(_item);
          }
          // The returned list becomes the LiveData's new value. Each change gives observers a new
          // list object rather than changing an earlier one.
          return _result;
        } finally {
          // The cursor is closed on every run, including when getColumnIndexOrThrow or a decoder
          // throws, so repeated refreshes do not leave cursors open.
          _cursor.close();
        }
      }

      // The RoomSQLiteQuery has to stay bound for every rerun of the Callable, so it cannot be
      // released after a single call. It is returned to the pool only when the Callable itself is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an observable list of rows whose entityType equals chatType, newest msgLongTime first.
   * The argument is bound once, before the LiveData is created, so the filter stays the same for
   * the life of the returned object; showing a different type needs another call and another
   * LiveData.
   */
  @Override
  public LiveData<List<QChatHistoryMessage>> getAllQChatHistoryListByType(final String chatType) {
    // The WHERE clause narrows the rows before sorting, so the order is the same as in the
    // unfiltered list, restricted to one entityType.
    final String _sql = "SELECT * FROM qChatHistoryMessage WHERE entityType = ? ORDER BY qChatHistoryMessage.msgLongTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null chatType binds NULL, and entityType = NULL is never true, so the LiveData then always
    // holds an empty list.
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    // Only the table name is observed. Any write to qChatHistoryMessage reruns this query, even
    // one that touches only rows of a different entityType.
    return __db.getInvalidationTracker().createLiveData(new String[]{"qChatHistoryMessage"}, false, new Callable<List<QChatHistoryMessage>>() {
      @Override
      public List<QChatHistoryMessage> call() throws Exception {
        // _statement is reused on every run, so the bound chatType is the same on every refresh,
        // and the same query text is executed each time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column lookups are repeated on each run rather than cached between runs; their
          // cost does not depend on the number of rows.
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
          final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
          final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
          final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
          // For a type with no rows the cursor count is 0, the loop body never runs and the
          // LiveData receives an empty list.
          final List<QChatHistoryMessage> _result = new ArrayList<QChatHistoryMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QChatHistoryMessage _item;
            _item = new QChatHistoryMessage();
            final String _tmpChatId;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            }
            _item.setChatId(_tmpChatId);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            _item.setContent(_tmpContent);
            _item.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
            final String _tmpSenderId;
            if (_cursor.isNull(_cursorIndexOfSenderId)) {
              _tmpSenderId = null;
            } else {
              _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
            }
            _item.setSenderId(_tmpSenderId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            _item.setSenderName(_tmpSenderName);
            final long _tmpDomainId;
            _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
            _item.setDomainId(_tmpDomainId);
            final String _tmpMsgTime;
            if (_cursor.isNull(_cursorIndexOfMsgTime)) {
              _tmpMsgTime = null;
            } else {
              _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
            }
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgType;
            if (_cursor.isNull(_cursorIndexOfMsgType)) {
              _tmpMsgType = null;
            } else {
              _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
            }
            _item.setMsgType(_tmpMsgType);
            final String _tmpIsDelivered;
            if (_cursor.isNull(_cursorIndexOfIsDelivered)) {
              _tmpIsDelivered = null;
            } else {
              _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
            }
            _item.setIsDelivered(_tmpIsDelivered);
            final String _tmpEntityType;
            if (_cursor.isNull(_cursorIndexOfEntityType)) {
              _tmpEntityType = null;
            } else {
              _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            }
            _item.setEntityType(_tmpEntityType);
            final String _tmpParticipants;
            if (_cursor.isNull(_cursorIndexOfParticipants)) {
              _tmpParticipants = null;
            } else {
              _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
            }
            _item.setParticipants(_tmpParticipants);
            final String _tmpMsgDateDisp;
            if (_cursor.isNull(_cursorIndexOfMsgDateDisp)) {
              _tmpMsgDateDisp = null;
            } else {
              _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
            }
            _item.setMsgDateDisp(_tmpMsgDateDisp);
            final String _tmpMsgTimeDisp;
            if (_cursor.isNull(_cursorIndexOfMsgTimeDisp)) {
              _tmpMsgTimeDisp = null;
            } else {
              _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
            }
            _item.setMsgTimeDisp(_tmpMsgTimeDisp);
            final String _tmpChatTitle;
            if (_cursor.isNull(_cursorIndexOfChatTitle)) {
              _tmpChatTitle = null;
            } else {
              _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            }
            _item.setChatTitle(_tmpChatTitle);
            final int _tmpActionType;
            _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final String _tmpActionInfo;
            if (_cursor.isNull(_cursorIndexOfActionInfo)) {
              _tmpActionInfo = null;
            } else {
              _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
            }
            _item.setActionInfo(_tmpActionInfo);
            _item.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
            final String _tmpTopicId;
            if (_cursor.isNull(_cursorIndexOfTopicId)) {
              _tmpTopicId = null;
            } else {
              _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            }
            _item.setTopicId(_tmpTopicId);
            final String _tmpSenderColor;
            if (_cursor.isNull(_cursorIndexOfSenderColor)) {
              _tmpSenderColor = null;
            } else {
              _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
            }
            _item.setSenderColor(_tmpSenderColor);
            final String _tmpReferenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _tmpReferenceId = null;
            } else {
              _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            _item.setReferenceId(_tmpReferenceId);
            final String _tmpTagIds;
            if (_cursor.isNull(_cursorIndexOfTagIds)) {
              _tmpTagIds = null;
            } else {
              _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
            }
            _item.setTagIds(_tmpTagIds);
            final String _tmpIsRead;
            if (_cursor.isNull(_cursorIndexOfIsRead)) {
              _tmpIsRead = null;
            } else {
              _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
            }
            _item.setIsRead(_tmpIsRead);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _item.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
            _item.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
            final String _tmpUnreadMsgCount;
            if (_cursor.isNull(_cursorIndexOfUnreadMsgCount)) {
              _tmpUnreadMsgCount = null;
            } else {
              _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
            }
            _item.setUnreadMsgCount(_tmpUnreadMsgCount);
            final String _tmpMsgLongTime;
            if (_cursor.isNull(_cursorIndexOfMsgLongTime)) {
              _tmpMsgLongTime = null;
            } else {
              _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
            }
            _item.setMsgLongTime(_tmpMsgLongTime);
            final String _tmpIconColor;
            if (_cursor.isNull(_cursorIndexOfIconColor)) {
              _tmpIconColor = null;
            } else {
              _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
            }
            _item.setIconColor(_tmpIconColor);
            final String _tmpPublicFlag;
            if (_cursor.isNull(_cursorIndexOfPublicFlag)) {
              _tmpPublicFlag = null;
            } else {
              _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
            }
            _item.setPublicFlag(_tmpPublicFlag);
            _item.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final String _tmpProfileImageURL;
            if (_cursor.isNull(_cursorIndexOfProfileImageURL)) {
              _tmpProfileImageURL = null;
            } else {
              _tmpProfileImageURL = _cursor.getString(_cursorIndexOfProfileImageURL);
            }
            _item.setProfileImageURL(_tmpProfileImageURL);
            final boolean _tmpUploadDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUploadDone);
            _tmpUploadDone = _tmp != 0;
            _item.setUploadDone(_tmpUploadDone);
            final String _tmpUserLang;
            if (_cursor.isNull(_cursorIndexOfUserLang)) {
              _tmpUserLang = null;
            } else {
              _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
            }
            _item.setUserLang(_tmpUserLang);
            final String _tmpTimeZoneLong;
            if (_cursor.isNull(_cursorIndexOfTimeZoneLong)) {
              _tmpTimeZoneLong = null;
            } else {
              _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
            }
            _item.setTimeZoneLong(_tmpTimeZoneLong);
            final boolean _tmpIsSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_1 != 0;
            _item.setSelected(_tmpIsSelected);
            final boolean _tmpIsImageSet;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageSet);
            _tmpIsImageSet = _tmp_2 != 0;
            _item.setImageSet(_tmpIsImageSet);
            // Each row is fully built before being added, so an exception part-way through a row
            // means no partly filled object ends up in the list.
            _result.add(_item);
          }
          // The filtered list is returned in descending msgLongTime order, exactly as the cursor
          // delivered it.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing in finalize ties the pooled query's lifetime to this Callable. Until then the
      // bound chatType stays in the statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an observable list filtered by two exact matches, entityType and publicFlag, newest
   * first. Both arguments are fixed when the LiveData is built. For example, entityType "g" with
   * isPublic "y" gives only rows whose entityType is 'g' and whose publicFlag is 'y'.
   */
  @Override
  public LiveData<List<QChatHistoryMessage>> getNonIndividualQChats(final String entityType,
      final String isPublic) {
    // Both conditions are exact text comparisons joined with AND, so a row that matches only one
    // of them is left out. A null argument on either side empties the result.
    final String _sql = "SELECT * FROM qChatHistoryMessage WHERE qChatHistoryMessage.entityType = ? AND qChatHistoryMessage.publicFlag = ? ORDER BY qChatHistoryMessage.msgLongTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (entityType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityType);
    }
    _argIndex = 2;
    if (isPublic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isPublic);
    }
    // Uses the same table-level invalidation as the other LiveData queries; after any write to the
    // table, the list is recomputed with the two bound filters.
    return __db.getInvalidationTracker().createLiveData(new String[]{"qChatHistoryMessage"}, false, new Callable<List<QChatHistoryMessage>>() {
      @Override
      public List<QChatHistoryMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
          final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
          final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
          final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
          final List<QChatHistoryMessage> _result = new ArrayList<QChatHistoryMessage>(_cursor.getCount());
          // The loop only maps rows; all filtering has already been done in SQL, so every row the
          // cursor returns is added to the list.
          while(_cursor.moveToNext()) {
            final QChatHistoryMessage _item;
            _item = new QChatHistoryMessage();
            final String _tmpChatId;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            }
            _item.setChatId(_tmpChatId);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            _item.setContent(_tmpContent);
            _item.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
            final String _tmpSenderId;
            if (_cursor.isNull(_cursorIndexOfSenderId)) {
              _tmpSenderId = null;
            } else {
              _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
            }
            _item.setSenderId(_tmpSenderId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            _item.setSenderName(_tmpSenderName);
            final long _tmpDomainId;
            _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
            _item.setDomainId(_tmpDomainId);
            final String _tmpMsgTime;
            if (_cursor.isNull(_cursorIndexOfMsgTime)) {
              _tmpMsgTime = null;
            } else {
              _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
            }
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgType;
            if (_cursor.isNull(_cursorIndexOfMsgType)) {
              _tmpMsgType = null;
            } else {
              _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
            }
            _item.setMsgType(_tmpMsgType);
            final String _tmpIsDelivered;
            if (_cursor.isNull(_cursorIndexOfIsDelivered)) {
              _tmpIsDelivered = null;
            } else {
              _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
            }
            _item.setIsDelivered(_tmpIsDelivered);
            final String _tmpEntityType;
            if (_cursor.isNull(_cursorIndexOfEntityType)) {
              _tmpEntityType = null;
            } else {
              _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            }
            _item.setEntityType(_tmpEntityType);
            final String _tmpParticipants;
            if (_cursor.isNull(_cursorIndexOfParticipants)) {
              _tmpParticipants = null;
            } else {
              _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
            }
            _item.setParticipants(_tmpParticipants);
            final String _tmpMsgDateDisp;
            if (_cursor.isNull(_cursorIndexOfMsgDateDisp)) {
              _tmpMsgDateDisp = null;
            } else {
              _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
            }
            _item.setMsgDateDisp(_tmpMsgDateDisp);
            final String _tmpMsgTimeDisp;
            if (_cursor.isNull(_cursorIndexOfMsgTimeDisp)) {
              _tmpMsgTimeDisp = null;
            } else {
              _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
            }
            _item.setMsgTimeDisp(_tmpMsgTimeDisp);
            final String _tmpChatTitle;
            if (_cursor.isNull(_cursorIndexOfChatTitle)) {
              _tmpChatTitle = null;
            } else {
              _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            }
            _item.setChatTitle(_tmpChatTitle);
            final int _tmpActionType;
            _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final String _tmpActionInfo;
            if (_cursor.isNull(_cursorIndexOfActionInfo)) {
              _tmpActionInfo = null;
            } else {
              _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
            }
            _item.setActionInfo(_tmpActionInfo);
            _item.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
            final String _tmpTopicId;
            if (_cursor.isNull(_cursorIndexOfTopicId)) {
              _tmpTopicId = null;
            } else {
              _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            }
            _item.setTopicId(_tmpTopicId);
            final String _tmpSenderColor;
            if (_cursor.isNull(_cursorIndexOfSenderColor)) {
              _tmpSenderColor = null;
            } else {
              _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
            }
            _item.setSenderColor(_tmpSenderColor);
            final String _tmpReferenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _tmpReferenceId = null;
            } else {
              _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            _item.setReferenceId(_tmpReferenceId);
            final String _tmpTagIds;
            if (_cursor.isNull(_cursorIndexOfTagIds)) {
              _tmpTagIds = null;
            } else {
              _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
            }
            _item.setTagIds(_tmpTagIds);
            final String _tmpIsRead;
            if (_cursor.isNull(_cursorIndexOfIsRead)) {
              _tmpIsRead = null;
            } else {
              _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
            }
            _item.setIsRead(_tmpIsRead);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _item.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
            _item.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
            final String _tmpUnreadMsgCount;
            if (_cursor.isNull(_cursorIndexOfUnreadMsgCount)) {
              _tmpUnreadMsgCount = null;
            } else {
              _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
            }
            _item.setUnreadMsgCount(_tmpUnreadMsgCount);
            final String _tmpMsgLongTime;
            if (_cursor.isNull(_cursorIndexOfMsgLongTime)) {
              _tmpMsgLongTime = null;
            } else {
              _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
            }
            _item.setMsgLongTime(_tmpMsgLongTime);
            final String _tmpIconColor;
            if (_cursor.isNull(_cursorIndexOfIconColor)) {
              _tmpIconColor = null;
            } else {
              _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
            }
            _item.setIconColor(_tmpIconColor);
            final String _tmpPublicFlag;
            if (_cursor.isNull(_cursorIndexOfPublicFlag)) {
              _tmpPublicFlag = null;
            } else {
              _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
            }
            // publicFlag is read back as stored text. It is the same column that placeholder 2 of
            // this query was compared against, so every row in this list holds the isPublic value
            // given to the method.
            _item.setPublicFlag(_tmpPublicFlag);
            _item.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final String _tmpProfileImageURL;
            if (_cursor.isNull(_cursorIndexOfProfileImageURL)) {
              _tmpProfileImageURL = null;
            } else {
              _tmpProfileImageURL = _cursor.getString(_cursorIndexOfProfileImageURL);
            }
            _item.setProfileImageURL(_tmpProfileImageURL);
            final boolean _tmpUploadDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUploadDone);
            _tmpUploadDone = _tmp != 0;
            _item.setUploadDone(_tmpUploadDone);
            final String _tmpUserLang;
            if (_cursor.isNull(_cursorIndexOfUserLang)) {
              _tmpUserLang = null;
            } else {
              _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
            }
            _item.setUserLang(_tmpUserLang);
            final String _tmpTimeZoneLong;
            if (_cursor.isNull(_cursorIndexOfTimeZoneLong)) {
              _tmpTimeZoneLong = null;
            } else {
              _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
            }
            _item.setTimeZoneLong(_tmpTimeZoneLong);
            final boolean _tmpIsSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_1 != 0;
            _item.setSelected(_tmpIsSelected);
            final boolean _tmpIsImageSet;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageSet);
            _tmpIsImageSet = _tmp_2 != 0;
            _item.setImageSet(_tmpIsImageSet);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The two-argument pooled query is kept until this Callable is collected, like the
      // single-argument ones above.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an observable list of rows whose chatTitle contains keyword anywhere. The SQL has no
   * ORDER BY, so unlike the other list queries the rows come back in whatever order SQLite
   * produces, not sorted by msgLongTime.
   */
  @Override
  public LiveData<List<QChatHistoryMessage>> getAllQChatHistoryListByChatTitle(
      final String keyword) {
    // The pattern is built in SQL by putting '%' on both sides of the bound keyword: "ab" becomes
    // '%ab%' and matches the titles 'abc' and 'lab'. SQLite's LIKE ignores ASCII case by default,
    // so 'AB' matches too. An empty keyword gives '%%', which matches every non-NULL title. A null
    // keyword makes the whole pattern NULL, so no row matches. A % or _ inside the keyword acts as
    // a wildcard.
    final String _sql = "SELECT * FROM qChatHistoryMessage WHERE chatTitle LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Observes the whole table, so any write, including a title change made through update, reruns
    // this search with the same bound keyword.
    return __db.getInvalidationTracker().createLiveData(new String[]{"qChatHistoryMessage"}, false, new Callable<List<QChatHistoryMessage>>() {
      @Override
      public List<QChatHistoryMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
          final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
          final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
          final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
          // The result size is just the number of matching titles; nothing caps it, unlike
          // getQChatHistoryList.
          final List<QChatHistoryMessage> _result = new ArrayList<QChatHistoryMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QChatHistoryMessage _item;
            _item = new QChatHistoryMessage();
            final String _tmpChatId;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            }
            _item.setChatId(_tmpChatId);
            final String _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            }
            _item.setMsgId(_tmpMsgId);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            _item.setContent(_tmpContent);
            _item.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
            final String _tmpSenderId;
            if (_cursor.isNull(_cursorIndexOfSenderId)) {
              _tmpSenderId = null;
            } else {
              _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
            }
            _item.setSenderId(_tmpSenderId);
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            _item.setSenderName(_tmpSenderName);
            final long _tmpDomainId;
            _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
            _item.setDomainId(_tmpDomainId);
            final String _tmpMsgTime;
            if (_cursor.isNull(_cursorIndexOfMsgTime)) {
              _tmpMsgTime = null;
            } else {
              _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
            }
            _item.setMsgTime(_tmpMsgTime);
            final String _tmpMsgType;
            if (_cursor.isNull(_cursorIndexOfMsgType)) {
              _tmpMsgType = null;
            } else {
              _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
            }
            _item.setMsgType(_tmpMsgType);
            final String _tmpIsDelivered;
            if (_cursor.isNull(_cursorIndexOfIsDelivered)) {
              _tmpIsDelivered = null;
            } else {
              _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
            }
            _item.setIsDelivered(_tmpIsDelivered);
            final String _tmpEntityType;
            if (_cursor.isNull(_cursorIndexOfEntityType)) {
              _tmpEntityType = null;
            } else {
              _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            }
            _item.setEntityType(_tmpEntityType);
            final String _tmpParticipants;
            if (_cursor.isNull(_cursorIndexOfParticipants)) {
              _tmpParticipants = null;
            } else {
              _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
            }
            _item.setParticipants(_tmpParticipants);
            final String _tmpMsgDateDisp;
            if (_cursor.isNull(_cursorIndexOfMsgDateDisp)) {
              _tmpMsgDateDisp = null;
            } else {
              _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
            }
            _item.setMsgDateDisp(_tmpMsgDateDisp);
            final String _tmpMsgTimeDisp;
            if (_cursor.isNull(_cursorIndexOfMsgTimeDisp)) {
              _tmpMsgTimeDisp = null;
            } else {
              _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
            }
            _item.setMsgTimeDisp(_tmpMsgTimeDisp);
            final String _tmpChatTitle;
            if (_cursor.isNull(_cursorIndexOfChatTitle)) {
              _tmpChatTitle = null;
            } else {
              _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            }
            _item.setChatTitle(_tmpChatTitle);
            final int _tmpActionType;
            _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
            _item.setActionType(_tmpActionType);
            final String _tmpActionInfo;
            if (_cursor.isNull(_cursorIndexOfActionInfo)) {
              _tmpActionInfo = null;
            } else {
              _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
            }
            _item.setActionInfo(_tmpActionInfo);
            _item.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
            final String _tmpTopicId;
            if (_cursor.isNull(_cursorIndexOfTopicId)) {
              _tmpTopicId = null;
            } else {
              _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
            }
            _item.setTopicId(_tmpTopicId);
            final String _tmpSenderColor;
            if (_cursor.isNull(_cursorIndexOfSenderColor)) {
              _tmpSenderColor = null;
            } else {
              _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
            }
            _item.setSenderColor(_tmpSenderColor);
            final String _tmpReferenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _tmpReferenceId = null;
            } else {
              _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            _item.setReferenceId(_tmpReferenceId);
            final String _tmpTagIds;
            if (_cursor.isNull(_cursorIndexOfTagIds)) {
              _tmpTagIds = null;
            } else {
              _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
            }
            _item.setTagIds(_tmpTagIds);
            final String _tmpIsRead;
            if (_cursor.isNull(_cursorIndexOfIsRead)) {
              _tmpIsRead = null;
            } else {
              _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
            }
            _item.setIsRead(_tmpIsRead);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            _item.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
            _item.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
            final String _tmpUnreadMsgCount;
            if (_cursor.isNull(_cursorIndexOfUnreadMsgCount)) {
              _tmpUnreadMsgCount = null;
            } else {
              _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
            }
            _item.setUnreadMsgCount(_tmpUnreadMsgCount);
            final String _tmpMsgLongTime;
            if (_cursor.isNull(_cursorIndexOfMsgLongTime)) {
              _tmpMsgLongTime = null;
            } else {
              _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
            }
            _item.setMsgLongTime(_tmpMsgLongTime);
            final String _tmpIconColor;
            if (_cursor.isNull(_cursorIndexOfIconColor)) {
              _tmpIconColor = null;
            } else {
              _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
            }
            _item.setIconColor(_tmpIconColor);
            final String _tmpPublicFlag;
            if (_cursor.isNull(_cursorIndexOfPublicFlag)) {
              _tmpPublicFlag = null;
            } else {
              _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
            }
            _item.setPublicFlag(_tmpPublicFlag);
            _item.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final String _tmpProfileImageURL;
            if (_cursor.isNull(_cursorIndexOfProfileImageURL)) {
              _tmpProfileImageURL = null;
            } else {
              _tmpProfileImageURL = _cursor.getString(_cursorIndexOfProfileImageURL);
            }
            _item.setProfileImageURL(_tmpProfileImageURL);
            final boolean _tmpUploadDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUploadDone);
            _tmpUploadDone = _tmp != 0;
            _item.setUploadDone(_tmpUploadDone);
            final String _tmpUserLang;
            if (_cursor.isNull(_cursorIndexOfUserLang)) {
              _tmpUserLang = null;
            } else {
              _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
            }
            _item.setUserLang(_tmpUserLang);
            final String _tmpTimeZoneLong;
            if (_cursor.isNull(_cursorIndexOfTimeZoneLong)) {
              _tmpTimeZoneLong = null;
            } else {
              _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
            }
            _item.setTimeZoneLong(_tmpTimeZoneLong);
            final boolean _tmpIsSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_1 != 0;
            _item.setSelected(_tmpIsSelected);
            final boolean _tmpIsImageSet;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageSet);
            _tmpIsImageSet = _tmp_2 != 0;
            _item.setImageSet(_tmpIsImageSet);
            // Because this query has no ORDER BY, rows are added in the order the cursor delivers
            // them, and that order is not guaranteed to stay the same between refreshes.
            _result.add(_item);
          }
          // The search result becomes the LiveData's value on each run; a rename that makes a
          // title stop matching removes that row on the next refresh.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous search that runs once on the calling thread and returns rows whose chatTitle
   * contains keyword, newest msgLongTime first, with at most limit rows. The parameter order
   * (limit, keyword) is the reverse of the placeholder order, so keyword is bound to placeholder 1
   * and limit to placeholder 2.
   */
  @Override
  public List<QChatHistoryMessage> getQChatHistoryList(final String limit,
      final String keyword) {
    // Example: keyword "te" and limit "2", with titles 'team' at 300, 'note' at 200 and 'test' at
    // 100. All three contain 'te'; sorted in descending order they are team, note, test, and the
    // limit keeps team and note.
    final String _sql = "SELECT * FROM qChatHistoryMessage WHERE qChatHistoryMessage.chatTitle LIKE '%' || ? || '%' ORDER BY qChatHistoryMessage.msgLongTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // limit is bound as text to the LIMIT placeholder, so the caller passes the row cap as a
    // string rather than an int.
    _argIndex = 2;
    if (limit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, limit);
    }
    // Unlike the LiveData readers, this method queries at once on the calling thread, so the
    // assertion is checked here before the cursor opens.
    __db.assertNotSuspendingTransaction();
    // maybeCopy is false and there is no cancellation signal, so the query runs to completion on
    // this thread and the live cursor is read directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
      final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
      final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
      final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
      final List<QChatHistoryMessage> _result = new ArrayList<QChatHistoryMessage>(_cursor.getCount());
      // Each pass turns one row into a new object, in the same way as the observable readers, so a
      // result from this method and one from those has identical fields.
      while(_cursor.moveToNext()) {
        final QChatHistoryMessage _item;
        _item = new QChatHistoryMessage();
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _item.setMsgId(_tmpMsgId);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        _item.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        _item.setSenderName(_tmpSenderName);
        final long _tmpDomainId;
        _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmpMsgTime;
        if (_cursor.isNull(_cursorIndexOfMsgTime)) {
          _tmpMsgTime = null;
        } else {
          _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
        }
        _item.setMsgTime(_tmpMsgTime);
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        _item.setMsgType(_tmpMsgType);
        final String _tmpIsDelivered;
        if (_cursor.isNull(_cursorIndexOfIsDelivered)) {
          _tmpIsDelivered = null;
        } else {
          _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
        }
        _item.setIsDelivered(_tmpIsDelivered);
        final String _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        }
        _item.setEntityType(_tmpEntityType);
        final String _tmpParticipants;
        if (_cursor.isNull(_cursorIndexOfParticipants)) {
          _tmpParticipants = null;
        } else {
          _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
        }
        _item.setParticipants(_tmpParticipants);
        final String _tmpMsgDateDisp;
        if (_cursor.isNull(_cursorIndexOfMsgDateDisp)) {
          _tmpMsgDateDisp = null;
        } else {
          _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
        }
        _item.setMsgDateDisp(_tmpMsgDateDisp);
        final String _tmpMsgTimeDisp;
        if (_cursor.isNull(_cursorIndexOfMsgTimeDisp)) {
          _tmpMsgTimeDisp = null;
        } else {
          _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
        }
        _item.setMsgTimeDisp(_tmpMsgTimeDisp);
        final String _tmpChatTitle;
        if (_cursor.isNull(_cursorIndexOfChatTitle)) {
          _tmpChatTitle = null;
        } else {
          _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
        }
        _item.setChatTitle(_tmpChatTitle);
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        _item.setActionType(_tmpActionType);
        final String _tmpActionInfo;
        if (_cursor.isNull(_cursorIndexOfActionInfo)) {
          _tmpActionInfo = null;
        } else {
          _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
        }
        _item.setActionInfo(_tmpActionInfo);
        _item.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        _item.setTopicId(_tmpTopicId);
        final String _tmpSenderColor;
        if (_cursor.isNull(_cursorIndexOfSenderColor)) {
          _tmpSenderColor = null;
        } else {
          _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
        }
        _item.setSenderColor(_tmpSenderColor);
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        _item.setReferenceId(_tmpReferenceId);
        final String _tmpTagIds;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _tmpTagIds = null;
        } else {
          _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
        }
        _item.setTagIds(_tmpTagIds);
        final String _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
        }
        _item.setIsRead(_tmpIsRead);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        _item.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
        _item.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
        final String _tmpUnreadMsgCount;
        if (_cursor.isNull(_cursorIndexOfUnreadMsgCount)) {
          _tmpUnreadMsgCount = null;
        } else {
          _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
        }
        _item.setUnreadMsgCount(_tmpUnreadMsgCount);
        final String _tmpMsgLongTime;
        if (_cursor.isNull(_cursorIndexOfMsgLongTime)) {
          _tmpMsgLongTime = null;
        } else {
          _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
        }
        _item.setMsgLongTime(_tmpMsgLongTime);
        final String _tmpIconColor;
        if (_cursor.isNull(_cursorIndexOfIconColor)) {
          _tmpIconColor = null;
        } else {
          _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
        }
        _item.setIconColor(_tmpIconColor);
        final String _tmpPublicFlag;
        if (_cursor.isNull(_cursorIndexOfPublicFlag)) {
          _tmpPublicFlag = null;
        } else {
          _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
        }
        _item.setPublicFlag(_tmpPublicFlag);
        _item.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final String _tmpProfileImageURL;
        if (_cursor.isNull(_cursorIndexOfProfileImageURL)) {
          _tmpProfileImageURL = null;
        } else {
          _tmpProfileImageURL = _cursor.getString(_cursorIndexOfProfileImageURL);
        }
        _item.setProfileImageURL(_tmpProfileImageURL);
        final boolean _tmpUploadDone;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadDone);
        _tmpUploadDone = _tmp != 0;
        _item.setUploadDone(_tmpUploadDone);
        final String _tmpUserLang;
        if (_cursor.isNull(_cursorIndexOfUserLang)) {
          _tmpUserLang = null;
        } else {
          _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
        }
        _item.setUserLang(_tmpUserLang);
        final String _tmpTimeZoneLong;
        if (_cursor.isNull(_cursorIndexOfTimeZoneLong)) {
          _tmpTimeZoneLong = null;
        } else {
          _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
        }
        _item.setTimeZoneLong(_tmpTimeZoneLong);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final boolean _tmpIsImageSet;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageSet);
        _tmpIsImageSet = _tmp_2 != 0;
        _item.setImageSet(_tmpIsImageSet);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released in the finally block because this
      // statement, unlike the LiveData ones, is used only once; releasing it lets later queries
      // reuse the pooled slot.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One-shot snapshot of every row, newest msgLongTime first. It runs the same SQL as
   * getAllLiveQChatHistoryList but is not observed, so writes made after it returns are not
   * reflected in the list.
   */
  @Override
  public List<QChatHistoryMessage> getAllQChatHistoryList() {
    final String _sql = "SELECT * FROM qChatHistoryMessage ORDER BY qChatHistoryMessage.msgLongTime DESC";
    // The query declares zero arguments, so nothing is bound, and it is released in the finally
    // block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
      final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
      final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
      final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
      // The list is sized to the number of rows in the table at the moment of the query, so a
      // large table gives an equally large list in one call, with no paging.
      final List<QChatHistoryMessage> _result = new ArrayList<QChatHistoryMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QChatHistoryMessage _item;
        _item = new QChatHistoryMessage();
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _item.setMsgId(_tmpMsgId);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        _item.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        _item.setSenderName(_tmpSenderName);
        final long _tmpDomainId;
        _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmpMsgTime;
        if (_cursor.isNull(_cursorIndexOfMsgTime)) {
          _tmpMsgTime = null;
        } else {
          _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
        }
        _item.setMsgTime(_tmpMsgTime);
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        _item.setMsgType(_tmpMsgType);
        final String _tmpIsDelivered;
        if (_cursor.isNull(_cursorIndexOfIsDelivered)) {
          _tmpIsDelivered = null;
        } else {
          _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
        }
        _item.setIsDelivered(_tmpIsDelivered);
        final String _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        }
        _item.setEntityType(_tmpEntityType);
        final String _tmpParticipants;
        if (_cursor.isNull(_cursorIndexOfParticipants)) {
          _tmpParticipants = null;
        } else {
          _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
        }
        _item.setParticipants(_tmpParticipants);
        final String _tmpMsgDateDisp;
        if (_cursor.isNull(_cursorIndexOfMsgDateDisp)) {
          _tmpMsgDateDisp = null;
        } else {
          _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
        }
        _item.setMsgDateDisp(_tmpMsgDateDisp);
        final String _tmpMsgTimeDisp;
        if (_cursor.isNull(_cursorIndexOfMsgTimeDisp)) {
          _tmpMsgTimeDisp = null;
        } else {
          _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
        }
        _item.setMsgTimeDisp(_tmpMsgTimeDisp);
        final String _tmpChatTitle;
        if (_cursor.isNull(_cursorIndexOfChatTitle)) {
          _tmpChatTitle = null;
        } else {
          _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
        }
        _item.setChatTitle(_tmpChatTitle);
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        _item.setActionType(_tmpActionType);
        final String _tmpActionInfo;
        if (_cursor.isNull(_cursorIndexOfActionInfo)) {
          _tmpActionInfo = null;
        } else {
          _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
        }
        _item.setActionInfo(_tmpActionInfo);
        _item.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        _item.setTopicId(_tmpTopicId);
        final String _tmpSenderColor;
        if (_cursor.isNull(_cursorIndexOfSenderColor)) {
          _tmpSenderColor = null;
        } else {
          _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
        }
        _item.setSenderColor(_tmpSenderColor);
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        _item.setReferenceId(_tmpReferenceId);
        final String _tmpTagIds;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _tmpTagIds = null;
        } else {
          _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
        }
        _item.setTagIds(_tmpTagIds);
        final String _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
        }
        _item.setIsRead(_tmpIsRead);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        _item.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
        _item.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
        final String _tmpUnreadMsgCount;
        if (_cursor.isNull(_cursorIndexOfUnreadMsgCount)) {
          _tmpUnreadMsgCount = null;
        } else {
          _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
        }
        _item.setUnreadMsgCount(_tmpUnreadMsgCount);
        final String _tmpMsgLongTime;
        if (_cursor.isNull(_cursorIndexOfMsgLongTime)) {
          _tmpMsgLongTime = null;
        } else {
          _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
        }
        _item.setMsgLongTime(_tmpMsgLongTime);
        final String _tmpIconColor;
        if (_cursor.isNull(_cursorIndexOfIconColor)) {
          _tmpIconColor = null;
        } else {
          _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
        }
        _item.setIconColor(_tmpIconColor);
        final String _tmpPublicFlag;
        if (_cursor.isNull(_cursorIndexOfPublicFlag)) {
          _tmpPublicFlag = null;
        } else {
          _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
        }
        _item.setPublicFlag(_tmpPublicFlag);
        _item.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final String _tmpProfileImageURL;
        if (_cursor.isNull(_cursorIndexOfProfileImageURL)) {
          _tmpProfileImageURL = null;
        } else {
          _tmpProfileImageURL = _cursor.getString(_cursorIndexOfProfileImageURL);
        }
        _item.setProfileImageURL(_tmpProfileImageURL);
        final boolean _tmpUploadDone;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadDone);
        _tmpUploadDone = _tmp != 0;
        _item.setUploadDone(_tmpUploadDone);
        final String _tmpUserLang;
        if (_cursor.isNull(_cursorIndexOfUserLang)) {
          _tmpUserLang = null;
        } else {
          _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
        }
        _item.setUserLang(_tmpUserLang);
        final String _tmpTimeZoneLong;
        if (_cursor.isNull(_cursorIndexOfTimeZoneLong)) {
          _tmpTimeZoneLong = null;
        } else {
          _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
        }
        _item.setTimeZoneLong(_tmpTimeZoneLong);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final boolean _tmpIsImageSet;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageSet);
        _tmpIsImageSet = _tmp_2 != 0;
        _item.setImageSet(_tmpIsImageSet);
        _result.add(_item);
      }
      // The snapshot is returned sorted; an empty table gives an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One-shot counterpart of getNonIndividualQChats with the same SQL: chatType is bound to
   * entityType and tab to publicFlag. For example, chatType "g" with tab "y" returns every row
   * whose entityType is 'g' and publicFlag is 'y', newest first.
   */
  @Override
  public List<QChatHistoryMessage> getAllQChatHistoryListByTab(final String chatType,
      final String tab) {
    // This text matches the LiveData query's text, so the two methods give the same rows for the
    // same arguments; only the way the result is delivered differs.
    final String _sql = "SELECT * FROM qChatHistoryMessage WHERE qChatHistoryMessage.entityType = ? AND qChatHistoryMessage.publicFlag = ? ORDER BY qChatHistoryMessage.msgLongTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    _argIndex = 2;
    // A null tab binds NULL against publicFlag, which matches no row, so the result is empty
    // rather than left unfiltered on that column.
    if (tab == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tab);
    }
    // The assertion runs after binding but before the query, so a call from a suspending
    // transaction is rejected before any database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
      final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
      final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
      final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
      final List<QChatHistoryMessage> _result = new ArrayList<QChatHistoryMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QChatHistoryMessage _item;
        _item = new QChatHistoryMessage();
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _item.setMsgId(_tmpMsgId);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        _item.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        _item.setSenderName(_tmpSenderName);
        final long _tmpDomainId;
        _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmpMsgTime;
        if (_cursor.isNull(_cursorIndexOfMsgTime)) {
          _tmpMsgTime = null;
        } else {
          _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
        }
        _item.setMsgTime(_tmpMsgTime);
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        _item.setMsgType(_tmpMsgType);
        final String _tmpIsDelivered;
        if (_cursor.isNull(_cursorIndexOfIsDelivered)) {
          _tmpIsDelivered = null;
        } else {
          _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
        }
        _item.setIsDelivered(_tmpIsDelivered);
        final String _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        }
        _item.setEntityType(_tmpEntityType);
        final String _tmpParticipants;
        if (_cursor.isNull(_cursorIndexOfParticipants)) {
          _tmpParticipants = null;
        } else {
          _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
        }
        _item.setParticipants(_tmpParticipants);
        final String _tmpMsgDateDisp;
        if (_cursor.isNull(_cursorIndexOfMsgDateDisp)) {
          _tmpMsgDateDisp = null;
        } else {
          _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
        }
        _item.setMsgDateDisp(_tmpMsgDateDisp);
        final String _tmpMsgTimeDisp;
        if (_cursor.isNull(_cursorIndexOfMsgTimeDisp)) {
          _tmpMsgTimeDisp = null;
        } else {
          _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
        }
        _item.setMsgTimeDisp(_tmpMsgTimeDisp);
        final String _tmpChatTitle;
        if (_cursor.isNull(_cursorIndexOfChatTitle)) {
          _tmpChatTitle = null;
        } else {
          _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
        }
        _item.setChatTitle(_tmpChatTitle);
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        _item.setActionType(_tmpActionType);
        final String _tmpActionInfo;
        if (_cursor.isNull(_cursorIndexOfActionInfo)) {
          _tmpActionInfo = null;
        } else {
          _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
        }
        _item.setActionInfo(_tmpActionInfo);
        _item.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        _item.setTopicId(_tmpTopicId);
        final String _tmpSenderColor;
        if (_cursor.isNull(_cursorIndexOfSenderColor)) {
          _tmpSenderColor = null;
        } else {
          _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
        }
        _item.setSenderColor(_tmpSenderColor);
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        _item.setReferenceId(_tmpReferenceId);
        final String _tmpTagIds;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _tmpTagIds = null;
        } else {
          _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
        }
        _item.setTagIds(_tmpTagIds);
        final String _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
        }
        _item.setIsRead(_tmpIsRead);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        _item.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
        _item.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
        final String _tmpUnreadMsgCount;
        if (_cursor.isNull(_cursorIndexOfUnreadMsgCount)) {
          _tmpUnreadMsgCount = null;
        } else {
          _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
        }
        _item.setUnreadMsgCount(_tmpUnreadMsgCount);
        final String _tmpMsgLongTime;
        if (_cursor.isNull(_cursorIndexOfMsgLongTime)) {
          _tmpMsgLongTime = null;
        } else {
          _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
        }
        _item.setMsgLongTime(_tmpMsgLongTime);
        final String _tmpIconColor;
        if (_cursor.isNull(_cursorIndexOfIconColor)) {
          _tmpIconColor = null;
        } else {
          _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
        }
        _item.setIconColor(_tmpIconColor);
        final String _tmpPublicFlag;
        if (_cursor.isNull(_cursorIndexOfPublicFlag)) {
          _tmpPublicFlag = null;
        } else {
          _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
        }
        _item.setPublicFlag(_tmpPublicFlag);
        _item.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final String _tmpProfileImageURL;
        if (_cursor.isNull(_cursorIndexOfProfileImageURL)) {
          _tmpProfileImageURL = null;
        } else {
          _tmpProfileImageURL = _cursor.getString(_cursorIndexOfProfileImageURL);
        }
        _item.setProfileImageURL(_tmpProfileImageURL);
        final boolean _tmpUploadDone;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadDone);
        _tmpUploadDone = _tmp != 0;
        _item.setUploadDone(_tmpUploadDone);
        final String _tmpUserLang;
        if (_cursor.isNull(_cursorIndexOfUserLang)) {
          _tmpUserLang = null;
        } else {
          _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
        }
        _item.setUserLang(_tmpUserLang);
        final String _tmpTimeZoneLong;
        if (_cursor.isNull(_cursorIndexOfTimeZoneLong)) {
          _tmpTimeZoneLong = null;
        } else {
          _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
        }
        _item.setTimeZoneLong(_tmpTimeZoneLong);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final boolean _tmpIsImageSet;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageSet);
        _tmpIsImageSet = _tmp_2 != 0;
        _item.setImageSet(_tmpIsImageSet);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query goes back to the pool even when mapping a row throws, so a failed read
      // does not use up a pooled statement.
      _statement.release();
    }
  }

  /**
   * One-shot search that combines an exact entityType match with a substring match on chatTitle,
   * newest first. The keyword follows the same '%' || ? || '%' rule as the title searches, so an
   * empty keyword returns every row of that type that has a non-NULL title.
   */
  @Override
  public List<QChatHistoryMessage> getQChatHistoryListByType(final String chatType,
      final String keyword) {
    // The double space before AND does not change the query; chatType is placeholder 1 and keyword
    // placeholder 2, in the same order as the parameters.
    final String _sql = "SELECT * FROM qChatHistoryMessage WHERE entityType = ?  AND qChatHistoryMessage.chatTitle LIKE '%' || ? || '%' ORDER BY qChatHistoryMessage.msgLongTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Both arguments are bound before the assertion and the query, so a null in either is bound as
    // NULL, and this method then returns an empty list.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
      final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
      final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
      final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
      final List<QChatHistoryMessage> _result = new ArrayList<QChatHistoryMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QChatHistoryMessage _item;
        _item = new QChatHistoryMessage();
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _item.setMsgId(_tmpMsgId);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        _item.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        _item.setSenderName(_tmpSenderName);
        final long _tmpDomainId;
        _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmpMsgTime;
        if (_cursor.isNull(_cursorIndexOfMsgTime)) {
          _tmpMsgTime = null;
        } else {
          _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
        }
        _item.setMsgTime(_tmpMsgTime);
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        _item.setMsgType(_tmpMsgType);
        final String _tmpIsDelivered;
        if (_cursor.isNull(_cursorIndexOfIsDelivered)) {
          _tmpIsDelivered = null;
        } else {
          _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
        }
        _item.setIsDelivered(_tmpIsDelivered);
        final String _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        }
        _item.setEntityType(_tmpEntityType);
        final String _tmpParticipants;
        if (_cursor.isNull(_cursorIndexOfParticipants)) {
          _tmpParticipants = null;
        } else {
          _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
        }
        _item.setParticipants(_tmpParticipants);
        final String _tmpMsgDateDisp;
        if (_cursor.isNull(_cursorIndexOfMsgDateDisp)) {
          _tmpMsgDateDisp = null;
        } else {
          _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
        }
        _item.setMsgDateDisp(_tmpMsgDateDisp);
        final String _tmpMsgTimeDisp;
        if (_cursor.isNull(_cursorIndexOfMsgTimeDisp)) {
          _tmpMsgTimeDisp = null;
        } else {
          _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
        }
        _item.setMsgTimeDisp(_tmpMsgTimeDisp);
        final String _tmpChatTitle;
        if (_cursor.isNull(_cursorIndexOfChatTitle)) {
          _tmpChatTitle = null;
        } else {
          _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
        }
        _item.setChatTitle(_tmpChatTitle);
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        _item.setActionType(_tmpActionType);
        final String _tmpActionInfo;
        if (_cursor.isNull(_cursorIndexOfActionInfo)) {
          _tmpActionInfo = null;
        } else {
          _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
        }
        _item.setActionInfo(_tmpActionInfo);
        _item.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        _item.setTopicId(_tmpTopicId);
        final String _tmpSenderColor;
        if (_cursor.isNull(_cursorIndexOfSenderColor)) {
          _tmpSenderColor = null;
        } else {
          _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
        }
        _item.setSenderColor(_tmpSenderColor);
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        _item.setReferenceId(_tmpReferenceId);
        final String _tmpTagIds;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _tmpTagIds = null;
        } else {
          _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
        }
        _item.setTagIds(_tmpTagIds);
        final String _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
        }
        _item.setIsRead(_tmpIsRead);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        _item.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
        _item.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
        final String _tmpUnreadMsgCount;
        if (_cursor.isNull(_cursorIndexOfUnreadMsgCount)) {
          _tmpUnreadMsgCount = null;
        } else {
          _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
        }
        _item.setUnreadMsgCount(_tmpUnreadMsgCount);
        final String _tmpMsgLongTime;
        if (_cursor.isNull(_cursorIndexOfMsgLongTime)) {
          _tmpMsgLongTime = null;
        } else {
          _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
        }
        _item.setMsgLongTime(_tmpMsgLongTime);
        final String _tmpIconColor;
        if (_cursor.isNull(_cursorIndexOfIconColor)) {
          _tmpIconColor = null;
        } else {
          _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
        }
        _item.setIconColor(_tmpIconColor);
        final String _tmpPublicFlag;
        if (_cursor.isNull(_cursorIndexOfPublicFlag)) {
          _tmpPublicFlag = null;
        } else {
          _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
        }
        _item.setPublicFlag(_tmpPublicFlag);
        _item.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final String _tmpProfileImageURL;
        if (_cursor.isNull(_cursorIndexOfProfileImageURL)) {
          _tmpProfileImageURL = null;
        } else {
          _tmpProfileImageURL = _cursor.getString(_cursorIndexOfProfileImageURL);
        }
        _item.setProfileImageURL(_tmpProfileImageURL);
        final boolean _tmpUploadDone;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadDone);
        _tmpUploadDone = _tmp != 0;
        _item.setUploadDone(_tmpUploadDone);
        final String _tmpUserLang;
        if (_cursor.isNull(_cursorIndexOfUserLang)) {
          _tmpUserLang = null;
        } else {
          _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
        }
        _item.setUserLang(_tmpUserLang);
        final String _tmpTimeZoneLong;
        if (_cursor.isNull(_cursorIndexOfTimeZoneLong)) {
          _tmpTimeZoneLong = null;
        } else {
          _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
        }
        _item.setTimeZoneLong(_tmpTimeZoneLong);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final boolean _tmpIsImageSet;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageSet);
        _tmpIsImageSet = _tmp_2 != 0;
        _item.setImageSet(_tmpIsImageSet);
        _result.add(_item);
      }
      // Rows come back already filtered by type and title and sorted by msgLongTime in descending
      // order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overload that adds a third filter. The placeholders are bound as follows: 1, the entityType
   * column, receives chatType; 2, the chatTitle pattern, receives keyword; 3, the publicFlag
   * column, receives the entityType argument. Callers must pass the value meant for the publicFlag
   * column in the entityType parameter.
   */
  @Override
  public List<QChatHistoryMessage> getQChatHistoryListByType(final String chatType,
      final String entityType, final String keyword) {
    // The three conditions are joined with AND. For example, chatType "g", entityType "y" and
    // keyword "ab" return rows with entityType 'g', publicFlag 'y' and a title that contains 'ab',
    // newest first.
    final String _sql = "SELECT * FROM qChatHistoryMessage WHERE qChatHistoryMessage.entityType = ? AND qChatHistoryMessage.chatTitle LIKE '%' || ? || '%' AND qChatHistoryMessage.publicFlag = ? ORDER BY qChatHistoryMessage.msgLongTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (chatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatType);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Placeholder 3 stands for publicFlag in the SQL, and the entityType parameter is what is
    // bound here.
    _argIndex = 3;
    if (entityType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityType);
    }
    // All three placeholders are filled before the query runs; if any argument is null, its
    // condition can never be true, so the result is empty.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
      final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
      final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
      final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
      final List<QChatHistoryMessage> _result = new ArrayList<QChatHistoryMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QChatHistoryMessage _item;
        _item = new QChatHistoryMessage();
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _item.setMsgId(_tmpMsgId);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        _item.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        final String _tmpSenderName;
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        _item.setSenderName(_tmpSenderName);
        final long _tmpDomainId;
        _tmpDomainId = _cursor.getLong(_cursorIndexOfDomainId);
        _item.setDomainId(_tmpDomainId);
        final String _tmpMsgTime;
        if (_cursor.isNull(_cursorIndexOfMsgTime)) {
          _tmpMsgTime = null;
        } else {
          _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
        }
        _item.setMsgTime(_tmpMsgTime);
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        _item.setMsgType(_tmpMsgType);
        final String _tmpIsDelivered;
        if (_cursor.isNull(_cursorIndexOfIsDelivered)) {
          _tmpIsDelivered = null;
        } else {
          _tmpIsDelivered = _cursor.getString(_cursorIndexOfIsDelivered);
        }
        _item.setIsDelivered(_tmpIsDelivered);
        final String _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        }
        _item.setEntityType(_tmpEntityType);
        final String _tmpParticipants;
        if (_cursor.isNull(_cursorIndexOfParticipants)) {
          _tmpParticipants = null;
        } else {
          _tmpParticipants = _cursor.getString(_cursorIndexOfParticipants);
        }
        _item.setParticipants(_tmpParticipants);
        final String _tmpMsgDateDisp;
        if (_cursor.isNull(_cursorIndexOfMsgDateDisp)) {
          _tmpMsgDateDisp = null;
        } else {
          _tmpMsgDateDisp = _cursor.getString(_cursorIndexOfMsgDateDisp);
        }
        _item.setMsgDateDisp(_tmpMsgDateDisp);
        final String _tmpMsgTimeDisp;
        if (_cursor.isNull(_cursorIndexOfMsgTimeDisp)) {
          _tmpMsgTimeDisp = null;
        } else {
          _tmpMsgTimeDisp = _cursor.getString(_cursorIndexOfMsgTimeDisp);
        }
        _item.setMsgTimeDisp(_tmpMsgTimeDisp);
        final String _tmpChatTitle;
        if (_cursor.isNull(_cursorIndexOfChatTitle)) {
          _tmpChatTitle = null;
        } else {
          _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
        }
        _item.setChatTitle(_tmpChatTitle);
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        _item.setActionType(_tmpActionType);
        final String _tmpActionInfo;
        if (_cursor.isNull(_cursorIndexOfActionInfo)) {
          _tmpActionInfo = null;
        } else {
          _tmpActionInfo = _cursor.getString(_cursorIndexOfActionInfo);
        }
        _item.setActionInfo(_tmpActionInfo);
        _item.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        _item.setTopicId(_tmpTopicId);
        final String _tmpSenderColor;
        if (_cursor.isNull(_cursorIndexOfSenderColor)) {
          _tmpSenderColor = null;
        } else {
          _tmpSenderColor = _cursor.getString(_cursorIndexOfSenderColor);
        }
        _item.setSenderColor(_tmpSenderColor);
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        _item.setReferenceId(_tmpReferenceId);
        final String _tmpTagIds;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _tmpTagIds = null;
        } else {
          _tmpTagIds = _cursor.getString(_cursorIndexOfTagIds);
        }
        _item.setTagIds(_tmpTagIds);
        final String _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
        }
        _item.setIsRead(_tmpIsRead);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        _item.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
        _item.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
        final String _tmpUnreadMsgCount;
        if (_cursor.isNull(_cursorIndexOfUnreadMsgCount)) {
          _tmpUnreadMsgCount = null;
        } else {
          _tmpUnreadMsgCount = _cursor.getString(_cursorIndexOfUnreadMsgCount);
        }
        _item.setUnreadMsgCount(_tmpUnreadMsgCount);
        final String _tmpMsgLongTime;
        if (_cursor.isNull(_cursorIndexOfMsgLongTime)) {
          _tmpMsgLongTime = null;
        } else {
          _tmpMsgLongTime = _cursor.getString(_cursorIndexOfMsgLongTime);
        }
        _item.setMsgLongTime(_tmpMsgLongTime);
        final String _tmpIconColor;
        if (_cursor.isNull(_cursorIndexOfIconColor)) {
          _tmpIconColor = null;
        } else {
          _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
        }
        _item.setIconColor(_tmpIconColor);
        final String _tmpPublicFlag;
        if (_cursor.isNull(_cursorIndexOfPublicFlag)) {
          _tmpPublicFlag = null;
        } else {
          _tmpPublicFlag = _cursor.getString(_cursorIndexOfPublicFlag);
        }
        _item.setPublicFlag(_tmpPublicFlag);
        _item.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final String _tmpProfileImageURL;
        if (_cursor.isNull(_cursorIndexOfProfileImageURL)) {
          _tmpProfileImageURL = null;
        } else {
          _tmpProfileImageURL = _cursor.getString(_cursorIndexOfProfileImageURL);
        }
        _item.setProfileImageURL(_tmpProfileImageURL);
        final boolean _tmpUploadDone;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadDone);
        _tmpUploadDone = _tmp != 0;
        _item.setUploadDone(_tmpUploadDone);
        final String _tmpUserLang;
        if (_cursor.isNull(_cursorIndexOfUserLang)) {
          _tmpUserLang = null;
        } else {
          _tmpUserLang = _cursor.getString(_cursorIndexOfUserLang);
        }
        _item.setUserLang(_tmpUserLang);
        final String _tmpTimeZoneLong;
        if (_cursor.isNull(_cursorIndexOfTimeZoneLong)) {
          _tmpTimeZoneLong = null;
        } else {
          _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
        }
        _item.setTimeZoneLong(_tmpTimeZoneLong);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final boolean _tmpIsImageSet;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageSet);
        _tmpIsImageSet = _tmp_2 != 0;
        _item.setImageSet(_tmpIsImageSet);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the row for one chatId, or null when none exists. Only the first cursor row is used,
   * and the SQL has no ORDER BY, so if several rows ever shared a chatId, the query does not
   * decide which one is returned.
   */
  @Override
  public QChatHistoryMessage getQChatHistoryMessage(final String chatId) {
    // The comparison is exact equality on chatId, the same key that the update adapter and the
    // delete statement match on.
    final String _sql = "SELECT * FROM qChatHistoryMessage WHERE chatId = ?";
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
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
      final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
      final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
      final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
      final QChatHistoryMessage _result;
      // moveToFirst returns false on an empty result, and that is the only path to a null return.
      if(_cursor.moveToFirst()) {
        _result = new QChatHistoryMessage();
        // This reader calls getString directly, without the isNull branches used by the list
        // readers, so the value returned for a NULL column comes from the cursor's own getString.
        _result.setChatId(_cursor.getString(_cursorIndexOfChatId));
        _result.setMsgId(_cursor.getString(_cursorIndexOfMsgId));
        _result.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
        _result.setSenderId(_cursor.getString(_cursorIndexOfSenderId));
        _result.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
        // domainId is read with getLong and actionType with getInt; both always hold values
        // because every adapter binds them unconditionally.
        _result.setDomainId(_cursor.getLong(_cursorIndexOfDomainId));
        _result.setMsgTime(_cursor.getString(_cursorIndexOfMsgTime));
        _result.setMsgType(_cursor.getString(_cursorIndexOfMsgType));
        _result.setIsDelivered(_cursor.getString(_cursorIndexOfIsDelivered));
        _result.setEntityType(_cursor.getString(_cursorIndexOfEntityType));
        _result.setParticipants(_cursor.getString(_cursorIndexOfParticipants));
        _result.setMsgDateDisp(_cursor.getString(_cursorIndexOfMsgDateDisp));
        _result.setMsgTimeDisp(_cursor.getString(_cursorIndexOfMsgTimeDisp));
        _result.setChatTitle(_cursor.getString(_cursorIndexOfChatTitle));
        _result.setActionType(_cursor.getInt(_cursorIndexOfActionType));
        _result.setActionInfo(_cursor.getString(_cursorIndexOfActionInfo));
        _result.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
        _result.setTopicId(_cursor.getString(_cursorIndexOfTopicId));
        _result.setSenderColor(_cursor.getString(_cursorIndexOfSenderColor));
        _result.setReferenceId(_cursor.getString(_cursorIndexOfReferenceId));
        _result.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        _result.setIsRead(_cursor.getString(_cursorIndexOfIsRead));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
        _result.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
        _result.setUnreadMsgCount(_cursor.getString(_cursorIndexOfUnreadMsgCount));
        _result.setMsgLongTime(_cursor.getString(_cursorIndexOfMsgLongTime));
        _result.setIconColor(_cursor.getString(_cursorIndexOfIconColor));
        _result.setPublicFlag(_cursor.getString(_cursorIndexOfPublicFlag));
        _result.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
        _result.setInitials(_cursor.getString(_cursorIndexOfInitials));
        _result.setProfileImageURL(_cursor.getString(_cursorIndexOfProfileImageURL));
        // The booleans are decoded inline: any non-zero integer becomes true, as in the list
        // readers.
        _result.setUploadDone(_cursor.getInt(_cursorIndexOfUploadDone) != 0);
        _result.setUserLang(_cursor.getString(_cursorIndexOfUserLang));
        _result.setTimeZoneLong(_cursor.getString(_cursorIndexOfTimeZoneLong));
        _result.setSelected(_cursor.getInt(_cursorIndexOfIsSelected) != 0);
        _result.setImageSet(_cursor.getInt(_cursorIndexOfIsImageSet) != 0);
      } else {
        // An empty result gives null, so callers must check for null before using the returned
        // message.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the pooled query are released even when a decoder throws while the single
      // row is being filled.
      _statement.release();
    }
  }

  /**
   * Finds a conversation of the given entityType whose participants text contains participant as a
   * substring, and returns the first such row or null. The match is on raw text, so participant
   * "u1" also matches a participants value that contains "u12". If several rows match, the one
   * returned is whichever SQLite yields first, since there is no ORDER BY.
   */
  @Override
  public QChatHistoryMessage getQChatHistoryMessage(final String entityType,
      final String participant) {
    // An empty participant turns the pattern into '%%', which matches any non-NULL participants
    // value, so the result then depends only on entityType.
    final String _sql = "SELECT * FROM qChatHistoryMessage WHERE entityType = ? AND participants LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (entityType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityType);
    }
    _argIndex = 2;
    if (participant == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, participant);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "linkInfo");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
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
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfProfileImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImageURL");
      final int _cursorIndexOfUploadDone = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadDone");
      final int _cursorIndexOfUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
      final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsImageSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageSet");
      final QChatHistoryMessage _result;
      // Only the first matching row is read; any further rows for the same entityType and
      // participant are not looked at.
      if(_cursor.moveToFirst()) {
        _result = new QChatHistoryMessage();
        _result.setChatId(_cursor.getString(_cursorIndexOfChatId));
        _result.setMsgId(_cursor.getString(_cursorIndexOfMsgId));
        _result.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.setLinkInfo(QChatLinkInfoConverter.decode(_cursor.getString(_cursorIndexOfLinkInfo)));
        _result.setSenderId(_cursor.getString(_cursorIndexOfSenderId));
        _result.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
        _result.setDomainId(_cursor.getLong(_cursorIndexOfDomainId));
        _result.setMsgTime(_cursor.getString(_cursorIndexOfMsgTime));
        _result.setMsgType(_cursor.getString(_cursorIndexOfMsgType));
        _result.setIsDelivered(_cursor.getString(_cursorIndexOfIsDelivered));
        _result.setEntityType(_cursor.getString(_cursorIndexOfEntityType));
        // participants is restored as the same raw text that was matched with LIKE, so a caller
        // can check the match again itself if it needs an exact member test.
        _result.setParticipants(_cursor.getString(_cursorIndexOfParticipants));
        _result.setMsgDateDisp(_cursor.getString(_cursorIndexOfMsgDateDisp));
        _result.setMsgTimeDisp(_cursor.getString(_cursorIndexOfMsgTimeDisp));
        _result.setChatTitle(_cursor.getString(_cursorIndexOfChatTitle));
        _result.setActionType(_cursor.getInt(_cursorIndexOfActionType));
        _result.setActionInfo(_cursor.getString(_cursorIndexOfActionInfo));
        _result.setReactionInfo(ReactionInfoConverter.decode(_cursor.getString(_cursorIndexOfReactionInfo)));
        _result.setTopicId(_cursor.getString(_cursorIndexOfTopicId));
        _result.setSenderColor(_cursor.getString(_cursorIndexOfSenderColor));
        _result.setReferenceId(_cursor.getString(_cursorIndexOfReferenceId));
        _result.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        _result.setIsRead(_cursor.getString(_cursorIndexOfIsRead));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setAttachments(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfAttachments)));
        _result.setThumbnail(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfThumbnail)));
        _result.setUnreadMsgCount(_cursor.getString(_cursorIndexOfUnreadMsgCount));
        _result.setMsgLongTime(_cursor.getString(_cursorIndexOfMsgLongTime));
        _result.setIconColor(_cursor.getString(_cursorIndexOfIconColor));
        _result.setPublicFlag(_cursor.getString(_cursorIndexOfPublicFlag));
        _result.setGroupImage(AttachmentConverter.decode(_cursor.getString(_cursorIndexOfGroupImage)));
        _result.setInitials(_cursor.getString(_cursorIndexOfInitials));
        _result.setProfileImageURL(_cursor.getString(_cursorIndexOfProfileImageURL));
        _result.setUploadDone(_cursor.getInt(_cursorIndexOfUploadDone) != 0);
        _result.setUserLang(_cursor.getString(_cursorIndexOfUserLang));
        _result.setTimeZoneLong(_cursor.getString(_cursorIndexOfTimeZoneLong));
        _result.setSelected(_cursor.getInt(_cursorIndexOfIsSelected) != 0);
        _result.setImageSet(_cursor.getInt(_cursorIndexOfIsImageSet) != 0);
      } else {
        // No row with this entityType and participant substring gives null, just as in the chatId
        // lookup.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows whose isRead text equals the argument exactly. For example, with isRead values
   * 'n', 'n' and 'y', a call with "n" returns 2. A null argument matches no row and returns 0.
   */
  @Override
  public int getUnreadCount(final String isRead) {
    // COUNT(*) always yields exactly one row, even on an empty table, where it holds 0.
    final String _sql = "SELECT COUNT(*) FROM qChatHistoryMessage WHERE qChatHistoryMessage.isRead = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isRead == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isRead);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Because the aggregate always yields one row, moveToFirst succeeds whenever the query runs;
      // the zero branch below is reached only if the cursor is empty.
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column, the COUNT(*) value.
        _result = _cursor.getInt(0);
      } else {
        // If no row is produced, the fallback returns 0, which is the same answer an empty table
        // gives.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the iconColor stored for an exact chatTitle and returns null either when no row has
   * that title or when the matched row's iconColor is NULL. With the default binary collation, =
   * is case-sensitive. If several rows share the title, the first one SQLite returns is used.
   */
  @Override
  public String iconTint(final String chatTitle) {
    // Only iconColor is selected, so the cursor has one column and the value is read at index 0
    // rather than by name.
    final String _sql = "SELECT iconColor FROM qChatHistoryMessage WHERE chatTitle=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatTitle);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // An empty result skips straight to the null branch below; no column is read.
      if(_cursor.moveToFirst()) {
        // The isNull check keeps a stored NULL separate from real text, so callers get null rather
        // than some default string.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // A missing title gives null, the same result as a NULL iconColor, so callers cannot tell
        // the two cases apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the isImageSet flag for one chatId and returns true when the stored integer is non-zero.
   * A missing row and a stored 0 both give false, so callers cannot tell them apart. The
   * lower-case table name in the SQL refers to the same table, because SQLite table names are
   * case-insensitive.
   */
  @Override
  public boolean imageStatus(final String chat_id) {
    // Only the isImageSet column is selected, so the flag is read from column 0. updateImageStatus
    // writes this same column.
    final String _sql = "SELECT isImageSet FROM qchathistorymessage WHERE chatId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // Only the first row is read; if several rows shared a chatId, the flag comes from whichever
      // one the cursor returns first.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // The same non-zero test as the list readers: a stored 1 gives true.
        _result = _tmp != 0;
      } else {
        // With no row for this chatId, the method returns false.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
