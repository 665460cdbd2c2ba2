/*
 * Declares Room access to the qchatTags table: inserts that either replace or ignore conflicting
 * rows, updates, deletes by tagId or of every row, and reads as a list, as LiveData, or by a
 * tagName substring.
 */
package com.valmeza.android.qchat.models.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valmeza.android.qchat.models.responses.AllTags;

import java.util.List;

@Dao
public interface TagDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AllTags> allTags);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AllTags allTags);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(AllTags allTags);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(List<AllTags> allTags);

    @Query("DELETE FROM qchatTags WHERE tagId=:arg0")
    void delete(String arg0);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllWithIgnore(List<AllTags> allTags);

    @Query("SELECT * FROM qchatTags")
    List<AllTags> getAllTags();

    /**
     * The first argument is the new tagName and the second is the tagId of the row to change.
     */
    @Query("UPDATE qchatTags SET tagName=:arg0 WHERE tagId=:arg1")
    void updateSpecificTag(String arg0, String arg1);

    @Query("SELECT * FROM qchatTags")
    LiveData<List<AllTags>> qchatTags();

    @Query("DELETE FROM qchatTags")
    void deleteAll();

    /**
     * The argument is wrapped in % wildcards, so "work" also matches "homework". A % or _ inside
     * the argument also acts as a wildcard.
     */
    @Query("SELECT * FROM qchatTags Where tagName Like '%' || :arg0 || '%'")
    List<AllTags> getSpecifiedTag(String arg0);
}
