/*
 * A process-wide store that DownloadManager reads and writes through the Room DAO of
 * DownloadDatabase. init must run before any query. Each call catches every exception, so a call
 * made before init, or one Room rejects (Room refuses main-thread queries by default), gives an
 * empty list or a log line instead of a crash.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.hihonor.hm.filedownload.db.DownloadDatabase;

import java.util.Collections;
import java.util.List;

/**
 * The stored download tasks (table downloadinfo of DownloadDatabase), so that DownloadManager can
 * read them back after a restart. A failed read gives no tasks; a failed write is logged.
 */
public final class DownloadInfoStore {
    private static final DownloadInfoStore INSTANCE = new DownloadInfoStore();
    private static final String TAG = "DownloadInfoStore";

    private volatile DownloadDatabase database;

    public static DownloadInfoStore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized together with the volatile field, so only the first call builds the database
     * and later contexts are ignored; the application context is kept so that no Activity stays
     * alive.
     */
    public synchronized void init(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), DownloadDatabase.class, "file_download.db")
                    .build();
        }
    }

    public List<DownloadInfo2> queryAll() {
        try {
            return database.getDownloadInfoDao().getAll();
        } catch (Exception e) {
            ResourceLogger.error(TAG, "queryAll", e);
            return Collections.emptyList();
        }
    }

    public List<DownloadInfo2> queryByTag(String tag) {
        try {
            return database.getDownloadInfoDao().getByUserId(tag);
        } catch (Exception e) {
            ResourceLogger.error(TAG, "queryByTag", e);
            return Collections.emptyList();
        }
    }

    public void save(DownloadInfo2 info) {
        try {
            database.getDownloadInfoDao().insert(info);
        } catch (Exception e) {
            ResourceLogger.error(TAG, "save", e);
        }
    }

    /**
     * Removes only the row that matches both the tag (stored as userId) and the task id.
     */
    public void delete(String userId, String taskId) {
        try {
            database.getDownloadInfoDao().deleteByUserAndTask(userId, taskId);
        } catch (Exception e) {
            ResourceLogger.error(TAG, "delete", e);
        }
    }
}
