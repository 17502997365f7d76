/*
 * Resolves GRS URLs by service type through one GrsServiceClient per type, held in mClients and
 * filled by DefaultClientMap when an instance is built. The asynchronous updateGrsByType overloads
 * drop null callbacks and fill in defaults, then funnel into the five-argument version. That
 * version checks the network and hands off to asyncUpdateByType, which marks the client STARTED,
 * applies an optional custom service name and calls requestUpdate, moving it off the main thread
 * when needed. The synchronous lookups mark the client STARTED, fetch on the caller's thread, then
 * set it back to IDLE.
 */
package com.huawei.intelligent.component.library.external.grskit;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.library.GrsServiceClient;
import com.huawei.intelligent.component.library.NewsGrsClient;
import com.huawei.intelligent.component.library.NewsServiceGrsClient;
import com.huawei.intelligent.component.library.PrivacyGrsClient;
import com.huawei.intelligent.component.library.ReportGrsClient;
import com.huawei.intelligent.component.library.TaskExecutorManager;
import com.huawei.intelligent.component.library.TmsConsentGrsClient;
import com.huawei.intelligent.component.library.TmsGrsClient;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 *  Grs 客户端入口
 */
@Keep
public class HiBoardGrsClient implements HiBoardGrsApi {
    public static final String TAG = "HiBoardGrsClient";
    public static final String HOME_USER_PROTOCOL_DISPLAY_STATE = "home_user_protocol_display_state";
    /**
     * Keyed by the SERVICE_* constants. A type with no entry, such as NO_SUCH_SERVICE, makes the
     * methods below return an empty string or report ERROR_INVALID_SERVICE.
     */
    public final ConcurrentHashMap<Integer, GrsServiceClient> mClients = new DefaultClientMap();
    public static final int GRS_INIT_SUCCESS = 0;
    public static final String GRS_HIBOARD_CN = "hiboardng";

    /**
     * Each instance built here gets its own map of new clients, separate from the one behind
     * getInstance.
     */
    public HiBoardGrsClient() {
    }

    /**
     * 获取单实例对象
     *
     * @return 单实例对象
     */
    public static HiBoardGrsClient getInstance() {
        // The holder's INSTANCE is created when SingletonHolder is initialised, which the JVM does
        // once, on first access.
        return HiBoardGrsClient.SingletonHolder.getInstance();
    }

    /**
     * Errors go to onErrorDirectly when isCallbackImmediately is set, otherwise to onError. An
     * empty serviceName leaves any name set on the client earlier in place.
     */
    private void asyncUpdateByType(int serviceType, @NonNull UpdateCallback updateCallback,
        boolean isNeedLimit, boolean isCallbackImmediately, String serviceName) {
        GrsServiceClient grs = mClients.get(serviceType);
        if (grs == null) {
            if (isCallbackImmediately) {
                updateCallback.onErrorDirectly(ERROR_INVALID_SERVICE);
            } else {
                updateCallback.onError(ERROR_INVALID_SERVICE);
            }
            LogUtil.e(TAG, "updateGrs grs is null");
            return;
        }
        // The client is marked STARTED here, but unlike the synchronous lookups it is not set back
        // to IDLE in this method.
        grs.setState(GrsServiceClient.State.STARTED);
        if (!TextUtils.isEmpty(serviceName)) {
            grs.setCustomServiceName(serviceName);
        }
        // On the main thread, the request moves to the "updateGrs" executor so the caller does not
        // block. On any other thread it runs directly on the caller's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutorManager.getInstance().getExecutor("updateGrs").execute(() -> {
                LogUtil.i(TAG, "updateGrs current thread is main thread");
                grs.requestUpdate(updateCallback, isNeedLimit, isCallbackImmediately);
            });
        } else {
            grs.requestUpdate(updateCallback, isNeedLimit, isCallbackImmediately);
        }
    }

    /**
     * 获取之前的GRS
     *
     * @param serviceType serviceType 更新类型 0 tms 1 news 2 report
     * @return GRS URL
     */
    public String getCachedGrsUrl(int serviceType) {
        GrsServiceClient client = mClients.get(serviceType);
        return client != null ? client.getCachedUrl() : "";
    }

    /**
     * 清除所有GRS缓存
     */
    public void grsUriClear() {
        LogUtil.i(TAG, "");
        // Clears the cache of every registered client; the map itself is unchanged.
        mClients.entrySet().forEach(entry -> entry.getValue().clearCache());
    }

    @Override
    public String syncUpdateGrsByType(int serviceType, String grsServiceName) {
        GrsServiceClient grs = mClients.get(serviceType);
        if (grs == null) {
            LogUtil.e(TAG, "updateGrs grs is null");
            return "";
        }
        grs.setState(GrsServiceClient.State.STARTED);
        if (!TextUtils.isEmpty(grsServiceName)) {
            grs.setCustomServiceName(grsServiceName);
        }
        // The state is set back to IDLE whatever URL comes back, including an empty one.
        String grsUrl = grs.getGrsUrl();
        grs.setState(GrsServiceClient.State.IDLE);
        return grsUrl;
    }

    @Override
    public String syncUpdateGrsByTypeDirectly(int serviceType, String grsServiceName) {
        GrsServiceClient grs = mClients.get(serviceType);
        if (grs == null) {
            LogUtil.e(TAG, "updateGrs grs is null");
            return "";
        }
        grs.setState(GrsServiceClient.State.STARTED);
        if (!TextUtils.isEmpty(grsServiceName)) {
            grs.setCustomServiceName(grsServiceName);
        }
        // Same as syncUpdateGrsByType, except the URL comes from getGrsUrlDirectly.
        String grsUrl = grs.getGrsUrlDirectly();
        grs.setState(GrsServiceClient.State.IDLE);
        return grsUrl;
    }

    /**
     * 更新新闻和上报的GRS
     *
     * @param updateCallbackTms 新闻GRS更新回调
     * @param updateCallbackNews 上报GRS更新回调
     */
    @Override
    public void updateGrs(UpdateCallback updateCallbackTms, UpdateCallback updateCallbackNews) {
        // 新闻GRS为空时才带回调异步更新
        String grsUrl = syncUpdateGrsByType(
            HiBoardGrsApi.SERVICE_NEWS, "");
        // The synchronous news lookup runs on the caller's thread. When it already has a URL, the
        // null callback makes the two-argument overload return at once, so no news refresh starts.
        // The report refresh after this is always requested with the second callback.
        if (TextUtils.isEmpty(grsUrl)) {
            LogUtil.i(TAG, "slideInChildThread service grs is empty");
            updateGrsByType(HiBoardGrsApi.SERVICE_NEWS, updateCallbackTms);
        } else {
            LogUtil.i(TAG, "slideInChildThread service grs is not empty");
            updateGrsByType(HiBoardGrsApi.SERVICE_NEWS, null);
        }
        updateGrsByType(HiBoardGrsApi.SERVICE_REPORT, updateCallbackNews);
    }

    /**
     * 异步获取GRS
     *
     * @param serviceType 更新类型 0 tms 1 news 2 report
     * @param updateCallback GRS回调
     */
    @Override
    public void updateGrsByType(int serviceType, UpdateCallback updateCallback) {
        // A null callback is ignored. Otherwise the defaults are limiting on, delayed error
        // callbacks and no custom service name.
        if (updateCallback == null) {
            return;
        }
        updateGrsByType(serviceType, updateCallback, true, false, "");
    }

    /**
     * 异步获取GRS
     *
     * @param serviceType 更新类型 0 tms 1 news 2 report
     * @param updateCallback 更新GRS回调
     * @param isNeedLimit 是否需要限制
     */
    @Override
    public void updateGrsByType(int serviceType, UpdateCallback updateCallback, boolean isNeedLimit) {
        if (updateCallback == null) {
            return;
        }
        updateGrsByType(serviceType, updateCallback, isNeedLimit, false, "");
    }

    /**
     * 异步获取GRS
     *
     * @param serviceType 获取服务的类型
     * @param updateCallback 更新GRS回调
     * @param isNeedLimit 是否需要限制
     * @param isCallbackImmediately 回调是否立即返回
     */
    @Override
    public void updateGrsByType(int serviceType, UpdateCallback updateCallback,
        boolean isNeedLimit, boolean isCallbackImmediately) {
        if (updateCallback == null) {
            return;
        }
        updateGrsByType(serviceType, updateCallback, isNeedLimit, isCallbackImmediately, "");
    }

    /**
     * 异步获取GRS
     *
     * @param serviceType 获取服务
     * @param updateCallback 更新GRS回调
     * @param isNeedLimit 是否需要限制
     * @param  isCallbackImmediately 回调是否立即返回
     * @param grsServiceName grs服务名称
     */
    @Override
    public void updateGrsByType(int serviceType, @NonNull UpdateCallback updateCallback, boolean isNeedLimit,
        boolean isCallbackImmediately, String grsServiceName) {
        // updateCallback must not be null, because it is called when the network is down or the
        // type is unregistered. With no network, the client is not touched and
        // ERROR_INVALID_NETWORK is reported.
        if (!NetworkUtils.isNetworkAvailable(HiBoardAppUtils.getInstance().getAppContext())) {
            if (isCallbackImmediately) {
                updateCallback.onErrorDirectly(ERROR_INVALID_NETWORK);
            } else {
                updateCallback.onError(ERROR_INVALID_NETWORK);
            }
            LogUtil.i(TAG, "network is not available, do nothing");
            return;
        }
        asyncUpdateByType(serviceType, updateCallback, isNeedLimit, isCallbackImmediately, grsServiceName);
    }

    public static class SingletonHolder {
        public static final HiBoardGrsClient INSTANCE = new HiBoardGrsClient();

        public static HiBoardGrsClient getInstance() {
            return HiBoardGrsClient.SingletonHolder.INSTANCE;
        }
    }

    public static class DefaultClientMap extends ConcurrentHashMap<Integer, GrsServiceClient> {
        public static final long serialVersionUID = -5378379946136536460L;

        /**
         * Registers six clients, one for each SERVICE_* type 0–5, and each map instance creates
         * its own client objects.
         */
        public DefaultClientMap() {
            put(SERVICE_TMS, new TmsGrsClient());
            put(SERVICE_NEWS, new NewsGrsClient());
            put(SERVICE_REPORT, new ReportGrsClient());
            put(SERVICE_NEWS_SERVICE, new NewsServiceGrsClient());
            put(SERVICE_TMS_CONSENT, new TmsConsentGrsClient());
            put(SERVICE_PRIVACY_AGREE, new PrivacyGrsClient());
        }
    }
}
