/*
 * Room access to qChatHistoryMessage, whose rows are addressed by chatId. Lists come back newest
 * first by msgLongTime, either as LiveData that re-emits on table changes or as plain lists for
 * one-off reads and title searches filtered by entityType and publicFlag. Small UPDATE queries
 * change single fields such as read state, unread count, initials and image status without
 * rewriting the whole row.
 */
package com.valmeza.android.qchat.models.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;
import androidx.room.Update;

import com.valmeza.android.qchat.converters.ReactionInfoConverter;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;

import java.util.List;

@Dao
@TypeConverters(ReactionInfoConverter.class)
public interface QChatHistoryDao {


    @Query("SELECT * FROM qChatHistoryMessage ORDER BY qChatHistoryMessage.msgLongTime DESC")
    LiveData<List<QChatHistoryMessage>> getAllLiveQChatHistoryList();

    @Query("SELECT * FROM qChatHistoryMessage ORDER BY qChatHistoryMessage.msgLongTime DESC")
    List<QChatHistoryMessage> getAllQChatHistoryList();

    @Query("SELECT * FROM qChatHistoryMessage WHERE entityType = :arg0 ORDER BY qChatHistoryMessage.msgLongTime DESC")
    LiveData<List<QChatHistoryMessage>> getAllQChatHistoryListByType(@NonNull String arg0);

    /**
     * Same filter as getAllQChatHistoryListByTab, but observed: the list is emitted again after
     * any write to the table.
     */
    @Query("SELECT * FROM qChatHistoryMessage WHERE qChatHistoryMessage.entityType = :arg0 AND qChatHistoryMessage.publicFlag = :arg1 ORDER BY qChatHistoryMessage.msgLongTime DESC")
    LiveData<List<QChatHistoryMessage>> getNonIndividualQChats(@NonNull String arg0, @NonNull String arg1);

    @Query("SELECT * FROM qChatHistoryMessage WHERE qChatHistoryMessage.entityType = :arg0 AND qChatHistoryMessage.publicFlag = :arg1 ORDER BY qChatHistoryMessage.msgLongTime DESC")
    List<QChatHistoryMessage> getAllQChatHistoryListByTab(@NonNull String arg0, @NonNull String arg1);

    /**
     * Matches participants as a substring, so a value contained in a longer one also matches; with
     * several matches Room returns the first row the query yields, and null with none.
     */
    @Query("SELECT * FROM qChatHistoryMessage WHERE entityType = :arg0 AND participants LIKE '%' || :arg1 || '%'")
    QChatHistoryMessage getQChatHistoryMessage(@NonNull String arg0, @NonNull String arg1);

    @Query("SELECT * FROM qChatHistoryMessage WHERE chatId = :arg0")
    QChatHistoryMessage getQChatHistoryMessage(@NonNull String arg0);

    @Query("SELECT * FROM qChatHistoryMessage WHERE entityType = :arg0  AND qChatHistoryMessage.chatTitle LIKE '%' || :title || '%' ORDER BY qChatHistoryMessage.msgLongTime DESC")
    List<QChatHistoryMessage> getQChatHistoryListByType(@NonNull String arg0,
                                                        @NonNull String title);

    @Query("SELECT * FROM qChatHistoryMessage WHERE qChatHistoryMessage.entityType = :arg0 AND qChatHistoryMessage.chatTitle LIKE '%' || :title || '%' AND qChatHistoryMessage.publicFlag = :arg1 ORDER BY qChatHistoryMessage.msgLongTime DESC")
    List<QChatHistoryMessage> getQChatHistoryListByType(@NonNull String arg0,
                                                        @NonNull String title,
                                                        @NonNull String arg1);

    /**
     * Searches every entity type; count caps how many of the newest matching rows come back.
     */
    @Query("SELECT * FROM qChatHistoryMessage WHERE qChatHistoryMessage.chatTitle LIKE '%' || :title || '%' ORDER BY qChatHistoryMessage.msgLongTime DESC LIMIT :count")
    List<QChatHistoryMessage> getQChatHistoryList(@NonNull String title,
                                                  @NonNull String count);

    /**
     * Unlike the other title searches this one has no ORDER BY, so rows arrive in whatever order
     * SQLite returns them.
     */
    @Query("SELECT * FROM qChatHistoryMessage WHERE chatTitle LIKE '%' || :arg0 || '%'")
    LiveData<List<QChatHistoryMessage>> getAllQChatHistoryListByChatTitle(@NonNull String arg0);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(QChatHistoryMessage qChatHistoryMessage);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(List<QChatHistoryMessage> qChatHistoryMessages);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QChatHistoryMessage qChatHistoryMessage);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<QChatHistoryMessage> listMessages);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllWithIgnore(List<QChatHistoryMessage> listMessages);

    /**
     * Removes only the row for that chat in this table; message rows in qChatMessage are
     * untouched, and deleteAllMessages runs the same statement.
     */
    @Query("DELETE FROM qChatHistoryMessage WHERE qChatHistoryMessage.chatId = :arg0")
    void delete(@NonNull String arg0);

    @Query("DELETE FROM qChatHistoryMessage")
    void deleteAll();

    @Query("DELETE FROM qChatHistoryMessage WHERE qChatHistoryMessage.chatId = :arg0")
    void deleteAllMessages(@NonNull String arg0);

    /**
     * If several rows share the title, the value comes from the first row returned; null when none
     * match.
     */
    @Query("SELECT iconColor FROM qChatHistoryMessage WHERE chatTitle=:chatTitle")
    String iconTint(String chatTitle);

    /**
     * Counts chats, not messages: each history row whose isRead equals the given flag, across all
     * entity types.
     */
    @Query("SELECT COUNT(*) FROM qChatHistoryMessage WHERE qChatHistoryMessage.isRead = :arg0")
    int getUnreadCount(@NonNull String arg0);

    /**
     * Sets the read flag and the stored count in one statement, so a caller cannot update one
     * without the other.
     */
    @Query("UPDATE qChatHistoryMessage SET isRead = :isRead, unreadMsgCount = :unreadMsgCount WHERE chatId=:chatId")
    void updateUnreadCount(@NonNull String isRead,@NonNull String unreadMsgCount,@NonNull String chatId);

    @Query("UPDATE qChatHistoryMessage SET initials = :arg0 WHERE chatId=:chatId")
    void updateInitials(@NonNull String arg0,@NonNull String chatId);

    @Query("UPDATE qChatHistoryMessage SET isImageSet = :arg0 WHERE chatId=:chatId")
    void updateImageStatus(boolean arg0,@NonNull String chatId);

    @Query("SELECT isImageSet FROM qchathistorymessage WHERE chatId=:chatId")
    boolean imageStatus(String chatId);


}
