/*
 * Answers condition queries as booleans and lets callers register an observer per service id and
 * card type, which is removed again by the same pair.
 */
package com.hihonor.intelligent.contract.push

import com.hihonor.intelligent.contract.card.IPermanentChangeObserver
import java.util.LinkedHashMap

interface IConditionsCallback {
    fun isForegroundApplication() : Boolean
    /**
     * The answer comes back through the callback as a flag plus a string, not as a return value.
     */
    fun isExistServiceId(serviceId : String, containsAppPackageInBlackList : (Boolean, String) -> Unit)
    fun isSupportJumpLauncher() : Boolean
    fun isLauncherCloseHiBoard() : Boolean
    fun querySignStatus() : Boolean
    //服务中心protocol卡片注册
    fun registerServiceIdObserver(serviceId : String, cardType: String, cardObserver : IPermanentChangeObserver)
    fun unRegisterServiceIdObserver(serviceId: String, cardType: String)

    fun isTeenageMode(): Boolean

    /**
     * Recommendation reasons are passed as a lambda, so they are built only if the receiver calls
     * it, and the lambda may return null.
     */
    fun onPushFunnelCallback(
        eventId: String,
        getPushRecommendReasons: (() -> LinkedHashMap<String, String>?)
    )
}
