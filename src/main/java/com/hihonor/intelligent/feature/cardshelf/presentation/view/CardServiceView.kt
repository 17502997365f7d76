/*
 * Hosts a grid RecyclerView of card floors and a lazily inflated network notice view, and switches
 * between them based on connectivity and whether any floor has data. createNoticeView stores the
 * lifecycle owner and a weak context, then setupLayout inflates the layout and observes the card
 * source LiveData. Each non-null emission builds floor adapters in initFloors, which registers the
 * network observer and applies span count and padding through setConfigScreen, and then calls
 * refreshData. The network observer and the permission-check callback decide the notice state and
 * main layout visibility from hasInitialData, which is persisted in SharedPreferences. The
 * remaining lifecycle hooks pause and resume the floors, and onDestroy tears down observers and
 * adapters.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_card_shelf.R
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import java.lang.ref.WeakReference
import unnamed.AndroidUtil2
import unnamed.AppContext
import unnamed.BindingAdapter2
import unnamed.CardData
import unnamed.CardShelfManager
import unnamed.FloorClient
import unnamed.CardShelfDelegateAdapter
import unnamed.CardShelfModule2
import unnamed.ItemClickListener
import unnamed.NoticeController
import unnamed.RecyclerViewExposureHelper

/**
 * Until createNoticeView runs, every view field is null, so the other NoticeController hooks reach
 * their views only through safe calls and do nothing.
 */
class CardServiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), NoticeController{
    private var rootView: View? = null
    private var mainLayout: View? = null
    private var parentLayout: View? = null
    private var recyclerView: MultRecyclerView? = null
    /**
     * lastPosition and lastOffset are applied by initLayoutManager whenever a new
     * GridLayoutManager is built; clearNotice and createNoticeView reset both to 0.
     */
    private var lastPosition: Int = 0
    private var lastOffset = 0
    private var networkNoticeView: NoticeView? = null
    /**
     * Held weakly so this field does not keep the context alive; markInitialData and the notice
     * click handler skip their work once it is cleared or collected.
     */
    private var contextRef: WeakReference<Context>? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var adapter: CardShelfDelegateAdapter? = null
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null
    /**
     * Latest list from the card LiveData; markInitialData queries these clients again for their
     * floor adapters.
     */
    private var floorClients: List<FloorClient>? = null
    private var layoutManager: GridLayoutManager? = null

    //网络是否已经连接
    private var networkConnected: Boolean = false
    /**
     * Read once at construction with a default of false; the code here only ever sets it to true
     * and persists it under SP_KEY_INITIAL_DATA.
     */
    private var hasInitialData = SPUtils.getBoolean(context, DOT_STATE_FILE_NAME, SP_KEY_INITIAL_DATA, false)
    /**
     * Starts true and is set again by every setConfigScreen, so the next onResume skips
     * exposureHelper.start() once.
     */
    private var skipNextResume = true
    private var spanCount: Int = 0
    private var dataEmptyListener: ((Boolean) -> Unit)? = null
    /**
     * Lazy, so the same Observer instance is passed to removeObserver and
     * observeNetworkStateChanges. A refresh runs only on a disconnected-to-connected transition,
     * because networkConnected is updated after the checks. On disconnect, notice state 2 is shown
     * only if no floor has data.
     */
    private val networkObserver: Observer<Boolean> by lazy {
        Observer { isConnected ->
            Logger.d(TAG+"CardServiceView network state change:" + isConnected + ",hasInitialData=" + hasInitialData)
            if (isConnected) {
                if (!networkConnected) {
                    // 初次加网络
                    refreshData()
                }
                mainLayout?.visibility = View.VISIBLE
            }else{
                if (!hasInitialData) {
                    markInitialData()
                }

                Logger.d(TAG+"hasInitialData=" + hasInitialData+" networkNoticeView?.state=" + networkNoticeView?.getState())
                if (!hasInitialData) {
                    // getState() yields null here while the notice view has not been inflated, so
                    // it is inflated first.
                    if(networkNoticeView?.getState() == null){
                        initNoticeView()
                    }
                    networkNoticeView?.setState(2)
                }
            }
            // 更新网络状态标志
            networkConnected = isConnected
        }
    }


    /**
     * Span count example: portrait on a pad or Tahiti gives 4, otherwise 2; landscape gives 6 on a
     * tablet, 4 on a fully opened foldable, else 2. A new GridLayoutManager is built because the
     * span count changes; before the first floors load, adapter is null and only the padding is
     * updated.
     */
    private fun setConfigScreen(screenDirection: Int) {
        Logger.i("CardServiceView->", "screenDirection observe runs and screenDirection is %s", screenDirection)
        spanCount = if (screenDirection == Configuration.ORIENTATION_PORTRAIT) {
            if (DeviceUtils.isOpenTahitiOrPad()) 4 else 2
        } else {
            if (DeviceUtils.isTablet()) {
                6
            } else if (DeviceUtils.isFoldingScreenFull()) {
                4
            } else {
                2
            }
        }
        skipNextResume = true
        adapter?.let {
            it.resetLayout(spanCount, screenDirection)
            initLayoutManager(it)
        }
        updatePadding()
    }

    /**
     * Scrolls back to the top and clears the saved position, so a later layout manager rebuild
     * does not jump back.
     */
    override fun clearNotice() {
        Logger.d(TAG + "onNewIntent")
        lastPosition = 0
        lastOffset = 0
        layoutManager?.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Observers are removed while lifecycleOwner is still set, because removeObservers needs it.
     */
    override fun onDestroy() {
        Logger.d(TAG + "onActivityDestroy")
        if (rootView != null) {
            removeAllViews()
        }
        networkNoticeView = null
        contextRef = null
        recyclerView?.adapter = null
        recyclerView?.clearOnScrollListeners()
        recyclerView = null
        adapter?.clearFloors()
        adapter = null
        NetworkStateManager.removeObserver(networkObserver)
        lifecycleOwner?.let {
            CardShelfModule2.shelfSource?.getCardsLiveData()?.removeObservers(
                it
            )
            CardShelfManager.getInstance().distinctCardLiveData.removeObservers(it)
        }
        lifecycleOwner = null
    }

    override fun onPause() {
        Logger.d(TAG + "onActivityPause")
        // pause() returns Unit, so the elvis branch only logs when the helper is null.
        exposureHelper?.pause()?: Logger.i(TAG + "recyclerViewExposureHelper not initialized")
        (recyclerView?.adapter as? CardShelfDelegateAdapter)?.pauseFloors()
        recyclerView?.setScrollTopEnable(false)
    }

    override fun onResume() {
        Logger.d(TAG + "onActivityResume")
        (recyclerView?.adapter as? CardShelfDelegateAdapter)?.resumeFloors()
        recyclerView?.setScrollTopEnable(true)
        if (skipNextResume) {
            skipNextResume = false
        } else {
            exposureHelper?.start()

        }
    }

    override fun onStop() {
        Logger.d(TAG + "onActivityStop")
        //取消RecyclerView的惯性
        if (recyclerView?.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            Logger.i(TAG + "recyclerView stopScroll")
            recyclerView?.stopScroll()
        }
    }

    /**
     * A floor with both refresh and load-more disabled counts as having data. The flag is then
     * saved and the listener notified, once per such floor. Without a live context, floor is null
     * and nothing is marked.
     */
    private fun markInitialData() {

        floorClients?.forEach { factory ->
            val floor = contextRef?.get()?.let { context ->
                factory.getFloorAdapter(context) }
            if (floor is BindingAdapter2<*, *>) {
                Logger.d(TAG + "floorHasInitialData hasInitialData " + floor.isRefreshEnabled)
                if (!floor.isLoadMoreEnabled && !floor.isRefreshEnabled) {
                    Logger.d(TAG + "floorHasInitialData hasInitialData")
                    hasInitialData = true
                    dataEmptyListener?.invoke(hasInitialData)
                    SPUtils.save(context, DOT_STATE_FILE_NAME, SP_KEY_INITIAL_DATA, hasInitialData)
                }
            }
        }
    }

    /**
     * Padding is updated only when AndroidUtil2.getState() returns 0.
     */
    private fun initRingScreen() {
        Logger.d(TAG + "initForRing")
        if (AndroidUtil2.getState() != 0) {
            return
        }
        updatePadding()
    }

    /**
     * The scroll to the saved position is queued before the manager is attached, and the adapter
     * installs its span size lookup on it.
     */
    private fun initLayoutManager(adapter: CardShelfDelegateAdapter) {
        Logger.d(TAG + "initLayoutManager")

        layoutManager = GridLayoutManager(context, spanCount).apply {
            scrollToPositionWithOffset(lastPosition, lastOffset)
            adapter.setupSpanSizeLookup(this)
        }
        // 设置recyclerView的布局管理器
        recyclerView?.layoutManager = layoutManager
        Logger.i(TAG + "lastPosition = " + lastPosition)
    }

    // 设置布局(创建View、进行一些初始化操作)
    private fun setupLayout( context: Context,screenDirection:Int): Boolean {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_card_service, this, false)
        mainLayout = rootView?.findViewById(R.id.layout_main)
        parentLayout = rootView?.findViewById(R.id.layout_parent)
        recyclerView = rootView?.findViewById(R.id.recyclerView)
        recyclerView?.setScrollTopPageCount(1)
        //获取网络状态
        networkConnected = NetworkStateManager.isNetworkAvailable()
        //清除ItemAnimator
        clearItemAnimator()
        //获取订阅的卡片数据
        lifecycleOwner?.let {
            // Registered only when a lifecycle owner exists; without one, no floors are ever
            // built.
            CardShelfModule2.shelfSource?.getCardsLiveData()?.observe(it) { list ->
                if(list!=null){
                    floorClients = list
                    initFloors(list, context,screenDirection)
                    refreshData()
                }
            }
        }
        this.rootView?.let {
            this.addView(it)
        }
        return true
    }

    private fun initNoticeView() {
        if (networkNoticeView == null) {
            // A ViewStub inflates only once, which is why the null guard above is needed.
            networkNoticeView = rootView?.findViewById<ViewStub>(R.id.network_notice_view)
                ?.inflate() as? NoticeView
            setNoticeViewPadding(AndroidUtil2.getNavigationBarHeight())
            networkNoticeView?.clickListener = (object : ItemClickListener {
                override fun onClick(view: View, position: Int, action: Int) {
                    // Action 2 with a non-negative position opens wireless settings; action 5
                    // retries refreshData.
                    if (action == 2 && position >= 0) {
                        AndroidUtil2.openWirelessSettings(contextRef?.get())
                    } else if (action == 5) {
                        refreshData()
                    }
                }
            }
            )
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initFloors(list: List<FloorClient>, context: Context,screenDirection:Int) {
        Logger.d(TAG + "initView")
        // An adapter already on the RecyclerView is reused; otherwise a new one is created for it.
        adapter = recyclerView?.adapter as? CardShelfDelegateAdapter ?: CardShelfDelegateAdapter(recyclerView)

        val mutableList = mutableListOf<BindingAdapter2<Any, ViewDataBinding>>()
        list.forEach { factory ->

            val floor = factory.create(context)
            if (floor is BindingAdapter2<*, *>) {
                // Same data rule as markInitialData, applied here to freshly created floors.
                if (!floor.isLoadMoreEnabled && !floor.isRefreshEnabled) {
                    hasInitialData = true
                    dataEmptyListener?.invoke(hasInitialData)
                    SPUtils.save(context, DOT_STATE_FILE_NAME, SP_KEY_INITIAL_DATA, hasInitialData)
                }
                Logger.d(TAG + "floorClients ShelfFloorAdapter:" + floor + " , hasInitialData: " + hasInitialData)
                floor.itemTouchHelper?.attachToRecyclerView(recyclerView)
                // 设置层的动画
                floor.itemAnimator?.let {
                    recyclerView?.setItemAnimator(it)
                }

                @Suppress("UNCHECKED_CAST")
                mutableList.add(floor as BindingAdapter2<Any, ViewDataBinding>)
            }

        }

        // Removing first keeps repeated LiveData emissions from registering the observer twice.
        NetworkStateManager.removeObserver(networkObserver)
        NetworkStateManager.observeNetworkStateChanges(networkObserver, lifecycleOwner)
        lifecycleOwner?.let { adapter?.setAdapters(it, mutableList) }
        // The adapter is assigned only when it differs, so an unchanged one is not reset.
        if(recyclerView?.adapter != adapter) {
            recyclerView?.adapter = adapter
        }
        // Runs last, so the layout manager's span lookup is set up after the floor adapters are in
        // place.
        setConfigScreen(screenDirection)
    }

    /**
     * The view is removed from any previous parent before joining the new one, since a View can
     * have only one parent.
     */
    override fun createNoticeView(context: Context, lifecycleOwner: LifecycleOwner, parent: FrameLayout, screenDirection: Int): HwRecyclerView? {
        Logger.d(TAG + "onActivityCreate")
        lastPosition = 0
        lastOffset = 0
        this.lifecycleOwner = lifecycleOwner
        contextRef = WeakReference(context)
        (this.parent as? ViewGroup)?.removeView(this)
        contextRef?.get()?.let { setupLayout(it,screenDirection) }
        parent.addView(this)
        Logger.d(TAG+"view.addView")
        initRingScreen()
        // Fires the observer with the snapshot taken in setupLayout. When online, networkConnected
        // is already true, so only the main layout is shown and no extra refresh runs. When
        // offline, the no-data notice path runs.
        networkObserver.onChanged(networkConnected)
        return recyclerView

    }

    /**
     * When online with no data, state 1 is shown and the main layout hidden. The permission
     * callback then re-checks the floors and updates the notice.
     */
    fun refreshData() {
        Logger.d(TAG + "refreshData " +
            " hasInitialData=" + hasInitialData)
        if (!hasInitialData && NetworkStateManager.isNetworkAvailable()) {
            initNoticeView()
            networkNoticeView?.setState(1)
            mainLayout?.visibility = View.GONE
        }

        CardShelfModule2.shelfSource?.checkCardPermission(contextRef?.get()) { result ->
            Logger.d(TAG + "refreshData, result:" + result + " ,hasInitialData=" + hasInitialData)
            if (!hasInitialData) {
                markInitialData()
                refreshNoticeViewUi()
            }
        }
    }

    /**
     * Online with no data shows state 5 with the empty-data text and icon. Otherwise state 1, or
     * state 5 once data exists, returns to state 0 (&& binds tighter than ||). When offline with
     * no data, the state is left unchanged.
     */
    private fun refreshNoticeViewUi() {
        val state = networkNoticeView?.getState()
        Logger.d(TAG+"refreshNoticeViewUi state=" + state + ",hasInitialData=" + hasInitialData)
        // 没有数据且有网络，显示空数据提示
        if (!hasInitialData && NetworkStateManager.isNetworkAvailable()) {
            initNoticeView()
            networkNoticeView?.setState(5)
            val cardData = CardData().apply {
                text = AppContext.getGlobalContext().getString(com.hihonor.hiboard.R.string.check_network_service_data_empty_tips)
                // The empty-data icon's drawable resource id is stored in priority.
                priority = R.drawable.feature_card_shelf_icon_empty_data
            }
            networkNoticeView?.showCustomError(cardData)
            mainLayout?.visibility = View.GONE
        } else if ((networkNoticeView?.state == 1) || hasInitialData && (networkNoticeView?.state == 5)) {
            networkNoticeView?.setState(0)
            mainLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Horizontal padding only: 18dp on pad or Tahiti, 20dp when isStateThree, 12dp otherwise.
     */
    private fun updatePadding(){
        // 设置recyclerView的对齐格式
        val padding = if (DeviceUtils.isOpenTahitiOrPad()) {
            Logger.d(TAG+"isTablet || isFoldingScreenFull")
            context.dp2px(18f)
        } else if (AndroidUtil2.isStateThree()) { // Ring
            Logger.d(TAG+"isRingScreen")
            context.dp2px(20f)
        } else { // Normal(phone)
            Logger.d(TAG+"isNormal")
            context.dp2px(12f)
        }
        recyclerView?.setPadding(padding, 0, padding, 0)
    }
    private fun clearItemAnimator() {
        // 取消RecyclerView更新时的动画
        recyclerView
            ?.itemAnimator = null
    }







    /**
     * A screen direction change reruns setConfigScreen.
     */
    override fun setNoticeState(screenDirection: Int) {
        setConfigScreen(screenDirection)
    }

    fun getLayoutManager(): GridLayoutManager? {
        return layoutManager
    }

    /**
     * The listener is invoked with true each time a floor marks data.
     */
    override fun setDataIsEmptyChangedListener(listener: (state:Boolean) -> Unit) {
        dataEmptyListener = listener
    }

    /**
     * This affects only an already inflated notice view; initNoticeView applies the navigation bar
     * height when it inflates.
     */
    override fun setNoticeViewPadding(padding: Int) {
        networkNoticeView?.setPadding(0,0,0,padding)
    }

    companion object {
        private const val TAG = "CardServiceView->,"
        /**
         * SharedPreferences file and key holding the persisted hasInitialData flag.
         */
        private const val DOT_STATE_FILE_NAME = "dotStateFileName"
        private const val SP_KEY_INITIAL_DATA = "hasInitialData"
    }
}
