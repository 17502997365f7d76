/*
 * Loads native ads for instant-access slots and delivers them, topped up with app entries from
 * AgAppDataManager, to registered listeners on the main thread. refreshAdIdList stores an
 * ad-id-to-position map and calls requestAd. requestAd throttles requests, builds a loader for ids
 * placed after the residential widgets and asks for phone or tablet ads. The loader answers
 * through onAdsLoaded or onAdFailed, which rebuild mNativeAdDatas and post a MSG_RETURN_AD message
 * carrying a list. The handler fills empty positions with app entries once per message, then
 * passes that same list to every listener; the fields are shared by all users of getInstance.
 */
package com.huawei.intelligent.component.instantaccess.inner.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgAppDataManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.hiad.IntellIgentNativeAdLoader;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.instantaccess.AdPositionHelper;
import com.huawei.intelligent.component.instantaccess.AdPositionUtils;
import com.huawei.intelligent.component.instantaccess.AdReportManager;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AdListLogger;
import unnamed.LogMessageBuilder;
import unnamed.LogPairFormatter;
import unnamed.MessageFormatter;

public class InstantAccessAdHelper implements NativeAdListener {
    public static final String TAG = "InstantAccessAdHelper";

    /**
     * Value of Message.what that the handler acts on; messages with other codes are only logged.
     */
    public static final int MSG_RETURN_AD = 2;

    /**
     * Device type passed to loadAds on phones; the next constant is used on tablets.
     */
    public static final int AD_DEVICE_TYPE_PHONE = 0x4;

    public static final int AD_DEVICE_TYPE_PAD = 0x5;

    /**
     * Minimum gap in milliseconds (60 000, one minute) between non-immediate requests, measured
     * from mLastPpsRequestTime.
     */
    public static final long MIN_PPS_REQUEST_INTERVAL = 60 * 1000;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    public static volatile InstantAccessAdHelper sInstance;

    public IntellIgentNativeAdLoader mAdLoader;

    /**
     * Ad ids that passed the position filter in initAdLoader and were handed to the loader.
     */
    public Set<String> mUnpinedAdId;

    /**
     * Latest ads keyed by ad id; replaced as a whole on each refresh, load or failure, and
     * extended by setAgAppAdInfos with app entries.
     */
    public Map<String, InstantAccessAdModel> mNativeAdDatas;

    public InstantAccessHandler mHandler;

    /**
     * setInstantAccessAdListener appends here, and each entry receives every delivered list.
     */
    public List<InstantAccessAdListener> mapListener;

    /**
     * Ad id to slot position from the server; a negative position counts back from
     * AdPositionHelper.getTotalCount(), so -1 with 8 slots means 7. Null until refreshAdIdList
     * first runs.
     */
    public Map<String, Integer> mAdPosMaps;

    public Context mContext;

    /**
     * Time of the last request that passed the throttle in requestAd; the initial 0 lets the first
     * non-immediate request through.
     */
    public long mLastPpsRequestTime;

    public interface InstantAccessAdListener {
        void onAdLoaded(List<InstantAccessAdModel> adData);
    }

    /**
     * Bound to the main looper, so listeners get results on the UI thread wherever the message was
     * posted from.
     */
    public class InstantAccessHandler extends Handler {
        public InstantAccessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageFormatter.appendAndLog(LogMessageBuilder.of("InstantAccessHandler handleMessage msg.what:"), msg.what, TAG);
            if (msg.what != MSG_RETURN_AD) {
                return;
            }

            // The app fill appends to the shared list, so the guard gives all listeners one list
            // with a single fill and a single report.
            boolean isAgFilled = false;
            for (InstantAccessAdListener listener : mapListener) {
                // A null listener or a payload that is not a List ends handling of this message,
                // including for the listeners after it.
                if (listener == null) {
                    LogUtil.w(TAG, "InstantAccessHandler listener is null");
                    return;
                }

                if (msg.obj == null || !(msg.obj instanceof List)) {
                    LogUtil.w(TAG, "InstantAccessHandler msg.obj is null");
                    return;
                }

                List<InstantAccessAdModel> adDatas = (List<InstantAccessAdModel>) msg.obj;
                if (!isAgFilled) {
                    setAgAppAdInfos(adDatas);
                    isAgFilled = true;
                }
                listener.onAdLoaded(adDatas);
            }
        }
    }

    /**
     * Takes the application context from HiBoardAppUtils and binds the handler to its main looper,
     * so that context must already be set.
     */
    public InstantAccessAdHelper() {
        mLastPpsRequestTime = 0;
        mapListener = new ArrayList<>();
        mContext = HiBoardAppUtils.getInstance().getAppContext();
        mHandler = new InstantAccessHandler(mContext.getMainLooper());
    }

    public static InstantAccessAdHelper getInstance() {
        if (sInstance == null) {
            synchronized (InstantAccessAdHelper.class) {
                if (sInstance == null) {
                    sInstance = new InstantAccessAdHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * Fills positions that have no native ad with app entries. It clears the instant-access app
     * selection and returns when there is no position map or the ads already number at least the
     * positions. Example: 5 positions and 2 loaded ads give count 3. Then each position without a
     * loaded ad, in map iteration order, takes the next app until the apps run out. New models are
     * appended to adDatas and to mNativeAdDatas, then a loaded or failed report is sent.
     */
    public void setAgAppAdInfos(List<InstantAccessAdModel> adDatas) {
        if (mAdPosMaps == null || mAdPosMaps.size() <= adDatas.size()) {
            AgAppDataManager.getInstance().clearInstantAccessAgApp();
            return;
        }
        AdReportManager.getInstance().reportAdRequest(getAdPositions(), 0, "AG", AdPositionUtils.getReportSource());

        int count = mAdPosMaps.size() - adDatas.size();
        LogUtil.i(TAG, "count:" + count);
        List<AgAppInfo> agAppAds = getAgAppAdData(count);
        List<InstantAccessAdModel> agAppAdModels = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, Integer> entry : mAdPosMaps.entrySet()) {
            LogUtil.i(TAG, LogMessageBuilder.of("Key:").append(entry.getKey()).append("  Value:").append(entry.getValue()).toString());
            int pos = mAdPosMaps.get(entry.getKey());
            boolean isExistPos = false;
            for (InstantAccessAdModel adModel : adDatas) {
                if (pos == adModel.getPos()) {
                    isExistPos = true;
                    break;
                }
            }
            LogUtil.i(TAG, "isExistPos:" + isExistPos);
            AdListLogger.logSize(agAppAds, new StringBuilder().append("agAppAds.size:"), TAG);
            // index moves only when a position is filled, so apps are handed out in order without
            // skipping any.
            if (!isExistPos && agAppAds.size() > index) {
                InstantAccessAdModel model = new InstantAccessAdModel();
                model.setAdId(entry.getKey());
                model.setPos(pos);
                model.setAgAppInfo(agAppAds.get(index));
                adDatas.add(model);
                mNativeAdDatas.put(entry.getKey(), model);
                agAppAdModels.add(model);
                ++index;
            }
        }

        if (agAppAdModels.size() > 0) {
            AdReportManager.getInstance().reportAdLoaded(agAppAdModels, 0, "AG", AdPositionUtils.getReportSource());
        } else {
            AdReportManager.getInstance().reportAdFailed(AgAppDataManager.getInstance().getErrorCode(), 0, "AG",
                    AdPositionUtils.getReportSource());
        }
    }

    /**
     * Picks up to count app entries, dropping installed apps, apps in the no-idle list and apps
     * already reported. When more remain than needed, it takes a window starting at the static
     * pollAgIndex, wraps to the front and saves the window's end for the next call. Synchronized
     * so calls on this helper do not interleave their updates of pollAgIndex.
     */
    public synchronized List<AgAppInfo> getAgAppAdData(int count) {
        List<AgAppInfo> agAppInfoAds = new ArrayList<>();
        List<AgAppInfo> data = new ArrayList<>();

        data.addAll(AgAppDataManager.getInstance().getAgAppInfos());
        LogUtil.i(TAG, "agAppInfos size is" + data.size());
        if (data.size() > 0) {
            data = AgAppDataManager.getInstance().removeInstallApp(data, 0,
                    HiBoardAppUtils.getInstance().getAppContext());
            LogUtil.i(TAG, "removeInstallApps size is" + data.size());
            if (data.size() > 0) {
                List<AgAppInfo> noIdleAgAppInfos = AgAppDataManager.getInstance().getNoIdleAgAppInfos();
                data = AgAppDataManager.getInstance().removeApp(data, noIdleAgAppInfos);
                LogUtil.i(TAG, "data size is" + data.size());

                if (data.size() > 0) {
                    List<AgAppInfo> reportAgAppInfos = AgAppDataManager.getInstance().getReportAgAppInfos();
                    List<AgAppInfo> showData = AgAppDataManager.getInstance().removeApp(data, reportAgAppInfos);
                    LogUtil.i(TAG, "showData size is " + showData.size());
                    // Too few candidates: all of them are used and pollAgIndex stays unchanged.
                    if (showData.size() <= count) {
                        agAppInfoAds.addAll(showData);
                    } else {
                        // When pollAgIndex is 0, the window starts at getAgNumForSpanCount()
                        // instead.
                        int fromIndex = (AgAppDataManager.pollAgIndex == 0) ? AgAppDataManager.getInstance().getAgNumForSpanCount() : AgAppDataManager.pollAgIndex;
                        int toIndex = Math.min(fromIndex + count, showData.size());
                        toIndex = (toIndex > showData.size()) ? showData.size() : toIndex;

                        // A start past the end is pulled back so the window ends at the list end;
                        // with 10 candidates, count 3 and index 12, toIndex is 10 and fromIndex
                        // becomes 7.
                        if (fromIndex > toIndex) {
                            LogUtil.i(TAG, "fromIndex > toIndex");
                            fromIndex = toIndex - count;
                            fromIndex = (fromIndex < 0) ? 0 : fromIndex;
                        }

                        agAppInfoAds.addAll(showData.subList(fromIndex, toIndex));
                        // Wrap-around: with 10 candidates, count 3 and index 8, items 8 and 9 are
                        // taken, then item 0, and pollAgIndex becomes 1.
                        if (agAppInfoAds.size() < count) {
                            toIndex = count - agAppInfoAds.size();
                            LogUtil.i(TAG, "fromIndex - toIndex: 0 - " + toIndex);
                            agAppInfoAds.addAll(showData.subList(0, toIndex));
                        }
                        AgAppDataManager.pollAgIndex = toIndex;
                    }
                }
            }
        }

        // Only a non-empty pick is stored as the current instant-access selection; an empty pick
        // leaves the previous selection in place.
        if (agAppInfoAds.size() > 0) {
            AgAppDataManager.getInstance().setInstantAccessAgApp(agAppInfoAds);
            LogUtil.i(TAG, "agAppInfoAd is " + agAppInfoAds.get(0).getName());
        }
        LogUtil.i(TAG, "agAppInfoAds size is " + agAppInfoAds.size());
        return agAppInfoAds;
    }

    public void setInstantAccessAdListener(InstantAccessAdListener listener) {
        mapListener.add(listener);
    }

    /**
     * Rebuilds the position map from server items, skipping items whose site is not an integer; a
     * repeated ad id keeps the last position. It resets mNativeAdDatas. With no usable item it
     * posts an empty list at once so listeners still hear back; otherwise it requests right away,
     * bypassing the throttle.
     */
    public void refreshAdIdList(List<AdIdResponse.AdIdItem> adIdList) {
        if (adIdList == null) {
            LogUtil.i(TAG, "AdId list is null");
            return;
        }

        LogUtil.i(TAG, "refreshAdIdList entering");
        mNativeAdDatas = new HashMap<String, InstantAccessAdModel>();
        Map<String, Integer> posMap = new HashMap<>();

        int pos;
        for (AdIdResponse.AdIdItem item : adIdList) {
            try {
                pos = Integer.parseInt(item.getAdSite());
            } catch (NumberFormatException e) {
                LogUtil.w(TAG, "AdId pos error");
                continue;
            }

            LogUtil.i(TAG, LogMessageBuilder.of("hiboard server adid = ").append(item.getAdId()).append(",pos = ").append(pos).toString());
            posMap.put(item.getAdId(), pos);
        }

        mAdPosMaps = posMap;
        if (posMap.size() == 0) {
            LogUtil.i(TAG, "mAdPosMap is empty");
            Message msg = mHandler.obtainMessage(MSG_RETURN_AD);
            msg.obj = new ArrayList<InstantAccessAdModel>();
            mHandler.sendMessage(msg);
            return;
        }
        requestAd(true);
    }

    /**
     * Skips the request when it is not immediate and less than a minute has passed, for example a
     * call 30 s after the last one. The timestamp is set before the loader is built, so a request
     * that fails to start still counts toward the throttle.
     */
    public void requestAd(boolean requestImmediately) {
        long now = System.currentTimeMillis();
        if (!requestImmediately && now - mLastPpsRequestTime < MIN_PPS_REQUEST_INTERVAL) {
            LogUtil.i(TAG, "no need to request pps");
            return;
        }

        mLastPpsRequestTime = now;
        if (mAdPosMaps != null && mAdPosMaps.size() != 0) {
            AdReportManager.getInstance().reportAdRequest(getAdPositions(), 0, "PPS", AdPositionUtils.getReportSource());
        }

        // With no eligible ids, listeners get an empty list only if a position map exists; an
        // empty map posts nothing here.
        if (!initAdLoader()) {
            LogUtil.i(TAG, "initAdLoader return false");
            if (mAdPosMaps != null && mAdPosMaps.size() != 0) {
                mNativeAdDatas = new HashMap<String, InstantAccessAdModel>();
                Message msg = mHandler.obtainMessage(MSG_RETURN_AD);
                msg.obj = new ArrayList<InstantAccessAdModel>();
                mHandler.sendMessage(msg);
            }
            return;
        }

        LogUtil.i(TAG, "start request ad");
        setAdByPadorPhone();
    }

    /**
     * Returns a new list of the current ads, empty before the first refresh; its order follows the
     * HashMap, not the positions.
     */
    public List<InstantAccessAdModel> getNativeAdData() {
        List<InstantAccessAdModel> nativeAdList = new ArrayList<>();
        if (mNativeAdDatas == null) {
            return nativeAdList;
        }

        nativeAdList.addAll(mNativeAdDatas.values());
        return nativeAdList;
    }

    /**
     * True for any id in the current position map, whether or not an ad was loaded for it.
     */
    public boolean isInstantAccessAd(String adId) {
        if (TextUtils.isEmpty(adId) || mAdPosMaps == null || mAdPosMaps.isEmpty()) {
            return false;
        }

        return mAdPosMaps.get(adId) != null;
    }

    /**
     * Clears the loaded ads and posts an empty list, so the handler can still fill the positions
     * with app entries.
     */
    @Override
    public void onAdFailed(int error) {
        LogUtil.i(TAG, "fail to load ad, errorCode is:" + error);
        AdReportManager.getInstance().reportAdFailed(error, 0, "PPS", AdPositionUtils.getReportSource());
        mNativeAdDatas = new HashMap<String, InstantAccessAdModel>();

        Message msg = mHandler.obtainMessage(MSG_RETURN_AD);
        msg.obj = new ArrayList<InstantAccessAdModel>();
        mHandler.sendMessage(msg);
    }

    /**
     * For each ad id, keeps only the first ad, and only if it has app info, at least one image and
     * a known position. A null or empty map, or a missing position map, returns without posting,
     * so listeners get no message for that round.
     */
    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> map) {
        if (map == null || map.size() == 0) {
            LogUtil.i(TAG, "onAdsLoaded map is null");
            return;
        }

        LogUtil.i(TAG, LogMessageBuilder.of("onAdsLoaded, ad.size:").append(map.size()).toString());

        Map<String, InstantAccessAdModel> adData = new HashMap<String, InstantAccessAdModel>();
        if (mAdPosMaps == null) {
            LogUtil.i(TAG, "mAdPosMaps is null");
            return;
        }

        for (Map.Entry<String, List<INativeAd>> entry : map.entrySet()) {
            List<INativeAd> nativeAds = entry.getValue();
            if (nativeAds == null || nativeAds.size() == 0) {
                LogUtil.i(TAG, "nativeAds is null or size is 0");
                continue;
            }

            INativeAd nativeAd = nativeAds.get(0);
            if (nativeAd == null || nativeAd.getAppInfo() == null) {
                LogUtil.i(TAG, "nativeAd is null or appInfo is null");
                continue;
            }

            if (nativeAd.getImageInfos() == null || nativeAd.getImageInfos().size() == 0) {
                LogUtil.i(TAG, "imageInfo is null or size is 0");
                continue;
            }

            if (mAdPosMaps.get(entry.getKey()) == null) {
                LogUtil.w(TAG, LogMessageBuilder.of("no position for ").append(entry.getKey()).toString());
                continue;
            }

            int pos = mAdPosMaps.get(entry.getKey());
            InstantAccessAdModel model = new InstantAccessAdModel();
            model.setAdId(entry.getKey());
            model.setPos(pos);
            model.setNativeAd(nativeAd);
            LogUtil.i(TAG, "onAdsLoaded adid = " + entry.getKey() + ",pos = " + pos);
            adData.put(entry.getKey(), model);
        }
        // Replacing the whole map drops ads left over from an earlier round.
        mNativeAdDatas = adData;

        List<InstantAccessAdModel> adList = new ArrayList<>(adData.values());
        AdReportManager.getInstance().reportAdLoaded(adList, 0, "PPS", AdPositionUtils.getReportSource());
        Message msg = mHandler.obtainMessage(MSG_RETURN_AD);
        msg.obj = adList;
        mHandler.sendMessage(msg);
    }

    /**
     * Resolves each position the same way getAdPositions does and keeps the ids past the
     * residential widget count. Example: with 10 slots and 3 residential widgets, -2 resolves to 8
     * and is kept, while 2 is dropped. Each successful call creates a new loader with this helper
     * as its listener.
     */
    private boolean initAdLoader() {
        int allAdNum = AdPositionHelper.getTotalCount();
        int residentialNum = AdPositionHelper.getWidgetsByType("Residential", mContext).size();
        LogPairFormatter.b("initAdLoader total = ", allAdNum, ",residentialCount = ", residentialNum, TAG);

        if (mAdPosMaps == null || mAdPosMaps.size() == 0) {
            LogUtil.i(TAG, "initAdLoader no ad id");
            return false;
        }

        // only positions behind the residential services are requested
        Set<String> adIds = new HashSet<>();
        for (Map.Entry<String, Integer> entry : mAdPosMaps.entrySet()) {
            int realPos = entry.getValue();
            if (realPos < 0) {
                realPos = allAdNum + realPos;
            }

            if (realPos > residentialNum) {
                adIds.add(entry.getKey());
            }
        }

        if (adIds.size() == 0) {
            LogUtil.i(TAG, "initAdLoader no ad id after filter");
            return false;
        }

        mUnpinedAdId = adIds;
        String[] params = adIds.toArray(new String[0]);
        mAdLoader = new IntellIgentNativeAdLoader(mContext, params);
        mAdLoader.setListener(this);
        LogUtil.i(TAG, "initAdLoader with ad: " + mUnpinedAdId);
        return true;
    }

    /**
     * Does nothing if no loader was built.
     */
    private void setAdByPadorPhone() {
        if (mAdLoader == null) {
            LogUtil.w(TAG, "mAdLoader is null");
            return;
        }

        if (DeviceManagerUtils.isTablet()) {
            mAdLoader.loadAds(AD_DEVICE_TYPE_PAD, false);
        } else {
            mAdLoader.loadAds(AD_DEVICE_TYPE_PHONE, false);
        }
    }

    /**
     * Joins the resolved positions with commas in map iteration order; for example, positions 2
     * and -1 with 8 slots give "2,7" or "7,2". mAdPosMaps must be non-null, which both callers
     * check first.
     */
    private String getAdPositions() {
        int total = AdPositionHelper.getTotalCount();
        StringBuilder result = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, Integer> entry : mAdPosMaps.entrySet()) {
            int realPos = entry.getValue();
            realPos = (realPos < 0) ? realPos + total : realPos;
            result.append(realPos);
            if (index < mAdPosMaps.entrySet().size() - 1) {
                result.append(",");
            }
            index++;
        }
        return result.toString();
    }
}
