/*
 * Shows the cards of one category in a grid, for the category passed in the launching intent.
 * onCreate reads the cards from the intent into the view model, sets up the window, toolbar and
 * RecyclerView, then starts loading and registers forever-observers, which onDestroy removes. Each
 * emission of the service card list rebuilds the adapter. Orientation changes pass through
 * pageStateLiveData to rebuild the GridLayoutManager and restore the saved scroll position.
 * Package added or removed events either re-filter the whole list or rebind only the affected
 * items, and cardList is the shared list that both the adapter and the span-size lookup read.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_card_shelf.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.intelligent.feature.cardshelf.presentation.adapter.CardAdapter
import com.hihonor.intelligent.feature.cardshelf.presentation.model.CardListViewModel
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.screenDirection
import com.squareup.moshi.Types
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AndroidUtil2
import unnamed.CardFilterModel
import unnamed.CardFilterRegistry
import unnamed.ActivityCardListBinding
import unnamed.CardShelfUtil
import unnamed.DispatcherHolder
import unnamed.FrameworkWrapper
import unnamed.ToolbarHelper
import androidx.lifecycle.lifecycleScope

class CardListActivity : MvvmBaseActivity<ActivityCardListBinding, CardListViewModel>() {

    /**
     * Read from the "categoryName" extra, or empty if it is missing; used as the toolbar title and
     * passed to the view model.
     */
    private var categoryName = ""

    /**
     * The list the adapter currently shows; the span-size lookup indexes it by adapter position,
     * so it is replaced whenever the adapter's data is.
     */
    private var cardList: ArrayList<RangeCard> = ArrayList()

    /**
     * Together with firstVisibleOffset, recorded on every scroll and replayed when the grid is
     * rebuilt after an orientation change; both are reset to 0 in onDestroy.
     */
    private var firstVisiblePosition = 0

    private var firstVisibleOffset = 0

    /**
     * Set by updateScreenDirection to 2, 4 or 6 columns.
     */
    private var spanCount = 0

    private var adapter: CardAdapter? = null

    private var categoryCode = ""

    private var spaceCode: String? = null

    /**
     * An orientation constant from Configuration, first taken from the screenDirection() extension
     * in onCreate and later from pageStateLiveData.
     */
    private var screenDirection = Configuration.ORIENTATION_PORTRAIT

    /**
     * Assigned for the first time in updateScreenDirection, which creates a new instance on every
     * call.
     */
    private lateinit var gridLayoutManager: GridLayoutManager

    /**
     * Lets the first onResume only set the flag, so add-card ids are reloaded only on later
     * resumes.
     */
    private var resumedBefore = false

    private val tag: String = "CardListActivity"

    private var expPolicyCode: String? = null

    /**
     * Lazy so the same instance is passed to observeForever and later to removeObserver. Each
     * emission replaces cardList and rebuilds the adapter from scratch.
     */
    private val cardListObserver by lazy {
        Observer<ArrayList<RangeCard>> {
            cardList = it
            setupAdapter()
        }
    }

    /**
     * Creates a new adapter for the current cardList and gives it a side padding: 20 dp in state
     * three or 2 dp otherwise on non-pad devices, and 18 dp on pads. It then rebuilds the layout
     * manager without scrolling and attaches the adapter. It also observes pageStateLiveData with
     * this activity as lifecycle owner.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupAdapter() {
        Logger.d(tag, "cardList.size ${cardList.size}")
        adapter = CardAdapter(this@CardListActivity, cardList)
        if (!DeviceUtils.isOpenTahitiOrPad()) {
            val sidePadding = if (AndroidUtil2.isStateThree) {
                this@CardListActivity.dp2px(20.0f)
            } else {
                this@CardListActivity.dp2px(2.0f)
            }

            adapter?.sidePadding = sidePadding
        } else {
            val padding = this@CardListActivity.dp2px(18.0f)
            adapter?.sidePadding = padding
        }
        // Runs before the adapter is attached, so the span lookup already reads the new cardList.
        updateScreenDirection(screenDirection, false)
        binding.cardListActivityRc.adapter = adapter
        adapter?.notifyDataSetChanged()
        viewModel.pageStateLiveData.observe(this@CardListActivity) {
            Logger.d(tag, "screenDirection changed")
            screenDirection = it
            updatePadding()
            updateScreenDirection(screenDirection, true)
        }
        // This overwrites the adapter's sidePadding with the updatePadding values. For example, on
        // a non-pad device outside state three, the 2 dp set above becomes 12 dp.
        updatePadding()
    }

    /**
     * Until the first card list emission, adapter is null and the ids are ignored.
     */
    private val cardListIdObserver by lazy {
        Observer<List<String>> {
            Logger.d(tag, "cardListIdChanged list = $it")
            adapter?.updateCardStates(it)
        }
    }

    /**
     * Adds the id to the current value in place, with no setValue, so LiveData observers such as
     * cardListIdObserver are not notified by this step. If the value is null, the id is dropped.
     */
    private val addCardsObserver by lazy {
        Observer<String> {
            Logger.d(tag, " addCardsChanged = $it")
            viewModel.distinctAddCardIds.value?.add(it)
        }
    }

    // A package was added or removed: refresh the cards that belong to it
    private val filterObserver by lazy {
        // A card matches if its show or recall/download package equals the event's package. Any
        // event for "com.hihonor.quickengine" matches every card.
        Observer<String> { packageName ->
            val currentCardList = viewModel.cardListLiveData.value
            currentCardList?.let {
                val filterList = currentCardList.filter {
                    it.card?.showPackageName == packageName ||
                        it.card?.recallOrDownloadPackageName == packageName ||
                        packageName == "com.hihonor.quickengine"
                }
                // When nothing matches, the handler returns before logging and makes no UI change.
                if (filterList.isEmpty()) {
                    return@Observer
                }
                SensInfoLogUtils.printSensLog(
                    SENS_REC_INSTALLED_APK,
                    MSG_APK_NAME,
                    MSG_APK_NAME_7,
                    "hiboard",
                    PACKAGE_NAME,
                    "CardListActivity_filterObserver",
                    MSG_APK_NAME_16
                )

                // A card with a null card field counts as type 0.
                val containServiceCard = filterList.any { (it.card?.type ?: 0) == 2 }

                // If any matching card is of type 2, the whole list is re-filtered in
                // lifecycleScope. Otherwise each matching item is rebound at its index in
                // cardList.
                if (containServiceCard) {
                    lifecycleScope.launch {
                        refreshData(currentCardList)
                    }
                } else {
                    filterList.forEach {
                        adapter?.notifyItemChanged(cardList.indexOf(it))
                    }
                }
            }
        }
    }

    /**
     * Waits 200 ms on the default dispatcher, then keeps only the cards that CardFilterRegistry
     * accepts, judged on a CardFilterModel built from each card's fields. The result is arranged
     * and pushed into the existing adapter, unlike cardListObserver, which builds a new adapter.
     * Because it runs in lifecycleScope, the delay is cancelled if the activity is destroyed.
     */
    private suspend fun refreshData(currentList: MutableList<RangeCard>?) {
        val needShowCard = withContext(DispatcherHolder.defaultDispatcher) {
            delay(200)
            currentList?.filter {
                val cardModel = CardFilterModel(
                    packageName = it.card?.showPackageName,
                    widgetClassName = it.card?.showClassName,
                    minVersionCode = it.card?.minVersion,
                    cardType = it.card?.type,
                    serviceKey = it.serviceKey,
                    size = it.card?.size,
                    minPlatformVersion = it.card?.minPlatformVersion
                )
                CardFilterRegistry.matchesFilter(cardModel)
            } as ArrayList<RangeCard>
        }
        cardList = CardShelfUtil.arrangeRangeCards(needShowCard)
        adapter?.setCardList(cardList)
    }

    override fun getVariableId(): Int = 6881280

    override fun getLayoutId(): Int = R.layout.activity_card_list

    override fun getViewModelClass(): Class<CardListViewModel> = CardListViewModel::class.java

    override fun getContentViewIds(): IntArray {
        return intArrayOf(R.id.launch_frame)
    }

    /**
     * On devices that are neither tablets nor fully unfolded, portrait is locked before
     * super.onCreate.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!DeviceUtils.isTablet() && !DeviceUtils.isFoldingScreenFull()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        resumedBefore = false
        screenDirection = screenDirection()
        // Any exception while reading the extras is only logged, and setup goes on with whatever
        // fields were set so far.
        try {
            categoryCode = intent?.getStringExtra("categoryCode").orEmpty()
            categoryName = intent?.getStringExtra("categoryName").orEmpty()
            spaceCode = intent?.getStringExtra("spaceCode")
            expPolicyCode = intent.getStringExtra("exp_policy_code")
            val cardListStr = intent.getStringExtra("cardListString")
            // A non-empty "cardListString" takes priority over the "cardList" parcelable extra,
            // and only the JSON path is passed through arrangeRangeCards.
            if (cardListStr.isNullOrEmpty()) {
                intent?.getParcelableArrayListExtra<RangeCard?>("cardList")?.let {
                    viewModel.fullCardList.value = it
                }
            } else {
                // Builds the generic list type Moshi needs to parse a JSON array into RangeCard
                // items.
                val listType =
                    Types.newParameterizedType(
                        MutableList::class.java,
                        RangeCard::class.java
                    )
                val list =
                    MoshiUtils.fromJson(cardListStr, listType) as ArrayList<RangeCard>?
                list?.let {
                    viewModel.fullCardList.value = CardShelfUtil.arrangeRangeCards(it)
                }
            }
            viewModel.setCategoryInfo(categoryCode, categoryName, expPolicyCode)
        } catch (error: Exception) {
            Logger.e(tag, "intent get data error: $error")
        }
        // This order matters: setupActionBar inside initRecyclerView uses categoryName, which was
        // read above, and loading starts only after the views exist.
        initWindow()
        initRecyclerView()
        loadData()
        // These observers are registered with observeForever, which has no lifecycle, so onDestroy
        // removes them by hand. One lazy instance serves both actions.
        LiveEventBus.get("android.intent.action.PACKAGE_ADDED", String::class.java).observeForever(filterObserver)
        LiveEventBus.get("android.intent.action.PACKAGE_REMOVED", String::class.java).observeForever(filterObserver)
    }

    /**
     * Removes every forever-observer and clears the background views and the RecyclerView's
     * adapter before super.onDestroy.
     */
    override fun onDestroy() {
        Logger.d(tag, "onDestroy runs")
        LiveEventBus.get("android.intent.action.PACKAGE_ADDED", String::class.java).removeObserver(filterObserver)
        LiveEventBus.get("android.intent.action.PACKAGE_REMOVED", String::class.java).removeObserver(filterObserver)
        LiveEventBus.get("addCardToHiboard", String::class.java).removeObserver(addCardsObserver)
        firstVisibleOffset = 0
        firstVisiblePosition = 0
        viewModel.getServiceCardList().removeObserver(cardListObserver)
        viewModel.distinctAddCardIds.removeObserver(cardListIdObserver)
        binding.background.removeAllViews()
        binding.background.background = null
        binding.cardListActivityRc.adapter = null
        binding.cardListActivityRc.removeAllViews()
        super.onDestroy()
    }

    /**
     * Scroll-to-top on the list is enabled only while the activity is resumed.
     */
    override fun onPause() {
        super.onPause()
        Logger.d(tag, "onActivityPause")
        binding.cardListActivityRc.setScrollTopEnable(false)
    }

    override fun onResume() {
        super.onResume()
        Logger.d(tag, "onActivityResume")
        binding.cardListActivityRc.setScrollTopEnable(true)
        if (resumedBefore) {
            viewModel.loadAddCardIds()
        } else {
            resumedBefore = true
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.d(tag, "onStart runs")
    }

    /**
     * Passes the new insets to the background view so it can recompute its padding.
     */
    override fun onWindowInsetsChanged(insetsType: Int, windowInsets: WindowInsets) {
        super.onWindowInsetsChanged(insetsType, windowInsets)
        binding.background.computeAroundPadding(windowInsets)
    }

    /**
     * Pushes the new orientation into pageStateLiveData. The observer registered in setupAdapter
     * then updates padding and rebuilds the grid with scroll restore.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.pageStateLiveData.value = newConfig.orientation
        Logger.d(tag, "onConfigurationChanged runs")
    }

    /**
     * Removes the window background, styles the status and navigation bars, and requests
     * short-edge cutout layout on API 28 and later. Errors from the cutout or side-mode calls are
     * caught and logged, and the attributes are still written back at the end.
     */
    private fun initWindow() {
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        window.navigationBarColor = ContextCompat.getColor(this, com.hihonor.hiboard.R.color.magic_color_bg_cardview)
        val attrs = window.attributes
        try {
            // The cutout mode is set only from API 28 (P).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attrs.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setDisplaySideMode(window.attributes, 1)
        } catch (err: Throwable) {
            Logger.e(tag, err)
        }

        // Writing the attributes back is what applies the cutout mode set on the local copy.
        window.attributes = attrs
    }

    private fun initRecyclerView() {
        binding.setViewModel(viewModel)
        updatePadding()
        setupActionBar()
        binding.cardListActivityRc.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // The stored offset is the top of the first visible view, which is negative when that
            // view is partly scrolled off the top.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Remember the first visible item and its offset to restore them after a layout change
                if (recyclerView.layoutManager is GridLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    layoutManager.findViewByPosition(firstVisiblePosition)?.top?.let {
                        firstVisibleOffset = it
                    }
                }
            }

            // Passes each scroll state change on to the adapter.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                adapter?.applyChildPosition(newState)
            }
        })
        viewModel.initNetwork(this, categoryCode, spaceCode, true)
        initBlurBackground(binding.background)
    }

    private fun loadData() {
        observeData()
    }

    /**
     * Dispatches Loading and asks the view model for this category's cards before attaching the
     * observers that receive the results.
     */
    private fun observeData() {
        viewModel.dispatch(CardListViewModel.ViewAction.Loading)
        viewModel.loadCards(categoryCode, spaceCode)
        viewModel.getServiceCardList().observeForever(cardListObserver)
        viewModel.distinctAddCardIds.observeForever(cardListIdObserver)
        LiveEventBus.get("addCardToHiboard", String::class.java).observeForever(addCardsObserver)
    }

    /**
     * Portrait gives 2 columns, or 4 on open foldables and pads. Landscape gives 6 on tablets, 2
     * when not fully unfolded, and 4 otherwise. The new manager starts at the top, so needScroll
     * replays the saved position and offset.
     */
    private fun updateScreenDirection(screenDirection: Int, needScroll: Boolean) {
        Logger.d(tag, "screenDirection = $screenDirection")
        spanCount = if (screenDirection == Configuration.ORIENTATION_PORTRAIT) {
            if (!DeviceUtils.isOpenTahitiOrPad()) {
                2
            } else {
                4
            }
        } else {
            if (DeviceUtils.isTablet()) {
                6
            } else if (!DeviceUtils.isFoldingScreenFull()) {
                2
            } else {
                4
            }
        }
        gridLayoutManager = GridLayoutManager(this, spanCount)
        binding.cardListActivityRc.layoutManager = gridLayoutManager
        adapter?.layoutManager = gridLayoutManager
        adapter?.cardSpacing = screenDirection
        if (needScroll) {
            gridLayoutManager.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset)
        }
        // A card of size "S" spans 1 column and any other card spans 2. With 2 columns, two S
        // cards share a row and other cards fill a row; with 6 columns, three non-S cards fit in a
        // row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (cardList[position].card?.size == "S") 1 else 2
            }
        }
    }

    /**
     * Pads the RecyclerView horizontally by 20 dp in state three or 12 dp otherwise, or by 18 dp
     * on pads, and gives the adapter the same value.
     */
    private fun updatePadding() {
        val sidePadding = if (!DeviceUtils.isOpenTahitiOrPad()) {
            (if (AndroidUtil2.isStateThree) {
                dp2px(20.0f)
            } else {
                dp2px(12.0f)
            }).also {
                binding.cardListActivityRc.setPadding(it, 0, it, 0)
            }
        } else {
            dp2px(18.0f).also {
                binding.cardListActivityRc.setPadding(it, 0, it, 0)
            }
        }
        adapter?.sidePadding = sidePadding
    }

    /**
     * Builds the toolbar in code, adds it to its container and makes it the action bar. It links
     * the toolbar's blur to the list and background, and shows categoryName with a back arrow.
     */
    private fun setupActionBar() {
        Logger.d(tag, "setActionBar")
        val hwToolBar = ToolbarHelper.createToolbar(this)
        binding.toolbarContainer.addView(hwToolBar)
        Logger.d(tag, "setActionBar hwToolBar set")
        hwToolBar.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
        setActionBar(hwToolBar)
        setupToolbarBlur(hwToolBar, binding.cardListActivityRc, binding.background)
        actionBar?.title = categoryName
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        actionBar?.setHomeButtonEnabled(true)
        Logger.d(tag, "setActionBar finish")
    }

    /**
     * These constants are used only for the printSensLog call in filterObserver.
     */
    companion object {
        private const val MSG_APK_NAME = "HiBoard"
        private const val MSG_APK_NAME_7 = "示例应用"
        private const val SENS_REC_INSTALLED_APK = 218110219
        private const val MSG_APK_NAME_16 = "读取应用软件列表"

        private const val PACKAGE_NAME = "com.hihonor.hiboard"
    }
}
