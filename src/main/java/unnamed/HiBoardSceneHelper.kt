/*
 * Registers a per-card view callback by placing cardId and callback in an argument map sent to the
 * container.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.widget.HiBoardNestedContainer

/**
 * HiBoard SDK 场景化能力统一入口。
 */
fun attachSceneCallback(
    container: HiBoardNestedContainer?,
    cardId: String,
    callback: (View, () -> Unit) -> Unit,
) {
    val args = HashMap<String, Any>()
    args["cardId"] = cardId
    args["callback"] = callback
    // With a null container nothing is sent.
    container?.invokeFunction(FloorType.SCENE, 47, args)
}
