/*
 * Builds, caches and tears down the Bluetooth device battery card views that the host asks for,
 * one entry per card id and floor type in innerBatteryAppCardData. preLoad runs on the app
 * coroutine scope and stores the host callback. It then calls init(), which binds the view model
 * managers, registers a HiBoard visibility observer and, the first time only, adds the lifecycle
 * observer and loads devices. createCard then reuses or inflates a layout chosen by card size and
 * hands it to the callback. Each view's BatteryObserver follows viewModel.deviceList and is kept
 * as a view tag so it can be detached later. unBindData, releaseData and destroyView remove
 * entries, and once the list is empty they unbind the managers and reset hasInit so the next
 * preLoad starts over.
 */
package com.hihonor.intelligent.feature.bluetooth.presentation.factory

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.hihonor.hiboard.feature_bluetooth_level.R
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.factory.IPermanentFactory
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.liveeventbus.core.Observable
import com.hihonor.servicecore.utils.LogUtils
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContextProvider
import unnamed.AppCoroutineScope
import unnamed.AppProcessEventObserver
import unnamed.BackgroundTaskExecutor
import unnamed.BatteryAdapter
import unnamed.BatteryAppCardInfo
import unnamed.BatteryDataCenter
import unnamed.BatteryMappingManager
import unnamed.BatteryObserver
import unnamed.BatteryViewModel
import unnamed.BigCardItemDecoration
import unnamed.BluetoothDeviceScanner
import unnamed.BluetoothLifecycleManager
import unnamed.BluetoothStateManager
import unnamed.GridSpaceItemDecoration
import unnamed.HiBoardState
import unnamed.ILifecycleListener
import unnamed.ItemRecyclerBatteryBigBinding
import unnamed.ItemRecyclerBatteryLeastBinding
import unnamed.ItemRecyclerBatteryMidBinding
import unnamed.ItemRecyclerBatteryMinBinding
import unnamed.MainThreadExecutor
import unnamed.MappingDataCallback
import unnamed.MappingHandler
import unnamed.MidCardItemDecoration
import unnamed.RemoveObserverTask
import unnamed.ResultCallback
import unnamed.SlideState
import unnamed.ViewActiveObserver
import unnamed.observeForeverSafely

/**
 * A factory for creating views and managing the lifecycle of the Bluetooth battery cards.
 * It handles the initialization and cleanup of data, as well as the creation of views
 * based on different card sizes. It also manages the callbacks for interacting with the view elements.
 *
 */
class BatteryViewFactory : IPermanentFactory, DIAware {
    /**
     * Weak reference to the host callback for cards on any floor other than FIRST_FLOOR.
     * setCallback fills it only when it is empty or collected, unBindData overwrites it, and
     * releaseData nulls it for PERMANENT cards.
     */
    private var notifyCallback: WeakReference<(IPermanent, View) -> Unit>? = null
    /**
     * True from the first init() until the card list empties or destroyView runs. It guards the
     * one-time lifecycle registration and device load.
     */
    private var hasInit = false
    /**
     * Same as notifyCallback, but for FIRST_FLOOR cards.
     */
    private var notifyCallbackRecommend: WeakReference<(IPermanent, View) -> Unit>? = null
    /**
     * The application context must implement DIAware, otherwise the cast throws ClassCastException
     * on first access to di.
     */
    override val di: DI by lazy { (AppContextProvider.getContext() as DIAware).di }
    val viewModel: BatteryViewModel by instance()
    private val lifecycleOwner: LifecycleOwner by instance()
    private val mappingManager: BatteryMappingManager by instance()
    /**
     * Set on every onPause and cleared by checkBluetoothPermission. The permission re-check in
     * onResume therefore only runs on a resume that follows a pause.
     */
    private var isFirstResume = false
    /**
     * Card entries created by createCard. Before a new entry is added, the entry with the same
     * cardId and floor type is removed. Whether this list is empty drives all teardown below.
     */
    private var innerBatteryAppCardData = ArrayList<BatteryAppCardInfo>()

    /**
     * An observer for app process events.
     */
    val unBindBCObserver: Observer<String> by lazy { AppProcessEventObserver(this) }
    override fun exposure(type: String?, isExposure: Boolean) {
        /* no-op */
    }

    /**
     * A listener for handling the visibility changes of the Bluetooth screen.
     * It records the active state and refreshes the devices once all states are active.
     */
    private val listener = object : ILifecycleListener {

        // Writes this visibility into slot 1 of the shared active state. When isAllActive reports
        // true, it refreshes devices and then clears slot 0, so another refresh waits until slot 0
        // is set active again.
        override fun onViewActive(isVisible: Boolean) {
            LogUtils.d("$TAG->ILifecycleListener->onViewActive->isActive:%s", isVisible)
            BluetoothStateManager.getActiveState().setActive(1, isVisible)
            if (BluetoothStateManager.getActiveState().isAllActive()) {
                LogUtils.d("$TAG->registerLifecycleSafely->onAllDevicesChange")
                viewModel.refreshDevices()
                BluetoothStateManager.getActiveState().setActive(0, false)
            }
        }
    }

    /**
     * A default lifecycle observer for the Bluetooth screen.
     * It handles the pause and resume events of the Bluetooth screen.
     */
    private val defaultLifecycleObserver = object : DefaultLifecycleObserver {

        // After a pause, re-reads the permission if the view model does not hold it as granted. It
        // then reports the card visible only while the HiBoard main page is shown.
        override fun onResume(owner: LifecycleOwner) {
            LogUtils.i("$TAG->defaultLifecycleObserver->onResume isShowHiBoardMainChange " + HiBoardState.isShowHiBoardMain.value.toString())
            if (isFirstResume && viewModel.isPermissionGranted.value != true) {
                checkBluetoothPermission()
            }
            if (HiBoardState.isShowHiBoardMain.value == true) {
                listener.onViewActive(true)
            }
        }

        // Arms the permission re-check for the next resume. It reports the card invisible only
        // while the main page is shown.
        override fun onPause(owner: LifecycleOwner) {
            isFirstResume = true
            LogUtils.i("$TAG->defaultLifecycleObserver->onPause")
            if (HiBoardState.isShowHiBoardMain.value == true) {
                listener.onViewActive(false)
            }
        }
    }

    /**
     * A card counts as existing only if cardId, size and floor type all match. The same id at a
     * different size is treated as absent.
     */
    override fun isCardExist(card: IPermanent): Boolean {
        return checkBatteryAppCardExist(card) != null
    }

    override fun clearBeforeAppExit() {
        /* no-op */
    }

    override fun clearAccountCache() {
        /* no-op */
    }

    override fun clearFloorWidgetId(floorType: String) {
        /* no-op */
    }

    override fun dispatchSlideStateChangedEvent(state: SlideState, f: Float) {
        /* no-op */
    }

    override fun dispatchConfigurationChangedEvent(configuration: Configuration, i: Int) {
        /* no-op */
    }

    /**
     * An inner class for handling span size lookups in a GridLayoutManager.
     * It returns the span size based on the position and the Bluetooth permission state.
     */
    private inner class BluetoothSpanSizeLookup(private val factory: BatteryViewFactory) : GridLayoutManager.SpanSizeLookup() {

        /**
         * Used with the 4-span grid of the M card. Without permission, position 1 spans 3, so
         * positions 0 and 1 fill one row (1 + 3 = 4). With permission, every item spans 1.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position == TWO_STATUE_POSITION && factory.viewModel.isPermissionGranted.value != true) {
                3
            } else {
                1
            }
        }
    }

    /**
     * Checks the Bluetooth permission status and updates the view model and view accordingly.
     */
    private fun checkBluetoothPermission() {
        // Clears the flag so another pause is needed before the next re-check.
        isFirstResume = false
        val context = AppContextProvider.getContext()
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        val isAgree = ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0
        LogUtils.i("$TAG->Permission is agree:%s", isAgree)
        // Only a change of state updates the view model and regenerates mapping data. An unchanged
        // result does nothing more.
        if (viewModel.isPermissionGranted.value != isAgree) {
            viewModel.isPermissionGranted.value = isAgree
            refreshView(false)
        }
    }

    /**
     * Unlike setCallback, this replaces the stored callback for the card's floor unconditionally
     * before removing the card.
     */
    override fun unBindData(card: IPermanent, callback: (IPermanent, View) -> Unit) {
        if (card.floorType() == FIRST_FLOOR_TYPE) {
            notifyCallbackRecommend = WeakReference<(IPermanent, View) -> Unit>(callback)
        } else {
            notifyCallback = WeakReference<(IPermanent, View) -> Unit>(callback)
        }
        deleteCardData(card)
    }

    /**
     * Finds the card's view by id and floor and detaches its BatteryObserver from deviceList, so
     * the discarded view stops receiving device updates. It then drops the entry. If nothing is
     * left, it unbinds the managers, resets hasInit and stops listening to resume/pause.
     */
    private fun deleteCardData(card: IPermanent) {
        val cacheCardView = getCachedView(card)
        LogUtils.i("$TAG->BatteryViewFactory->unBindData->item:%s, cachedView:%s", card, cacheCardView)
        cacheCardView?.getTag(R.id.id_view_bind_observer)?.run {
            if (this is BatteryObserver) {
                viewModel.deviceList.removeObserver(this)
            }
        }
        removeCardItem(card)
        unBindManagersSafely()
        if (innerBatteryAppCardData.isEmpty()) {
            hasInit = false
            lifecycleOwner.lifecycle.removeObserver(defaultLifecycleObserver)
        }
    }

    /**
     * Builds no view. It keeps the first live callback, rebinds the view model managers and
     * returns parentView unchanged.
     */
    override fun bindData(
        cardView: ViewDataBinding,
        card: IPermanent,
        parentView: View?,
        callback: (IPermanent, View) -> Unit
    ): View? {
        setCallback(card, callback)
        viewModel.bindManagers()
        return parentView
    }

    override fun preLoad(card: IPermanent, callback: (IPermanent, View) -> Unit) {
        // Only cards with type "1" and nativeServiceType "1" are preloaded; all others are
        // ignored.
        if (card.type() == "1" && card.nativeServiceType() == "1") {
            AppCoroutineScope.getScope().launch {
                setCallback(card, callback)
                init()
                try {
                    // A null result from createCard makes the cast throw. The catch below swallows
                    // that, so the callback is simply not invoked.
                    val view = createCard(card) as View
                    // Read again after creation, so a callback stored or replaced during creation
                    // is used. A collected reference makes this a no-op.
                    getCallback(card)?.get()?.invoke(card, view)
                } catch (e: Exception) {
                    LogUtils.d("$TAG->preLoad, create card error")
                }
            }
        }
    }

    /**
     * Keeps an existing live callback and only fills the slot that matches the card's floor when
     * it is null or collected.
     */
    private fun setCallback(card: IPermanent, callback: (IPermanent, View) -> Unit) {
        if (card.floorType() == FIRST_FLOOR_TYPE) {
            if (notifyCallbackRecommend == null || notifyCallbackRecommend?.get() == null) {
                notifyCallbackRecommend = WeakReference(callback)
            }
        } else {
            if (notifyCallback == null || notifyCallback?.get() == null) {
                notifyCallback = WeakReference(callback)
            }
        }
    }

    override fun destroyView(card: IPermanent, cardView: View?) {
        /* no-op */
    }

    /**
     * Removes every deviceList observer tied to lifecycleOwner and clears all entries. Because the
     * list is then empty, unBindManagersSafely goes on to unbind the managers and the visibility
     * observer.
     */
    override fun destroyView() {
        LogUtils.i("$TAG->BatteryViewFactory->destroyView")
        viewModel.deviceList.removeObservers(lifecycleOwner)
        innerBatteryAppCardData.clear()
        unBindManagersSafely()
        hasInit = false
        lifecycleOwner.lifecycle.removeObserver(defaultLifecycleObserver)
    }

    /**
     * Acts only when no card remains. It unbinds the view model managers and removes the stored
     * HiBoard visibility observer on the main thread.
     */
    private fun unBindManagersSafely() {
        if (innerBatteryAppCardData.isEmpty()) {
            viewModel.unBindManagers()
            LogUtils.d("$TAG->BluetoothLifecycleManager->unRegisterLifecycle")
            BluetoothLifecycleManager.observerRef?.get()?.let {
                MainThreadExecutor.runOnMainThread(RemoveObserverTask(HiBoardState.isShowHiBoardMain, it))
            }
        }
    }

    /**
     * Re-registers the visibility listener on the HiBoard main state while no card is initialized.
     */
    private fun registerLifecycleSafely() {
        // Runs when no card exists or init has not completed. The previous observer is removed
        // before a new one is added, so repeated init calls do not stack observers.
        if (innerBatteryAppCardData.isEmpty() || !hasInit) {
            LogUtils.d("$TAG->BluetoothLifecycleManager->registerLifecycle->listener:%s", listener)
            LogUtils.d("$TAG->BluetoothLifecycleManager->unRegisterLifecycle")
            BluetoothLifecycleManager.observerRef?.get()?.let {
                MainThreadExecutor.runOnMainThread(RemoveObserverTask(HiBoardState.isShowHiBoardMain, it))
            }
            // Stored in BluetoothLifecycleManager.observerRef so that unBindManagersSafely and the
            // next call here can find and remove it.
            val observerRef = WeakReference<Observer<Boolean>>(ViewActiveObserver(listener))
            BluetoothLifecycleManager.observerRef = observerRef
            observerRef.get()?.let {
                HiBoardState.isShowHiBoardMain.observeForeverSafely(it)
            }
        }
    }

    /**
     * With false, local data is generated through MappingDataCallback, which also receives
     * mappingManager. With true, it is generated through a plain ResultCallback. Either path
     * refreshes devices when the result arrives.
     */
    override fun refreshView(isNeedRefresh: Boolean) {
        LogUtils.i("$TAG->BatteryViewFactory->refreshView->dataOnly=$isNeedRefresh")
        if (!isNeedRefresh) {
            LogUtils.i("$TAG->generateMappingData start")
            mappingManager.generateLocalData(MappingDataCallback(ResultCallback { result, _ ->
                LogUtils.i("$TAG->generateMappingData->onResult $result")
                viewModel.refreshDevices()
            }, mappingManager))
        } else {
            mappingManager.generateLocalData(ResultCallback { result, _ ->
                LogUtils.i("$TAG->generateLocalData->onResult $result")
                viewModel.refreshDevices()
            })
        }
    }


    /**
     * If devices are already loaded, only the mapping data is regenerated. Otherwise it registers
     * the bus observer on a background thread and reads the permission. It uses default devices
     * when the permission is missing, or scanned devices when granted, and posts the result to the
     * main thread as InitDevicesTask.
     */
    private fun initDataAndRefreshIfNeed() {
        if (!viewModel.deviceList.value.isNullOrEmpty()) {
            LogUtils.i("$TAG->bluetooth Initialized before")
            refreshView(false)
        } else {
            BackgroundTaskExecutor.executeDelay(0L) {
                initLiveEventBus()
                val isAgree = ContextCompat.checkSelfPermission(AppContextProvider.getContext(), "android.permission.BLUETOOTH_CONNECT") == 0
                LogUtils.i("$TAG->init Permission is agree:%s", isAgree)
                val devices = if (!isAgree) BluetoothStateManager.getDefaultDevices() else BluetoothDeviceScanner.getDevices(AppContextProvider.getContext()).toMutableList()
                MainThreadExecutor.post(InitDevicesTask(this, isAgree, devices))
            }
        }
    }

    /**
     * Manager binding and visibility registration run on every call. The mapping handler,
     * lifecycle observer and first data load run once until hasInit is reset.
     */
    private fun init() {
        LogUtils.d("$TAG->init")
        viewModel.bindManagers()
        registerLifecycleSafely()
        if (hasInit) {
            return
        }
        hasInit = true
        BatteryDataCenter.getInstance().mappingHandler = MappingHandler(mappingManager)
        lifecycleOwner.lifecycle.addObserver(defaultLifecycleObserver)
        initDataAndRefreshIfNeed()
    }

    /**
     * 初始化LiveEventBus
     */
    private fun initLiveEventBus() {
        // Observing with ProcessLifecycleOwner ties the subscription to the whole app process
        // rather than to any card view.
        val owner = ProcessLifecycleOwner.get()
        val observable: Observable<String> = LiveEventBus.get("AppProcessEvent", String::class.java)
        observable.observe(owner, unBindBCObserver)
    }

    override fun releaseData(card: IPermanent) {
        // Only the PERMANENT and FIRST_FLOOR floors have their callback cleared. Cards on any
        // other floor keep theirs, but their data is still deleted.
        if (card.floorType() == PERMANENT_TYPE) {
            notifyCallback = null
        } else if (card.floorType() == FIRST_FLOOR_TYPE) {
            notifyCallbackRecommend = null
        }
        deleteCardData(card)
    }

    /**
     * Inflates the given layout off the main thread and binds it.
     */
    private suspend fun <T : ViewDataBinding> getBinding(resId: Int): T {
        // Inflation runs on Dispatchers.IO. If bind() returns null for that view, the layout is
        // inflated again through DataBindingUtil on the calling coroutine's dispatcher.
        val inflater = LayoutInflater.from(AppContextProvider.getContext())
        val batteryView = withContext(Dispatchers.IO) {
            inflater.inflate(resId, null, false)
        }
        return DataBindingUtil.bind<T>(batteryView) ?: run {
            DataBindingUtil.inflate(inflater, resId, null, false)
        }
    }

    /**
     * Lays out the M card as a 4-column grid whose span lookup depends on the permission state,
     * using adapter mode 2.
     */
    private suspend fun createLCardAndBind(finalCardData: BatteryAppCardInfo) {
        getBinding<ItemRecyclerBatteryMidBinding>(R.layout.item_recycler_battery_mid).let { binding ->
            binding.rvBatteryCard.let { recyclerView ->
                // data binding variable id of the view model
                binding.setVariable(8126466, viewModel)
                binding.lifecycleOwner = lifecycleOwner
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.addItemDecoration(MidCardItemDecoration())
                recyclerView.layoutManager = GridLayoutManager(AppContextProvider.getContext(), 4).apply {
                    spanSizeLookup = BluetoothSpanSizeLookup(this@BatteryViewFactory)
                }
                val adapter = BatteryAdapter(2, AppContextProvider.getContext())
                recyclerView.adapter = adapter
                // The observer is stored as a tag on the root view so that deleteCardData and
                // createCard can later find and detach it.
                BatteryObserver(
                    recyclerView,
                    viewModel,
                    "XS"
                ).run {
                    lifecycleOwner.let {
                        viewModel.deviceList.observe(it, this)
                        binding.root.setTag(
                            R.id.id_view_bind_observer,
                            this
                        )
                    }

                }
                // A cache size of 0 sends off-screen item views straight to the recycled pool, and
                // a null animator turns off RecyclerView change animations.
                recyclerView.setItemViewCacheSize(0)
                recyclerView.itemAnimator = null
                finalCardData.view = binding.root
            }
        }
    }

    /**
     * Builds the S card with adapter mode 1. No layout manager or decoration is assigned in this
     * method.
     */
    private suspend fun createMCardAndBind(finalCardData: BatteryAppCardInfo) {
        getBinding<ItemRecyclerBatteryMinBinding>(R.layout.item_recycler_battery_min).let { binding ->
            binding.rvBatteryCard.let { recyclerView ->
                // data binding variable id of the view model
                binding.setVariable(8126466, viewModel)
                binding.lifecycleOwner = lifecycleOwner
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.adapter = BatteryAdapter(1, AppContextProvider.getContext())
                BatteryObserver(
                    recyclerView,
                    viewModel,
                    "S"
                ).run {
                    lifecycleOwner.let {
                        viewModel.deviceList.observe(it, this)
                        binding.root.setTag(
                            R.id.id_view_bind_observer,
                            this
                        )
                    }

                }
                recyclerView.setItemViewCacheSize(0)
                recyclerView.itemAnimator = null
                finalCardData.view = binding.root
            }
        }
    }

    /**
     * Returns the cached view when an entry with the same id, size and floor already has one.
     * Otherwise it detaches the old observer, removes the stale entry and builds a new one.
     * Example: a card cached as "S" and now requested as "M" misses the three-way match, so the
     * "S" entry is dropped and the mid layout is built.
     */
    private suspend fun createCard(card: IPermanent): View? {
        LogUtils.i("createCard item type ${card.size()}")
        val finalCardData = checkBatteryAppCardExist(card)
        if (finalCardData != null && finalCardData.view != null) {
            LogUtils.e("$TAG->find the card(cardId:${card.cardId()}) in lists, return the view.")
            return finalCardData.view!!
        }
        // Looked up by id and floor only, so the observer of a view built at another size is also
        // detached.
        getCachedView(card)?.getTag(R.id.id_view_bind_observer)?.let {
            if (it is BatteryObserver) {
                viewModel.deviceList.removeObserver(it)
            }
        }
        removeCardItem(card)
        val appCardInfo: BatteryAppCardInfo =
            buildBatteryAppCardInfo(
                card
            )

        // "S" maps to the min layout, "M" to mid and "L" to big. Any other value, including null,
        // falls through to the least layout.
        when (card.size()) {
            "S" -> {
                createMCardAndBind(appCardInfo)
            }

            "M" -> {
                createLCardAndBind(appCardInfo)
            }

            "L" -> {
                createXLCardAndBind(appCardInfo)
            }

            else -> {
                createSCardAndBind(appCardInfo)
            }
        }
        // Added only after the view is assigned, so a failure in a builder leaves no entry behind.
        innerBatteryAppCardData.add(appCardInfo)
        return appCardInfo.view
    }

    private suspend fun createSCardAndBind(finalCardData: BatteryAppCardInfo) {
        // Default card: adapter mode 0 in a 2-column grid with GridSpaceItemDecoration(false, 6).
        getBinding<ItemRecyclerBatteryLeastBinding>(R.layout.item_recycler_battery_least).let { binding ->
            // data binding variable id of the view model
            binding.setVariable(8126466, viewModel)
            binding.lifecycleOwner = lifecycleOwner
            binding.rvBatteryCard.let { recyclerView ->
                LogUtils.d("go to setOnClickListener: ")
                recyclerView.isNestedScrollingEnabled = false
                val adapter = BatteryAdapter(0, AppContextProvider.getContext())
                recyclerView.addItemDecoration(GridSpaceItemDecoration(false, 6))
                recyclerView.layoutManager = GridLayoutManager(AppContextProvider.getContext(), 2)
                recyclerView.adapter = adapter
                BatteryObserver(
                    recyclerView,
                    viewModel,
                    "XS"
                ).run {
                    lifecycleOwner.let {
                        viewModel.deviceList.observe(it, this)
                        binding.root.setTag(
                            R.id.id_view_bind_observer,
                            this
                        )
                    }

                }
                recyclerView.setItemViewCacheSize(0)
                recyclerView.itemAnimator = null
                finalCardData.view = binding.root
            }
        }
    }

    /**
     * The L card is a vertical list using adapter mode 3 and BigCardItemDecoration.
     */
    private suspend fun createXLCardAndBind(finalCardData: BatteryAppCardInfo) {
        getBinding<ItemRecyclerBatteryBigBinding>(R.layout.item_recycler_battery_big).let { binding ->
            binding.rvBatteryCard.let { recyclerView ->
                recyclerView.isNestedScrollingEnabled = false
                // data binding variable id of the view model
                binding.setVariable(8126466, viewModel)
                binding.lifecycleOwner = lifecycleOwner
                val adapter = BatteryAdapter(3, AppContextProvider.getContext())
                recyclerView.adapter = adapter
                val layoutManager = LinearLayoutManager(AppContextProvider.getContext())
                recyclerView.addItemDecoration(BigCardItemDecoration())
                recyclerView.layoutManager = layoutManager
                BatteryObserver(
                    recyclerView,
                    viewModel,
                    "XS"
                ).run {
                    lifecycleOwner.let {
                        viewModel.deviceList.observe(it, this)
                        binding.root.setTag(
                            R.id.id_view_bind_observer,
                            this
                        )
                    }

                }
                recyclerView.setItemViewCacheSize(0)
                recyclerView.itemAnimator = null
                // Passes ItemCountPredicate, which reads the adapter's current item count each
                // time it is invoked.
                recyclerView.setTouchCallback(ItemCountPredicate(adapter))
                finalCardData.view = binding.root
            }
        }
    }

    /**
     * Converts an IPermanent object to a BatteryAppCardInfo object.
     *
     * @param card The IPermanent object to be converted.
     * @return A BatteryAppCardInfo object with the same card ID and size as the input IPermanent object.
     */
    private fun buildBatteryAppCardInfo(card: IPermanent): BatteryAppCardInfo {
        // Copies the id and size so later lookups can compare them without going through the card.
        return BatteryAppCardInfo(card).apply {
            cardId = card.cardId()
            size = card.size()
        }
    }

    private class ItemCountPredicate(private val adapter: BatteryAdapter) :
        Function0<Boolean> {
        /**
         * True only above TOUCH_ITEM_COUNT. For example, 7 items gives true and 6 gives false.
         */
        override fun invoke(): Boolean {
            return adapter.itemCount > TOUCH_ITEM_COUNT
        }
    }

    /**
     * get the view which already rendered.
     */
    private fun getCachedView(card: IPermanent): View? {
        // Matches on cardId and floor type but not size, so a view built for a previous size is
        // still found.
        val batteryAppCardData: BatteryAppCardInfo? =
            innerBatteryAppCardData.firstOrNull { it.cardId == card.cardId() && it.permanent.floorType() == card.floorType() }
        return batteryAppCardData?.view
    }

    /**
     * get the view callback function.
     */
    private fun getCallback(card: IPermanent): WeakReference<(IPermanent, View) -> Unit>? {
        // Every floor other than FIRST_FLOOR, PERMANENT included, shares notifyCallback.
        return if (card.floorType() == FIRST_FLOOR_TYPE) notifyCallbackRecommend else notifyCallback
    }

    /**
     * check self whether created already.
     * @param card the incoming card info.
     * @return the appCard data which inner list.
     */
    private fun checkBatteryAppCardExist(card: IPermanent): BatteryAppCardInfo? {
        // Requires cardId, size and floor type to match all together. isCardExist and createCard
        // rely on this stricter match.
        return innerBatteryAppCardData.firstOrNull {
            it.cardId == card.cardId()
                    && it.size == card.size()
                    && it.permanent.floorType() == card.floorType()
        }
    }

    /**
     * delete the inner card data by given card id and floor type.
     * @param card the incoming card info.
     */
    private fun removeCardItem(card: IPermanent) {
        // Matches on id and floor only, and removes just the first matching entry.
        val item = innerBatteryAppCardData.firstOrNull {
            it.cardId == card.cardId()
                    && it.permanent.floorType() == card.floorType()
        }
        item?.let {
            innerBatteryAppCardData.remove(item)
            LogUtils.i("$TAG->removeCardItem success:cardId = ${item.cardId}，list size : ${innerBatteryAppCardData.size}")
        }
    }

    companion object {
        private const val TAG = "log_bluetooth"
        /**
         * Adapter position whose span widens to 3 when the Bluetooth permission is missing.
         */
        private const val TWO_STATUE_POSITION = 1
        /**
         * Item count above which the L card's touch predicate returns true.
         */
        private const val TOUCH_ITEM_COUNT = 6
        private const val PERMANENT_TYPE = "PERMANENT"
        private const val FIRST_FLOOR_TYPE = "FIRST_FLOOR"
        const val cardType = "11"
    }
}
