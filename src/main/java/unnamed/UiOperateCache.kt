/*
 * Caches screen measurements and column lookups between calls. clearAll drops every cached value
 * so that the next query measures again.
 */
package unnamed

import android.content.Context

import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

public class UiOperateCache : DeviceLayoutHelper2() {
    private val columnSystemMap: LinkedHashMap<String, HwColumnSystem> =
        LinkedHashMap<String, HwColumnSystem>()

    private val gridColumnMap: MutableMap<Int, Int> = mutableMapOf<Int, Int>()

    private val columnBreakpointMap: LinkedHashMap<Int, Int> = LinkedHashMap<Int, Int>()

    private var tempScreenWidth: Int? = null

    private var tempScreenHeight: Int? = null
    private var tempFolded: Boolean? = null

    private var tempLandscape: Boolean? = null


    /**
     * Returns the screen width. The first call measures it from the given context, or the global
     * context when that is null, and caches it. Later calls return the cached width without
     * reading the context until clearAll runs.
     */
    public override fun resolveColumnCount(context: Context?): Int {
        if (tempScreenWidth != null) {
            return (tempScreenWidth)!!
        }
        val screenWidth: Int = (context ?: AppContextHolder.globalContext).getScreenWidth()
        setTempScreenWidth(screenWidth)
        return screenWidth
    }

    /**
     * Resets width and height through their setters so each reset is logged, then empties the
     * three lookup maps.
     */
    public fun clearAll() {
        tempLandscape = null
        setTempScreenWidth(null)
        setTempScreenHeight(null)
        tempFolded = null
        columnSystemMap.clear()
        gridColumnMap.clear()
        columnBreakpointMap.clear()
    }

    private fun setTempScreenHeight(screenHeight: Int?) {
        AppLogger.log("UiOperateCache tempScreenHeight newValue = " + screenHeight)
        tempScreenHeight = screenHeight
    }

    private fun setTempScreenWidth(screenWidth: Int?) {
        AppLogger.log("UiOperateCache tempScreenWidth newValue = " + screenWidth)
        tempScreenWidth = screenWidth
    }

}
