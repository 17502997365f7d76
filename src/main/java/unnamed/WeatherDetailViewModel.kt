/*
 * Drives the weather detail page's news feed and its bottom fixed ad on top of the nested web news
 * view model. remoteCategoryData reads the weather switches and loads either the personalized list
 * or a single item for position zero. loadFixAd fetches, filters and publishes bottom ads as
 * BottomAdState through LiveData. The page sets the selected tab index and the ad strategy as
 * plain fields. Loading runs in viewModelScope on the default dispatcher, which is why results are
 * posted.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch
import java.net.URL
import java.util.UUID

class WeatherDetailViewModel(savedStateHandle: SavedStateHandle) :
    NestWebNewsDetailViewModel(savedStateHandle) {

    private val savedState: SavedStateHandle = savedStateHandle

    override val defaultChannelId = "3015"
    /**
     * Both helpers are created on first use: the ad requester on the first fix-ad load and the
     * broadcast use case on the first error report.
     */
    private val weatherBroadcastUseCase by lazy { WeatherBroadcastUseCase() }
    private val pictureTextAdRequester by lazy { PictureTextAdRequester() }

    /**
     * Starts as Idle so that observers see a state before any load, and loadFixAd resets it to
     * Idle for each request.
     */
    private val mutableBottomAdState = MutableLiveData<BottomAdState>(BottomAdState.Idle)
    val bottomAdState: LiveData<BottomAdState> = mutableBottomAdState.asLiveData()

    var selectedIndex: Int = 0
        private set

    /** The page's ad strategy: the entry's (or the saved one), back to 0 once a tab is switched. */
    private var adStrategy = 0

    fun getAdStrategy(): Int = adStrategy

    fun setAdStrategy(strategy: Int) {
        adStrategy = strategy
    }

    /** The news list under the weather page shows while the weather information switch is on. */
    fun isFeedEnabled(): Boolean = CommonFeedSwitchManager.isInformationEnabled("weather")

    // remoteCategory
    override fun remoteCategoryData(
        isRefresh: Boolean,
        topTab: TopTab?,
        isFromLocalCache: Boolean,
        scene: String,
        locInfo: LocInfoJson?
    ) {
        // With information on, the personalized list loads. With both information and the fix ad
        // off, only the position-zero item loads. With information off and the fix ad on, nothing
        // is requested here.
        if (CommonFeedSwitchManager.isInformationEnabled("weather")) {
            viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                Logger.d(logTag, "remoteCategoryData getInformationSwitch true")
                loadPersonalizedList(isRefresh, topTab, isFromLocalCache, scene, locInfo)
            }
        } else if (!CommonFeedSwitchManager.isWeatherFixAdEnabled()) {
            viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                Logger.d(logTag, "remoteCategoryData getInformationSwitch false")
                handlePositionZeroAdData(isRefresh, topTab, isFromLocalCache)
            }
        }
    }

    private suspend fun handlePositionZeroAdData(
        isRefresh: Boolean,
        topTab: TopTab?,
        isFromLocalCache: Boolean
    ) {
        // The page index derived from the refresh flag is used as the refresh time in the
        // repository lookup.
        val refreshTime = resolvePageIndex(isRefresh)
        Logger.d(logTag, "handlerPosition0AdData refreshTimes $refreshTime,enterTab:$enterTab")
        val item: InfoStream? =
            personalContentRepository.getInfoItem(topTab, refreshTime, cpId, isFromLocalCache)
        // A found item is published as a one-element list, and a null item reports an error for
        // this kind of refresh.
        if (item != null) {
            val ret = listOf(item)
            updateData(ret)
        } else {
            error(isRefresh)
        }
    }

    fun updateSelectedIndex(index: Int) {
        if (selectedIndex != index) {
            selectedIndex = index
        }
    }

    override fun resolveUrl(url: String): String {
        // Keeps only the host plus the path, so a URL with host a and path /b gives a/b. The
        // scheme, port and query are dropped, and a malformed URL is logged and yields an empty
        // string.
        return try {
            val uri = URL(url)
            uri.host + uri.path
        } catch (throwable: Throwable) {
            Logger.e(logTag, "getEnterTabFromUrl error", throwable)
            ""
        }
    }

    override val logTag: String
        get() = "WeatherDetailViewModel"

    fun isFirstTab() = selectedIndex == 0

    // 下方固定广告
    fun loadFixAd() {
        if (CommonFeedSwitchManager.isWeatherFixAdEnabled()) {
            viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                // Posting Idle first clears the previous result for observers while the new
                // request runs.
                mutableBottomAdState.postValue(BottomAdState.Idle)
                val spaceInfoList =
                    AdUtil.getBottomSpaceInfoList("WEATHERAPP_LANDINGPAGE_FIX", clientName)
                val requestId = UUID.randomUUID().toString()
                val requestInfo = AdRequestInfo(
                    areaCode = "WEATHERAPP_LANDINGPAGE_FIX",
                    requestId = requestId
                )
                val averageRatioAdDetail: Map<SpaceInfo, InfoStream?>? =
                    pictureTextAdRequester.fetchAllAdDataSync(
                        spaceInfoList,
                        adContent = AdUtil.buildAdContextJsonWithParams(
                            cpId = cpId,
                            clientName = clientName
                        ),
                        requestInfo = requestInfo
                    )
                // Null ads from spaces without data are dropped, and a null result map leaves
                // adList null.
                var adList = averageRatioAdDetail?.values?.filterNotNull()
                // 广告过滤
                adList = adList?.filter {
                    // Only items of infoClass 999 are screened. SubType 4 stays only if its image
                    // is wider than tall, so 640x360 passes and 360x640 fails. SubType 12 is
                    // dropped, and any other subType or missing ad data passes.
                    when (it.infoClass) {
                        "999" -> {
                            val adData = it.adData?.data
                            if (adData != null && adData.subType == 4) {
                                adData.imgWidth > adData.imgHeight
                            } else {
                                adData?.subType != 12
                            }
                        }
                        else -> {
                            true
                        }
                    }
                }
                // Null and empty lists both post Empty, so a success state never carries an empty
                // ad list.
                if (adList.isNullOrEmpty()) {
                    mutableBottomAdState.postValue(BottomAdState.Empty)
                } else {
                    mutableBottomAdState.postValue(BottomAdState.GetBottomADSuccess(adList))
                }
            }
        } else {
            // With the fix-ad switch off, Empty is posted at once and no request is made.
            mutableBottomAdState.postValue(BottomAdState.Empty)
        }
    }

    fun reportReceiveError(context: Context, clickAreaFlag: Int, url: String, errorCode: String) {
        // Error reporting goes to the broadcast use case, which is created on first use.
        weatherBroadcastUseCase.onReceiveError(context, clickAreaFlag, url, errorCode)
    }
}
