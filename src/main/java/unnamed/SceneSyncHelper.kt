/*
 * Pushes a new list of scene cards into SceneDataHolder, but only when no earlier sync, animation,
 * card swap, menu, transition or scroll is under way. In any of those cases it asks SceneViewModel
 * to pause updates instead. syncSceneCards runs the status-flag checks, then the private syncData
 * replaces the data and passes the new scene list to CardStateProvider. The syncData flag stays
 * raised for one replace, so a call that arrives meanwhile is turned away.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean

object SceneSyncHelper  {
    private const val TAG = "SyncHelper"

    /**
     * True only between the start and end of the private syncData method. It shares that method's
     * name; calls with a list argument resolve to the method.
     */
    private val syncData=AtomicBoolean(false)

    fun syncSceneCards(sceneCardList: List<CardItem2>) {
        val method="HIBOARD_SCENE_DATA"
        if (syncData.get()) {
            //上次数据遍历尚未完毕
            Logger.d(TAG, "%s is in sync data now", method)
            SceneViewModel.getInstance().pauseUpdate()
            return
        }

        if (StatusParams.updateAnimationPlaying) {
            //数据更新动画尚未完毕
            Logger.d(TAG, "%s update animation is playing", method)
            SceneViewModel.getInstance().pauseUpdate()
            return
        }

        if (StatusParams.isSwappingCard) {
            //卡片移动动画尚未完毕
            Logger.d(TAG, "%s is swapping card", method)
            SceneViewModel.getInstance().pauseUpdate()
            return
        }
        if (StatusParams.menuShown) {
            Logger.d(TAG, "%s isMenuShown", method)
            SceneViewModel.getInstance().pauseUpdate()
            return
        }

        if (StatusParams.transitionRunning) {
            Logger.d(TAG, "%s isHitOnHiBoardStackView", method)
            SceneViewModel.getInstance().pauseUpdate()
            return
        }
        syncData(sceneCardList)
    }



    private fun syncData(allCardList: List<CardItem2>) {
        // Scroll states are checked before the flag is raised, so an early return here leaves it
        // false.
        if (SceneStateController.isScroll() || SceneStateController.isHoScroll()) {
            Logger.d(TAG, "%s syncData now state is scroll, do nothing", "HIBOARD_SCENE_DATA")
            SceneViewModel.getInstance().pauseUpdate()
            return
        }
        syncData.set(true)
        var syncResult = true
        //获取当前状态
        val originState = SceneViewModel.getInstance().getScrollState()

        // Used only for the log line below.
        val stateCode = getSyncState()
        Logger.i(
            TAG, "HIBOARD_SCENE_DATA syncData, stateCode=$stateCode, originState=$originState"
        )
        // If the current scroll state does not allow a transition, nothing is replaced and
        // SceneViewModel is asked to check pending data again.
        if (SceneStateController.isTransitionAllowed(originState)) {
            SceneDataHolder.getInstance().clearRollback()
            SceneDataHolder.getInstance().replaceAll(allCardList)
            notifySceneChanged()
        } else {
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA syncData, state is changed, pauseUpdate"
            )
            SceneViewModel.getInstance().pauseUpdate()
            syncResult = false
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA syncData, state is valid, checkSyncData immediately"
            )

            SceneViewModel.getInstance().checkSyncData()
        }
        Logger.i(TAG, "HIBOARD_SCENE_DATA syncData result= $syncResult")
        //更新同步信息
        syncData.set(false)
    }

    fun getSyncState(): PanelAction {
        return SceneStateController.getSceneStateCode()
    }

    fun notifySceneChanged() {
        CardStateProvider.getInstance().updateCardNumber(SceneDataHolder.getInstance().sceneList)
    }
}
