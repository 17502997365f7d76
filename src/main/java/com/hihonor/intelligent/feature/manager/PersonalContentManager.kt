/*
 * Keeps the feed item list for a personal content page on pad or tablet devices and exposes it as
 * LiveData. loadData first fills the list from the local repository and then, unless the call
 * comes from the feed, asks for a remote reload. A remote reload goes ahead only if the cached
 * switch allows it, a network is connected, the data is stale or empty, and no earlier request is
 * still running. lastLoadTime and remoteJob hold that state between calls. Results and the
 * loading, no-data and error views are applied through the delay dispatcher.
 */
package com.hihonor.intelligent.feature.manager

import android.os.SystemClock
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.FeedItem
import unnamed.FeedMMKVHelper
import unnamed.InfoContainerHost
import unnamed.MineUtils
import unnamed.PersonalContentUseCase
import unnamed.SwitchManager
import unnamed.withScope

/**
 * Only one instance exists, reached through the lazy companion property, because the constructor
 * is private.
 */
class PersonalContentManager private constructor() {

    /**
     * The repository and the banner store are built on first use, not when the manager is created.
     */
    private val repositoryHolder = lazy { PersonalContentUseCase() }
    private val repository: PersonalContentUseCase by repositoryHolder
    private val bannerStoreHolder = lazy { BannerManager.getInstance() }
    private val bannerStore: BannerManager by bannerStoreHolder

    private val pageData = PersonalContentLiveData()

    /**
     * Observers count as active from STARTED when the mine page is the default, and otherwise from
     * CREATED.
     */
    class PersonalContentLiveData : ExternalLiveData<List<FeedItem>>() {
        override fun observerActiveLevel() = if (MineUtils.isMinePageDefault()) {
            Lifecycle.State.STARTED
        } else {
            Lifecycle.State.CREATED
        }
    }

    /**
     * remoteJob stops a second remote request while one runs; lastLoadTime is an elapsedRealtime
     * stamp, and 0 marks the data as stale.
     */
    private var remoteJob: Job? = null
    private var lastLoadTime: Long = 0

    companion object {
        private const val TAG = "HIBOARD_INFO_CARD"

        private val instanceHolder = lazy { PersonalContentManager() }
        val instance: PersonalContentManager by instanceHolder
    }

    /**
     * 读取精选频道类别并设置为默认频道
     */
    private fun updateChoiceCategory() {
        // When the decoded value is null, the default selection is left as it was.
        val choiceCategoryId = FeedMMKVHelper.getInstance().decodeString(
            "honor_hi_board_feed_id", null,
            "CHOICE_CATEGORY_ID",
            "selection_default"
        )
        Logger.i(TAG, "PCManager.getChoiceCategoryId choiceCategoryId=$choiceCategoryId")
        choiceCategoryId?.let { HiFeedServiceManager.instance.setDefaultSelection(it) }
    }

    /** false: the page's data counts as fresh, so a remote reload waits out the 3 minutes again. */
    fun setNeedRefresh(needRefresh: Boolean) {
        // Example: with elapsedRealtime at 500000 and lastLoadTime at 0, the gap of 500000 is
        // above 180000, so the next remote load is not held back.
        if (!needRefresh) {
            lastLoadTime = SystemClock.elapsedRealtime()
        } else {
            lastLoadTime = 0
        }
    }

    fun isDataEmpty(): Boolean {
        return pageData.value.isNullOrEmpty()
    }

    fun loadData(isFromFeed: Boolean = false) {
        Logger.i(TAG, "PCManager.loadData isPadOrTahiti = ${DeviceConfig.isPadOrTablet()} --- isFromFeed = $isFromFeed")
        // On other devices this returns, so nothing is loaded.
        if (!DeviceConfig.isPadOrTablet()) {
            return
        }

        // The remote load is started only after loadLocalData returns, so cached items can fill
        // the page before the network answers.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            loadLocalData(isFromFeed)
            if (!isFromFeed) {
                withScope(DispatcherHolder.delayDispatcher) {
                    loadRemoteData(false)
                }
            }
        }
    }

    /**
     * 从数据仓库加载本地个人全量内容数据
     */
    private suspend fun loadLocalData(isFromFeed: Boolean) {
        Logger.i(
            TAG, "PCManager.loadLocalData "
                    + "isNewStyleSwitchOpen = ${DeviceConfig.isMultiLineEnabled()} --- isFromFeed = $isFromFeed"
        )

        // Local data only fills an empty page, so it never replaces a list that is already shown.
        if (!isDataEmpty()) {
            Logger.i(TAG, "PCManager.loadLocalData data is not Empty")
            return
        }

        val personalData = repository.getLocalPersonalContent()

        withScope(DispatcherHolder.delayDispatcher) {
            if (personalData.isNotEmpty()) {
                Logger.i(TAG, "PCManager.loadLocalData isNotEmpty ${personalData.size}")
                pageData.setValue(personalData)
            } else {
                Logger.i(TAG, "PCManager.loadLocalData isEmpty")
                // The fallback remote load runs with preLoad true, so a failure here shows no
                // loading or error view.
                if (DeviceConfig.isMultiLineEnabled() && !isFromFeed) {
                    loadRemoteData(true)
                }
            }
        }
    }

    /**
     * 加载网络数据，预加载不显示Loading和错误页面，非预加载在无网络时显示错误页面
     */
    fun loadRemoteData(preLoad: Boolean) {
        Logger.i(TAG, "PCManager.loadDataRemote preLoad=$preLoad")
        if (SwitchManager.getCachedSwitchValue("info_flow_switch") == "off") {
            Logger.w(TAG, "loadDataRemote switch off")
            return
        }

        if (handleNoNetwork(preLoad)) {
            return
        }

        // Example: a last load at 1000000 and a current time of 1120000 give a gap of 120000,
        // which is within 180000, so a page that already has data skips the request; an empty page
        // goes ahead anyway.
        val isShortTime = SystemClock.elapsedRealtime() - lastLoadTime <= 180000L
        if (isShortTime && !isDataEmpty()) {
            Logger.w(TAG, "PCManager.loadDataRemote data is not empty . need more than 3 minute")
            return
        }
        // The loading view is shown before the running-job check, so a repeated call can show it
        // again while the first request is still running.
        showLoadingIfEmpty(preLoad)
        // A null job compares as not equal to false, so the first call goes on.
        if (remoteJob?.isCompleted == false) {
            Logger.w(TAG, "PCManager.loadDataRemote job un completed")
            return
        }

        remoteJob = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            try {
                // The whole request is capped at 15 s; the timeout exception is caught and logged
                // below, and an empty page then shows the error view.
                withTimeout(15000L) {
                    Logger.d(TAG, "PCManager.loadRemoteData begin ")
                    updateChoiceCategory()
                    val loadResult = repository.fetchRemoteCategoryData(
                        HiFeedServiceManager.instance.getDefaultSelection(),
                        0, "201"
                    )
                    // Only a successful result resets the freshness window, even when the list it
                    // returns is empty.
                    if (loadResult.isSuccess) {
                        lastLoadTime = SystemClock.elapsedRealtime()
                    }
                    val personalData = loadResult.getOrNull()
                    Logger.i(
                        TAG, "PCManager.loadRemoteData personalData.size = ${personalData
                            ?.size} "
                    )
                    // An empty result keeps any list already shown; the no-data view appears only
                    // when the page is still empty.
                    if (personalData.isNullOrEmpty()) {
                        withScope(DispatcherHolder.delayDispatcher) {
                            if (DeviceConfig.isShowMultiLine() && isDataEmpty()) {
                                InfoContainerHost.feedManager.showNoDataView()
                            }
                        }
                    } else {
                        withScope(DispatcherHolder.delayDispatcher) {
                            pageData.setValue(personalData)
                        }
                    }
                    Logger.d(TAG, "PCManager.loadRemoteData end ")
                }
            } catch (e: Exception) {
                // This also catches the timeout; a non-preload call whose page is still empty then
                // shows the network error view.
                Logger.e(TAG, "PCManager.loadDataRemote error : ${e.message}")
                withScope(DispatcherHolder.delayDispatcher) {
                    if (!preLoad && isDataEmpty()) {
                        InfoContainerHost.feedManager.showNetErrorView()
                    }
                }
            }
        }
    }

    /**
     * 无网络时处理页面展示，返回true表示无网络，不再请求
     */
    private fun handleNoNetwork(preLoad: Boolean): Boolean {
        // This returns false only when a network is connected; every path without a network
        // returns true, so no request is made.
        if (NetworkUtils.isNetworkConnected(AppContext.globalContext)) {
            return false
        }

        Logger.i(TAG, "PCManager.loadDataRemote no net work. preLoad =$preLoad")
        if (preLoad) return true

        if (isDataEmpty()) {
            Logger.w(TAG, "PCManager.loadDataRemote data is Empty , to showNetErrorView")
            InfoContainerHost.feedManager.showNetErrorView()
        } else {
            // When the page has items but the banner list is empty, a banner state of 0 shows the
            // error view, and any other state shows the loading view.
            if (bannerStore.liveData.value.isNullOrEmpty()) {
                val bannerDataState = bannerStore.getBannerDataState()
                Logger.i(
                    TAG, "PCManager.loadDataRemote bannerDataState = $bannerDataState")
                if (bannerDataState == 0) {
                    Logger.w(TAG, "PCManager.loadDataRemote to showNetErrorView")
                    InfoContainerHost.feedManager.showNetErrorView()
                } else {
                    Logger.w(TAG, "PCManager.loadDataRemote to showLoadingView")
                    InfoContainerHost.feedManager.showLoadingView()
                }
            } else {
                Logger.i(TAG, "PCManager.loadDataRemote banner Is not Empty")
                return true
            }
        }
        return true
    }

    fun showLoadingIfEmpty(preLoad: Boolean) {
        // Preload calls and pages that already have data show no loading view.
        if (!preLoad && isDataEmpty()) {
            InfoContainerHost.feedManager.showLoadingView()
        }
    }


    fun resetPageData() {
        // postValue applies the empty list later, so an isDataEmpty call made right after this can
        // still see the old items.
        pageData.postValue(emptyList())
    }

    /**
     * Callers get the read-only LiveData type, so only this manager can set the value.
     */
    fun getPageData(): LiveData<List<FeedItem>> = pageData
}
