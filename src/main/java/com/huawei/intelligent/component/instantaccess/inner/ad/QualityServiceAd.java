/*
 * Supplies the quality-service card with ads built by the UpstairsAdBase pipeline. Loaded ads, and
 * the mPpsAdList fallback, pass through getAdDatas and are sorted by position. A copy is kept in
 * mAdData, and the list is posted to a main-looper handler that sorts it again and hands it to the
 * one registered QualityAdListener. Reports use page 3 and the source from UpstairsAdHelper.
 */
package com.huawei.intelligent.component.instantaccess.inner.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.instantaccess.AdReportManager;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * 质量服务卡广告
 *
 */
public class QualityServiceAd extends UpstairsAdBase {
    public static final String TAG = "QualityServiceAd";

    /**
     * Passed to the base constructor and checked by the handler; messages with any other code are
     * ignored.
     */
    public static final int MSG_RETURN_AD = 3;

    public QualityAdListener mQualityListener;

    public QualityHandler mHandler;

    /**
     * Copy of the last built list, read through getAdData.
     */
    public List<InstantAccessAdModel> mAdData;

    public class QualityHandler extends Handler {
        public QualityHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageFormatter.appendAndLog(LogMessageBuilder.of("QualityHandler handleMessage msg.what:"), msg.what, TAG);
            if (msg.what != MSG_RETURN_AD) {
                return;
            }
            // With no listener registered the result is dropped, though mAdData still holds it.
            if (mQualityListener == null) {
                LogUtil.w(TAG, "QualityHandler listener is null");
                return;
            }
            Object nativeAdDatas = msg.obj;
            if (nativeAdDatas == null || !(nativeAdDatas instanceof List)) {
                LogUtil.w(TAG, "QualityHandler msg.obj is null");
                return;
            }
            // The list is sorted again with the model's natural ordering before delivery.
            List<InstantAccessAdModel> adModels = ReflectionUtils.objectToList(nativeAdDatas, InstantAccessAdModel.class);
            Collections.sort(adModels);
            mQualityListener.onAdLoaded(adModels);
        }
    }

    public QualityServiceAd() {
        super("2", TAG, MSG_RETURN_AD);
        mAdData = new ArrayList<>();
        mHandler = new QualityHandler(HiBoardAppUtils.getInstance().getAppContext().getMainLooper());
    }

    /**
     * 按广告位置进行排序
     */
    public static int compareByPos(InstantAccessAdModel o1, InstantAccessAdModel o2) {
        return Integer.compare(o1.getPos(), o2.getPos());
    }

    @Override
    public void adsLoadedHandle(Map<String, List<INativeAd>> adMap) {
        LogUtil.i(TAG, "adsLoadedHandle");
        buildNativeAdData(getInstantAccessAdModel(adMap), true);
    }

    /**
     * isLoadedSuccess is true from adsLoadedHandle and false from the two fallback paths, and it
     * is forwarded to getAdDatas. The list is sorted in place, so the same sorted object is both
     * copied into mAdData and posted.
     */
    private void buildNativeAdData(List<InstantAccessAdModel> nativeAdDatas, boolean isLoadedSuccess) {
        getAdDatas(nativeAdDatas, isLoadedSuccess);
        if (!CollectionUtil.isEmptyCollection(nativeAdDatas)) {
            nativeAdDatas.sort(QualityServiceAd::compareByPos);
        }
        mAdData.clear();
        mAdData.addAll(nativeAdDatas);
        Message message = mHandler.obtainMessage(MSG_RETURN_AD);
        message.obj = nativeAdDatas;
        mHandler.sendMessage(message);
    }

    @Override
    public void notifyOtherAdsLoaded() {
        LogUtil.i(TAG, "notifyOtherAdsLoaded", true);
        // Works on a copy of mPpsAdList, so sorting leaves the base list's order untouched.
        buildNativeAdData(new ArrayList<>(mPpsAdList), false);
    }

    @Override
    public void reportFillAdFailed(int errorCode) {
        LogUtil.i(TAG, "reportFillAdFailed", true);
        // The fill failure is reported before the fallback list is delivered.
        AdReportManager.getInstance().reportFillFailed(getAdList(), errorCode, 3, "PPS", UpstairsAdHelper.getInstance().getSource());
        buildNativeAdData(new ArrayList<>(mPpsAdList), false);
    }

    @Override
    public void reportRequestAdData(List<String> requestAd) {
        LogUtil.i(TAG, "request pps ad", true);
        AdReportManager.getInstance().reportAdRequest(getPpsRequestPos(), 3, "PPS", UpstairsAdHelper.getInstance().getSource());
    }

    public List<InstantAccessAdModel> getAdData() {
        return new ArrayList<>(mAdData);
    }

    /**
     * Holds one listener; a new registration replaces the previous one.
     */
    public void registerQualityAdListener(QualityAdListener adListener) {
        mQualityListener = adListener;
    }

    public interface QualityAdListener {
        void onAdLoaded(List<InstantAccessAdModel> adData);
    }
}
