/*
 * Drives a recommendation card's RecyclerView from YoyoResult data. A reload runs on an IO
 * coroutine: it builds a RecommendWidget from the card id and size, asks CardManager for a result,
 * and renderResult turns that result into item models plus a matching grid layout manager.
 * refreshAdapterData then moves to the main thread, chooses full or partial refresh by comparing
 * span counts, and publishes the deduplicated list through cardItems, whose permanent observer
 * submits it to the adapter. It then schedules exposure of the visible widget cards. The columns
 * field is rewritten by each grid render and read by doubleColumns.
 */
package com.hihonor.servicecore.recommendcard.presentation.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.assistant.cardmgrsdk.model.recommend.RecommendWidget
import com.hihonor.servicecore.recommendcard.R
import com.hihonor.servicecore.recommendcard.presentation.ui.WidgetCardView
import com.hihonor.servicecore.recommendcard.presentation.util.DefaultItemCallback
import com.hihonor.servicecore.recommendcard.presentation.util.MainThreadUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppItemModel
import unnamed.BusinessCardItem
import unnamed.CardItemModel
import unnamed.CardManager
import unnamed.DeviceConfig
import unnamed.EmptyItemModel
import unnamed.ErrorItemModel
import unnamed.LoadingItemModel
import unnamed.RecommendCardBinding
import unnamed.RecommendCardRecyclerAdapter
import unnamed.StatusItemModel
import unnamed.YOYOCardMgr
import unnamed.YoyoResult

@RequiresApi(Build.VERSION_CODES.N)
@Suppress("TooManyFunctions")
class RecommendCardViewModel(
    private val context: Context,
    val cardId: String,
    val viewDataBinding: RecommendCardBinding,
    val cardSize: String,
    val serviceType: Int
) {
    private val cardManager = CardManager.instance
    /**
     * Observed forever from init, so each value set here reaches the adapter; it is only set
     * inside refreshAdapterData on the main thread.
     */
    val cardItems = MutableLiveData<List<CardItemModel>>()
    /**
     * Column count of the last grid render: 2 for scene 34, DeviceConfig.columnCount() for scene
     * 36; other scenes leave it as it was.
     */
    private var columns = 2
    /**
     * Generated once per view model, so every query from this card passes the same id to
     * queryApps.
     */
    private val uuid = UUID.randomUUID().toString()
    /**
     * Holds the single widget sent to queryApps; clearing, adding and querying all happen under
     * its lock.
     */
    private val widgets = ArrayList<RecommendWidget>()
    /**
     * Slots in two rows of the current column count, e.g. 4 when columns is 2, matching the cols *
     * 2 budget in fillItems.
     */
    val doubleColumns: Int
        get() = columns * 2

    /**
     * Bound to the main looper, so exposure updates posted from any thread run on the main thread.
     */
    private val exposureHandler: ExposureHandler

    // 4096 starts exposure of the visible widget cards, 0 stops it
    @NBSInstrumented
    private class ExposureHandler(
        private val viewModel: RecommendCardViewModel,
        looper: Looper
    ) : Handler(looper) {
        @Transient
        private val nbsHandler = NBSRunnableInspect()

        /**
         * The pre and post instrumentation calls bracket the dispatch; any other what value is
         * ignored.
         */
        override fun handleMessage(msg: Message) {
            NBSRunnableInstrumentation.preRunMethod(this)
            when (msg.what) {
                4096 -> viewModel.updateExposure(true)
                0 -> viewModel.updateExposure(false)
            }
            NBSRunnableInstrumentation.sufRunMethod(this)
        }
    }

    /**
     * The adapter and a one-column GridLayoutManager must be installed before the first refresh,
     * because refreshAdapterData casts the current layout manager to GridLayoutManager to read its
     * span count. The loading view stays visible until that refresh hides it.
     */
    init {
        cardManager.bindContext(WeakReference(this.context))
        viewDataBinding.recyclerView.adapter = RecommendCardRecyclerAdapter(DefaultItemCallback, this)
        viewDataBinding.recyclerView.itemAnimator = null
        viewDataBinding.loadingView.visibility = View.VISIBLE
        viewDataBinding.recyclerView.layoutManager = GridLayoutManager(context, 1)
        // observeForever has no lifecycle owner, so this observer stays attached for as long as
        // cardItems lives.
        cardItems.observeForever { list ->
            submitToAdapter(list)
        }
        exposureHandler = ExposureHandler(this, Looper.getMainLooper())
    }

    /**
     * Submits only when the installed adapter is RecommendCardRecyclerAdapter, which init sets; a
     * null list is passed on as is.
     */
    private fun submitToAdapter(list: List<CardItemModel>?) {
        if (viewDataBinding.recyclerView.adapter is RecommendCardRecyclerAdapter) {
            val adapter = viewDataBinding.recyclerView.adapter as RecommendCardRecyclerAdapter
            adapter.submitList(list)
        }
    }

    /**
     * Runs the given result through cardManager.fetchResult for this card's size and service type,
     * then renders it on the calling thread; only the view update is posted to the main thread.
     */
    fun fetchAndRender(yoyoResult: YoyoResult) {
        val context = viewDataBinding.recyclerView.context
        val result = yoyoResult.let { cardManager.fetchResult(context, cardSize, serviceType, it) }
        renderResult(result, context)

    }

    /**
     * Builds the item list and layout manager for the result's scene. Result code 103 returns
     * right after prepare, leaving the list, layout and loading view untouched. Scene 0 and any
     * unlisted scene yield an empty list and a null layout manager, so the refresh clears the
     * items but keeps the current layout.
     */
    @Suppress("ComplexMethod", "LongMethod")
    private fun renderResult(yoyoResult: YoyoResult, context: Context) {
        yoyoResult.prepare()
        if (yoyoResult.resultCode() == 103) {
            return
        }
        // The span lookups created below keep a reference to this list and read it during later
        // layout passes.
        val itemModels = CopyOnWriteArrayList<CardItemModel>()
        var gridLayoutManager: GridLayoutManager? = null
        when (yoyoResult.sceneType()) {
            0 -> {
                Log.d("$TAG$cardSize", "SCENE_NOT_INIT:0")
            }

            // At most one status item, chosen by resultCode, in a one-column grid; any other code
            // leaves the list empty.
            16 -> {
                Log.d("$TAG$cardSize", "SCENE_EDGE:16,resultCode:${yoyoResult.resultCode()}")
                when (yoyoResult.resultCode()) {
                    17 -> {
                        itemModels.add(EmptyItemModel(cardSize))
                    }

                    101 -> {
                        itemModels.add(ErrorItemModel(cardSize))
                    }

                    102 -> {
                        itemModels.add(LoadingItemModel(cardSize))
                    }

                    104 -> {
                        itemModels.add(StatusItemModel(false))
                    }
                }
                gridLayoutManager = NonScrollingGridLayoutManager1(context)
            }

            34 -> {
                Log.d("$TAG$cardSize", "the card is 2*2")
                columns = 2 //须注意，小卡重置列数，不要影响到中卡的逻辑
                fillItems(columns, itemModels, yoyoResult)
                // Each cell's width comes from its item's span(), so with two columns a span-2
                // item fills a whole row.
                gridLayoutManager = NonScrollingGridLayoutManager2(context, columns).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return spanSizeAt(position, itemModels)
                        }
                    }
                }
            }

            36 -> {
                Log.d("$TAG$cardSize", "the card is 2*4")
                // Follows the device column count at render time, so with 4 columns fillItems has
                // eight slots.
                columns = DeviceConfig.columnCount()
                fillItems(columns, itemModels, yoyoResult)
                gridLayoutManager = NonScrollingGridLayoutManager4(context, columns).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return spanSizeAt(position, itemModels)
                        }
                    }
                }
            }
        }

        refreshAdapterData(gridLayoutManager, itemModels)
    }

    /**
     * Shows the in-progress panel inside the given view in place of the result panel, then starts
     * a reload.
     */
    @Suppress("MagicNumber")
    fun showProcessing(view: View) {
        view.findViewById<LinearLayout>(R.id.requestResult).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.requestProcess).visibility = View.VISIBLE
        reloadApps()
    }

    /**
     * openAppMarket, openWisdom and skipYoyo differ only in the event name they pass to the
     * handler from YOYOCardMgr's eventHandlers().
     */
    @Suppress("MagicNumber")
    fun openAppMarket() {
        Log.d(TAG, "scene_one_open_market YOYOCardMgr:${YOYOCardMgr.instance()}")
        YOYOCardMgr.instance().eventHandlers().get().handleEvent("to_app_market")
    }

    @Suppress("MagicNumber")
    fun openWisdom() {
        Log.d(TAG, "scene_one_open_wisdom YOYOCardMgr:${YOYOCardMgr.instance()}")
        YOYOCardMgr.instance().eventHandlers().get().handleEvent("to_smart_ability")
    }

    @Suppress("MagicNumber")
    fun skipYoyo() {
        Log.d(TAG, "scene_one_skip_yoyo YOYOCardMgr:${YOYOCardMgr.instance()}")
        YOYOCardMgr.instance().eventHandlers().get().handleEvent("to_agreement")
    }

    /**
     * Positions past the end of itemModels get span 1 instead of failing; with three items,
     * position 5 returns 1.
     */
    private fun spanSizeAt(position: Int, itemModels: CopyOnWriteArrayList<CardItemModel>): Int {
        if (itemModels.size > position) {
            return itemModels[position].span()
        }
        return 1
    }

    /**
     * A non-numeric cardId becomes mainId 0. Size "S" maps to type 22; "M" maps to 24, 25 or 26
     * for 4, 5 or 6 columns; anything else, including "M" with another column count, gives -1.
     * Example: ("12", "M") on a 5-column device returns 12 to 25.
     */
    fun resolveCardIds(cardId: String, cardSize: String): Pair<Int, Int> {
        var mainId = 0
        try {
            mainId = cardId.toInt()
        } catch (e: Exception) {
            // convert error
        }
        if (cardSize == "S") {
            return mainId to 22
        }
        if (cardSize == "M") {
            val columnCount = DeviceConfig.columnCount()
            if (columnCount == 4) {
                return mainId to 24
            }
            if (columnCount == 5) {
                return mainId to 25
            }
            if (columnCount == 6) {
                return mainId to 26
            }
        }
        return mainId to -1
    }

    /**
     * Fills list from a budget of cols * 2 slots. The first business app not yet exposed becomes a
     * BusinessCardItem whose span is taken from the budget, and it is marked exposed so later
     * renders skip it. Valid, non-hidden apps fill the rest and are marked used. Example: cols 2
     * with a span-2 business item leaves appCounts 2, giving [business, app, app]; with span 1,
     * three apps come first and the business item last. Because appCounts is checked after each
     * add, at least one valid app is added even when the budget is already used.
     */
    private fun fillItems(cols: Int, list: CopyOnWriteArrayList<CardItemModel>, yoyoResult: YoyoResult) {
        var total = 0
        list.clear()
        val recommendApp =
            yoyoResult.recommendApps()
                .firstOrNull { it.isBusiness && !it.isExposed }
        var businessCardItem: BusinessCardItem? = null
        var span = 0
        if (recommendApp != null) {
            businessCardItem = BusinessCardItem(recommendApp, cols, yoyoResult.extraFlag())
            total += businessCardItem.span()
            span = businessCardItem.span()
            recommendApp.isExposed = true
        }
        // 商业卡片占两格时排在应用之前，占一格时排在应用之后
        if (span == 2 && businessCardItem != null) {
            list.add(businessCardItem)
        }
        var appCounts = cols * 2 - total
        for (app in yoyoResult.appItems()) {
            if (app.isValid && !app.isHidden) {
                list.add(AppItemModel(app, cols))
                app.setUsed(true)
                if (--appCounts <= 0) break
            }
        }

        if (span == 1 && businessCardItem != null) {
            list.add(businessCardItem)
        }
        Log.d(TAG, "apps to list itemModels size:${list.size}")
    }

    /**
     * Only device type 100 posts anything, 50 ms later, to the main-looper handler; other types
     * leave exposure untouched.
     */
    fun scheduleExposure(exposure: Boolean) {
        with(DeviceConfig) {
            when {
                deviceType() == 100 && exposure ->
                    exposureHandler.sendEmptyMessageDelayed(4096, 50L)
                deviceType() == 100 && !exposure ->
                    exposureHandler.sendEmptyMessageDelayed(0, 50L)
            }
        }

    }

    /**
     * Checks adapter positions 0 until childCount and skips views that are not WidgetCardView;
     * with no layout manager it does nothing.
     */
    private fun updateExposure(toShow: Boolean) {

        val manager = viewDataBinding.recyclerView.layoutManager ?: return
        repeat(manager.childCount) { index ->
            (manager.findViewByPosition(index) as? WidgetCardView)?.let {
                if (toShow) {
                    Log.i("$TAG$cardSize", "***WidgetCardView EXPOSURE_SHOW***")
                    it.startExposure()
                } else {
                    it.onHide()
                }
            }
        }
    }

    /**
     * The device type is updated before the rebind is posted, so items bound afterwards on the
     * main thread see the new type.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun redraw(deviceType: Int) {
        DeviceConfig.apply { manager.updateType(deviceType) }
        MainThreadUtils.launch {
            Log.d("$TAG$cardSize", "redrawing deviceType:$deviceType")
            viewDataBinding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * reloadApps and loadApps both start the same background query and render.
     */
    fun reloadApps() {
        getAppsDataFromYoYo()
    }

    fun loadApps() {
        getAppsDataFromYoYo()
    }

    /**
     * Runs on the main thread, where LiveData setValue must be called. A span count change, e.g.
     * from the one-column status layout to a two-column grid, sets DefaultItemCallback to full
     * refresh before cardItems is set, and equal counts reset it. Items are deduplicated by
     * uniqueKey, keeping the first of each. The new layout manager is installed after the list is
     * submitted, and exposure is scheduled last.
     */
    private fun refreshAdapterData(
        layoutManager: RecyclerView.LayoutManager?,
        list: CopyOnWriteArrayList<CardItemModel>
    ) {
        MainThreadUtils.launch {
            viewDataBinding.loadingView.visibility = View.GONE
            //1. 获取当前列数
            val curCols = (viewDataBinding.recyclerView.layoutManager as GridLayoutManager).spanCount
            //2. 计算即将更新后列数
            val nowCols = (layoutManager as? GridLayoutManager)?.spanCount ?: curCols
            //3. 判定更新数据是否需要整体刷新
            if (nowCols != curCols) {
                DefaultItemCallback.setFullRefresh()
            } else if (nowCols == curCols) {
                DefaultItemCallback.resetRefresh()
            }
            val distinctList = list
                .toList()
                .distinctBy { it.uniqueKey() }
            cardItems.value = distinctList.toList()
            layoutManager?.let { viewDataBinding.recyclerView.layoutManager = it }
            scheduleExposure(true)
            Log.i(TAG, "curCols:$curCols,nowCols:$nowCols, appCounts:${distinctList.size},appCols:$columns")
        }
    }

    /**
     * Runs on an IO coroutine not tied to this object's lifetime. Holding the widgets lock through
     * clear, add, queryApps and renderResult keeps concurrent reloads from mixing their widget
     * lists and renders them one at a time.
     */
    private fun getAppsDataFromYoYo() {
        GlobalScope.launch(Dispatchers.IO) {
            val context = viewDataBinding.recyclerView.context
            synchronized(widgets) {
                widgets.clear()
                widgets.add(
                    RecommendWidget().apply {
                        resolveCardIds(cardId, cardSize).apply {
                            setId(first)
                            setType(second)
                        }
                    }
                )
                cardManager.queryApps(
                    context,
                    cardSize,
                    serviceType,
                    uuid,
                    widgets
                ).apply {
                    renderResult(this, context)
                }
            }
        }
    }

    companion object {
        private const val TAG = "log_recommend_card"
    }
}
