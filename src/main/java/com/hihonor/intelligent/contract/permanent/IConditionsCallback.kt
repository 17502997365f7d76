/*
 * Host-side conditions that card logic queries: service existence, sign status, launcher,
 * foreground and teenage state, the recommend switch, and per-card service observers. Several
 * members have empty defaults, so implementers need to override only what they support.
 */
package com.hihonor.intelligent.contract.permanent

interface IConditionsCallback {

    /**
     * The answer arrives through the callback as a Boolean plus a String, not as a return value.
     */
    fun isExistServiceId(serviceId: String, callback: (Boolean, String) -> Unit)

    fun onPushFunnelCallback(eventId: String, funnelMapCallback: () -> LinkedHashMap<String, String>)


    fun querySignStatus(): Boolean

    fun isSupportJumpLauncher(): Boolean


    fun isForegroundApplication(): Boolean


    fun isLauncherCloseHiBoard(): Boolean

    fun isTeenageMode(): Boolean
    /**
     * The default body does nothing, so onFinish is never invoked unless an implementer overrides
     * this method.
     */
    fun isExistResourceByMessageInstanceId(
        messageInstanceId: String,
        npsFlag: Boolean?,
        npsUrl: String?,
        resourceList: Any?,
        onFinish: ((String, String, String, Int) -> Unit)?,
    ) = Unit
    /**
     * Pair this with unRegisterServiceIdObserver, using the same cardId and serviceId.
     */
    fun registerServiceIdObserver(
        cardId: String,
        serviceId: String?,
        observer: IPermanentChangeObserver
    )
    fun unRegisterServiceIdObserver(cardId: String, serviceId: String?)
    /**
     * The default body ignores its arguments and never calls callback.
     */
    fun observerRecommendSwitchState(
        isOpen: Boolean,
        serviceId: String,
        callback: ((Boolean) -> Unit)? = null
    ) {}
    /**
     * Defaults to false, meaning the switch counts as open unless overridden.
     */
    fun isCloseRecommendSwitch(): Boolean = false
}
