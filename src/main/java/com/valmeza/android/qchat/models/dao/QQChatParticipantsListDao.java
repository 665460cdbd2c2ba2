/*
 * Room access to the qChatParticipants table, addressed by userId: single lookups and full lists
 * read directly, an observable LiveData copy of the same list, and bulk writes that either replace
 * or keep stored rows on key conflicts.
 */
package com.valmeza.android.qchat.models.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valmeza.android.qchat.models.responses.QChatParticipants;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface QQChatParticipantsListDao {

    /**
     * Returns null when no participant has this userId.
     */
    @Query("SELECT * from qChatParticipants WHERE userId=:arg0")
    QChatParticipants getQChatParticipant(String arg0);

    @Query("SELECT * FROM qChatParticipants")
    List<QChatParticipants> getAllQChatParticipantsList();

    @Query("SELECT * FROM qChatParticipants")
    LiveData<List<QChatParticipants>> getLiveQChatParticipantsList();

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(QChatParticipants qChatParticipants);

    /**
     * Rows are matched by primary key; participants not yet stored are not added.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(ArrayList<QChatParticipants> qChatParticipants);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QChatParticipants qChatParticipants);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<QChatParticipants> qChatParticipants);

    /**
     * Conflicting rows are skipped, keeping what is stored, whereas insertAll overwrites them.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllWithIgnore(ArrayList<QChatParticipants> qChatParticipants);

    @Query("DELETE FROM qChatParticipants WHERE userId=:arg0")
    void delete(String arg0);

    @Query("DELETE FROM qChatParticipants")
    void deleteAll();

}
