/*
 * Wraps an injected UpstairsService behind IUpstairsServiceManager. init passes app details, a
 * report URL and a listener adapter to the service and keeps the boolean result in isInitialized.
 * All other calls are forwarded only while that flag is true, and onRelease clears it. Items from
 * getItemByPosition are copied into AppViewModel objects, and no switch flag gates item lookup.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import android.content.Context
import android.content.res.Configuration
import com.hihonor.intelligent.contract.informationflow.IUpstairsServiceManager
import com.hihonor.intelligent.contract.informationflow.LoadDataCallback
import com.hihonor.intelligent.contract.informationflow.model.IAppView
import com.hihonor.intelligent.feature.informationFlow.presentation.model.AppViewModel
import com.hihonor.servicecore.utils.LogUtils
import com.huawei.intelligent.component.instantaccess.api.UpstairsService
import unnamed.BaseManager
import org.kodein.di.Instance
import org.kodein.type.generic

class UpstairsServiceManager : BaseManager(), IUpstairsServiceManager {
    private val upstairsService: UpstairsService by Instance(generic<UpstairsService>())

    private var isInitialized = false

    override fun getInitStatus(): Boolean = isInitialized

    override fun init(
        context: Context,
        appPackageName: String,
        appVersion: String,
        honorReportUrl: String,
        loadDataCallback: LoadDataCallback
    ): Boolean {
        LogUtils.d("UpstairsServiceManager init")
        // A second init overwrites the flag, so a failed retry turns off forwarding even after an
        // earlier success.
        isInitialized = upstairsService.init(
            context,
            appPackageName,
            appVersion,
            honorReportUrl,
            UpstairsServiceListenerAdapter(loadDataCallback)
        )
        return isInitialized
    }

    override fun getItemByPosition(position: Int, viewIndex: Int): IAppView? {
        return if (isInitialized) {
            // A null result from the service passes through; otherwise five fields are copied into
            // an AppViewModel.
            upstairsService.getItemByPosition(position, viewIndex)?.let {
                AppViewModel(it.mPackageName, it.mTitleCn, it.mView, it.mDirectServiceId, it.mService)
            }

        } else {
            null
        }
    }

    override fun onConfigurationChange(configuration: Configuration) {
        if (isInitialized) {
            upstairsService.onConfigurationChange(configuration)
        }
    }

    override fun onRelease() {
        LogUtils.d("UpstairsServiceManager onRelease")
        // isInitialized is cleared after release, so later calls are dropped until init runs again.
        if (isInitialized) {
            upstairsService.onRelease()
            isInitialized = false
        }
    }

    override fun pause() {
        if (isInitialized) {
            upstairsService.pause()
        }
    }

    override fun resetRepeatIndex() {
        // Logged whether or not the call is forwarded.
        LogUtils.d("UpstairsServiceManager resetRepeatIndex")
        if (isInitialized) {
            upstairsService.resetRepeatIndex()
        }
    }

    override fun resume() {
        if (isInitialized) {
            upstairsService.resume()
        }
    }

    override fun refresh(): Boolean {
        // Returns false without calling the service when uninitialized; otherwise returns the
        // service's own result.
        return if (isInitialized) upstairsService.refresh() else false
    }
}
