/*
 * Loads a daily news page over the network, turns it into card models and publishes the outcome
 * through LiveData. loadData checks network and arguments, then in a coroutine reads a session id
 * from local channels and the closed columns from the database, sends the request and passes the
 * response to buildColumnList, which also stores columnInfo. updateColumns later flags cards from
 * switch data and resubmits them, and getColumnList derives a reduced column list from columnInfo.
 * The setters change fields of the repository, so they only affect requests made after they are
 * called.
 */
package com.hihonor.feed.ui.dailynews

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch
import unnamed.BusinessException
import unnamed.ChannelCategoryUseCase
import unnamed.ColumnDetails
import unnamed.ColumnSubCategory
import unnamed.ColumnSwitchInfo
import unnamed.DailyNewsInfo
import unnamed.DetailRepository
import unnamed.DispatcherHolder
import unnamed.NetworkUtil2
import unnamed.PageCardModel
import unnamed.ReportsNewsCardAdapter
import unnamed.TopTab
import unnamed.TrackEventManager
import unnamed.asLiveData
import unnamed.buildCardItems
import unnamed.toColumnGroupItem

internal class DailyNewsViewModel :  ViewModel() {

    /**
     * Backs uiState: loadData sets Failure for bad preconditions, Idle before loading, then
     * Success or Failure.
     */
    private val stateLiveData = MutableLiveData<ColumnLoadResult>()
    /**
     * Written only by buildColumnList and null until a response's column list is mapped;
     * getColumnList reads it.
     */
    var columnInfo: DailyNewsInfo? = null
        private set
    val uiState: LiveData<ColumnLoadResult> = stateLiveData.asLiveData()
    private var eventLiveData = MutableLiveData<TopTab>()
    var columnItems: List<PageCardModel>? = null
    /**
     * Refreshed from the database on every load before the cards are built, then passed to
     * buildCardItems.
     */
    var closedColumns: List<ColumnSubCategory>? = null
    private val feedApi by lazy { DetailRepository() }
    private val columnDao by lazy { HiFeedDatabase.getInstance().feedCardDao() }
    private val reportRepository by lazy { ChannelCategoryUseCase() }

    /**
     * 解析 DailyNewsBean 并转换为 MixColumnModel
     */
    private fun buildColumnList(dataJson: InfosJson?): List<PageCardModel> {
        // A null body, content or columnList at any step gives an empty list.
        return dataJson?.body?.let { body ->
            body.content?.columnList?.let { content ->
                try {
                    // If any toColumnGroupItem call throws, the outer catch returns an empty list
                    // and columnInfo keeps its value from the previous load.
                    content.map { it.toColumnGroupItem() }?.let { detailModels ->
                        columnInfo = DailyNewsInfo(
                            infoClass = dataJson.infoClass,
                            infoId = body.infoId,
                            honorInfoId = body.honorInfoId,
                            logInfo = body.logInfo,
                            cpId = body.cpId,
                            repoInfo = body.repoInfo,
                            columnList = detailModels
                        )
                    }
                    // If card building fails, columnInfo stays set from the mapping above
                    // while the returned list is empty.
                    try {
                        columnInfo?.buildCardItems(closedColumns)
                    }
                    catch (t: Exception) {
                        Logger.e("DailyNewsViewModel Error converting to MixColumnModel")
                        emptyList()
                    }
                } catch (t: Exception) {
                    Logger.e("DailyNewsViewModel Error processing content details")
                    emptyList()
                }
            } ?: emptyList()
        } ?: emptyList()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateColumns(dataList : ArrayList<ColumnSwitchInfo>, adapter: ReportsNewsCardAdapter) {
        // The three card kinds get the same treatment; every other kind is left untouched.
        columnItems?.forEach { item ->
            when (item) {
                is PageCardModel.ListCardTopModel -> {
                    // Cards whose columnCode matches no switch entry keep their current filtered
                    // value.
                    val index = dataList.indexOfFirst {
                        it.columnCode == item.columnCode
                    }
                    if (index != -1) {
                        // For example, checked 0 gives filtered false, while 1 or any other value
                        // gives true; getOrNull cannot miss here because index was just found.
                        item.filtered = !(dataList.getOrNull(index)?.checked == 0)
                    }
                }
                is PageCardModel.NewsModel -> {
                    val index = dataList.indexOfFirst {
                        it.columnCode == item.columnCode
                    }
                    if (index != -1) {
                        item.filtered = !(dataList.getOrNull(index)?.checked == 0)
                    }
                }
                is PageCardModel.ListCardBottomModel -> {
                    val index = dataList.indexOfFirst {
                        it.columnCode == item.columnCode
                    }
                    if (index != -1) {
                        item.filtered = !(dataList.getOrNull(index)?.checked == 0)
                    }
                }
                else -> {}
            }
        }

        columnItems?.let {
            adapter.submitList(it)
            // The same list instance is submitted with its items changed in place, so a full
            // refresh is what redraws the new filtered flags.
            adapter.notifyDataSetChanged()
        }

    }
    
    /**
     * 加载日报新闻数据
     */
    fun loadData(sessionId: String?, strategyKey: String?, journeyNodeJsonStr: String?) {
        // Error codes: "102" without a network, "101" when sessionId or strategyKey is null; a
        // null journeyNodeJsonStr is sent as an empty string.
        if (!NetworkStateManager.isNetworkAvailable2()) {
            stateLiveData.value = ColumnLoadResult.Failure("102")
            return
        }
        if (sessionId == null || strategyKey == null) {
            stateLiveData.value = ColumnLoadResult.Failure("101")
            return
        }
        // Idle is published on the caller's thread before the coroutine starts.
        stateLiveData.value = ColumnLoadResult.Idle
        viewModelScope.launch(DispatcherHolder.delayDispatcher) {
            // Both lookups finish before the request, so buildColumnList sees the closed columns
            // read for this load.
            val visitSessionId = fetchSessionId()
            closedColumns = getCloseColumnfromDb()
            val result = feedApi.requestOutSideUrl(
                NewsDetailRequest(
                    channel = strategyKey,
                    honorInfoId = sessionId,
                    offPersonalRec = NetworkUtil2.getNewsType(NetworkUtil2.parseStrategyKey(strategyKey), feedApi.source),
                    extInfo = journeyNodeJsonStr ?: "",
                    sessionId = visitSessionId
                )
            )
            // A failure without an error code, such as one that is no BusinessException, is
            // reported as "100".
            result.onSuccess {
                columnItems = buildColumnList(it)
                stateLiveData.value = ColumnLoadResult.Success(columnItems ?: emptyList())
            }.onFailure { e ->
                // 处理错误字符转
                stateLiveData.value = ColumnLoadResult.Failure((e as? BusinessException)?.errorCode ?: "100")
            }
        }
    }

    private suspend fun getCloseColumnfromDb():List<ColumnSubCategory> {
        return try {
            // A null DAO result or any exception yields an empty list, so buildCardItems then
            // receives no closed columns.
            columnDao.getSelectedCategories() ?: emptyList()
        } catch (e: Exception) {
            Logger.i("DailyNewsViewModel",
                "getCloseColumnfromDb error ${e.message}")
            emptyList()
        }
    }

    fun getColumnList() :ArrayList<ColumnDetails> {
        val cleanedItems = ArrayList<ColumnDetails>()
        val originalItems = columnInfo?.columnList
        // Example: [morning, A with details, B with none] gives [A]; a morning or evening column
        // at index 1 or later is kept when it has details.
        originalItems?.forEachIndexed { index, item ->
            // Skip a leading morning or evening column
            if (index == 0 && (
                        (item.columnCode == "morning") ||
                                (item.columnCode == "evening"))) {
                return@forEachIndexed
            }

            // If column detail list is not empty, add the column
            if (!item.columnDetailList.isNullOrEmpty()) {
                // Only name and code are copied and the detail list is dropped; a null name or
                // code becomes an empty string.
                cleanedItems.add(
                    ColumnDetails(
                        columnName = item.columnName ?: "",
                        columnDetailList = null,
                        columnCode = item.columnCode ?: ""
                    )
                )
            }
        }
        return cleanedItems
    }

    suspend fun fetchSessionId() :String {
        // Takes the first local channel with categoryType 0; no such channel or a null sessionId
        // gives an empty string.
        val item = reportRepository.getLocalChannels().find { it.categoryType == 0 }
        val sessionId = item?.sessionId
        return sessionId ?: ""
    }

    /**
     * 处理设置按钮点击
     */
    fun onSubscribeClick() {
        // LinkedHashMap keeps the parameters in insertion order.
        val params = LinkedHashMap<String, String>()
        params["tp_id"] = "F100"
        params["btn_name"] = "btn_setting"
        params["event_type"] = "1"
        TrackEventManager.trackEvent(
            type = 0,
            eventId = "884701010016",
            eventMap = params
        )
    }

    /**
     * 设置参数
     */
    fun setClientName(clientName: String) {
        // The client name is stored as the repository's baseUrl.
        feedApi.baseUrl = clientName
    }

    fun setSceneCode(senceCode: String) {
        // The scene code becomes feedApi.source, which loadData passes to getNewsType when
        // building the request.
        feedApi.source = senceCode
    }


    fun setSessionStartMode(sessionStartMode: String) {
        // The start mode is stored as the repository's channel field, separate from the channel
        // that loadData puts in the request.
        feedApi.channel = sessionStartMode

    }

    companion object
}
