/*
 * Holds two column grids, one for the home page and one for search, built from the stored screen
 * size and the system density, and turns them into pixel widths for cards and margins. Both grids
 * are rebuilt through updateScreenSize, which stores the new size first so each rebuild reads it.
 * The notch inset is stored by setNotch but only reported by notch when AndroidUtil3.isNotch() is
 * true.
 */
package unnamed

import android.content.res.Resources

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

/**
 * desc: 用于统一管理栅格配置
 */
object ColumnUtils {

    private const val TAG = "ColumnUtils"

    /**
     * Returns 0 when no notch is reported, whatever value setNotch stored.
     */
    val notch: Int
        get() {
            var notch = 0
            if (AndroidUtil3.isNotch()) {
                notch = notchValue
                Logger.i(TAG, "isNotch, $notch")
            } else {
                Logger.i(TAG, "not Notch")
            }
            return notch
        }



    /**
     * Only stores the value; the column grids do not use it.
     */
    fun setNotch(value: Int) {
        Logger.d(TAG, "isNotch, set value $value")
        notchValue = value
    }


    /**
     * Reads the stored width and height, so when the size changes go through updateScreenSize
     * rather than calling this alone.
     */
    fun updateHomeColumn() {
        Logger.d(TAG, "ColumnUtils  updateHomeColumn currentScreenWidth=$screenWidth, currentScreenHeight=$screenHeight")
        homeColumnSystem = HwColumnSystem(
            AppContext.getGlobalContext(),
            "c4m24g24-c8m16g16-c12m16g16",
            screenWidth,
            screenHeight,
            density
        )
    }

    /**
     * Width and height must be stored before both rebuilds, since each grid constructor reads
     * them.
     */
    fun updateScreenSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
        updateHomeColumn()
        updateSearchColumn()

    }

    fun updateSearchColumn() {
        Logger.d(TAG, "ColumnUtils  updateSearchColumn currentScreenWidth=$screenWidth, currentScreenHeight=$screenHeight")
        searchColumnSystem = HwColumnSystem(
            AppContext.getGlobalContext(),
            "c4m24g24-c8m24g8-c12m24g8",
            screenWidth,
            screenHeight,
            density
        )
    }


    private var notchValue = 0
    private var screenWidth = AppContext.getGlobalContext().getScreenWidth()
    private var screenHeight = AppContext.getGlobalContext().getScreenHeight()
    /**
     * Read once from the system resources when the object initialises; every later rebuild reuses
     * it.
     */
    private val density = Resources.getSystem().displayMetrics.density

    /**
     * Declared after screenWidth, screenHeight and density because property initialisers run in
     * order and this constructor reads all three.
     */
    private var searchColumnSystem = HwColumnSystem(
        AppContext.getGlobalContext(),
        "c4m24g24-c8m24g8-c12m24g8",
        screenWidth,
        screenHeight,
        density
    )

    //中台栅格系统管理
    private var homeColumnSystem = HwColumnSystem(
        AppContext.getGlobalContext(),
        "c4m24g24-c8m16g16-c12m16g16",
        screenWidth,
        screenHeight,
        density
    )

    fun getScreenWidth(): Int {
        return screenWidth
    }

    /** 获取一个column的宽度 **/
    fun getHomeSingleColumnWidth(): Int {
        // One column plus one gutter plus the margin: column 100, gutter 16 and margin 24 give
        // 140, with any fraction dropped by toInt.
        return (homeColumnSystem.getColumnWidth(1) +
                homeColumnSystem.getGutter() +
                homeColumnSystem.getMargin()).toInt()
    }

    /** 获取两个column的宽度 **/
    fun getHomeDoubleColumnWidth(): Int {
        // Two columns each with its gutter, plus one margin: column 100, gutter 16 and margin 24
        // give (100 + 16) * 2 + 24 = 256.
        return ((homeColumnSystem.getColumnWidth(1) +
                homeColumnSystem.getGutter()) * 2 +
                homeColumnSystem.getMargin()).toInt()
    }

    /** 获取6column的宽度 **/
    fun getHomeColumnWidth6(): Int {
        return (homeColumnSystem.getColumnWidth(6)).toInt()
    }

    /** 获取8column的宽度 **/
    fun getHomeColumnWidth8(): Int {
        return (homeColumnSystem.getColumnWidth(8)).toInt()
    }
    fun getSearchCardWidth(): Int {
        // Same sum as getSearchSingleColumnWidth, on the search grid.
        return (searchColumnSystem.getColumnWidth(1) +
                searchColumnSystem.getGutter() +
                searchColumnSystem.getMargin()).toInt()
    }

    /**
     * 首页中的卡片宽度
     */
    fun getHomeCardWidth(): Int {
        // Same sum as getHomeSingleColumnWidth, on the home grid.
        return (homeColumnSystem.getColumnWidth(1) +
                homeColumnSystem.getGutter() +
                homeColumnSystem.getMargin()).toInt()
    }

    fun getHomeHalfCardWidth(): Int {
        return (homeColumnSystem.getColumnWidth(6)).toInt()
    }


    /**
     * 搜索中的左右边距
     */
    fun getSearchMargin(): Int {
        // Returned as is, without the toInt step the width getters apply.
        return (searchColumnSystem.getMargin())
    }


    /** 获取8column的宽度 **/
    fun getSearchColumnWidth8(): Int {
        return (searchColumnSystem.getColumnWidth(8)).toInt()
    }

    fun getSearchSingleColumnWidth(): Int {
        return (searchColumnSystem.getColumnWidth(1) +
                searchColumnSystem.getGutter() +
                searchColumnSystem.getMargin()).toInt()
    }

    fun getSearchColumnWidth10(): Int {
        return (searchColumnSystem.getColumnWidth(10)).toInt()

    }

    fun getSearchColumnWidth6(): Int {
        return (searchColumnSystem.getColumnWidth(6)).toInt()
    }


}
