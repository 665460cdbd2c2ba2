/*
 * Room data-access interface over the incomingRequests table, where each row is an
 * IncomingChannelResponse and single rows are looked up or deleted by chatId. Writes come as
 * single or batch inserts and updates. Reads come either as one-shot lists and rows or as LiveData
 * that Room re-emits when the table changes. deleteAll is the call QChatDataFactory.deleteData
 * uses to wipe the table.
 */
package com.valmeza.android.qchat.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valmeza.android.qchat.models.responses.IncomingChannelResponse;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface IncomingRequestDao {

    /**
     * REPLACE makes an insert whose primary key already exists overwrite that row instead of
     * failing with a constraint error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(IncomingChannelResponse object);

    @Query("DELETE FROM incomingRequests WHERE chatId=:chatId")
    void deleteRequest(String chatId);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(IncomingChannelResponse object);

    @Query("SELECT * FROM incomingRequests WHERE chatId=:chatId")
    IncomingChannelResponse getRequestByChatId(String chatId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<IncomingChannelResponse> object);

    /**
     * IGNORE skips each conflicting row and keeps the stored one, so existing data wins over the
     * incoming batch.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllWithIgnore(ArrayList<IncomingChannelResponse> object);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(ArrayList<IncomingChannelResponse> object);

    @Query("SELECT * FROM incomingRequests")
    List<IncomingChannelResponse> getAll();

    /**
     * Only positive counts are summed, so zero or negative requestCount values never lower the
     * total; counts 3, 0 and 2 give 5.
     */
    @Query("SELECT SUM(incomingRequests.requestCount) FROM incomingRequests WHERE incomingRequests.requestCount > 0")
    int getUnreadCount();

    @Query("SELECT * FROM incomingRequests")
    LiveData<List<IncomingChannelResponse>> getIncomingChannel();

    /**
     * Overload of the list query above that observes a single chatId row.
     */
    @Query("SELECT * FROM incomingRequests WHERE chatId=:chatId ")
    LiveData<IncomingChannelResponse> getIncomingChannel(String chatId);

    @Query("SELECT requestCount FROM incomingRequests WHERE chatId=:chatId")
    int getChannelUnreadCount(String chatId);

    @Query("DELETE FROM incomingRequests")
    void deleteAll();
}
