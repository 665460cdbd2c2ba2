package com.valmeza.android.utils.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.utils.filemanager.download.DownloadModel;

@Dao
public interface DownloadModelDao {

    /**
     * A record for the same URL is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadModel model);

    /**
     * Null when the URL was never recorded.
     */
    @Query("SELECT * FROM downloadModel WHERE url = :url")
    DownloadModel getModel(String url);

    @Delete
    void delete(DownloadModel model);
}
