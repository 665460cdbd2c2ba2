/*
 * Room database holding six entity tables for the chat feature, reached through one lazily built,
 * process-wide instance from getInstance. The database file is opened through SafeRoom's
 * SafeHelperFactory with a passphrase read from a string resource. Room's generated subclass
 * implements each abstract DAO getter. deleteData clears all six tables on a thread-pool worker
 * and returns at once, with no callback for completion.
 */
package com.valmeza.android.qchat.data;

import com.commonsware.cwac.saferoom.SafeHelperFactory;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.models.dao.QChatDao;
import com.valmeza.android.qchat.models.dao.QChatHistoryDao;
import com.valmeza.android.qchat.models.dao.QQChatParticipantsListDao;
import com.valmeza.android.qchat.models.dao.TagDao;
import com.valmeza.android.qchat.models.responses.AllTags;
import com.valmeza.android.qchat.models.responses.IncomingChannelResponse;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.QChatParticipants;
import com.valmeza.android.qchat.models.responses.TopicList;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

/**
 * When the stored schema version differs from 20 and no migration is given,
 * fallbackToDestructiveMigration drops and recreates the tables, so cached chat data is lost.
 * exportSchema=false means no schema file is written.
 */
@Database(entities = {QChatMessage.class,QChatHistoryMessage.class,TopicList.class,QChatParticipants.class, AllTags.class,IncomingChannelResponse.class},
        exportSchema = false,
        version = 20)
public abstract class QChatDataFactory extends RoomDatabase {
    // Shared singleton; it is only read and written inside the synchronized getInstance.
    private static QChatDataFactory INSTANCE;

    public abstract QChatDao getQchatDao();
    public abstract QChatHistoryDao getQChatHistoryDao();
    public abstract TopicListDao getTopicsDao();
    public abstract QQChatParticipantsListDao getQChatParticipantsListDao();
    public abstract TagDao getTagDao();
    public abstract IncomingRequestDao getIncomingRequestDao();

    // The method is synchronized so that two threads can't both see null and build two database
    // objects over the same file.
    public static synchronized QChatDataFactory getInstance() {
        if (INSTANCE == null) {
            // The file name is the hex form of a constant string. allowMainThreadQueries lets the
            // blocking DAO methods run on the UI thread without Room throwing.
            INSTANCE =
                    Room.databaseBuilder(QChatContext.getAppContext(), QChatDataFactory.class,Hex.toHex("QCHAT_DB"))
                            .openHelperFactory(new SafeHelperFactory(QChatContext.getAppContext().getString(R.string.mwconfig_db_cipher).toCharArray()))
                            .allowMainThreadQueries().fallbackToDestructiveMigration()
                            .build();
        }
        return INSTANCE;
    }

    // This is fire-and-forget: data may still be present right after the call returns.
    public void deleteData() {
        new AsyncJob<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Each deleteAll is its own statement rather than one transaction, so an exception
                // part way leaves the earlier tables emptied and the later ones intact.
                getQchatDao().deleteAll();
                getTopicsDao().deleteAll();
                getQChatHistoryDao().deleteAll();
                getTagDao().deleteAll();
                getIncomingRequestDao().deleteAll();
                getQChatParticipantsListDao().deleteAll();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
