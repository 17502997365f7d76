/*
 * Callbacks from the content service to its host. Because it extends LoadDataCallback, load
 * results arrive on the same object as user info lookups by type string, news switch updates, user
 * disagreement, and click and navigation events.
 */
package com.hihonor.intelligent.contract.informationflow

import com.huawei.intelligent.component.library.api.bean.UserIdInfo

interface IContentServiceManagerCallback: LoadDataCallback {
    fun getUserIdInfo(getUserInfoType: String):UserIdInfo
    fun setPersonalizedNewsSwitchOpen(open:Boolean)
    fun updateNewsSwitch(open:Boolean)
    fun userDisagree()
    fun layoutScrollToOpen()
    fun newsDetailActivityEvent(eventName:String)
    fun clickToHome()
    fun clickToTop()
}
