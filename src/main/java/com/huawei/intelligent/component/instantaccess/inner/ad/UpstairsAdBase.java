/*
 * Resolves, for one ad type and page, which ad fills each grid position of an upstairs service
 * area, and records what it picked. The position layout is fetched once a day, stored as JSON in
 * shared preferences and reloaded when needed. refreshAd keeps the items of this instance's type
 * and walks them on a worker thread. Each position tries its priority list of sources (RTA,
 * operator service, AG slot apps, and others) in turn until one fills it or the list runs out. PPS
 * ids are only collected along the way; once every position is flagged complete in
 * mAdCompleteMaps, they are requested together through the parent class and turned into models by
 * getInstantAccessAdModel.
 */
package com.huawei.intelligent.component.instantaccess.inner.ad;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AGCardBySlotId;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgAppDataManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppOpenHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CalendarUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.instance.AccountManager;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.SlotIdReq;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.ObjectToJson;
import com.huawei.intelligent.component.instantaccess.AdPositionHelper;
import com.huawei.intelligent.component.instantaccess.AdReportManager;
import com.huawei.intelligent.component.instantaccess.AgAbilityQuery;
import com.huawei.intelligent.component.instantaccess.AdPositionUtils;
import com.huawei.intelligent.component.instantaccess.inner.model.DirectServiceInfo;
import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.instantaccess.RtaSourceHelper;
import com.huawei.intelligent.component.instantaccess.RtaSourceCallback;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.LogMessageBuilder;
import unnamed.PreferenceStore;
import unnamed.LogPrinter;

/**
 * 获取广告数据的基类
 *
 */
@NBSInstrumented
public abstract class UpstairsAdBase extends HiAdBase {
    /**
     * Source names used in each item's priority list and passed to the reports; refreshAd(item,
     * type, map) dispatches on them.
     */
    public static final String AD_PPS = "PPS";

    /**
     * Item type codes compared with AdIdItem.getType() in saveAdPosition. RECENTLY_USED_AD is also
     * the argument of the layout query, the service type that getContrived builds directly from
     * the item, and the type that getAdPosition gives its own row width.
     */
    public static final String QUALITY_SERVICE_AD = "2";

    public static final String AD_CONTRIVED_SERVICE = "OPERATOR";

    public static final String RECENTLY_USED_AD = "1";

    public static final String AD_RTA = "RTA";

    public static final String HIBOARD_MAIN_AD = "0";

    public static final String AD_AG_GAME = "AG";

    public static final String AD_SEAD = "HBM";

    /**
     * Minimum gap in milliseconds (45 s) between two batched PPS requests, checked by
     * isNeedUpdatePps while earlier PPS results exist.
     */
    public static final long MIN_PPS_REQUEST_INTERVAL = 45000L;

    public static final int MAX_SLOT_ID_NUMBER = 5;

    /**
     * Item type this instance serves; updateAdStyle and getAdList keep only items whose getType()
     * equals it.
     */
    public String mAdType;

    public String mTag;

    public int mUpstairsPage;

    /**
     * Every layout item of every type, from the latest query or from the stored JSON.
     */
    public List<AdIdResponse.AdIdItem> mAdItems = new ArrayList<>();

    /**
     * Items of mAdType whose position is not below the locked-service count, rebuilt by
     * updateAdStyle; every loop that requests, completes or reports a position walks this list.
     */
    public List<AdIdResponse.AdIdItem> mAdTypeItems = new ArrayList<>();

    /**
     * Zero-based position to id. updateAdStyle fills it with ad ids; when it is empty,
     * getAdPosMaps rebuilds it with slot ids taking precedence.
     */
    public Map<Integer, String> mAdPosMaps = new HashMap<>();

    /**
     * Zero-based position to a "done" flag, set by setAdComplete. The PPS batch starts only when
     * every position in mAdTypeItems is true here.
     */
    public Map<Integer, Boolean> mAdCompleteMaps = new HashMap<>();

    /**
     * Zero-based position to its layout item, written by updateAdStyle.
     */
    public Map<Integer, AdIdResponse.AdIdItem> mAdPosTypeMaps = new HashMap<>();

    /**
     * Items of this type that carry a slot id; getSlotIdAgList skips the AG query when it is
     * empty.
     */
    public List<AdIdResponse.AdIdItem> mSlotPosList = new ArrayList<>();

    /**
     * PPS models from the last non-empty PPS result. refreshAd does not clear it, so an empty
     * result can hand it back, and it also keeps the 45 s throttle active.
     */
    public List<InstantAccessAdModel> mPpsAdList = new ArrayList<>();

    /**
     * Per-source results of the current round. refreshAd clears them, and getOtherAdData merges
     * them in the order RTA, operator service, AG, then HBM.
     */
    public List<InstantAccessAdModel> mRtaAdList = new ArrayList<>();

    public List<InstantAccessAdModel> mAgAdList = new ArrayList<>();

    public List<InstantAccessAdModel> mContrivedServiceAdList = new ArrayList<>();

    public List<AdIdResponse.AdIdItem> mRtaPosList = new ArrayList<>();

    public List<InstantAccessAdModel> mSeadAdList = new ArrayList<>();

    /**
     * Ad ids of positions whose chain passed through PPS, collected by getPpsIds and requested as
     * one batch. It is the live list returned by setLocalAdIds.
     */
    public final List<String> mPpsIdList = new ArrayList<>();

    /**
     * Ad ids that got a usable PPS ad in this round; getAdList leaves them out when listing
     * unfilled PPS positions.
     */
    public final List<String> mPpsSuccessIdList = new ArrayList<>();

    public List<UpstairsServiceDataBean> mContrivedServiceList = new ArrayList<>();

    /**
     * Cache of slot id to candidate apps, merged, de-duplicated and reordered on every successful
     * AG query; setSlotIdAgService picks from it by position.
     */
    public Map<String, List<AgAppInfo>> mSlotIdAgMap = new HashMap<>();

    /**
     * Zero-based position to the time of its last successful AG fill. isNeedUpdateSlotAg reads it,
     * and it is concurrent because AG callbacks and the worker thread can both write it.
     */
    public ConcurrentHashMap<Integer, Long> mSlotRequestTimeMap = new ConcurrentHashMap<>();

    public long mLastSlotRequestTime = 0;

    /**
     * Start time of the last batched PPS request, compared with MIN_PPS_REQUEST_INTERVAL.
     */
    public long mLastPpsRequestTime = 0;

    /**
     * The page number is kept as an int for reports and handed to the parent as its string form,
     * together with the log tag.
     */
    public UpstairsAdBase(String adType, String tag, int upstairsPage) {
        mAdType = adType;
        mTag = tag;
        mUpstairsPage = upstairsPage;
        setTag(tag);
        setPage(String.valueOf(upstairsPage));
    }

    /**
     * Reloads mAdItems from the stored JSON and returns mPpsIdList itself, not a copy, so the
     * caller sees the ids collected later in the chain.
     */
    @Override
    public List<String> setLocalAdIds() {
        getAdStyleList();
        return mPpsIdList;
    }

    /**
     * Turns a batched PPS result, keyed by ad id, into models placed at the zero-based positions
     * of mAdTypeItems. Positions that are invalid, have no ad id, get no ads, or get an ad without
     * app info are skipped. A null or empty map leaves the state alone and returns a copy of the
     * previous PPS list.
     */
    public List<InstantAccessAdModel> getInstantAccessAdModel(Map<String, List<INativeAd>> map) {
        if (map == null || map.size() <= 0) {
            LogUtil.i(mTag,
                    "getInstantAccessAdModel, pps ad is empty, return last pps ad. mPpsAdList:"
                            + mPpsAdList.size());
            return new ArrayList<>(mPpsAdList);
        }
        // Only a non-empty result replaces the previous PPS list, so a failed batch keeps the
        // earlier ads on screen.
        mPpsAdList.clear();
        List<InstantAccessAdModel> ppsAdList = new ArrayList<>();
        for (AdIdResponse.AdIdItem item : mAdTypeItems) {
            int adPosition = getAdPosition(item);
            if (adPosition < 0) {
                continue;
            }
            String adid = item.getAdId();
            LogUtil.i(mTag, "mAdPosMaps ->> key:" + adPosition + ", value:" + adid);
            if (TextUtils.isEmpty(adid)) {
                LogUtil.i(mTag, "adid is null. this position is not for pps ad");
                continue;
            }
            List<INativeAd> nativeAds = map.get(adid);
            // 该adid对应的广告为空时
            if (nativeAds == null || nativeAds.size() == 0) {
                LogUtil.i(mTag, "nativeAds is null or size is 0, adid:" + adid + ", position:"
                        + adPosition);
                continue;
            }
            // Removing the head consumes the ad from the caller's list. Two positions that share
            // one ad id therefore receive successive ads: the first position takes ad 0, the next
            // takes what was ad 1.
            INativeAd nativeAd = nativeAds.remove(0);
            if (nativeAd == null || nativeAd.getAppInfo() == null) {
                LogUtil.i(mTag,
                        "nativeAd is null or appInfo is null, adid:" + adid + ", position:"
                                + adPosition);
                continue;
            }
            // Records the id as filled so getAdList no longer reports its position as missing.
            mPpsSuccessIdList.add(adid);
            InstantAccessAdModel adModel = new InstantAccessAdModel();
            adModel.setAdId(adid);
            adModel.setPos(adPosition);
            adModel.setNativeAd(nativeAd);
            String appName = nativeAd.getAppInfo().getAppName();
            LogPrinter.c(new StringBuilder("-->> pps Ad, adid = " + adid + ",pos = " + adPosition
                    + ", adName:"), appName, mTag);
            mPpsAdList.add(adModel);
            ppsAdList.add(adModel);
        }

        // The report is built from copies with one-based positions; the returned models keep
        // zero-based ones.
        AdReportManager.a()
                .a(getReportData(ppsAdList), mUpstairsPage, AD_PPS,
                        UpstairsAdHelper.getInstance().getSource());
        return ppsAdList;
    }

    /**
     * True only when mAdTypeItems is non-empty and every item's position is flagged true in
     * mAdCompleteMaps. An empty list or empty map gives false, so the PPS batch never starts
     * before any position has finished.
     */
    public boolean isNeedToRefresh() {
        if (CollectionUtil.isEmptyCollection(mAdTypeItems) || CollectionUtil.isEmptyCollection(mAdCompleteMaps)) {
            return false;
        }

        for (int i = 0; i < mAdTypeItems.size(); i++) {
            AdIdResponse.AdIdItem item = mAdTypeItems.get(i);
            int position = getAdPosition(item);
            if (!mAdCompleteMaps.containsKey(position) || !mAdCompleteMaps.get(position)) {
                return false;
            }
            LogUtil.i(mTag, "isNeedToRefresh, ad complete position:" + position, true);
        }

        return true;
    }

    /**
     * Queries the layout at most once per calendar day, judged by the stored refresh time. On a
     * later call the same day it only loads when mAdItems is still empty.
     */
    public void refreshAdStyle() {
        LogPrinter.c(LogMessageBuilder.c("refreshAdStyle start, adType = "), mAdType, mTag);
        if (CalendarUtil.isTimeAtToday(getLastRefreshTime())) {
            LogPrinter.c(LogMessageBuilder.c("return because not first, adType = "), mAdType, mTag);
            initAdType();
        } else {
            requestAdStyle();
        }
    }

    /**
     * Asks for the layout. On success it stores the item list as JSON with the current time, saves
     * the one-based position strings and starts a full refresh. On failure it resets the stored
     * time so that the next refreshAdStyle queries again, and still refreshes with the items
     * already held.
     */
    public void requestAdStyle() {
        LogUtil.i(mTag, "requestAdStyle with id entering", true);
        AgAbilityQuery.a(RECENTLY_USED_AD, new ReturnDataHandle() {
            @Override
            public void onDone(Object object) {
                if (!(object instanceof AdIdResponse)) {
                    LogUtil.i(mTag, "requestAdStyle onDone object is null", true);
                    return;
                }
                AdIdResponse adRecommendRsp = (AdIdResponse) object;
                if (adRecommendRsp.getData() != null && adRecommendRsp.getData().getAdList() != null) {
                    // A response without data keeps the previous mAdItems, which are then stored
                    // again below.
                    mAdItems = adRecommendRsp.getData().getAdList();
                } else {
                    LogUtil.i(mTag, "requestAdStyle no data in response", true);
                }

                // An empty item list is stored as an empty string, which getAdStyleList and
                // getAdList treat as "nothing stored".
                String jsonData = "";
                if (mAdItems.size() > 0) {
                    jsonData = ObjectToJson.toJsonStringIn(mAdItems, true, true, mAdItems.size());
                }
                SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        "com.huawei.intelligent_upstairs", "upstairs_used_ad_style", jsonData);
                SharedPrefsUtils.setLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        "com.huawei.intelligent_upstairs", "update_ad_style_time_key",
                        System.currentTimeMillis());
                // Positions are saved before refreshAd because refreshAd runs the source requests
                // and their reports.
                saveAdPosition();
                refreshAd(UpstairsAdHelper.getLockedServiceSize());
            }

            @Override
            public void onFailure(int errorCode) {
                LogUtil.e(mTag,
                        "requestAdStyle onFailure, adType = " + mAdType + ", errorCode = "
                                + errorCode, true);
                // Zero cannot fall on today, so the next refreshAdStyle call repeats the query
                // instead of reusing the stored layout.
                SharedPrefsUtils.setLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        "com.huawei.intelligent_upstairs", "update_ad_style_time_key", 0L);
                refreshAd(UpstairsAdHelper.getLockedServiceSize());
            }
        });
    }

    /**
     * Writes one comma-separated list of one-based positions per item type, with -1 kept for
     * invalid positions. For example zero-based positions 0, 5 and an invalid one give "1,6,-1".
     * Items of other types are ignored.
     */
    private void saveAdPosition() {
        StringBuilder allAdPosition = new StringBuilder();
        StringBuilder commonAdPosition = new StringBuilder();
        StringBuilder hbseServiceAdPosition = new StringBuilder();
        for (AdIdResponse.AdIdItem adIdItem : mAdItems) {
            if (RECENTLY_USED_AD.equals(adIdItem.getType())) {
                int position = getAdPosition(adIdItem);
                // Adds 1 so that the stored value counts from one; -1 is left unchanged so that an
                // invalid position stays recognisable.
                allAdPosition.append(position != -1 ? position + 1 : position).append(",");
            } else if (HIBOARD_MAIN_AD.equals(adIdItem.getType())) {
                int position = getAdPosition(adIdItem);
                commonAdPosition.append(position != -1 ? position + 1 : position).append(",");
            }  else if (QUALITY_SERVICE_AD.equals(adIdItem.getType())) {
                int position = getAdPosition(adIdItem);
                hbseServiceAdPosition.append(position != -1 ? position + 1 : position).append(",");
            }
        }

        // Removes the trailing comma left by the loop; an empty builder is left as it is.
        if (allAdPosition.length() > 0) {
            allAdPosition.deleteCharAt(allAdPosition.length() - 1);
        }

        if (commonAdPosition.length() > 0) {
            commonAdPosition.deleteCharAt(commonAdPosition.length() - 1);
        }

        if (hbseServiceAdPosition.length() > 0) {
            hbseServiceAdPosition.deleteCharAt(hbseServiceAdPosition.length() - 1);
        }

        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "com.huawei.intelligent_upstairs", "upstairs_used_ad_position", allAdPosition.toString());
        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "com.huawei.intelligent_upstairs", "hiboard_main_ad_position", commonAdPosition.toString());
        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "com.huawei.intelligent_upstairs", "all_service_ad_position", allAdPosition.toString());
        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "com.huawei.intelligent_upstairs", "quality_service_ad_position", hbseServiceAdPosition.toString());
    }

    /**
     * Allows a new PPS batch when 45 s have passed since the last one or when no PPS ads are held.
     * For example, a call 30 s after a batch that produced ads returns false.
     */
    private boolean isNeedUpdatePps() {
        long costTime = System.currentTimeMillis() - mLastPpsRequestTime;
        if (costTime < MIN_PPS_REQUEST_INTERVAL && !mPpsAdList.isEmpty()) {
            LogUtil.i(mTag, "isNeedUpdatePps, next refresh time:" + costTime);
            return false;
        }

        return true;
    }

    /**
     * Rebuilds the per-type lists from mAdItems, falling back to the stored JSON when it is empty.
     * An item is kept when its type matches and its zero-based position is at least lockedService.
     * With lockedService 3, positions 0 to 2 are skipped; invalid positions (-1) are skipped
     * whenever lockedService is 0 or more.
     */
    public void updateAdStyle(int lockedService) {
        mAdPosMaps.clear();
        mSlotPosList.clear();
        mAdTypeItems.clear();
        mRtaPosList.clear();
        mPpsIdList.clear();
        if (mAdItems.isEmpty()) {
            getAdStyleList();
        }

        for (AdIdResponse.AdIdItem adIdItem : mAdItems) {
            if (!mAdType.equals(adIdItem.getType())) {
                continue;
            }
            int position = getAdPosition(adIdItem);
            // Positions below lockedService are taken by locked services and are not filled with
            // ads.
            if (position < lockedService) {
                LogFormatter.a("lockedService position, no need to load this ad, position:",
                        position, mTag);
                continue;
            }
            mAdTypeItems.add(adIdItem);
            String adid = adIdItem.getAdId();
            LogUtil.i(mTag, "mAdPosMaps ->> key:" + position + ", value:" + adid);
            // Items without an ad id stay in mAdTypeItems but get no ad-id mapping.
            if (!TextUtils.isEmpty(adid)) {
                mAdPosMaps.put(position, adid);
            }
            String slotId = adIdItem.getSlotId();
            if (!TextUtils.isEmpty(slotId)) {
                LogUtil.i(mTag, "mAdPosMaps ->> key:" + position + ", slotId:" + slotId);
                mSlotPosList.add(adIdItem);
            }
            mAdPosTypeMaps.put(position, adIdItem);
        }

    }

    /**
     * Places every operator service from mContrivedServiceList at its intervening position in the
     * given list. A model already at that position is removed, and its ad id and native ad are
     * copied onto the service model, so the position keeps its ad data and ends up with a single
     * entry.
     */
    public void setContrivedService(List<InstantAccessAdModel> instantAccessAdModels) {
        for (UpstairsServiceDataBean dataBean : mContrivedServiceList) {
            InstantAccessAdModel contrivedServiceAdModel = new InstantAccessAdModel();
            contrivedServiceAdModel.setPos(dataBean.getInterveningPosition());
            contrivedServiceAdModel.setUpstairsServiceDataBean(dataBean);
            // 若兜底广告与高优广告位置有重叠，使用高优广告替代该兜底广告
            instantAccessAdModels.removeIf(otherAd -> {
                if (otherAd.getPos() == contrivedServiceAdModel.getPos()) {
                    contrivedServiceAdModel.setAdId(otherAd.getAdId());
                    contrivedServiceAdModel.setNativeAd(otherAd.getNativeAd());
                    return true;
                }

                return false;
            });
            instantAccessAdModels.add(contrivedServiceAdModel);
            LogUtil.i(mTag, "-->> contrived service, pos:" + dataBean.getInterveningPosition() + ", name:"
                    + dataBean.getTitleCn(), true);
        }
    }

    /**
     * Lists the PPS positions that were requested but got no ad. From the stored layout it keeps
     * items of this type whose ad id is in mPpsIdList and not in mPpsSuccessIdList, with one-based
     * positions. Unreadable JSON ends the scan and returns what was collected up to that point.
     */
    public List<InstantAccessAdModel> getAdList() {
        List<InstantAccessAdModel> InstantAccessAdModelList = new ArrayList<>();
        String jsonString = PreferenceStore.d("com.huawei.intelligent_upstairs",
                "upstairs_used_ad_style", "");
        if (TextUtils.isEmpty(jsonString)) {
            return InstantAccessAdModelList;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Optional<AdIdResponse.AdIdItem> optionalItem =
                        GsonUtil.fromJson(!(jsonObject instanceof JSONObject) ? jsonObject.toString()
                                        : NBSJSONObjectInstrumentation.toString(jsonObject),
                                AdIdResponse.AdIdItem.class);
                AdIdResponse.AdIdItem item = optionalItem.orElse(null);
                if (item != null && mAdType.equals(item.getType()) && !TextUtils.isEmpty(item.getAdId())
                        && mPpsIdList.contains(item.getAdId()) && (CollectionUtil.isEmptyCollection(mPpsSuccessIdList) || !mPpsSuccessIdList.contains(item.getAdId()))) {
                    InstantAccessAdModel instantAccessAdModel = new InstantAccessAdModel();
                    instantAccessAdModel.setAdId(item.getAdId());
                    int position = getAdPosition(item);
                    // Shifts the position to one-based as in the reports, so zero-based 2 becomes
                    // 3.
                    instantAccessAdModel.setPos(position != -1 ? position + 1 : position);
                    InstantAccessAdModelList.add(instantAccessAdModel);
                }
            }
        } catch (JSONException e) {
            LogUtil.i(mTag, "getAdList, occur JSONException");
        }

        return InstantAccessAdModelList;
    }

    /**
     * Copies each model's ad id into a new model with a one-based position (-1 stays -1). Native
     * ads and service data are not carried over.
     */
    private List<InstantAccessAdModel> getReportData(List<InstantAccessAdModel> InstantAccessAdModelList) {
        List<InstantAccessAdModel> adModelList = new ArrayList<>();
        if (CollectionUtil.isEmptyCollection(InstantAccessAdModelList)) {
            return adModelList;
        }
        for (int i = 0; i < InstantAccessAdModelList.size(); i++) {
            InstantAccessAdModel adModel = new InstantAccessAdModel();
            InstantAccessAdModel instantAccessAdModel = InstantAccessAdModelList.get(i);
            int position = instantAccessAdModel.getPos();
            adModel.setAdId(instantAccessAdModel.getAdId());
            adModel.setPos(position != -1 ? position + 1 : position);
            adModelList.add(adModel);
        }

        return adModelList;
    }

    /**
     * Returns the current map when it has entries. Otherwise it rebuilds it from mAdTypeItems,
     * using the slot id when present and the ad id otherwise, and skipping invalid positions. Both
     * paths return the field itself, not a copy.
     */
    public Map<Integer, String> getAdPosMaps() {
        if (mAdPosMaps != null && !mAdPosMaps.isEmpty()) {
            LogUtil.i(mTag,
                    "getAdPosMaps, adPosMap is not empty, size:" + mAdPosMaps.size(),
                    true);
            return mAdPosMaps;
        }

        mAdPosMaps = new HashMap<>();
        for (AdIdResponse.AdIdItem adIdItem : mAdTypeItems) {
            String id = TextUtils.isEmpty(adIdItem.getSlotId())
                    ? adIdItem.getAdId() : adIdItem.getSlotId();
            int adPosition = getAdPosition(adIdItem);
            if (adPosition < 0) {
                continue;
            }
            LogUtil.i(mTag, "mAdPosMaps ->> key:" + adPosition + ", value:" + id);
            mAdPosMaps.put(adPosition, id);
        }

        LogUtil.i(mTag, "getAdPosMaps, put adPosMap size:" + mAdPosMaps.size(), true);
        return mAdPosMaps;
    }

    /**
     * Returns a new list holding the RTA, operator-service, AG and HBM results in that order; the
     * per-source lists themselves are not changed.
     */
    public List<InstantAccessAdModel> getOtherAdData() {
        List<InstantAccessAdModel> instantAccessModelList = new ArrayList<>();
        if (!mRtaAdList.isEmpty()) {
            instantAccessModelList.addAll(mRtaAdList);
        }
        LogUtil.i(mTag, "getOtherAdData, after add rta ad:" + instantAccessModelList.size());

        if (!mContrivedServiceAdList.isEmpty()) {
            instantAccessModelList.addAll(mContrivedServiceAdList);
        }
        LogUtil.i(mTag, "getOtherAdData, after add contrivedService:" + instantAccessModelList.size());

        if (!mAgAdList.isEmpty()) {
            instantAccessModelList.addAll(mAgAdList);
        }
        LogUtil.i(mTag, "getOtherAdData, after add slotId ag:" + instantAccessModelList.size());

        if (!mSeadAdList.isEmpty()) {
            instantAccessModelList.addAll(mSeadAdList);
        }
        LogUtil.i(mTag, "getOtherAdData, after add sead:" + instantAccessModelList.size());
        return instantAccessModelList;
    }

    public int getAdPosition(AdIdResponse.AdIdItem adIdItem) {
        int capacity = AdPositionUtils.d();
        int recentUsedAdCapacity = AdPositionUtils.c();
        String site = adIdItem.getSite();
        if (site == null || site.isEmpty()) {
            site = adIdItem.getAdSite();
        }
        int rowNumber = 0;
        int columnNumber = 0;
        try {
            rowNumber = Integer.parseInt(site);
            columnNumber = Integer.parseInt(adIdItem.getLine());
        } catch (NumberFormatException no) {
            LogUtil.e(mTag, "param adPosition is invalid");
        }

        // Only RECENTLY_USED_AD items keep the separate width; every other type uses `capacity`
        // for both offsets.
        if (!RECENTLY_USED_AD.equals(adIdItem.getType())) {
            recentUsedAdCapacity = capacity;
        }

        // A parse failure leaves the number at 0, so it ends up here as -1.
        if (rowNumber == 0 || columnNumber == 0 || Math.abs(rowNumber) > capacity) {
            return -1;
        }

        if (rowNumber < 0) {
            return rowNumber + recentUsedAdCapacity + (columnNumber - 1) * recentUsedAdCapacity;
        } else {
            return rowNumber - 1 + (columnNumber - 1) * recentUsedAdCapacity;
        }
    }

    /**
     * Moves one position to the source after adType in its priority chain. A PPS step first
     * records the item's ad id for the later batch. When AdPositionUtils.b gives no next type, the
     * chain ends and the position is marked complete, which can set off the PPS batch.
     */
    public void requestNextAdData(AdIdResponse.AdIdItem adIdItem, String adType,
            Map<Integer, String> adTypes) {
        if (AD_PPS.equals(adType)) {
            getPpsIds(adIdItem);
        }

        String nextAdType = AdPositionUtils.b(adTypes, adType);
        if (TextUtils.isEmpty(nextAdType)) {
            setAdComplete(adIdItem);
            return;
        }

        refreshAd(adIdItem, nextAdType, adTypes);
    }

    /**
     * Builds the RTA model for a position from the query result. It falls through to the next
     * source when the item is null-free but has an empty result list, no RTA providers or an
     * invalid position. Only the first provider is matched, and the model takes the service's own
     * id rather than the item's ad id.
     */
    public void getInstantAccessAdModel(List<DirectServiceInfo> directServiceInfoList,
            AdIdResponse.AdIdItem adIdItem, Map<Integer, String> adTypes) {
        if (adIdItem == null) {
            LogUtil.i(mTag, "adIdItem is null");
            return;
        }

        if (CollectionUtil.isEmptyCollection(directServiceInfoList)) {
            requestNextAdData(adIdItem, AD_RTA, adTypes);
            return;
        }

        if (CollectionUtil.isEmptyCollection(adIdItem.getRtaAdProviders())) {
            requestNextAdData(adIdItem, AD_RTA, adTypes);
            return;
        }

        int adPosition = getAdPosition(adIdItem);
        if (adPosition < 0) {
            requestNextAdData(adIdItem, AD_RTA, adTypes);
            return;
        }

        String adid = adIdItem.getAdId();
        // An unmatched provider yields an empty DirectServiceInfo, so the position is still filled
        // and marked complete.
        DirectServiceInfo serviceInfo = getDirectServiceInfo(adIdItem.getRtaAdProviders()[0], directServiceInfoList);
        String adName = serviceInfo.getTitleCn();
        InstantAccessAdModel InstantAccessAdModel = new InstantAccessAdModel();
        InstantAccessAdModel.setAdId(serviceInfo.getDirectServiceId());
        InstantAccessAdModel.setPos(adPosition);
        InstantAccessAdModel.setDirectServiceInfo(serviceInfo);
        mRtaAdList.add(InstantAccessAdModel);
        // Completing the position before the report means the PPS batch may already start from
        // this callback.
        setAdComplete(adIdItem);
        AdReportManager.a().a(getReportData(Arrays.asList(InstantAccessAdModel)),
                mUpstairsPage, "ZFB", UpstairsAdHelper.getInstance().getSource());
        LogPrinter.c(new StringBuilder("-->> rta Ad, adid = " + adid + ",pos = " + adPosition + ", adName:"),
                adName, mTag);
    }

    /**
     * Reads the stored time of the last layout query, 0 when it has never been saved or the last
     * query failed.
     */
    private Long getLastRefreshTime() {
        Long lastRefreshTime = SharedPrefsUtils.getLongPreference(
                HiBoardAppUtils.getInstance().getAppContext(), "com.huawei.intelligent_upstairs",
                "update_ad_style_time_key", 0L);
        LogUtil.i(mTag, "getLastRefreshTime, lastRefreshTime = " + lastRefreshTime, true);
        return lastRefreshTime;
    }

    /**
     * Loads only when no layout items are held, so repeated same-day calls do not reload.
     */
    private void initAdType() {
        if (mAdItems.isEmpty()) {
            startAdLoader();
        }
    }

    /**
     * Starts a new round. It rebuilds the per-type lists, clears this round's results and
     * completion flags, and walks the positions on a worker thread. The PPS list is kept; with no
     * matching items nothing is requested and no completion is ever reached.
     */
    public void refreshAd(int lockedService) {
        updateAdStyle(lockedService);
        mAgAdList.clear();
        mRtaAdList.clear();
        mContrivedServiceAdList.clear();
        mAdCompleteMaps.clear();
        mSeadAdList.clear();
        mPpsSuccessIdList.clear();
        // Without positions isNeedToRefresh stays false, so no PPS batch or notification follows
        // this round.
        if (CollectionUtil.isEmptyCollection(mAdTypeItems)) {
            return;
        }

        // 在后台线程中按优先级请求各广告位
        ThreadPoolManager.getInstance().submitRunnable(() -> refreshAdItems());
    }

    /**
     * Dispatches one position to the given source. HBM and PPS have no request of their own here:
     * they go straight to the next source, PPS after recording its id. An unknown type does
     * nothing, which leaves that position incomplete.
     */
    public void refreshAd(AdIdResponse.AdIdItem adIdItem, String nextAdType,
            Map<Integer, String> adTypes) {
        switch (nextAdType) {
            case AD_RTA:
                requestRtaSource(adIdItem, adTypes);
                break;
            case AD_SEAD:
                requestNextAdData(adIdItem, AD_SEAD, adTypes);
                break;
            case AD_PPS:
                requestNextAdData(adIdItem, AD_PPS, adTypes);
                break;
            case AD_CONTRIVED_SERVICE:
                getHighContrivedService(adIdItem, adTypes);
                break;
            case AD_AG_GAME:
                getSlotIdAgList(adIdItem, adTypes);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces mAdItems with the items parsed from the stored JSON. Nothing stored leaves mAdItems
     * unchanged, as does JSON that cannot be parsed as an array, because the clear happens only
     * after parsing succeeds.
     */
    private void getAdStyleList() {
        String jsonString = PreferenceStore.d("com.huawei.intelligent_upstairs",
                "upstairs_used_ad_style", "");
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            mAdItems.clear();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Optional<AdIdResponse.AdIdItem> optionalItem =
                        GsonUtil.fromJson(!(jsonObject instanceof JSONObject) ? jsonObject.toString()
                                        : NBSJSONObjectInstrumentation.toString(jsonObject),
                                AdIdResponse.AdIdItem.class);
                AdIdResponse.AdIdItem item = optionalItem.orElse(null);
                mAdItems.add(item);
            }
        } catch (JSONException e) {
            PreferenceStore.f(e, LogMessageBuilder.c("startAdLoader getAdStyleList: "), mTag);
        }
    }

    /**
     * Turns the priority list into an index-to-type map, so ["RTA","PPS"] becomes {0:"RTA",
     * 1:"PPS"}. A null or empty list gives an empty map.
     */
    public Map<Integer, String> getAdTypes(List<String> adTypeItems) {
        Map<Integer, String> adTypes = new HashMap<>();
        if (CollectionUtil.isEmptyCollection(adTypeItems)) {
            return adTypes;
        }

        for (int i = 0; i < adTypeItems.size(); i++) {
            adTypes.put(i, adTypeItems.get(i));
        }
        return adTypes;
    }

    /**
     * Runs on the pool thread and starts every position at its first priority; the requests
     * proceed independently, so results and completions arrive in any order.
     */
    private void refreshAdItems() {
        Thread.currentThread().setName("refreshAd");
        for (int i = 0; i < mAdTypeItems.size(); i++) {
            AdIdResponse.AdIdItem currentAdItem = mAdTypeItems.get(i);
            // Positions without a priority list only try the operator service, with an empty
            // chain, so a miss there ends the chain and completes the position.
            if (CollectionUtil.isEmptyCollection(currentAdItem.getPriorities())) {
                refreshAd(currentAdItem, AD_CONTRIVED_SERVICE,
                        new HashMap<>());
                continue;
            }
            Map<Integer, String> adTypes = getAdTypes(currentAdItem.getPriorities());
            if (!CollectionUtil.isEmptyCollection(adTypes)) {
                String adType = adTypes.get(0);
                refreshAd(currentAdItem, adType, adTypes);
            }
        }
    }

    /**
     * Synchronized because callbacks from several sources can finish positions at the same time,
     * and the completeness check must see a consistent map. Each completion re-checks all
     * positions, so the PPS batch runs from whichever completion is the last.
     */
    private synchronized void setAdComplete(AdIdResponse.AdIdItem adIdItem) {
        int position = getAdPosition(adIdItem);
        mAdCompleteMaps.put(position, true);
        if (isNeedToRefresh()) {
            requestPpsAd();
        }
    }

    /**
     * With no PPS ids collected it only notifies that the other sources are done. Otherwise,
     * outside the 45 s throttle, it stamps the time and hands the ids to the parent's refreshAdIds
     * and refreshAd.
     */
    private void requestPpsAd() {
        LogUtil.i(mTag, "start requestPpsAd");
        if (CollectionUtil.isEmptyCollection(mPpsIdList)) {
            LogUtil.i(mTag, "ppsList is null, notifyOtherAdsLoaded", true);
            notifyOtherAdsLoaded();
            return;
        }

        // Inside the throttle window nothing happens, not even the notification, and the PPS ads
        // held from before stay in use.
        if (!isNeedUpdatePps()) {
            LogUtil.i(mTag, "time not to, not need load pps ad", true);
            return;
        }

        mLastPpsRequestTime = System.currentTimeMillis();
        refreshAdIds(mPpsIdList);
        LogUtil.i(mTag, "ppsIdList size is: " + mPpsIdList.size(), true);
        super.refreshAd();
    }

    /**
     * Ignores a null item and an empty ad id; repeated calls for the same id add it again.
     */
    private void getPpsIds(AdIdResponse.AdIdItem adIdItem) {
        if (adIdItem == null) {
            return;
        }

        String adid = adIdItem.getAdId();
        LogUtil.i(mTag, "pps id value:" + adid, true);
        if (!TextUtils.isEmpty(adid)) {
            mPpsIdList.add(adid);
        }
    }

    /**
     * Joins the one-based position of each PPS id, as given by AdPositionUtils.a over mAdPosMaps,
     * with commas; results 0 and 4 give "1,5", and -1 is kept. No ids gives "".
     */
    public String getPpsRequestPos() {
        StringBuilder ppsRequestPos = new StringBuilder();
        if (CollectionUtil.isEmptyCollection(mPpsIdList)) {
            return "";
        }

        for (int i = 0; i < mPpsIdList.size(); i++) {
            String adId = mPpsIdList.get(i);
            int adPosition = AdPositionUtils.a(mAdPosMaps, adId);
            ppsRequestPos.append(adPosition != -1 ? adPosition + 1 : adPosition).append(",");
        }

        if (ppsRequestPos.length() > 0) {
            ppsRequestPos.deleteCharAt(ppsRequestPos.length() - 1);
        }
        return ppsRequestPos.toString();
    }

    /**
     * Merges this round's non-PPS results into the caller's list. Without operator-service
     * priority, these results replace any entry at the same position. With it, existing entries
     * win and the results only fill free positions. The per-source lists are not changed.
     */
    public void getAdDatas(List<InstantAccessAdModel> needRemoveInstantAccessAdModels,
            boolean isContrivedService) {
        List<InstantAccessAdModel> otherAdModels = getOtherAdData();
        if (CollectionUtil.isEmptyCollection(otherAdModels)) {
            return;
        }

        if (!isContrivedService) {
            for (InstantAccessAdModel otherAd : otherAdModels) {
                needRemoveInstantAccessAdModels.removeIf(tempAd -> tempAd.getPos() == otherAd.getPos());
            }
            needRemoveInstantAccessAdModels.addAll(otherAdModels);
        } else {
            for (InstantAccessAdModel ad : needRemoveInstantAccessAdModels) {
                otherAdModels.removeIf(adTemp -> adTemp.getPos() == ad.getPos());
            }
            needRemoveInstantAccessAdModels.addAll(otherAdModels);
        }
    }

    /**
     * Requests RTA services for one position. It skips to the next source when the collection from
     * RtaSourceHelper.b() is empty or the tag JSON prints as empty. The request is reported before
     * the query with a one-based position; an empty answer falls through and is reported with code
     * 1.
     */
    public void requestRtaSource(AdIdResponse.AdIdItem adIdItem, Map<Integer, String> adTypes) {
        LogUtil.i(mTag, "start requestRtaSource");
        if (CollectionUtil.isEmptyCollection(RtaSourceHelper.b())) {
            requestNextAdData(adIdItem, AD_RTA, adTypes);
            return;
        }

        JSONObject rtaTagJson = RtaSourceHelper.a();
        String rtaTag = !(rtaTagJson instanceof JSONObject) ? rtaTagJson.toString()
                : NBSJSONObjectInstrumentation.toString(rtaTagJson);
        if (TextUtils.isEmpty(rtaTag)) {
            requestNextAdData(adIdItem, AD_RTA, adTypes);
            return;
        }
        InstantAccessAdModel instantAccessAdModel = new InstantAccessAdModel();
        instantAccessAdModel.setAdId(adIdItem.getAdId());
        int adPosition = getAdPosition(adIdItem);
        // The one-based position is used only for the reports here; the RTA model itself is built
        // later with the zero-based one.
        instantAccessAdModel.setPos(adPosition != -1 ? adPosition + 1 : adPosition);
        String openID = AccountManager.getInstance().getOpenID();
        String accessToken = AccountManager.getInstance().getTokenInfo();
        AdReportManager.a()
                .a(String.valueOf(instantAccessAdModel.getPos()), mUpstairsPage, "ZFB",
                        UpstairsAdHelper.getInstance().getSource());
        AgAbilityQuery.a(rtaTagJson, openID, accessToken, new RtaSourceCallback() {
            @Override
            public void onQueryRtaSourceResult(int code, List<DirectServiceInfo> directServiceInfo) {
                if (CollectionUtil.isEmptyCollection(directServiceInfo)) {
                    LogUtil.i(mTag, "requestRtaSource fail", true);
                    requestNextAdData(adIdItem, AD_RTA, adTypes);
                    AdReportManager.a().a(Arrays.asList(instantAccessAdModel), 1, mUpstairsPage,
                            "ZFB", UpstairsAdHelper.getInstance().getSource());
                    return;
                }

                if (directServiceInfo != null && directServiceInfo.size() > 0) {
                    LogUtil.i(mTag, "requestRtaSource success", true);
                    getInstantAccessAdModel(directServiceInfo, adIdItem, adTypes);
                }
            }
        });
    }

    /**
     * Empty hook called when all positions are done and there are no PPS ids to request.
     */
    public void notifyOtherAdsLoaded() {
    }

    /**
     * Tries to fill the position with an operator service and moves down the chain when
     * getContrived finds none.
     */
    public void getHighContrivedService(AdIdResponse.AdIdItem adIdItem, Map<Integer, String> adTypes) {
        LogUtil.i(mTag, "start requestContrivedService", true);
        Map<String, ExpressServiceModel> expressServiceMap =
                AdPositionHelper.c(AdPositionHelper.n());

        boolean isSuccess = getContrived(adIdItem, expressServiceMap);
        if (!isSuccess) {
            requestNextAdData(adIdItem, AD_CONTRIVED_SERVICE, adTypes);
        }
        LogUtil.i(mTag, "getHighContrivedService, success:" + isSuccess, true);
    }

    /**
     * An invalid position or no slot items skip the AG query and move down the chain. A cached
     * result younger than five minutes is served from the cache without a new AG query.
     */
    private void getSlotIdAgList(AdIdResponse.AdIdItem adIdItem, Map<Integer, String> adTypes) {
        LogUtil.i(mTag, "start requestAgAd");
        int adPosition = getAdPosition(adIdItem);
        if (adPosition < 0) {
            requestNextAdData(adIdItem, AD_AG_GAME, adTypes);
            return;
        }

        if (mSlotPosList.isEmpty()) {
            LogUtil.i(mTag, "no need to request Ag", true);
            requestNextAdData(adIdItem, AD_AG_GAME, adTypes);
            return;
        }

        if (!isNeedUpdateSlotAg(adPosition)) {
            LogUtil.i(mTag, "no need to request Ag, use cached Ag", true);
            // The previous time is read before the call because a successful fill stamps the
            // current time. Putting it back afterwards keeps the five-minute window counting from
            // the real AG query instead of from this cache hit.
            Long lastRequestTime = mSlotRequestTimeMap.get(adPosition);
            setSlotIdAgService(adIdItem, adTypes, new ArrayList<>());
            if (lastRequestTime != null) {
                mSlotRequestTimeMap.put(adPosition, lastRequestTime);
            }
            return;
        }

        SlotIdReq slotIdReq = new SlotIdReq();
        List<String> slotIds = new ArrayList<>();
        List<InstantAccessAdModel> adDatas = new ArrayList<>();
        Map<String, String> slodIdAndAdIdMap = new HashMap<>();

        String slotId = adIdItem.getSlotId();
        slodIdAndAdIdMap.put(slotId, adIdItem.getAdId());
        slotIds.add(slotId);
        InstantAccessAdModel instantAccessAdModel = new InstantAccessAdModel();
        // The one-based position is only for the request report and failure reports; the AG model
        // built in setSlotIdAgService uses the zero-based one.
        instantAccessAdModel.setPos(adPosition != -1 ? adPosition + 1 : adPosition);
        instantAccessAdModel.setSlotId(slotId);
        adDatas.add(instantAccessAdModel);

        if (slotIds.isEmpty()) {
            LogUtil.i(mTag, "getSlotIdAgList, no slotId need to request Ad", true);
            requestNextAdData(adIdItem, AD_AG_GAME, adTypes);
            return;
        }
        slotIdReq.setSlotIds(slotIds.toArray(new String[0]));

        // The AG request is reported before the query; a failure callback reports again with its
        // error code.
        AdReportManager.a().a(String.valueOf(instantAccessAdModel.getPos()), mUpstairsPage, AD_AG_GAME,
                UpstairsAdHelper.getInstance().getSource());
        AgAbilityQuery.a("", "", slotIdReq, new ReturnDataHandle() {
            @Override
            public void onDone(Object object) {
                List<AGCardBySlotId> agCardRes = ReflectionUtils.objectToList(object,
                        AGCardBySlotId.class);
                LogUtil.i(mTag,
                        "getSlotIdAgList, agCardRes:" + agCardRes.size(), true);
                refreshSlotIdAg(agCardRes, adIdItem, adTypes, adDatas);
            }

            @Override
            public void onFailure(int errorCode) {
                LogUtil.e(mTag,
                        "getSlotIdAgList onFailure, errorCode = " + errorCode, true);
                requestNextAdData(adIdItem, AD_AG_GAME, adTypes);
                AdReportManager.a().a(adDatas, errorCode, mUpstairsPage, AD_AG_GAME,
                        UpstairsAdHelper.getInstance().getSource());
            }
        });
    }

    /**
     * Returns the first service whose provider equals rtaAdProvider (two nulls also match), or a
     * new empty DirectServiceInfo when none does.
     */
    private DirectServiceInfo getDirectServiceInfo(String rtaAdProvider,
            List<DirectServiceInfo> directServiceInfoList) {
        DirectServiceInfo serviceInfo = null;
        for (int i = 0; i < directServiceInfoList.size(); i++) {
            DirectServiceInfo directService = directServiceInfoList.get(i);
            if (TextUtils.equals(rtaAdProvider, directService.getProvider())) {
                serviceInfo = directService;
                break;
            }
        }

        if (serviceInfo == null) {
            serviceInfo = new DirectServiceInfo();
        }

        return serviceInfo;
    }

    /**
     * Merges each returned slot's apps into the cache and then tries to fill the position from it.
     * An empty answer moves down the chain; slots whose app list is empty leave their cache entry
     * unchanged.
     */
    private void refreshSlotIdAg(List<AGCardBySlotId> agCardRes, AdIdResponse.AdIdItem adIdItem,
            Map<Integer, String> adTypes, List<InstantAccessAdModel> adDatas) {
        if (agCardRes == null || agCardRes.isEmpty()) {
            LogUtil.i(mTag,
                    "getSlotIdAgList, get slotId failed, agCardRes list is empty",
                    true);
            requestNextAdData(adIdItem, AD_AG_GAME, adTypes);
            return;
        }

        // 检测当前時間的缓存info，有数据则更新
        for (AGCardBySlotId agCardBySlotId : agCardRes) {
            List<AgAppInfo> appInfoList = agCardBySlotId.getAppSearchInfos();
            if (appInfoList == null || appInfoList.isEmpty()) {
                LogUtil.i(mTag, "getSlotIdAgList, appSearchInfos is empty", true);
                continue;
            }

            String slotId = agCardBySlotId.getSlotId();
            // New apps are appended to the cached ones, so earlier candidates keep their place
            // ahead of new ones before the reordering.
            List<AgAppInfo> agAppInfo = mSlotIdAgMap.computeIfAbsent(slotId, k -> new ArrayList<>());
            List<AgAppInfo> agCardData = agCardBySlotId.getAppSearchInfos();
            agAppInfo.addAll(agCardData);
            // 去除重复数据
            List<AgAppInfo> dataList = removeDuplicate(agAppInfo);
            // 检测缓存info是否已安装，并将已安装的info放在list的后面
            List<AgAppInfo> agAppInfos = getAgAppAdData(dataList, slotId);

            // 更新缓存
            mSlotIdAgMap.put(slotId, agAppInfos);
        }

        // The fill uses the whole cache for the item's slot, so a slot missing from this answer
        // can still be filled from earlier data.
        setSlotIdAgService(adIdItem, adTypes, adDatas);
    }

    /**
     * A position that has never been filled always queries. Otherwise a fill less than 300000 ms
     * old, together with a non-empty cache, reuses the cache.
     */
    private boolean isNeedUpdateSlotAg(int adPosition) {
        if (CollectionUtil.isEmptyCollection(mSlotRequestTimeMap) || !mSlotRequestTimeMap.containsKey(adPosition)) {
            return true;
        }

        long costTime = System.currentTimeMillis() - mSlotRequestTimeMap.get(adPosition);
        // The cache is shared by all slots, so any cached slot counts here, even one that is not
        // this item's.
        if (costTime < 300000L && !mSlotIdAgMap.isEmpty()) {
            LogUtil.i(mTag, "isNeedUpdateAg, next refresh time:" + costTime);
            return false;
        }

        return true;
    }

    /**
     * Picks the cached app whose list index equals the zero-based position and records it as this
     * position's AG result, completing the position and stamping its fill time. Invalid positions,
     * missing or empty slot caches and null entries are reported with code 1 and move down the
     * chain.
     */
    public void setSlotIdAgService(AdIdResponse.AdIdItem adIdItem, Map<Integer, String> adTypes,
            List<InstantAccessAdModel> adDatas) {
        String slotId = adIdItem.getSlotId();
        int adPosition = getAdPosition(adIdItem);
        if (adPosition < 0) {
            AdReportManager.a()
                    .a(adDatas, 1, mUpstairsPage, AD_AG_GAME,
                            UpstairsAdHelper.getInstance().getSource());
            requestNextAdData(adIdItem, AD_AG_GAME, adTypes);
            return;
        }

        List<AgAppInfo> appInfos = mSlotIdAgMap.get(slotId);
        if (appInfos == null || appInfos.isEmpty()) {
            LogUtil.i(mTag,
                    "setSlotIdAgService, empty, pos:" + adPosition + ", slotId:" + slotId);
            AdReportManager.a().a(adDatas, 1, mUpstairsPage, AD_AG_GAME,
                    UpstairsAdHelper.getInstance().getSource());
            requestNextAdData(adIdItem, AD_AG_GAME, adTypes);
            return;
        }

        // Position 3, for example, needs at least 4 cached apps. A shorter list moves on without a
        // failure report.
        if (appInfos.size() <= adPosition) {
            requestNextAdData(adIdItem, AD_AG_GAME, adTypes);
            return;
        }

        AgAppInfo appInfo = appInfos.get(adPosition);
        if (appInfo == null) {
            AdReportManager.a()
                    .a(adDatas, 1, mUpstairsPage, AD_AG_GAME,
                            UpstairsAdHelper.getInstance().getSource());
            requestNextAdData(adIdItem, AD_AG_GAME, adTypes);
            return;
        }

        InstantAccessAdModel instantAccessAdModel = new InstantAccessAdModel();
        instantAccessAdModel.setSlotId(slotId);
        instantAccessAdModel.setPos(adPosition);
        instantAccessAdModel.setAgAppInfo(appInfo);
        mAgAdList.add(instantAccessAdModel);
        setAdComplete(adIdItem);
        AdReportManager.a().a(adDatas, mUpstairsPage, AD_AG_GAME,
                UpstairsAdHelper.getInstance().getSource());
        // The stamp starts the cache window that isNeedUpdateSlotAg checks.
        mLastSlotRequestTime = System.currentTimeMillis();
        mSlotRequestTimeMap.put(adPosition, mLastSlotRequestTime);
        LogUtil.i(mTag,
                "-->> slotId Ad, slotId = " + slotId + ",pos = " + instantAccessAdModel.getPos()
                        + ", adName:" + appInfo.getName());
    }

    /**
     * Orders apps so those whose package is not installed come first, keeping their relative
     * order, and then removes the apps in two lists held by AgAppDataManager, one after the other.
     * A removal that would leave nothing is skipped, so for 3 apps that are all in the second
     * list, the result of the first removal is returned.
     */
    private List<AgAppInfo> getAgAppAdData(List<AgAppInfo> appInfoList, String slotId) {
        List<AgAppInfo> agAppInfos = new ArrayList<>();
        if (appInfoList == null || appInfoList.isEmpty()) {
            LogUtil.i(mTag, "setSlotIdAgService, appInfoList is empty, slotId:" + slotId,
                    true);
            return agAppInfos;
        }

        // Same list object as agAppInfos, so an empty input returns a new empty list and the
        // filled list below is that same object.
        List<AgAppInfo> uninstalledInfos = agAppInfos;
        List<AgAppInfo> installedInfos = new ArrayList<>();
        for (AgAppInfo appInfo : appInfoList) {
            // 将已安装的游戏放在list后面
            if (!AppOpenHelper.checkAppExist(HiBoardAppUtils.getInstance().getAppContext(),
                    appInfo.getPackageName())) {
                uninstalledInfos.add(appInfo);
            } else {
                installedInfos.add(appInfo);
            }
        }

        // Installed apps go last, so with positions read by index they are picked only after the
        // uninstalled ones.
        uninstalledInfos.addAll(installedInfos);

        List<AgAppInfo> handleIdleData =
                AgAppDataManager.removeApp(uninstalledInfos,AgAppDataManager.getInstance().getNoIdleAgAppInfos());
        LogUtil.i(mTag, "data size is" + handleIdleData.size(), true);
        if (handleIdleData.size() <= 0) {
            return uninstalledInfos;
        }

        List<AgAppInfo> handleReportData =
                AgAppDataManager.removeApp(handleIdleData, AgAppDataManager.getInstance().getReportAgAppInfos());
        LogUtil.i(mTag, "showData size is " + handleReportData.size(), true);
        if (handleReportData.size() <= 0) {
            return handleIdleData;
        }

        return handleReportData;
    }

    /**
     * Drops repeated apps as judged by AgAppInfo's equals and hashCode, keeping the first
     * occurrence and the order.
     */
    private List<AgAppInfo> removeDuplicate(List<AgAppInfo> agAppInfoList) {
        Set<AgAppInfo> appSet = new LinkedHashSet<AgAppInfo>(agAppInfoList);
        return new ArrayList<>(appSet);
    }

    /**
     * Builds the operator-service model for a position and completes it. It needs both a package
     * and a service on the item. Service type RECENTLY_USED_AD builds the service from the item
     * itself; any other type looks the service up by name in expressServiceMap and fails when it
     * is absent. The zero-based position is stored in the service as its intervening position.
     */
    private boolean getContrived(AdIdResponse.AdIdItem adIdItem,
            Map<String, ExpressServiceModel> expressServiceMap) {
        String pkg = adIdItem.getPkg();
        String service = adIdItem.getService();
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(service)) {
            return false;
        }

        UpstairsServiceDataBean serviceDataBean;
        if (RECENTLY_USED_AD.equals(adIdItem.getServiceType())) {
            serviceDataBean = UpstairsServiceDataBean.toUpstairsServiceDataBean(adIdItem);
        } else {
            ExpressServiceModel expressServiceModel = expressServiceMap.get(service);
            if (expressServiceModel == null) {
                return false;
            }
            serviceDataBean = UpstairsServiceDataBean.toUpstairsServiceDataBean(
                    expressServiceModel);
        }

        // The position is not checked here, so an invalid -1 is stored and completed as it is.
        int position = getAdPosition(adIdItem);
        serviceDataBean.setInterveningPosition(position);
        serviceDataBean.setServiceType("intervening_service");
        InstantAccessAdModel instantAccessAdModel = new InstantAccessAdModel();
        instantAccessAdModel.setPos(position);
        instantAccessAdModel.setAdId(adIdItem.getAdId());
        instantAccessAdModel.setUpstairsServiceDataBean(serviceDataBean);
        mContrivedServiceAdList.add(instantAccessAdModel);
        setAdComplete(adIdItem);
        LogUtil.i(mTag, "getContrived, pkg:" + pkg + ", service:" + service + ", name:"
                + serviceDataBean.getTitleCn(), true);
        return true;
    }

}
