/*
 * Contract for the search service: init with a context, get its content view, and register a click
 * callback. Lifecycle, configuration, settings, slide, user mode and account changes are forwarded
 * to it.
 */
package com.hihonor.intelligent.contract.informationflow

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.huawei.intelligent.component.library.api.bean.UserIdInfo

interface ISearchServiceManager {
    fun resume()
    fun pause()
    fun refresh(): Boolean
    fun updateConfig()
    fun onConfigurationChange(newConfig: Configuration)
    fun init(ctx: Context): Boolean
    fun release()
    /**
     * Nullable, so callers must handle the case where no view is available.
     */
    fun getContentView(): View?
    fun setSearchViewClickListener(listener: ISearchClickCallback)
    fun settingChange(businessId:String,isOpen:Boolean,isMainSwitch:Boolean)
    fun onSlideIn()
    fun onSlideOut()
    fun setUserMode(mode: Int)
    fun accountChange(userIdInfo: UserIdInfo)

}
