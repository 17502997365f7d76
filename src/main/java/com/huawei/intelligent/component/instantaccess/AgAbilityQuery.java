package com.huawei.intelligent.component.instantaccess;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.QueryAgDataCallback;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.SlotIdReq;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Stand-in for the maker's ability-gallery server, which the instant-access ads query for the app
 * market's apps and cards, the upstairs ad styles and the RTA (real-time ad) direct services. That
 * server and its protocol are not in this build, and ad services are not rebuilt: every query
 * answers at once that it could not be served, so each ad chain moves on to its next source.
 */
public final class AgAbilityQuery {
    /**
     * The code that every answer carries: the server could not be reached.
     */
    public static final int NO_SERVER = -1;

    private static final String TAG = "AgAbilityQuery";

    private AgAbilityQuery() {
    }

    /**
     * The app market's apps of a native ability (the input names the abilities).
     */
    public static void query(JSONObject input, QueryAgDataCallback callback) {
        LogUtil.i(TAG, "query: no ability server");
        if (callback != null) {
            callback.onQueryAgDataResult(NO_SERVER, Collections.emptyList(), null);
        }
    }

    /**
     * The ad styles of an ad type.
     */
    public static void a(String adType, ReturnDataHandle handle) {
        LogUtil.i(TAG, "ad style of " + adType + ": no ability server");
        if (handle != null) {
            handle.onFailure(NO_SERVER);
        }
    }

    /**
     * The direct services of the RTA sources that the tags name, for the signed-in account.
     */
    public static void a(JSONObject rtaTag, String openId, String accessToken, RtaSourceCallback callback) {
        LogUtil.i(TAG, "rta source: no ability server");
        if (callback != null) {
            callback.onQueryRtaSourceResult(NO_SERVER, Collections.emptyList());
        }
    }

    /**
     * The app market's cards of the slots.
     */
    public static void a(String openId, String accessToken, SlotIdReq slotIdReq, ReturnDataHandle handle) {
        LogUtil.i(TAG, "slot cards: no ability server");
        if (handle != null) {
            handle.onFailure(NO_SERVER);
        }
    }
}
