/*
 * Chooses an app-activation prompt style for the ad SDK from pop configs shared through
 * PopConfigHolder. Call bind first to set the channel and lifecycle owner, then observePopConfigs;
 * each emitted map is read by key, the entry for the channel is picked, and applyPopConfig passes
 * its style and duration to HnAds.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.adsdk.base.HnAds
import com.hihonor.adsdk.base.init.ActivateStyle
import com.hihonor.feed.config.PopConfig
import com.hihonor.servicecore.utils.Logger

/**
 * Pop配置管理类
 */
class PopConfigManager {

    private var channel: String? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var feedPopConfig: PopConfig? = null
    private var weatherPopConfig: PopConfig? = null
    private var calendarPopConfig: PopConfig? = null

    // 配置按编号区分：1 信息流，2 天气，3 日历
    private val popConfigObserver = Observer<Map<Int, PopConfig>> { popConfigs ->
        feedPopConfig = popConfigs[1]
        weatherPopConfig = popConfigs[2]
        calendarPopConfig = popConfigs[3]
        Logger.d(TAG, "channel is %s", channel)
        Logger.d(
            TAG,
            "feedPopConfig is %s , weatherPopConfig is %s , calendarPopConfig is %s",
            feedPopConfig,
            weatherPopConfig,
            calendarPopConfig
        )
        // weatherApp and calendarApp pick their own entries; any other channel, null included,
        // uses the feed entry at key 1.
        when (channel) {
            "weatherApp" -> {
                applyPopConfig(weatherPopConfig)
            }

            "calendarApp" -> {
                applyPopConfig(calendarPopConfig)
            }

            else -> {
                applyPopConfig(feedPopConfig)
            }
        }
    }

    fun observePopConfigs() {
        // Removing first keeps repeated calls from adding the observer twice; without a bound
        // lifecycle owner it is only removed.
        PopConfigHolder.popConfigs.removeObserver(popConfigObserver)
        lifecycleOwner?.let {
            PopConfigHolder.popConfigs.observe(it, popConfigObserver)
        }
    }

    fun bind(channel: String?, lifecycleOwner: LifecycleOwner): PopConfigManager {
        this.channel = channel
        this.lifecycleOwner = lifecycleOwner
        return this
    }

    fun applyPopConfig(config: PopConfig?) {
        // Style "1" or "2" sets the matching style with durationSecs parsed as an integer, "5"
        // giving 5 and null or non-numeric text 0; a null config or any other style dismisses with
        // 0.
        when (config?.popStyle) {
            STYLE_CONFIRM_DIALOG -> {
                HnAds.get().adManager.setAppActivateStrategy(
                    ActivateStyle.CONFIRM_DIALOG,
                    config.durationSecs?.toIntOrNull() ?: 0
                )
            }

            STYLE_BOTTOM_BANNER -> {
                HnAds.get().adManager.setAppActivateStrategy(
                    ActivateStyle.BOTTOM_BANNER,
                    config.durationSecs?.toIntOrNull() ?: 0
                )
            }

            else -> {
                HnAds.get().adManager.setAppActivateStrategy(ActivateStyle.DISMISS_DIALOG, 0)
            }
        }
    }

    private companion object {
        const val TAG = "PopConfigManager"
        const val STYLE_CONFIRM_DIALOG = "1"
        const val STYLE_BOTTOM_BANNER = "2"
    }

}
