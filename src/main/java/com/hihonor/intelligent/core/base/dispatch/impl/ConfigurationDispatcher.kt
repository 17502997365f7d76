/*
 * Normalizes incoming Configuration objects and forwards them to ConfigurationObserver instances
 * only when they differ from the stored baseline. preprocessConfiguration corrects orientation on
 * pads and tablets and forces portrait-shaped sizes elsewhere, and its result is both diffed and
 * dispatched. lastConfiguration holds the baseline: initConfiguration seeds it without
 * dispatching, and each dispatch updates it afterwards. On pad devices a change in screen size
 * updates the fold display mode first.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import android.content.res.Configuration
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.IConfigurationDispatcher
import com.hihonor.servicecore.utils.Logger
import okhttp3.internal.and
import kotlin.math.max
import kotlin.math.min
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.FoldDeviceManager

internal object ConfigurationDispatcher :
    BaseDispatcher<ConfigurationObserver>(), IConfigurationDispatcher {

    /**
     * Null until initConfiguration or the first event; while it is null, the next event is
     * dispatched unconditionally.
     */
    private var lastConfiguration: Configuration? = null

    override fun dispatchConfigurationChangedEvent(
        newConfig: Configuration,
        difference: Int,
        callback: DispatchFinishedCallback?
    ) {
        // A missing baseline counts as 0x0, so on a pad the first event always refreshes the
        // display mode.
        val oldWidth = lastConfiguration?.screenWidthDp ?: 0
        val oldHeight = lastConfiguration?.screenHeightDp ?: 0
        val newWidth = newConfig.screenWidthDp
        val newHeight = newConfig.screenHeightDp
        if ((oldWidth != newWidth || oldHeight != newHeight) && DeviceConfig.isPadDevice) {
            val displayMode = DeviceConfig.getFoldDisplayMode(AppContext.globalContext)
            FoldDeviceManager.setDisplayMode(displayMode)
        }
        // The diff below compares against the preprocessed config, which observers also
        // receive.
        val config = preprocessConfiguration(newConfig)
        var configDiff = 0
        if (lastConfiguration != null) {
            configDiff = lastConfiguration!!.diff(config)
        }
        // An unchanged config, where diff is 0, dispatches nothing and leaves the baseline as it
        // is.
        if (lastConfiguration == null || configDiff != 0) {
            if (lastConfiguration != null) {
                // Compared against the old baseline before setTo below overwrites it.
                val themeChanged = config.uiMode != lastConfiguration?.uiMode
                // diff最高位是否变化
                val highBitChanged =
                    configDiff and 0x80000000L != 0L
                // Observers get the corrected config, the caller's difference unchanged, the
                // uiMode flag and the top-bit flag; the Int diff is widened to Long before
                // masking, so a negative diff such as Int.MIN_VALUE gives true.
                dispatch(
                    arrayOf(config, difference, themeChanged, highBitChanged),
                    callback
                )
                // The baseline is updated only after dispatch, by copying into the existing
                // object.
                lastConfiguration!!.setTo(config)
            } else {
                // A copy becomes the baseline, so the object handed to observers is not the stored
                // one; both flags are false because there is nothing to compare.
                val configurationChange: Configuration = Configuration(config)
                dispatch(arrayOf(config, difference, false, false), callback)
                lastConfiguration = configurationChange
            }
        }
    }

    /**
     * pad下根据宽高校正横竖屏方向， phone下将宽高校正为竖屏尺寸
     */
    fun preprocessConfiguration(currentConfig: Configuration): Configuration {
        // On pads and tablets only the orientation is corrected to match the size, e.g. LANDSCAPE
        // at 800x1280 becomes PORTRAIT; a copy is made only when something changes.
        return if (DeviceConfig.isPadOrTablet) {
            var interceptConfig = currentConfig
            val screenWidthDp = interceptConfig.screenWidthDp
            val screenHeightDp = interceptConfig.screenHeightDp
            when (interceptConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (screenWidthDp < screenHeightDp) {
                        //宽<高，仍需要视为竖屏逻辑
                        interceptConfig = Configuration(interceptConfig).also {
                            it.orientation = Configuration.ORIENTATION_PORTRAIT
                        }
                        Logger.i(
                            sTAG,
                            "preprocessConfiguration onSizeChanged config to :portrait"
                        )
                    }
                }

                Configuration.ORIENTATION_PORTRAIT -> {
                    if (screenWidthDp > screenHeightDp) {
                        //宽>高，需要视为横屏逻辑
                        interceptConfig = Configuration(interceptConfig).also {
                            it.orientation = Configuration.ORIENTATION_LANDSCAPE
                        }
                    }
                }
            }
            interceptConfig
        } else {
            //非竖屏或宽大于高时，宽取较小值，高取较大值
            val screenWidthDp = currentConfig.screenWidthDp
            val screenHeightDp = currentConfig.screenHeightDp
            // For example, landscape 780x360 becomes 360x780 while its orientation stays
            // landscape, and portrait 360x780 is returned as the same object.
            val isPortrait = currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT
            val isLandscapeScreen = screenWidthDp > screenHeightDp
            if (isPortrait && !isLandscapeScreen) {
                currentConfig
            } else {
                Configuration(currentConfig).also {
                    it.screenWidthDp =  min(screenWidthDp, screenHeightDp)
                    it.screenHeightDp =  max(screenHeightDp, screenWidthDp)
                }
            }
        }
    }

    /**
     * Seeds the baseline without dispatching, so the next event is diffed rather than treated as
     * the first; when no correction is needed, the caller's own object is stored.
     */
    fun initConfiguration(config: Configuration) {
        val preProcessConfig = preprocessConfiguration(config)
        lastConfiguration = preProcessConfig
    }
}
