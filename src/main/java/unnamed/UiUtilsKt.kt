/*
 * Wraps AnimScene.getAnimParam so that a ParameterInvalidException is logged and becomes null,
 * while any other exception still propagates.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 安全获取动画参数
 *
 * 使用这个方法替代[AnimScene.getAnimParam]方法，可以避免动画值解析异常抛出异常
 */
fun <T> AnimScene.getAnimParamSafely(
    target: String, // 动画目标
    animName: String, // 动画名称
    paraName: String, // 参数名称
    type: AnimScene.ValueType // 参数类型
): T? {
    return try {
        this.getAnimParam<T>(target, animName, paraName, type)
    } catch (e: ParameterInvalidException) {
        Logger.i("UiUtils", "ParameterInvalidException  $paraName:%s", e)
        // Callers must treat null as a missing or invalid parameter.
        null
    }
}
