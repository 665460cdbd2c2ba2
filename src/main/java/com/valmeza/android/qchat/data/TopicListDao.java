/*
 * Room data-access interface over the qChatTopic table of TopicList rows. It offers single and
 * batch writes under REPLACE or IGNORE conflict rules, full and LiveData reads, and a title
 * search. It also sums positive request counts and sets a row's status by chatId.
 */
package com.valmeza.android.qchat.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valmeza.android.qchat.models.responses.TopicList;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface TopicListDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TopicList object);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(TopicList object);

    @Query("SELECT * FROM qChatTopic")
    List<TopicList> getAllTopics();


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<TopicList> object);

    /**
     * Conflicting rows are skipped and the stored rows kept, unlike insertAll, which overwrites
     * them.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllWithIgnore(ArrayList<TopicList> object);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(ArrayList<TopicList> object);


    @Query("DELETE FROM qChatTopic")
    void deleteAll();

    /**
     * The concatenation wraps searchText in wildcards, so "ab" matches any title containing ab.
     * SQLite LIKE ignores case for ASCII letters, and a % or _ typed by the user also acts as a
     * wildcard.
     */
    @Query("SELECT * FROM qChatTopic WHERE chatTitle LIKE  '%' || :searchText || '%'")
    List<TopicList> searchResult(String searchText);

    @Query("DELETE FROM qChatTopic WHERE chatId=:chatId")
    void delete(String chatId);

    @Query("SELECT * FROM qChatTopic")
    LiveData<List<TopicList>> getTopics();

    /**
     * Rows with zero or negative requestCount are excluded, so only positive counts add to the
     * total.
     */
    @Query("SELECT SUM(qChatTopic.requestCount) FROM qChatTopic WHERE qChatTopic.requestCount > 0")
    int getUnreadCount();

    /**
     * Changes only the status column of rows with that chatId; other columns are left as stored.
     */
    @Query("UPDATE qChatTopic SET status = 'R' WHERE chatId=:chatId")
    void updateStatus(String chatId);

}
