/*
 * Reads one animation parameter through getParameter and casts it to the caller's reified type,
 * turning a ParameterInvalidException into a logged null.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 读取动画参数，参数无效时记录日志并返回 null
 */
internal inline fun <reified T> AnimScene.getAnimParam(
    target: String,
    animName: String,
    paraName: String,
    type: AnimScene.AnimType
): T? {
    return try {
        getParameter(target, animName, paraName, type) as T?
    } catch (exception: ParameterInvalidException) {
        Logger.e("HiBoardAnimSceneUtil", "ParameterInvalidException  $paraName:%s", exception)
        null
    }
}
