package com.huawei.intelligent.component.agcardservice;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-market apps that the app-market card's pages show, by package.
 */
public final class AgAppInfoManager {
    public final List<AgAppInfo> appInfos = new CopyOnWriteArrayList<>();

    private AgAppInfoManager() {
    }

    /**
     * The shown app of a package, or null.
     */
    public AgAppInfo getAgAppInfo(String packageName) {
        if (packageName == null) {
            return null;
        }
        for (AgAppInfo info : appInfos) {
            if (info != null && packageName.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    public static class SingletonHolder {
        public static final AgAppInfoManager INSTANCE = new AgAppInfoManager();
    }
}
