/*
 * Reads an animation parameter from an AnimScene and returns null, after logging, when the scene
 * reports the parameter as invalid. The object form calls the same reader with Any as the result
 * type.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

fun <T> AnimScene.readAnimParam(
    target: String,
    animName: String,
    paraName: String,
    type: AnimScene.ValueType
): T? {
    try {
        // The cast to T? is unchecked, so a value of another type fails only where the caller uses
        // it.
        return readParam(target, animName, paraName, type) as T?
    } catch (e: ParameterInvalidException) {
        Logger.e("HiBoardAnimSceneUtil", "ParameterInvalidException  ${paraName}:%s", e)
        return null
    }
}

/** The reader above in the object form that the card views call. */
object HiBoardAnimSceneUtil {
    fun readAnimParam(
        scene: AnimScene,
        target: String,
        animName: String,
        paraName: String,
        type: AnimScene.ValueType
    ): Any? = scene.readAnimParam<Any>(target, animName, paraName, type)
}
