/*
 * Connects the scene cards to the floor system and keeps them refreshed as card data and floor
 * state change. Its collaborators come from the application's DI container. Building the client
 * adds a resume observer, a REFRESH_YOYO_EVENT bus observer and a card APK update receiver. The
 * first createAdapter call builds the adapter, starts loading card info and registers the
 * card-stack receiver. Card-change broadcasts then reach cardChangeListener, which refreshes at
 * once or marks floorManager to refresh later. refresh and the resume observer send the slide-in
 * broadcast to the awareness package, and destroy unregisters both receivers.
 */
package com.hihonor.intelligent.feature.scene

import android.content.Intent
import android.content.IntentFilter
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.account.IAccountInfo
import com.hihonor.intelligent.contract.card.IMainMenuManager
import com.hihonor.intelligent.contract.floor.IFloorClient
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.feature.scene.presentation.FloorManager
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContext
import unnamed.CardApkUpdateReceiver
import unnamed.CardChangeListener
import unnamed.CardChangeReceiver
import unnamed.CardInfoCoroutine
import unnamed.FloorAdapter
import unnamed.AppLogger as Logger
import unnamed.MainThreadUtils
import com.hihonor.intelligent.feature.scene.ReNotifyYoyoObserver
import unnamed.SceneDelegateAdapter
import unnamed.SceneManager
import unnamed.SceneViewModel
import unnamed.ViewParams

class SceneFloorClient : IFloorClient, DIAware {
    /**
     * The container is looked up from the application on first use, so the cast fails then if the
     * application is not DIAware; every field below delegating to instance() resolves from it
     * lazily.
     */
    override val di: DI by lazy { (AppContext.app as DIAware).di }
    private val sceneManager: SceneManager by instance()
    private val sceneViewModel: SceneViewModel by instance()
    private val floorManager: FloorManager by instance()
    private val privacyProtocol: IPrivacyProtocol by instance()
    private val mainFloorManager: IFloorManager by instance()
    private val lifecycleOwner: LifecycleOwner by instance()
    private val viewParams: ViewParams by instance()

    /**
     * 首次刷新标志位，用来把初次创建的首次刷新跳过
     */
    private var firstRefresh = true
    /**
     * A non-null value means registration was already requested; destroy unregisters it but does
     * not clear it, so later registration calls on this instance only log a warning.
     */
    private var cardChangeReceiver: CardChangeReceiver? = null
    /**
     * Kept so destroy can unregister it, then cleared.
     */
    private var cardApkUpdateReceiver: CardApkUpdateReceiver? = null
    private val mainMenuManager: IMainMenuManager by instance()

    /**
     * The observer is given this client.
     */
    private val reNotifyYOYOUpdate: Observer<String> by lazy {
        ReNotifyYoyoObserver(this@SceneFloorClient)
    }

    /**
     * 场景卡片事件监听器
     */
    private val cardChangeListener = object : CardChangeListener {

        // Work moves to the main scope; the checks below run in order and the first match wins.
        override fun onCardsChanged(cardFormClass: String, eventName: String) {
            MainThreadUtils.launchMainScope {
                Logger.debug("SCENE_DATA cards changed")
                // While the main menu is open nothing refreshes; the flag records that a refresh
                // was missed.
                if (!mainMenuManager.enableUpdateList()) {
                    Logger.debug("SCENE_DATA main menu is showing. do not refresh yoyo cards.")
                    floorManager.setNotifyCardsRefreshWhenMenu(true)
                    return@launchMainScope
                }
                when {
                    // With a single card the list is refreshed whatever the floor state.
                    floorManager.getCardNumber() == 1 -> {
                        Logger.debug("SCENE_DATA only one card, refresh cards")
                        sceneManager.refreshCards(null)
                    }
                    // A closed floor refreshes at once, but only when no close animation is still
                    // running.
                    floorManager.isFloorClosed() && !floorManager.getClosedCardAnimating().get() -> {
                        Logger.debug("SCENE_DATA now floor state is ${floorManager.getFloorState()}, refresh cards")
                        sceneManager.refreshCards(null)
                    }
                    // An open floor refreshes now and is also marked to refresh again, which the
                    // log ties to closing.
                    floorManager.isFloorOpened() -> {
                        Logger.debug("SCENE_DATA now floor state is ${floorManager.getFloorState()}, refresh cards, and need refresh cards again when close")
                        sceneManager.refreshCards(null)
                        floorManager.setCardsNeedRefresh(true)
                    }
                    else -> {
                        // Any other state, such as a closed floor whose close animation is still
                        // running, only marks a pending refresh.
                        Logger.debug("SCENE_DATA now state is ${floorManager.getFloorState()}, refresh cards later")
                        floorManager.setCardsNeedRefresh(true)
                    }
                }
            }
        }
    }

    /**
     * All side effects here run once, on the first createAdapter call: card info loading waits
     * until the lifecycle is resumed, and the card-stack receiver is registered before the adapter
     * is built.
     */
    private val sceneDelegateAdapter by lazy {
        Logger.debug("SCENE_DATA scene delegate adapter initialize, get card info")
        lifecycleOwner.lifecycleScope.launchWhenResumed(CardInfoCoroutine(this))
        registerCardChangeListenerForMr1()
        SceneDelegateAdapter(AppContext.app!!, sceneViewModel, lifecycleOwner)
    }

    /**
     * Runs at construction, so resolving lifecycleOwner and viewParams here requires the DI
     * container to be ready.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                Logger.debug("SCENE_DATA awarenessLocationPermissionCardClicked=${viewParams.awarenessLocationPermissionCardClicked}")
                // The broadcast is sent only if a floor named "Scene" exists, and the flag is
                // reset so one card click yields one broadcast.
                mainFloorManager.floor("Scene")?.let {
                    if (viewParams.awarenessLocationPermissionCardClicked) {
                        sendSlideInBroadCastReceiver()
                        viewParams.awarenessLocationPermissionCardClicked = false
                    }
                }
            }
        })

        // The observation is bound to lifecycleOwner.
        LiveEventBus.get("REFRESH_YOYO_EVENT", String::class.java)
            .observe(lifecycleOwner, reNotifyYOYOUpdate)

        val filter = IntentFilter()
        filter.addAction("com.hihonor.assistant.cardmgr.action.CARD_APK_UPDATE")
        Logger.debug("register card update broad cast receiver")
        val apkUpdateReceiver = CardApkUpdateReceiver()
        cardApkUpdateReceiver = apkUpdateReceiver
        // This registration is undone in destroy.
        AppContext.app!!.registerReceiver(apkUpdateReceiver, filter)
    }

    /**
     * The receiver only accepts broadcasts from senders holding the DISPLAY_CARD permission, and
     * it is registered on the main dispatcher.
     */
    private fun registerCardChangeListenerForMr1() {
        // The null check stops a second registration when both the adapter initializer and refresh
        // call this method.
        if (cardChangeReceiver == null) {
            val receiver = CardChangeReceiver(cardChangeListener)
            cardChangeReceiver = receiver
            // Registration is posted to the main dispatcher, so the field is set before the
            // receiver is actually registered; calls made in between already see it and skip.
            GlobalScope.launch(Dispatchers.Main) {
                Logger.debug("SCENE_DATA, registerCardChangeListener Display")
                AppContext.app!!.registerReceiver(
                    receiver,
                    IntentFilter().apply {
                        addAction("com.hihonor.assisant.action.CARDSTACK_CHANAGED")
                    },
                    "com.hihonor.assistant.permission.DISPLAY_CARD",
                    null
                )
            }
        } else {
            Logger.warn("SCENE_DATA, CardChangeListener already register")
        }
    }

    /**
     * Each creation re-reads the sign status and re-arms firstRefresh. Example: signed, then the
     * first refresh only clears the flag and the second registers and broadcasts; unsigned, then
     * every refresh does both.
     */
    override fun createAdapter(): FloorAdapter<Any, ViewDataBinding> {
        Logger.info("scene floor client create")
        signStatus = privacyProtocol.querySignStatus()
        firstRefresh = true
        Logger.info("scene floor client create, sign status: $signStatus")
        // The cast is unchecked, so a mismatch would show up only where the adapter's items or
        // bindings are used.
        @Suppress("UNCHECKED_CAST")
        return sceneDelegateAdapter as FloorAdapter<Any, ViewDataBinding>
    }

    /**
     * Nothing account-specific is held, so there is nothing to clear.
     */
    override fun clearAccountData() {}

    /**
     * accountInfo and dataOnly are only logged; the result depends on signStatus and firstRefresh.
     */
    override fun refresh(
        accountInfo: IAccountInfo?,
        dataOnly: Boolean,
        onFinish: ((Boolean) -> Unit)?
    ) {
        Logger.info("scene floor client refresh dataOnly=$dataOnly，signStatus=$signStatus, firstRefresh=$firstRefresh")
        if (signStatus) {
            if (firstRefresh) {
                firstRefresh = false
            } else {
                registerCardChangeListenerForMr1()
                sendSlideInBroadCastReceiver()
            }
        } else {
            registerCardChangeListenerForMr1()
            sendSlideInBroadCastReceiver()
        }
        // The finish callback always reports true.
        onFinish?.invoke(true)
    }

    /**
     * 是否已经签署协议
     */
    private var signStatus = false

    /**
     * Sends an explicit broadcast to the awareness package with three fixed extras; only receivers
     * holding PERMISSION can receive it.
     */
    private fun sendSlideInBroadCastReceiver() {
        Logger.debug("SCENE_DATA send slide in broadcast receiver")
        val intent = Intent()
        intent.setAction(SLIDE_IN_ACTION)
        intent.setPackage(AWARENESS_PACKAGE_NAME)
        intent.putExtra(SERVICE_TYPE_KEY, SERVICE_TYPE_VALUE)
        intent.putExtra(NOTIFICATION_TYPE_KEY, NOTIFICATION_TYPE_VALUE)
        intent.putExtra(ACTION_KEY, ACTION_VALUE)
        // If the application is null, nothing is sent.
        AppContext.app?.sendBroadcast(intent, PERMISSION)
    }

    /**
     * No caches are held, so memory trimming does nothing.
     */
    override fun trimMemory(level: Int) {}

    override fun destroy() {
        Logger.info("scene floor client destroy")
        // The APK receiver is unregistered at once, since it was registered synchronously in init.
        cardApkUpdateReceiver?.let {
            AppContext.app!!.unregisterReceiver(it)
        }
        cardApkUpdateReceiver = null
        // The card-stack receiver is unregistered through the main dispatcher, the same way it was
        // registered.
        GlobalScope.launch(Dispatchers.Main) {
            cardChangeReceiver?.let {
                AppContext.app!!.unregisterReceiver(it)
            }
        }
    }

    /**
     * The slide-in broadcast is built from these action, package, extra and permission constants.
     */
    companion object {
        const val AWARENESS_PACKAGE_NAME = "com.hihonor.awareness"
        const val SLIDE_IN_ACTION = "com.hihonor.awareness.action.notification.send"
        const val SERVICE_TYPE_KEY = "serviceType"
        const val SERVICE_TYPE_VALUE = "HiBoard"
        const val NOTIFICATION_TYPE_KEY = "notificationType"
        const val NOTIFICATION_TYPE_VALUE = "SlideInBoard"
        const val ACTION_KEY = "action"
        const val ACTION_VALUE = "receive"
        const val PERMISSION = "com.hihonor.awareness.permission.BASE"
        const val SCENE_VIEW_LOAD_DELAY = 2000L
    }
}
