/*
 * Reaches framework classes by reflection and falls back when the lookup or the call fails. Most
 * class names are built from the vendor prefix com.<EM_VENDOR>.android. createToolbar and its
 * three alias names return the vendor toolbar or else a plain Toolbar. getDisplayInfoClass and
 * getUniPerfInstance return null on failure, while uniPerfEvent and sendDubaiTag log the error and
 * send nothing. The display mode values come straight from HnFrameworkUtils. Nothing is cached, so
 * each call repeats its class lookup.
 */
package unnamed

import android.content.Context
import android.widget.Toolbar
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger

/**
 * The vendor framework calls of API 33 and later (the HnFramework SDK), made by reflection: the
 * vendor toolbar, display modes, the display info class, UniPerf events and Dubai tags. A framework
 * class that is missing gives the plain fallback (a plain Toolbar, null, or nothing sent).
 */
object ToolbarHelper {

    private const val TAG = "ToolbarHelper"

    /**
     * It is read on each use, so it follows DeviceUtils.EM_VENDOR at call time.
     */
    private val vendorPrefix: String
        get() = "com." + DeviceUtils.EM_VENDOR + ".android"

    /**
     * padMode and getBigScreenDisplayMode both give the full display mode; otherMode gives the
     * main one.
     */
    val padMode: Int
        get() = HnFrameworkUtils.getDisplayModeFull()

    val otherMode: Int
        get() = HnFrameworkUtils.getDisplayModeMain()

    fun getBigScreenDisplayMode(): Int = HnFrameworkUtils.getDisplayModeFull()

    fun createToolbar(context: Context): Toolbar {
        return try {
            Class.forName("$vendorPrefix.widget.HwToolbar")
                .getConstructor(Context::class.java)
                .newInstance(context) as Toolbar
        } catch (e: Exception) {
            // Any failure lands here, including a loaded class that is not a Toolbar, whose cast
            // throws ClassCastException.
            Logger.e(TAG, "createToolbar error: ${e.message}")
            Toolbar(context)
        }
    }

    fun create(context: Context): Toolbar = createToolbar(context)

    fun createCompatToolbar(context: Context): Toolbar = createToolbar(context)

    fun buildToolbar(context: Context): Toolbar = createToolbar(context)

    fun getDisplayInfoClass(): Class<*>? {
        return try {
            Class.forName("android.view.DisplayInfo")
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, "getDisplayInfoClass error: ${e.message}")
            null
        }
    }

    fun getUniPerfInstance(): Any? {
        return try {
            Class.forName("$vendorPrefix.iawareperf.UniPerfEx").getMethod("getInstance").invoke(null)
        } catch (e: Exception) {
            Logger.e(TAG, "getUniPerfInstance error: ${e.message}")
            null
        }
    }

    fun uniPerfEvent(instance: Any, eventId: Int, payload: String) {
        try {
            // The empty IntArray fills the method's third parameter, so the lookup matches an int,
            // String, int[] signature.
            instance.javaClass
                .getMethod("uniPerfEvent", Int::class.java, String::class.java, IntArray::class.java)
                .invoke(instance, eventId, payload, IntArray(0))
        } catch (e: Exception) {
            Logger.e(TAG, "uniPerfEvent error: ${e.message}")
        }
    }

    fun sendDubaiTag(domain: String?, tag: String?) {
        try {
            val clazz = Class.forName("$vendorPrefix.util.HwLogEx")
            val constructor = clazz.getDeclaredConstructor()
            // setAccessible lets the no-arg constructor be used even when it is not public; dubaie
            // is then invoked on the new instance.
            constructor.isAccessible = true
            clazz.getMethod("dubaie", String::class.java, String::class.java)
                .invoke(constructor.newInstance(), domain, tag)
        } catch (e: Throwable) {
            // Throwable is caught rather than Exception, so linkage errors raised while loading
            // the vendor class are logged as well.
            Logger.e(TAG, "sendDubaiTag error: ${e.message}")
        }
    }
}
