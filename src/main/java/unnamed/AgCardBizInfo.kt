/*
 * Holds one card's data and drives its red-dot badge and click handling. refreshRedDot decides
 * whether the dot shows, using the config, whether the deeplink resolves in the app-store package,
 * and a last-click time kept in a multi-process MMKV file. onItemClick writes that time and clears
 * the dot, then opens the link and reports the click. Both methods build the storage key the same
 * way, so a change to one key needs the same change in the other.
 */
package unnamed

import android.content.Intent
import android.net.Uri

import androidx.databinding.ObservableField

import com.hihonor.intelligent.feature.agcard.domain.R
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardRedDotInfo
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.startActivitySafely
import com.tencent.mmkv.MMKV

data class AgCardBizInfo(
    val requestId: String? = null,
    var cardId: String? = null,
    var formatSize: String? = null,
    var refreshTime: String? = null,
    val agCardAppInfos: MutableList<AgCardAppInfo>? = null,
    val showAgCardAppInfos: MutableList<AgCardAppInfo> = ArrayList(),
    val assDeeplink: String? = null,
    val redDotConfig: AgCardRedDotInfo? = null,
    val sourceType: String? = null,
    val isShowSkeleton: Boolean = false,
) {

    companion object

    /**
     * Starts true, so the dot shows until refreshRedDot runs.
     */
    val redDotVisible = ObservableField(true)

    // The red dot shows on a new day, or once the configured interval in hours has passed since the last click
    fun refreshRedDot() {
        val currentConfig = redDotConfig
        // A missing config or a switched-off config hides the dot before any storage read.
        if (currentConfig == null || !currentConfig.redDotSwitch) {
            redDotVisible.set(false)
            return
        }
        val deeplink = assDeeplink ?: "market://recommend?id=R403&caller=com.hihonor.aghotapp"
        // Hides the dot when nothing in the app-store package can handle the link, since a click
        // could not jump anywhere.
        val isResolved = AppUtils.isUriHasResolve(deeplink, "com.hihonor.appmarket")
        if (!isResolved) {
            redDotVisible.set(false)
            return
        }
        val isMSize = "M".equals(formatSize, ignoreCase = true)
        // Size is part of the key, so M cards and cards of other sizes with the same cardId track
        // clicks separately. A null cardId becomes the text "null" in the key.
        val targetCardId = if (isMSize) "last_click_big_red_dot_timestamp" + cardId else "last_click_small_red_dot_timestamp" + cardId
        val mmkv = MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
        val lastClickTimestamp = mmkv.decodeLong(targetCardId)
        if (!TimeUtils2.isSameDay(lastClickTimestamp)) {
            redDotVisible.set(true)
            return
        }
        val interval = currentConfig.getShowIntervalInt()
        val currentTime = System.currentTimeMillis()
        // Integer division rounds down: 150 minutes after the click gives 2 hours, so an interval
        // of 3 still hides the dot.
        val diffHours = (currentTime - lastClickTimestamp) / (60 * 60 * 1000)
        // An interval of -1 or 0 keeps the dot hidden for the rest of the day of the click.
        val shouldShow = interval != -1 && interval != 0 && diffHours >= interval
        redDotVisible.set(shouldShow)
    }

    fun onItemClick(item: CardInfo4) {
        // A repeated tap returns early, with no jump and no report.
        if (DoubleClickUtils.isDoubleClick()) return
        // A click time is stored only while the dot is visible, so the interval counts from the
        // click that cleared it.
        if (redDotVisible.get() == true) {
            val isMSize = "M".equals(formatSize, ignoreCase = true)
            val targetCardId = if (isMSize) "last_click_big_red_dot_timestamp" + cardId else "last_click_small_red_dot_timestamp" + cardId
            val mmkv = MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
            mmkv.encode(targetCardId, System.currentTimeMillis())
            redDotVisible.set(false)
        }
        val context = AppContext.globalContext
        val deeplink = assDeeplink ?: "market://recommend?id=R403&caller=com.hihonor.aghotapp"
        val isResolved = AppUtils.isUriHasResolve(deeplink, "com.hihonor.appmarket")
        // An unresolved link skips the jump, but the click is still reported, with errorCode "0".
        if (isResolved) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivitySafely(context, intent)
        }
        // header is read after the dot may have been cleared above, so a click that clears it
        // reports false.
        AgCardEventReporter.reportCardExposure(
            mCardInfo = item,
            exposureDuration = null,
            mExposedAppList = showAgCardAppInfos,
            jumpTarget = sourceType,
            cardStatus = requestId,
            header = redDotVisible.get(),
            clickArea = "2",
            eventType = "1",
            errorCode = if (!isResolved) "0" else null,
            status = AgCardEventReporter.boolToCode(isShowSkeleton, showAgCardAppInfos.isEmpty())
        )
    }

    fun getMoreText(): String {
        val isMSize = "M".equals(formatSize, ignoreCase = true)
        val context = AppContext.globalContext
        // Only the M size gets the label; other sizes get an empty string.
        return if (isMSize) context.getString(R.string.more) else ""
    }
}
