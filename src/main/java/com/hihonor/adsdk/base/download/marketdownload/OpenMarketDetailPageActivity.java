/*
 * Works as a short-lived one-pixel activity that opens an app-market detail page for an ad passed
 * in its launch intent, then finishes at once. onCreate shrinks the window, calls openDetailPage
 * and finishes, all in the same call. openDetailPage takes the BaseAd from the "base_ad" extra and
 * looks up its DownloadInstallTask in AdDownloadManager. It passes that task to DetailPageOpener
 * with the "detail_page_open_mode" extra and reports the outcome back to the manager. The other
 * lifecycle overrides only wrap the super calls in trace instrumentation.
 */
package com.hihonor.adsdk.base.download.marketdownload;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.appdownload.manager.AdDownloadManager;
import com.hihonor.adsdk.base.log.HiAdsLog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class OpenMarketDetailPageActivity extends Activity {

    private static final String TAG = "OpenMarketDetailPageActivityTAG";

    public NBSTraceUnit _nbs_trace;

    private void openDetailPage() {
        HiAdsLog.i(TAG, "openMarketDetailPage");

        // Defaults to 0 when the launcher did not put the extra; the value is passed unchanged to
        // DetailPageOpener.
        int detailPageOpenMode = getIntent().getIntExtra("detail_page_open_mode", 0);
        HiAdsLog.i(TAG, "openMarketDetailPage detailPageOpenMode = %d", detailPageOpenMode);

        Parcelable parcelable = getIntent().getParcelableExtra("base_ad");
        BaseAd baseAd = null;
        DownloadInstallTask downloadInstallTask = null;
        // instanceof is also false for a null extra, so a missing or foreign parcelable leaves
        // both baseAd and the task null and ends at the check below.
        boolean isBaseAd = parcelable instanceof BaseAd;
        if (isBaseAd) {
            baseAd = (BaseAd) parcelable;
            HiAdsLog.i(TAG, "openMarketDetailPage parcelable instanceof BaseAd");
            downloadInstallTask = AdDownloadManager.getInstance().getDownloadInstallTask(baseAd);
        }

        // Returning here skips onDetailPageOpened, so the manager gets no result, neither success
        // nor failure, when the ad is missing or has no task.
        if (downloadInstallTask == null) {
            HiAdsLog.i(TAG, "openMarketDetailPage downloadInstallTask is null");
            return;
        }

        boolean isOpenDetailPageSuccess = DetailPageOpener.open(this, downloadInstallTask, detailPageOpenMode);
        HiAdsLog.i(TAG, "openMarketDetailPage isOpenDetailPageSuccess = " + isOpenDetailPageSuccess);
        // Reports the result with the same ad the task was looked up for.
        AdDownloadManager.getInstance().onDetailPageOpened(isOpenDetailPageSuccess, baseAd);
    }

    // Shrinks the window to a single pixel in the top-left corner so the activity stays invisible.
    private void makeWindowTiny() {
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.height = 1;
        attributes.width = 1;
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        makeWindowTiny();

        openDetailPage();

        // finish() is called inside onCreate, so the activity closes right after the open attempt
        // whatever its result; the page opener has already been called by then.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }

}
