/*
 * Reaches framework data by calling methods by name through invokeFun. It gets capsule data from
 * an InteractionInfo, reads the brand color and icon from that capsule data, and reads extra data
 * from a RemoteViews. Each getter catches any Throwable, logs its message and returns a fallback:
 * null, or 0 for the brand color.
 */
package unnamed

import android.widget.RemoteViews
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.invokeFun

/**
 * framework的私有方法工具类
 */
internal object YoyoFrameworkUtils {
    private const val TAG = "YOYOFrameworkUtils"

    /**
     * 获取InteractionInfo中的CapsuleData
     */
    fun getCapsuleData(interactionInfo: Any): Any? {
        try {
            // A failure in either step of the chain ends in null.
            val capsuleInfo = invokeFun(interactionInfo, "getCapsuleInfo")
            return invokeFun(capsuleInfo, "getCapsuleData")
        } catch (e: Throwable) {
            Logger.e(TAG, "HIBOARD_SCENE_ICON getCapsuleData error: ${e.message}")
        }
        return null
    }

    /**
     * 获取CapsuleData中的品牌色
     */
    fun getCapsuleBrandColor(capsuleData: Any): Any {
        // The value 0 is returned when the call throws; otherwise the result is whatever
        // getBrandColor returns.
        var color: Any = 0
        try {
            color = invokeFun(capsuleData, "getBrandColor")
        } catch (e: Throwable) {
            Logger.e(TAG, "HIBOARD_SCENE_ICON getCapsuleDataBrandColor error: ${e.message}")
        }
        return color
    }

    /**
     * 获取CapsuleData中的Icon
     */
    fun getCapsuleIcon(capsuleData: Any, rounded: Boolean): Any? {
        var icon: Any? = null
        try {
            val capsuleDataClass = capsuleData.javaClass
            // Boolean::class.java is the primitive boolean type, so the lookup targets
            // getIcon(boolean) with rounded as its argument.
            icon = invokeFun(capsuleDataClass, capsuleData, "getIcon", arrayOf(Boolean::class.java), arrayOf(rounded))
        } catch (e: Throwable) {
            Logger.e(TAG, "HIBOARD_SCENE_ICON getCapsuleDataIcon error: ${e.message}")
        }
        return icon
    }

    /**
     * 获取RemoteViewsEx的HnExtra数据
     */
    fun getHnExtraData(remoteViews: RemoteViews): Any? {
        var hnExtraData: Any? = null
        try {
            // Looks up getHnExtraData by class name with a RemoteViews parameter; any lookup or
            // call failure leaves the result null.
            hnExtraData = invokeFun(
                "com.hihonor.android.widget.RemoteViewsEx",
                "RemoteViewsEx",
                "getHnExtraData",
                arrayOf(RemoteViews::class.java),
                arrayOf(remoteViews)
            )
        } catch (e: Throwable) {
            Logger.e(TAG, "HIBOARD_SCENE_ICON getHnExtraData error: ${e.message}")
        }
        return hnExtraData
    }
}
