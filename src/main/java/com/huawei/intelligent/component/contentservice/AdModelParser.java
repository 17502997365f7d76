package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.agcardservice.utils.AgdUtils;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgServerReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAgAdModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppOpenHelper;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The news ads' app-market side: whether the installed app market can download in place, and its
 * detail page for an app when it can't.
 */
public final class AdModelParser {
    private static final String TAG = "AdModelParser";

    private AdModelParser() {
    }

    /**
     * @param versionCode the installed app market's version code
     * @return whether that market downloads and installs for this app
     */
    public static boolean isMarketVersionSupported(int versionCode) {
        return AgdUtils.checkSupportInstall(versionCode);
    }

    /**
     * Opens the app market's detail page of the app (its web page when no market answers).
     */
    public static void jumpToAppMarket(Context context, AgAppInfo appInfo) {
        if (appInfo == null) {
            LogUtil.w(TAG, "jumpToAppMarket appInfo is null");
            return;
        }
        AppOpenHelper.callAppDetail(context, appInfo.getPackageName(), appInfo.getId());
    }

    /**
     * Whether an ad of this template reports its clicks beyond the two app-market templates (601,
     * 602): the channel's cloud parameter adClickReportTypes lists them, comma-separated.
     */
    public static boolean isClickReportType(int type) {
        String types = ChannelConfig.getString("adClickReportTypes");
        if (types == null) {
            return false;
        }
        for (String item : types.split(",")) {
            if (item.trim().equals(String.valueOf(type))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports a tap on an app-market ad to the app market: the click address of the app it offers.
     */
    public static void reportAdClick(Context context, NewsModel newsModel) {
        AgAppInfo appInfo = newsModel instanceof HiAgAdModel ? parse((HiAgAdModel) newsModel) : null;
        if (appInfo == null) {
            LogUtil.w(TAG, "reportAdClick no app in the ad");
            return;
        }
        AgServerReportHelper.getInstance().reportAgClickEvent(appInfo.getClickUrl(),
                AgServerReportHelper.REPORT_AG_CLICK_TYPE_ICON, null);
    }

    /**
     * The app (and its creative) that an app-market ad offers: its first app, null when it has none.
     */
    public static AgAppInfo parse(HiAgAdModel adModel) {
        if (adModel == null || adModel.getAgAppInfo() == null || adModel.getAgAppInfo().isEmpty()) {
            return null;
        }
        return adModel.getAgAppInfo().get(0);
    }
}
