/*
 * Room access to the qChatMessage table. A chat's messages are observed as LiveData ordered by
 * msgId, single rows and title searches are read directly, and narrow UPDATE queries change one
 * field of one message found by msgId, or of every message in a chat. Converters declared on the
 * interface let ReactionInfo and UrlResponse be bound and returned as column values.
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
import com.valmeza.android.qchat.converters.URLConverter;
import com.valmeza.android.qchat.models.pojos.UrlResponse;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.ReactionInfo;

import java.util.List;

@Dao
@TypeConverters({ReactionInfoConverter.class, URLConverter.class})
public interface QChatDao {

    // Room re-runs this query and emits a new list whenever qChatMessage changes, so observers see
    // inserts and id rewrites without polling.
    @Query("SELECT * FROM qChatMessage WHERE qChatMessage.chatId = :arg0 ORDER BY qChatMessage.msgId ASC")
    LiveData<List<QChatMessage>> getAllQChats(@NonNull String arg0);

    @Query("SELECT * FROM qChatMessage WHERE qChatMessage.chatId = :arg0 AND qChatMessage.topicId = :arg1 ORDER BY qChatMessage.msgId ASC")
    LiveData<List<QChatMessage>> getAllQChatsForTopic(@NonNull String arg0, @NonNull String arg1);

    // Returns null when no row has that msgId.
    @Query("SELECT * FROM qChatMessage WHERE qChatMessage.msgId = :arg0")
    QChatMessage getQChatMessage(@NonNull String arg0);

    // Substring match: an empty argument matches every row with a non-null title, and % or _ in
    // the argument act as wildcards.
    @Query("SELECT * FROM qChatMessage WHERE chatTitle LIKE '%' || :arg0 || '%'")
    List<QChatMessage> getAllQChatsByTitles(@NonNull String arg0);

    // Matches by primary key; a message not yet stored is neither changed nor added.
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(QChatMessage qChatMessage);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(List<QChatMessage> qChatMessages);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QChatMessage qChatMessage);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<QChatMessage> listMessages);

    // Rows that collide on a unique key are skipped, so stored copies are kept rather than
    // overwritten as insertAll does.
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllWithIgnore(List<QChatMessage> listMessages);

    @Query("DELETE FROM qChatMessage WHERE qChatMessage.msgId = :arg0")
    void delete(@NonNull String arg0);

    @Query("DELETE FROM qChatMessage")
    void deleteAll();

    @Query("DELETE FROM qChatMessage WHERE qChatMessage.chatId = :arg0")
    void deleteAllMessages(@NonNull String arg0);

    @Query("UPDATE qChatMessage SET reactionInfo = :arg0 WHERE qChatMessage.msgId = :arg1")
    void updateEx(ReactionInfo arg0, @NonNull String arg1);

    @Query("UPDATE qChatMessage SET uploadDone = :arg0 WHERE qChatMessage.msgId = :arg1")
    void updateUploadStatus(@NonNull String arg0, @NonNull String arg1);

    @Query("UPDATE qChatMessage SET isRead = 'Y'  WHERE qChatMessage.chatId = :chatId")
    void markAllMessagesRead(@NonNull String chatId);

    // Reading a message also marks it delivered, so a read row is not left showing as undelivered.
    @Query("UPDATE qChatMessage SET isRead = 'Y', isDelivered = 'Y' WHERE qChatMessage.msgId = :arg0")
    void markMessageRead(@NonNull String arg0);

    @Query("UPDATE qChatMessage SET isDelivered = 'Y' WHERE qChatMessage.msgId = :arg0")
    void markMessageDelivered(@NonNull String arg0);

    // Rewrites the key of the row whose current msgId equals refId in that chat; later calls keyed
    // by refId will no longer find it.
    @Query("UPDATE qChatMessage SET msgId = :msgId WHERE qChatMessage.msgId = :refId AND qChatMessage.chatId = :chatId")
    void updateQChatMsgId(@NonNull String msgId, @NonNull String refId, @NonNull String chatId);

    @Query("UPDATE qChatMessage SET urlData =:arg0 WHERE qChatMessage.msgId = :arg1")
    void updateUrlData(@NonNull UrlResponse arg0, @NonNull String arg1);

    @Query("SELECT urlData FROM qChatMessage WHERE qChatMessage.msgId = :arg0")
    UrlResponse getUrlData(@NonNull String arg0);

    @Query("UPDATE qChatMessage SET tagIds = :arg0 WHERE qChatMessage.msgId = :arg1")
    void updateTag(@NonNull String arg0, @NonNull String arg1);

    @Query("SELECT COUNT(*) FROM qChatMessage WHERE isRead = :isRead AND chatId = :chatId")
    int getCount(String isRead,String chatId);

}
