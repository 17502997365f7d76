/*
 * Fetches multi-scene card data on a background coroutine, turns each card into a scene item and
 * dispatches the result as a scene change, while also giving the card stack a card source and
 * listener registration. Refreshes enter through setExpanded and pass a one-second throttle in
 * requestRefresh, which may defer them as a delayed main-looper message. Either path reaches
 * handleMessage, which starts requestInfo or queues one follow-up behind a running job.
 * lastRefreshTime, refreshJob and refreshPending hold that shared throttling state.
 */
package unnamed

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hihonor.assistant.cardstack.ICardStackChangeListener
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardResponse
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * <p>
 * Title: Multi Scene中Woke Card 相关的实现
 * </p>
 */
class ComposeCardWokeManager(private val lifecycleOwner: LifecycleOwner) :
    Handler.Callback, CardStack {

    companion object {
        private const val TAG = "ComposeCardWokeManager"
        private const val MSG_REFRESH = 0
    }

    /**
     * Built without synchronization, but cardSource below reads it during construction, so it is
     * in practice created when the object is.
     */
    private val cardManager by lazy(LazyThreadSafetyMode.NONE) {
        ComposeCardUseCase(ComposeCardRepository(), MultiCardOriginManager())
    }

    /**
     * Bound to the main looper with this class as callback, so delayed refresh messages and posted
     * completion actions run in handleMessage's thread.
     */
    private val refHandler by lazy {
        Handler(AppContext.getGlobalContext().mainLooper, this)
    }

    /**
     * Starts at 0, so the first refresh is only delayed if the device booted less than a second
     * ago.
     */
    private var lastRefreshTime = 0L

    private var refreshJob: Job? = null

    /**
     * True while exactly one follow-up request waits behind the running job; further refreshes in
     * that time add nothing.
     */
    private var refreshPending = false

    private val cardSource = ComposeCardOperationManager(cardManager)

    override fun getCardInfo(): ItemRepository = cardSource

    /**
     * Only clears origin cards; no fetch is started here.
     */
    override suspend fun refresh() {
        cardManager.clearOriginCards()
    }

    override fun addListener(listener: ICardStackChangeListener) {
        // Runs in the lifecycle scope, so registration is dropped if the owner is destroyed before
        // the coroutine runs.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            cardManager.registerDisplayListener(listener)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // A new request waits for the previous job to finish; if it already finished, the request
        // starts right away.
        val job = refreshJob
        if (job != null && job.isActive) {
            if (!refreshPending) {
                refreshPending = true
                // The completion handler may run on any thread and also fires on cancellation, so
                // the follow-up is posted back to refHandler.
                job.invokeOnCompletion {
                    refHandler.post {
                        refreshPending = false
                        requestInfo()
                    }
                }
            }
        } else if (!refreshPending) {
            requestInfo()
        }
        // msg.what is not read, so any message sent to this callback triggers the same refresh
        // logic.
        return true
    }

    override fun setExpanded(refreshFlag: Boolean) {
        // When the entry is hidden, the request is dropped, not deferred.
        if (AppConfigSwitch.isEntryShown()) {
            requestRefresh(refreshFlag)
        }
    }

    private fun submitSceneNotes(sceneNotes: SceneCardHolder) {
        SceneNoteNotifier.dispatchSceneChange(sceneNotes, 0)
    }

    /**
     * With a null list the holder keeps its default sceneCards.
     */
    private fun toSceneNoteList(sceneCards: List<MultiCardItem>?): SceneCardHolder {
        val sceneNotes = SceneCardHolder()

        sceneCards?.let {
            val size = it.size
            Logger.d(
                TAG,
                "HIBOARD_SCENE_DATA handleToSceneNoteList list=" + sceneCards + ", size=" + size
            )
            sceneNotes.sceneCards = sceneCards
        }
        return sceneNotes
    }

    fun createRefreshMessage(): Message {
        val msg = Message.obtain()
        msg.what = MSG_REFRESH
        return msg
    }

    private fun toSceneCardList(responseHolder: ResponseHolder<*>): List<MultiCardItem>? {
        var sceneCardList: List<MultiCardItem>? = null
        Logger.i(TAG, "HIBOARD_SCENE_DATA Map result $responseHolder")
        // A non-list response gives null; elements that are not MultiCardInfoData are skipped, so
        // the result can be shorter than the response.
        sceneCardList = (responseHolder.response as? List<*>)?.let { list ->
            ArrayList<MultiCardItem>().also {
                for (element in list) {
                    (element as? MultiCardInfoData)?.let {
                        cardInfo -> it.add(transToSceneCard(cardInfo))
                    }
                }
            }
        }
        // Only logs; a null list is still returned and becomes an empty holder.
        sceneCardList ?: Logger.e(
            TAG, "HIBOARD_SCENE_DATA CM cards Exception " + sceneCardList
        )

        Logger.d(
            TAG,
            "HIBOARD_SCENE_DATA handleToSceneCardList CM=$" + sceneCardList + " size=" + sceneCardList?.size
        )
        return sceneCardList
    }

    private fun requestInfo() {
        // Stamped when the fetch starts, not when it ends, so the throttle measures time between
        // starts.
        lastRefreshTime = SystemClock.elapsedRealtime()

        // Replacing refreshJob is safe only because handleMessage calls this when the previous job
        // is inactive.
        refreshJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA getCardInfo_2 thread= " + Thread.currentThread().name)
            val responseHolder: MultiCardResponse = cardManager.getMultiCardResponse()
            val sceneCardList = toSceneCardList(responseHolder)
            Logger.i(TAG, "HIBOARD_SCENE_DATA getCardInfo handleMap trans to list SceneCard")
            val sceneNotes = toSceneNoteList(sceneCardList)
            Logger.i(TAG, "HIBOARD_SCENE_DATA getCardInfo handleMap trans to list SceneNote")
            submitSceneNotes(sceneNotes)
        }
    }

    private fun requestRefresh(refreshFlag: Boolean) {
        val currentTime = SystemClock.elapsedRealtime()
        DebugLogUtils.logDebug(
            "%s lastTime= %s currentTime= %s, refreshFlag=%s", "HIBOARD_SCENE_DATA", lastRefreshTime,
            currentTime, refreshFlag
        )

        val diffTime = currentTime - lastRefreshTime
        // Example: last start at 10,000 ms, now 10,400 ms, so diff is 400 and the refresh waits
        // 600 ms; refreshFlag true skips the wait.
        if (diffTime < 1000L && !refreshFlag) {
            val mDelayTime = 1000L - diffTime
            Logger.i(TAG, "%s need time delay=%s", "HIBOARD_SCENE_DATA", mDelayTime)
            // Removing first collapses repeated calls within the window into one delayed message
            // using the latest delay.
            refHandler.removeMessages(MSG_REFRESH)
            refHandler.sendMessageDelayed(createRefreshMessage(), mDelayTime)
        } else {
            Logger.i(TAG, "%s get card info right now", "HIBOARD_SCENE_DATA")
            // Going through handleMessage keeps the running-job check even for immediate
            // refreshes.
            handleMessage(createRefreshMessage())
        }
    }

    /**
     * 将单张卡片的数据转换为场景卡片 [MultiCardItem]
     *
     * @param cardInfo [MultiCardInfoData]
     */
    private fun transToSceneCard(cardInfo: MultiCardInfoData): MultiCardItem {
        Logger.d(
            TAG, "HIBOARD_SCENE_DATA transToSceneCard card= " + cardInfo.cardId
                    + ", displayType=" + cardInfo.cardDisplayType
        )

        // A card with related data is sized 2x2 to share space with its sub card; otherwise it
        // takes 2x4.
        val spanSize = if (cardInfo.relateCardInfoData != null) "2x2" else "2x4"
        val sceneCard =
            MultiCardItem(CardInfoWrapper.create(cardInfo, cardViewSize = spanSize))

        cardInfo.relateCardInfoData?.let {
            val relateType: Int = it.getRelateType()
            Logger.d(
                TAG,
                "HIBOARD_SCENE_DATA relateCard " + it.cardId + ", relateType= " + relateType + ", displayType=" + it.cardDisplayType
            )
            sceneCard.setSubCard(CardInfoWrapper.create(it, relateType, "2x2"))
            // Only for display type 4 are the related card's composed cards also wrapped, each as
            // 1x2.
            if (it.cardDisplayType == 4) {
                sceneCard.setCards(
                    it.composeMultiCardList.map { CardInfoWrapper.create(it, relateType, "1x2") }
                )
            }
        } ?: run {
            Logger.d(
                TAG, "HIBOARD_SCENE_DATA NUll relate card with master card= " + cardInfo.cardId
            )
            // Set explicitly so the item never carries a sub card without related data.
            sceneCard.setSubCard(null)
        }
        return sceneCard
    }

}
