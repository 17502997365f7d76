/*
 * Singleton that flushes per-card exposure durations to tracking and stores them through the
 * exposure DAO. updateExpose walks the given cards and sends each one through delayUpdateExpose,
 * which runs flushExposure and then reportExposure only for cards flagged in needUpdateMap. It
 * then inserts every card with a positive duration as one batch. needUpdateMap and durationMap are
 * concurrent maps keyed by card id. flushExposure clears a card's flag, so that card is flushed
 * again only after setNeedUpdateExpose marks it.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class CardExposeManager {
    
    val handler = Handler(Looper.getMainLooper())
    
    // <editor-fold defaultstate="collapsed" desc="单例方法">
    /**
     * 实例方法
     *
     * @return CardExposeManager
     */
    companion object {
        // Holder creates its instance once, when Holder is first accessed, so every call returns
        // the same manager.
        fun getInstance(): CardExposeManager {
            return Holder.getInstance()
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="单例定义">
    object Holder {
        private val instance: CardExposeManager = CardExposeManager()
        fun getInstance(): CardExposeManager {
            return instance
        }
    }
    // </editor-fold>
    private val exposureUpdaterLazy = lazy { MultiSceneInitializer.getInstance().getExposureDao() }
    /**
     * Resolved from MultiSceneInitializer on first access and cached by lazy after that.
     */
    val exposureUpdater: ExposureDao
        get() = exposureUpdaterLazy.value
    
    /**
     * A card id that is missing reads as false in needUpdateExpose.
     */
    private val needUpdateMapLazy = lazy { ConcurrentHashMap<String, Boolean>() }
    private val needUpdateMap: ConcurrentHashMap<String, Boolean>
        get() = needUpdateMapLazy.value
    
    private val durationMapLazy = lazy { ConcurrentHashMap<String, Long>() }
    private val durationMap: ConcurrentHashMap<String, Long>
        get() = durationMapLazy.value
    
    // 更新曝光时长，并加入曝光队列
    suspend fun updateExpose(exposeEntityList: List<ExposeState.ExposeEntity>, afterUpdate: (() -> Unit)?) {
        val hiCardEntities = ArrayList<CardEntity2>()
        exposeEntityList.forEach { exposeEntity ->
            val view = exposeEntity.getCardView()
            // The flush runs before the duration check below, so the check sees the entity as
            // flushExposure left it.
            delayUpdateExpose(view)
            view?.let { v ->
                v.getCardEntity()?.let { entity ->
                    if (entity.getExposeDuration() > 0) {
                        hiCardEntities.add(entity)
                    }
                    // The stored duration is reset for every card that has an entity, whether or
                    // not it was queued for insertion.
                    setExposeDuration(entity.getCardId(), 0L)
                }
            }
        }
        if (hiCardEntities.size > 0) {
            // The DAO is not called when no card qualified.
            exposureUpdater.insertAll(hiCardEntities)
        }
        // Runs after the insert finishes, or right away when nothing was inserted.
        afterUpdate?.invoke()
    }
    
    fun delayUpdateExpose(v: CardItemView?) {
        // A null view or a null entity makes this a no-op.
        v?.getCardEntity()?.let { entity ->
            val isStack = v.getHiBoardStackItem()?.getStack() != null
            val isSticky =
                v.getHiBoardStackItem()?.getStickyState()?.isSticky() ?: false
            
            val cardId = entity.getCardId()
            val needUpdate = needUpdateExpose(cardId)
            MultiSceneLogger.d(
                "%s delayUpdateExpose cardId: %s needUpdateExpose: %s expose time: %s",
                "HIBOARD_SCENE_EXPOSURE",
                cardId,
                needUpdate,
                entity.getExposeDuration()
            )
            if (needUpdate) {
                // The size converted by toCardSize becomes cachedCardSize, and the raw size is
                // forwarded as viewSize.
                flushExposure(entity, isStack, isSticky, v.getCardViewSize().toCardSize(), v.getCardViewSize())
            }
        }
    }
    
    fun flushExposure(
        relatableItem: RelatableItem,
        isStack: Boolean,
        isSticky: Boolean,
        cachedCardSize: String?,
        viewSize: String?
    ) {
        val cardId = relatableItem.getCardId()
        // Read before any reset, so the original duration reaches reportExposure.
        val execTime = relatableItem.getExposeDuration()
        relatableItem.addExposeDurationToCardInfo(relatableItem.getCardId(), execTime)
        setNeedUpdateExpose(relatableItem.getCardId(), false)
        setExposeDuration(relatableItem.getCardId(), 0L)
        if (!relatableItem.isClickOrLongPressed()) {
            ExposeDurationRecorder.record(cardId, execTime)
        } else {
            //点击或长按过时，判断点击后的曝光时间是否大于100ms，大于100ms才报
            val time = (SystemClock.elapsedRealtime() - 100) - relatableItem.getClickOrLongPressedTime()
            MultiSceneLogger.d(
                "%s delayUpdateExpose card: %s is click or long pressed duration: %s",
                "HIBOARD_SCENE_EXPOSURE",
                cardId,
                time
            )
            if (time > 0) {
                ExposeDurationRecorder.record(cardId, time)
            }
            // Clearing the click state sends the next flush down the normal path.
            relatableItem.setClickOrLongPressed(false)
            relatableItem.setClickOrLongPressedTime(0)
        }
        
        val updateExposeTime = relatableItem.getExposeDuration()
        
        // cachedCardSize must be non-null here, or the !! throws.
        relatableItem.eachExposureDuration(updateExposeTime.toString(), cachedCardSize!!)
        MultiSceneLogger.d(
            "%s multi updateExposeTime cardId: %s update expose time: %s eachExposureDuration：%s currentDisplaySize：%s",
            "HIBOARD_SCENE_EXPOSURE", relatableItem.getCardId(), updateExposeTime, updateExposeTime, cachedCardSize
        )
        
        reportExposure(relatableItem, execTime, isStack, isSticky, viewSize)
    }
    
    fun reportExposure(
        relatableItem: RelatableItem,
        execTime: Long,
        isStack: Boolean,
        isSticky: Boolean,
        cachedCardSize: String?
    ) {
        // A duration of zero or less is never tracked.
        if (execTime > 0) {
            TrackHelper.getInstance().trackExposure(
                "0", execTime.toString(), relatableItem,
                isStack, isSticky, eachExposureDuration = cachedCardSize
            )
        }
    }
    
    fun setNeedUpdateExpose(cardId: String, flag: Boolean) {
        needUpdateMap[cardId] = flag
    }
    
    fun needUpdateExpose(cardId: String): Boolean {
        return needUpdateMap[cardId] ?: false
    }
    
    fun getExposeDuration(cardId: String): Long {
        return durationMap[cardId] ?: 0L
    }
    
    fun setExposeDuration(cardId: String, duration: Long) {
        durationMap[cardId] = duration
    }
}
