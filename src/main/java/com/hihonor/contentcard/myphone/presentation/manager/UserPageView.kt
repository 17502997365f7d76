/*
 * A FrameLayout showing one family's page of bound-item cards: a scroll view around a RecyclerView
 * that does not scroll on its own, plus two empty states. bindData chooses between the card list
 * and an empty view, which is the full empty page for the "mine" family and the item empty view
 * for others. It creates CardListAdapter3 once and afterwards only updates its list; refreshData
 * passes changes through the same path. Once the adapter reports every item bound while the bottom
 * sheet is expanded, the card views go to a ViewExposureHelper. Scroll-end callbacks and
 * setScrollViewVisible then drive it, and it sends exposure tracking events.
 */
package com.hihonor.contentcard.myphone.presentation.manager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.contentcard.cardbase.exposure.IExposureStateChangeListener
import com.hihonor.contentcard.cardbase.exposure.ViewExposureHelper
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.presentation.view.CustomNestedScrollView
import com.hihonor.contentcard.myphone.presentation.view.SecondaryEmptyView
import com.hihonor.contentcard.myphone.presentation.view.SecondaryItemEmptyView
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet

import unnamed.CardListAdapter3
import unnamed.FeatureTitleMapper
import unnamed.MyPhoneTrackHelper
import unnamed.PhoneExposureData
import unnamed.SecondaryBindItemData

/**
 * @Description: 用户页的自定义view
 */
@SuppressLint("ViewConstructor")
class UserPageView(
    context: Context,
    familyData: FamilyData,
    dataList: List<SecondaryBindItemData>
) : FrameLayout(context) {

    var emptyPage:SecondaryEmptyView? = null
    private var scrollView:CustomNestedScrollView? = null
    var recyclerView: RecyclerView? = null
    /**
     * Family id from the latest bindData call, including empty binds; restoreExposureList checks
     * it.
     */
    var boundFamilyId: String? = null
        private set
    private var exposureHelper: ViewExposureHelper<Any>? = null
    /**
     * Set when the adapter reports all items bound and never cleared; restoreExposureList needs
     * it.
     */
    private var dataBound = false
    /**
     * The helper receives this exact list, so it is cleared and refilled in place rather than
     * replaced.
     */
    val exposeViewList = mutableListOf<View>()
    /**
     * Kept as one instance so removeCallbacks can cancel a pending post of it before it is posted
     * again.
     */
    private val exposeChangeRunnable: Runnable by lazy {
        Runnable {
            exposureHelper?.onScroll()
        }
    }
    private var adapter: CardListAdapter3? = null
    var itemEmptyView :SecondaryItemEmptyView? = null
    init {
        initViews()
        // Binding in the constructor means the page shows either cards or an empty state as soon
        // as it is created.
        bindData(familyData.familyId, dataList)
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.myphone_layout_rv_content, this, true)
        emptyPage = view.findViewById(R.id.empty_page)
        recyclerView = findViewById(R.id.rv_main)
        scrollView = view.findViewById(R.id.main_scroll)
        itemEmptyView = view.findViewById(R.id.item_empty_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        //设置 RecyclerView 不可滚动
        recyclerView?.isNestedScrollingEnabled = false
        // 添加 ItemDecoration 到 RecyclerView
        recyclerView?.addItemDecoration(SpaceItemDecoration(36))

        //有导航栏时在底部内边距上加上导航栏高度
        if(BarUtils.hasNavigationBar(context)){
            recyclerView?.apply {
                val navigationBarHeight = BarUtils.getNavigationBarHeight(context)
                // Adds the bar height to the existing bottom padding, for example 24 plus 48 gives
                // 72, so the last card can scroll clear of the bar.
                setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom  + navigationBarHeight)
            }
        }
    }

    // 自定义 ItemDecoration 类
    class SpaceItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * Gives every item except the one at position 0 a top gap of spacing pixels (36 here), so
         * gaps appear only between cards.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = if(parent.getChildLayoutPosition(view) == 0){
                0
            }else{
                spacing
            }
        }
    }

    /**
     * An empty or null list hides both the empty page and the scroll view. Only non-"mine"
     * families then show the item empty view, and for "mine" it is left as it was. Unlike
     * bindData, this path does not record the family id.
     */
    fun refreshData(familyId: String, list: List<SecondaryBindItemData>?) {
        Logger.i("UserPageView", "MY_PHONE refreshData familyId：${familyId}, newDataSize: ${list?.size}")
        if (list.isNullOrEmpty()) {
            Logger.d("UserPageView", "MY_PHONE refreshData list is empty")
            emptyPage?.visibility = GONE
            scrollView?.visibility= GONE
            if(familyId != FAMILY_KEY_MINE){
                itemEmptyView?.visibility = VISIBLE
            }
            return
        }
        //如果已经绑定了adapter，则调用更新数据的方法，否则调用绑定数据的方法
        if(scrollView?.visibility == VISIBLE){
            // If no adapter exists yet, the safe call skips the update.
            adapter?.updateList(newList = list)
        } else {
            bindData(familyId, list)

        }
    }

    //判断是走空页面还是走家庭空间的卡片列表
    fun bindData(familyId: String, list: List<SecondaryBindItemData>?) {
        Logger.d("UserPageView", "MY_PHONE bindData list: ${list}")
        // Recorded before the empty check, so an empty bind still changes the family that
        // restoreExposureList checks.
        boundFamilyId = familyId
        if (list.isNullOrEmpty()) {
            Logger.d("UserPageView", "MY_PHONE bindData list is empty")
            scrollView?.visibility = GONE
            if(familyId == FAMILY_KEY_MINE){
                emptyPage?.visibility = VISIBLE
            } else {
                itemEmptyView?.visibility = VISIBLE
            }
            // The item empty view gets the family id whichever empty view is shown.
            itemEmptyView?.setFamilyId(familyId)
            return
        } else {
            emptyPage?.visibility = GONE
            scrollView?.visibility = VISIBLE
            itemEmptyView?.visibility = GONE
        }
        Logger.d("UserPageView", "MY_PHONE adapter: ${adapter}")
        val curAdapter = adapter
        // The adapter is created once per view, so the all-bound listener is registered only a
        // single time; later binds only swap the list.
        if(curAdapter == null) {
            val newAdapter = CardListAdapter3(context, list)
            adapter = newAdapter
            newAdapter.setAllBoundListener(object : CardListAdapter3.OnAllBoundListener {
                override fun onAllBound() {
                    dataBound = true
                    // If the sheet is not expanded, tracking is not started here; dataBound lets
                    // restoreExposureList start it later.
                    if (PhoneBottomSheet.instance.sheetState != HwBottomSheet.SheetState.EXPANDED) {
                        return
                    }
                    // Passes a copy of the adapter's views, so later changes to adapter.views are
                    // not tracked until the next bind.
                    val viewList = adapter?.views?.toMutableList()
                    bindViewExposureHelper(viewList)
                }
            })
            recyclerView?.adapter = newAdapter
        } else {
            curAdapter.updateList(list)
        }
    }

    private fun bindViewExposureHelper(viewList: MutableList<View>?) {
        Logger.d("UserPageView", "bindViewExposureHelper viewList size=${viewList?.size}")
        // A null list leaves the current tracking untouched.
        viewList ?: return
        exposeViewList.clear()
        exposeViewList.addAll(viewList)
        val curHelper = exposureHelper
        // The existing helper already holds exposeViewList, so viewVisibleChange only re-reads the
        // refreshed contents.
        if (curHelper != null) {
            Logger.d("UserPageView", "exposureHelper exist, update viewList")
            curHelper.viewVisibleChange()
        } else {
            // The first call creates the helper over exposeViewList and hooks scroll-end events;
            // no later call runs this branch again.
            exposureHelper = ViewExposureHelper(exposeViewList, 50, stateListener = ExposureStateListener())
            scrollView?.setScrollEndListener(object : CustomNestedScrollView.ScrollEndListener {
                override fun onScrollEnd() {
                    // Each scroll end posts a new lambda and the shared runnable, so onScroll is
                    // queued twice. Only the shared runnable is removed before reposting, which
                    // leaves at most one copy of it pending.
                    scrollView?.post {
                        exposureHelper?.onScroll()
                    }
                    scrollView?.removeCallbacks(exposeChangeRunnable)
                    scrollView?.post(exposeChangeRunnable)
                }
            })
        }
    }

    fun restoreExposureList() {
        // Tracking is rebuilt or refreshed only for the "mine" family, and only after all its
        // items have been bound.
        if (boundFamilyId == FAMILY_KEY_MINE && dataBound) {
            val viewList = adapter?.views?.toMutableList()
            bindViewExposureHelper(viewList)
        }
    }

    class ExposureStateListener : IExposureStateChangeListener<Any> {
        override fun onExposureStateChange(bindExposureData: Any, position: Int, isEnd: Boolean, exposureDuration: Long) {
            // Only the start of an exposure is tracked; end events are dropped.
            if (isEnd) {
                return
            }
            // Positions start at zero, so the first card is reported as index 1.
            val exposureDataReal = position + 1
            val cardType = (bindExposureData as? PhoneExposureData)?.cardType
            val isAbnormal = (bindExposureData as? PhoneExposureData)?.isAbnormal ?: false
            val hashMap = mutableMapOf<String, String>()
            // Data that is not PhoneExposureData leaves cardType null, so the string "null" goes
            // to the title lookup and tracking, and a missing title becomes an empty card_name.
            val cardTitle = FeatureTitleMapper.getTitle(cardType.toString())
            hashMap["card_name"] = cardTitle ?: ""
            hashMap["exposure_duration"] = exposureDuration.toString()
            hashMap["index"] = exposureDataReal.toString()
            MyPhoneTrackHelper.trackCardExpose(hashMap, isAbnormal, cardType.toString())
        }
    }

    /**
     * Before bindViewExposureHelper has created the helper, these calls do nothing.
     */
    fun setScrollViewVisible(isVisible: Boolean) {
        if (isVisible) {
            exposureHelper?.onVisible()
        } else {
            exposureHelper?.onInvisible()
        }
    }

    fun setAllowScroll(allowScroll: Boolean) {
        scrollView?.setAllowScroll(allowScroll)
    }

    companion object {
        /**
         * The family that gets the full empty page and whose exposure tracking can be restored.
         */
        private const val FAMILY_KEY_MINE = "mine"
    }
}
