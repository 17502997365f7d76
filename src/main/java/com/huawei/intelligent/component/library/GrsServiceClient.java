/*
 * Resolves one service's base URL through a GRS client and caches it in the hiboard_grs
 * preferences under the subclass's URL and time keys. getGrsUrl prefers the cache and falls back
 * to a blocking lookup. requestUpdate refreshes asynchronously and reports through the caller's
 * callback, and both paths record the URL and the moment of success. The State field is only
 * stored and read here; each path of requestUpdate returns it to IDLE.
 */
package com.huawei.intelligent.component.library;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.GrsClient;
import com.hihonor.framework.network.grs.IQueryUrlCallBack;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.external.grskit.GrsConstants;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsApi;

import java.util.Locale;

/**
 * One service whose URL the Global Route Service gives: the URL is looked up under the service's
 * GRS name (or a custom one), kept in the app's preferences with the time it was found, and
 * served from there until it is cleared. A limited update within a day of the last success
 * answers with the kept URL.
 */
public abstract class GrsServiceClient {
    public enum State {
        IDLE,
        STARTED
    }

    private static final String TAG = "GrsServiceClient";

    private static final String SP_FILE = "hiboard_grs";

    private static final String ROUTE_KEY = "ROOT";

    /**
     * One day, 86,400,000 ms.
     */
    private static final long LIMIT_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    private final String serviceName;

    private final String urlKey;

    private final String timeKey;

    private volatile State state = State.IDLE;

    /**
     * When non-empty it replaces serviceName in lookups. The cache keys do not change with it, so
     * a URL found under the old name stays until clearCache.
     */
    private String customServiceName;

    protected GrsServiceClient(String serviceName, String urlKey, String timeKey) {
        this.serviceName = serviceName;
        this.urlKey = urlKey;
        this.timeKey = timeKey;
    }

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public void setCustomServiceName(String customServiceName) {
        this.customServiceName = customServiceName;
    }

    public String getCachedUrl() {
        return SharedPrefsUtils.getStringPreference(context(), SP_FILE, urlKey, "");
    }

    public void clearCache() {
        // Both keys are removed, so the next getGrsUrl does a lookup and a limited requestUpdate
        // cannot answer from the cache.
        SharedPrefsUtils.removePreferenceKey(context(), SP_FILE, urlKey);
        SharedPrefsUtils.removePreferenceKey(context(), SP_FILE, timeKey);
    }

    /**
     * The kept URL, else a synchronous lookup.
     */
    public String getGrsUrl() {
        String cached = getCachedUrl();
        return TextUtils.isEmpty(cached) ? getGrsUrlDirectly() : cached;
    }

    /**
     * A synchronous lookup; a URL found is kept.
     */
    public String getGrsUrlDirectly() {
        String url = newClient().synGetGrsUrl(currentServiceName(), ROUTE_KEY);
        if (!TextUtils.isEmpty(url)) {
            save(url);
        }
        // A null result becomes ""; an empty one is neither kept nor treated as an error.
        return url == null ? "" : url;
    }

    public void requestUpdate(HiBoardGrsApi.UpdateCallback callback, boolean isNeedLimit,
            boolean isCallbackImmediately) {
        String cached = getCachedUrl();
        long lastSuccess = SharedPrefsUtils.getLongPreference(context(), SP_FILE, timeKey, 0L);
        // All three must hold for the kept answer: a limit was asked for, the URL is non-empty,
        // and less than a day has passed since it was saved. If it was saved 3 hours ago,
        // 10,800,000 < 86,400,000 and the answer comes at once. A missing time reads as 0, which
        // makes the gap huge, so a lookup runs.
        if (isNeedLimit && !TextUtils.isEmpty(cached)
                && System.currentTimeMillis() - lastSuccess < LIMIT_INTERVAL_MS) {
            state = State.IDLE;
            // The callback is used without a null check on every path.
            callback.onSuccess(cached);
            return;
        }
        newClient().ayncGetGrsUrl(currentServiceName(), ROUTE_KEY, new IQueryUrlCallBack() {
            @Override
            public void onCallBackSuccess(String url) {
                save(url);
                state = State.IDLE;
                callback.onSuccess(url);
            }

            @Override
            public void onCallBackFail(int errorCode) {
                LogUtil.w(TAG, "grs lookup failed: " + errorCode);
                state = State.IDLE;
                // A failure leaves the cache as it was; the flag only picks which error method the
                // callback gets.
                if (isCallbackImmediately) {
                    callback.onErrorDirectly(errorCode);
                } else {
                    callback.onError(errorCode);
                }
            }
        });
    }

    private String currentServiceName() {
        return TextUtils.isEmpty(customServiceName) ? serviceName : customServiceName;
    }

    private void save(String url) {
        SharedPrefsUtils.setStringPreference(context(), SP_FILE, urlKey, url);
        SharedPrefsUtils.setLongPreference(context(), SP_FILE, timeKey, System.currentTimeMillis());
    }

    private GrsClient newClient() {
        Context context = context();
        GrsBaseInfo info = new GrsBaseInfo(context);
        info.setAppName(GrsConstants.APP_NAME);
        // A new client is built for each lookup, taking the default locale's country at that
        // moment.
        info.setSerCountry(Locale.getDefault().getCountry());
        return new GrsClient(context, info);
    }

    private static Context context() {
        return HiBoardAppUtils.getInstance().getAppContext();
    }
}
