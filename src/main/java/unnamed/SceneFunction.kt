/*
 * Receives numbered actions from the nested container through invoke and routes each one to a
 * scene helper in dispatch, returning whatever that action yields, or null. Parameters arrive in
 * an untyped map and are read by key with unchecked casts. Any throw, including a wrong type or a
 * missing key, is caught in invoke, logged and turned into null. Nested-scroll and touch actions
 * go to SceneServiceLocator.sceneInteraction and are skipped when either the map or that object is
 * absent. Query actions return a Boolean or a Pair, and unknown codes give null.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.TouchBarAdapter
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

/**
 * 一屏二的函数响应类
 */
class SceneFunction : HiBoardNestedContainer.IFunction {

    /**
     * These codes are matched against the action argument in dispatch; any code not listed here
     * falls to the else branch and yields null.
     */
    companion object {
        private const val TAG = "SceneFunction"

        private const val ACTION_ON_FLOOR_HEIGHT_EVENT = 75 //主楼层高度变化
        private const val ACTION_ON_NOTIFY_FOCUS = 47 //一屏二获取到焦点
        private const val ACTION_ON_SCROLL_STATE = 28 //滑动状态判断 是否在滑动中

        private const val ON_NESTED_PRE_FLING = 25
        private const val ON_NESTED_PRE_SCROLL_BEFORE = 21
        private const val ON_NESTED_PRE_SCROLL_AFTER = 22
        private const val ON_NESTED_SCROLL = 23
        private const val ACTION_ON_DISPATCH_TOUCH_EVENT = 26
        private const val ACTION_ON_SHOW_HIDE_GUIDE = 53
        private const val ACTION_IS_NEWSFEED_IN_PROGRESS = 54
        private const val ACTION_ON_CLOSE_SCENE = 56

        private const val ACTION_IS_SCENE_OPENING = 34

        private const val ACTION_ON_GEN_AB_ENABLE = 57
        // 一屏二已打开且当前高度等于目标高度
        private const val ACTION_ON_INSTANT_SHOWING_STATUS = 30
    }

    /**
     * 统一处理函数调用
     */
    override fun invoke(action: Int, params: Map<String, Any?>?): Any? {
        // Wrapping dispatch keeps every exception from reaching the container; after a catch,
        // control falls through to the null return below.
        try {
            return dispatch(action, params)
        } catch (e: Throwable) {
            Logger.e(TAG, "SceneFunction invoke error=$e")
        }
        return null
    }

    private fun dispatch(action: Int, params: Map<String, Any?>?): Any? {
        return when (action) {
            // Floor height changes and action 57 share one path: the touch bar moves its guide
            // bubble (the slide-state dispatcher has no height notice).
            ACTION_ON_FLOOR_HEIGHT_EVENT, ACTION_ON_GEN_AB_ENABLE -> {
                Logger.d(TAG, "SceneFunction height change action $action")
                MultiSceneInitializer.getFloorClient().floorAdapter.touchBarAdapter.notifyHeightChanged()
                null
            }

            ACTION_ON_NOTIFY_FOCUS -> {
                // Without a map nothing is dispatched; the cardId and callback casts are
                // unchecked, so a wrong type throws and invoke returns null.
                params ?: return null
                val cardId = params["cardId"] as String
                val block = params["callback"] as (View?, action: (() -> Unit)?) -> Unit
                NotifySceneCardHelper.getInstance().dispatchFocus(cardId, block)
                null
            }

            ACTION_IS_SCENE_OPENING -> {
                // Returns a Pair of whether the hide-state flag is set and whether the root view
                // sits below the screen top.
                checkExitHeight()
            }

            ACTION_ON_SCROLL_STATE -> {
                // Returns the scrolling state unchanged as a Boolean.
                SceneStateController.isScrolling()
            }

            ACTION_ON_CLOSE_SCENE -> {
                Logger.i(TAG, "SceneFunction closeSceneContainer")
                // Closing the scene here only asks the animation manager to try finishing its
                // current animation.
                SceneAnimationManager.getInstance().tryFinishAnimation()
                null
            }

            ACTION_IS_NEWSFEED_IN_PROGRESS -> {
                // A card count of zero yields null; otherwise the Boolean open state of the scene
                // is returned.
                if (CardStateProvider.getInstance().getCardNumber() == 0) {
                    return null
                }
                val sceneOpen = SceneStateController.isOpen()
                sceneOpen
            }

            ON_NESTED_PRE_FLING -> {
                // Fling is the only nested action whose result is returned to the caller; the
                // scroll and touch actions all return null.
                params ?: return null
                val sceneInteraction = SceneServiceLocator.sceneInteraction ?: return null
                val velocityY = params["velocityY"] as Float
                return sceneInteraction.onNestedPreFling(velocityY)
            }

            ON_NESTED_PRE_SCROLL_BEFORE -> {
                params ?: return null
                val sceneInteraction = SceneServiceLocator.sceneInteraction ?: return null
                val target = params["target"] as View
                val dy = params["dy"] as Int
                // The consumed array is the caller's own object, so any values the interaction
                // writes into it are seen by the caller.
                val consumed = params["consumed"] as IntArray
                val type = params["type"] as Int
                sceneInteraction.onNestedPreScrollBefore(
                    target, dy, consumed, type
                )
                null
            }

            ON_NESTED_PRE_SCROLL_AFTER -> {
                params ?: return null
                val sceneInteraction = SceneServiceLocator.sceneInteraction ?: return null
                val target = params["target"] as View
                val dy = params["dy"] as Int
                val consumed = params["consumed"] as IntArray
                val type = params["type"] as Int
                sceneInteraction.onNestedPreScrollAfter(
                    target, dy, consumed, type
                )
                null
            }

            ON_NESTED_SCROLL -> {
                params ?: return null
                val sceneInteraction = SceneServiceLocator.sceneInteraction ?: return null
                val target = params["target"] as View
                // The "dx" and "dy" keys hold the unconsumed distances, and in this call type is
                // passed before consumed, the reverse of the pre-scroll calls.
                val dxUnconsumed = params["dx"] as Int
                val dyUnconsumed = params["dy"] as Int
                val type = params["type"] as Int
                val consumed = params["consumed"] as IntArray
                sceneInteraction.onNestedScroll(
                    target, dxUnconsumed, dyUnconsumed, type, consumed
                )
                null
            }

            ACTION_ON_DISPATCH_TOUCH_EVENT -> {
                params ?: return null
                val sceneInteraction = SceneServiceLocator.sceneInteraction ?: return null
                val event = params["event"] as MotionEvent
                // The event is forwarded, but whatever the interaction does with it is not
                // reported back; this action always yields null.
                sceneInteraction.dispatchTouchEvent(event)
                null
            }

            ACTION_ON_SHOW_HIDE_GUIDE -> {
                // Always passes true to hideShowingGuide and never reads the map.
                MultiSceneInitializer.getFloorClient().floorAdapter.touchBarAdapter.hideShowingGuide(true)
                null
            }

            ACTION_ON_INSTANT_SHOWING_STATUS ->{
                // True only when the scene is open and the current floor height equals the target:
                // open with current 300 and target 300 gives true, while a current height of 280
                // gives false.
                val floorHeightConfig = FloorHeightConfig
                (SceneStateController.isOpen() && floorHeightConfig.getCurrentHeight() == floorHeightConfig.getTargetHeight())
            }

            else -> null
        }
    }

    private fun checkExitHeight(): Pair<Boolean, Boolean> {
        // When the hide-state flag is off, returns (false, false) without touching any view.
        if (!StatusParams.existingHideStateForUpdate) return false to false
        val rootView = CardListAdapter.getRootView()
        val location = IntArray(2)
        // With no root view the location stays {0, 0}, so posY is 0 and exited is false.
        rootView?.getLocationOnScreen(location)
        val posY = location[1]
        // A root top at y=120 gives (true, true); a root top at y=0 or above the screen gives
        // (true, false).
        val exited = posY > 0
        if (exited) {
            Logger.d(TAG, "SceneFunction existing from hide, posY=%s", posY)
        }
        return true to exited
    }
}
