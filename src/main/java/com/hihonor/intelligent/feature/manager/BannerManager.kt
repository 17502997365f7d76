/*
 * Keeps one shared list of feed banner items and drives the banner carousel from it. fetchData
 * asks HiFeedServiceManager for a refresh, and the returned JSON is parsed with Moshi on the
 * calling thread. The parsed list is then posted to the main handler, where setFeedData either
 * publishes it through liveData or holds it in stashItems while the panel is not slid in.
 * bannerItems, stashItems, position and inLooping are shared by all methods, and
 * releaseDataAndAddStash, checkStash and setFeedDataFromLast move data between the two lists. A
 * self-reposting runnable on the main looper advances the adapter one page every LOOP_INTERVAL for
 * as long as checkLoop or startLoop keeps it scheduled.
 */
package com.hihonor.intelligent.feature.manager

import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.widget.BannerView
import com.hihonor.intelligent.feature.InfoCardClient
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.squareup.moshi.Types
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.FeedBannerAdapter2
import unnamed.FeedBannerTrackManager
import unnamed.FeedMMKVHelper
import unnamed.FeedService
import unnamed.InfoContainerHost
import unnamed.MineUtils
import unnamed.SlideState
import unnamed.SlideStateHolder

class BannerManager {
    companion object {
        private const val TAG = "FeedBanner"
        private const val LOOP_INTERVAL = 5000L
        private const val BANNER_DATA_UN_LOAD = 0

        /**
         * Kotlin's default lazy is synchronized, so the first getInstance call creates the single
         * instance even when several threads race for it.
         */
        private val instance: Lazy<BannerManager> = lazy {
            BannerManager()
        }
        fun getInstance(): BannerManager {
            return instance.value
        }
    }


    /** Handler for the main thread */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Observers of getLiveData receive each list that setFeedData, releaseDataAndAddStash or
     * clearBannerData posts.
     */
    internal val liveData = FeedDataLiveData()

    /**
     * Kept apart from the adapter's own index, and restored by rebindAdapter and forceSyncBanner;
     * it starts at 1.
     */
    private var position = 1

    /**
     * Mirrors whether loopRunnable is scheduled, and isLooping reads it only below API 29, where
     * Handler.hasCallbacks is not available.
     */
    private var inLooping = false

    private val loopRunnable = object : Runnable {
        override fun run() {
            // The runnable reposts itself at the start of every tick, so the loop continues until
            // stopLoop removes it.
            mainHandler.postDelayed(this, LOOP_INTERVAL)
            setInLooping(true)
            val adapter = getAdapter()
            // Advances from the adapter's current index rather than from position: with index 3 it
            // scrolls to 4.
            val nextPosition = adapter.getCurrentIndex() + 1
            Logger.i(TAG, "setPositionWithAnim nextPosition=$nextPosition")
            adapter.smoothScrollToPosition(nextPosition)
        }
    }

    /**
     * Holds the list currently shown in the banner.
     */
    private val bannerItems = arrayListOf<FeedBannerItem>()

    /**
     * Holds a list received or saved while the panel was not slid in, for checkStash or
     * setFeedDataFromLast to apply later.
     */
    private val stashItems = arrayListOf<FeedBannerItem>()

    private fun setInLooping(value: Boolean) {
        if (value != inLooping) {
            Logger.d(TAG, "inLooping is set from $inLooping to $value")
        }
        inLooping = value
    }

    /**
     * Compares only size and each index's bizStrategies, so items that differ in other fields
     * count as unchanged: old [a, b] and new [a, b2] with equal bizStrategies give false. A null
     * old list or any thrown error gives true, so the update goes ahead.
     */
    private fun isDataChanged(old: List<FeedBannerItem>?, new: List<FeedBannerItem>): Boolean {
        if (old == null) {
            return true
        }
        if (old.size != new.size) {
            return true
        }
        return try {
            val oldList = old.toList()
            val newList = new.toList()
            oldList.forEachIndexed { index, it ->
                if (newList.getOrNull(index)?.bizStrategies != it.bizStrategies) {
                    return true
                }
            }
            false
        } catch (e: Throwable) {
            Logger.e("HIBOARD_INFO_CARD", "isDataChanged e=$e")
            true
        }
    }

    fun getLiveData(): LiveData<List<FeedBannerItem>> {
        return liveData
    }

    fun getAdapter(): FeedBannerAdapter2 {
        return InfoCardViewHelper.getBannerAdapter()
    }

    fun updatePosition(pos: Int) {
        position = pos
        getAdapter().scrollToPosition(pos)
    }

    fun setPosition(pos: Int) {
        position = pos
    }

    /**
     * Any pending tick is cancelled first, so repeated calls never stack runnables. A new first
     * tick is scheduled 5000 ms later only when the adapter holds more than one item; otherwise
     * the loop stays stopped.
     */
    fun startLoop() {
        val hasRunnable = isLooping()
        Logger.d(TAG, "startLoop, hasRunnable=$hasRunnable")
        //只执行一次loopRunnable
        mainHandler.removeCallbacks(loopRunnable)
        stopLoop()
        if (getAdapter().dataCount > 1) {
            mainHandler.removeCallbacks(loopRunnable)
            mainHandler.postDelayed(loopRunnable, LOOP_INTERVAL)
            setInLooping(true)
        }
    }

    fun stopLoop() {
        val hasRunnable = isLooping()
        Logger.d(TAG, "stopLoop, hasRunnable=$hasRunnable")
        mainHandler.removeCallbacks(loopRunnable)
        setInLooping(false)
    }

    fun isLooping(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mainHandler.hasCallbacks(loopRunnable)
        } else {
            inLooping
        }
    }

    /**
     * Acts only in STATE_SLIDE_OUT. It saves the full list into the stash unless the stash already
     * holds pending data, then trims the shown list to its first item. With 5 items, the stash
     * gets 5 and the banner keeps 1. The posted value is the bannerItems list object itself.
     */
    fun releaseDataAndAddStash() {
        if (bannerItems.isEmpty()) {
            return
        }
        val status = SlideStateHolder.slideStatus
        if (status == SlideState.STATE_SLIDE_OUT) {
            Logger.w(
                "HIBOARD_INFO_CARD",
                "FeedBanner releaseDataAndAddStash, stashEmpty=${stashItems.isEmpty()}"
            )
            if (stashItems.isEmpty()) {
                stashItems.addAll(bannerItems)
            }
            val cur = bannerItems.first()
            bannerItems.clear()
            bannerItems.add(cur)
            liveData.postValue(bannerItems)
        }
    }

    /**
     * Each call replaces both listeners before requesting a refresh. On failure, the main thread
     * shows the network error view when offline, or the loading view when online, but only if the
     * feed content is empty.
     */
    fun fetchData() {
        Logger.i("HIBOARD_INFO_CARD", "BannerManager.fetchData()")
        val feedServiceManager = HiFeedServiceManager.getInstance()
        feedServiceManager.jsonListener = { data ->
            Logger.i("HIBOARD_INFO_CARD", "onSentFeedData")
           parseFeedData(data)
        }
        feedServiceManager.refreshListener = {
            Logger.i("HIBOARD_INFO_CARD", "onFeedDataFail()")
            mainHandler.post {
                InfoCardViewHelper.run {
                    if (getFeedManager().isContentEmpty()) {
                        val isNetworkConnected =
                            NetworkUtils.isNetworkConnected(AppContext.getGlobalContext())
                        if (!isNetworkConnected) {
                            getFeedManager().showNetErrorView()
                        } else {
                            getFeedManager().showLoadingView()
                        }
                    }
                }
            }
        }
        feedServiceManager.requestRefresh()
    }

    fun rebindService() {
        ServiceManager.getInstance().bindFeedService()
    }

    /**
     * Leaves stashItems untouched, so a later checkStash can still restore pending data.
     */
    fun clearBannerData() {
        bannerItems.clear()
        liveData.postValue(emptyList())
    }

    fun updateBannerView(list: List<FeedBannerItem>) {
        Logger.d(TAG, "updateBannerView list=$list")
        InfoCardViewHelper.getBannerAdapter().updateData(list)
    }

    /**
     * The new list is compared with the stash when that is non-empty, otherwise with bannerItems.
     * An unchanged list returns early unless the view pager has no children and the list is
     * non-empty. When not slid in on a phone, the list only replaces the stash. Otherwise it
     * replaces bannerItems, is posted, and is synced to the tracker, whose failure callback value
     * goes to trackDeeplinkFailure with code 10004.
     */
    fun setFeedData(list: List<FeedBannerItem>) {
        val lastList = stashItems.ifEmpty { bannerItems }
        if (!isDataChanged(lastList, list)) {
            val bannerViewCount =
                InfoCardViewHelper.getBannerView()?.viewPager?.childCount ?: 0
            if (bannerViewCount == 0 && list.isNotEmpty()) {
                Logger.w(TAG, "HIBOARD_INFO_CARD setFeedData data not change, but banner empty, continue update")
            } else {
                Logger.i(TAG, "HIBOARD_INFO_CARD setFeedData data not change, return")
                return
            }
        }
        val status = SlideStateHolder.slideStatus
        if (status != SlideState.STATE_SLIDE_IN && !DeviceConfig.isPadOrTablet()) {
            Logger.i(TAG, "HIBOARD_INFO_CARD setFeedData but not slideIn, pause update")
            stashItems.clear()
            stashItems.addAll(list)
            return
        }
        bannerItems.clear()
        bannerItems.addAll(list)

        liveData.postValue(list)
        FeedBannerTrackManager.getInstance().syncBannerList(list){
            TrackManager.getInstance().trackDeeplinkFailure(it,10004)
        }
    }

    /**
     * The stash is copied and cleared before setFeedData, so the comparison runs against
     * bannerItems. If the panel is still not slid in, setFeedData stashes the list again.
     */
    fun checkStash() {
        if (stashItems.isNotEmpty()) {
            val stash = ArrayList(stashItems).also {
                stashItems.clear()
            }
            Logger.i(TAG, "checkStash and setFeedData for last update")
            setFeedData(stash)
        }
    }

    /**
     * When the stash is non-empty, setFeedData compares the stash with itself, finds no change and
     * returns, unless the view pager is empty.
     */
    fun setFeedDataFromLast() {
        Logger.i("FeedBanner", "HIBOARD_INFO_CARD setFeedDataFromLast")
        val lastData = if (stashItems.isNotEmpty()) {
            ArrayList(stashItems)
        } else {
            ArrayList(bannerItems)
        }
        if (lastData.isEmpty()) {
            Logger.e(
                "FeedBanner",
                "HIBOARD_INFO_CARD setFeedDataFromLast, but last data is empty"
            )
            return
        }
        setFeedData(lastData)
    }

    /**
     * Looping requires all three conditions: the client is in the foreground, there are more than
     * one item, and the view has a visible global rect and is attached. An already running loop is
     * left alone so its timing is not reset.
     */
    fun checkLoop() {
        val foreground = InfoCardClient.isForeground()
        val bannerView = InfoCardViewHelper.getBannerView()
        val rect = Rect()
        val visible =
            bannerView?.getGlobalVisibleRect(rect) == true && bannerView.isAttachedToWindow
        val notSingle = getAdapter().dataCount > 1
        val needLoop = foreground && notSingle && visible
        Logger.i(
            TAG,
            "checkLoop needLoop=$needLoop, inLoop=${isLooping()}, " +
                    "foreground=$foreground, " +
                    "notSingle=$notSingle, " +
                    "visible=$visible"
        )
        if (needLoop) {
            if (!isLooping()) {
                startLoop()
            }
        } else {
            stopLoop()
        }
    }



    /**
     * Re-feeds bannerItems with forceUpdate at the saved position, then scrolls there.
     * updatePosition scrolls once more and rewrites position with the same value.
     */
    fun forceSyncBanner() {
        Logger.w(TAG, "FeedBanner forceSyncBanner")
        val currentPos = position
        getAdapter().updateData(
            newData = bannerItems,
            forceUpdate = true,
            initPosition = currentPos
        )
        getAdapter().scrollToPosition(currentPos)
        updatePosition(currentPos)
    }

    /**
     * A missing banner view first triggers creation of the root view. In multi-line mode, an
     * unloaded state while offline shows the network error view and returns before any fetch or
     * bind. Otherwise the loading view and a timeout start. needFresh is forced to true when
     * feedDataService is null. The bind callback fetches only after a successful bind and only
     * when no fetch already ran in this call.
     */
    fun fetchDataByServiceManager(needFresh: Boolean = true,needBind: Boolean = true) {
        val bannerView = InfoCardViewHelper.getBannerView()
        val bannerViewIsNull = bannerView == null
        Logger.d(
            "HIBOARD_INFO_CARD","BannerManager.fetchDataByServiceManager() needFresh=$needFresh,bannerViewIsNull =$bannerViewIsNull,isShowMultiLine = ${DeviceConfig.isShowMultiLine()},needBind = $needBind"
        )
        if (bannerViewIsNull) {
            InfoCardViewHelper.getHelper().createInfoCardRootView()
        }
        if (bannerViewIsNull && DeviceConfig.isShowMultiLine()) {
            if (getBannerDataState() == BANNER_DATA_UN_LOAD && !NetworkUtils.isNetworkConnected(AppContext.getGlobalContext())) {
                Logger.d("HIBOARD_INFO_CARD","BannerManager.fetchDataByServiceManager to showNetErrorView")
                InfoContainerHost.feedManager.showNetErrorView()
                return
            }
            Logger.d("HIBOARD_INFO_CARD","BannerManager.fetchDataByServiceManager to showLoadingView")
            InfoContainerHost.feedManager.showLoadingView()
            InfoCardViewHelper.getHelper().startTimeOut()
        }
        var tempValue = needFresh
        if(!tempValue && FeedService.feedDataService == null){
            tempValue = true
        }
        Logger.d("HIBOARD_INFO_CARD","BannerManager.fetchDataByServiceManager to tempValue = ${tempValue}")
        if (tempValue){
            //获取数据
            fetchData()
        }
        if (needBind) {
            ServiceManager.getInstance().bindFeedService { state ->
                if (state && !tempValue) {
                    //如果上面已经获取了一次数据就不需要服务绑定成功再次调用了
                    fetchData()
                }
                Logger.d(
                    "HIBOARD_INFO_CARD",
                    "BannerManager.fetchDataByServiceManager bindService state = $state"
                )
            }
        }

    }


    /**
     * Reads the state from the MMKV store, and returns BANNER_DATA_UN_LOAD when the key is absent.
     */
    fun getBannerDataState(): Int {
        val bannerDataState =
            FeedMMKVHelper.getInstance().decodeInt(
                "honor_hi_board_feed_id",
                key = "BANNER_DATA_STATE",
                defaultValue = BANNER_DATA_UN_LOAD
            )
        Logger.d(
            "FeedBanner",
            "HIBOARD_INFO_CARD getBannerDataState bannerDataState=$bannerDataState"
        )
        return bannerDataState
    }


    /**
     * A null string, a parse error or an empty list each return without touching any state. Only a
     * non-empty list reaches setFeedData, which runs on the main thread.
     */
    fun parseFeedData(feedData: String?) {
        Logger.i("HIBOARD_INFO_CARD","setFeedData feedData=$feedData")
        if (feedData == null) {
            Logger.e("HIBOARD_INFO_CARD","parseFeedData feedData is null")
            return
        }
        val parameterizedType = Types.newParameterizedType(
            List::class.java,
            FeedBannerItem::class.java
        )
        val dataList = try {
            MoshiUtils.fromJson<List<FeedBannerItem>>(feedData, parameterizedType)
        } catch (e: Throwable) {
            Logger.e("HIBOARD_INFO_CARD","parseFeedData error=$e")
            null
        }
        if (dataList.isNullOrEmpty()) {
            Logger.e("HIBOARD_INFO_CARD","parseFeedData dataList=$dataList")
            return
        }
        mainHandler.post {
            setFeedData(dataList)
        }
    }

    /**
     * Reattaches the shared adapter to the given view and scrolls it back to the stored position.
     */
    fun rebindAdapter(bannerView: BannerView) {
        Logger.i(TAG, "FeedBanner rebindAdapter, position=$position")
        bannerView.setAdapter(getAdapter())
        updatePosition(position)
    }

    /**
     * observerActiveLevel sets the lifecycle state observers must reach to receive values. With
     * CREATED, observers keep receiving lists while stopped; with STARTED, which applies when the
     * mine page is the default, they receive them only while started.
     */
    class FeedDataLiveData :
        ExternalLiveData<List<FeedBannerItem>>() {
        override fun observerActiveLevel(): Lifecycle.State {
            return if (MineUtils.getInstance().isMinePageDefault) {
                Lifecycle.State.STARTED
            } else {
                Lifecycle.State.CREATED
            }
        }
    }



}
