package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsApi;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsClient;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The addresses of the content service's privacy pages and the pages that show them: the privacy
 * pages lie under the address that the Global Route Service gives for the privacy agreement
 * (empty until it is known), and the about and privacy pages that are open register here, so that
 * stopping the service from their menu closes them all.
 */
public final class UrlConfigManager {
    private static final String TAG = "UrlConfigManager";

    private static final UrlConfigManager INSTANCE = new UrlConfigManager();

    private final Set<Activity> pages = new CopyOnWriteArraySet<>();

    private volatile boolean isEnabled;

    private UrlConfigManager() {
    }

    public static UrlConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The privacy pages' address, "" while the route service has given none.
     */
    public String getUrlPrefix() {
        String prefix = HiBoardGrsClient.getInstance().getCachedGrsUrl(HiBoardGrsApi.SERVICE_PRIVACY_AGREE);
        return prefix == null ? "" : prefix;
    }

    /**
     * A signed-in account (ContentService.accountChange): while the privacy pages' address is not
     * known yet, the route service is asked for it again.
     */
    public void updateUserInfo(UserIdInfo userIdInfo) {
        LogUtil.i(TAG, "updateUserInfo, account state: " + (userIdInfo == null ? -1 : userIdInfo.getAccountState()));
        if (TextUtils.isEmpty(getUrlPrefix())) {
            PrivacyUrlUpdater.requestUpdate();
        }
    }

    public void addListener(Activity page) {
        pages.add(page);
    }

    public void removeListener(Activity page) {
        pages.remove(page);
    }

    public void addObserver(Activity page) {
        pages.add(page);
    }

    public void removeObserver(Activity page) {
        pages.remove(page);
    }

    /**
     * Whether the privacy page's menu may stop the service (a privacy page turns it on).
     */
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * The user stopped the service from a privacy page's menu: the news switch is turned off and
     * the open about and privacy pages close.
     */
    public void onMenuTipClick(Activity activity) {
        if (!isEnabled) {
            LogUtil.i(TAG, "onMenuTipClick, not enabled");
            return;
        }
        LogUtil.i(TAG, "onMenuTipClick, stop the service, url prefix set: " + !TextUtils.isEmpty(getUrlPrefix()));
        ConfigManager.getInstance().setSwitchByType("news", false, true);
        for (Activity page : pages) {
            page.finish();
        }
        pages.clear();
        if (activity != null) {
            activity.finish();
        }
    }
}
