/*
 * Throttles and serializes fetches of multi-card data, turns the repository response into scene
 * cards and passes them to SceneNoteNotifier. setExpanded leads to refreshCardInfo, which either
 * calls handleMessage at once or posts a delayed REQUEST_CARD_INFO message to a main-looper
 * handler that calls back into handleMessage. handleMessage keeps the latest Job per message type
 * in jobs and at most one queued follow-up per type in pendingTypes. lastRequestTime is shared
 * state: requestInfo writes it and refreshCardInfo reads it to space requests.
 */
package unnamed

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hihonor.assistant.cardstack.ICardStackChangeListener
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Job

class CardWokeManager(private val lifecycleOwner: LifecycleOwner) : CardStack, Handler.Callback {
    /**
     * Latest job launched for each message type; a new launch overwrites the entry and entries are
     * never removed.
     */
    private var jobs = HashMap<Int, Job>()
    /**
     * Types that already have a completion callback on their running job; while a type is here,
     * further messages for it are dropped until that callback runs.
     */
    private val pendingTypes = HashSet<Int>()
    /**
     * The expanded flag doubles as the force flag, so expanding skips the interval while
     * collapsing is throttled.
     */
    override fun setExpanded(expanded: Boolean) {
        if (AppConfigSwitch.instance.isEntryShown()) {
            refreshCardInfo(expanded)
        }
    }

    /**
     * Example: the type-0 job is running; the first message adds 0 and registers a callback, a
     * second message finds add returning false and is dropped, and on completion the callback
     * clears 0 and launches one new request.
     */
    override fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        val cont = jobs[what]
        // Chain one request onto a running request of the same type, otherwise request right away
        if (cont?.isActive == true) {
            if (pendingTypes.add(what)) {
                // Posting runs the removal and the request on the handler's looper rather than on
                // the thread that completes the job.
                cont.invokeOnCompletion { handler.post { pendingTypes.remove(what); requestInfo(what) } }
            }
        } else if (what !in pendingTypes) {
            requestInfo(what)
        }
        return true
    }

    private fun requestInfo(type: Int) {
        // Stamped at launch, not on completion, so the interval is measured from the start of the
        // last request.
        lastRequestTime = SystemClock.elapsedRealtime()
        val job = lifecycleOwner.lifecycleScope.launchWithDefaults(DispatcherHolder.defaultDispatcher) {
            Logger.i(TAG, HIBOARD_SCENE_DATA + " getCardInfo_2 type= " + type + " thread= " + Thread.currentThread().name)
            val response = cardRepo.getMultiCardResponse()
            val sceneCardList = response.toSceneCardList()
            Logger.i(TAG,
                HIBOARD_SCENE_DATA + " getCardInfo " + "handleMap trans to list " + "SceneCard")
            val sceneNoteList = sceneCardList.toSceneNoteList()
            Logger.i(TAG,
                HIBOARD_SCENE_DATA + (" getCardInfo " + "handleMap trans to list " + "SceneNote"))
            postNotes(sceneNoteList)
        }
        // Kept so a later message of this type can chain onto this job.
        jobs[type] = job
    }

    private fun refreshCardInfo(refreshFlag: Boolean) {
        val lastTime = lastRequestTime
        val currentTime = SystemClock.elapsedRealtime()
        DebugLogUtils.logDebug("%s lastTime= %s currentTime= %s, refreshFlag=%s", HIBOARD_SCENE_DATA, lastTime, currentTime, refreshFlag)
        // Example: last request 400 ms ago and not forced gives a delay of 600 ms; any queued
        // request message is removed first, so a burst of calls collapses into one.
        val delay = currentTime - lastTime
        // Requests closer together than REQUEST_INTERVAL are postponed unless a refresh is forced
        if (delay >= REQUEST_INTERVAL || refreshFlag) {
            Logger.i(TAG, "%s get card info right now", HIBOARD_SCENE_DATA)
            handleMessage(createRequestMessage())
        } else {
            val delayTime = REQUEST_INTERVAL - delay
            Logger.i(TAG, "%s need time delay=%s", HIBOARD_SCENE_DATA, delayTime)
            handler.removeMessages(REQUEST_CARD_INFO)
            handler.sendMessageDelayed(createRequestMessage(), delayTime)
        }
    }

    override fun getCardInfo(): ItemRepository = stackProvider

    /**
     * Only clears the repository's cards; it does not start a new request.
     */
    override suspend fun refresh() {
        cardRepo.clearAllCards()
    }

    override fun addListener(listener: ICardStackChangeListener) {
        // Registration runs in the lifecycle scope, so it is cancelled if that scope ends before
        // it runs.
        lifecycleOwner.lifecycleScope.launchWithDefaults(DispatcherHolder.defaultDispatcher) {
            cardRepo.registerCardChangeListener(listener)
        }
    }

    /**
     * A null list yields a holder that was never updated; null entries are filtered out before the
     * update.
     */
    private fun List<MultiCardItem?>?.toSceneNoteList(): SceneCardHolder {
        val holder = SceneCardHolder()
        if (this != null) {
            val size = this.size
            Logger.d(TAG, "HIBOARD_SCENE_DATA handleToSceneNoteList list=" + this + ", size=" + size)
            holder.updateSceneCards(this.filterNotNull())
        }
        return holder
    }

    private fun postNotes(holder: SceneCardHolder) {
        SceneNoteNotifier.dispatchSceneChange(holder, 0)
    }

    /**
     * A response that is not a List gives null; elements that are not MultiCardInfoData are
     * dropped.
     */
    private fun ResponseHolder<*>.toSceneCardList(): List<MultiCardItem?>? {
        Logger.i(TAG, HIBOARD_SCENE_DATA + " Map result " + this)
        val list: ArrayList<MultiCardItem>? = (response as? List<*>)?.mapNotNull { it as? MultiCardInfoData }
            ?.map { transToSceneCard(it) }?.toCollection(ArrayList())
        if (list == null) Logger.e(TAG, "HIBOARD_SCENE_DATA CM cards Exception $list")
        val size = list?.size
        Logger.d(TAG, "HIBOARD_SCENE_DATA handleToSceneCardList CM=$$list size=$size")
        return list
    }

    private fun transToSceneCard(cardInfoData: MultiCardInfoData): MultiCardItem {
        Logger.d(TAG,
            HIBOARD_SCENE_DATA + " transToSceneCard " + "card= " + cardInfoData.cardId + ", displayType=" + cardInfoData.cardDisplayType)
        // Example: a master with a related card gets style "2x2" and type 0, and its related card
        // gets "2x2" with its own relate type; a master without one gets "2x4" and a null sub
        // card.
        val styleDefault = if (cardInfoData.relateCardInfoData != null) "2x2" else "2x4"
        val master = CardInfoWrapper.create(cardInfoData, 0, styleDefault)
        return MultiCardItem(master).apply {
            val card = cardInfoData.relateCardInfoData
            if (card != null) {
                val relateType = card.getRelateType()
                Logger.d(TAG, "HIBOARD_SCENE_DATA relateCard " + card.cardId + ", relateType= " + relateType + ", displayType=" + card.cardDisplayType)
                setSubCard(CardInfoWrapper.create(card, relateType, "2x2"))
            } else {
                Logger.d(TAG, "HIBOARD_SCENE_DATA NUll relate card with master card= " + cardInfoData.cardId)
                setSubCard(null)
            }
        }
    }

    private fun createRequestMessage() = Message.obtain().apply { what = REQUEST_CARD_INFO }

    /**
     * The stackProvider initializer reads this during construction, so the instance is created
     * then, on the constructing thread.
     */
    private val cardRepo by lazy(LazyThreadSafetyMode.NONE) { MultiCardUseCase(MultiCardRepository(), MultiCardOriginManager()) }

    /**
     * Uses this object as callback, so delayed messages come back into handleMessage on the main
     * looper.
     */
    private val handler by lazy { Handler(AppContext.globalContext.mainLooper, this) }

    private var lastRequestTime: Long = 0

    companion object {
        private const val TAG = "CardWokeManager"
        /**
         * In milliseconds, compared against differences of elapsedRealtime.
         */
        private const val REQUEST_INTERVAL = 1000

        private const val HIBOARD_SCENE_DATA = "HIBOARD_SCENE_DATA"

        /**
         * The only message type sent; also the key into jobs and pendingTypes.
         */
        private const val REQUEST_CARD_INFO = 0
    }

    /**
     * Must stay declared after cardRepo, which it reads while the object is built.
     */
    private val stackProvider = CardOperationManager(cardRepo)
}
