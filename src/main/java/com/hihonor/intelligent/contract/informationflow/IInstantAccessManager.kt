/*
 * Contract for the instant access service. init takes a context, package name, version and a
 * LoadDataCallback that reports load success or a failure code. Callers then fetch IAppView items
 * by position and view index. Lifecycle, configuration, switch state, user mode, settings, slide
 * and account changes are pushed in.
 */
package com.hihonor.intelligent.contract.informationflow

import android.content.Context
import android.content.res.Configuration
import com.hihonor.intelligent.contract.informationflow.model.IAppView
import com.huawei.intelligent.component.library.api.bean.UserIdInfo

interface IInstantAccessManager {
    fun getInitState():Boolean
    fun resume()
    fun refresh():Boolean
    fun init(context: Context,appPackageName:String,appVersion:String,loadDataCallback:LoadDataCallback):Boolean
    /**
     * The result is nullable, so callers must handle a missing item.
     */
    fun getItemByPosition(position:Int,indexView:Int):IAppView?
    fun pause()
    fun resetRepeatIndex()
    fun onConfigurationChange(newConfig: Configuration)
    fun setSwitchState(isOpen:Boolean)
    fun accountChange(userIdInfo: UserIdInfo)
    fun onSlideIn(): Boolean
    fun onSlideOut()
    fun setUserMode(mode: Int)
    fun settingChange(businessId:String,isOpen:Boolean,isMainSwitch:Boolean)


}
