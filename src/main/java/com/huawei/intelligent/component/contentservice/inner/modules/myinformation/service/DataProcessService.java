/*
 * A started, unbound service that either clears stored data or runs the history and favorite sync
 * tasks, chosen by the ProcessAction extra of each start intent. Delete and clear actions are
 * tried first; anything else falls back to a sync that needs a network and a logged-in user. Each
 * task reports back through onCallback with its list type, which stops and drops that task. When
 * both task fields are null, the service broadcasts ACTION_DATA_MERGE_DONE and stops; its
 * synchronized methods share one lock over those two fields.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.huawei.intelligent.component.contentservice.AppCheckHelper;
import com.huawei.intelligent.component.contentservice.DataProcessTask;
import com.huawei.intelligent.component.contentservice.ExposureManager;
import com.huawei.intelligent.component.contentservice.HistoryDataTask;
import com.huawei.intelligent.component.contentservice.MyFavoriteDataTask;
import com.huawei.intelligent.component.contentservice.NewsStore;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.bean.PcQueryInfo;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

public class DataProcessService extends Service implements DataProcessTask.Callback {
    public static final String TAG = "DataProcessService";

    public static final String ACTION_KEY = "dps.action.key";

    public static final String ACTION_DATA_MERGE_DONE = "dps.action.data_merge_done";

    public static final int BASE_VALUE = 0x1000;

    /**
     * Returns true only for the four delete and clear actions; a missing extra, LOGIN or LOGOUT
     * returns false, so processIntent goes on to try a sync.
     */
    private boolean processAction(Intent intent) {
        ProcessAction action =
                IntentUtils.safeGetSerializableExtra(intent, ACTION_KEY, ProcessAction.class);
        if (action == null) {
            return false;
        }
        LogUtil.i(TAG, "action = " + action);

        // CLEAR and DELETE_ALL both touch the two stores, through clear and deleteAll
        // respectively. DELETE_ALL_MY_FAVORITE uses NewsStore alone, and DELETE_ALL_HISTORY uses
        // ExposureManager alone.
        if (action == ProcessAction.CLEAR) {
            NewsStore.getInstance().clear(this);
            ExposureManager.getInstance().clear(this);
            return true;
        } else if (action == ProcessAction.DELETE_ALL) {
            NewsStore.getInstance().deleteAll(this);
            ExposureManager.getInstance().deleteAll(this);
            return true;
        } else if (action == ProcessAction.DELETE_ALL_MY_FAVORITE) {
            NewsStore.getInstance().deleteAll(this);
            return true;
        } else {
            if (action != ProcessAction.DELETE_ALL_HISTORY) {
                return false;
            }
            ExposureManager.getInstance().deleteAll(this);
            return true;
        }
    }

    /**
     * Ignores the intent, and returns false without starting anything when the network is down or
     * nobody is logged in.
     */
    private boolean processDataSync(Intent intent) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            LogUtil.i(TAG, "network is't available");
            return false;
        }

        if (!AppCheckHelper.isLoggedIn(HiBoardAppUtils.getInstance().getAppContext())) {
            LogUtil.i(TAG, "not logged in");
            return false;
        }
        startDataProcess();
        return true;
    }

    public DataProcessTask mMyFavorite;

    public DataProcessTask mHistory;

    /**
     * Every path that starts no work ends in stopSelfIfIdle, so a delete-only start does not leave
     * the service running, while a sync already in progress keeps it up.
     */
    private void processIntent(Intent intent) {
        if (intent == null) {
            LogUtil.i(TAG, "intent is null");
            stopSelfIfIdle();
            return;
        }

        // 判断操作项
        if (processAction(intent)) {
            stopSelfIfIdle();
            return;
        }
        // 判断是数据同步操作
        if (!processDataSync(intent)) {
            stopSelfIfIdle();
        }
    }

    /**
     * Stops only when neither task object exists; a remaining task keeps the service alive until
     * onCallback clears it.
     */
    private synchronized void stopSelfIfIdle() {
        if (mMyFavorite == null && mHistory == null) {
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        processIntent(intent);
        // If the process is killed before the work finishes, the system restarts the service and
        // delivers the last intent again.
        return START_REDELIVER_INTENT;
    }

    private void sendBroadcastWhenDataMergeDone() {
        SafeIntent safeintent = new SafeIntent(new Intent(ACTION_DATA_MERGE_DONE));
        safeintent.setPackage(HiBoardConstants.HIBOARD_PAKAGENAME);
        sendBroadcast(safeintent, PlatformPermissionUtil.getInnerBroadcastPermission());

    }

    /**
     * Creates each task once and reuses it while it exists; a task that is already running is left
     * alone, so repeated sync requests start no second run.
     */
    private synchronized void startDataProcess() {
        if (mHistory == null) {
            mHistory = new HistoryDataTask(this);
            mHistory.setCallback(this);
        }

        if (mMyFavorite == null) {
            mMyFavorite = new MyFavoriteDataTask(this);
            mMyFavorite.setCallback(this);
        }

        startMyFavoriteDataProcess();
        startHistoryDataProcess();
    }

    private void startHistoryDataProcess() {
        if (mHistory.isRunning()) {
            LogUtil.i(TAG, "startHistoryDataProcess -> is running");
            return;
        }
        mHistory.start();
    }

    private void startMyFavoriteDataProcess() {
        if (mMyFavorite.isRunning()) {
            LogUtil.i(TAG, "startMyFavoriteDataProcess -> is running");
            return;
        }
        mMyFavorite.start();
    }

    @Override
    public synchronized void onCallback(String listType) {
        LogUtil.i(TAG, "onCallback -> listType = " + listType);
        // Example: Favorite arrives while mHistory is still set, so only mMyFavorite is cleared
        // and no broadcast is sent. The later History callback then clears mHistory, and the
        // service broadcasts and stops.
        if (PcQueryInfo.isMyFavorite(listType)) {
            if (mMyFavorite != null) {
                mMyFavorite.stop();
                mMyFavorite = null;
            }
        }
        if (PcQueryInfo.isHistory(listType)) {
            if (mHistory != null) {
                mHistory.stop();
                mHistory = null;
            }
        }
        if (mMyFavorite == null && mHistory == null) {
            LogUtil.i(TAG, "all request done, stop service");
            sendBroadcastWhenDataMergeDone();
            stopSelf();
        }
    }

    public enum ProcessAction {
        DELETE_ALL(0 + BASE_VALUE), DELETE_ALL_HISTORY(1 + BASE_VALUE),
        DELETE_ALL_MY_FAVORITE(2 + BASE_VALUE), CLEAR(3 + BASE_VALUE),
        LOGIN(4 + BASE_VALUE), LOGOUT(5 + BASE_VALUE);

        ProcessAction(int value) {}
    }
}
