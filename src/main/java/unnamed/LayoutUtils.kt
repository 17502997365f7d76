/*
 * Answers layout questions from DeviceUtils, a Context's configuration and the default locale;
 * nothing here is cached except the device model and OS version.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.hihonor.servicecore.utils.DeviceUtils
import java.util.Locale

/** The screen form that layouts follow: pad, unfolded screen, landscape, right-to-left. */
object LayoutUtils {

    /**
     * Each Lazy reads its Build field once, on its first value access, and keeps it; a null field
     * becomes an empty string.
     */
    private val deviceModel = lazy { Build.MODEL ?: "" }
    private val osVersion = lazy { Build.VERSION.RELEASE ?: "" }

    @JvmStatic
    fun isPad(): Boolean = DeviceUtils.isPad()

    @JvmStatic
    fun isFoldableOrPad(): Boolean = DeviceUtils.isFoldable() || DeviceUtils.isPad()

    /** Pads and unfolded foldables: the layouts that show more columns. */
    @JvmStatic
    fun isWideScreen(): Boolean = DeviceUtils.isPad() || DeviceUtils.isFoldingScreenFull()

    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /**
     * Returns the Lazy, not the string, so the caller chooses when the read happens.
     */
    @JvmStatic
    fun getDeviceModel(): Lazy<String> = deviceModel

    @JvmStatic
    fun getOsVersion(): Lazy<String> = osVersion
}
