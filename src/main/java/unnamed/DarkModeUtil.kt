/*
 * Reads the UI mode, the layout direction and animation flags from system properties. It also
 * caches AnimScene objects by name, so a scene that builds once is reused. Scenes are fetched
 * through getOrCreateScene, and getAnimParam reads their parameters.
 */
package unnamed

import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import java.util.HashMap
import java.util.Locale

object DarkModeUtil {
    /**
     * This map is not synchronized, and a failed build adds no entry, so the next lookup for that
     * name tries again.
     */
    val sceneCache = HashMap<String?, AnimScene>()
    /**
     * True only when both system properties read false, with a missing property counted as false.
     * The value is computed once per process.
     */
    val lowLoadAllowed: Boolean by lazy {
        !HnFrameworkUtils.getSystemPropertyBoolean("ro.build.magic_lite.enable",false) && !HnFrameworkUtils.getSystemPropertyBoolean("msc.launcher.app_recent_animation_low_load",false)
    }
    private var rtlCache: Boolean? = null

    @get:JvmName("pressCardAnimValue")
    private val pressCardAnim: AnimScene? by lazy {
        getOrCreateScene("anim_hiboard_press_card")
    }

    fun getOrCreateScene(sceneName: String): AnimScene? {
        try {
            return if (sceneCache.containsKey(sceneName)) {
                sceneCache[sceneName]
            } else {
                sceneCache[sceneName] = AnimScene(AppGlobals.getContext(), sceneName)
                sceneCache[sceneName]
            }
        } catch (e: ParameterInvalidException) {

        }

        return null
    }

    fun <T> AnimScene.getAnimParam(target: String, animName: String, paraName: String, paraTypeClass: AnimScene.ValueType): T? {
        var t: T? = null
        try {
            // The cast is unchecked, so a wrong T fails where the caller uses the value, not here.
            t = this.getParam(target, animName, paraName, paraTypeClass) as T?
        } catch (e: ParameterInvalidException) {
            Logger.e("UiUtils", "ParameterInvalidException  $paraName:%s", e)
        }
        return t
    }

    fun isDarkMode(): Boolean {
        val resources = AppGlobals.getContext().resources
        // Missing resources or configuration count as not night mode.
        val curMode = resources?.configuration?.uiMode ?: Configuration.UI_MODE_NIGHT_NO
        if (curMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            Logger.i("UiUtils", "isDarkMode: true")
            return true
        } else {
            Logger.i("UiUtils", "isDarkMode: false")
            return false
        }
    }

    /**
     * Pass true to recompute from the current default locale, for example after the locale has
     * changed.
     */
    fun isRtlLayout(fush: Boolean = false): Boolean {
        if (!fush) {
            if (rtlCache != null) {
                return rtlCache!!
            }
        }
        return try {
            val directionality = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            rtlCache = directionality == View.LAYOUT_DIRECTION_RTL
            rtlCache!!
        } catch (e: Throwable) {
            // Returns false and leaves any cached value unchanged.
            Logger.e("UiUtils", e)
            false
        }
    }

    fun getPressCardAnim(): AnimScene? {
        return pressCardAnim
    }

    fun isAnimEnabled(): Boolean {
        return lowLoadAllowed
    }

}
