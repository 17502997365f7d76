/*
 * Calendar-board detail screen state built on the nested web news detail model. loadChannelList
 * shows local default channels first and falls back to remote categories, and both paths call
 * fetchCategoryData with the current tabLiveData value. resolveUrl and resolveLandingPage branch
 * on the inherited boardKey, which selects the entry tab parameter, the ad landing page and the
 * value-add switch. loadBottomAd fetches, filters and publishes bottom ads through uiState. The
 * two report methods send a tracking event built from getBoardInfo.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.dispatch.presenter.AccountRuleFailReason
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch
import java.util.UUID

class CalendarDetailViewModel(savedStateHandle: SavedStateHandle) : NestWebNewsDetailViewModel(savedStateHandle) {

    companion object {

    }

    override val defaultChannelId: String
        get() = "3016"

    override val logTag: String
        get() = "CalendarDetailViewModel"

    /**
     * Created lazily, so no requester exists until loadBottomAd first runs.
     */
    private val adRequester: PictureTextAdRequester by lazy { PictureTextAdRequester() }

    /**
     * Starts as Idle, and only loadBottomAd moves it to Empty or GetBottomADSuccess.
     */
    private val mutableUiState = MutableLiveData<BottomAdState>(BottomAdState.Idle)

    val uiState: LiveData<BottomAdState> = mutableUiState.asLiveData()

    /**
     * 页面标题
     */
    var pageTitle : String = ""
        private set

    private val savedStateHandle2: SavedStateHandle = savedStateHandle

    override fun loadChannelList(sceneCode: String, locInfo: LocInfoJson?, cpId: String?) {
        // Set before the coroutine starts, so the timestamp covers both the local and the remote
        // load.
        lastRequestStartMillis =  System.currentTimeMillis()
        viewModelScope.launch {
            val localChannels = channelRepository.getDefaultChannels()
            Logger.d(logTag, "getCalendarChannelData result list: $localChannels")

            // When local channels exist they are shown and their data is fetched at once, but the
            // remote request below still runs.
            if (localChannels.isNotEmpty()) {
                setChannelCategories(localChannels, cpId)
                //加载tab下的数据
                fetchCategoryData(tabLiveData.value, false, defaultChannelId, locInfo)
            }

            // The first argument tells the repository whether any local tabs were shown, and the
            // current tab is passed along.
            val result = channelRepository.getRemoteDeepLinkChannelCategory(localChannels.isEmpty(),sceneCode, tabLiveData.value)

            if (result.isSuccess) {
                val tabs = result.getOrNull()

                // Remote tabs replace the display only when no local channels were shown. With
                // three local channels and five remote tabs, the local three stay.
                if (tabs!!.isNotEmpty() && localChannels.isEmpty()) {
                    setChannelCategories(tabs, cpId)
                    Logger.i(logTag, "get remoteDeepLinkChannelCategory success remoteData")
                    //加载tab下的数据
                    fetchCategoryData(tabLiveData.value, false, defaultChannelId, locInfo)
                } else {
                    // Error "1" is reported only when nothing could be shown: local was empty and
                    // remote returned no tabs.
                    if(localChannels.isEmpty()) reportErrorCode("1")
                }
            }

            // A successful result has no exception, so at most one of the two branches reports
            // error "1" on a single load.
            if (result.exceptionOrNull() != null) {
                if(localChannels.isEmpty()) reportErrorCode("1")
            }
        }
    }


    /**
     * getBoardInfo's first element goes to tp_id and its second to tp_name. Empty strings are used
     * when it returns null.
     */
    fun reportErrorCode(errorCode: String) {
        val map: LinkedHashMap<String, String> = LinkedHashMap()
        map["tp_id"] = getBoardInfo()?.first ?:""
        map["tp_name"] = getBoardInfo()?.second ?:""
        map["error_code"] = errorCode
        TrackEventManager.instance.sendTrackEvent(0, "884701010019", map)
    }

    fun reportAccountRuleFail(reason: AccountRuleFailReason?) {
        // Only child-mode and parent-control reasons are reported, always with error_code "0". Any
        // other reason, including null, sends nothing.
        if (reason !in arrayOf(AccountRuleFailReason.REASON_CHILD_MODE, AccountRuleFailReason.REASON_PARENT_CONTROL)) {
            return
        }
        val map: LinkedHashMap<String, String> = LinkedHashMap()
        map["tp_id"] = getBoardInfo()?.first ?:""
        map["tp_name"] = getBoardInfo()?.second ?:""
        map["error_code"] = "0"
        TrackEventManager.instance.sendTrackEvent(0, "884701010019", map)
    }

    /**
     * For calendarAlmanac a url with "?time=X" gives enterTab X, and the star-sign and festival
     * boards read "index" instead. Other boards, or a missing parameter, give "".
     */
    override fun resolveUrl(url: String): String {
        enterTab = when (boardKey) {
            "calendarAlmanac" -> {
                UriParamReader.getQueryParam(Uri.parse(url), "time")
            }

            "calendarStarSign", "calendarFestivalsSolarTerms" -> {
                UriParamReader.getQueryParam(Uri.parse(url), "index")
            }
            else -> {
                ""
            }
        }

        return enterTab ?: ""
    }

    /**
     * 底部吸底广告加载
     */
    fun loadBottomAd(adScene: String? = null, adSource: String? = null) {
        // Runs on the default dispatcher because fetchAllAdDataSync blocks until every ad slot has
        // answered.
        viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
            // The almanac landing page is only the fallback for board keys that resolveLandingPage
            // does not map.
            val resolveLandingPage = resolveLandingPage(boardKey, "CALENDAR_ALMANAC_LANDINGPAGE")
            if (resolveLandingPage.isEmpty()) {
                Logger.e(logTag, "getBottomAD area not exist ")
                return@launch
            }
            // A null slot list ends the load without touching uiState, so observers keep the
            // previous state.
            val list = AdUtil.getBottomSpaceInfoList(resolveLandingPage, cpId) ?: return@launch
            // Each load gets a fresh random request id.
            val chId = UUID.randomUUID().toString()
            val requestInfo = AdRequestInfo(areaCode = resolveLandingPage, requestId = chId)
            val fetchAllAdDataSync = adRequester.fetchAllAdDataSync(
                list,
                AdUtil.buildAdContextJsonWithParams(adSceneCode = adScene, adSceneSource = adSource, cpId = cpId), requestInfo
            )
            // LiveData.setValue must be called on the main thread, so the result is published from
            // a second coroutine on this dispatcher.
            viewModelScope.launch(DispatcherHolder.delayDispatcher) {
                // 999类广告：子类型4只保留横图，子类型12不展示
                val adList = fetchAllAdDataSync?.values?.toList()?.filter { mediaValue ->
                    val data = mediaValue.adData?.data
                    // For infoClass "999", subtype 4 keeps 1080x600 images and drops 600x1080
                    // ones, and subtype 12 is dropped. Other subtypes and null data are kept
                    // because null != 12.
                    if(mediaValue.infoClass == "999") {
                        if (data?.subType == 4) {
                            data.imgWidth > data.imgHeight
                        } else {
                            data?.subType != 12
                        }
                    } else {
                        true
                    }
                }
                // A null response, or a list emptied by the filter, both become Empty.
                mutableUiState.value =
                    if (adList.isNullOrEmpty()) BottomAdState.Empty else BottomAdState.GetBottomADSuccess(adList)
            }
        }
    }

    /**
     * The three calendar board keys map to their own landing page codes, and any other key,
     * including null, returns landingPage.
     */
    private fun resolveLandingPage(boardKey: String?, landingPage: String): String {
        return when (boardKey) {
            "calendarStarSign" -> {
                "CALENDAR_CONSTELLATION_LANDINGPAGE"
            }

            "calendarFestivalsSolarTerms" -> {
                "CALENDAR_FESTICAL_SOLARTERM_LANDINGPAGE"
            }

            "calendarAlmanac" -> {
                "CALENDAR_ALMANAC_LANDINGPAGE"
            }
            else -> {
                landingPage
            }
        }
    }

    /**
     * The checks run in order: minor, restricted account, then child-mode restriction, and any hit
     * hides value-add content. Comparing with true means only an explicit true counts as minor.
     */
    fun isValueAddVisible(context: Context): Boolean {

        return when {
          true== AccountFacade.isMinor()->{
              return false
          }
          AccountFacade.isRestricted() ->{
            return false
          }
            HiboardFeedApi.isChildModeRestricted(context)->{
                return false
            }
            else -> {
                // Each calendar board reads its own feed switch, and boards not listed are always
                // visible.
                val result =  when (boardKey) {
                    "calendarFestivalsSolarTerms" ->{
                        val value = CommonFeedSwitchManager.recommendSwitch.value
                        Logger.d(logTag, "CALENDAR_ALMANAC:$value")
                        value
                    }

                    "calendarStarSign" -> {
                        val value = CommonFeedSwitchManager.weatherSwitch.value
                        Logger.d(logTag, "CALENDAR_ALMANAC:$value")
                        value
                    }
                    "calendarAlmanac" -> {
                        val value = CommonFeedSwitchManager.calendarSwitch.value
                        Logger.d(logTag, "CALENDAR_ALMANAC:$value")
                        value
                    }
                    else -> {
                        true
                    }
                }
                Logger.d(logTag, "isShowValueAdd:$result")
                return result
            }
        }
    }

}
