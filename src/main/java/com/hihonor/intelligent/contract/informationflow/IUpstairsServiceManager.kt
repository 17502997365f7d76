/*
 * Contract for the upstairs service. It mirrors the item-fetch shape of IInstantAccessManager, but
 * init also takes a report URL and it adds onRelease.
 */
package com.hihonor.intelligent.contract.informationflow

import android.content.Context
import android.content.res.Configuration
import com.hihonor.intelligent.contract.informationflow.model.IAppView

interface IUpstairsServiceManager {
    fun getInitStatus():Boolean
        fun resume()
        fun refresh():Boolean
        fun init(context: Context,appPackageName:String,appVersion:String,honorReportUrl:String,loadDataCallback:LoadDataCallback):Boolean
        /**
         * Nullable result; callers must handle the case where there is no item for the position.
         */
        fun getItemByPosition(position:Int,viewIndex:Int):IAppView?
        fun pause()
        fun resetRepeatIndex()
        fun onConfigurationChange(newConfig: Configuration)
        fun onRelease()

}
