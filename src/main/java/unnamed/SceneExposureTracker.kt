/*
 * Measures how long each card stays on screen and passes visibility changes of widget cards to
 * WidgetCardRefreshManager. handleToVisible and handleToGone are the per-view entry points.
 * Visible stores an elapsedRealtime start in CardExposureTracker when none exists, and gone turns
 * that start into an elapsed time and caches the view in ExposeCardCache. Scene cards, whose scene
 * id is read from cardInfo.imageUrl, also toggle state in SceneExposureStore and may schedule a
 * delayed scene report. Accumulated durations and scene start times persist through SPUtils, keyed
 * by card or scene id.
 */
package unnamed

import android.content.ComponentName
import android.os.SystemClock
import android.util.ArrayMap
import com.hihonor.assistant.cardstack.widget.WidgetCardRefreshManager
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import com.hihonor.intelligent.widget.HonorBoardWidgetViewHolder
import com.hihonor.servicecore.utils.SPUtils

object SceneExposureTracker {
    /**
     * Files the card under its scene and sets the scene's need-check flag to true again. The next
     * handleToVisible for that scene then schedules another report.
     */
    fun reportSceneExposure(cardEntity: CardPresenter, sceneId: String) {
        val cardId = cardEntity.getCardId()
        SceneExposureStore.getInstance().addCardToScene(cardId, sceneId, cardEntity)
        SceneExposureStore.getInstance().setNeedCheckNextCard(sceneId, true)
    }

    fun scheduleSceneExposure(cardEntity: CardPresenter) {
        // A null imageUrl means the card is not a scene card, so nothing is scheduled. Otherwise
        // the report runs 1000 ms later through CardExposureTracker.
        val sceneId = cardEntity.cardInfo.imageUrl
        if (sceneId != null) {
            CardExposureTracker.getInstance().postDelayed(Runnable {
                reportSceneExposure(cardEntity, sceneId)
            }, 1000L)
        }
    }

    fun getCardExposeDuration(cardId: String): Long {
        // Returns 0 when the card has no stored total.
        val duration = SPUtils.getLong(AppContext2.getGlobalContext(), "scene_card_expose_duration", cardId, 0L)
        DebugLogUtils.logDebug("%s getExposeDuration cardId: %s duration: %s", "HIBOARD_SCENE_EXPOSURE", cardId, duration)
        return duration
    }

    fun getSceneExposeStartTime(sceneId: String): Long {
        // Returns 0 when no start time was saved for the scene.
        val startTime = SPUtils.getLong(AppContext2.getGlobalContext(), "scene_last_expose_start_time", sceneId, 0L)
        DebugLogUtils.logDebug("%s getSceneExposeStartTime sceneId: %s startTime: %s", "HIBOARD_SCENE_EXPOSURE", sceneId, startTime)
        return startTime
    }

    fun handleToGone(cardItemView: CardItemView) {
        // Views without a card entity are ignored entirely.
        val cardEntity = cardItemView.cardEntity ?: return

        reportWidgetHidden(cardEntity)

        // Only a non-null, non-empty imageUrl makes a scene card. sceneId is used only inside that
        // check.
        val sceneCard = !cardEntity.cardInfo.imageUrl.isNullOrEmpty()
        val sceneId = cardEntity.cardInfo.imageUrl
        val cardType = cardEntity.getCardId()

        if (sceneCard) {
            SceneExposureStore.getInstance().setSceneVisible(sceneId, true)
        }

        // getExposureDuration returns the start time stored by handleToVisible. 0 means none was
        // recorded, so no duration is computed.
        val exposeStartTime = CardExposureTracker.getInstance().getExposureDuration(cardType)
        if (exposeStartTime != 0L) {
            val exposeEndTime = SystemClock.elapsedRealtime()
            // Both ends use the same monotonic clock, so wall-clock changes do not skew the
            // result. For example, a start of 10000 and an end of 13500 give 3500 ms.
            val exposeTime = exposeEndTime - exposeStartTime

            cardEntity.exposureTime = exposeTime
            // This value is later sent as "exposureDuration" by reportWidgetVisible.
            cardEntity.cardInfo.timestamp = exposeTime

            DebugLogUtils.logDebug(
                "%s handleToGone cardType: %s expose end time: %s expose time: %s",
                "HIBOARD_SCENE_EXPOSURE",
                cardType,
                exposeEndTime,
                cardEntity.exposureTime
            )

            // The start time is left in place. A later handleToVisible therefore only clears the
            // exposed flag, and the next handleToGone measures from the same start.
            CardExposureTracker.getInstance().setExposed(cardType, true)
            ExposeCardCache.getInstance().putCard(cardType, cardItemView)
        }
    }

    fun handleToVisible(cardItemView: CardItemView) {
        val cardEntity = cardItemView.cardEntity ?: return

        // The widget report runs before the start time is touched, so it carries the duration from
        // the previous handleToGone.
        reportWidgetVisible(cardEntity)

        val sceneCard = !cardEntity.cardInfo.imageUrl.isNullOrEmpty()
        val sceneId = cardEntity.cardInfo.imageUrl

        if (sceneCard) {
            SceneExposureStore.getInstance().setSceneVisible(sceneId, false)
            val needCheckNextCard = SceneExposureStore.getInstance().isNeedCheckNextCard(sceneId)
            DebugLogUtils.logDebug(
                "%s handleToVisible sceneId: %s needCheckNextCard: %s",
                "HIBOARD_SCENE_EXPOSURE",
                sceneId,
                needCheckNextCard
            )

            // The flag is cleared before scheduling, so repeated visibility schedules one report
            // until reportSceneExposure sets the flag again.
            if (needCheckNextCard) {
                SceneExposureStore.getInstance().setNeedCheckNextCard(sceneId, false)
                scheduleSceneExposure(cardEntity)
            }
        }

        val cardId = cardEntity.getCardId()
        val exposeStartTime = CardExposureTracker.getInstance().getExposureDuration(cardId)
        DebugLogUtils.logDebug(
            "%s handleToVisible cardId: %s exposeStartTime: %s",
            "HIBOARD_SCENE_EXPOSURE",
            cardId,
            exposeStartTime
        )

        // 0 means no start exists yet, so the current elapsedRealtime becomes the start.
        if (exposeStartTime == 0L) {
            val startTime = SystemClock.elapsedRealtime()
            val cardType = cardEntity.getCardId()
            CardExposureTracker.getInstance().setExposureDuration(cardType, startTime)
            DebugLogUtils.logDebug(
                "%s card type: %s expose start time: %s",
                "HIBOARD_SCENE_EXPOSURE",
                cardEntity.getCardId(),
                startTime
            )
        } else {
            // A start already exists: it is kept and the card is marked not exposed.
            CardExposureTracker.getInstance().setExposed(cardEntity.getCardId(), false)
        }
    }

    fun saveCardExposeDuration(cardId: String, duration: Long) {
        DebugLogUtils.logDebug("%s saveExposeDuration cardId: %s duration: %s", "HIBOARD_SCENE_EXPOSURE", cardId, duration)
        // A positive duration adds to the stored total, so a stored 2000 plus 500 saves 2500. A
        // zero or negative duration resets the total to 0.
        val totalDuration = if (duration > 0) {
            SPUtils.getLong(AppContext2.getGlobalContext(), "scene_card_expose_duration", cardId, 0L) + duration
        } else {
            0L
        }
        SPUtils.save(AppContext2.getGlobalContext(), "scene_card_expose_duration", cardId, totalDuration)
    }

    fun saveSceneExposeStartTime(sceneId: String, startTime: Long) {
        DebugLogUtils.logDebug("%s saveSceneExposeStartTime sceneId: %s startTime: %s", "HIBOARD_SCENE_EXPOSURE", sceneId, startTime)
        SPUtils.save(AppContext2.getGlobalContext(), "scene_last_expose_start_time", sceneId, startTime)
    }

    fun reportWidgetDestroyed(cardEntity: CardPresenter) {
        // JS-mode cards never reach the widget manager, and non-widget cards are skipped as well.
        if (cardEntity.cardInfo.cardMode == AdRenderType.JS) {
            return
        }

        if (cardEntity.cardInfo.isWidgetCard()) {
            // Entries are null when the card has no SDK card info.
            val extInfo = ArrayMap<String, String?>()
            val sdkCardInfo = cardEntity.cardInfo.cardInfo
            extInfo["business"] = sdkCardInfo?.business
            extInfo["businessId"] = cardEntity.cardInfo.cardInfo?.businessId

            // The block hands back the refresh action as a function instead of running it.
            withNonNull(
                cardEntity.cardInfo.cardLabel,
                cardEntity.cardInfo.buttonText
            ) { pkgName, className ->
                {
                    // cardLabel serves as the package and buttonText as the class of the
                    // component.
                    val componentName = ComponentName(pkgName, className)
                    WidgetCardRefreshManager.getInstance(AppContext2.getApplication()).onCardDestroyed(extInfo, componentName)
                }
            }
        }
    }

    fun reportWidgetHidden(cardEntity: CardPresenter) {
        // Only widget cards not in JS mode are reported.
        if (!cardEntity.cardInfo.isWidgetCard() || cardEntity.cardInfo.cardMode == AdRenderType.JS) {
            return
        }

        val extInfo = ArrayMap<String, String?>()
        val sdkCardInfo = cardEntity.cardInfo.cardInfo
        extInfo["business"] = sdkCardInfo?.business
        extInfo["businessId"] = cardEntity.cardInfo.cardInfo?.businessId

        DebugLogUtils.logDebug("%s widgetToGone card: %s", "HIBOARD_SCENE_EXPOSURE", cardEntity.getServiceName())

        // The block hands back the refresh action as a function instead of running it.
        withNonNull(
            cardEntity.cardInfo.cardLabel,
            cardEntity.cardInfo.buttonText
        ) { pkgName, className ->
            {
                DebugLogUtils.logDebug("%s className: %s, pkgName= %s", "HIBOARD_SCENE_EXPOSURE", className, pkgName)
                val componentName = ComponentName(pkgName, className)
                WidgetCardRefreshManager.getInstance(AppContext2.getApplication()).onCardHidden(extInfo, componentName)
            }
        }
    }

    fun reportWidgetVisible(cardEntity: CardPresenter) {
        if (!cardEntity.cardInfo.isWidgetCard() || cardEntity.cardInfo.cardMode == AdRenderType.JS) {
            return
        }

        DebugLogUtils.logDebug("widgetToVisible card= %s", cardEntity.getServiceName())

        val extInfo = ArrayMap<String, String?>()
        val sdkCardInfo = cardEntity.cardInfo.cardInfo
        extInfo["business"] = sdkCardInfo?.business
        extInfo["businessId"] = cardEntity.cardInfo.cardInfo?.businessId

        val refreshPolicy = cardEntity.cardInfo.refreshPolicy
        extInfo["interval"] = refreshPolicy?.interval
        extInfo["minInterval"] = cardEntity.cardInfo.refreshPolicy?.minInterval
        extInfo["total"] = cardEntity.cardInfo.refreshPolicy?.total
        extInfo["type"] = cardEntity.cardInfo.cardNote
        // Sent as text, so a card that has not been hidden yet reports its default timestamp.
        extInfo["exposureDuration"] = cardEntity.cardInfo.timestamp.toString()

        // The block hands back the refresh action as a function instead of running it.
        withNonNull(
            cardEntity.cardInfo.cardLabel,
            cardEntity.cardInfo.buttonText
        ) { pkgName, className ->
            {
                val componentName = ComponentName(pkgName, className)
                var widgetId: Int? = null
                val permanentCard = cardEntity.permanentCard

                // A widget id is found only when permanentCard has a cached view of the widget
                // view-holder type.
                if (permanentCard != null) {
                    val cachedView = PreloadCache.getInstance().getCachedView(permanentCard)
                    if (cachedView is HonorBoardWidgetViewHolder) {
                        widgetId = cachedView.getAppWidgetId()
                    }
                }

                DebugLogUtils.logDebug(
                    "widgetToVisible className: %s, pkgName: %s, widgetId: %s",
                    className,
                    pkgName,
                    widgetId
                )

                // Without a widget id, onCardShowed is not called.
                if (widgetId != null) {
                    WidgetCardRefreshManager.getInstance(AppContext2.getApplication())
                        .onCardShowed(extInfo, componentName, widgetId)
                }
            }
        }
    }
}
