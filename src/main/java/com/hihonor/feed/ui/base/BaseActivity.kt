/*
 * Serves as the common FragmentActivity base for feed pages, adding logging, crash tagging,
 * pop-config binding, orientation policy, forced night theming and page-duration event reporting.
 * onCreate installs WebViewFallbackFactory before anything is inflated. It then tags crash reports
 * with the concrete class name and binds a PopConfigManager to the intent's channel. Each onResume
 * stamps pageStartTime and starts observing pop configs. The next onPause computes pageDuration,
 * lets subclasses fill eventParams through addEventParams, and reports the map if it is not empty.
 * attachBaseContext can force a night-mode configuration before any resources are resolved.
 */
package com.hihonor.feed.ui.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger

import unnamed.PopConfigManager
import unnamed.TrackEventManager
import unnamed.WebViewFallbackFactory

open class BaseActivity<T> : FragmentActivity() {

    /**
     * When true, configuration changes leave requestedOrientation as it is instead of reapplying
     * updateOrientation.
     */
    var orientationLocked = false

    private var pageStartTime = 0L
    /**
     * Milliseconds from the most recent onResume to the following onPause; subclasses can read it,
     * but only onPause writes it.
     */
    var pageDuration = 0L
        private set

    private var pageTracker: PopConfigManager? = null

    /**
     * The same map is passed to reportEvents on every onPause and is never cleared here, so
     * entries persist across pauses; LinkedHashMap keeps insertion order.
     */
    protected val eventParams: LinkedHashMap<String, String> = LinkedHashMap()

    companion object {
        const val TAG = "Base-Activity"
    }

    @CallSuper
    protected open fun addEventParams(eventMap: LinkedHashMap<String, String>) {
    }

    /**
     * LayoutInflater accepts factory2 only once and throws if one is already set, so the factory
     * must be installed before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // ensure before super.oncreate call.
        layoutInflater.factory2 = WebViewFallbackFactory()
        super.onCreate(savedInstanceState)
        Logger.i(TAG, "onCreate$this")
        // The registered lambda writes "scene" = the concrete subclass's simple name into the map
        // it is given, and skips the write when that map is null.
        TrackEventManager.registerCrashScene {
            it?.put("scene", javaClass.simpleName)
        }
        // A missing extras bundle or channel extra passes null to bind.
        val channel = intent.extras?.getString("channel")
        pageTracker = PopConfigManager().bind(channel, this)
    }

    override fun onStart() {
        super.onStart()
        Logger.i(TAG, "onStart$this")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!orientationLocked) {
            updateOrientation()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.i(TAG, "onResume$this")
        // Start of the interval that onPause turns into pageDuration.
        pageStartTime = System.currentTimeMillis()
        pageTracker?.observePopConfigs()
    }

    override fun attachBaseContext(context: Context) {
        val resources: Resources = context.resources
        val config: Configuration = Configuration(resources.configuration)
        // Works on a copy of the configuration, then forces night mode: for uiMode 0x11 (normal
        // type, night no), (0x11 and inv(0x30)) or 0x20 gives 0x21, so the context resolves night
        // resources whatever the system setting is.
        if (DeviceUtils.isPerfectionTheme) {
            Logger.d(TAG, "themeType: isPerfectionTheme = true, isDarkModeFromSystem == false")
            config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                Configuration.UI_MODE_NIGHT_YES
            val nightContext: Context = context.createConfigurationContext(config)
            super.attachBaseContext(nightContext)
        } else {
            super.attachBaseContext(context)
        }
    }

    open fun updateOrientation() {
        // Free rotation on devices where DeviceUtils.isOpenTahitiOrPad is true; portrait is locked
        // on all others.
        requestedOrientation = if (DeviceUtils.isOpenTahitiOrPad()) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun reportEvents(eventMap: LinkedHashMap<String, String>) {
        addEventParams(eventMap)

        // An empty map after the hook sends no event at all.
        if (eventMap.isNotEmpty()) {
            TrackEventManager.trackEvent(0, "884701010002", eventMap)
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.i(TAG, "onPause$this")
        // If onPause arrives with no preceding onResume, pageStartTime is still 0 and the result
        // is the raw current time.
        pageDuration = System.currentTimeMillis() - pageStartTime
        reportEvents(eventParams)
    }

    override fun onRestart() {
        super.onRestart()
        Logger.i(TAG, "onRestart$this")
    }

    override fun onDestroy() {
        Logger.i(TAG, "onDestroy$this")
        super.onDestroy()
    }
}
