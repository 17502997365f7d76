/*
 * Each public query hands a Callable to run, which calls it on a worker thread through
 * ThreadHelper. run then posts the result, or the exception the query threw, to the UI thread. The
 * Room database behind the dao is built lazily on the first call and shared through
 * ShortPlayDatabase.instance.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.db.DataCallback;
import com.hihonor.shortplay.db.database.ShortPlayDatabase;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The short plays' local watch history (the Room database short_play_history), read off the main
 * thread with the answer handed back on it.
 */
public final class LocalHistoryDao {
    private LocalHistoryDao() {
    }

    public static ShortPlayHistoryDao dao() {
        ShortPlayDatabase database = ShortPlayDatabase.instance;
        if (database == null) {
            // Double-checked under the class lock: the second read inside the lock stops two
            // threads that both saw null from each building a database.
            synchronized (LocalHistoryDao.class) {
                database = ShortPlayDatabase.instance;
                if (database == null) {
                    Context context = ContextHolder.getContext();
                    database = Room.databaseBuilder(context, ShortPlayDatabase.class, "short_play.db").build();
                    ShortPlayDatabase.instance = database;
                }
            }
        }
        return database.getShortPlayHistoryDao();
    }

    public static void queryByShortPlayId(long shortPlayId, DataCallback<HistoryRecord> callback) {
        // dao() runs inside the lambda, so the database is opened on the worker thread, and a
        // failure while building it reaches onError.
        run(() -> dao().queryByShortPlayId(shortPlayId), callback);
    }

    public static void queryByPage(int pageSize, int offset, DataCallback<List<HistoryRecord>> callback) {
        run(() -> dao().queryByPage(pageSize, offset), callback);
    }

    public static void queryHistoryLimit(int limit, DataCallback<List<HistoryRecord>> callback) {
        run(() -> dao().queryLimit(limit), callback);
    }

    public static void queryTotalCount(DataCallback<Integer> callback) {
        run(() -> dao().queryTotalCount(), callback);
    }

    public static void deleteAll(DataCallback<Integer> callback) {
        run(() -> dao().deleteAll(), callback);
    }

    private static <T> void run(Callable<T> query, DataCallback<T> callback) {
        ThreadHelper.executeOnWork(() -> {
            try {
                T result = query.call();
                // Only the query is inside the try; the callback runs later on the UI thread,
                // outside it.
                ThreadHelper.postOnUi(() -> callback.onSuccess(result));
            } catch (Exception e) {
                ThreadHelper.postOnUi(() -> callback.onError(e));
            }
        });
    }
}
