/*
 * Holds feed layout settings: fixed pixel sizes converted from dp, a pad-style flag set from
 * outside, and a pull-up type string resolved once. The type decides which size the two resolve
 * methods return and drives the boolean type checks. Each size and the type are lazy, so the first
 * read fixes them for the life of the process and later density or config changes are not seen.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx

object FeedConfig {

    /** The foldable/pad UI style that the remote "foldable_pad_ui_style" config turns on. */
    var isPadUiStyle: Boolean = false
        private set

    /**
     * This is the only writer of isPadUiStyle, and nothing in this object reads it.
     */
    fun setPadUiStyle(enabled: Boolean) {
        isPadUiStyle = enabled
    }

    /**
     * The value is computed from dp on first read, so the display density at that moment decides
     * it.
     */
    private val maxWidthPx: Int by lazy { DensityUtils.dp2px(500f) }

    private val cardHeightPx: Int by lazy { DensityUtils.dp2px(90f) }

    private val cardWidthPx: Int by lazy { DensityUtils.dp2px(90f) }

    private val iconSizePx: Int by lazy { DensityUtils.dp2px(60f) }

    private val bannerHeightPx: Int by lazy { DensityUtils.dp2px(60f) }

    // A valid system property overrides the remote config when not in SSL-safe mode; invalid values fall back to "4".
    private val pullUpTypeValue: String? by lazy {
        val isSSLSafe1 = BuildConfigEx.isSSLSafe1()
        if (!isSSLSafe1) {
            try {
                // If this read throws, the error is caught and logged, and control falls through
                // to the remote value.
                val mockType = FrameworkUtils.getSystemProperty("hiboard.infoCard.pullUpType", null)
                if (isValidPullUpType(mockType)) {
                    Logger.d("FeedConfig", "FeedConfig get mockType=$mockType")
                    return@lazy mockType
                }
            } catch (e: Throwable) {
                Logger.d("FeedConfig", "FeedConfig get system property error")
            }
        }
        val pullUpType = AppConfigManager.getValue<String>("feed_pull_up_type", null)
        Logger.i("FeedConfig", "FeedConfig pullUpType from config is $pullUpType")
        // The lazy result is always one of "1" to "4", because a null or unknown remote value such
        // as "7" becomes "4"; so pullUpType is never null in practice despite its type.
        return@lazy if (isValidPullUpType(pullUpType)) pullUpType else "4"
    }

    val maxWidth: Int
        get() = maxWidthPx

    val cardHeight: Int
        get() = cardHeightPx

    val cardWidth: Int
        get() = cardWidthPx

    val iconSize: Int
        get() = iconSizePx

    val bannerHeight: Int
        get() = bannerHeightPx

    val pullUpType: String?
        get() = pullUpTypeValue

    /**
     * Maps type "1" to the 60dp icon size and "4" to the 60dp banner height; "2" and "3" give
     * null.
     */
    fun resolvePullUpSize(): Int? {
        when (pullUpType) {
            "1" -> {
                return iconSize
            }
            "4" -> {
                return bannerHeight
            }
        }
        return null
    }

    /**
     * Maps "1" to the 500dp max width, "2" to card height and "3" to card width; "4" gives null,
     * the reverse of resolvePullUpSize.
     */
    fun resolvePullUpSizeByType(): Int? {
        when (pullUpType) {
            "1" -> {
                return maxWidth
            }
            "2" -> {
                return cardHeight
            }
            "3" -> {
                return cardWidth
            }
        }
        return null
    }

    private fun isValidPullUpType(pullUpType: String?): Boolean {
        if (pullUpType == null) {
            return false
        }
        return setOf("1", "2", "3", "4").contains(pullUpType)
    }

    fun isType4(): Boolean {
        return pullUpType == "4"
    }

    fun isPanelType(): Boolean {
        return pullUpType == "1" || pullUpType == "2"
            || pullUpType == "3"
    }

    fun isOneOrTwo(): Boolean {
        return pullUpType == "1" || pullUpType == "2"
    }

    fun isOneOrFour(): Boolean {
        return pullUpType == "1" || pullUpType == "4"
    }

    fun isPanelStyle(): Boolean {
        return pullUpType == "1" || pullUpType == "2" || pullUpType == "3"
    }
}
