/*
 * Base for loaders that fetch native ads for a list of ad ids and report the outcome through a
 * lock and condition. A subclass supplies the ids through setLocalAdIds: startAdLoader stores them
 * and builds a loader, and refreshAd rebuilds the loader from mAdIdList and calls loadAds with a
 * phone or tablet device type. The SDK callbacks hand work to the ThreadPoolManager pool, where
 * adsLoadedHandle runs under DATA_LOCK and signalCanRead then records mLoadState and signals
 * mReadCdn. The report and handle methods are empty hooks for subclasses.
 */
package com.huawei.intelligent.component.instantaccess.inner.ad;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.hiad.IntellIgentNativeAdLoader;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AdListLogger;
import unnamed.LogFormatter;

public abstract class HiAdBase implements NativeAdListener {
    /**
     * 广告加载状态
     */
    public static final int STATE_AD_LOAD_FAIL = -1;

    public static final int STATE_AD_LOAD_ING = 1;

    public static final int STATE_AD_LOAD_OK = 2;

    public static final int AD_DEVICE_TYPE_PHONE = 0x0004;

    public static final int AD_DEVICE_TYPE_PAD = 0x0005;

    public static final int SOURCE_PPS = 0;


    /**
     * Static, so it is shared by every HiAdBase instance: adsLoadedHandle and the id swap in
     * refreshAdIds serialize on it across all subclasses.
     */
    public static final Object DATA_LOCK = new Object();

    public final ReentrantLock mReadLock = new ReentrantLock();

    /**
     * signalCanRead takes mReadLock only to call signal on this condition, which wakes at most one
     * thread waiting on it.
     */
    public final Condition mReadCdn = mReadLock.newCondition();
    public IntellIgentNativeAdLoader mAdLoader;
    /**
     * Starts as STATE_AD_LOAD_FAIL; refreshAd sets STATE_AD_LOAD_ING and signalCanRead sets the
     * final OK or FAIL value, which isAdLoading reads.
     */
    public int mLoadState = STATE_AD_LOAD_FAIL;
    public String mPage;
    public String mTab = "";
    /**
     * ad source，0-> pps
     */
    public int mSource = SOURCE_PPS;
    public int mRefreshType = 0;
    public String mTag = "HiAdBase";
    /**
     * Replaced wholesale by startAdLoader and refreshAdIds; refreshAdIds keeps the caller's list
     * object rather than a copy.
     */
    public List<String> mAdIdList = new ArrayList<>(16);

    public HiAdBase() {
    }

    public void adsLoadedHandle(Map<String, List<INativeAd>> dataMap) {

    }

    public abstract List<String> setLocalAdIds();

    public String getPage() {
        return this.mPage;
    }

    public int getRefreshType() {
        return this.mRefreshType;
    }

    public int getSource() {
        return this.mSource;
    }

    public String getTab() {
        return this.mTab;
    }

    public boolean isAdLoading() {
        return mLoadState == STATE_AD_LOAD_ING;
    }

    @Override
    public void onAdFailed(int errorCode) {
        // Returns at once; the failure is handled on a pool thread, so signalling and reporting
        // happen off the SDK callback thread.
        ThreadPoolManager.getInstance().submitRunnable(() -> handleAdFailed(errorCode));
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> dataMap) {
        ThreadPoolManager.getInstance().submitRunnable(() -> handleAdsLoaded(dataMap));
    }

    public void reportFillAdFailed(int errorCode) {

    }

    public void reportRequestAdData(List<String> adIdList) {

    }

    public void setPage(String page) {
        this.mPage = page;
    }

    public void setRefreshType(int refreshType) {
        this.mRefreshType = refreshType;
    }

    public void setSource(int source) {
        this.mSource = source;
    }

    public void setTab(String tab) {
        this.mTab = tab;
    }

    public void setTag(String tag) {
        // For example setTag("Foo") makes mTag "Foo(HiAdBase)".
        this.mTag = tag + "(HiAdBase)";
    }

    public void startAdLoader() {
        LogUtil.i(mTag, "startAdLoader");
        // Clears the old list object before the reference is replaced, so anyone still holding it,
        // such as a list a caller passed to refreshAdIds, sees it emptied.
        this.mAdIdList.clear();
        this.mAdIdList = setLocalAdIds();
        adLoaderListener();
    }

    private void adLoaderListener() {
        // With no ids the loader is dropped to null, which makes the next refreshAd call try
        // startAdLoader again.
        if (mAdIdList.size() <= 0) {
            LogUtil.i(mTag, "startAdLoader ,adId.size <=0");
            this.mAdLoader = null;
            return;
        }
        String[] adId = new String[mAdIdList.size()];
        mAdIdList.toArray(adId);
        LogUtil.i(mTag, "startAdLoader ,adId.size >0," + "ids:" + StringUtil.listToString(mAdIdList, ","));
        this.mAdLoader = new IntellIgentNativeAdLoader(HiBoardAppUtils.getInstance().getAppContext(), adId);
        this.mAdLoader.setListener(this);
        this.mAdLoader.enableDirectReturnVideoAd(true);
    }

    public void refreshAd() {
        LogUtil.i(mTag, "refreshAd");
        // Builds the loader lazily on first use; if startAdLoader still leaves it null because
        // there are no ids, the refresh stops before any request is made.
        if (this.mAdLoader == null) {
            startAdLoader();
        }
        if (this.mAdLoader == null) {
            LogUtil.i(mTag, "refreshAd mAdLoader is null");
            return;
        }
        LogUtil.i(mTag, "refreshAd mAdLoader is not null");
        mLoadState = STATE_AD_LOAD_ING;
        List<String> noAdIdLists = getNeedRefreshAdIdList().orElse(null);
        if (CollectionUtil.isEmptyCollection(noAdIdLists)) {
            LogUtil.i(mTag, "refreshAd noAdIdLists is null");
            return;
        }
        resetAdLoader(noAdIdLists);
    }

    /**
     * Returns the whole current id list rather than a filtered subset, or empty when the list is
     * empty.
     */
    private Optional<List<String>> getNeedRefreshAdIdList() {
        if (CollectionUtil.isEmptyCollection(this.mAdIdList)) {
            return Optional.empty();
        }

        StringBuilder builder = new StringBuilder("getNeedRefreshAdIdList ,noAdIdLists.size->");
        AdListLogger.appendAndLog(mAdIdList, builder, mTag);
        return Optional.of(mAdIdList);
    }

    private void resetAdLoader(List<String> noAdIdLists) {
        if (CollectionUtil.isEmptyCollection(noAdIdLists)) {
            return;
        }
        int size = noAdIdLists.size();
        String[] ids = new String[size];
        noAdIdLists.toArray(ids);
        // A new loader is built on every refresh, replacing the one from startAdLoader or
        // refreshAdIds, before loadAds is called on it.
        this.mAdLoader = new IntellIgentNativeAdLoader(HiBoardAppUtils.getInstance().getAppContext(), ids);
        this.mAdLoader.setListener(this);
        this.mAdLoader.enableDirectReturnVideoAd(true);
        reportRequestAdData(noAdIdLists);
        // Tablets request with AD_DEVICE_TYPE_PAD and return here; all other devices use
        // AD_DEVICE_TYPE_PHONE.
        if (DeviceManagerUtils.isTablet()) {
            this.mAdLoader.loadAds(AD_DEVICE_TYPE_PAD, false);
            return;
        }
        this.mAdLoader.loadAds(AD_DEVICE_TYPE_PHONE, false);
        LogUtil.i(mTag, "resetAdLoader noAdIdLists.size->" + size + "," + "ids:" + StringUtil.listToString(noAdIdLists, ","));
    }

    /**
     * Swaps in a new id list and a loader for it without starting a request; the next refreshAd
     * then loads these ids. Null or empty input leaves everything unchanged.
     */
    public void refreshAdIds(List<String> adIds) {
        LogUtil.i(mTag, "refreshAdIds, ids:" + StringUtil.listToString(adIds, ","));
        if (adIds != null && adIds.size() > 0) {
            String[] ids = new String[adIds.size()];
            adIds.toArray(ids);
            this.mAdLoader = new IntellIgentNativeAdLoader(HiBoardAppUtils.getInstance().getAppContext(), ids);
            this.mAdLoader.setListener(this);
            this.mAdLoader.enableDirectReturnVideoAd(true);
            synchronized (DATA_LOCK) {
                LogUtil.d(mTag, "clean ad cache");
                this.mAdIdList = adIds;
            }
        }
    }

    private void handleAdsLoaded(Map<String, List<INativeAd>> dataMap) {
        LogUtil.i(mTag, "onAdsLoaded, dataMap.size:" + dataMap.size() + ", ids:" + StringUtil.listToString(this.mAdIdList, ","));
        // The subclass hook runs under DATA_LOCK so it cannot overlap an id swap in refreshAdIds,
        // and the condition is signalled only after it finishes.
        synchronized (DATA_LOCK) {
            adsLoadedHandle(dataMap);
        }
        signalCanRead(STATE_AD_LOAD_OK);
    }

    private void signalCanRead(int loadingStatus) {
        LogFormatter.logWithValue("signalRead state=", loadingStatus, mTag);
        // Written before the lock is taken and released, so a waiter woken through mReadLock sees
        // the new state.
        this.mLoadState = loadingStatus;
        this.mReadLock.lock();
        try {
            this.mReadCdn.signal();
        } finally {
            this.mReadLock.unlock();
        }
    }

    private void handleAdFailed(int errorCode) {
        // Failure is signalled before the report hook runs, so a waiting thread is released
        // without waiting on reporting.
        signalCanRead(STATE_AD_LOAD_FAIL);
        reportFillAdFailed(errorCode);
        LogUtil.e(mTag, "onAdFailed, errorCode:" + errorCode + ", " + "ids:" + StringUtil.listToString(this.mAdIdList, ","));
    }
}
