/*
 * Reads a card receiver's meta-data through PackageManager and turns two string entries into
 * integer modes: a background mode (0, 1 or 2) and a content fill mode (0 or 1). It also turns the
 * fill mode into a border padding in pixels. Each method that takes a ComponentName repeats the
 * same lookup (global context, then package manager, then getReceiverInfo with GET_META_DATA, then
 * metaData) and passes the Bundle to the Bundle-based parsers. When the lookup fails or throws,
 * each method returns a fixed fallback and logs the exception.
 */
package unnamed

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import com.hihonor.intelligent.utils.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

/**
 * Utility class for reading card metadata and background blur mode.
 *
 * Reads metadata "com.hihonor.android.launcher.card_background":
 * - "none" or missing → 0
 * - "lightblur" or "blur" → 1
 * - any other value → 2
 */
object CardMetaUtils {

    /** 从组件的 receiver meta-data 读取背景模式，读取失败时返回 2 */
    fun getCardBackgroundMode(component: ComponentName): Int {
        val componentName = component.toString()

        return try {
            val context = AppContext.globalContext
            // A null package manager or a missing meta-data Bundle yields 2, the same value as an
            // unrecognized string, so callers cannot tell a failed lookup from an unknown setting.
            val packageManager = context.packageManager ?: return 2
            val receiverInfo =
                packageManager.getReceiverInfo(component, PackageManager.GET_META_DATA)
            val metaData = receiverInfo?.metaData ?: return 2
            val mode = parseBackgroundMode(metaData)
            mode
        } catch (e: Exception) {
            Logger.e("CardMetaUtils", "getCardBgBlurMode Exception：%s", e.message)
            2
        }
    }

    /**
     * 解析 background 字符串为模式值。
     * 未设置时按 none 处理；未知值返回 2。
     */
    fun parseBackgroundMode(metaData: Bundle): Int {
        // A missing key is treated as "none" and gives 0. Matching is exact and case-sensitive, so
        // "lightblur" gives 1 but "Blur" falls to else and gives 2.
        return when (metaData.getString("com.hihonor.android.launcher.card_background") ?: "none") {
            "none"      -> 0
            "lightblur" -> 1
            "blur"      -> 1
            else        -> 2
        }
    }

    /**
     * 检查卡片是否启用背景模糊（背景模式为 1）
     */
    fun isCardBackgroundBlur(component: ComponentName): Boolean {
        val componentName = component.toString()
        return try {
            val packageManager = AppContext.globalContext.packageManager ?: return false
            val receiverInfo =
                packageManager.getReceiverInfo(component, PackageManager.GET_META_DATA)
            val metaData = receiverInfo?.metaData ?: return false
            // Only mode 1 counts as blur. Unlike getCardBackgroundMode, a failed lookup or an
            // exception here gives false rather than 2.
            val isBg = parseBackgroundMode(metaData) == 1
            isBg
        } catch (e: Exception) {
            Logger.e("CardMetaUtils", "isCardBackgroundBlur Exception：%s", e.message)
            false
        }
    }

    /** 获取卡片内容填充模式：with_border 返回 0，其他（默认 full）返回 1。 */
    fun getContentFillType(metaData: Bundle): Int {
        // Only the exact value "with_border" gives 0. A missing key defaults to "full", and it and
        // any other value give 1.
        return when (metaData.getString("com.hihonor.android.launcher.card_content_fill") ?: "full") {
            "with_border" -> 0
            else          -> 1
        }
    }

    /** 根据填充模式计算 border padding 像素值（模式 0 为 12dp，其他为 0）。 */
    fun getBorderPaddingForMode(mode: Int): Int {
        var resultDp = 0
        try {
            val context = AppContext.globalContext

            // Mode 0 reads the ui_12_dip dimension resource, and toInt truncates it (36.75f
            // becomes 36). dp2px(12f) is used only when resources are null. Every other mode gives
            // 0.
            resultDp = if (mode == 0) {
                val res = context?.getResources()
                if (res != null) {
                    val value = res.getDimension(R.dimen.ui_12_dip)
                    value.toInt()
                } else {
                    DensityUtils.dp2px(12f)
                }
            } else {
                0
            }
        } catch (e: Exception) {
            // If the resource lookup throws, resultDp keeps its initial 0, so the caller gets no
            // padding rather than an error.
            Logger.e("CardMetaUtils", "getCardBorderPadding Exception：%s", e.message.toString())
        }
        return resultDp
    }

    /** 根据卡片content_fill模式计算border padding 像素值。 */
    fun getBorderPadding(component: ComponentName): Int {
        var resultDp = 0
        try {
            val context = AppContext.globalContext
            // A missing package manager or meta-data returns the initial 0, which is the same as
            // fill mode 1.
            val packageManager = context.packageManager ?: return resultDp
            val receiverInfo =
                packageManager.getReceiverInfo(component, PackageManager.GET_META_DATA)
            val metaData = receiverInfo?.metaData ?: return resultDp
            val mode = getContentFillType(metaData)
            // The fill type parsed from meta-data feeds directly into the padding calculation. For
            // example, "with_border" gives mode 0 and then the 12dp value in pixels.
            resultDp = getBorderPaddingForMode(mode)
        } catch (e: Exception) {
            Logger.e("CardMetaUtils", "getCardBorderPadding Exception：%s", e.message.toString())
        }
        return resultDp
    }

    /** 读取完整 metaData */
    fun getCardMetaData(component: ComponentName): Bundle? {
        return try {
            val packageManager = AppContext.globalContext.packageManager ?: return null
            // Returns the raw Bundle so callers can run parseBackgroundMode and getContentFillType
            // on one lookup instead of repeating getReceiverInfo.
            packageManager.getReceiverInfo(component, PackageManager.GET_META_DATA)?.metaData
        } catch (e: Exception) {
            Logger.e("CardMetaUtils", "getCardMetaData Exception：%s", e.message)
            null
        }
    }
}
