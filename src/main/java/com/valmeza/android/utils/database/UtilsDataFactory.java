package com.valmeza.android.utils.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valmeza.android.utils.filemanager.download.DownloadModel;
import com.valmeza.android.utils.string.Hex;

/**
 * The utility library's own database: the record of downloaded files.
 */
@Database(entities = {DownloadModel.class},
        exportSchema = false,
        version = 1)
public abstract class UtilsDataFactory extends RoomDatabase {
    private static UtilsDataFactory INSTANCE;

    public abstract DownloadModelDao getDownloadModelDao();

    // File openers look records up on the main thread, so main-thread queries are allowed.
    public static synchronized UtilsDataFactory getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), UtilsDataFactory.class, Hex.toHex("UTILS_DB"))
                    .allowMainThreadQueries().fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }
}
