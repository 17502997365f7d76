/*
 * Turns loaded ads into a position-sorted list of InstantAccessAdModel and delivers it to the main
 * thread. Load results from adsLoadedHandle, and copies of mPpsAdList on failure or when other ads
 * arrive, all pass through buildNativeAdData, which fills the list via getAdDatas, sorts it by pos
 * and, unless told to refresh, drops it when it matches the last delivered mAdData. A new list is
 * posted as MSG_RETURN_AD to InstantAccessHandler on the main looper, which replaces mAdData and
 * passes the list to the main and icon listeners.
 */
package com.huawei.intelligent.component.instantaccess.inner.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.instantaccess.AdPositionUtils;
import com.huawei.intelligent.component.instantaccess.AdReportManager;
import com.huawei.intelligent.component.instantaccess.inner.model.DirectServiceInfo;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import unnamed.MessageFormatter;


public class InstantAccessAd extends UpstairsAdBase {

    public static final String TAG = "InstantAccessAd";

    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    public static final long MIN_AG_REQUEST_INTERVAL = 2 * 60 * 1000;

    public static final int MSG_RETURN_AD = 2;

    /**
     * Time the last list was handed to the handler; isSameSlotIdAg measures
     * MIN_AG_REQUEST_INTERVAL from it.
     */
    public long mLastAgRequestTime = 0;

    public InstantAccessAdListener mMainListeners;

    public InstantAccessAdListener mIconListeners;

    public List<InstantAccessAdModel> mAdData = new ArrayList<>();

    public InstantAccessHandler mHandler = new InstantAccessHandler(
            HiBoardAppUtils.getInstance().getAppContext().getMainLooper());

    public interface InstantAccessAdListener {
        void onAdLoaded(List<InstantAccessAdModel> adData);
    }

    public InstantAccessAd() {
        super("0", TAG, 0);
    }

    @Override
    public void adsLoadedHandle(Map<String, List<INativeAd>> dataMap) {
        LogUtil.i(TAG, "adsLoadedHandle", true);
        List<InstantAccessAdModel> adResult = getInstantAccessAdModel(dataMap);
        buildNativeAdData(adResult, true);
    }

    /**
     * Moves every item whose serviceType is "1" to the end of mAdItems and rewrites it to "0".
     * After a removal the next item shifts into index i, so i-- makes the loop look at it; the
     * moved item is met again at the end but no longer matches, so the loop ends. For [A:"1",
     * B:"0"] the result is [B, A:"0"].
     */
    public void deleteSpecialType() {
        if (mAdItems == null || mAdItems.isEmpty()) {
            return;
        }

        for (int i = 0; i < mAdItems.size(); i++) {
            AdIdResponse.AdIdItem adId = mAdItems.get(i);
            if ("1".equals(adId.getServiceType())) {
                mAdItems.remove(adId);
                adId.setServiceType("0");
                mAdItems.add(adId);
                i--;
            }
        }
    }

    @Override
    public void notifyOtherAdsLoaded() {
        LogUtil.i(TAG, "notifyOtherAdsLoaded, no need to refresh pps ad", true);
        // Copies mPpsAdList so later changes to it do not alter the list handed to the handler.
        List<InstantAccessAdModel> ppsAd = new ArrayList<>(mPpsAdList);
        buildNativeAdData(ppsAd, false);
    }

    private void buildNativeAdData(List<InstantAccessAdModel> adResult, boolean refreshAgAppInfo) {
        getAdDatas(adResult, refreshAgAppInfo);
        if (!CollectionUtil.isEmptyCollection(adResult)) {
            // Ascending by getPos, so listeners receive ads in position order and isSameData can
            // compare index by index.
            adResult.sort((o1, o2) -> Integer.compare(o1.getPos(), o2.getPos()));
        }

        // mAdData is only written on the main thread, while this comparison runs on the caller's
        // thread, so both hold its lock.
        boolean sameData;
        synchronized (mAdData) {
            // With refreshAgAppInfo true the comparison is skipped and the list is always
            // delivered.
            sameData = !refreshAgAppInfo && isSameData(mAdData, adResult);
        }
        if (sameData) {
            LogUtil.w(TAG, "InstantAccessHandler, the same data and no need to refresh");
            return;
        }

        // Stamped only when a list is actually sent, which restarts the MIN_AG_REQUEST_INTERVAL
        // window used by isSameSlotIdAg.
        mLastAgRequestTime = System.currentTimeMillis();
        Message message = mHandler.obtainMessage(MSG_RETURN_AD);
        message.obj = adResult;
        mHandler.sendMessage(message);
    }

    private boolean isSameData(List<InstantAccessAdModel> oldData, List<InstantAccessAdModel> newData) {
        int count = newData.size();
        // A null or empty old list counts as different, so the first delivery and any change in
        // size always go through.
        boolean diffSize = oldData == null || oldData.isEmpty() || oldData.size() != count;
        if (diffSize) {
            LogUtil.w(TAG, "isSameData, data size are diff ");
            return false;
        }

        for (int i = 0; i < count; i++) {
            InstantAccessAdModel old = oldData.get(i);
            InstantAccessAdModel newModel = newData.get(i);

            if (old == null || newModel == null) {
                return false;
            }
            if (old.getPos() != newModel.getPos()) {
                return false;
            }
            if (!isSameDataBean(old.getUpstairsServiceDataBean(), newModel.getUpstairsServiceDataBean())) {
                return false;
            }

            String slotId = old.getSlotId();
            String newModelSlotId = newModel.getSlotId();
            if(!isSameSlotIdAg(old.getAgAppInfo(), newModel.getAgAppInfo(), slotId, newModelSlotId)) {
                return false;
            }

            if (!isSameRtaData(old.getDirectServiceInfo(), newModel.getDirectServiceInfo())) {
                return false;
            }
        }
        return true;
    }

    /**
     * With both slot ids null and a previous AgAppInfo present, a change in ad info is ignored
     * inside the interval: if the last send was 60000 ms ago, 60000 < 120000 and the pair counts
     * as the same. Past the interval, or when the slot ids are equal, AgAppInfo equality decides;
     * a null old slot id with a non-null new one, or unequal ids, counts as different.
     */
    private boolean isSameSlotIdAg(AgAppInfo oldAg, AgAppInfo newAg, String slotId, String newModelSlotId) {
        if (slotId == null) {
            if (newModelSlotId != null) {
                return false;
            }
            long duration = System.currentTimeMillis() - mLastAgRequestTime;
            if (duration < MIN_AG_REQUEST_INTERVAL && oldAg != null) {
                LogUtil.i(TAG, "isSameSlotIdAg, next refresh time:" + duration);
                return true;
            }
            return isSameAgAd(oldAg, newAg);
        } else if (slotId.equals(newModelSlotId)) {
            return isSameAgAd(oldAg, newAg);
        }

        return false;
    }

    /**
     * Two nulls are the same, exactly one null is different, otherwise equals decides.
     */
    private boolean isSameAgAd(AgAppInfo oldAg, AgAppInfo newAg) {
        if (oldAg != null && newAg == null) {
            return false;
        } else  if (oldAg == null && newAg != null) {
            return false;
        } else if (oldAg == null) {
            return true;
        }
        return oldAg.equals(newAg);
    }

    private boolean isSameDataBean(UpstairsServiceDataBean oldModel, UpstairsServiceDataBean newSlotId) {
        if (oldModel != null && newSlotId == null) {
            return false;
        } else  if (oldModel == null && newSlotId != null) {
            return false;
        } else if (oldModel == null) {
            return true;
        }

        // Beyond equals, the icon URLs must also be equal.
        return oldModel.equals(newSlotId) && oldModel.getIconUrl().equals(newSlotId.getIconUrl());
    }

    private boolean isSameRtaData(DirectServiceInfo oldRta, DirectServiceInfo rtaData) {
        if (oldRta == null && rtaData == null) {
            return true;
        }

        if (oldRta != null && rtaData == null) {
            return false;
        }

        if (rtaData != null && oldRta == null) {
            return false;
        }
        return oldRta.equals(rtaData);
    }

    @Override
    public void reportFillAdFailed(int errorCode) {
        LogUtil.i(TAG, "reportFillAdFailed", true);
        AdReportManager.getInstance().reportAdFailed(getAdList(), errorCode, 0, "PPS",
                UpstairsAdHelper.getInstance().getSource());

        // On load failure the copied PPS list is still delivered, compared against mAdData like
        // any other non-refresh send.
        List<InstantAccessAdModel> pps = new ArrayList<>(mPpsAdList);
        buildNativeAdData(pps, false);
    }

    @Override
    public void reportRequestAdData(List<String> adIdList) {
        LogUtil.i(TAG, "request pps ad", true);
        String ppsRequest = getPpsRequestPos();
        AdReportManager.getInstance().reportAdRequest(ppsRequest, 0,
                "PPS", UpstairsAdHelper.getInstance().getSource());
    }

    public void registerAccessAdListener(InstantAccessAdListener listener) {
        LogUtil.w(TAG, "registerAccessAdListener , " + this + ", listener:" + listener);
        // Position 2 routes the listener to the icon slot and any other position to the main slot;
        // each slot holds one listener, so a new registration replaces the old one.
        if (AdPositionUtils.getPosition() == 2) {
            mIconListeners = listener;
        } else {
            mMainListeners = listener;
        }
    }

    public List<InstantAccessAdModel> getAdData() {
        // Callers get a snapshot; changing it does not touch mAdData.
        return new ArrayList<>(mAdData);
    }

    public class InstantAccessHandler extends Handler {

        public InstantAccessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageFormatter.appendAndLog(new StringBuilder("InstantAccessHandler handleMessage msg.what:"), msg.what,
                    TAG);
            switch (msg.what) {
                case MSG_RETURN_AD:
                    // Anything other than a List is skipped without touching mAdData or the
                    // listeners.
                    if (!(msg.obj instanceof List)) {
                        LogUtil.w(TAG, "InstantAccessHandler msg.obj is null");
                        break;
                    }

                    List<InstantAccessAdModel> ads = ReflectionUtils.objectToList(msg.obj,
                            InstantAccessAdModel.class);
                    // Held while replacing so buildNativeAdData never compares against a
                    // half-filled list.
                    synchronized (mAdData) {
                        mAdData.clear();
                        mAdData.addAll(ads);
                    }
                    // Both listeners receive the same list instance whose items were just copied
                    // into mAdData.
                    if (mMainListeners != null) {
                        LogUtil.w(TAG, "InstantAccessHandler mMainListeners is null");
                        mMainListeners.onAdLoaded(ads);
                    }

                    if (mIconListeners != null) {
                        LogUtil.w(TAG, "InstantAccessHandler mIconListeners is null");
                        mIconListeners.onAdLoaded(ads);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
