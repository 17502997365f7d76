/*
 * Turns permanent items into quick-app card views through a card SDK client and hands each view
 * back through a callback stored in qeCardManager. bindData and preLoad store the caller's
 * callback first. If a client already exists they render at once with createView; if not, they
 * queue the item in cardViewStack and start initCardClient, whose result callback later drains the
 * queue into createView on success or errorView on failure. createView reuses a cached view when
 * one exists, and otherwise creates, binds, registers and loads a new card, recording its load
 * state in qeCardManager.list. releaseData, unBindData, clearAccountCache and destroyView pass
 * cleanup to qeCardManager.
 */
package com.hihonor.intelligent.feature.quickengine.presentation.factory

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import com.hihonor.hiboard.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.factory.IPermanentFactory
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.quickengine.presentation.QuickEngineCardManager
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.hapjs.card.api.CardViewConfig
import org.hapjs.card.api.ICardClient
import org.hapjs.card.api.IClientInitCallback
import org.hapjs.card.sdk.CardClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContextProvider
import unnamed.JumpActivityMonitor
import unnamed.QeCardLoadBean
import unnamed.QuickEngineClientMonitor
import unnamed.QuickEngineStatusListener
import unnamed.RpkRenderInfo
import unnamed.SlideState
import unnamed.UiThreadExecutor

/**
 * QuickEngine 快应用
 */
@RequiresApi(Build.VERSION_CODES.N)
class QuickEngineViewFactory : IPermanentFactory, DIAware {
    /**
     * Set on the first initCardClient call so that later requests made while init is pending only
     * queue their item; reset to false on init failure so the next request starts init again.
     */
    private var initInvoked = false

    /**
     * Resolved through the Kodein container from di, which is taken from the application context.
     */
    val qeCardManager: QuickEngineCardManager by instance()
    private val trackerManager: ITrackerManager by instance()
    /**
     * Items waiting for the SDK client, in arrival order; the init callbacks walk it in that order
     * and then clear it.
     */
    var cardViewStack: ArrayList<IPermanent> = arrayListOf() //有序
    /**
     * Runs two tasks that are not linked: an IO coroutine that may preload a test package, and a
     * UI-thread render, so a preload is not ordered before the card load. If createCardOnActivity
     * yields null, onCardCreated is still told and no view is built.
     */
    internal fun createView(data: IPermanent) {
        val log = "HBQuickEngine -> "
        // This try only covers scheduling the two tasks; exceptions thrown later inside the IO
        // coroutine body are not caught here.
        try {
            //获取pnt版本，并预下载
            MainScope().launch(Dispatchers.IO) {
                LogUtils.i("HBQuickEngine ->rpk:${data.serviceName()}-${data.packageName()}-${data.versionCode()} ")


                // For example, "12" gives 12, while null or "abc" gives -1, which is passed to
                // preload as is.
                val pntVersion = data.versionCode()?.toIntOrNull() ?: -1
                // Only packages whose pState is "02" are preloaded, and only when the client
                // reports no app info for the package.
                val isTestRpk = data.pState() == "02"
                if (isTestRpk) {
                    val pkgName = data.packageName()
                    val appInfo = CardClient.getCardClient()?.getAppInfo(pkgName)
                    if (appInfo == null) {
                        CardClient.getCardClient()?.preload(
                            pkgName,
                            pntVersion,
                            isTestRpk
                        )
                        LogUtils.i(
                            "HBQuickEngine ->AppInfo is null, " +
                                    "cardId:" + data.cardId() + "-" + data.serviceName() + "-pntVersion:$pntVersion," +
                                    " pState = ${data.pState()}, isTestRpk:$isTestRpk"
                        )

                    }
                }
                LogUtils.i("HBQuickEngine ->cardId:" + data.cardId() + "-" + data.serviceName() + "-pntVersion:$pntVersion")
            }



            //渲染card（创建桥梁：card和data）
            UiThreadExecutor.runOnUiThread {
                // Computed again here because the coroutine's local value is not visible to this
                // block.
                val isTestRpk = data.pState() == "02"
                val callback = qeCardManager.getCallback(data)
                // With a cached view the callback gets that view directly, and no new card is
                // created or loaded.
                val cacheViewByCardId = qeCardManager.getCacheViewByCardId(data)
                if (cacheViewByCardId != null) {
                    LogUtils.e("${log}find the card(Id):%s, return the view.", data.cardId())
                    callback?.get()?.invoke(data, cacheViewByCardId.view)
                } else {
                    // The card is created on the activity that the manager holds lazily;
                    // onCardCreated runs whether or not a card came back.
                    val card = CardClient.getCardClient()?.createCardOnActivity(qeCardManager.activityLazy.value)
                    qeCardManager.onCardCreated(card, data, callback)
                    if (card != null) {
                        //渲染正常数据
                        val quickEngineView: HonorBoardJsViewHolder = View.inflate(
                            AppContextProvider.getContext(),
                            R.layout.honorboardjsview,
                            null
                        ) as HonorBoardJsViewHolder
                        // The third argument is true only when the manager's lifecycle owner is
                        // RESUMED at bind time.
                        quickEngineView.bindCard(
                            card, PermanentRenderInfo(data),
                            qeCardManager.getLifecycleOwner().lifecycle.currentState == Lifecycle.State.RESUMED
                        )
                        /*
                         加载card 和监听card的生命周期
                         */
                        qeCardManager.addViewHolder(quickEngineView)
                        // The caller gets the view before card.load starts, so content may still
                        // be loading when it is shown.
                        callback?.get()?.invoke(data, quickEngineView)

                        // For a versionCode of "12" this builds
                        // {"downloadUrl":"","versionCode":"12"}; the same string is passed to load
                        // and stored as loadData.
                        val emptyJson = "{" +
                                "\"downloadUrl\":\"\"," +
                                "\"versionCode\":\"${data.versionCode()}\"" +
                                "}"
                        // Load record for this card, filled from data. cardHash is
                        // cardId().hashCode(), and noNetwork holds the network state as it is at
                        // creation time.
                        val hagCallback = QeCardLoadBean(data, data.versionCode())
                        hagCallback.view = quickEngineView
                        hagCallback.isTestRpk = isTestRpk
                        hagCallback.noNetwork = !NetworkStateManager.isNetworkAvailable()
                        hagCallback.loadState = 2
                        hagCallback.card = card
                        hagCallback.cardId = data.cardId()
                        hagCallback.size = data.size()
                        hagCallback.showUrl = data.showUrl()
                        hagCallback.rpkDownloadUrl = data.rpkDownloadUrl()
                        hagCallback.cardHash = data.cardId().hashCode()
                        hagCallback.loadData = emptyJson
                        // The listener is bound before card.load so it is in place when loading
                        // begins.
                        qeCardManager.bindCardListener(card, data, hagCallback)
                        card.load(data.showUrl(), emptyJson)
                        // One record is appended per newly created card; cached-view hits add
                        // none.
                        qeCardManager.list.add(hagCallback)
                        LogUtils.i("${log}card is loading, loadData:$emptyJson, list size:" + qeCardManager.list.size)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("${log}createView error:$e")
        }
    }


    /**
     * Used for each queued item when SDK init fails: it inflates a fresh holder, shows the failure
     * text with the service name filled in, registers the holder and delivers it through the
     * stored callback.
     */
    internal fun errorView(data: IPermanent) {
        val callback = qeCardManager.getCallback(data)
        val cacheView: HonorBoardJsViewHolder = View.inflate(
            AppContextProvider.getContext(),
            R.layout.honorboardjsview,
            null
        ) as HonorBoardJsViewHolder
        cacheView.showFailure(
            AppContextProvider.getContext().getString(R.string.hag_fail_content, data.serviceName())
        )
        qeCardManager.addViewHolder(cacheView)
        callback?.get()?.invoke(data, cacheView)
        LogUtils.i("HBQuickEngine -> renderingErrorView")
    }

    /**
     * "123" gives 123; null gives 0; "" or "1.5" throws NumberFormatException in toLong, which is
     * caught, so they also give 0.
     */
    private fun getMinPlatFormVer(version: String?): Long {
        return try {
            version?.toLong() ?: 0
        } catch (e: Exception) {
            LogUtils.e("exception: ${e.message}")
            0
        }
    }


    //region 创建card
    private fun isValidHagCard(data: IPermanent): Boolean {
        // Only a FilterType.Valid result lets the card through; every other filter result rejects
        // it.
        val isValidHagCard = HonorCardUtils.jsCardFilter(
            AppContextProvider.getContext(),
            getMinPlatFormVer(data.minPlatformVersion()),
            data.type(),
            data.packageName(),
            data.versionCode(),
            data.showUrl()
        )
        LogUtils.d("HBQuickEngine -> isValidHagCard result:$isValidHagCard")
        return isValidHagCard == HonorCardUtils.FilterType.Valid
    }

    //endregion

    //region SDK 的初始化
    override val di: DI by lazy {
        (AppContextProvider.getContext() as DIAware).di
    }

    /**
     * Guarded by initInvoked, so overlapping callers start at most one init until a failure resets
     * the flag.
     */
    private fun initCardClient() {
        if (initInvoked) {
            return
        }
        initInvoked = true
        val config = CardViewConfig.newBuilder()
            .enableScrollState()
            .build()

        //启动SDK服务
        CardClient.initCardClient(
            AppContextProvider.getApplicationContext(),
            config,
            object : IClientInitCallback {
                // Registers the client monitor and the engine status listener, installs the
                // activity-jump tracker, then drains the queue on the UI thread.
                override fun onInitSuccess(client: ICardClient) {
                    //注册 clientMonitor
                    CardClient.getCardClient().registerMonitor(QuickEngineClientMonitor(this@QuickEngineViewFactory))
                    //注册 engineStatusListener
                    CardClient.setEngineStatusListener(QuickEngineStatusListener(this@QuickEngineViewFactory))
                    //添加会跳转activity监听
                    JumpActivityMonitor.startResultListener = { startResult: String, intent: Intent ->
                        val param = LinkedHashMap<String, String>()
                        val activity = intent.dataString
                        val bundle = intent.extras
                        val uri = activity?.let { Uri.parse(it) }
                        val scheme = uri?.scheme
                        param["data_str"] = activity + ""
                        param["scheme"] = scheme + ""
                        bundle?.let {
                            // The package extra is recorded only when the key is present. Because
                            // of the + "" concatenation, a missing data string or scheme is
                            // recorded as the text "null".
                            if (it.keySet().contains("HAP_PACKAGE")) {
                                param["hap_package"] = it["HAP_PACKAGE"].toString() + ""
                            }
                        }
                        param["result_code"] = startResult
                        trackerManager.trackEvent(
                            0,
                            "880502110",
                            param
                        )
                    }

                    val log = "HBQuickEngine ->"
                    UiThreadExecutor.runOnUiThread {
                        // Queued items are rendered in arrival order, and the queue is cleared
                        // only after the loop ends.
                        LogUtils.d("${log}onInitSuccess try to createView for items:%s", cardViewStack)
                        initSuccess()
                        cardViewStack?.let { state ->
                            for (item in state) {
                                createView(item)
                            }
                        }
                        cardViewStack?.clear()
                    }
                }

                // Each queued item gets an error view, then the queue is emptied and initInvoked
                // is reset so a later bindData or preLoad retries init.
                override fun onInitFail() {
                    initFail()
                    UiThreadExecutor.runOnUiThread {
                        cardViewStack?.let { state ->
                            for (item in state) {
                                errorView(item)
                            }
                        }
                        cardViewStack.clear()
                        initInvoked = false
                    }
                }
            }
        )
    }

    private fun initFail() {
        LogUtils.e("HBQuickEngine ->initCardClient onInitFail")
    }

    private fun initSuccess() {
        LogUtils.i("HBQuickEngine ->initCardClient onInitSuccess")
    }
    //endregion

    @RequiresApi(Build.VERSION_CODES.N)
    override fun bindData(
        binding: ViewDataBinding,
        item: IPermanent,
        cachedView: View?,
        callBack: (IPermanent, View?) -> Unit
    ): View? {
        // The callback is stored before anything else so that createView or errorView can deliver
        // to it later. It returns cachedView directly when given one; otherwise it returns null,
        // and the view arrives through the callback.
        LogUtils.d("HBQuickEngine -> bindData  cachedView:$cachedView")
        qeCardManager.setCallback(item, callBack)
        if (cachedView != null) {
            return cachedView
        }
        LogUtils.i("HBQuickEngine -> cachedView = null,bindData cardViewStack add:" + item.toString())

        // With no client yet, the item waits in cardViewStack; repeat calls during a pending init
        // only add to the queue.
        if (CardClient.getCardClient() == null) {
            cardViewStack?.add(item)
            initCardClient()
        } else {
            createView(item)
        }
        // Always null here; the real view is delivered through the stored callback.
        return cachedView
    }

    /**
     * Left empty; per-item cleanup runs through releaseData and unBindData.
     */
    override fun destroyView(item: IPermanent, disposeView: View?) {

    }

    /**
     * True when qeCardManager holds a cached view for this item's card id.
     */
    override fun isCardExist(permanent: IPermanent): Boolean {
        return qeCardManager.getCacheViewByCardId(permanent) != null
    }

    /**
     * The stored callback is set to null before the card is removed from the manager.
     */
    override fun releaseData(item: IPermanent) {
        qeCardManager.setCallback(item, null)
        qeCardManager.removeCard(item)
    }


    /**
     * Unlike bindData, there is no cached-view shortcut, and the card must pass the filter first.
     * A rejected card gets its callback at once with a null view and is never queued.
     */
    override fun preLoad(item: IPermanent, callBack: (IPermanent, View?) -> Unit) {
        LogUtils.i("HBQuickEngine -> Hag card preLoad, CardClient:%s",
            CardClient.getCardClient()
        )
        val log = "HBQuickEngine -> "
        qeCardManager.setCallback(item, callBack)
        if (!isValidHagCard(item)) {
            callBack.invoke(item, null)
            return
        }
        if (CardClient.getCardClient() == null) {
            LogUtils.d("${log}preLoad cardViewStack, initInvoked:$initInvoked, item:$item")
            cardViewStack.add(item)
            initCardClient()
        } else {
            LogUtils.d("${log}preLoad createView:$item")
            createView(item)
        }
    }


    /**
     * Unlike releaseData, this stores the given callback instead of clearing it, then removes the
     * card.
     */
    override fun unBindData(item: IPermanent, callBack: (IPermanent, View?) -> Unit) {
        LogUtils.d("HBQuickEngine->unBindData")
        qeCardManager.setCallback(item, callBack)
        qeCardManager.removeCard(item)
    }


    /**
     * Only logs; no view is rebuilt here.
     */
    override fun refreshView(isCarousel: Boolean) {
        LogUtils.i("HBQuickEngine->refreshView dataOnly $isCarousel")
    }

    override fun clearFloorWidgetId(floorType: String) {

    }

    override fun exposure(
        serviceCardIds: String?,
        isImmediate: Boolean
    ) {

    }

    /**
     * Does the same cache clearing as destroyView().
     */
    override fun clearAccountCache() {
        LogUtils.d("HBQuickEngine->clearAccountCache")
        qeCardManager.clearCache()
    }

    /**
     * This no-argument overload clears the manager cache; the per-item destroyView above does
     * nothing.
     */
    override fun destroyView() {
        LogUtils.d("HBQuickEngine->destroyView")
        qeCardManager.clearCache()
    }

    override fun clearBeforeAppExit() {

    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, index: Int) {

    }

    override fun dispatchSlideStateChangedEvent(state: SlideState, slidePercent: Float) {

    }

    /**
     * Defers to the interface's default behaviour.
     */
    override fun dispatchJumpHiBoardMode(from_mode: String, swap_mode: String, swap_status: Int) {
        return super.dispatchJumpHiBoardMode(from_mode, swap_mode, swap_status)
    }

    override fun backUpRestore(data: IPermanent, backUpData: IPermanent) {
        super.backUpRestore(data, backUpData)
    }

    companion object {
        const val cardType = "30"
    }

    /** The card's data as the holder binds it (its name and first message). */
    private class PermanentRenderInfo(private val data: IPermanent) : RpkRenderInfo {
        /**
         * Each member forwards to data; cardKey and cardId both return the card id.
         */
        override val cardKey: String get() = data.cardId()
        override fun type(): String = data.type()
        override fun cardId(): String = data.cardId()
        override fun packageName(): String = data.packageName()
        override fun size(): String = data.size()
        override fun minVersion(): Long = data.minVersion()
        override fun fingerPrint(): String = data.fingerPrint()
        override fun minAndroidApiLevel(): String = data.minAndroidApiLevel()
        override fun isAllowUpdateCard(): String = data.isAllowUpdateCard()
        override fun serviceId(): String = data.serviceId()
        override fun serviceName(): String = data.serviceName()
        /**
         * Returns the service name, not a separate card name.
         */
        override fun cardName(): String = data.serviceName()
        override fun message(): String = data.message()
        override fun showUrl(): String = data.showUrl()
        override fun rpkDownloadUrl(): String = data.rpkDownloadUrl()
        override fun versionCode(): String = data.versionCode()
        override fun pState(): String = data.pState()
        override fun minPlatformVersion(): String = data.minPlatformVersion()
    }
}
