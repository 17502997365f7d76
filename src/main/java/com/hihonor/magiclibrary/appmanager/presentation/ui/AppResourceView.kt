package com.hihonor.magiclibrary.appmanager.presentation.ui

import android.os.Bundle
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.servicecore.utils.Logger
import unnamed.AppClickReporter
import unnamed.AppResource
import unnamed.ClickInfo

internal fun downOrRecallCallback(appResource: AppResource, clickInfo: ClickInfo): IDownOrRecallCallback =
    object : IDownOrRecallCallback {
        override fun onResult(code: Int?, msg: String?, data: String?) {
            Logger.i(
                "AppResourceViewTAG",
                "checkDownloadStateWithClick->checkNotInstalledAdClick->openAppDownOrRecallPage result= code=$code msg=$msg data=%s",
                data
            )
            // Only result code 0 reports the click; a null or any other code reports nothing.
            if (code == 0) {
                AppClickReporter.report(appResource, clickInfo)
            }
        }
    }

internal fun runAnimContinuation(from: String, view: AppResourceView) {
    //开启动效
    Logger.d(
        "AppResourceViewTAG",
        "runAnim updateDownLoadProgress from=$from AppName=${view.appResource?.appName()}-${view.appResource?.versionCode()} current page Position ${view.mCurrentCardPosition} mCurrentViewMode=${view.mCurrentViewMode} appResourceCode = ${System.identityHashCode(view.mAppResource)} ViewCode ${System.identityHashCode(view)} mStatus=${view.mStatus} fixedPercent = ${view.mDownloadInfo?.fixedPercent} mHasExecuteAnimate=${view.mHasExecuteAnimate} isActive=${view.mJob?.isActive}  mCurrLine =${view.mCurrLine} mLastLine=${view.mLastLine}"
    )
    // mHasExecuteAnimate stays true for the whole loop; every break falls through to the reset at
    // the end.
    view.mHasExecuteAnimate = true
    view.mStopAnimate = false
    view.mAnimateCount = 0
    do {
        //检查动效状态,如果是不需要显示进度值的状态，则停止
        when {
            // Statuses 0..11 run the download animation; when it returns true the loop ends
            // without calling stopAnimate.
            view.mStatus in 0..11 -> {
                if (view.doDownloadAnimation()) {
                    Logger.d("AppResourceViewTAG", "runAnim doDownloadAnimation break")
                    break
                }
            }

            // Status 12 runs the install animation and stops with "onGlassDone" once that returns
            // true.
            view.mStatus == 12 -> {
                if (view.doNewInstallAppAnimation()) {
                    Logger.d("AppResourceViewTAG", "runAnim doNewInstallAppAnimation break")
                    view.stopAnimate("onGlassDone")
                    break
                }
            }

            else -> {
                // Any status outside 0..12 stops the animation at once.
                view.stopAnimate("onDefault")
                break
            }
        }
        // Checked after each pass: with status 12, a card position that is no longer showable
        // stops the animation.
        if (!view.checkAnimateShowable(view.mCurrentCardPosition) && view.mStatus == 12) {
            Logger.d("AppResourceViewTAG", "Enter stopAnimate from = stopAnimate(ON_VIEW_CHANGE)")
            view.stopAnimate("onCurrentViewChange")
            break
        }
    } while (!view.mStopAnimate)
    view.mHasExecuteAnimate = false
}

internal val controlDownloadingAppResult: (Bundle?) -> Unit = { bundle ->
    Logger.d("AppResourceViewTAG", "controlDownloadingApp result: $bundle")
}
