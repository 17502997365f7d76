/*
 * Base screen for detail pages. It reads launch extras into fields, fills a main list through
 * feedAdapter and a second list through listPresenter from the view model's detailState and
 * listState, reports clicks, stay time and exposure extras, and hands a result back on finish.
 * parseIntent should run before feedAdapter or listPresenter is first touched, because both lazily
 * capture cpId, infoId and title at creation. onDetailLoaded later replaces most of those fields
 * with values from the loaded body. A companion list, shared by every instance in the process,
 * tracks open detail screens; onCreate, finish and closeExtraActivities prune it so the stack
 * stays small.
 */
package com.hihonor.feed.ui.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.feed.R
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.net.model.LogStayJson
import com.hihonor.feed.net.model.RelatedRequest
import com.hihonor.feed.net.model.StayActionJson
import com.hihonor.feed.service.FeedDataService
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.feed.ui.feedback.FeedbackHwBottomSheetActivity
import com.hihonor.feed.ui.launcher.ResultData
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.startActivitySafely
import java.lang.reflect.Field
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import unnamed.AdRequest
import unnamed.CategoryItem
import unnamed.ChannelRepository
import unnamed.ChannelRepositoryImpl
import unnamed.DetailLaunchParams
import unnamed.DetailViewModel
import unnamed.FeedAdapter
import unnamed.FeedItem
import unnamed.DislikeAndReport
import unnamed.InfoIdJson
import unnamed.ItemAdapter
import unnamed.ListPresenter
import unnamed.Navigator
import unnamed.PageParams
import unnamed.PageTracker
import unnamed.ReportHelper
import unnamed.Reporter
import unnamed.RequestConfig

abstract class DetailActivity<B : ViewDataBinding> : BaseDataBindingActivity<B>() {

    companion object {
        /**
         * Insertion order is creation order, so index 0 is the oldest open detail screen. onCreate
         * adds to it, finish removes from it, and removeSameTokenActivity and closeExtraActivities
         * prune it.
         */
        private var activityStack: MutableList<Activity> = ArrayList()
        private var inspectClosed = false

        /**
         * Returns the live list itself under a read-only type, so callers see later additions and
         * removals.
         */
        fun getActivities(): List<Activity> = activityStack
    }

    val viewModel: DetailViewModel by viewModels()

    /**
     * first and second are written as tp_id and tp_name in addEventParams, and the pair is passed
     * unchanged into adapters, click requests and launch params.
     */
    abstract val trackInfo: Pair<String, String>
    abstract val sourcePage: String
    abstract val recyclerView: RecyclerView
    abstract val adRecyclerView: RecyclerView

    /**
     * primaryAdapter and secondaryAdapter are always configured as a pair: setupRecyclerViews,
     * updateAdapterParamsForRelated, onResume and onPause each touch both.
     */
    val primaryAdapter: ItemAdapter by lazy {
        ItemAdapter()
    }

    val secondaryAdapter: ItemAdapter by lazy {
        ItemAdapter()
    }

    /**
     * The PageParams built here holds the values cpId, infoId and title have at first access.
     * Reassigning those fields later, as onDetailLoaded does, does not change what this adapter
     * already received.
     */
    private val feedAdapter: FeedAdapter by lazy {
        FeedAdapter(
            sourcePage,
            trackInfo,
            PageParams(cpId, infoId, title),
            FeedActionHandler(this)
        )
    }

    /**
     * Listener handed to listPresenter. Its clicks go to onAdItemClick with reportType 1, so the
     * position is reported unshifted, and its removals go to onAdRemoved.
     */
    private class FeedActionListener(private val activity: DetailActivity<*>) :
        FeedAdapter.Listener {
        override fun onItemClick(view: View, data: FeedItem, position: Int) {
            activity.onAdItemClick(view, data, position, reportType = 1)
        }

        override fun onRemove(position: Int) {
            activity.onAdRemoved(position)
        }

        override fun openPage(intent: Intent, cls: Class<*>) {
            intent.setClass(activity, cls)
            activity.startActivitySafely(intent)
            // Uses the same transition pair as FeedActionHandler.openPage, so pages opened from
            // either list animate alike.
            activity.overridePendingTransition(34209800, 34209808)
        }
    }

    /**
     * Used only by fetchCategoryList.
     */
    private val repository: ChannelRepository = ChannelRepositoryImpl()
    /**
     * Like feedAdapter, this captures cpId, infoId and title as they are at first access.
     */
    val listPresenter: ListPresenter by lazy {
        ListPresenter(
            trackInfo,
            PageParams(cpId, infoId, title),
            FeedActionListener(this)
        )
    }

    /**
     * cpId, infoId, title, categoryId and contentUrl start from parseIntent and are overwritten by
     * onDetailLoaded once the detail body arrives.
     */
    var cpId: String? = ""
        private set
    var infoId: InfoIdJson? = null
        private set
    /**
     * Sent as the origin item in StayActionJson; onDetailLoaded sets it to the loaded item's own
     * infoId.
     */
    private var fromInfoId: InfoIdJson? = null
    var title: String = ""
        private set
    var categoryId: String? = ""
        private set
    /**
     * showFeedbackBottomSheet does nothing while this is null. parseIntent may leave it null, and
     * onDetailLoaded sets it to "feed".
     */
    private var reportFrom: String? = ""
    private var dislikeReasons: List<DislikeReasonsJson>? = mutableListOf()
    var contentUrl: String = ""
        private set
    var infoClass: String? = null
        private set
    /**
     * Unlike infoClass, onDetailLoaded never replaces this, so finishWithResult returns the class
     * the screen was launched with.
     */
    private var originalInfoClass: String? = null
    private var shareUrl: String? = ""
    private var cpRequestId: String = ""
    /**
     * Stays 0 until the first onResume, and reportStayTime skips reporting while it is 0.
     */
    private var resumeTime: Long = 0
    var fromViewType: String? = ""
        private set

    /**
     * When true, finishWithResult attaches a RESULT_OK intent before the activity finishes.
     */
    var resultPending = false
    /**
     * Once true, reportStayTime uses a non-empty channel as the page id, and updateAdapterParams
     * refreshes feedAdapter for outside launches.
     */
    var hasRefreshed = false


    val uniqueId: String by lazy {
        intent.getStringExtra("unique_id") ?: ""
    }

    /**
     * getLongExtra yields 0 when the extra is absent; buildRelatedRequest turns that 0 into null.
     */
    val categoryVersion: Long? by lazy {
        intent?.getLongExtra("categoryVersion", 0)
    }
    var sessionId: String? = null
        private set
    /**
     * Filled by launchCategoryFetch. Feedback uses it in place of categoryId when fromOutside is
     * true.
     */
    var channelId: String = ""

    val extraCpId: String by lazy {
        intent.getStringExtra("extra_cpId") ?: ""
    }

    val fromOutside: Boolean by lazy {
        intent.extras?.getBoolean("isFromOutSide") ?: false
    }

    val fromPageId: String by lazy {
        intent.getStringExtra("from_page_id") ?: ""
    }
    val fromPageName: String by lazy {
        intent.getStringExtra("from_page_name") ?: ""
    }

    val extInfo: String by lazy {
        intent.extras?.getString("extInfo") ?: ""
    }

    val honorInfoId: String by lazy {
        intent.extras?.getString("honorInfoId") ?: ""
    }

    /**
     * Both a missing and an empty extra fall back to "honorBoard".
     */
    val sceneCode: String by lazy {
        val code = intent.getStringExtra("sceneCode")
        if (code.isNullOrEmpty()) {
            "honorBoard"
        } else {
            code
        }
    }

    val rootCategoryId: String by lazy {
        intent.extras?.getString("rootCategoryId") ?: ""
    }

    val isHiBoard: Boolean by lazy {
        intent.getBooleanExtra("isHiBoard", false)
    }

    /**
     * A missing extra or one of another type makes the cast throw; the catch logs it and yields
     * null.
     */
    val bodyJson: BodyJson? by lazy {
        try {
            intent.getSerializableExtra("boyd_json") as BodyJson
        } catch (e: Exception) {
            Logger.e("BaseUIActivity", "Intent mBodyJson is null")
            null
        }
    }

    /**
     * Null unless strategyId is non-empty; strategyValue may still be null inside the object.
     */
    val bizStrategy: BizStrategyiesJson? by lazy {
        val strategyId = intent.getStringExtra("strategyId")
        val strategyValue = intent.getStringExtra("strategyValue")
        if (strategyId.isNullOrEmpty()) null else BizStrategyiesJson(strategyId, strategyValue)
    }

    /**
     * Built only when expId is non-empty; policyId and expExtInfo may be null.
     */
    val experimentJson: ExperimentJson? by lazy {
        val expId = intent.getStringExtra("expId")
        val policyId = intent.getStringExtra("policyId")
        val expExtInfo = intent.getStringExtra("expExtInfo")
        if (expId.isNullOrEmpty()) null else ExperimentJson(expId, policyId, expExtInfo)
    }

    val isVitalNews: Boolean by lazy {
        intent.getBooleanExtra("is_vital_news", false)
    }

    /**
     * Falls back to "2012" when absent. getChannelIdForVersion returns it for launches that are
     * not from outside.
     */
    val callPosition: String by lazy {
        intent.getStringExtra("call_position") ?: "2012"
    }

    /**
     * Copies launch extras into the mutable fields. cpId, categoryId and reportFrom get no default
     * and may become null. A serializable extra of the wrong type is logged and leaves its field
     * unchanged.
     */
    fun parseIntent() {
        cpId = intent.getStringExtra("cp_id")
        intent.getSerializableExtra("info_id")?.run {
            if (this is InfoIdJson) {
                infoId = this
            } else {
                Logger.d("as mInfoId exception")
            }
        }

        intent.getSerializableExtra("from_info_id")?.run {
            if (this is InfoIdJson) {
                fromInfoId = this
            } else {
                Logger.d("as mFromInfoId exception")
            }
        }
        title = intent.getStringExtra("title") ?: ""
        categoryId = intent.getStringExtra("category_id")
        reportFrom = intent.getStringExtra("report_from")
        cpRequestId = intent.getStringExtra("cpRequestId") ?: ""
        shareUrl = intent.getStringExtra("share_url") ?: ""
        sessionId = intent.getStringExtra("sessionId") ?: ""

        intent.getSerializableExtra("dislike_reasons")?.run {
            if (this is List<*>) {
                @Suppress("UNCHECKED_CAST")
                dislikeReasons = this as? List<DislikeReasonsJson>?
            } else {
                Logger.d("as mDisLikeReasons exception")
            }
        }

        // Empty when content_url is missing; otherwise jsbVersion=1 is appended by
        // appendJsbVersion.
        contentUrl = appendJsbVersion(intent.getStringExtra("content_url"))

        infoClass = intent.getStringExtra("info_class")
        originalInfoClass = intent.getStringExtra("OriginalInfoClass")
        fromViewType = intent.getStringExtra("from_view_type")
    }

    /**
     * runBlocking holds the calling thread until the category fetch returns and channelId is set.
     */
    fun launchCategoryFetch() {
        runBlocking {
            channelId = fetchChannelId()
        }
    }

    // 取排序为0的分类作为默认频道，没有时使用 selection_default
    private suspend fun fetchChannelId(): String {
        // Example: categories with orders 2, 0 and 1 yield the one with order 0. An empty list, or
        // one without order 0, falls through to the default id.
        val categoryList = fetchCategoryList()
        if (categoryList.isNotEmpty()) {
            val category = categoryList.find { it.order == 0 }
            if (category != null) {
                // sessionId is set before updateAdapterParamsForRelated, so both adapters receive
                // the chosen category's session.
                sessionId = category.sessionId
                val id = category.categoryId
                updateAdapterParamsForRelated()
                return id
            }
        }
        return "selection_default"
    }

    suspend fun fetchCategoryList(): List<CategoryItem> {
        return repository.getCategories()
    }

    /**
     * Page id example: channel "c" with hasRefreshed true gives "c". An empty channel or a false
     * hasRefreshed gives categoryId, or "related_category" when that is null.
     */
    fun reportStayTime() {
        val pageId = if (channel.isNotEmpty() && hasRefreshed) {
            channel
        } else {
            categoryId ?: "related_category"
        }
        // Nothing is logged until infoId and cpId are non-null and onResume has run. The casts
        // below rely on this check.
        if (infoId != null && cpId != null && resumeTime != 0L) {
            val traceInfo = bodyJson?.traceInfo
            viewModel.logStayTime(
                LogStayJson(
                    infoId as InfoIdJson,
                    cpId as String,
                    pageId,
                    StayActionJson(
                        fromInfoId,
                        System.currentTimeMillis(),
                        pageDuration,
                        getStayOffset()
                    ),
                    cpRequestId,
                    getChannelIdForVersion(),
                    ReportHelper.getLandingStage(ReportHelper.getPageId(channel), sceneCode),
                    "",
                    sessionId,
                    rootId,
                    bizStrategy?.let { mutableListOf(it) },
                    traceInfo.takeIf { !it.isNullOrEmpty() },
                    sceneCode
                )
            )
        }
    }

    fun appendJsbVersion(url: String?): String {
        return StringBuilder().apply {
            // This return exits appendJsbVersion itself, so null or empty input yields "" and no
            // separator or parameter is added.
            if (url.isNullOrEmpty()) return ""
            // The parameter is joined with '&' when the URL already has a query, else with '?'.
            // For example, "a?id=1" becomes "a?id=1&jsbVersion=1".
            this.append(url)
                .append(if (url.contains('?')) "&" else "?")
                .append("jsbVersion=1")
        }.toString()
    }

    /**
     * Gives both lists the same report page id, tool key, exposure page id and session start mode.
     * updateAdapterParamsForRelated runs between the two and sets both adapters, so the secondary
     * adapter already has session, root and scene values before its own dataParse.
     */
    fun setupRecyclerViews(primary: RecyclerView, secondary: RecyclerView) {
        primaryAdapter.reportPageId = "related_category"
        primaryAdapter.reportToolKey = "2012"
        primaryAdapter.traceForPageExposure = ReportHelper.getPageId(channel)
        primaryAdapter.sessionStartMode = sessionStartMode
        primaryAdapter.dataParse(primary)
        updateAdapterParamsForRelated()

        secondaryAdapter.reportPageId = "related_category"
        secondaryAdapter.reportToolKey = "2012"
        secondaryAdapter.traceForPageExposure = ReportHelper.getPageId(channel)
        secondaryAdapter.sessionStartMode = sessionStartMode
        secondaryAdapter.dataParse(secondary)
    }

    /**
     * Launches from outside refresh feedAdapter only after hasRefreshed is set; every other launch
     * refreshes at once.
     */
    fun updateAdapterParams() {
        if (fromOutside) {
            if (hasRefreshed) {
                feedAdapter.refresh()
            }
        } else {
            feedAdapter.refresh()
        }
    }


    /**
     * Replaces the intent-derived fields with values from the loaded body and returns that body. A
     * null body leaves cpId and infoId null and contentUrl empty, so reportStayTime then stops
     * reporting. infoClass comes from result.data rather than from the body. categoryId becomes
     * channel and reportFrom becomes "feed".
     */
    fun onDetailLoaded(result: DetailViewModel.DetailResult.Success): BodyJson? {
        infoClass = result.data.infoClass
        val body = result.data.bodyJson
        cpId = body?.cpId
        infoId = body?.infoId
        contentUrl = appendJsbVersion(body?.content?.url)
        title = body?.title ?: ""
        cpRequestId = body?.cpRequestId ?: ""
        shareUrl = body?.shareUrl ?: ""
        dislikeReasons = body?.dislikeReasons
        fromInfoId = body?.infoId
        reportFrom = "feed"
        categoryId = channel
        return body
    }

    /**
     * Hands channel, sceneCode and sessionStartMode to the view model; initViews later adds the
     * category version and observers.
     */
    override fun initData() {
        viewModel.initChannel(channel)
        viewModel.tabName = sceneCode
        viewModel.fromType = sessionStartMode
    }

    override fun initViews() {
        viewModel.updateCategoryVersion(categoryVersion)
        // Only Content leaves recyclerView's visibility untouched; Loading, Error and Empty each
        // hide it after showing their own view.
        viewModel.detailState.observe(this@DetailActivity) { state ->
            when (state) {
                is DetailViewModel.DetailState.Loading -> {
                    showSkeleton()
                    recyclerView.visibility = View.GONE
                }
                is DetailViewModel.DetailState.Content -> {
                    showContent()
                    feedAdapter.prepend(state.data)
                }
                is DetailViewModel.DetailState.Error -> {
                    showNetworkError()
                    recyclerView.visibility = View.GONE
                }
                is DetailViewModel.DetailState.Empty -> {
                    showEmptyView()
                    recyclerView.visibility = View.GONE
                }
            }
        }
        viewModel.listState.observe(this@DetailActivity) { state ->
            when (state) {
                is DetailViewModel.ListState.Error -> showErrorState()
                is DetailViewModel.ListState.Empty -> showEmptyState()
                is DetailViewModel.ListState.Data -> {
                    showDataList(state.data)
                    // The subclass shows the list first, then listPresenter receives the same
                    // items.
                    listPresenter.send(state.data)
                }
            }
        }
        setupRecyclerViews(recyclerView, adRecyclerView)
    }


    /**
     * Sets the exposure page id before attaching the adapter. A null itemAnimator turns off change
     * animations for this list.
     */
    fun initRecyclerView() {
        feedAdapter.pageId = ReportHelper.getPageId(channel)
        recyclerView.adapter = feedAdapter
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this@DetailActivity)
        recyclerView.itemAnimator = null
    }

    abstract fun showDataList(body: List<FeedItem>)

    abstract fun showErrorState()

    abstract fun showEmptyState()

    abstract fun showSkeleton()

    abstract fun showContent()

    abstract fun showNetworkError()

    abstract fun showEmptyView()

    abstract fun loadBodyJson(): BodyJson?


    private fun onAdRemoved(position: Int) {
        // When the last item is gone, the whole second list is hidden.
        listPresenter.remove(position)
        if (listPresenter.itemCount == 0) {
            adRecyclerView.visibility = View.GONE
        }
    }

    /**
     * reportType 2 comes from FeedActionHandler and shifts the reported position down by one, so
     * index 3 is reported as "2". reportType 1 comes from FeedActionListener and reports index 3
     * as "3".
     */
    private fun onAdItemClick(
        view: View,
        data: FeedItem,
        index: Int,
        reportType: Int
    ) {
        Logger.d("ad_item_click_view:$view data:${data.infoClass} position:$index")
        val position = if (reportType == 2) {
            (index - 1).toString()
        } else {
            index.toString()
        }
        val adRequest = AdRequest(
            trackInfo,
            data,
            position,
            null,
            PageParams(cpId, infoId, title),
            "related_category",
            "2012",
            showCompliance = view is HnDownloadButton,
            sessionId = sessionId,
            rootId = rootId,
        )
        // The click report's request id and request are forwarded to the view model with the
        // current page id.
        Reporter.reportClick(adRequest) { requestId, request ->
            viewModel.onAdClick(requestId, request, ReportHelper.getPageId(channel))
        }
    }

    /**
     * Reports the click with position minus one, then opens the next detail page. infoClass "101"
     * uses Navigator.info, "102" or "103" use Navigator.article, and any other class is reported
     * but opens nothing.
     */
    fun onRelatedItemClick(data: FeedItem, position: Int, showCompliance: Boolean) {
        Logger.i("relatedClick infoClass is ${data.infoClass}")
        val param = AdRequest(
            trackInfo,
            data,
            (position - 1).toString(),
            null,
            PageParams(cpId, infoId, title),
            "related_category",
            "2012",
            showCompliance = showCompliance,
            sessionId = sessionId,
            rootId = rootId
        )
        Reporter.reportClick(param) { requestId, request ->
            viewModel.onAdClick(requestId, request, ReportHelper.getPageId(channel))
        }
        // cpId here is extraCpId from the intent, not the item's or the page's cpId.
        val launchParams = DetailLaunchParams(
            data,
            "2012",
            "related_category",
            infoId,
            "related",
            trackInfo = trackInfo,
            cpId = extraCpId,
            channel = channel,
            sessionStartMode = sessionStartMode,
            bizStrategy = bizStrategy,
            experiment = experimentJson,
            sceneCode = sceneCode,
            sessionId = sessionId,
            rootId = rootId
        )
        if (data.infoClass == "101") {
            Navigator.startDetail(this@DetailActivity, Navigator.info(launchParams), data.infoClass)
        } else if (data.infoClass == "102" || data.infoClass == "103") {
            Navigator.startDetail(this@DetailActivity, Navigator.article(launchParams), data.infoClass)
        }
    }

    private fun showFeedbackPopup(view: View, data: DislikeAndReport, index: Int) {
        // A finishing activity gets no popup.
        if (!isFinishing) {
            FeedBackHwPopupWindowManager.getInstance().show(
                this@DetailActivity,
                view,
                data,
                index,
                ReportHelper.getPageId(channel),
                sceneCode
            )
        }
    }

    /**
     * Needs both categoryId and reportFrom to be non-null, even for outside launches, which then
     * send channelId instead. The combined text is title followed directly by shareUrl, e.g. "T"
     * and "u" give "Tu". repoInfo comes from the subclass's loadBodyJson, while bizStrategies
     * comes from the intent's bodyJson.
     */
    fun showFeedbackBottomSheet() {
        if (categoryId != null && reportFrom != null) {
            openFeedbackSheet(
                DislikeAndReport(
                    (if (fromOutside) channelId else categoryId) as String,
                    uniqueId,
                    reportFrom as String,
                    infoId,
                    cpId,
                    dislikeReasons,
                    infoClass,
                    title + shareUrl,
                    isVitalNews,
                    sessionStartMode = sessionStartMode,
                    title = title,
                    fromResourceTitle = title,
                    repoInfo = loadBodyJson()?.repoInfo,
                    sessionId = sessionId,
                    bizStrategies = bodyJson?.bizStrategies,
                    rootCategoryId = rootId,
                    actionCallback = { }
                )
            )
        }
    }

    /**
     * The sheet receives the contents under "bottomsheetcontents" plus the page channel and scene
     * code. Passing 0 and 0 turns off the transition animation.
     */
    fun openFeedbackSheet(contents: DislikeAndReport) {
        val intent = Intent(this, FeedbackHwBottomSheetActivity::class.java)
        intent.putExtra("bottomsheetcontents", contents)
        intent.putExtra("channel", getPageChannel())
        intent.putExtra("sceneCode", sceneCode)
        startActivitySafely(intent)
        overridePendingTransition(0, 0)
    }

    private fun onSubjectItemClick(view: View, data: FeedItem, position: Int) {
        Logger.d("subject_item_click_view:$view data:${data.infoClass} position:$position")
        // A tap on cl_item opens the item, and a tap on iv_cancel with a known categoryId opens
        // the dislike popup; taps on any other view id, or on iv_cancel with a null categoryId, do
        // nothing.
        if (view.id == R.id.cl_item) {
            onRelatedItemClick(data, position, view is HnDownloadButton)
        } else if (view.id == R.id.iv_cancel && categoryId != null) {
            // Outside launches use channelId, others categoryId. The earlier null check keeps the
            // cast from failing when categoryId is chosen.
            val category = (if (fromOutside) channelId else categoryId) as String
            var infoIdJson = ""
            try {
                MoshiUtils.getAdapter(InfoIdJson::class.java)
                    .toJson(data.bodyJson?.infoId)?.let { infoIdJson = it }
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
            }

            val param = DislikeAndReport(
                category,
                data.uniqueId,
                "related",
                data.infoId,
                data.cpId,
                data.dislikeReasons,
                data.infoClass,
                sessionStartMode = sessionStartMode,
                title = data.bodyJson?.title,
                fromResourceTitle = title,
                position = position,
                repoInfo = data.bodyJson?.repoInfo,
                fromCpId = data.bodyJson?.cpId,
                sessionId = sessionId,
                bizStrategies = data.bodyJson?.bizStrategies,
                rootCategoryId = rootId,
                actionCallback = { removed ->
                    if (removed) {
                        // The item is taken out of the list only when the callback reports a
                        // removal.
                        onRelatedRemoved(position)
                    }
                }
            )
            showFeedbackPopup(view, param, position)

            // Reports the dislike event built from the same param and position passed to the
            // popup.
            Reporter.report(0, "884701010004", Reporter.buildDislikeMap(param, "2", position))
        }
    }

    private fun onRelatedRemoved(position: Int) {
        // The empty view is shown once one item is left rather than zero; after that, recyclerView
        // is hidden.
        feedAdapter.remove(position)
        if (feedAdapter.itemCount == 1) {
            showEmptyView()
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Precedence: a non-empty rootCategoryId, then categoryId for launches not from outside,
     * otherwise null. Example: an outside launch without rootCategoryId gives null.
     */
    val rootId: String?
        get() {
            return if (rootCategoryId.isNotEmpty()) {
                rootCategoryId
            } else if (!fromOutside) {
                categoryId
            } else {
                null
            }
        }


    /**
     * Outside launches map channel to a fixed code, with "301" for any unlisted channel; other
     * launches return callPosition.
     */
    fun getChannelIdForVersion(): String {
        return if (fromOutside) {
            when (channel) {
                "rigth2DailyVideo" -> "3013"
                "rigth2Search" -> "3014"
                else -> "301"
            }
        } else {
            callPosition
        }
    }

    /**
     * Pushes the current sessionId, rootId and sceneCode into both adapters. It has to run again
     * whenever any of them changes, as fetchChannelId does after replacing sessionId.
     */
    fun updateAdapterParamsForRelated() {
        primaryAdapter.let {
            it.sessionRefresh = sessionId
            it.rootId = rootId
            it.sceneCode = sceneCode
        }

        secondaryAdapter.let {
            it.sessionRefresh = sessionId
            it.rootId = rootId
            it.sceneCode = sceneCode
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entries with the same token are pruned before this instance is added, so the new
        // instance never removes itself.
        removeSameTokenActivity(this@DetailActivity)

        activityStack.add(this@DetailActivity)
        Logger.i("detailActivity__onCreate---this:$this---size:${activityStack.size}--$activityStack")
        // Example: a fourth entry added here makes the size 4, so closeExtraActivities closes
        // index 1 and leaves 3.
        closeExtraActivities()
    }

    override fun finish() {
        Logger.i("detailActivity__finish--start--this:$this---size:${activityStack.size}--$activityStack")
        // The result is set before super.finish, because Android delivers a result only when it is
        // set before finishing.
        activityStack.remove(this@DetailActivity)
        finishWithResult()
        super.finish()

        // If detail screens remain and the top task's top activity is not a DetailActivity, every
        // remaining one is finished along with its task. A copy is iterated because the list is
        // changed in the loop.
        if (activityStack.size > 0) {
            if (!isTopActivity()) {
                activityStack.toList().forEach {
                    activityStack.remove(it)
                    it.finishAndRemoveTask()
                }
            }
        }
        Logger.i("detailActivity__finish--end--this:$this---size:${activityStack.size}--$activityStack")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both list owners are released when the activity is destroyed.
        feedAdapter.release()
        listPresenter.release()
    }


    override fun onPause() {
        super.onPause()
        // Both adapters stop their interval work before the stay time is reported.
        primaryAdapter.interval(false)
        secondaryAdapter.interval(false)
        reportStayTime()
    }

    override fun onResume() {
        super.onResume()
        // Marks the start of the visible period; reportStayTime needs a non-zero value here.
        resumeTime = System.currentTimeMillis()
        primaryAdapter.interval(true)
        secondaryAdapter.interval(true)
    }

    override fun onBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    /**
     * Without resultPending, no result is set. The returned intent carries originalInfoClass, and
     * a HiBoard launch also sends the same values through FeedDataService.
     */
    fun finishWithResult() {
        if (resultPending) {
            val data = Intent()
            data.putExtra("info_id", infoId)
            data.putExtra("from_view_type", fromViewType)
            data.putExtra("info_class", originalInfoClass)
            setResult(Activity.RESULT_OK, data)
            if (isHiBoard) {
                FeedDataService.send(
                    ResultData(
                        infoId = infoId?.id,
                        infoClass = originalInfoClass,
                        fromViewType = fromViewType
                    )
                )
            }
        }
    }

    // 详情页超过3个时，关闭栈中第二个
    fun closeExtraActivities() {
        if (activityStack.size > 3) {
            Logger.i(
                "detailActivity__inspectActivity----start----this:${activityStack[1]}"
            )
            // Closing index 1 keeps the oldest entry at index 0 and the newest ones.
            inspectClosed = true
            activityStack[1].finishAndRemoveTask()
            activityStack.removeAt(1)
            Logger.i("detailActivity__inspectActivity--end--size:${activityStack.size}--$activityStack")
        }
    }

    @SuppressLint("LogDetector")
    fun removeSameTokenActivity(activity: Activity) {
        // Matching is by token equality. When reading a token fails, it is null, and every entry
        // whose token also reads as null counts as a match and is pruned.
        val token = getActivityToken(activity)

        // A copy is iterated so entries can be removed from activityStack inside the loop.
        activityStack.toList().forEach {
            val token1 = getActivityToken(it)
            if (token == token1) {
                Logger.i("detailActivity__removeSameTokenActivity--$token----$token1---$it")
                activityStack.remove(it)
            }
        }
    }


    // 通过反射读取 Activity 的 mToken
    @SuppressLint("DiscouragedPrivateApi")
    open fun getActivityToken(activity: Activity?): IBinder? {
        // Any reflection failure, such as a missing field or refused access, is logged and gives
        // null, as does a value that is not an IBinder.
        return try {
            val field: Field = Activity::class.java.getDeclaredField("mToken")
            field.isAccessible = true
            val mToken = field.get(activity)
            if (mToken !is IBinder) {
                return null
            }
            mToken
        } catch (e: Exception) {
            Logger.e("detailActivity_error=$e")
            null
        }
    }

    /**
     * Reads the top activity of the first task returned by getRunningTasks(1) and reports whether
     * its class is DetailActivity or a subclass. Any failure along the way, including a class name
     * Class.forName cannot load, leaves false.
     */
    fun isTopActivity(): Boolean {
        var isTop = false
        try {
            val am = getSystemService(Context.ACTIVITY_SERVICE)
            var cn: ComponentName? = null
            if (am is ActivityManager) {
                val runningTaskInfos: List<ActivityManager.RunningTaskInfo>? =
                    am.getRunningTasks(1)
                if (!runningTaskInfos.isNullOrEmpty()) {
                    val runningTaskInfo = runningTaskInfos[0]
                    runningTaskInfo?.let {
                        cn = it.topActivity
                    }
                    cn?.className?.let { cls ->
                        isTop = DetailActivity::class.java.isAssignableFrom(Class.forName(cls))
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("detailActivity__error=$e")
        }
        Logger.i("detailActivity___queryTaskTopActivity--$isTop")
        return isTop
    }

    /**
     * Empty optional values become null: a category version of 0, empty bizStrategies and empty
     * traceInfo. The landing stage is computed from viewModel.pageId rather than channel.
     */
    fun buildRelatedRequest(callPosition: String, pageToken: String?): RelatedRequest {
        val bizStrategies = bodyJson?.bizStrategies
        val traceInfo = bodyJson?.traceInfo
        return RelatedRequest(
            infoId,
            cpId,
            null,
            callPosition,
            ReportHelper.getLandingStage(viewModel.pageId, sceneCode),
            pageToken,
            honorInfoId,
            RequestConfig.version(),
            categoryVersion = categoryVersion.takeIf { it != 0L },
            sessionId = sessionId,
            rootId = rootId,
            sceneCode = sceneCode,
            bizStrategies = bizStrategies.takeIf { !it.isNullOrEmpty() },
            traceInfo = traceInfo.takeIf { !it.isNullOrEmpty() }
        )
    }

    /**
     * null by default; subclasses override it to supply the stay offset used in reportStayTime.
     */
    open fun getStayOffset(): Int? {
        return null
    }

    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)
        eventMap["sp_id"] = fromPageId
        eventMap["sp_name"] = fromPageName
        eventMap["tp_id"] = trackInfo.first
        eventMap["tp_name"] = trackInfo.second

        // If building the JSON throws, the extra key is left out while the keys set before it and
        // exposure_duration are still written.
        try {
            val extraJson = JSONObject().apply {
                put("cp_id", cpId ?: "")
                put("from_resource_id", InfoIdAdapter.toJsonString(infoId))
                put("from_resource_title", title)
            }.toString()
            eventMap["extra"] = extraJson
        } catch (e: Exception) {
            Logger.d("setExposure extra create fail")
        }

        eventMap["exposure_duration"] = pageDuration.toString()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change, both lists recompute their bottom margins.
        listPresenter.updateMarginBottom()
        feedAdapter.refreshMarginBottom()
    }

    /**
     * Listener for the main feed. Items with infoClass "999" go to onAdItemClick with reportType
     * 2, so their reported position is shifted down by one; all other items go to
     * onSubjectItemClick. Removals go to onRelatedRemoved.
     */
    class FeedActionHandler(private val activity: DetailActivity<*>) :
        FeedAdapter.Listener {
        override fun onItemClick(view: View, data: FeedItem, position: Int) {
            if (data.infoClass == "999") {
                activity.onAdItemClick(view, data, position, reportType = 2)
            } else {
                activity.onSubjectItemClick(view, data, position)
            }
        }

        override fun onRemove(position: Int) {
            activity.onRelatedRemoved(position)
        }

        override fun openPage(intent: Intent, cls: Class<*>) {
            intent.setClass(activity, cls)
            activity.startActivitySafely(intent)
            activity.overridePendingTransition(34209800, 34209808)
        }
    }
}
