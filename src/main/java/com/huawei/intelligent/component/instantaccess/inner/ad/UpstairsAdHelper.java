/*
 * Singleton that drives the ad slots of the feed's service area and fills spare slots with AG app
 * entries. init or initAd sets up the HiAd SDK once, then the refresh methods hand work to three
 * ad objects: recently used, instant access and quality. The first two are given the count of
 * locked services. requestAgAppAd fetches the AG app list at most once per five minutes and stores
 * it in AgAppDataManager. setAgAppAdInfos then puts free label positions into the caller's ad
 * list, using picks from getAgAppAdData. getAgAppAdData filters candidates and rotates through
 * them with a poll index kept here or in AgAppDataManager. The static hasSame* helpers test a
 * shown service list for duplicates.
 */
package com.huawei.intelligent.component.instantaccess.inner.ad;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgAppDataManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.QueryAgDataCallback;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.CardHeadImg;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.instantaccess.AdPositionHelper;
import com.huawei.intelligent.component.instantaccess.AdReportManager;
import com.huawei.intelligent.component.instantaccess.AgAbilityQuery;
import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessViewModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.instantaccess.ServiceDataProvider;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdListLogger;
import unnamed.BufferLogFormatter;
import unnamed.LogMessageBuilder;
import unnamed.RangeLogger;
import unnamed.MessageFormatter;

/**
 * 信息流广告的控制类
 */
public class UpstairsAdHelper {
    /**
     * Window used by setOldAgApp: old AG ads are reused only if less than 60000 ms have passed
     * since mLastPpsRequestTime.
     */
    public static final long MIN_PPS_REQUEST_INTERVAL = 60 * 1000L;
    public static final String TAG = "UpstairsAdHelper";

    /**
     * Set only at the end of a successful init; initAd checks it so the SDK setup runs once, and
     * nothing here resets it.
     */
    public boolean mIsAdInit;

    /**
     * Passed as the last argument of every AdReportManager.report call in setAgAppAdInfos.
     */
    public int mSource;

    /**
     * Starts at 0, so the first setOldAgApp call always sees more than 60000 ms elapsed and takes
     * the overtime branch.
     */
    public long mLastPpsRequestTime = 0L;

    public RecentlyUsedAd mRecentlyUsedAd = new RecentlyUsedAd();

    /**
     * 快应用广告位
     */
    public InstantAccessAd mAccessAd = new InstantAccessAd();

    /**
     * Refreshed only through refreshQualityAd, which passes 0 instead of the locked service count.
     */
    public QualityServiceAd mQualityAd = new QualityServiceAd();

    /**
     * 轮询索引
     */
    public int mPollIndex;

    /**
     * The holder class is initialised on first access, and the JVM runs class initialisation once,
     * so every caller gets the same instance.
     */
    public static UpstairsAdHelper getInstance() {
        return UpstairsAdHelperHolder.INSTANCE;
    }

    /**
     * Takes the size of element 0 of the array returned by AdPositionHelper.groupLocked for the
     * current services; refreshAccessAd and refreshUsedAd pass this count on.
     */
    public static int getLockedServiceSize() {
        return AdPositionHelper.groupLocked(
                ServiceDataProvider.getServices(HiBoardAppUtils.getInstance().getAppContext()))[0].size();
    }

    public List<UpstairsServiceDataBean> getContrivedServiceModels() {
        return mRecentlyUsedAd.getContrivedServiceModels();
    }

    public List<InstantAccessAdModel> getInstantAccessAds() {
        return mAccessAd.getAdData();
    }

    public List<InstantAccessAdModel> getQualityAds() {
        return mQualityAd.getAdData();
    }

    public int getSource() {
        return mSource;
    }

    public void requestAdId() {
        mAccessAd.requestAdStyle();
    }

    public void setSource(int source) {
        this.mSource = source;
    }

    /**
     * Type 0 goes to the instant access ad; any other value, negative ones included, goes to the
     * recently used ad.
     */
    public void deleteServiceType(int serviceType) {
        if (serviceType == 0) {
            mAccessAd.deleteSpecialType();
        } else {
            mRecentlyUsedAd.deleteSpecialType();
        }
    }

    /**
     * A null context returns before mIsAdInit is set, so a later initAd call will try again with
     * the app context.
     */
    public void init(Context context) {
        LogUtil.i(TAG, "init");
        if (context == null) {
            LogUtil.e(TAG, "init context is null");
            return;
        }
        HiAd.getInstance(context).initLog(true, 3);
        HiAd.getInstance(context).enableUserInfo(true);

        // GRS setup runs only in the China region; the other SDK calls run everywhere.
        if (Utils.isChinaRegion()) {
            HiAd.getInstance(context).initGrs("hiboard");
        }
        // Set after all SDK calls so the flag is true only once setup has returned.
        mIsAdInit = true;
    }

    public void initAd() {
        if (mIsAdInit) {
            return;
        }
        init(HiBoardAppUtils.getInstance().getAppContext());
    }

    /**
     * 查询AG原生能力数据
     *
     * @param agQueryListener 查询监听
     */
    public void queryNativeAbilityDetail(QueryAgDataCallback agQueryListener) {
        LogUtil.i(TAG, "HAG_INTER queryNativeAbilityDetail entering");
        // Builds the request body {"nativeAbilities":[{"abilityId":"Intelligent_AGCard"}]}.
        String ablityId = "Intelligent_AGCard";
        JSONObject input = new JSONObject();
        try {
            JSONArray nativeAbilitiesArray = new JSONArray();
            JSONObject native1 = new JSONObject();
            native1.put("abilityId", ablityId);
            nativeAbilitiesArray.put(native1);
            input.put("nativeAbilities", nativeAbilitiesArray);
        } catch (JSONException jsonException) {
            LogUtil.e(TAG, "HAG_INTER queryNativeAbilityDetail JSONException");
            return;
        }

        AgAbilityQuery.query(input, agQueryListener);
    }

    /**
     * 品质服务广告查询
     */
    public void refreshQualityAd() {
        // Uses isChinaRom, not the isChinaRegion check used in init; outside it no quality ad
        // request is made.
        if (!Utils.isChinaRom()) {
            LogUtil.i(TAG, "no ads loaded overseas");
            return;
        }

        // Skips while a load is in progress so requests do not overlap.
        if (mQualityAd.isAdLoading()) {
            LogUtil.i(TAG, "refreshQualityAd, ad is loading");
            return;
        }

        mQualityAd.refreshAd(0);
    }

    /**
     * Unlike the other refresh methods, this one has no in-progress check.
     */
    public void refreshAccessAd() {
        mAccessAd.refreshAd(getLockedServiceSize());
    }

    /**
     * 刷新常用服务广告
     */
    public void refreshUsedAd() {
        if (mRecentlyUsedAd.isAdLoading()) {
            LogUtil.i(TAG, "refreshAllAd, ad is loading");
            return;
        }

        mRecentlyUsedAd.refreshAd(getLockedServiceSize());
    }

    /**
     * ag明星跳转应用广告查询，此方法判断若两次请求间隔小于5分种，不再请求
     */
    public void requestAgAppAd() {
        // Throttle: returns when the last query was 1 to 299999 ms ago. For example, last 1000000
        // and now 1200000 gives 200000, so it is skipped; now 1400000 gives 400000, so it queries.
        // A zero or negative gap, such as a clock moved back, lets the query through.
        long currentTime = System.currentTimeMillis();
        long timeTemp = currentTime - AgAppDataManager.sLastQueryTime;

        if (timeTemp > 0 && timeTemp < 300000L) {
            return;
        }
        // The timestamp is stored before the result arrives, so a failed or empty query still
        // blocks the next five minutes.
        AgAppDataManager.sLastQueryTime = currentTime;
        QueryAgDataCallback agQueryListener = new QueryAgDataCallback() {
            @Override
            public void onQueryAgDataResult(int resultCode, List<AgAppInfo> agAppInfos, CardHeadImg cardHeadImg) {
                // A null or empty result leaves the previously stored AG list in place.
                if (agAppInfos != null && agAppInfos.size() > 0) {
                    LogUtil.i(TAG, LogMessageBuilder.newBuilder("AgAppInfo size is").append(agAppInfos.size()).toString());
                    AgAppDataManager.getInstance().setAgAppInfos(agAppInfos);
                }
            }
        };
        queryNativeAbilityDetail(agQueryListener);
    }

    /**
     * 设置信息流中的AG类型广告
     *
     * @param adList       查询后的广告数据源
     * @param adPosMap     广告label位置
     * @param page         信息流页码
     * @param isHiBoardAll 是否全局轮询
     */
    public void setAgAppAdInfos(List<InstantAccessAdModel> adList, Map<Integer,
            String> adPosMap, int page, boolean isHiBoardAll) {
        // adList must not be null. Returns when no label position is left over, for example 3
        // positions and 3 PPS ads.
        if (adPosMap == null || adPosMap.size() <= adList.size()) {
            AdListLogger.logAds(adList,
                    MessageFormatter.concat("setAgAppAdInfos, page:", page, ", adPosMaps is null or pps size:"),
                    TAG);
            return;
        }

        StringBuilder adPositionSB = new StringBuilder();
        // Number of AG entries to ask for; for example, 5 positions and 2 PPS ads gives 3.
        int addAgAppCounts = adPosMap.size() - adList.size();
        List<AgAppInfo> agAppInfoAds = getAgAppAdData(addAgAppCounts, isHiBoardAll);
        LogUtil.i(TAG, BufferLogFormatter.concat("setAgAppAdInfos, page:", page,
                ", count:", addAgAppCounts, ",agAppAds:").append(agAppInfoAds.size()).toString());

        List<InstantAccessAdModel> addAgAppAdList = new ArrayList<>();
        StringBuilder addAgAppSb = new StringBuilder();
        int index = 0;
        //已存在的AG应用位置信息
        for (Map.Entry<Integer, String> entry : adPosMap.entrySet()) {
            addAgAppSb.append("pos:");
            addAgAppSb.append(entry.getKey());
            addAgAppSb.append(", adId:");
            addAgAppSb.append(entry.getValue());
            //不在原有广告位才可添加AG广告数据
            boolean isExistPos = false;
            int pos = entry.getKey();

            // A position already held by an ad in adList is not filled again.
            for (InstantAccessAdModel instantAccessAdModel : adList) {
                if (pos == instantAccessAdModel.getPos()) {
                    isExistPos = true;
                    addAgAppSb.append(", isExistPos:");
                    addAgAppSb.append(isExistPos);
                    break;
                }
            }
            // index counts only filled positions, so AG apps are taken in order, and filling stops
            // once they run out.
            if (!isExistPos && agAppInfoAds.size() > index) {
                InstantAccessAdModel agAdModel = new InstantAccessAdModel();
                agAdModel.setAdId(entry.getValue());
                agAdModel.setPos(pos);
                // Reported positions are 1-based: slot 0 is written as 1.
                adPositionSB.append(pos + 1);
                if (index < agAppInfoAds.size()-1) {
                    adPositionSB.append(",");
                }
                agAdModel.setAgAppInfo(agAppInfoAds.get(index));
                String agAdName = agAppInfoAds.get(index) != null ? agAppInfoAds.get(index).getName() : "";
                addAgAppSb.append(", -->> add AG ad, pos:");
                addAgAppSb.append(pos);
                addAgAppSb.append(", adName:");
                addAgAppSb.append(agAdName);
                addAgAppSb.append(";");


                // adList is changed in place, so the caller sees the added AG entries;
                // addAgAppAdList keeps only the new ones for reporting.
                adList.add(agAdModel);
                addAgAppAdList.add(agAdModel);
                index++;
            } else {
                addAgAppSb.append(", not add ag app;");
            }
        }

        LogUtil.i(TAG, "setAgAppAdInfos, page:" + page + ", detail:[" + addAgAppSb + "]");
        // The position string is always reported. The new models are reported when any were added;
        // otherwise AgAppDataManager's error code is reported.
        AdReportManager.getInstance().report(adPositionSB.toString(), page, "AG", mSource);
        if (addAgAppAdList.size() > 0) {
            AdReportManager.getInstance().report(addAgAppAdList, page, "AG", mSource);
        } else {
            AdReportManager.getInstance().report(AgAppDataManager.getInstance().getErrorCode(), page,
                    "AG", mSource);
        }
    }

    /**
     * 设置信息流中的已存在AG类型广告
     *
     * @param ppsList      ppsList
     * @param adPosMaps    adPosMaps
     * @param oldAgAppList oldAgAppList
     */
    private void setOldAgApp(List<InstantAccessAdModel> ppsList, Map<Integer,
            String> adPosMaps, List<InstantAccessAdModel> oldAgAppList) {
        // Returns without change when no label position is free or there is no old list.
        if (adPosMaps == null || adPosMaps.size() <= ppsList.size() || oldAgAppList == null) {
            LogUtil.i(TAG, "setOldAgApp, native ad is success");
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Old AG ads are reused only within 60000 ms of the stored time. Past that, the time is
        // reset and nothing is merged; for example, 70000 ms later resets, and 30000 ms after that
        // reuses.
        if (currentTime - mLastPpsRequestTime > MIN_PPS_REQUEST_INTERVAL) {
            mLastPpsRequestTime = currentTime;
            LogUtil.i(TAG, "setOldAgApp, is overtime");
            return;
        }
        Set<Integer> adPosSet = adPosMaps.keySet();
        //移除不在标签中位置或在原ads存在位置的AG广告
        oldAgAppList.removeIf(ad -> {
            int adPos = ad.getPos();
            if (!adPosSet.contains(adPos)) {
                return true;
            }
            for (InstantAccessAdModel instantAccessAdModel : ppsList) {
                if (instantAccessAdModel.getPos() == adPos) {
                    return true;
                }
            }
            return false;
        });
        LogUtil.i(TAG, "setOldAgApp, old Ag size:" + oldAgAppList.size());
        // The remaining old AG ads are appended to ppsList in place.
        ppsList.addAll(oldAgAppList);
    }

    /**
     * adModels is not read; ppsList is logged and returned as the same list object.
     */
    public List<InstantAccessAdModel> getRecentlyUsedAds(List<InstantAccessAdModel> adModels,
            List<InstantAccessAdModel> ppsList) {

        AdListLogger.logAds(ppsList, LogMessageBuilder.newBuilder("getRecentlyUsedAds, get pps ad finished, pps ad size:"), TAG);
        return ppsList;
    }

    /**
     * 获取可展示的AG应用广告数据
     *
     * @param size         需要的条数
     * @param isHiBoardAll 是否全局轮询
     * @return AG应用广告数据
     */
    public synchronized List<AgAppInfo> getAgAppAdData(int size, boolean isHiBoardAll) {
        List<AgAppInfo> agAppAdList = new ArrayList<>();
        List<AgAppInfo> agAppInfos = new ArrayList<>();
        // Copies the manager's entries into a local list, so the filters below work on a separate
        // list.
        agAppInfos.addAll(AgAppDataManager.getInstance().getAgAppInfos());
        LogUtil.i(TAG, "agAppInfos size is" + agAppInfos.size());
        // Candidates pass three filters in turn: installed apps are removed, then apps in the
        // NoIdle list, then apps already reported. An empty result at any step returns an empty
        // list.
        if (agAppInfos.size() > 0) {
            //已安装应用
            List<AgAppInfo> removeInstallApps = AgAppDataManager.removeInstallApp(agAppInfos,
                    0, HiBoardAppUtils.getInstance().getAppContext());
            LogUtil.i(TAG, "removeInstallApps size is" + removeInstallApps.size());
            if (removeInstallApps.size() > 0) {
                //非常用应用
                List<AgAppInfo> tempAgAppInfo = AgAppDataManager.removeApp(removeInstallApps,
                        AgAppDataManager.getInstance().getNoIdleAgAppInfos());
                LogUtil.i(TAG, "data size is" + tempAgAppInfo.size());
                if (tempAgAppInfo.size() > 0) {
                    //去除已上报数据
                    List<AgAppInfo> showTempAgAppInfoAdList = AgAppDataManager.removeApp(tempAgAppInfo,
                            AgAppDataManager.getInstance().getReportAgAppInfos());
                    LogUtil.i(TAG, "showData size is " + showTempAgAppInfoAdList.size());
                    // Rotation happens only when there are more candidates than needed; otherwise
                    // every candidate is taken, which may be fewer than size.
                    if (showTempAgAppInfoAdList.size() > size) {
                        // 每次取条数 开始位置，和结束位置值
                        //是否为全局轮询，如果是则取全局，否则取子页面中
                        getShowDatasSub(size, isHiBoardAll, agAppAdList, showTempAgAppInfoAdList);
                    } else {
                        agAppAdList.addAll(showTempAgAppInfoAdList);
                    }
                }
            }
        }
        // Only a global poll records the chosen apps in AgAppDataManager as the instant access AG
        // apps.
        if (agAppAdList.size() > 0 && isHiBoardAll) {
            AgAppDataManager.getInstance().setInstantAccessAgApp(agAppAdList);
            LogUtil.i(TAG, "agAppInfoAd is " + agAppAdList.get(0).getName());
        }
        LogUtil.i(TAG, "agAppInfoAds size is " + agAppAdList.size());
        return agAppAdList;
    }

    /**
     * Needs agApps empty on entry and totals larger than size, as getAgAppAdData ensures. Example:
     * 5 totals, size 2, start 4 gives subList(4,5), which is one item. One is missing, so
     * subList(0,1) is added and the next start becomes 1.
     */
    private void getShowDatasSub(int size, boolean isHiBoardAll, List<AgAppInfo> agApps, List<AgAppInfo> totals) {
        // 每次取条数 开始位置，和结束位置值
        int fromIndex = 0;
        int toIndex = 0;
        if (isHiBoardAll) {
            fromIndex = AgAppDataManager.pollIndex;
        } else {
            fromIndex = mPollIndex;
        }
        toIndex = fromIndex + size;

        //越界判断
        if (toIndex > totals.size()) {
            toIndex = totals.size();
        }

        // A stored start past the end, for example 7 with 5 totals and size 2, moves back to 3, so
        // subList(3,5) still yields two items.
        if (fromIndex > toIndex) {
            LogUtil.i(TAG, "fromIndex > toIndex");
            fromIndex = toIndex - size;
            if (fromIndex < 0) {
                fromIndex = 0;
            }
        }

        agApps.addAll(totals.subList(fromIndex, toIndex));
        //若轮询到结尾，不足count条，则从头开始取丢失的位
        if (agApps.size() < size) {
            int lackNum = size - agApps.size();
            RangeLogger.logRange("fromIndex - toIndex: ", 0, " - ", lackNum, TAG);
            agApps.addAll(totals.subList(0, lackNum));
            toIndex = lackNum;
        }
        // The stored end becomes the next call's start, separately for global and page polling.
        if (isHiBoardAll) {
            AgAppDataManager.pollIndex = toIndex;
        } else {
            mPollIndex = toIndex;
        }
    }

    /**
     * 判断AG应用是否在快应用推荐列表中
     *
     * @param oldServiceModels 快应用推荐列表
     * @param agAppInfo        AG应用
     * @return 是否存在
     */
    public static boolean hasSameAG(List<InstantAccessViewModel> oldServiceModels, AgAppInfo agAppInfo) {
        // oldServiceModels must not be null. A match needs an ad_ag_service bean whose app service
        // name equals the AG package name; any other bean is ignored.
        if (agAppInfo == null || TextUtils.isEmpty(agAppInfo.getPackageName())) {
            return false;
        }

        for (InstantAccessViewModel oldServiceModel : oldServiceModels) {
            ExpressServiceModel expressServiceModel = oldServiceModel.getExpressServiceModel();

            if (!(expressServiceModel instanceof UpstairsServiceDataBean)) {
                continue;
            }

            UpstairsServiceDataBean upstairsServiceDataBean = (UpstairsServiceDataBean) expressServiceModel;
            if (TextUtils.equals("ad_ag_service", upstairsServiceDataBean.getServiceType())
                    && agAppInfo.getPackageName().equals(upstairsServiceDataBean.getAppServiceName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断PPS广告是否在快应用推荐列表中
     *
     * @param oldServiceModels 快应用推荐列表
     * @param baseAd           PPS
     * @return 是否存在
     */
    public static boolean hasSamePPS(List<InstantAccessViewModel> oldServiceModels, INativeAd baseAd) {
        // Scans the whole list without stopping early and logs every match; the result is true if
        // any ad_pps_service bean has the same non-empty unique id.
        String uniqueId = baseAd.getUniqueId();
        boolean result = false;
        for (InstantAccessViewModel oldServiceModel : oldServiceModels) {
            ExpressServiceModel expressServiceModel = oldServiceModel.getExpressServiceModel();

            if (!(expressServiceModel instanceof UpstairsServiceDataBean)) {
                continue;
            }

            UpstairsServiceDataBean upstairsServiceDataBean = (UpstairsServiceDataBean) expressServiceModel;
            if (TextUtils.equals("ad_pps_service", upstairsServiceDataBean.getServiceType())
                    && !TextUtils.isEmpty(upstairsServiceDataBean.getUniqueId())
                    && upstairsServiceDataBean.getUniqueId().equals(uniqueId)) {
                LogUtil.i(TAG, LogMessageBuilder.newBuilder("hasSamePPS, name:").append(baseAd.getTitle())
                        .append(", bean name:").append(upstairsServiceDataBean.getTitleCn()).toString());
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断列表中是否存在相同服务；存在且未锁定时从列表中移除
     *
     * @param oldServiceModels 服务列表
     * @param serviceDataBean  待比较的服务
     * @return 是否存在已锁定的相同服务
     */
    public static boolean hasSameService(List<InstantAccessViewModel> oldServiceModels,
            UpstairsServiceDataBean serviceDataBean) {
        // Only the first bean equal to serviceDataBean counts. If it is locked, the method returns
        // true. Otherwise it is removed from the list and the method returns false. Returning
        // right after the removal avoids index shifting.
        for (int i = 0; i < oldServiceModels.size(); i++) {
            ExpressServiceModel expressServiceModel = oldServiceModels.get(i).getExpressServiceModel();
            if (expressServiceModel instanceof UpstairsServiceDataBean) {
                UpstairsServiceDataBean upstairsServiceDataBean = (UpstairsServiceDataBean) expressServiceModel;
                if (upstairsServiceDataBean.equals(serviceDataBean)) {
                    if (upstairsServiceDataBean.isLocked()) {
                        return true;
                    }
                    oldServiceModels.remove(i);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Clears the recently used and quality listeners; the instant access listener stays
     * registered.
     */
    public void unRegisterUpstairsAdListener() {
        mRecentlyUsedAd.registerAccessAdListener(null);
        mQualityAd.registerQualityAdListener(null);
    }

    public void registerRecentlyAdListener(RecentlyUsedAd.RecentlyUsedAdListener adListener) {
        mRecentlyUsedAd.registerAccessAdListener(adListener);
    }

    /**
     * 取消注册常用服务广告的监听器
     */
    public void unregisterRecentlyAdListener() {
        if (mRecentlyUsedAd == null) {
            return;
        }

        mRecentlyUsedAd.registerAccessAdListener(null);
    }

    public void registerAccessAdListener(InstantAccessAd.InstantAccessAdListener adListener) {
        mAccessAd.registerAccessAdListener(adListener);
    }

    public void unregisterAccessAdListener() {
        if (mAccessAd == null) {
            return;
        }

        mAccessAd.registerAccessAdListener(null);
    }

    public void registerQualityAdListener(QualityServiceAd.QualityAdListener qualityAdListener) {
        mQualityAd.registerQualityAdListener(qualityAdListener);
    }

    /**
     * Runs applyRecentlyUsedStyle on a pool thread, so the caller does not wait for the style
     * refresh.
     */
    public void refreshAllTemplate(){
        ThreadPoolManager.getInstance().submitRunnable(this::applyRecentlyUsedStyle);
    }

    public static class UpstairsAdHelperHolder {
        public static final UpstairsAdHelper INSTANCE = new UpstairsAdHelper();
    }

    private void applyRecentlyUsedStyle() {
        // Renames the pool thread running this task; the name stays with that thread after the
        // task ends.
        Thread.currentThread().setName("recentlyUsedAd");
        mRecentlyUsedAd.refreshAdStyle();
    }

}
