package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;

/**
 * The addresses of the privacy pages (the basic functions, the update details, the privacy
 * statement, the user agreement): each page lies under the privacy pages' address
 * (UrlConfigManager), by its name and the system language, such as ".../privacy_zh_CN.htm".
 */
public final class PrivacyUrlManager {
    private static final PrivacyUrlManager INSTANCE = new PrivacyUrlManager();

    private PrivacyUrlManager() {
    }

    public static PrivacyUrlManager getInstance() {
        return INSTANCE;
    }

    /**
     * The page's address, "" while the privacy pages' address is not known.
     */
    public String getUrl(String pageName) {
        String prefix = UrlConfigManager.getInstance().getUrlPrefix();
        if (TextUtils.isEmpty(prefix)) {
            return "";
        }
        return prefix + pageName + Utils.getLanguage() + ".htm";
    }
}
