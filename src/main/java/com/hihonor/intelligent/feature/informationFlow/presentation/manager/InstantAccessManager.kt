/*
 * Wraps an injected InstantAccess component behind IInstantAccessManager and forwards lifecycle,
 * slide, configuration and item requests to it. Every forwarding call is skipped until init
 * succeeds, because initState holds the boolean that init returned. Item lookup, slide in/out and
 * resetRepeatIndex are also gated by fastAppSwitch, which setSwitchState changes without calling
 * the component. Returned AppView items are copied into AppViewModel objects.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import android.content.Context
import android.content.res.Configuration
import com.hihonor.intelligent.contract.informationflow.IInstantAccessManager
import com.hihonor.intelligent.contract.informationflow.LoadDataCallback
import com.hihonor.intelligent.contract.informationflow.model.IAppView
import com.hihonor.intelligent.feature.informationFlow.presentation.model.AppViewModel
import com.hihonor.servicecore.utils.LogUtils
import com.huawei.intelligent.component.instantaccess.api.InstantAccess
import com.huawei.intelligent.component.instantaccess.api.bean.AppView
import com.huawei.intelligent.component.library.api.bean.UserIdInfo
import unnamed.BaseManager
import org.kodein.di.Instance
import org.kodein.type.generic

class InstantAccessManager : BaseManager(), IInstantAccessManager {
    /**
     * Set only by init; a later init call overwrites it, so a failed re-init turns off all
     * forwarding.
     */
    private var initState: Boolean = false

    override fun getInitState(): Boolean = initState
    private val instantAccess: InstantAccess by Instance(generic<InstantAccess>())
    /**
     * Stays true until a slide-in actually reaches the component; slide-ins blocked by initState
     * or fastAppSwitch leave it true, so the first one that gets through is still reported as
     * first.
     */
    private var isFirst = true
    private var fastAppSwitch: Boolean = true


    override fun init(context: Context, appPackageName: String, appVersion: String, loadDataCallback: LoadDataCallback): Boolean {
        // The adapter routes the component's load results back to loadDataCallback.
        initState = instantAccess.init(context, appPackageName, appVersion, InstantAccessListenerAdapter(loadDataCallback))
        return initState
    }

    override fun accountChange(userIdInfo: UserIdInfo) {
    }

    override fun getItemByPosition(position: Int, indexView: Int): IAppView? {
        return if (initState && fastAppSwitch) {
            val appView: AppView? = instantAccess.getItemByPosition(position,indexView)
            // Null when the component has no item at that position; otherwise five fields are
            // copied into an AppViewModel.
            appView?.let { AppViewModel(it.mPackageName, it.mTitleCn, it.mView, it.mDirectServiceId, it.mService) }
        } else {
            null
        }
    }

    override fun onConfigurationChange(configuration: Configuration) {
        if (initState) {
            instantAccess.onConfigurationChange(configuration)
        }
    }

    override fun onSlideIn(): Boolean {
        LogUtils.d("InstantAccess onSideIn $isFirst ,$initState,$fastAppSwitch")
        // Returns true only when the call reached the component.
        return if (initState && fastAppSwitch) {
            instantAccess.onSlideIn(isFirst)
            isFirst = false
            true
        } else {
            false
        }
    }

    override fun onSlideOut() {
        if (initState && fastAppSwitch) {
            instantAccess.onSlideOut()
        }
    }

    override fun pause() {
        if (initState) {
            instantAccess.pause()
        }
    }

    override fun refresh(): Boolean {
        return if (initState) instantAccess.refresh() else false
    }

    override fun resetRepeatIndex() {
        if (initState && fastAppSwitch) {
            instantAccess.resetRepeatIndex()
        }
    }

    override fun resume() {
        if (initState) {
            instantAccess.resume()
        }
    }

    /**
     * Only stores the flag; turning it off stops item, slide and resetRepeatIndex calls, but not
     * pause, resume, refresh or settings calls.
     */
    override fun setSwitchState(fastAppSwitch: Boolean) {
        this.fastAppSwitch = fastAppSwitch
    }

    override fun setUserMode(mode: Int) {
        if (initState) {
            instantAccess.setUserMode(mode)
        }
    }

    override fun settingChange(switchState: String, result: Boolean, flag: Boolean) {
        if (initState) {
            instantAccess.settingChange(switchState, result, flag)
        }
    }


}
