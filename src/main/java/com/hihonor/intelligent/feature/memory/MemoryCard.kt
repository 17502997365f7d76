/*
 * Serves as the memory content card for the card host. It builds and caches one MemoryView,
 * returns detail-page views chosen by a page_type key, and passes host lifecycle, notify and
 * account events on to MemoryManager, MemoryMmkvManager and MemoryBottomSheetManager. The view and
 * its CardExposureHelper are created together in getView and both cleared in onDestroy, so the
 * show, hide and visibility callbacks reach the helper only between those two calls. onPause and
 * onResume both start a remote sync on Dispatchers.Default, and at most one such job runs at a
 * time. The isAccountChange flag pairs a logout or user change with a later login, so the old
 * account's data is deleted once per login.
 */
package com.hihonor.intelligent.feature.memory

import android.content.Context
import android.view.View
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.common.AccountEvent
import com.hihonor.contentcard.cardbase.common.CardStyle
import com.hihonor.contentcard.cardbase.contract.MyCardBase
import com.hihonor.contentcard.cardbase.exposure.CardExposureHelper
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.push.factory.DispatcherMemoryMessage
import com.hihonor.intelligent.feature.memory.view.MemoryView
import com.hihonor.intelligent.feature.memory.view.detailpage.MemoryListPage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppContext2
import unnamed.AppDiHolder
import unnamed.CardTimeChecker
import unnamed.MemoryBottomSheetManager
import unnamed.Provider
import unnamed.MemoryManager
import unnamed.MemoryMmkvManager
import unnamed.MemoryRecordConverter
import unnamed.MemorySwitchHelper
import unnamed.MyAiDiaryUsageGuideManager

class MemoryCard : MyCardBase() {

    companion object {

        private const val TAG = "MemoryCard"
    }

    /**
     * Cached card view. It is null until getView first runs and again after onDestroy, so every
     * call on it uses ?. and is skipped in those gaps.
     */
    private var memoryView: MemoryView? = null

    /**
     * Created alongside the view in getView with CardStyle.STYLE_3. Until then, onShow, onHide and
     * onVisibilityStateChanged do nothing.
     */
    private var exposureHelper: CardExposureHelper? = null

    /**
     * Last remote sync job, kept so that refreshRemoteMemory does not start a second one while
     * this one is still active.
     */
    private var remoteMemoryJob: Job? = null

    // 账号退出或切换时只清理一次数据，重新登录后才会再次触发
    private var isAccountChange = true

    /**
     * Runs once per instance, before any host callback. The switch observer registered here is
     * unregistered in onDestroy.
     */
    init {
        MemorySwitchHelper.registerObserver()
        // The memory's AI-summary pushes reach the card's data through its handler.
        AppDiHolder.pushManager.registerHandler("mineAiSummaryMessage", DispatcherMemoryMessage())
    }

    /**
     * 远程同步接口
     *
     * @param isClearCache 为false时先累加卡片曝光次数
     */
    fun refreshRemoteMemory(isClearCache: Boolean) {
        Logger.i(TAG, "My_Memory remoteMemory isActive: %s", remoteMemoryJob?.isActive)
        // A null job means none has run yet, and an inactive one has finished or been cancelled.
        // If onResume fires while the job from onPause is still running, no new sync starts and
        // that call's isClearCache choice is dropped.
        if (remoteMemoryJob == null || remoteMemoryJob?.isActive == false) {
            // A new scope is made on each call and not kept, so onDestroy does not cancel this
            // job.
            remoteMemoryJob = CoroutineScope(Dispatchers.Default).launch {
                if (!isClearCache) {
                    memoryView?.onIncreaseExposureCount()
                }
                // 处于晚间、周或月刷新窗口期时强制远程同步
                val isRefreshWindow = CardTimeChecker.getNightState().first ||
                    CardTimeChecker.getWeekWindowState().first || CardTimeChecker.getMonthWindowState().first

                // Only the first element of each window-state pair is tested. If any of the three
                // is true, remoteMemory receives true.
                MemoryManager.remoteMemory(isRefreshWindow)
            }
        }
    }

    /**
     * Nothing is reloaded here; syncing happens through refreshRemoteMemory from onPause and
     * onResume.
     */
    override fun refresh(callback: ((Boolean) -> Unit)?) {
        // 直接回调刷新成功
        callback?.invoke(true)
    }

    /**
     * 开关变化回调
     */
    override fun switchCard() {
        Logger.d(TAG, "My_Memory switchCard, view exist=${memoryView != null}")
        // Does nothing if getView has not yet built the view.
        memoryView?.switchStackCard()
    }

    /**
     * 是否支持拉起详情页
     */
    override fun allowJumpDetailPage(): Boolean {
        Logger.d(TAG, "My_Memory allowJumpDetailPage")
        return true
    }


    /**
     * 返回详情页面布局View
     *
     * @param cardId   卡片ID
     * @param bottomSheetCloseCallback 关闭bottomsheet
     * @param content  自定义内容，page_type为页面类型
     * @return View View
     */
    override fun getDetailPage(
        cardId: String?,
        bottomSheetCloseCallback: () -> Unit,
        content: Map<String, String>?
    ): View? {
        // A missing content map or a missing key gives null, which falls through the when to the
        // usage-guide view.
        val pageType = content?.get("page_type")
        // Wraps the host's close callback in the Provider type that
        // MemoryBottomSheetManager.createView takes, for page types 2 and 3.
        val closeProvider = object : Provider<Unit> {
            override fun invoke() = bottomSheetCloseCallback()
        }
        when (pageType) {
            "1" -> {
                Logger.d(TAG, "My_Memory getDetailPage MemoryListPage")
                // Built on the global application context rather than getContext(), and unlike the
                // other pages it gets no close callback.
                return MemoryListPage(AppContext2.globalContext)
            }

            "2" -> {
                // Same bottom-sheet view as page type 3, but null is passed in place of a
                // converted record.
                return MemoryBottomSheetManager.getInstance().createView(closeProvider, null)
            }

            "3" -> {
                val originData = content?.get("card_data")
                Logger.d(TAG, "My_Memory getDetailPage MemoryAiPage originData=$originData")
                // card_data holds a MemoryDataEntity as JSON. When parsing yields null, the let is
                // skipped and createView receives null, as for page type 2.
                return MemoryBottomSheetManager.getInstance()
                    .createView(
                        closeProvider,
                        MoshiUtils.fromJson(originData.orEmpty(), MemoryDataEntity::class.java)?.let {
                            MemoryRecordConverter.convert(it)
                        })
            }
        }
        // Any other page_type, such as "4" or null, gets the usage guide, which takes the raw
        // callback rather than the Provider.
        return MyAiDiaryUsageGuideManager.getInstance().createView(bottomSheetCloseCallback)
    }

    /**
     * 供卡片实例获取view对象
     *
     * @return view
     */
    override fun getView(): View {
        // Returns the cached view, so repeated host calls share one view and one exposure helper.
        memoryView?.let {
            Logger.i(TAG, "My_Memory getView exist, return the instance")
            return it
        }
        val memoryView = MemoryView(getContext())
        exposureHelper = CardExposureHelper(memoryView, CardStyle.STYLE_3)
        this.memoryView = memoryView
        Logger.i(TAG, "My_Memory getView generate new instance")

        // When BuildConfigEx.isSSLSafe1() is false, creation is reported through a HosCallClient
        // call with method operationCard. The response is only logged.
        if (!BuildConfigEx.isSSLSafe1()) {
            HosCallClient.getInstance()
                .newCall(
                    HosRequest.Builder()
                        .setMethod("operationCard")
                        .setParams("memory card create")
                        .build()
                ).enqueue(
                    object : HosResponseCallback() {
                        override fun onResponse(response: HosResponse?) {
                            Logger.d(TAG, "My_Memory getView card create")
                        }
                    }
                )
        }
        return memoryView
    }

    /**
     * 供卡片使用的Context
     *
     * @return context
     */
    fun getContext(): Context {
        // The view that getView builds uses this host client context.
        return ContentCardClient.getInstance().context
    }

    /**
     * 卡片是否支持展示
     * @param context Context
     * @return true可以展示，false不可以
     */
    override fun isCardSupport(context: Context): Boolean {
        // The context argument is not used; the decision rests entirely on MemoryManager.
        return MemoryManager.isCanShowMemoryCard()
    }

    /**
     * 卡片消失
     */
    override fun onHide() {
        Logger.d(TAG, "My_Memory onHide")
        exposureHelper?.hide()
    }

    /**
     * 卡片隐藏
     */
    override fun onPause() {
        Logger.d(TAG, "My_Memory onPause")
        // Passing false makes the sync first add to the view's exposure count; onResume passes
        // true and skips that step.
        refreshRemoteMemory(false)
        // Mirrors the call in onResume, telling the bottom-sheet manager that the main page is no
        // longer visible.
        MemoryBottomSheetManager.getInstance().onMainPageVisibleChange(false)
    }

    /**
     * 卡片显示
     */
    override fun onResume() {
        Logger.d(TAG, "My_Memory onResume")
        refreshRemoteMemory(true)
        MemoryBottomSheetManager.getInstance().onMainPageVisibleChange(true)
        // Runs at once on the caller's thread, while the sync started above runs in the
        // background, so the stack may redraw before new remote data is stored.
        memoryView?.refreshStackCard()
    }

    /**
     * 卡片显示
     */
    override fun onShow() {
        Logger.d(TAG, "My_Memory onShow")
        exposureHelper?.show()
    }


    /**
     * 卡片销毁
     */
    override fun onDestroy() {
        Logger.i(TAG, "My_Memory current view=$memoryView")
        // Releasing the view and nulling both fields lets a later getView on this instance build a
        // new view and helper.
        exposureHelper = null
        memoryView?.release()
        memoryView = null
        //取消注册
        MemorySwitchHelper.unregisterObserver()
        // Mirrors the create report in getView, sending a delete report under the same condition.
        if (!BuildConfigEx.isSSLSafe1()) {
            HosCallClient.getInstance()
                .newCall(
                    HosRequest.Builder()
                        .setMethod("operationCard")
                        .setParams("memory card delete")
                        .build()
                ).enqueue(
                    object : HosResponseCallback() {
                        override fun onResponse(response: HosResponse?) {
                            Logger.d(TAG, "My_Memory onDestroy card delete")
                        }
                    }
                )
        }
    }

    /**
     * 变化可见比例
     */
    override fun onVisibilityStateChanged(percent: Float, direction: Int) {
        Logger.d(TAG, "My_Memory onVisibilityChanged percent=$percent, direction=$direction")
        exposureHelper?.visibilityStateChanged(percent, direction)
    }

    /**
     * 卡片事件通知
     * @param notifyMap map
     */
    override fun notifyCard(notifyMap: Map<String, String>) {
        Logger.i(TAG, "My_Memory notifyCard: $notifyMap")
        // Unknown or missing notifyType values are ignored.
        when (notifyMap["notifyType"]) {
            "noInterested" -> {
                // Only the exact string "true" counts as the beginner guide case; any other value,
                // including a missing key, records a click on the diary card instead.
                if (notifyMap["beginnerGuideCard"] == "true") {
                    // 点击新手引导小白卡片的「不感兴趣」
                    MemoryManager.setBeginnerGuideFinished()
                } else {
                    // 点击「我的AI日记」的「不感兴趣」
                    MemoryMmkvManager.recordUninterestedClick()
                }
                // 销毁卡片
                MemoryManager.notifyDestroyCard()
            }

            "updatePrivacyAgreementState" -> {
                Logger.d(TAG, "My_Memory clearPrivacyAgreementState")

                //隐私协议签署状态
                val privacySignKey = notifyMap["privacySignKey"] == "true"
                // The flag is true only for the exact string "true", so a missing key stores
                // false.
                MemoryMmkvManager.setAiPrivacyWindow(privacySignKey)
            }

            "initCard" -> {
                //重新初始化卡片
                MemoryManager.initCard()
            }

            "unSubscribeCard" -> {
                Logger.d(TAG, "My_Memory unSubscribeCard")

                //取消订阅时需要清除数据
                CoroutineScope(Dispatchers.Default).launch {
                    // The delete runs in the background, so notifyDestroyCard below is called
                    // without waiting for it to finish.
                    MemoryManager.deleteForUnsubscribe()
                }
                MemoryManager.notifyDestroyCard()
            }
        }
    }

    /**
     * 账号变更监听回调
     * @param event 账号事件
     */
    override fun onAccountEvent(event: AccountEvent) {
        Logger.d(
            TAG, "My_Memory dispatchAccountEvent event=${event}, isChageAccount=$isAccountChange"
        )
        // A login re-arms the flag, so the next logout or user change clears data again.
        if (event == AccountEvent.ACCOUNT_LOGIN_IN) {
            isAccountChange = true
        }
        if ((event == AccountEvent.ACCOUNT_LOGIN_OUT || event == AccountEvent.ACCOUNT_USER_CHANGE) && isAccountChange) {
            // 需要清空之前登录账号的数据
            isAccountChange = false
            // Example: a logout followed by a user change with no login in between deletes data
            // only on the logout, because the flag is false after the first event. The delete runs
            // in the background while notifyDestroyCard is called at once.
            CoroutineScope(Dispatchers.Default).launch {
                MemoryManager.deleteAll()
            }
            MemoryManager.notifyDestroyCard()
        }
    }
}
