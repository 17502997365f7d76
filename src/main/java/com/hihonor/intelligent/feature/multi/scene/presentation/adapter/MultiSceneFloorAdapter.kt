/*
 * Presents the multi-scene floor as three stacked rows inside the main page's RecyclerView: a
 * pack-up row, a card list row and a touch bar row, each served by its own data-binding
 * sub-adapter. The row position minus offset picks the sub-adapter whose viewType matches. That
 * adapter's layout id becomes the RecyclerView view type, which onCreateViewHolder and bindItem
 * use to find the same adapter again. Card count changes from the card state provider reach
 * onCardChanged, which fills the floor through notifyAdd or empties it through notifyRemove,
 * holding the switch back while the main pager is animating. Dark mode changes and scene list
 * updates are passed on to helpers for as long as the lifecycle owner lives.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.adapter

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.contract.scene.ISceneMainPage
import com.hihonor.intelligent.contract.scene.common.listener.CardNumberChangeListener
import com.hihonor.intelligent.contract.scene.common.listener.CardPackUpListener
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import unnamed.BackgroundExecutor
import unnamed.BaseDataBindingAdapter
import unnamed.CardFactoryRegistry
import unnamed.CardItem2
import unnamed.CardNumberAdapter
import unnamed.CardPackUpAdapter
import unnamed.CardStateProvider
import unnamed.FloorAdapter
import unnamed.GuideManager2
import unnamed.LiveDataObserver
import unnamed.SceneCardListChangeListener
import unnamed.SceneDataHolder
import unnamed.SceneFloorType
import unnamed.SceneSyncHelper
import unnamed.SceneViewModel
import unnamed.TrackHelper

/**
 * Uses the inherited offset as the position of its first row in the shared RecyclerView, so a
 * row's index within the floor is position minus offset.
 */
class MultiSceneFloorAdapter(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val sceneMainPage: ISceneMainPage
) : FloorAdapter<SceneFloorType, ViewDataBinding>(context) {
    /**
     * Returned by getFloorName; nothing here reassigns it.
     */
    private var sceneName = "Scene"
    /**
     * Built lazily and kept out of adapterList, so it takes no part in view type lookup, holder
     * creation, binding or layout loading in this class.
     */
    val cardNumberAdapter: CardNumberAdapter by lazy {
        CardNumberAdapter(
            context,
            lifecycleOwner,
            ADAPTER_VIEW_TYPE_NUMBER_CARD,
            R.layout.multi_card_number_layout
        )
    }
    val cardListAdapter: CardListAdapter by lazy {
        CardListAdapter(
            context,
            lifecycleOwner,
            ADAPTER_VIEW_TYPE_CARD,
            R.layout.multi_card_list_layout
        )
    }
    val packUpAdapter: CardPackUpAdapter by lazy {
        CardPackUpAdapter(
            context,
            lifecycleOwner,
            ADAPTER_VIEW_TYPE_UP,
            R.layout.multi_card_pack_up_layout
        )
    }
    val touchBarAdapter: TouchBarAdapter by lazy {
        TouchBarAdapter(
            context,
            lifecycleOwner,
            ADAPTER_VIEW_TYPE_TOUCH_BAR,
            R.layout.multi_scene_touch_bar_layout
        )
    }
    /**
     * Shared singleton, also handed to every sub-adapter as the data to bind in bindItem.
     */
    val sceneManager: CardStateProvider by lazy {
        CardStateProvider.getInstance()
    }
    /**
     * Obtained per lifecycle owner and asked to re-check guide conditions after applied card count
     * changes.
     */
    private val stateHelper: GuideManager2 by lazy {
        GuideManager2.getOrCreate(lifecycleOwner)
    }
    /**
     * List order does not decide positions; getItemViewType matches on each adapter's viewType (0
     * pack-up, 1 card list, 2 touch bar).
     */
    private val adapterList by lazy {
        listOf<BaseDataBindingAdapter<CardStateProvider, *>>(
            packUpAdapter,
            cardListAdapter,
            touchBarAdapter
        )
    }
    override fun getFloorName(): String = sceneName
    /**
     * Item types are layout ids matching the sub-adapters' layoutResId, so bindItem can find the
     * owner of each item; set by notifyAdd and cleared by notifyRemove.
     */
    private val itemList by lazy {
        listOf(
            SceneFloorType(R.layout.multi_card_pack_up_layout),
            SceneFloorType(R.layout.multi_card_list_layout),
            SceneFloorType(R.layout.multi_scene_touch_bar_layout)
        )
    }

    /**
     * Lets the provider ask this floor whether a count change may be applied; onCardChanged
     * answers false when it deferred the change.
     */
    private val cardNumberChangeListener = object : CardNumberChangeListener {
        override fun onCardNumberChanged(cardNumber: Int): Boolean {
            return onCardChanged(cardNumber)
        }
    }
    private val cardPackUpListener = object : CardPackUpListener {
        override fun setRemoveOpen() {
            Logger.d(TAG, "setRemoveOpen")
        }
    }
    /**
     * Registered in init and removed when the lifecycle owner is destroyed.
     */
    private var configurationObserver = object : ConfigurationObserver() {
        override fun onDarkModeChanged(
            newConfig: Configuration,
            isDark: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            handleConfigurationChanged(newConfig)
            return true
        }
    }

    /**
     * Holds no state; each update is logged with its size, sent to tracking and synced.
     */
    class SceneCardListObserver : SceneCardListChangeListener {
        override fun onSceneCardListChanged(sceneList: List<CardItem2>) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA onSceneCardListChanged size=${sceneList.size}")
            TrackHelper.getInstance().trackCardsEvent(sceneList)
            SceneSyncHelper.syncSceneCards(sceneList)
        }
    }


    /**
     * Loads layouts only for sub-adapters that have no binding yet, so a repeated add does not
     * load again. Each load runs on the main thread inside a coroutine started on Default; once
     * all finish, the items are set and the row at offset is refreshed on the main thread. With
     * every binding present, awaitAll returns at once.
     */
    fun notifyAdd() {
        Logger.d(TAG, "$SCENE_TAG_ADAPTER Scene floor notifyAdd")
        val indexList = adapterList.filter { it.binding == null }
        val defList = mutableListOf<Deferred<View?>>()
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            indexList.forEach {
                val def = async(Dispatchers.Main) {
                    it.asyncLoadLayout(sceneMainPage.mainRv)
                }
                defList.add(def)
                Logger.i(TAG, "$SCENE_TAG_ADAPTER defList size=${defList.size}")
            }
            // Items are set only after all pending layouts have loaded.
            defList.awaitAll()
            Logger.i(TAG, "$SCENE_TAG_ADAPTER defList size=${defList.size} awaitAll end")
            BackgroundExecutor.launchOnMain {
                Logger.i(TAG, "$SCENE_TAG_ADAPTER notify multi floor change")
                setItems(itemList)
                notifyItemChanged(offset)
            }
        }
    }

    /**
     * Clears the items synchronously and leaves the sub-adapters' bindings alone, so a later
     * notifyAdd skips layout loading.
     */
    fun notifyRemove() {
        Logger.d(TAG, "$SCENE_TAG_ADAPTER Scene floor notifyRemove")
        setItems(null)
        notifyItemChanged(offset)
    }

    /**
     * Matches the item's layout id to a sub-adapter, which binds the holder's view against the
     * shared card state provider; an unmatched item is only logged.
     */
    override fun bindItem(
        binding: ViewDataBinding,
        item: SceneFloorType,
        holder: RecyclerView.ViewHolder
    ) {
        val bindingAdapter = adapterList.find {
            it.layoutResId == item.type
        }
        if (bindingAdapter != null) {
            bindingAdapter.onBindItemView(holder.itemView, sceneManager, holder)
        } else {
            Logger.e(TAG, "$SCENE_TAG_ADAPTER onBindItem not find adapter with binding=$binding")
        }
    }

    /**
     * Runs before the isFloorNeedChange initializer below; that field is read only inside the
     * callbacks registered here.
     */
    init {
        ConfigurationDispatcher.registerObserver(configurationObserver)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                ConfigurationDispatcher.removeObserver(configurationObserver)
            }
        })
        sceneManager.setCardNumberListener(cardNumberChangeListener)
        sceneManager.observeCardNumber(lifecycleOwner) {
            handleCardNumber(it)
        }
        packUpAdapter.cardPackUpListener = cardPackUpListener
        // When the pager stops animating with a change pending, the flag is cleared and the
        // provider's card number is refreshed from the current scene list.
        LiveDataObserver.observe(sceneMainPage.animatingLiveData) {
            Logger.d(TAG, "%s MainPager observer isAnimating=%s, isFloorNeedChange=%s", SCENE_TAG_ADAPTER, it, isFloorNeedChange)
            if (isFloorNeedChange && !it) {
                setFloorNeedChange(false)
                CardStateProvider.getInstance().updateCardNumber(SceneDataHolder.getInstance().sceneList)
            }
        }
        // 场景数据监听
        SceneViewModel.getInstance().observeSceneList(lifecycleOwner, SceneCardListObserver())
    }

    /**
     * Set when onCardChanged skipped an add or remove during pager animation; cleared when a
     * change runs or the animation ends.
     */
    private var isFloorNeedChange: Boolean = false

    /**
     * 处理场景卡片数量发生变化
     * @param cardNum 卡片数量
     * @return true表示可以刷新，false表示不刷新
     */
    fun onCardChanged(cardNum: Int): Boolean {
        // A null animation value counts as not animating. Only empty/non-empty transitions change
        // the floor: cardNum=3 with itemCount=0 while idle calls notifyAdd, then shows the touch
        // bar because 3 > 1; cardNum=3 with rows already present only updates the touch bar and
        // guide.
        val isAnimating = sceneMainPage.animatingLiveData.value ?: false
        Logger.d(TAG, "$SCENE_TAG_ADAPTER onCardChanged cardNumber=$cardNum, itemCount=$itemCount")
        // Either transition during animation sets the flag and returns false before the touch bar
        // or guide is touched.
        if ((cardNum == 0) && (itemCount != 0)) {
            if (isAnimating) {
                Logger.i(TAG, "$SCENE_TAG_ADAPTER onCardChanged MainPager isAnimating, not notifyRemove")
                setFloorNeedChange(true)
                return false
            }
            // card -> empty
            Logger.i(TAG, "$SCENE_TAG_ADAPTER onCardChanged remove card")
            setFloorNeedChange(false)
            notifyRemove()
        } else if ((cardNum > 0) && (itemCount == 0)) {
            if (isAnimating) {
                Logger.i(TAG, "$SCENE_TAG_ADAPTER onCardChanged MainPager isAnimating, not notifyAdd")
                setFloorNeedChange(true)
                return false
            }
            // empty -> card
            Logger.i(TAG, "$SCENE_TAG_ADAPTER onCardChanged add cards, cardNumber=$cardNum")
            setFloorNeedChange(false)
            notifyAdd()
        }
        updateTouchBarVisibility(cardNum)
        stateHelper.checkGuideCondition()
        return true
    }

    fun setFloorNeedChange(value: Boolean) {
        Logger.d(TAG, "%s isFloorNeedChange is set to %s", SCENE_TAG_ADAPTER, value)
        isFloorNeedChange = value
    }

    /**
     * Zero or one card hides the touch bar; two or more show it.
     */
    fun updateTouchBarVisibility(number: Int) {
        if (number <= 1) {
            touchBarAdapter.hideTouchBar()
        } else {
            touchBarAdapter.showTouchBar()
        }
    }

    /**
     * Resets the main pager guide state, then passes the new configuration to the card factories
     * and the stack view, if one exists.
     */
    fun handleConfigurationChanged(configuration: Configuration) {
        stateHelper.resetMainPagerState()
        CardFactoryRegistry.onConfigurationChanged(configuration)
        CardListAdapter.getStackView()?.onDarkModeChanged()
    }


    /**
     * Observer path for card counts; unlike onCardChanged it never adds or removes rows.
     */
    private fun handleCardNumber(number: Int) {
        updateTouchBarVisibility(number)
        stateHelper.checkGuideCondition()
    }

    /**
     * With offset 5, position 6 gives index 1, the card list, whose layout id becomes the view
     * type; a position with no matching adapter yields -1.
     */
    override fun getItemViewType(position: Int): Int {
        val adapterIndex = position - offset
        val adapter = adapterList.find {
            it.viewType == adapterIndex
        }
        return if (adapter != null) {
            adapter.layoutResId
        } else {
            Logger.e(TAG, "$SCENE_TAG_ADAPTER getItemViewType error: not find match adapter with index=$adapterIndex")
            ERROR_CODE
        }
    }

    /**
     * Looks up the sub-adapter by layout id; if none matches or it returns no holder, a holder
     * wrapping an empty View is returned instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var resultHolder: RecyclerView.ViewHolder? = null
        val bindingAdapter = adapterList.find { it.layoutResId == viewType }
        Logger.i(TAG, "$SCENE_TAG_ADAPTER onCreateViewHolder=${bindingAdapter?.viewType}")
        if (bindingAdapter != null) {
            resultHolder = bindingAdapter.onCreateViewHolder(parent, viewType)
        }
        if (resultHolder == null) {
            Logger.e(TAG, "$SCENE_TAG_ADAPTER onCreateViewHolder error: not find match adapter with viewType=$viewType")
            resultHolder = PlaceholderViewHolder(View(parent.context))
        }
        return resultHolder
    }

    /**
     * Only the touch bar reacts to anchor changes.
     */
    override fun onAnchorChanged(anchorFloor: Int) {
        touchBarAdapter.onAnchorChanged(anchorFloor)
    }

    /**
     * Holds an empty View so onCreateViewHolder always has a holder to return.
     */
    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TAG = "MultiSceneFloorAdapter"
        private const val SCENE_TAG_ADAPTER = "HIBOARD_SCENE_ADAPTER"
        /**
         * Row indexes within the floor, compared against position minus offset in getItemViewType.
         */
        private const val ADAPTER_VIEW_TYPE_UP = 0
        private const val ADAPTER_VIEW_TYPE_NUMBER_CARD = 1
        private const val ADAPTER_VIEW_TYPE_CARD = 1
        private const val ADAPTER_VIEW_TYPE_TOUCH_BAR = 2
        private const val ERROR_CODE = -1
    }
}
