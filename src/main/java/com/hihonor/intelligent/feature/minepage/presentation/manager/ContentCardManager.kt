/*
 * Keeps one content card per module code for the mine page, creating, reusing, refreshing and
 * destroying them and handing each result to a single callback. showCard either reuses the stored
 * card's view, or drops the stale entry and builds a new card through ContentCardClient, storing
 * it only when the card yields a view. The init block waits for the mine-page switch: when it is
 * on, it attaches a lifecycle observer that resumes and pauses stored cards and an account
 * observer that forwards login events; when it is off, it detaches both and destroys every card.
 * The isResumed flag, set by the lifecycle observer, decides whether a newly shown card is resumed
 * at once.
 */
package com.hihonor.intelligent.feature.minepage.presentation.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.common.AccountEvent
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AccountDialogDispatchHelper
import unnamed.AccountFacade
import unnamed.AppContext
import unnamed.DispatcherHolder
import unnamed.MainThreadUtils
import unnamed.MineCardManager
import unnamed.MineDependencies
import unnamed.MineFocusController
import unnamed.MineUtils
import unnamed.RecallUtils

class ContentCardManager {
    /**
     * Receives every card info after it is shown, created, found unusable, or removed with
     * notification; a null callback silently drops these results.
     */
    private var callback: ((MineContentCardInfo) -> Unit)? = null
    private val cardClient = ContentCardClient.getInstance()
    private val cardProcessor by lazy { MineFocusController.getInstance() }
    /**
     * Keyed by moduleCode. Only createNewCard adds entries, and only when the card produced a
     * view, so stored entries normally hold a live contentCard.
     */
    val cardInfos: MutableMap<String, MineContentCardInfo> = mutableMapOf()
    /**
     * Mirrors the mine lifecycle's resumed state. It decides whether newly shown cards get focus
     * and onResume immediately and whether createNewCard registers a login-state callback.
     */
    private var isResumed = false

    private val lifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                Logger.d(TAG, "onResume")
                isResumed = true
                // While the account dialog is showing, cards are not resumed here. onPause below
                // still pauses every card regardless of the dialog.
                if (!AccountDialogDispatchHelper.getDialogShowing()) {
                    cardInfos.values.forEach {
                        Logger.d(TAG, "real notify cards onResume")
                        cardProcessor.dispatchFocusToInnerCard(it)
                        it.contentCard?.onResume()
                    }
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                Logger.d(TAG, "onPause")
                isResumed = false
                cardInfos.values.forEach {
                    it.contentCard?.onPause()
                }
            }
        }
    }

    private val accountObserver by lazy {
        Observer<String> {
            Logger.i(TAG, "ContentCardManager accountObserver it : $it")
            // Unknown strings map to null and are ignored, so only these four event names reach
            // the cards.
            val accountEvent = when (it) {
                "ACCOUNT_NOT_LOGIN" -> AccountEvent.ACCOUNT_NOT_LOGIN
                "ACCOUNT_LOGIN_OUT" -> AccountEvent.ACCOUNT_LOGIN_OUT
                "ACCOUNT_USER_CHANGE" -> AccountEvent.ACCOUNT_USER_CHANGE
                "ACCOUNT_LOGIN_IN" -> AccountEvent.ACCOUNT_LOGIN_IN
                else -> null
            }
            if (accountEvent == null) {
                Logger.i(TAG, "ContentCardManager AccountEvent is null")
                return@Observer
            }
            // The memory module is skipped in this loop and instead gets the event through the
            // card fetched from the client below, so it receives the event even when it has no
            // entry in cardInfos.
            cardInfos.values.forEach { contentCardInfo ->
                if (contentCardInfo.moduleCode == "memory_module") {
                    // memory分别消费
                } else {
                    contentCardInfo.contentCard?.dispatchAccountEvent(accountEvent)
                }
            }
            ContentCardClient.getInstance()
                .createCard(ContentCardInfo("memory_module", "com.hihonor.hiboard", -1))
                ?.dispatchAccountEvent(accountEvent)
        }
    }

    init {
        // The mine page's card manager sets up the content card client (its context and handles),
        // which every card reads, so cards bind whether or not the mine page came first.
        MineCardManager.getInstance()
        // Both observers are single lazy instances, so each remove call below detaches exactly the
        // instance that the matching add call attached.
        MainThreadUtils.launchOnMain {
            MineUtils.observeShowMinePage().observe(MineDependencies.mainLifecycleOwner) {
                Logger.i(TAG, "mine switch notification $it")
                if (it) {
                    MineDependencies.mineLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
                    LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                        .observeForever(accountObserver)
                } else {
                    MineDependencies.mineLifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
                    LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                        .removeObserver(accountObserver)
                    // Turning the mine page off destroys all cards. The next showCard for each
                    // module then builds a new card.
                    removeAllModules()
                }
            }
        }
    }

    fun setCallback(callback: ((MineContentCardInfo) -> Unit)?) {
        // Only the reference is compared. Passing null clears the callback.
        if (callback != this.callback) {
            this.callback = callback
        }
    }

    fun showCard(mineCardInfo: MineContentCardInfo) {
        // A module whose package is missing is reported with a null cardView, and any card already
        // stored for it stays untouched.
        if (!isEffective(mineCardInfo)) {
            Logger.i(TAG, "createCard, not effectiveness moduleCode: ${mineCardInfo.moduleCode}")
            mineCardInfo.cardView = null
            this.callback?.invoke(mineCardInfo)
            return
        }
        val oldCardInfo = cardInfos[mineCardInfo.moduleCode]
        val contentCard = oldCardInfo?.contentCard
        mineCardInfo.contentCard = contentCard
        // This branch reuses the stored card only when it still returns a view. The focus and
        // onResume calls run only if the old entry had no view, so a card that is already showing
        // is not resumed twice.
        contentCard?.getView()?.let { cardView ->
            Logger.i(TAG, "createCard, is Cache moduleCode: ${mineCardInfo.moduleCode}, isCacheView: ${oldCardInfo?.cardView == null}")
            mineCardInfo.cardView = cardView
            if (isResumed && oldCardInfo?.cardView == null) {
                if (!AccountDialogDispatchHelper.getDialogShowing()) {
                    cardProcessor.dispatchFocusToInnerCard(mineCardInfo)
                    mineCardInfo.contentCard?.onResume()
                }
            }
            mineCardInfo.isExposed = true
            this.callback?.invoke(mineCardInfo)
            return
        }
        // With no reusable view, the stale entry is destroyed and removed first, so createNewCard
        // never leaves two live cards for one module.
        removeCardItem(mineCardInfo)
        createNewCard(mineCardInfo)
    }

    private fun createNewCard(mineCardInfo: MineContentCardInfo) {
        val contentCard = mineCardInfo.toContentCardInfo().let {
            cardClient.createCard(it)
        }
        if (isResumed) {
            // The registered callback translates the current login state into a login or not-login
            // event for this new card.
            AccountFacade.registerLoginStateCallback { isLogin ->
                if (isLogin) {
                    contentCard?.dispatchAccountEvent(AccountEvent.ACCOUNT_LOGIN_IN)
                } else {
                    contentCard?.dispatchAccountEvent(AccountEvent.ACCOUNT_NOT_LOGIN)
                }
            }
        }

        Logger.i(TAG, "createCard, is new moduleCode: ${mineCardInfo.moduleCode}, isResume: $isResumed")
        mineCardInfo.contentCard = contentCard
        contentCard?.getView()?.let { cardView ->
            mineCardInfo.cardView = cardView
            if (isResumed && !AccountDialogDispatchHelper.getDialogShowing()) {
                cardProcessor.dispatchFocusToInnerCard(mineCardInfo)
                mineCardInfo.contentCard?.onResume()
            }
            mineCardInfo.isExposed = true
            this.callback?.invoke(mineCardInfo)
            cardInfos[mineCardInfo.moduleCode] = mineCardInfo
            Logger.i(TAG, "add success moduleCode: ${mineCardInfo.moduleCode}")
            return
        }
        // A card that yields no view is reported with nulls and is not stored, so a later showCard
        // for the same module tries to create it again.
        mineCardInfo.cardView = null
        mineCardInfo.contentCard = null
        this.callback?.invoke(mineCardInfo)
    }

    /**
     * The memory module counts as always available. Every other module needs its package
     * installed.
     */
    private fun isEffective(cardInfo: MineContentCardInfo) = if (cardInfo.moduleCode == "memory_module") {
        true
    } else {
        RecallUtils.isPackageInstalled(AppContext.getGlobalContext(), cardInfo.packageName())
    }

    suspend fun loadCard(callback: (Boolean) -> Unit) {
        // The snapshot is taken on the main dispatcher, where the lifecycle and account observers
        // also touch the map. Refreshes then run on the default dispatcher.
        val cardList = withContext(Dispatchers.Main) { cardInfos.values.toList() }
        withContext(DispatcherHolder.getDefaultDispatcher()) {
            // 将原子变量初始化为 false
            val atomicValue = AtomicBoolean(false)
            try {
                // A single 15-second limit covers the whole batch, not each card. A card whose
                // refresh never calls back holds the batch until the timeout cancels it.
                withTimeout(LOAD_CARD_TIME_OUT) {
                    val listItemCard = cardList.map { cardInfo ->
                        async {
                            val currentValue = refreshCard(cardInfo)
                            // 尝试使用 compareAndSet 方法将原子变量设置为 true
                            if (atomicValue.compareAndSet(false, currentValue)) {
                                atomicValue.set(currentValue)
                            }
                        }
                    }

                    listItemCard.awaitAll()
                    Logger.d(TAG, "loadCard ${atomicValue.get()}")
                    callback.invoke(atomicValue.get())
                }
            } catch (e: TimeoutCancellationException) {
                Logger.e(TAG, "loadCard Operation timed out")
                callback.invoke(atomicValue.get())
            } catch (e: Exception) {
                Logger.e(TAG, "loadCard e: ${e.message}")
                callback.invoke(atomicValue.get())
            }
        }
    }

    /**
     * Suspends until the card's refresh callback fires. A null info, a missing card or a thrown
     * exception resumes with false.
     */
    private suspend fun refreshCard(cardInfo: MineContentCardInfo?): Boolean = suspendCancellableCoroutine {
        try {
            cardInfo?.contentCard?.let { card ->
                card.refresh { isRefresh ->
                    Logger.d(TAG, "refresh $isRefresh")
                    it.resume(isRefresh)
                }
            } ?: run {
                it.resume(false)
            }
        } catch (e: Exception) {
            it.resume(false)
        }
    }

    /**
     * The entry is looked up by moduleCode, so the stored object is the one cleared and destroyed,
     * not necessarily the argument. An unknown module does nothing, and the callback runs only
     * when isNotify is true.
     */
    fun removeCardItem(moduleInfo: MineContentCardInfo, isNotify: Boolean = false) {
        Logger.i(TAG, "removeCardItem moduleCode = ${moduleInfo.moduleCode}")
        val removeCard = cardInfos[moduleInfo.moduleCode]
        removeCard?.let {
            it.cardView = null
            cardInfos.remove(removeCard.moduleCode)
            it.contentCard?.onDestroy()
            it.contentCard = null
            Logger.i(TAG, "removeCardItem success: moduleCode = ${it.moduleCode}")
            if (isNotify) {
                this.callback?.invoke(it)
            }
        }
    }

    private fun removeAllModules() {
        Logger.i(TAG, "remove all module")
        cardInfos.values.forEach {
            it.cardView = null
            it.contentCard?.onDestroy()
            it.contentCard = null
        }
        // Each card is destroyed before the map is cleared, so no card is left without an
        // onDestroy call.
        cardInfos.clear()
    }

    fun dispatchAccountEvent(isLogin: Boolean) {
        // Works on a copy of the values, then sends the memory module its event through the client
        // card, the same way the account observer does.
        val cardList = cardInfos.values.toList()
        val accountEvent = if (isLogin) AccountEvent.ACCOUNT_LOGIN_IN else AccountEvent.ACCOUNT_NOT_LOGIN
        Logger.d(TAG, "dispatchAccountEvent isLogin: $isLogin, size: ${cardList.size}")
        cardList.forEach {
            if (it.moduleCode == "memory_module") {
                //memory分别消费
            } else {
                it.contentCard?.dispatchAccountEvent(accountEvent)
            }
        }
        ContentCardClient.getInstance()
            .createCard(ContentCardInfo("memory_module", "com.hihonor.hiboard", -1))?.dispatchAccountEvent(accountEvent)

    }

    fun reCreateCard() {
        Logger.i(TAG, "reCreateCard")
        // A copy is needed because showCard removes and re-adds entries while this loop runs. Each
        // old card is destroyed but left in the map, so showCard finds no view, removes the entry
        // and creates a new card from the fresh info.
        val cardList = cardInfos.values.toList()
        cardList.forEach {
            val mineCardInfo = MineContentCardInfo(it.moduleCode, it.moduleName, "-1")
            it.cardView = null
            it.contentCard?.onDestroy()
            it.contentCard = null
            showCard(mineCardInfo)
        }
    }

    companion object {
        /**
         * 15 * 1000 = 15000 milliseconds, the limit for one whole loadCard batch.
         */
        private const val LOAD_CARD_TIME_OUT = 15 * 1000L
        private const val TAG = "ContentCardManager:"
    }
}
