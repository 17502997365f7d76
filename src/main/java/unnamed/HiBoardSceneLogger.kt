/*
 * Routes scene log lines to two logging back ends, marking each with a HIBOARD_SCENE category
 * prefix. Debug variants go through LogUtils.d with a "%s %s" format string. Info, error and
 * warning variants go through Logger under the fixed tag "L", with the prefix and the info text
 * joined by a space in a string template. Nothing is stored between calls, so the methods can be
 * called in any order. The short log*, d and w names forward to a debug or warning variant.
 */
package unnamed

import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.Logger

/**
 * 日志打印的统一接口
 */
object HiBoardSceneLogger {

    /**
     * 适配逻辑日志
     */
    fun debugAdapter(info: String?){
        // Debug output is formatted by LogUtils, joining the scene label and info with one
        // space.
        LogUtils.d("%s %s", "HIBOARD_SCENE_ADAPTER", info)
    }

    /**
     * The category lives in the message, not the tag, so a null info prints as
     * "HIBOARD_SCENE_ADAPTER null".
     */
    fun errorAdapter(info: String?){
        Logger.e("L", "HIBOARD_SCENE_ADAPTER $info")
    }

    fun infoAdapter(info: String?){
        Logger.i("L", "HIBOARD_SCENE_ADAPTER $info")
    }

    /**
     * 动画相关日志
     */
    fun debugAnimation(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE_ANIMATION", info)
    }

    fun errorAnimation(info: String?){
        Logger.e("L", "HIBOARD_SCENE_ANIMATION $info")
    }

    fun infoAnimation(info: String?){
        Logger.i("L", "HIBOARD_SCENE_ANIMATION $info")
    }

    /**
     * 背景相关日志
     */
    fun debugBackground(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE_BACKGROUND", info)
    }

    fun errorBackground(info: String?){
        Logger.e("L", "HIBOARD_SCENE_BACKGROUND $info")
    }

    fun infoBackground(info: String?){
        Logger.i("L", "HIBOARD_SCENE_BACKGROUND $info")
    }

    /**
     * 数据相关日志
     */
    fun debugData(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE_DATA", info)
    }

    fun errorData(info: String?){
        Logger.e("L", "HIBOARD_SCENE_DATA $info")
    }

    fun infoData(info: String?){
        Logger.i("L", "HIBOARD_SCENE_DATA $info")
    }

    /**
     * 曝光相关日志
     */
    fun debugExposure(info: String?){
        // Exposure, gallery, guide and HAG have only a debug variant; their errors must go through
        // errorMessage.
        LogUtils.d("%s %s", "HIBOARD_SCENE_EXPOSURE", info)
    }

    /**
     * 图库相关日志
     */
    fun debugGallery(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE_GALLERY", info)
    }

    /**
     * 引导页相关日志
     */
    fun debugGuide(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", info)
    }

    /**
     * HAG 相关日志
     */
    fun debugHag(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE_HAG", info)
    }

    /**
     * 布局相关日志
     */
    fun debugLayout(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE_LAYOUT", info)
    }

    fun errorLayout(info: String?){
        Logger.e("L", "HIBOARD_SCENE_LAYOUT $info")
    }

    fun infoLayout(info: String?){
        Logger.i("L", "HIBOARD_SCENE_LAYOUT $info")
    }

    /**
     * 尺寸相关日志
     */
    fun debugSize(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE_SIZE", info)
    }

    fun errorSize(info: String?){
        Logger.e("L", "HIBOARD_SCENE_SIZE $info")
    }

    fun infoSize(info: String?){
        Logger.i("L", "HIBOARD_SCENE_SIZE $info")
    }

    /**
     * 状态相关日志
     */
    fun debugState(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE_STATE", info)
    }

    fun errorState(info: String?){
        Logger.e("L", "HIBOARD_SCENE_STATE $info")
    }

    fun infoState(info: String?){
        Logger.i("L", "HIBOARD_SCENE_STATE $info")
    }

    // The shorter names that the scene views log under.
    fun logState(info: String?) = debugState(info)

    /**
     * Same as logState: output carries the category prefix of the debug variant it forwards to.
     */
    fun logAnimation(info: String?) = debugAnimation(info)

    fun logData(info: String?) = debugData(info)

    fun logAdapter(info: String?) = debugAdapter(info)

    /**
     * Uses the bare HIBOARD_SCENE prefix, with no category suffix.
     */
    fun infoMessage(info: String?){
        Logger.i("L", "HIBOARD_SCENE $info")
    }

    fun errorMessage(info: String?){
        Logger.e("L", "HIBOARD_SCENE $info")
    }

    fun logDebug(info: String?){
        LogUtils.d("%s %s", "HIBOARD_SCENE", info)
    }

    /**
     * One-letter alias for logDebug.
     */
    fun d(info: String?) = logDebug(info)

    /**
     * The only warning-level output here, and w is its alias.
     */
    fun logWarning(info: String?){
        Logger.w("L", "HIBOARD_SCENE $info")
    }

    fun w(info: String?) = logWarning(info)
}
