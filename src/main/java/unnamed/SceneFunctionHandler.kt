/*
 * Routes numbered function calls from the nested container to scene handlers. invoke wraps
 * dispatchSceneCall, so any exception, including a failed cast of a params value, is logged and
 * becomes null. The scroll, fling and touch codes unpack arguments from the params map by key.
 * They forward them to the scene interaction held by SceneDiRegistry and do nothing when it is
 * absent. The state codes read SceneManager flags, and unknown codes return null.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

class SceneFunctionHandler : HiBoardNestedContainer.IFunction {
    /**
     * Each forwarding case returns null when params is null. Map values must already hold the
     * boxed types cast below, such as Int for "dy" or IntArray for "consumed", or the
     * ClassCastException reaches invoke.
     */
    fun dispatchSceneCall(method: Int, params: Map<String, Any?>?): Any? {
        return when (method) {
            // Only the fling case returns the interaction's own result, or null when there is no
            // interaction. The scroll and touch cases always return null after forwarding.
            FUNC_ON_NESTED_PRE_FLING -> {
                if (params == null) return null
                val interaction = SceneDiRegistry.sceneInteraction
                interaction?.onNestedPreFling(params["velocityY"] as Float)
            }

            FUNC_ON_NESTED_PRE_SCROLL_BEFORE -> {
                if (params == null) return null
                val interaction = SceneDiRegistry.sceneInteraction
                interaction?.onNestedPreScrollBefore(
                    params["target"] as View,
                    params["dy"] as Int,
                    params["consumed"] as IntArray,
                    params["type"] as Int
                )
                null
            }

            FUNC_ON_NESTED_PRE_SCROLL_AFTER -> {
                if (params == null) return null
                val interaction = SceneDiRegistry.sceneInteraction
                interaction?.onNestedPreScrollAfter(
                    params["target"] as View,
                    params["dy"] as Int,
                    params["consumed"] as IntArray,
                    params["type"] as Int
                )
                null
            }

            FUNC_ON_NESTED_SCROLL -> {
                if (params == null) return null
                val interaction = SceneDiRegistry.sceneInteraction
                interaction?.onNestedScroll(
                    params["target"] as View,
                    params["dx"] as Int,
                    params["dy"] as Int,
                    params["type"] as Int,
                    params["consumed"] as IntArray
                )
                null
            }

            FUNC_IS_CONTENT_AREA -> SceneManager.isScrolling

            FUNC_IS_BOARD_EXPANDED -> SceneManager.isOpen

            FUNC_IS_SCROLLING -> SceneManager.isOpen

            FUNC_DISTRIBUTE_TOUCH -> {
                if (params == null) return null
                val interaction = SceneDiRegistry.sceneInteraction
                interaction?.dispatchTouchEvent(params["event"] as MotionEvent)
                null
            }

            // Does not read params. It logs the call and asks the animation manager singleton to
            // run its idle check.
            FUNC_CLOSE_CONTAINER -> {
                Logger.i("SceneFunction", "SceneFunction closeSceneContainer")
                SceneAnimationManager2.instance.notifyIdleCheck()
                null
            }

            else -> null
        }
    }

    override fun invoke(method: Int, params: Map<String, Any?>?): Any? {
        return try {
            dispatchSceneCall(method, params)
        } catch (error: Throwable) {
            Logger.e("SceneFunction", "SceneFunction invoke error=$error")
            null
        }
    }

    /**
     * These are the codes the container sends. They are not contiguous, so a code such as 24 or 27
     * falls to the else branch and yields null.
     */
    companion object {
        private const val FUNC_ON_NESTED_PRE_SCROLL_BEFORE = 21
        private const val FUNC_ON_NESTED_PRE_SCROLL_AFTER = 22
        private const val FUNC_ON_NESTED_SCROLL = 23
        private const val FUNC_ON_NESTED_PRE_FLING = 25
        private const val FUNC_DISTRIBUTE_TOUCH = 26
        private const val FUNC_IS_CONTENT_AREA = 28
        private const val FUNC_IS_BOARD_EXPANDED = 30
        private const val FUNC_IS_SCROLLING = 54
        private const val FUNC_CLOSE_CONTAINER = 56
    }
}
