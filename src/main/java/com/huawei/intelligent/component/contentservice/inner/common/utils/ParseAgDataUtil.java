/*
 * Parses JSON responses for a card that promotes apps and merges operator-promoted apps into the
 * searched app list. getBusinessCode and getBusinessCodeStr read the top-level "code".
 * parseJsonToAGCardRes walks data.agCardRes and hands each sub-node to its own parser: app search
 * infos, head image (through parseJsonToActionLink), operator infos (through
 * parseJsonInteractionEx) and banners. Missing optional strings become empty strings.
 * mergeAppSearchInfosWithOperatorAppInfos then feeds each parsed operator entry to
 * mergeOperatorAppInfo. That call replaces same-package app entries with an AgAppInfo built from
 * the operator entry, changing the caller's list in place.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.bean.AppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.DeepLink;
import com.huawei.intelligent.component.contentservice.inner.common.bean.DeeplinkInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.InteractionEx;
import com.huawei.intelligent.component.contentservice.inner.common.bean.QuickApp;
import com.huawei.intelligent.component.contentservice.inner.common.bean.QuickAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AGCardRes;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.ActionLink;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.CardHeadImg;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.ChannelPackage;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.OperatorAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.RecBanner;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;

/**
 * AG推广转化卡片数据解析
 *
 */
@Keep
public class ParseAgDataUtil {
    /**
     * 解析异常错误码
     */
    public static final int JSON_PARSE_ERROR = -10087;

    /**
     * 无业务码错误码
     */
    public static final int CLOUD_RESPONSE_EMPTY_ERROR = -10086;

    /**
     * Top-level response key read by getBusinessCodeStr.
     */
    public static final String TAG_CODE = "code";
    public static final String TAG = "ParseAgDataUtil";
    /**
     * Default for every optional string that the merge cannot fill from the operator entry.
     */
    public static final String EMPTY_STRING = "";
    public static final String DATA = "data";
    /**
     * The keys from here on name nodes inside "data": agCardRes, and the arrays and object that
     * parseJsonToAGCardRes reads from it.
     */
    public static final String AG_CARD_RES = "agCardRes";
    public static final String APP_SEARCH_INFOS = "appSearchInfos";
    public static final String CARD_HEAD_IMG = "cardHeadImg";

    public static final String OPERATOR_APP_INFOS = "operatorAppInfos";
    public static final String REC_BANNER_LIST = "recBannerList";

    /**
     * 获取响应码
     * @param body 响应体
     * @return 响应码
     */
    public static int getBusinessCode(String body) {
        // Both unparseable JSON and an empty "code" value reach this point as an empty string, so
        // both map to CLOUD_RESPONSE_EMPTY_ERROR (-10086), not JSON_PARSE_ERROR.
        String businessCodeStr = getBusinessCodeStr(body);
        if (TextUtils.isEmpty(businessCodeStr)) {
            return CLOUD_RESPONSE_EMPTY_ERROR;
        }
        try {
            // For example, {"code":"200"} gives 200, and a body with no "code" key gives 0 because
            // getBusinessCodeStr defaults to "0".
            return Integer.parseInt(businessCodeStr);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "HAG_INTER getBusinessCode NumberFormatException");
            // Only a present, non-empty code that is not an int, such as "abc", lands here and
            // yields -10087.
            return JSON_PARSE_ERROR;
        }
    }

    /**
     * 获取响应码字符串
     * @param body 响应体
     * @return 响应码字符串
     */
    public static String getBusinessCodeStr(String body) {
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A well-formed body without a "code" key counts as code "0", which callers see as a
            // real value, not an empty one.
            String businessCodeStr = "0";
            if (jsonObject.has(TAG_CODE)) {
                // getString also converts a numeric JSON value, so {"code":200} yields "200".
                businessCodeStr = jsonObject.getString(TAG_CODE);
            }
            if (TextUtils.isEmpty(businessCodeStr)) {
                return EMPTY_STRING;
            } else {
                return businessCodeStr;
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "HAG_INTER getBusinessCodeStr JSONException");
            // Malformed JSON gives the same empty result as an empty body.
            return "";
        }
    }

    /**
     * Needs a non-null, modifiable list, because it removes and appends entries in place. An
     * operator entry with a null or empty pos is skipped entirely, so pos decides whether the
     * merge happens at all.
     */
    public static void mergeOperatorAppInfo(List<AgAppInfo> agAppInfos, OperatorAppInfo operatorAppInfo) {
        if (operatorAppInfo == null) {
            return;
        }
        if (!isNullOrEmpty(operatorAppInfo.getPos())) {
            try {
                // The parsed position is only checked and logged. The merged entry is always
                // appended at the end of the list, whatever pos says.
                int position = Integer.parseInt(operatorAppInfo.getPos());
                if (position > agAppInfos.size()) {
                    LogUtil.w(TAG, "mergeAppSearchInfosWithOperatorAppInfos the position of operatorAppInfo exceeded size of agAppInfos");
                }
            } catch (NumberFormatException e) {
                LogUtil.w(TAG, "mergeAppSearchInfosWithOperatorAppInfos NumberFormatException");
            }
            boolean isNotNullOperatorAppPackageName = isNotNullOperatorAppPackageName(operatorAppInfo);
            // The local named pos holds the promotion mode, not the position. It is copied to the
            // new entry below.
            String pos = isNullOrEmptySetDefault(operatorAppInfo.getPromotionMode(), EMPTY_STRING);

            // 如果存在聚合相同包名的应用，则在应用列表数据中删除相同包名条目
            agAppInfos.removeIf(agAppInfo -> {
                // Short-circuit order matters: the operator package path is dereferenced only
                // after isNotNullOperatorAppPackageName has proved each link non-null. Both sides
                // are trimmed and compared ignoring case, so an app "com.x" is removed by an
                // operator package " COM.X ".
                return isNotNullOperatorAppPackageName &&
                        agAppInfo != null &&
                        agAppInfo.getPackageName() != null &&
                        agAppInfo.getPackageName().trim()
                        .equalsIgnoreCase(operatorAppInfo.getJumpUrl().getChannelPackage().getPackageName().trim());
            });
            // The new entry takes id, name, icon, package, links, memo, kind name, pos, promotion
            // mode and jumpUrl from the operator entry. Every store-only field is an empty string,
            // and downloadParam is not set here.
            AgAppInfo agAppInfo = new AgAppInfo();
            // 设置需聚合的值
            agAppInfo.setId(isNullOrEmptySetDefault(operatorAppInfo.getId(), EMPTY_STRING));
            agAppInfo.setName(isNullOrEmptySetDefault(operatorAppInfo.getName(), EMPTY_STRING));
            agAppInfo.setIcon(isNullOrEmptySetDefault(operatorAppInfo.getIcon(), EMPTY_STRING));
            agAppInfo.setSize(EMPTY_STRING);
            agAppInfo.setSizeDesc(EMPTY_STRING);
            agAppInfo.setDownloads(EMPTY_STRING);
            agAppInfo.setDownloadsDesc(EMPTY_STRING);
            agAppInfo.setStars(EMPTY_STRING);
            agAppInfo.setReleaseDate(EMPTY_STRING);
            agAppInfo.setVersion(EMPTY_STRING);
            agAppInfo.setVersionCode(EMPTY_STRING);
            // Reuses the same null-checked package path as the removal, so the appended entry
            // carries exactly the package that displaced the old one.
            agAppInfo.setPackageName(isNotNullOperatorAppPackageName ?
                    operatorAppInfo.getJumpUrl().getChannelPackage().getPackageName() : EMPTY_STRING);
            agAppInfo.setDetailId(EMPTY_STRING);
            agAppInfo.setDownUrl(EMPTY_STRING);
            agAppInfo.setcType(EMPTY_STRING);
            // detailLink comes from jumpUrl.deepLink.url, and detailWapUrl from jumpUrl.webUrl.
            // Each falls back to empty when its path is null or empty.
            agAppInfo.setDetailLink(isNotNullOperatorAppUrl(operatorAppInfo) ?
                    operatorAppInfo.getJumpUrl().getDeepLink().getUrl() : EMPTY_STRING);
            agAppInfo.setDetailWapUrl(isNotNullOperatorAppWebUrl(operatorAppInfo) ?
                    operatorAppInfo.getJumpUrl().getWebUrl() : EMPTY_STRING);
            agAppInfo.setMemo(!isNullOrEmpty(operatorAppInfo.getBrief()) ? operatorAppInfo.getBrief() : EMPTY_STRING);
            agAppInfo.setKindName(!isNullOrEmpty(operatorAppInfo.getKindName()) ? operatorAppInfo.getKindName() : EMPTY_STRING);
            agAppInfo.setKindId(EMPTY_STRING);
            agAppInfo.setTagUrl(EMPTY_STRING);
            agAppInfo.setTagTxt(EMPTY_STRING);
            agAppInfo.setShowUrl(EMPTY_STRING);
            agAppInfo.setClickUrl(EMPTY_STRING);
            agAppInfo.setPos(operatorAppInfo.getPos());
            agAppInfo.setPromotionMode(pos);
            agAppInfo.setJumpUrl(operatorAppInfo.getJumpUrl());

            // The entry goes after the removals. A later operator entry with the same package will
            // therefore remove this merged entry too.
            agAppInfos.add(agAppInfo);
        }
    }

    /**
     * True only when jumpUrl, its channel package and a non-empty package name all exist. It
     * expects a non-null operatorAppInfo.
     */
    public static boolean isNotNullOperatorAppPackageName(OperatorAppInfo operatorAppInfo) {
        return operatorAppInfo.getJumpUrl() != null &&
                operatorAppInfo.getJumpUrl().getChannelPackage() != null &&
                operatorAppInfo.getJumpUrl().getChannelPackage().getPackageName() != null &&
                !operatorAppInfo.getJumpUrl().getChannelPackage().getPackageName().isEmpty();
    }

    /**
     * Same null-chain guard for jumpUrl.deepLink.url.
     */
    public static boolean isNotNullOperatorAppUrl(OperatorAppInfo operatorAppInfo) {
        return operatorAppInfo.getJumpUrl() != null &&
                operatorAppInfo.getJumpUrl().getDeepLink() != null &&
                operatorAppInfo.getJumpUrl().getDeepLink().getUrl() != null &&
                !operatorAppInfo.getJumpUrl().getDeepLink().getUrl().isEmpty();
    }

    /**
     * Same guard for jumpUrl.webUrl.
     */
    public static boolean isNotNullOperatorAppWebUrl(OperatorAppInfo operatorAppInfo) {
        return operatorAppInfo.getJumpUrl() != null &&
                operatorAppInfo.getJumpUrl().getWebUrl() != null &&
                !operatorAppInfo.getJumpUrl().getWebUrl().isEmpty();
    }

    /**
     * Returns the caller's list itself, modified, except when that list is null or empty. Then an
     * immutable empty list comes back and the operator entries are ignored.
     */
    public static List<AgAppInfo> mergeAppSearchInfosWithOperatorAppInfos(List<AgAppInfo> agAppInfos, List<OperatorAppInfo> operatorAppInfos) {
        if (agAppInfos == null || agAppInfos.isEmpty()) {
            LogUtil.w(TAG, "mergeAppSearchInfosWithOperatorAppInfos agAppInfos is empty");
            return Collections.emptyList();
        }
        if (operatorAppInfos == null || operatorAppInfos.isEmpty()) {
            LogUtil.w(TAG, "mergeAppSearchInfosWithOperatorAppInfos operatorAppInfos is empty");
            // With no operator entries, the search list is returned unchanged.
            return agAppInfos;
        }
        // Operator entries are merged in list order. For example, apps [A(com.x), B(com.y)] and
        // one operator entry with pos "1" and package com.x end as [B, operator entry].
        operatorAppInfos.forEach(operatorAppInfo -> {
            mergeOperatorAppInfo(agAppInfos, operatorAppInfo);
        });
        return agAppInfos;
    }

    /**
     * A null array gives an empty list. An element that is not a JSON object makes getJSONObject
     * throw, and the JSONException reaches the caller.
     */
    public static List<RecBanner> parseBannerList(JSONArray bannerListArray) throws JSONException {
        List<RecBanner> recBanners = new ArrayList<>();
        if (bannerListArray != null) {
            int appListLength = bannerListArray.length();
            LogFormatter.logWithValue("HAG_INTER parseJsonToAgAppInfos appListLength length: ", appListLength, TAG);
            for (int i = 0; i < appListLength; i++) {
                JSONObject bannerListJson = bannerListArray.getJSONObject(i);
                RecBanner recBanner = new RecBanner();
                recBanner.setAdId(bannerListJson.optString("adId", ""));
                recBanner.setFrameId(bannerListJson.optString("frameId", ""));
                recBanners.add(recBanner);
            }
        }
        return recBanners;
    }

    /**
     * Always returns a non-null InteractionEx. A null argument yields an empty one, and each of
     * deepLink, quickApp, appIntent, appShortcut and channelPackage is set only when its
     * sub-object exists.
     */
    public static InteractionEx parseJsonInteractionEx(JSONObject operatorIJSONObjectnteractionExJson) {
        InteractionEx interactionEx = new InteractionEx();
        if (operatorIJSONObjectnteractionExJson != null) {
            interactionEx.setWebUrl(operatorIJSONObjectnteractionExJson.optString("webUrl", ""));
            JSONObject deepLink = operatorIJSONObjectnteractionExJson.optJSONObject("deepLink");
            if (deepLink != null) {
                DeepLink deeplinkBean = new DeepLink();
                deeplinkBean.setUrl(deepLink.optString("url", ""));
                deeplinkBean.setAppName(deepLink.optString("appName", ""));
                deeplinkBean.setAppPackage(deepLink.optString("appPackage", ""));
                deeplinkBean.setMinVersion(deepLink.optString("minVersion", ""));
                deeplinkBean.setMinAndroidApiLevel(deepLink.optString("minAndroidApiLevel", ""));
                interactionEx.setDeepLink(deeplinkBean);
            }
            JSONObject QuickApp = operatorIJSONObjectnteractionExJson.optJSONObject("quickApp");
            if (QuickApp != null) {
                QuickApp quickAppBean = new QuickApp();
                quickAppBean.setUrl(QuickApp.optString("url", ""));
                quickAppBean.setMinVersion(QuickApp.optString("minVersion", ""));
                // optLong gives 0 when minPlatformVersion is absent or not numeric.
                quickAppBean.setMinPlatformVersion(QuickApp.optLong("minPlatformVersion"));
                interactionEx.setQuickApp(quickAppBean);
            }
            JSONObject appIntent = operatorIJSONObjectnteractionExJson.optJSONObject("appIntent");
            if (appIntent != null) {
                AppInfo appIntentBean = new AppInfo();
                // appIntent takes its jump URL from the "url" key, while appShortcut below reads
                // "jumpUrl".
                appIntentBean.setJumpUrl(appIntent.optString("url", ""));
                appIntentBean.setJumpParam(appIntent.optString("jumpParam", ""));
                appIntentBean.setPackageName(appIntent.optString("packageName", ""));
                appIntentBean.setAppDownloadUrl(appIntent.optString("appDownloadUrl", ""));
                interactionEx.setAppIntent(appIntentBean);
            }
            JSONObject appShortcut = operatorIJSONObjectnteractionExJson.optJSONObject("appShortcut");
            if (appShortcut != null) {
                AppInfo appShortcutBean = new AppInfo();
                appShortcutBean.setJumpUrl(appShortcut.optString("jumpUrl", ""));
                appShortcutBean.setJumpParam(appShortcut.optString("jumpParam", ""));
                appShortcutBean.setPackageName(appShortcut.optString("packageName", ""));
                appShortcutBean.setAppDownloadUrl(appShortcut.optString("appDownloadUrl", ""));
                interactionEx.setAppShortcut(appShortcutBean);
            }
            JSONObject channelPackage = operatorIJSONObjectnteractionExJson.optJSONObject("channelPackage");
            if (channelPackage != null) {
                ChannelPackage channelPackageBean = new ChannelPackage();
                channelPackageBean.setAppName(channelPackage.optString("appName", ""));
                channelPackageBean.setAppBrief(channelPackage.optString("appBrief", ""));
                channelPackageBean.setPackageName(channelPackage.optString("packageName", ""));
                channelPackageBean.setIconUrl(channelPackage.optString("iconUrl", ""));
                channelPackageBean.setChannelPackageId(channelPackage.optString("channelPackageId", ""));
                channelPackageBean.setIsH5Download(channelPackage.optString("isH5Download", ""));
                interactionEx.setChannelPackage(channelPackageBean);
            }
        }

        return interactionEx;
    }
    /**
     * Json转AgCard对象
     *
     * @param jsonResponse 卡片响应
     * @return AgCard对象
     */
    public static AGCardRes parseJsonToAGCardRes(String jsonResponse) {
        // Returns null for an empty response or a missing agCardRes node. It returns this object
        // when a JSONException is caught, so callers can get a partly filled result.
        AGCardRes agCardRes = new AGCardRes();
        if (TextUtils.isEmpty(jsonResponse)) {
            LogUtil.e(TAG, "parseJsonToAgAppInfos response is empty");
            return null;
        }
        try {
            // getJSONObject throws when "data" is absent or not an object. That case goes to the
            // catch and returns the still-empty agCardRes, not null.
            JSONObject dataJsonObject = new JSONObject(jsonResponse).getJSONObject(DATA);
            if (dataJsonObject == null) {
                LogUtil.e(TAG, "parseJsonToAgAppInfos data is null");
                return null;
            }
            JSONObject agCardResObj = dataJsonObject.optJSONObject(AG_CARD_RES);
            if (agCardResObj == null) {
                LogUtil.e(TAG, "parseJsonToAgAppInfos agCardResObj is empty");
                return null;
            }
            // Fields are filled in this order. If one parser throws, the fields set before it are
            // kept and the later ones stay unset.
            agCardRes.setAppSearchInfos(parseJsonToAgAppInfos(agCardResObj.optJSONArray(APP_SEARCH_INFOS)));
            agCardRes.setCardHeadImg(parseJsonToCardHeadImg(agCardResObj.optJSONObject(CARD_HEAD_IMG)));
            agCardRes.setOperatorAppInfos(parseJsonToOperatorAppInfos(agCardResObj.optJSONArray(OPERATOR_APP_INFOS)));
            agCardRes.setRecBannerList(parseBannerList(agCardResObj.optJSONArray(REC_BANNER_LIST)));
        } catch (JSONException e) {
            LogUtil.e(TAG, "parseResponseBody JSONException!");
        }

        return agCardRes;
    }
    /**
     * Never returns null. A null argument gives an empty ActionLink. The deep link here reads
     * "minAndroidAPILevel", and quick app minPlatformVersion is kept as a string.
     */
    public static ActionLink parseJsonToActionLink(JSONObject actionLinkObj) {
        ActionLink actionLink = new ActionLink();
        if (actionLinkObj != null) {
            actionLink.setWebUrl(actionLinkObj.optString("webUrl", ""));
            JSONObject deepLinkObj = actionLinkObj.optJSONObject("deepLink");
            if (deepLinkObj != null) {
                DeeplinkInfo deeplinkInfo = new DeeplinkInfo();
                deeplinkInfo.setAppPackage(deepLinkObj.optString("appPackage", ""));
                deeplinkInfo.setUrl(deepLinkObj.optString("url", ""));
                deeplinkInfo.setMinVersion(deepLinkObj.optString("minVersion", ""));
                deeplinkInfo.setAppName(deepLinkObj.optString("appName", ""));
                deeplinkInfo.setMinAndroidAPILevel(deepLinkObj.optString("minAndroidAPILevel", ""));
                actionLink.setDeepLink(deeplinkInfo);
            }
            JSONObject QuickappObj = actionLinkObj.optJSONObject("quickApp");
            if (QuickappObj != null) {
                QuickAppInfo quickAppInfo = new QuickAppInfo();
                quickAppInfo.setUrl(QuickappObj.optString("url", ""));
                quickAppInfo.setMinVersion(QuickappObj.optString("minVersion", ""));
                quickAppInfo.setMinPlatformVersion(QuickappObj.optString("minPlatformVersion", ""));
                actionLink.setQuickApp(quickAppInfo);

            }
        }
        return actionLink;
    }

    /**
     * A null argument gives an empty object. Without an actionLink node, only the image URL is set
     * and an error is logged.
     */
    public static CardHeadImg parseJsonToCardHeadImg(JSONObject cardHeadImgObj) throws JSONException {
        CardHeadImg cardHeadImg = new CardHeadImg();
        if (cardHeadImgObj != null) {
            cardHeadImg.setImageUrl(cardHeadImgObj.optString("imageUrl", ""));
            JSONObject actionLinkObj = cardHeadImgObj.optJSONObject("actionLink");
            if (actionLinkObj == null) {
                LogUtil.e(TAG, "parseJsonToCardHeadImg actionLinkObj is null");
                return cardHeadImg;

            }
            cardHeadImg.setActionLink(parseJsonToActionLink(actionLinkObj));

        }
        return cardHeadImg;
    }

    /**
     * A null array gives an empty list. Each entry's jumpUrl goes through parseJsonInteractionEx,
     * so it is never null even when the key is missing.
     */
    public static List<OperatorAppInfo> parseJsonToOperatorAppInfos(JSONArray operatorAppInfosArray) throws JSONException {
        List<OperatorAppInfo> operatorAppInfos = new ArrayList<>();
        if (operatorAppInfosArray != null) {
            int appListLength = operatorAppInfosArray.length();
            LogFormatter.logWithValue("HAG_INTER parseJsonToOperatorAppInfos operatorAppInfos length: ", appListLength, TAG);
            for (int i = 0; i < appListLength; i++) {
                // Throws JSONException for an element that is not an object. The exception ends
                // the whole parse.
                JSONObject operatorAppInfotJson = operatorAppInfosArray.getJSONObject(i);
                OperatorAppInfo operatorAppInfoInfo = new OperatorAppInfo();
                operatorAppInfoInfo.setId(operatorAppInfotJson.optString("id", ""));
                operatorAppInfoInfo.setPos(operatorAppInfotJson.optString("pos", ""));
                operatorAppInfoInfo.setName(operatorAppInfotJson.optString("name", ""));
                operatorAppInfoInfo.setBrief(operatorAppInfotJson.optString("brief", ""));
                operatorAppInfoInfo.setPromotionMode(operatorAppInfotJson.optString("promotionMode", ""));
                operatorAppInfoInfo.setIcon(operatorAppInfotJson.optString("icon", ""));
                operatorAppInfoInfo.setKindName(operatorAppInfotJson.optString("kindName", ""));
                operatorAppInfoInfo.setJumpUrl(parseJsonInteractionEx(operatorAppInfotJson.optJSONObject("jumpUrl")));
                operatorAppInfos.add(operatorAppInfoInfo);
            }
        }
        return operatorAppInfos;

    }

    /**
     * Json转AgAppInfo列表
     *
     * @param appListArray appListArray
     * @return AgAppInfo列表
     */
    public static List<AgAppInfo> parseJsonToAgAppInfos(JSONArray appListArray) throws JSONException {
        // A null array gives an empty list. Each of the 27 fields reads its same-named key and
        // defaults to an empty string.
        List<AgAppInfo> appList = new ArrayList<>();
        if (appListArray != null) {
            int appListLength = appListArray.length();
            LogFormatter.logWithValue("HAG_INTER parseJsonToAgAppInfos appListLength length: ", appListLength, TAG);
            for (int i = 0; i < appListLength; i++) {
                JSONObject appJson = appListArray.getJSONObject(i);
                AgAppInfo appInfo = new AgAppInfo();
                appInfo.setId(appJson.optString("id", ""));
                appInfo.setName(appJson.optString("name", ""));
                appInfo.setIcon(appJson.optString("icon", ""));
                appInfo.setSize(appJson.optString("size", ""));
                appInfo.setSizeDesc(appJson.optString("sizeDesc", ""));
                appInfo.setDownloads(appJson.optString("downloads", ""));
                appInfo.setDownloadsDesc(appJson.optString("downloadsDesc", ""));
                appInfo.setStars(appJson.optString("stars", ""));
                appInfo.setReleaseDate(appJson.optString("releaseDate", ""));
                appInfo.setVersion(appJson.optString("version", ""));
                appInfo.setVersionCode(appJson.optString("versionCode", ""));
                appInfo.setPackageName(appJson.optString("packageName", ""));
                appInfo.setDetailId(appJson.optString("detailId", ""));
                appInfo.setDownUrl(appJson.optString("downUrl", ""));
                appInfo.setcType(appJson.optString("cType", ""));
                appInfo.setDetailLink(appJson.optString("detailLink", ""));
                appInfo.setDetailWapUrl(appJson.optString("detailWapUrl", ""));
                appInfo.setMemo(appJson.optString("memo", ""));
                appInfo.setKindName(appJson.optString("kindName", ""));
                appInfo.setKindId(appJson.optString("kindId", ""));
                appInfo.setTagUrl(appJson.optString("tagUrl", ""));
                appInfo.setTagTxt(appJson.optString("tagTxt", ""));
                appInfo.setShowUrl(appJson.optString("showUrl", ""));
                appInfo.setClickUrl(appJson.optString("clickUrl", ""));
                appInfo.setPos(appJson.optString("pos", ""));
                appInfo.setPromotionMode(appJson.optString("promotionMode", ""));
                appInfo.setDownloadParam(appJson.optString("downloadParam", ""));
                appList.add(appInfo);
            }
        }
        return appList;
    }

    /**
     * Does not trim, so a blank " " counts as non-empty. A blank pos therefore still triggers a
     * merge.
     */
    public static boolean isNullOrEmpty(String input) {
        return (input == null || input.isEmpty());
    }

    /**
     * Gives back the input unless it is null or empty.
     */
    public static String isNullOrEmptySetDefault(String input, String defaultValue) {
        return isNullOrEmpty(input) ? defaultValue : input;
    }
}
