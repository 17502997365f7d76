/*
 * Tracks a red-dot badge by comparing the locally stored red-dot data with the last snapshot it
 * saw, and can also ask the cloud for fresh data. execute runs the local comparison first. Unless
 * localOnly is set, it then waits 300 ms and starts a cloud request. requestRedDot stores the
 * caller's block in callback, and on a successful response sdkCallback reruns the same local
 * comparison with that block on the data-handle thread. Both paths share redDotInfo, so each
 * comparison is made against whichever check ran last.
 */
package unnamed

import androidx.annotation.VisibleForTesting
import com.hihonor.servicecore.reddot.bean.RedDotRequest
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.delay

class RedDotUsecase private constructor() : IconCardService {

    private val enabled by lazy(RedDotEnabledProvider)

    @VisibleForTesting
    internal val repository by lazy(RepositoryFactory)

    @VisibleForTesting
    internal val sdkCallback: (Boolean) -> Unit = { success ->
        Logger.d(message = "[RedDotUsecase]sdkCallback($success)")
        if (success) {
            // callback holds the block from the most recent requestRedDot call, so a response runs
            // the latest caller's block.
            ThreadUtil.launchInDataHandleThread {
                callback?.let { getLocalRedDotInfo(it) }
            }
        }
    }

    private var redDotInfo: AdExposureParams? = null

    private var callback: (suspend () -> Unit)? = null

    override fun addObserver(iconService: ServiceCard) {
        repository.reportExposure(iconService)
    }

    override fun removeObserver(iconService: ServiceCard) {
        repository.reportClick(iconService)
    }

    override suspend fun execute(localOnly: Boolean, block: suspend () -> Unit) {
        Logger.i(TAG, "%s", "[RedDotUsecase]execute")
        getLocalRedDotInfo(block)
        if (!localOnly) {
            // The local result is reported first, and the cloud request only starts 300 ms later.
            delay(300)
            requestRedDot(block)
        }
    }

    @VisibleForTesting
    internal fun requestRedDot(block: suspend () -> Unit) {
        Logger.i(TAG, "[RedDotUsecase]requestRedDot")
        // isEnabled() is true in debug builds, so those builds return here without storing the
        // block or making any request.
        if (isEnabled()) {
            return
        }
        // Each switch becomes 1 when it resolves to "on" and 0 otherwise, including when it is
        // missing and falls back to "off".
        val pageId = getSwitchValue("hiboard_recommendationSwitch")
        val regionId = getSwitchValue("nosBetterSwitch")
        val request = RedDotRequest(REQUEST_PROVIDER, pageId, regionId)
        callback = block
        repository.requestCloudRedDotData(request, sdkCallback)
    }

    @VisibleForTesting
    internal suspend fun getLocalRedDotInfo(block: suspend () -> Unit) {
        Logger.i(TAG, "[RedDotUsecase]getLocalRedDotInfo")
        val newInfo = repository.getCurrentLocalData()
        val newStatus = newInfo?.exposureId
        val oldStatus = redDotInfo?.exposureId
        // Appearing or disappearing info counts as a change even when both statuses are null.
        val isPresenceChanged = (newInfo != null) != (redDotInfo != null)
        val isContentChanged = oldStatus != newStatus
        // This catches a type change while exposureId stays "1": old "1"/type "a" and new "1"/type
        // "b" count as changed.
        val isStatusChanged = oldStatus == DOT_STATUS_V35 && newStatus == DOT_STATUS_V35 &&
            redDotInfo?.exposureType != newInfo?.exposureType
        val item = MoreItemProvider.sharedItem.copy()
        with(item.extraInfo) {
            caption = newStatus ?: ""
            footer = newInfo?.extraInfo ?: ""
            // exposureId "0" marks the item hidden and "1" marks it paused; any other value, or
            // null, sets neither flag.
            hidden = newStatus == DOT_STATUS_HIDE
            paused = newStatus == DOT_STATUS_V35
            bubbleText = newInfo?.exposureType ?: ""
            region = newInfo?.sourceTag ?: ""
        }
        // The snapshot is replaced before block runs, so the next comparison is made against this
        // data.
        this.redDotInfo = newInfo
        val isChanged = isPresenceChanged || isContentChanged || isStatusChanged
        Logger.i(TAG, "[RedDotUsecase]RedDotInfo changed: $isChanged")
        if (isChanged) {
            block()
        }
    }

    private fun getSwitchValue(switchSettingKey: String): Int =
        if (ServiceCardHost.instance.actionHandler.resolveString(switchSettingKey, "off") == "on") 1 else 0

    companion object {
        fun getInstance() = Holder.get()

        private const val TAG = "RedDotUsecase"
        private const val REQUEST_PROVIDER = "com.hihonor.hiboard"
        private const val DOT_STATUS_V35 = "1"
        private const val DOT_STATUS_HIDE = "0"
        object Holder {
            /**
             * The JVM creates this single instance the first time Holder is accessed.
             */
            private val instance = RedDotUsecase()
            fun get(): RedDotUsecase = instance
        }
    }

    @VisibleForTesting
    internal fun isEnabled(): Boolean = enabled

    /**
     * lazy accepts any () -> T, so this object builds the repository on first use of repository.
     */
    private object RepositoryFactory : () -> RedDotRepository2 {
        override fun invoke(): RedDotRepository2 = RedDotRepository2()
    }

    private object RedDotEnabledProvider : () -> Boolean {
        override fun invoke(): Boolean = AppContext.instance.isDebug()
    }
}
