/*
 * Drives the secondary page shown in a bottom sheet. createBottomSheet inflates the sheet and,
 * when it opens expanded, registers LiveData observers and builds a pager with one page per tab,
 * with the mine family always first. Family list changes keep up to four families, rebuild the
 * tabs, then fetch push events and devices in the background, and refreshViewPager turns them into
 * card lists per family. Push events light tab red dots, which are cleared on tab selection.
 * Collapsing or hiding runs handleCloseOperation, which reports exposure time, unregisters
 * observers and drops view and adapter references.
 */
package com.hihonor.contentcard.myphone.presentation.manager

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.hihonor.contentcard.cardbase.ui.EmptyActivity
import com.hihonor.contentcard.cardbase.uitls.ShareUtils
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.domain.model.PushEventBody
import com.hihonor.contentcard.myphone.domain.model.RemoteDeviceCardItemData
import com.hihonor.contentcard.myphone.domain.model.SmartSpaceDevicesResponse
import com.hihonor.contentcard.myphone.presentation.view.CustomTabLayout
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import com.hihonor.contentcard.cardbase.ContentCardClient
import kotlinx.coroutines.CoroutineScope
import unnamed.DispatcherHolder
import unnamed.ExpressTriggerType
import unnamed.MainThreadRunner
import unnamed.MyPhoneTrackHelper
import unnamed.MyPhoneUseCase
import unnamed.PriorityHelper
import unnamed.SecondaryBindItemData
import unnamed.UserPagerAdapter
import unnamed.launchWithDefaults
import unnamed.trackExtraParams
import unnamed.withScope

/**
 * Process-wide single instance that owns at most one sheet view at a time; the state below belongs
 * to the current sheet and is reset on close.
 */
@NBSInstrumented
class PhoneBottomSheet {
    companion object {
        private const val TAG = "PhoneBottomSheet"
        /**
         * Family id of the user's own page; it is always inserted at tab index 0, and its cards
         * come from getMainPageData rather than from the device response.
         */
        private const val FAMILY_ID_MINE = "mine"

        /**
         * Kotlin lazy uses synchronized mode by default, so concurrent first access still creates
         * one instance.
         */
        private val instanceLazy = lazy { PhoneBottomSheet() }

        val instance: PhoneBottomSheet by instanceLazy
    }

    /**
     * Filled by createBottomSheet; bottomSheet, viewPager and pagerAdapter are nulled on close,
     * and a null bottomSheet makes refreshPushFamily return early.
     */
    private var bottomSheet: HwBottomSheet? = null
    private var tabLayout: CustomTabLayout? = null
    private var viewPager: HwViewPager? = null
    private var shareImage: HwImageView? = null

    // 卡片适配器
    private var pagerAdapter: UserPagerAdapter? = null

    /**
     * Passed as the second FamilyData argument of the mine family; null becomes an empty string.
     */
    private var ownerId: String? = null

    // 当前卡片进入的时间
    private var enterTimeMillis = 0L
    /**
     * Invoked on close and then cleared, so a second close does not call it again.
     */
    private var closeCallback: (() -> Unit)? = null

    // 多账号数据列表
    private val familyList = CopyOnWriteArrayList<FamilyData>()
    /**
     * The first selection from -1 always reports swipe direction "2" in onPageSelected.
     */
    private var lastPagePosition = -1  // -1表示第一次

    /**
     * After refreshCustomLayout it holds the mine family at index 0 followed by at most four
     * families, so its indices match tab and page positions.
     */
    private var displayFamilies = CopyOnWriteArrayList<FamilyData>()

    // 上次选择的标签页位置
    private var lastTabPosition = -1

    // 等待选择的索引
    private var pendingSelectIndex = -1

    // 上次选择的标签页ID
    private var lastTabFamilyId = ""

    // 详情页状态
    var sheetState: HwBottomSheet.SheetState = HwBottomSheet.SheetState.HIDDEN
        private set

    // 家庭列表的LiveData观察者
    private val familyListObserver = Observer<List<FamilyData>> { list ->
        onFamilyListChanged(list)
    }

    /**
     * Handles each familyListLiveData emission: stores the full list, keeps the first four for
     * display, rebuilds the tabs, then requests devices and push data for them. Example: seven
     * families give four displayed families plus the mine tab, five tabs in all.
     */
    private fun onFamilyListChanged(list: List<FamilyData>) {
        Logger.d(TAG, "familyListObserver oldList:$familyList, newList: $list")
        // List equality compares elements, so the same families in the same order skip the
        // rebuild; familyList is emptied on close, so a non-empty value replayed after
        // re-registration is not skipped.
        if (familyList == list) {
            Logger.d(TAG, "familyListObserver data has no changed")
            return
        }
        familyList.clear()
        familyList.addAll(list)

        // Refilled from scratch because refreshCustomLayout prepends the mine family; keeping the
        // old contents would add a second mine entry.
        displayFamilies.clear()
        displayFamilies.addAll(familyList.take(4))

        refreshCustomLayout()
        requestDeviceList(displayFamilies)
    }

    // 荣耀数据的LiveData变化通知
    private val honorDataObserver = Observer<Data?> { data ->
        this.onHonorDataChanged(data)
    }

    /**
     * While isHonorNormal holds, the mine page is refreshed with freshly built cards; otherwise
     * the sheet is collapsed and an external deep link is opened.
     */
    private fun onHonorDataChanged(data: Data?) {
        val honorState = BorderManager.instance.getHonorStateValue()
        Logger.i(TAG, "MY_PHONE honorData changed in detailPage, honorState=$honorState")

        if (BorderManager.instance.isHonorNormal()) {
            val mainPageData = getMainPageData()
            Logger.d(TAG, "MY_PHONE honorDataObserver mainPageData： $mainPageData")
            val curAllDataMap = pagerAdapter?.getDataCopy()
            Logger.d(TAG, "MY_PHONE honorDataObserver curAllDataMap: $curAllDataMap")
            // With no pages yet, the adapter is seeded with a map holding only the mine family;
            // otherwise only the mine entry is replaced and other families' cards are kept.
            if (curAllDataMap.isNullOrEmpty()) {
                val mineFamily = createMineFamily()
                pagerAdapter?.updateData(linkedMapOf(mineFamily to mainPageData))
            } else {
                pagerAdapter?.updateDataByFamilyId(FAMILY_ID_MINE, mainPageData)
                pagerAdapter?.notifyDataSetChanged()
            }
            updateShareVisibility()
        } else {
            // Collapsing moves the sheet out of EXPANDED before the other screen starts.
            bottomSheet?.collapse()
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/main?cid=CH000478")
            )
            CardJumpHelper.startIntentActivity(ContentCardClient.instance.context, intent)
        }
    }

    /**
     * 分享按钮点击事件
     */
    private fun onShareClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        // Sharing needs API 26, matching the RequiresApi on shareCurrentPage; rapid repeated taps
        // are dropped by the double-click check.
        if (!DoubleClickUtils.isDoubleClick() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            shareCurrentPage()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Each card view type from PriorityHelper.getDataPriority, in its order, becomes one item
     * carrying the same honorData object. Null honorData gives an empty list, which hides the
     * share icon on the mine page.
     */
    private fun getMainPageData(): List<SecondaryBindItemData> {
        return MyPhoneManager.getInstance().honorData?.let {
            PriorityHelper.getDataPriority(it).map { pair -> pair.first }.map { cardViewType ->
                SecondaryBindItemData(cardViewType = cardViewType, cardData = it)
            }
        } ?: emptyList()
    }

    /**
     * Keeps the public sheetState in step with the listener. HIDDEN and COLLAPSED both tear the
     * page down; EXPANDED restarts the exposure timer and refreshes the visible page.
     */
    private fun onSheetStateChanged(state: HwBottomSheet.SheetState?) {
        // A null state is recorded as HIDDEN but falls into the else branch below, so it does not
        // run the close operation.
        sheetState = state ?: HwBottomSheet.SheetState.HIDDEN

        when (state) {
            HwBottomSheet.SheetState.HIDDEN, HwBottomSheet.SheetState.COLLAPSED -> {
                handleCloseOperation()
            }

            HwBottomSheet.SheetState.EXPANDED -> {
                enterTimeMillis = System.currentTimeMillis()
                pagerAdapter?.refreshCurrentPage()
            }

            else -> {}
        }
    }

    /**
     * Order matters: notify and drop the callback, reset paging state, clear the cached families,
     * start the background space call, report exit metrics while enterTimeMillis still holds the
     * last entry time, stop observing, then detach the adapter and null the references. tabLayout
     * and shareImage stay set until createBottomSheet replaces them.
     */
    private fun handleCloseOperation() {
        Logger.d(TAG, "handleCloseOperation")
        ClickCardStore.instance.setFamilyMember(false)
        this.closeCallback?.invoke()
        this.closeCallback = null
        lastPagePosition = -1
        // Clearing makes the next family list emission differ from the cache, so
        // onFamilyListChanged rebuilds the tabs for a new sheet.
        synchronized(familyList) {
            familyList.clear()
        }
        // Launched on the default dispatcher without waiting; its result is only logged.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launchWithDefaults {
           SmartSpaceManager.instance.fetchSpaceSign().also {
                Logger.i(TAG, "MY_PHONE Unregister device listener result: $it")
            }
        }
        trackPageExit()
        unregisterObservers()
        // The pager is emptied and the adapter's caches cleared before the references are dropped,
        // so no pages from this session stay attached.
        viewPager?.removeAllViews()
        viewPager?.adapter = null
        pagerAdapter?.setCurrentScrollVisible(false)
        pagerAdapter?.clearCaches()
        pagerAdapter = null
        viewPager = null
        bottomSheet = null
    }

    /**
     * Maps a push event to a tab index in displayFamilies. Returns -1 when the body is null, its
     * event time is invalid, isSpaceNormal is false, the family id is missing, or no displayed
     * family has that id. Example: with [mine, A, B], a push for B returns 2.
     */
    private fun matchPushFamily(pushBody: PushEventBody?): Int {
        val isTimeValid = pushBody?.isEventTimeValid() ?: false
        val pushFamilyId =
            if (isTimeValid && BorderManager.instance.isSpaceNormal()) pushBody?.familyInfo?.familyId else null
        Logger.d(TAG, "MY_PHONE matchPushFamily pushFamilyId: $pushFamilyId")
        if (pushFamilyId == null) {
            Logger.i(TAG, "MY_PHONE matchPushFamily failed: matched familyId is null")
            return -1
        }
        return displayFamilies.indexOfFirst { it.familyId == pushFamilyId }
    }

    /**
     * Called when the page is shown or hidden while the sheet stays open; it does nothing unless a
     * sheet exists and is EXPANDED.
     */
    fun updateExpandedState(isExpanded: Boolean) {
        bottomSheet?.let {
            if (it.sheetState != HwBottomSheet.SheetState.EXPANDED) return
            val state = bottomSheet?.sheetState
            // A detached expanded sheet is dropped through resetSheetIfExpanded, so later calls
            // and refreshPushFamily see no sheet.
            if (bottomSheet?.isAttachedToWindow != true) {
                resetSheetIfExpanded(state)
                return
            }
            // Showing restarts the exposure timer and, when ClickCardStore flags a family member
            // change, re-requests devices for the current tabs. Hiding reports time since
            // enterTimeMillis: entered at 10,000 ms and hidden at 13,500 ms reports 3,500.
            if (isExpanded) {
                enterTimeMillis = System.currentTimeMillis()
                if (ClickCardStore.instance.getFamilyMember()) {
                    ClickCardStore.instance.setFamilyMember(false)
                    requestDeviceList(displayFamilies)
                }
                pagerAdapter?.setCurrentScrollVisible(true)
            } else {
                val curTimeMillis = System.currentTimeMillis()
                MyPhoneTrackHelper.instance.trackSecondPageExposure(curTimeMillis - enterTimeMillis)
                pagerAdapter?.setCurrentScrollVisible(false)
            }
        }
    }

    // 创建我的家族
    private fun createMineFamily() = FamilyData(FAMILY_ID_MINE, ownerId.orEmpty(), "")

    /**
     * 刷新自定义导航栏
     */
    private fun refreshCustomLayout() {
        // Chosen before the mine family is inserted, so "NO_FAMILY" means no other family is
        // displayed.
        val familyStrategy =
            if (displayFamilies.isEmpty()) "NO_FAMILY" else "NORMAL"
        tabLayout?.setTabState(familyStrategy)

        // Mine always goes first; callers refill displayFamilies just before this, or it would be
        // inserted again.
        displayFamilies.add(0, createMineFamily())
        tabLayout?.setUserList(displayFamilies)
        // Kept in pendingSelectIndex so refreshViewPager can move the pager there once per-family
        // data has arrived.
        val position = tabLayout?.getLastShowIndex() ?: 0
        pendingSelectIndex = position
        tabLayout?.setItemSelected(position)

        // Red dots are restored from stored push events loaded with isShowRedDot = true; each
        // event matching a displayed family lights that tab.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launchWithDefaults {
            val databaseData = MyPhoneUseCase.instance.getPushEventBodyList(isShowRedDot = true)
            withScope(DispatcherHolder.delayDispatcher) {
                databaseData.forEach { pushBody ->
                    this@PhoneBottomSheet.matchPushFamily(pushBody).let { index ->
                        if (index != -1) {
                            tabLayout?.updateRedDot(index, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a new push event to the open sheet: lights the family's tab dot and puts a location
     * reminder card on its page. Does nothing unless the sheet exists, is EXPANDED and the event
     * matches a displayed family.
     */
    fun refreshPushFamily(pushBody: PushEventBody?) {
        Logger.d(TAG, "refreshPushFamily pushBody: $pushBody")
        if (bottomSheet == null) {
            Logger.i(TAG, "refreshPushFamily failed: bottomSheet is null")
            return
        }
        if (bottomSheet?.sheetState != HwBottomSheet.SheetState.EXPANDED) {
            Logger.i(TAG, "refreshPushFamily failed: bottomSheet is not EXPANDED")
            return
        }
        val matchedFamilyIndex = matchPushFamily(pushBody)
        if (matchedFamilyIndex == -1) {
            Logger.i(TAG, "refreshPushFamily there are no matched family with push data.")
            return
        }
        tabLayout?.updateRedDot(matchedFamilyIndex, true)

        // Empty when there is no adapter or no data for that position.
        val bindDataList = pagerAdapter?.getDataList(matchedFamilyIndex) ?: emptyList()

        // An existing reminder card is replaced in place, keeping the card order; otherwise the
        // new one goes first, so [X, Y] becomes [reminder, X, Y].
        val reminderCardData = bindDataList.firstOrNull { it.cardViewType == "VIEW_TYPE_LOCATION_REMINDER" }
        val reminderData = SecondaryBindItemData(
            cardViewType = "VIEW_TYPE_LOCATION_REMINDER",
            cardData = pushBody
        )
        val refreshBindDataList = mutableListOf<SecondaryBindItemData>()

        if (reminderCardData == null) {
            Logger.d(TAG, "refreshPushFamily reminderCardData is null, insert a new one")
            refreshBindDataList.add(reminderData)
            refreshBindDataList.addAll(bindDataList)
        } else {
            Logger.d(TAG, "refreshPushFamily reminderCardData is not null, refresh it")
            val index = bindDataList.indexOf(reminderCardData)
            if (index != -1) {
                val updatedList = bindDataList.map {
                    if (it == reminderCardData) reminderData else it
                }
                refreshBindDataList.addAll(updatedList)
            } else {
                refreshBindDataList.addAll(bindDataList)
            }
        }
        // Updated by the push's family id, the same id matchPushFamily used to find the tab index.
        pushBody?.familyInfo?.familyId?.let { pushFamilyId ->
            pagerAdapter?.updateDataByFamilyId(pushFamilyId, refreshBindDataList)
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Shows the share icon only when the current page has at least one card; no pager, an adapter
     * of another type or an empty list hides it.
     */
    private fun updateShareVisibility(){
        val curBindData = viewPager?.let {
            val currentItem = it.currentItem
            val adapter = it.adapter
            (adapter as? UserPagerAdapter)?.getDataList(currentItem)
        }
        if (curBindData.isNullOrEmpty()) {
            shareImage?.visibility = View.GONE
        }else{
            shareImage?.visibility = View.VISIBLE
        }
    }

    /**
     * 刷新ViewPager显示数据
     */
    private fun refreshViewPager(
        totalList: List<FamilyData>,
        pushBodyList: List<PushEventBody>,
        deviceResp: SmartSpaceDevicesResponse?
    ) {
        // Builds every page's card list from one device response and hands the whole map to the
        // adapter in tab order. Nothing happens when the adapter is gone or deviceResp is null,
        // and then pendingSelectIndex is left unchanged.
        Logger.d(
            TAG,
            "PhoneBottomSheet refreshViewPager totalList: " + totalList + ", \n deviceResp: " + deviceResp
        )
        if (pagerAdapter == null) return
        // The grouped devices are looked up by familyId.
        deviceResp?.groupDevicesByType()?.let {
            val bindingFamilyIds = totalList.map { it.familyId }
            val bindDataMap = linkedMapOf<FamilyData, List<SecondaryBindItemData>>()
            Logger.d(TAG, "refreshViewPager bind all useful family: $bindingFamilyIds")
            repeat(totalList.size) { index ->
                val family = totalList[index]
                // For other families the card order is: location reminder from the first matching
                // valid push, remote location when the family has devices, then the app usage card
                // when buildAppUsageRankingCard returns one. A family with none of these gets an
                // empty list, which hides share on its page.
                if (family.familyId != FAMILY_ID_MINE) {
                    val familyDevices = it[family.familyId]
                    val bindDataList = mutableListOf<SecondaryBindItemData>()
                    val pushBodyData = pushBodyList.firstOrNull {
                        it.isEventTimeValid() && BorderManager.instance.isSpaceNormal() &&
                            family.familyId == it.familyInfo?.familyId
                    }
                    Logger.d(
                        TAG,
                        "refreshViewPager familyId: ${family.familyId}, pushBody: $pushBodyData "
                    )
                    pushBodyData?.let { pushBody ->
                        bindDataList.add(
                            SecondaryBindItemData(
                                cardViewType = "VIEW_TYPE_LOCATION_REMINDER",
                                cardData = pushBody
                            )
                        )
                    }
                    familyDevices?.takeIf { it.isNotEmpty() }?.let {
                        bindDataList.add(
                            SecondaryBindItemData(
                                cardViewType = "VIEW_TYPE_REMOTE_LOCATION",
                                cardData = RemoteDeviceCardItemData(it)
                            )
                        )
                    }
                    deviceResp.buildAppUsageRankingCard(family.familyId)
                        ?.let(bindDataList::add)
                    Logger.d(TAG, "RefreshCheck bindDataList: $bindDataList")
                    bindDataMap[family] = bindDataList
                } else {
                    bindDataMap[family] = getMainPageData()
                }
            }

            pagerAdapter?.updateData(bindDataMap)
            // Applied only after updateData so the target page exists; onPageSelected resets it,
            // so a user swipe before data arrives is not overridden.
            if (pendingSelectIndex != -1) {
                if (viewPager?.currentItem != pendingSelectIndex) {
                    viewPager?.setCurrentItem(pendingSelectIndex)
                }
            }
            pendingSelectIndex = -1
            // 更新分享图标
            updateShareVisibility()
        }
    }


    /**
     * Only drops the reference; the view and its listeners are not touched.
     */
    private fun resetSheetIfExpanded(state: HwBottomSheet.SheetState?) {
        if (state == HwBottomSheet.SheetState.EXPANDED) {
            bottomSheet = null
        }
    }

    /**
     * Renders the current page's scroll view into a share image with the tab title and background,
     * starts the share screen and records the click. Stops with a log when there is no pager or
     * page view.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun shareCurrentPage() {
        val pageView = viewPager?.let {
            val currentItem = it.currentItem
            val adapter = it.adapter
            (adapter as UserPagerAdapter).getPageView(currentItem)
        }
        if (pageView == null) {
            Logger.e(TAG, "MY_PHONE Create share view error: Current NestedScrollView is null")
            return
        }
        // The page's scroll content is found by the tag "myphone_scroll_view".
        val scrollView = pageView.findViewWithTag<NestedScrollView>("myphone_scroll_view")
        val shareTitle = tabLayout?.getCurTitle() ?: ContentCardClient.instance.context.getString(R.string.myphone_my_phone)
        val drawable = ContextCompat.getDrawable(
            ContentCardClient.instance.context, R.drawable.myphone_bottom_sheet_share_bg
        )
        val shareUri = drawable?.let {
            ShareUtils.getShareUriFromView(
                ContentCardClient.instance.context, scrollView, shareTitle, it,
                ContentCardClient.instance.context.getColor(R.color.myphone_share_text)
            )
        }
        EmptyActivity.startShare(
            ContentCardClient.instance.context,
            shareUri,
            shareTitle
        )

        // Recorded after the share screen is started.
        MyPhoneTrackHelper.instance.trackShareClick()
    }

    /**
     * 追踪二级页退出事件
     */
    private fun trackPageExit() {
        // Measured from the last EXPANDED event or updateExpandedState(true); "3" is the gesture
        // code sent on exit, next to "1" and "2" sent for swipes.
        val secondPageExitTimeMillis = System.currentTimeMillis()
        val timeConsuming = secondPageExitTimeMillis - enterTimeMillis
        MyPhoneTrackHelper.instance.trackSecondPageExposure(timeConsuming)
        MyPhoneTrackHelper.instance.trackDetailGesture("3", trackExtraParams())
    }

    /**
     * 初始化ViewPager和导航栏
     */
    private fun bindViewPager() {
        // Builds the tabs and an adapter in which only the mine page has cards; other families
        // start empty until requestDeviceList results reach refreshViewPager. Also installs the
        // tab and page listeners that keep the two in step.
        Logger.d(TAG, "MY_PHONE bindViewPager")
        viewPager?.visibility = View.VISIBLE
        shareImage?.visibility = View.VISIBLE

        displayFamilies.clear()
        displayFamilies.addAll(familyList.take(4))
        refreshCustomLayout()

        Logger.d(TAG, "PhoneBottomSheet bindViewPager totalList: $displayFamilies")
        val bindDataList = linkedMapOf<FamilyData, List<SecondaryBindItemData>>()
        displayFamilies.forEach { family ->
            bindDataList[family] = if (family.familyId == FAMILY_ID_MINE) {
                getMainPageData()
            } else {
                emptyList()
            }
        }
        Logger.d(TAG, "PhoneBottomSheet bindViewPager bindDataList: $bindDataList")
        // A new adapter for each bind; the previous one was cleared in handleCloseOperation.
        pagerAdapter = UserPagerAdapter(ContentCardClient.instance.context, bindDataList)
        viewPager?.adapter = pagerAdapter
        pagerAdapter?.notifyDataSetChanged()

        tabLayout?.setTabOperationListener(object : CustomTabLayout.TabOperationListener {
            override fun onItemSelected(position: Int, tabFamilyId: String) {
                Logger.d(
                    TAG,
                    "MY_PHONE onItemSelected position is $position, lastPosition is $lastTabPosition, tabFamilyId is $tabFamilyId, LastTabFamilyId is $lastTabFamilyId"
                )
                // Switching to a different family also clears the previous tab's dot and cached
                // red state; the first selection (lastTabPosition -1) or an empty last id skips
                // this.
                if (lastTabPosition != -1) {
                    if (lastTabFamilyId.length > 0) {
                        if (tabFamilyId != lastTabFamilyId) {
                            // 如果是同一个ID点击，不做任何事情
                            tabLayout?.updateRedDot(lastTabPosition, false)
                            clearRedCache(lastTabFamilyId)
                        }
                    }
                }
                // The selected tab then always syncs the pager and clears its own dot and cache,
                // even when tapped again.
                viewPager?.currentItem = position
                (viewPager?.adapter as? UserPagerAdapter)?.setCurrentPosition(position)
                tabLayout?.updateRedDot(position, false)
                lastTabPosition = position
                lastTabFamilyId = tabFamilyId
                clearRedCache(tabFamilyId)
            }
        })
        viewPager?.addOnPageChangeListener(object : com.hihonor.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                Logger.d(
                    TAG,
                    "onPageSelected position: $position" + ", lastPosition: $lastPagePosition"
                )
                // Keeps the tab strip and the adapter's position in step with swipes.
                tabLayout?.setItemSelected(position)
                (viewPager?.adapter as? UserPagerAdapter)?.apply {
                    setCurrentPosition(position)
                }
                // A user-chosen page cancels any selection still waiting for refreshViewPager.
                pendingSelectIndex = -1
                // "1" when moving to a lower index, otherwise "2"; e.g. 2 to 1 sends "1".
                val direction = if (lastPagePosition > position) "1" else "2"
                MyPhoneTrackHelper.instance.trackDetailGesture(direction, trackExtraParams())
                lastPagePosition = position
                updateShareVisibility()
            }
            override fun onPageScrollStateChanged(state: Int) {
                // When scrolling settles, the adapter updates scroll visibility for the page last
                // selected.
                if(state == com.hihonor.uikit.hwviewpager.widget.HwViewPager.SCROLL_STATE_IDLE){
                    (viewPager?.adapter as? UserPagerAdapter)?.updateScrollVisibility(lastPagePosition)
                }
            }
        })
    }

    /**
     * Returns the inflated sheet, or null if the layout root is not an HwBottomSheet. An existing
     * sheet is torn down first, which calls the previous close callback. Data loading, observers
     * and pager binding happen here only when the sheet is already EXPANDED at creation.
     */
    fun createBottomSheet(ownerId: String?, bottomSheetCloseCallback: () -> Unit): View? {
        bottomSheet?.let {
            Logger.d(TAG, "MY_PHONE bottom sheet is null close it and create new one")
            handleCloseOperation()
        }
        this.closeCallback = bottomSheetCloseCallback
        this.ownerId = ownerId
        val view = LayoutInflater.from(ContentCardClient.instance.context)
            .inflate(R.layout.myphone_layout_my_phone_secondary_page, null, false)
        bottomSheet = view as? HwBottomSheet
        bottomSheet?.apply {
            tabLayout = findViewById(R.id.ctl_user)
            viewPager = findViewById(R.id.vp_main)
            shareImage = findViewById(R.id.img_right_share)
            shareImage?.setOnClickListener { onShareClick(it) }
            setDragViewBackgroundColor(
                ContextCompat.getColor(
                    ContentCardClient.instance.context,
                    com.hihonor.uikit.hwresources.R.color.magic_color_blur_card_extrathick
                )
            )
            // 添加滑动监听器
            addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
                override fun onSheetStateChanged(
                    view: View?,
                    oldState: HwBottomSheet.SheetState?,
                    newState: HwBottomSheet.SheetState?
                ) {
                    // Page scrolling is allowed only while EXPANDED; set before the state
                    // handling, which can null the adapter on close.
                    pagerAdapter?.setAllowScroll(newState==HwBottomSheet.SheetState.EXPANDED)
                    this@PhoneBottomSheet.onSheetStateChanged(newState)
                }

                override fun onSheetSlide(view: View?, slideOffset: Float) {}
            })
            if (this.sheetState == HwBottomSheet.SheetState.EXPANDED) {
                // Runs the EnterDetail update in the background while observers are registered and
                // the pager is bound.
                CoroutineScope(DispatcherHolder.defaultDispatcher).launchWithDefaults {
                    MyPhoneManager.getInstance().innerUpdateData(ExpressTriggerType.EnterDetail)
                }
                registerObservers()
                bindViewPager()
            }
        }
        return bottomSheet
    }

    /**
     * 清理指定家族的缓存
     */
    private fun clearRedCache(tabFamilyId: String) {
        // Runs updateDevice with 0 for the family on the default dispatcher without waiting.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launchWithDefaults {
            SmartSpaceManager.instance.updateDevice(tabFamilyId, 0)
        }
    }

    /**
     * 更新Tab的图标
     * @param index 索引
     * @param url 图标URL
     */
    fun updateTabBadge(index: Int, url: String?) {
        // index is a tab position, where 0 is the mine tab.
        tabLayout?.refreshUserIcon(index, url)
    }

    /**
     * 注册LiveData观察者
     */
    private fun registerObservers() {
        // LiveData.observeForever must be called on the main thread, hence the hop; it also
        // delivers the current value at once, so both handlers can run right after registration.
        MainThreadRunner.runOnMainThread {
            MyPhoneManager.getInstance().familyListLiveData.observeForever(familyListObserver)
            MyPhoneManager.getInstance().honorDataLiveData.observeForever(honorDataObserver)
        }
    }

    /**
     * 触发设备和推送的刷新回调
     */
    private fun requestDeviceList(familyList: List<FamilyData>) {
        // Push events and devices are fetched one after the other on the default dispatcher, and
        // the pager is then refreshed on delayDispatcher. Callers pass the live displayFamilies
        // list, so refreshViewPager reads its contents at that later time.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launchWithDefaults {
            val pushData = MyPhoneUseCase.instance.getPushEventBodyList()
            val deviceListRes = SmartSpaceManager.instance.fetchDevices()
            withScope(DispatcherHolder.delayDispatcher) {
                refreshViewPager(familyList, pushData, deviceListRes)
            }
        }
    }

    /**
     * 注销LiveData观察者
     */
    private fun unregisterObservers() {
        // removeObserver must also run on the main thread.
        MainThreadRunner.runOnMainThread {
            MyPhoneManager.getInstance().familyListLiveData.removeObserver(familyListObserver)
            MyPhoneManager.getInstance().honorDataLiveData.removeObserver(honorDataObserver)
        }
    }

}
