/*
 * Reports the exposure of one app card in two stages. When the window becomes visible, or the
 * content service reports it is unlinked while the view is on screen, a check is posted to run
 * MIN_EXPOSE_TIME later. If the view is still visible then, the check sends an E001 event through
 * ReportHelper, records the time and sets mIsReport. When the window is hidden, or the service
 * reports linked, a set mIsReport is cleared and a second report is posted. That report puts the
 * elapsed time into the app's show URL and sends it with an HTTP GET. setInfo and setPosition must
 * be called before the delayed check runs, or the first report is skipped.
 */
package com.huawei.intelligent.component.agcardservice.view.customize;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.agcardservice.api.AGCardAppInfo;
import com.huawei.intelligent.component.agcardservice.AgAppCache;
import com.huawei.intelligent.component.agcardservice.ReportResponseCallback;
import com.huawei.intelligent.component.agcardservice.AgAppInfoManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.HiboardHttpURLConnection;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

@Keep
public class AgAppNativeView extends RelativeLayout {
    public static final String TAG = AgAppNativeView.class.getSimpleName();

    /**
     * Delay in milliseconds before a visible view counts as exposed; reportExposeToAg also adds it
     * back to the measured time.
     */
    public static final long MIN_EXPOSE_TIME = 500L;

    public Context mContext;

    public AGCardAppInfo mInfo = null;

    /**
     * -1 means no position has been set; reportExposeToHiboard sends nothing while the field holds
     * this value.
     */
    public int mPosition = -1;

    /**
     * Set by a passed visibility check in reportExposeToHiboard and cleared by reportToAg, so each
     * first-stage report leads to at most one second-stage report even when hide events repeat.
     */
    public boolean mIsReport = false;

    /**
     * Wall-clock time in milliseconds, taken when the first-stage report runs; reset to 0 after
     * every second-stage attempt.
     */
    public long mVisibleTime = 0;

    public AgAppNativeView(Context context) {
        super(context);
        init(context);
    }

    public AgAppNativeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public AgAppNativeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LogUtil.i(TAG, "init");
        mContext = context;
        // The inflated layout is attached as children of this RelativeLayout itself.
        LayoutInflater.from(context).inflate(R.layout.native_view_app_layout, this, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.i(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtil.i(TAG, "onWindowVisibilityChanged, visibility is " + visibility);
        if (visibility == VISIBLE) {
            LogUtil.i(TAG, "onWindowVisibilityChanged: report to hiboard");
            reportToHiboard();
        } else {
            LogUtil.i(TAG, "onWindowVisibilityChanged: report to ag");
            reportToAg();
        }
    }

    /**
     * onContentServiceStatusChanged
     *
     * @param isServiceLinked , whether is service linked
     */
    public void onContentServiceStatusChanged(boolean isServiceLinked) {
        // A linked service closes the current exposure; an unlinked one starts a new exposure only
        // if the view is on screen now.
        if (isServiceLinked) {
            LogUtil.i(TAG, "onContentServiceStatusChanged: report to ag");
            reportToAg();
        } else {
            if (!isVisible()) {
                LogUtil.i(TAG, "onContentServiceStatusChanged: view is not visible");
                return;
            }

            LogUtil.i(TAG, "onContentServiceStatusChanged: report to hiboard");
            reportToHiboard();
        }
    }

    public void setInfo(AGCardAppInfo info) {
        mInfo = info;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    private boolean isVisible() {
        Rect rect = new Rect();
        // getLocalVisibleRect returns true when any part of the view is unclipped, so a partly
        // visible view counts as visible.
        return this.getLocalVisibleRect(rect);
    }

    private void reportToAg() {
        if (mIsReport) {
            mIsReport = false;
            // Posting runs the report on the view's message queue after the current callback
            // returns.
            post(() -> reportExposeToAg());
        }
    }

    private void reportToHiboard() {
        // Each VISIBLE event posts its own delayed check, and the check tests visibility again, so
        // a view hidden within 500 ms sends nothing.
        postDelayed(() -> reportExposeToHiboard(), MIN_EXPOSE_TIME);
    }

    private void reportExposeToAg() {
        // the visible time is taken MIN_EXPOSE_TIME after the view became visible
        long showTime = System.currentTimeMillis() - mVisibleTime + MIN_EXPOSE_TIME;
        LogUtil.i(TAG, "report to ag");

        AGCardAppInfo info = mInfo;
        if (info == null) {
            LogUtil.e("AgAppDataManager", "reportExposeToAg: info is null, return");
        } else if (!TextUtils.isEmpty(info.getPackageName())) {
            AgAppInfo agAppInfo = AgAppInfoManager.SingletonHolder.INSTANCE.getAgAppInfo(info.getPackageName());
            if (agAppInfo == null) {
                LogUtil.e("AgAppDataManager", "reportExposeToAg agAppInfo is null, return");
            } else if (showTime < MIN_EXPOSE_TIME) {
                LogUtil.i("AgAppDataManager", "reportExposeToAg showtime < 0.5s, return");
            } else {
                LogUtil.i("AgAppDataManager", "reportExposeToAg name is " + agAppInfo.getName());
                // The show URL carries a __TIME__ placeholder that is replaced by showTime in
                // milliseconds; if the result is empty, no request is made.
                String reportUrl = agAppInfo.getShowUrl().replace("__TIME__", String.valueOf(showTime));
                if (!TextUtils.isEmpty(reportUrl)) {
                    new HiboardHttpURLConnection(reportUrl).get(new ReportResponseCallback());
                } else {
                    LogUtil.e("AgAppDataManager", "reportExposeToAg reportUrl is null");
                }
            }
        } else {
            LogUtil.e("AgAppDataManager", "reportExposeToAg: packageName is null, return");
        }
        // Cleared on every branch, including the ones that send nothing.
        mVisibleTime = 0;
    }

    private void reportExposeToHiboard() {
        if (!isVisible()) {
            return;
        }
        mIsReport = true;
        mVisibleTime = System.currentTimeMillis();
        LogUtil.i(TAG, "report to hiboard");

        AGCardAppInfo info = mInfo;
        int position = mPosition;
        // Both the info and a set position are needed to build the event.
        if (info != null && position != -1) {
            Map<String, Object> uploadData = new HashMap<>();
            uploadData.put("current_page", 127);
            uploadData.put("bot", "03");
            uploadData.put("content", "Intelligent_AGCard");

            // type1 and type2 are JSON strings themselves, so Gson writes them into eventMsg as
            // escaped string values, not as nested objects.
            uploadData.put("type1", getType1Data());
            if (position != -1) {
                // The slot is "03_" followed by the position, formatted by
                // AgAppCache.formatFixedLength with length 2.
                uploadData.put("slot", "03_" + AgAppCache.formatFixedLength(position, 2));
            }
            uploadData.put("type2",
                    getType2Data(info.getPackageName(), String.valueOf(position)));
            String eventMsg = GsonUtil.toJson(uploadData).orElse("");
            String eventId = "E001";

            LogUtil.i("AgReportHelper", "eventId is " + eventId + ", eventMsg is " + eventMsg);
            // An empty eventMsg means serialization gave no value, so no event is sent.
            if (!TextUtils.isEmpty(eventMsg)) {
                ReportHelper.getInstance().reportCommonEvent(eventId, eventMsg, 2);
            }
        } else {
            LogUtil.i("AgReportHelper", "info is null or position is initial, return");
        }
    }

    /**
     * Builds the type2 JSON from the package name and position; returns an empty string if Gson
     * gives no value.
     */
    private String getType2Data(String packageName, String position) {
        Map<String, Object> type2Data = new HashMap<>();
        type2Data.put("package", packageName);
        type2Data.put("POS", position);

        return GsonUtil.toJson(type2Data).orElse("");
    }

    /**
     * Builds the fixed type1 JSON with cardtype "2", or an empty string if Gson gives no value.
     */
    private String getType1Data() {
        Map<String, Object> type1Data = new HashMap<>();
        type1Data.put("cardtype", "2");

        String uploadData = GsonUtil.toJson(type1Data).orElse("");
        LogUtil.i("AgReportHelper", "transferToType1, uploadData is " + uploadData);
        return uploadData;
    }
}
