/*
 * Handles tap, long-press and JS-notice events for one card item view and turns them into menu
 * actions, timing records and tracking events. bindCallback must run first: it installs the view
 * callback that routes onTapUp to clickPress, onLongPress to onLongPressed, and onJsNotice
 * straight to tracking. Tap and long press both stop early unless the view reports a valid top
 * card in the closed state. reportClick is shared by the tap and JS-notice paths, which differ
 * only in whether shouldSkipClick can suppress tracking and whether a qeReason string is passed.
 * cardEntity, cardSize and stackItem are getters, so every use reads the view's current binding.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.item

import android.os.SystemClock
import com.hihonor.intelligent.feature.multi.scene.presentation.menu.CardMenuManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CardInfoUtils2
import unnamed.MenuData
import unnamed.MultiSceneInitializer
import unnamed.RecordTimer
import unnamed.SceneStateController
import unnamed.StatusParams
import unnamed.TrackHelper
import unnamed.NavigationSize

internal class ItemPressHelper(private val cardItemView: CardItemView) {

    /**
     * Created on first use, so the tracking singleton is not touched until the first event.
     */
    private val manager by lazy { TrackHelper.getInstance() }

    /**
     * These getters are not cached, so if the view is rebound, later reads see the new card.
     */
    val cardEntity get() = cardItemView.cardEntity
    val cardSize get() = cardItemView.cardViewSize
    val stackItem get() = cardItemView.hiBoardStackItem

    /** 卡片点击 */
    private fun clickPress(clickReason: Int?) {
        Logger.i("CardItemEventHelper", "HIBOARD_SCENE_ADAPTER clickPress cardId=${cardEntity.getLogCardId()}, size=$cardSize" +
            ", isMaster=${cardItemView.isMasterCard}, recallCode=%s", clickReason)

        if (!cardItemView.isValidTopCardInClose()) {
            Logger.e("CardItemEventHelper", "HIBOARD_SCENE_ADAPTER clickPress ${cardEntity.getLogCardId()} is not top, return")
            return
        }

        // The entity is captured before launching so the background work uses the card that was
        // tapped, even if the view is rebound before the coroutine runs.
        val entity = cardEntity
        // This scope is not tied to any lifecycle, so the work keeps running after the view goes
        // away.
        CoroutineScope(Dispatchers.Default).launch {
            entity.menuOperate(null, null, NavigationSize.toCode(cardSize))
            val floorService = MultiSceneInitializer.getFloorClient()
            floorService.sceneDataSource.has(entity)
        }

        Logger.i("CardItemEventHelper",
            "QeClick-> ******multi scene click qeClickInfo:${CardInfoUtils2.getVersionInfo()}*******")
        // Tracking is skipped only for JS cards when the version's first value is 1 and the reason
        // is not 200. For example, reason 100 on such a card sends no H00 or click event, while a
        // null reason counts as "not 200".
        if (!shouldSkipClick(clickReason)) {
            manager.trackH00Event(cardEntity, stackItem?.secondaryCardEntity != null, cardSize)
            reportClick(clickReason)
        }
    }

    /** 上报埋点 */
    private fun reportClick(clickReason: Int?, qeReason: String? = null) {
        // isYoy is true only when the stack holds a secondary card. isCarousel falls back to false
        // when the stack item or its scene info is missing.
        val isYoy = stackItem?.secondaryCardEntity != null
        val isCarousel = stackItem?.sceneCardInfo?.isAnimating() ?: false
        val produceType = CardInfoUtils2.getVersionInfo().second

        // Scene cards only: the card is marked pressed, its card timer is reset to 0, the scene
        // start time is stored and event "1" (click) is sent.
        if (cardEntity.isScene) {
            cardEntity.setClickOrLongPressed(true)
            cardEntity.setClickOrLongPressedTime(SystemClock.elapsedRealtime())
            RecordTimer.recordCardTime(cardEntity.cardId, 0L)
            RecordTimer.recordSceneTime(cardEntity.getSceneId(cardSize), SystemClock.elapsedRealtime())
            manager.trackSceneCardEvent("1", "", cardEntity, isYoy, isCarousel,
                clickReason, produceType, qeClick = qeReason, cardViewSize = cardSize)
        }

        // The yoyo event goes out for every card, scene or not. Behavior is "0" while the scene
        // state is closed and "1" otherwise.
        val behavior = if (SceneStateController.isClose()) "0" else "1"
        manager.trackYoyoCardEvent("1", behavior, cardEntity, isYoy, isCarousel,
            clickReason, produceType, qeClick = qeReason, cardViewSize = cardSize)

        if (cardEntity.isPermissionCard) {
            // A global flag that only permission cards set here.
            StatusParams.shouldAnimate = true
        }
    }

    // A click with reason 200 is never skipped
    private fun shouldSkipClick(clickReason: Int?): Boolean {
        return clickReason != 200 &&
            cardItemView.jsCard && CardInfoUtils2.getVersionInfo().first == 1
    }

    /** 长按逻辑 */
    private fun onLongPressed() {
        Logger.i("CardItemEventHelper", "HIBOARD_SCENE_ADAPTER onLongPressed cardId=${cardEntity.getLogCardId()}, size=$cardSize" +
            ", isMaster=${cardItemView.isMasterCard}")

        if (!cardItemView.isValidTopCardInClose()) {
            Logger.e("CardItemEventHelper", "HIBOARD_SCENE_ADAPTER longPress ${cardEntity.getLogCardId()} is not top, return")
            return
        }

        val isYoy = stackItem?.secondaryCardEntity != null
        val isCarousel = stackItem?.sceneCardInfo?.isAnimating() ?: false
        val entity = cardEntity
        // The title is empty when there is no secondary card.
        val title = stackItem?.secondaryCardEntity?.cardTitle ?: ""
        val menuData = MenuData(isYoy, isCarousel, title, entity.relateType)

        // Unlike a tap, a long press marks every card as pressed, not only scene cards, and does
        // so before the menu opens.
        entity.setClickOrLongPressed(true)
        entity.setClickOrLongPressedTime(SystemClock.elapsedRealtime())

        CardMenuManager.getInstance().showMenu(cardItemView, menuData)

        if (entity.isScene) {
            RecordTimer.recordCardTime(entity.cardId, 0L)
            RecordTimer.recordSceneTime(entity.getSceneId(cardSize), SystemClock.elapsedRealtime())
            // Event "2" marks a long press. No click reason or produce type is passed.
            manager.trackSceneCardEvent("2", "", entity, isYoy, isCarousel, cardViewSize = cardSize)
        }
    }

    /** 绑定点击/长按回调 */
    fun bindCallback() {
        // This replaces any callback already on the view.
        cardItemView.callback = object : BaseCardItemView.Callback {
            override fun onJsNotice(clickReason: Int?) {
                // This path skips both the top-card check and shouldSkipClick. It passes the
                // version's first value as a string qeReason, so it always tracks.
                manager.trackH00Event(cardEntity, stackItem?.secondaryCardEntity != null, cardSize)
                reportClick(clickReason, CardInfoUtils2.getVersionInfo().first.toString())
                Logger.d("CardItemEventHelper",
                    "HIBOARD_SCENE_ADAPTER QeClick ****** multiScene: onClick ******")
            }

            override fun onLongPress() {
                onLongPressed()
            }

            override fun onTapUp(clickReason: Int?) {
                clickPress(clickReason)
            }
        }
    }
}
