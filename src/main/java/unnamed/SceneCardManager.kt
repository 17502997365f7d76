/*
 * Loads scene cards from a CM display service and an SG card service, stores the results in a
 * shared state holder and triggers a sync. It also forwards user actions such as delete, click,
 * long-click, menu, flip and exposure to those services on background coroutines. getCardInfo
 * turns the mode flags into an sdkType, and requestWithDelay either handles it at once or posts a
 * delayed main-looper message keyed by that type. handleMessage then chains realGetCardInfo after
 * any running refreshJob. realGetCardInfo stamps the request time, and requestCardInfo fetches,
 * updates cardStateHolder and calls requestSync.
 */
package unnamed

import com.hihonor.intelligent.operation.OperationCardManager
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SceneCardManager private constructor() : Handler.Callback {
    /**
     * Written wherever realGetCardInfo runs and read by callers of getCardInfo, hence volatile. It
     * starts at 0, so the first interval equals time since boot and normally takes the immediate
     * path.
     */
    @Volatile
    private var lastGetCMCardInfoTime = 0L

    /**
     * The single holder shared by cardRepository, isRequesting, requestCardInfo and deleteCard, so
     * fetched and removed cards meet in one place.
     */
    private val cardStateHolder = SceneDataSyncer()

    private val cardRepository: CardSyncManager by lazy {
        CardSyncManager(cardStateHolder, SceneDataViewModel.getInstance())
    }

    private val cardService: CardService by lazy {
        CardService()
    }

    private val cardDisplayService: CardMgrRepositoryImpl by lazy {
        CardMgrRepositoryImpl()
    }

    /**
     * Bound to the main looper with this class as callback, so delayed requests arrive in
     * handleMessage on the main thread.
     */
    private val handler: Handler by lazy {
        Handler(AppContext.getGlobalContext().mainLooper, this)
    }

    /**
     * Only assigned in realGetCardInfo and never set back to null, so after the first fetch
     * handleMessage always chains onto the last job.
     */
    private var refreshJob: Job? = null

    companion object {
        @JvmStatic
        fun getInstance(): SceneCardManager = instance

        @get:JvmName("instanceValue")
        val instance: SceneCardManager
                get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = SceneCardManager()
    }



    private suspend fun getCardInfoFromCMSDK(sdkType: Int): CardContainer2? {
        DebugLogger.logDebug("%s get CM cards, sdkType=%s", "HIBOARD_SCENE_DATA", sdkType)
        return CardListProcessor.loadCardsByDisplayMode(cardDisplayService)
    }

    private suspend fun getCardInfoFromSGSDK(): CardContainer2? {
        return cardService.sendRequest(ConstantTwoSupplier())?.response as? CardContainer2
    }

    private fun obtainCardMessage(ignoreVersion: Boolean, sdkType: Int): Message {
        return Message.obtain().apply {
            obj = ignoreVersion
            what = sdkType
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        val isElderMode = msg.what != 1 // sdkType 1 is the standard mode, 0 and 2 are elder mode
        // sdkType 0 turns SG off outright; for 1 and 2 SG also depends on isSgCardSupported at the
        // time the message is handled.
        val enableSGSDK = msg.what != 0 && isSgCardSupported()
        // A message whose obj is not a Boolean is logged and consumed without fetching.
        val param = (msg.obj as? Boolean) ?: run {
            Logger.e("SceneCardManager", "%s handleMessage error ignoreVersion", "HIBOARD_SCENE_DATA")
            return true
        }

        val requestAction = {
            realGetCardInfo(param, isElderMode, enableSGSDK)
        }

        // Wait for a running request to finish before starting a new one
        if (refreshJob != null) {
            // invokeOnCompletion runs the request after the previous job ends, or at once if it
            // has already completed; the elvis fallback only applies when refreshJob is null.
            refreshJob?.invokeOnCompletion { requestAction() } ?: requestAction()
        } else {
            requestAction()
        }

        // Returning true tells the Handler the message was handled.
        return true
    }

    /**
     * Reflects the holder's syncing flag, not whether refreshJob is still active.
     */
    val isRequesting: Boolean
        get() = cardStateHolder.syncing.get()

    fun getCardInfo(ignoreVersion: Boolean = true, isElderMode: Boolean = true, enableSGSDK: Boolean = true) {
        DebugLogger.logDebug("get card info")

        // For example isElderMode=true, enableSGSDK=false gives 0; false/false gives -1, and
        // nothing is requested.
        val sdkType = when {
            !isElderMode && enableSGSDK -> 1  // 正常sg && 非适老化
            isElderMode && enableSGSDK -> 2   // 适老化 && sg
            isElderMode && !enableSGSDK -> 0  // 适老化 && !sg
            else -> -1
        }
        if (sdkType == -1) return

        // Requests are dropped while the entry is hidden.
        if (AppConfigSwitch.instance.isEntryShown()) {
            requestWithDelay(ignoreVersion, sdkType, lastGetCMCardInfoTime)
        }
    }

    private fun realGetCardInfo(
        ignoreVersion: Boolean,
        isElderMode: Boolean,
        enableSGSDK: Boolean,
    ) {
        // Stamped before launching, so the one-second window in requestWithDelay counts from when
        // a fetch starts, not when it ends.
        lastGetCMCardInfoTime = SystemClock.elapsedRealtime()
        DebugLogger.logDebug(
            "%s real get CM card info, lastGetCMCardInfoTime=%s",
            "HIBOARD_SCENE_DATA", lastGetCMCardInfoTime
        )

        val scope = CoroutineScope(Dispatchers.Default)

        // A new scope on Default is created for each request.
        refreshJob = scope.launch {
            val cardCount = getCardCount()
            // With ignoreVersion false and no cards yet, a fetch happens only when the
            // com.hihonor.assistant package is absent.
            if (ignoreVersion || cardCount > 0) {

                // Passing this launches the fetch as a child, so refreshJob completes only after
                // that fetch finishes, which is what lets handleMessage wait for it.
                requestCardInfo(this, cardCount, isElderMode, enableSGSDK)

            } else {
                val isExistHiVoice =
                    HonorCardUtils.isExistOfApp(AppContext.getApplication(), "com.hihonor.assistant")
                Logger.i(
                    "SceneCardManager",
                    "%s getCardInfo isExistOfApp= %s",
                    "HIBOARD_SCENE_DATA",
                    isExistHiVoice,
                )
                if (!isExistHiVoice) {
                    requestCardInfo(this, cardCount, isElderMode, enableSGSDK)
                }
            }
        }
    }

    /**
     * Only the two elder-mode branches fetch; with isElderMode false the launched job finishes
     * without doing anything.
     */
    private fun requestCardInfo(
        scope: CoroutineScope,
        cardCount: Int,
        isElderMode: Boolean,
        enableSGSDK: Boolean,
    ): Job {
        val job = scope.launch {
            if (isElderMode && enableSGSDK) {
                // Both sources are fetched concurrently, and both results are awaited so
                // updateStates gets them as a pair; cardCount fills the sdkType parameter, which
                // is only logged.
                val cmResult = async { getCardInfoFromCMSDK(cardCount) }
                val sgResult = async { getCardInfoFromSGSDK() }
                val cm = cmResult.await()
                val sg = sgResult.await()

                cardStateHolder.updateStates(cm, sg)
                // touchLock is set before requestSync in both branches.
                StatusParams2.touchLock.set(true)
                cardRepository.requestSync()
            } else if (isElderMode && !enableSGSDK) {
                val cmResult = async { getCardInfoFromCMSDK(cardCount) }
                val cm = cmResult.await()
                cardStateHolder.updateCm(cm)
                StatusParams2.touchLock.set(true)
                cardRepository.requestSync()
            }
        }
        return job
    }

    // Requests less than one second after the last real request are delayed
    private fun requestWithDelay(ignoreVersion: Boolean, sdkType: Int, lastRealInfo: Long) {
        // Example: last fetch at 10000 ms and now 10400 ms gives interval 400, so the request is
        // delayed by 600 ms.
        val interval = SystemClock.elapsedRealtime() - lastRealInfo
        if (interval >= 1000) {
            DebugLogger.logDebug(
                "%s get card info right now, sdkType=%s",
                "HIBOARD_SCENE_DATA", sdkType
            )
            // The immediate path calls handleMessage directly on the caller's thread instead of
            // going through the handler.
            handleMessage(obtainCardMessage(ignoreVersion, sdkType))
        } else {
            val delay = 1000 - interval
            DebugLogger.logDebug(
                "%s need time delay=%s sdkType=%s",
                "HIBOARD_SCENE_DATA", delay, sdkType
            )
            // Clearing pending messages of the same sdkType means repeated calls within the window
            // keep only the latest ignoreVersion; other sdkTypes stay queued on their own.
            handler.removeMessages(sdkType)
            handler.sendMessageDelayed(obtainCardMessage(ignoreVersion, sdkType), delay)
        }
    }

    suspend fun getCardCount(): Int {
        return cardDisplayService.getCardCount()
    }

    fun registerCardChangedListener(listener: IDisplayCardChangeListener) {
        GlobalScope.launch(Dispatchers.Default) {
            cardDisplayService.registerCardChangeListener(listener)
        }
    }

    private fun findCardInfo(cardInfo: SceneCardInfo2): CardInfo? {
        return SceneCardManager2.getInstance().findCardInfo(cardInfo.cardScene)
    }

    /**
     * viewType 2 goes to the SG service and 1 to the CM display service; any other type does
     * nothing. The callback runs on a Default thread, and only when removal succeeds.
     */
    fun deleteCard(cardEntity: CardPresenter, callback: (Boolean) -> Unit): Unit {
        GlobalScope.launch(Dispatchers.Default) {
            val cardSceneInfo = cardEntity.cardInfo
            // These extras are set before branching, so both removal paths carry them.
            cardSceneInfo.putExtraParam("userRemoveReason", "longClickRemove")
            cardSceneInfo.putExtraParam("currentDisplaySize", "3")
            // May be null; it is only copied onto the CM CardInfo.
            val neverShowAgain = cardSceneInfo.extraParams?.get("neverShowAgain")

            HiBoardSceneLogger.debugData("deleteCard sourceType= ${cardSceneInfo.viewType}")
            when (cardSceneInfo.viewType) {
                2 -> {
                    val ret = cardService.sgCardService.deleteCard(cardSceneInfo)
                    HiBoardSceneLogger.debugData("remove sg card from SDK ret= $ret")
                    if (ret) {
                        reportCardSource(
                            "PRIMARY_YOU_MAY_LIKE",
                            cardSceneInfo
                        )
                        SceneCardManager2.getInstance()
                            .removeSceneCards(cardSceneInfo.cardScene)
                        // In the SG path the holder entry is removed only on success.
                        cardStateHolder.removeCard(cardEntity)
                        callback(true)
                    }
                }

                1 -> {
                    val cardInfo = toCardInfo(cardEntity)
                    cardInfo?.apply {
                        removeReasons = cardSceneInfo.feedbackReason
                        addExtras("neverShowAgain", neverShowAgain)
                        val ret = cardDisplayService.removeCard(this)
                        HiBoardSceneLogger.debugData("remove cm card from SDK ret= $ret")
                        if (ret) {
                            reportCardSource(
                                "PRIMARY_YOYO_SUGGEST",
                                cardSceneInfo
                            )
                            SceneCardManager2.getInstance()
                                .removeCardInfo(CardIdUtil.getCardId(this))
                            callback(true)
                        }
                        // In the CM path the holder entry is removed whether or not removal
                        // succeeded, but only when a matching CardInfo was found.
                        cardStateHolder.removeCard(cardEntity)
                    }
                }
            }
        }
    }

    private fun reportCardSource(sourceType: String, cardSceneInfo: SceneCardInfo2) {
        // No notification is sent when the card has no link.
        if (!cardSceneInfo.cardLink.isNullOrBlank()) {
            OperationCardManager
                .notifyRemoveOperationCard(sourceType, cardSceneInfo.cardLink ?: "")
        }
    }

    /**
     * Clearing consists only of requesting a fresh sync from the repository.
     */
    fun clearCache() {
        cardRepository.requestSync()
    }

    fun clickCard(cardEntity: CardPresenter) {
        GlobalScope.launch(Dispatchers.Default) {
            val cardInfo = toCardInfo(cardEntity)
            cardInfo?.addExtras("currentDisplaySize", "3")
            cardInfo?.let {
                cardService.cardDisplayService.clickCard(it)
            }
        }
    }

    fun longClickCard(cardEntity: CardPresenter) {
        // Unlike clickCard and flipCard, the lookup here runs on the caller's thread before
        // launching.
        val cardInfo = toCardInfo(cardEntity) ?: return
        cardInfo.addExtras("currentDisplaySize", "3")
        GlobalScope.launch(Dispatchers.Default) {
            cardService.cardDisplayService.longClickCard(cardInfo)
        }
    }

    fun menuOperate(cardEntity: CardPresenter, menuOperate: String) {

        val cardInfo = toCardInfo(cardEntity) ?: return
        cardInfo.addExtras("menuOperate", menuOperate)
        cardInfo.addExtras("currentDisplaySize", "3")
        GlobalScope.launch(Dispatchers.Default) {
            cardService.cardDisplayService.menuOperate(cardInfo)
        }
    }
    /**
     * Looks up the CardInfo by cardScene in SceneCardManager2; null means no match, and every
     * caller then skips its SDK call.
     */
    private fun toCardInfo(cardEntity: CardPresenter): CardInfo? {
        return findCardInfo(cardEntity.cardInfo)
    }


    fun exposeCards(cardList: List<CardInfo>) {
        GlobalScope.launch(Dispatchers.Default) {
            cardDisplayService.addCards(cardList)
        }
    }

    fun flipCard(cardEntity: CardPresenter) {
        GlobalScope.launch(Dispatchers.Default) {
            val cardInfo = toCardInfo(cardEntity)

            cardInfo?.addExtras("currentDisplaySize", "3")
            cardInfo?.let {
                cardService.cardDisplayService.flipCard(it)
            }
        }
    }



    fun exposeEventToSdk(eventType: String, timeStamp: Long?, cardSceneInfo: SceneCardInfo2?) {
        // Events without card info are ignored.
        if (cardSceneInfo == null)
            return
        GlobalScope.launch(Dispatchers.Default) {
            cardService.sgCardService.exposeCardToSdk(eventType, timeStamp, cardSceneInfo)
        }
    }

    /**
     * Returns the elapsed-realtime stamp of the last real fetch, or 0 before the first one.
     */
    fun getLastGetCMCardInfoTime(): Long = lastGetCMCardInfoTime

}
