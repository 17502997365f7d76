/*
 * Builds, caches and tears down battery card views for each floor type and card item, and keeps
 * the device list that those views show up to date. createCard picks one of four data-bound
 * layouts from the card's size. It wires a RecyclerView whose BatteryObserver watches
 * viewModel.deviceListLiveData, then stores the result in innerBatteryCardInfoMap by floor type
 * and card; destroyView and deleteCardData remove entries, detach their observers, and unbind
 * managers and the lifecycle observer once the map is empty. subscribeBatteryService merges SPP
 * battery events into sppListLiveData, which is combined with hfpListLiveData, sorted and
 * published as deviceListLiveData. Every access to the map is serialized by synchronizing on the
 * map itself.
 */
package com.hihonor.batterycard.presentation.factory

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.BR
import com.hihonor.batterycard.BluetoothPermissionManager
import com.hihonor.batterycard.R
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.batteryservice.model.DeviceBattery
import com.hihonor.batterycard.batteryservice.spp.SppController
import com.hihonor.batterycard.batteryservice.spp.SppRepository
import com.hihonor.batterycard.batteryservice.spp.Status
import com.hihonor.batterycard.config.isShowHiBoardMainChange as showHiBoardMainChange
import com.hihonor.batterycard.data.BatteryAppCardInfo
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryBigBigBinding
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryLeastLeastBinding
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryMidMidNewBinding
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryMinMinNewBinding
import com.hihonor.batterycard.model.ICard
import com.hihonor.batterycard.model.INativeCard
import com.hihonor.batterycard.presentation.BatteryObserver
import com.hihonor.batterycard.presentation.BluetoothBatteryManager
import com.hihonor.batterycard.presentation.adapter.BatteryInfoAdapter
import com.hihonor.batterycard.presentation.mananger.BluetoothDeviceManager
import com.hihonor.batterycard.presentation.mananger.BluetoothLifecycleManager
import com.hihonor.batterycard.presentation.utils.ApplicationUtils
import com.hihonor.batterycard.presentation.utils.DeviceComparator
import com.hihonor.batterycard.presentation.utils.DeviceTypeHelper
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.utils.ThreadUtils
import com.hihonor.batterycard.presentation.utils.ViewUtils
import com.hihonor.batterycard.presentation.view.EvenlySplitItemDecoration
import com.hihonor.batterycard.presentation.view.GridLCardSplitItemDecoration
import com.hihonor.batterycard.presentation.view.GridMCardSplitItemDecoration
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel
import com.hihonor.batterycard.utils.globalContext
import com.hihonor.batterycore.services.api.BatteryConfigManager
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.LogUtils
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Constructing an instance also overwrites the imported config property with this instance's
 * isShowHiBoardMainChange, so the most recently built creator decides the value that config code
 * reads.
 */
class BatteryViewCreator(
    val viewModel: BatteryViewModel,
    internal val lifecycleOwner: LifecycleOwner,
    private val mappingManager: BatteryMappingManager,
    val isShowHiBoardMainChange: LiveData<Boolean>
) {
    /**
     * When true, init returns right after registering and skips the background service setup;
     * destroyView and deleteCardData set it back to false whenever removal leaves the card map
     * empty.
     */
    internal var hasInit: Boolean = false
    /**
     * The BatteryRunnable still waiting on the handler from the last DESTROY event, kept so that a
     * newer DESTROY can cancel it before posting its own.
     */
    var runnable:BatteryRunnable?=null
    init {
        // The import alias gives the config property a different name from the constructor
        // parameter of the same name, so this line writes the shared config value and not the
        // field.
        showHiBoardMainChange = isShowHiBoardMainChange
    }
    /**
     * When the lifecycle owner is destroyed, deleteCardData(null, null) matches every floor and
     * every card, so all cached cards are dropped; that call also removes this observer once the
     * map ends up empty.
     */
    internal val defaultLifecycleObserver = object : BatteryViewCreatorLifecycleObserver(this) {
        override fun onDestroy(owner: LifecycleOwner) {
            L.i("onDestroy hasInit:$hasInit")
            if (hasInit) {
                deleteCardData(null, null)
            }
        }
    }

    /**
     * Kept in fields only so refreshView can reapply the top margin later; each new M or S card
     * replaces the previous binding, so only the newest card of each kind is adjusted.
     */
    private var subMidMidNewBinding: ItemRecyclerBatteryMidMidNewBinding? = null
    private var subMinMinNewBinding: ItemRecyclerBatteryMinMinNewBinding? = null

    /**
     * Registered with BluetoothLifecycleManager by registerLifecycleSafely and unregistered by
     * unBindManagersSafely when the last card is gone.
     */
    internal val listener = BatteryViewCreatorListener()

    /**
     * key::floorType
     * value::map.key->interface INativeCard.value->BatteryAppCardInfo
     */
    var innerBatteryCardInfoMap = ConcurrentHashMap<String, ConcurrentHashMap<INativeCard, BatteryAppCardInfo>>()

    /**
     * Lazy so the lambda can refer to its own property when it unregisters. It is one-shot: the
     * first event of any value removes it from the bus, but managers are unbound only when that
     * value is "AppProcessTerminate".
     */
    private val unBindBCObserver:Observer<String> by lazy {
        Observer<String> { s ->
            L.i("unBindBCObserver change:%s", s)
            LiveEventBus
                .get("AppProcessEvent", String::class.java)
                .removeObserver(unBindBCObserver)
            if (s == "AppProcessTerminate") {
                viewModel.unBindManagers()
            }
        }
    }

    /**
     * Bound to the main looper, so BatteryRunnable and any other posted work run on the main
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val callBacks = Runnable {
        viewModel.unConnectHealthDeviceService()
    }

    /**
     * Must be called on the main thread, because it observes LiveData and sets .value directly.
     * The data flows SPP event → sppListLiveData → merge with HFP → deviceListLiveData, and the
     * card observers pick up that last list.
     */
    @SuppressLint("MissingPermission")
    internal fun subscribeBatteryService() {
        //自研耳机刷新
        BatteryServiceManager.vm?.mBatteryData?.observe(lifecycleOwner) {
            // Each SPP event copies the current SPP list, prunes it and applies the event
            // according to its status. If there is no list yet, the event device alone becomes the
            // list, whatever its status and connection state.
            val bArray = viewModel.sppListLiveData.value?.let { bs ->
                bs.toMutableList().apply {
                    // Every entry whose Bluetooth device is no longer connected is dropped first,
                    // so stale headsets disappear on any event, not only on DESTROY.
                    removeAll { b ->
                        !SppController.isDeviceConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(b.mac))
                    }
                    when (it.status) {
                        Status.CREATED -> {
                            //添加自研耳机时，先判断当前界面是否已经展示了，若没有展示，则需要判断下是否在连接状态
                            if (none { b -> b.mac == it.mac }) {
                                // A new device is added only while it is connected, so a CREATED
                                // event for a device that has already disconnected changes
                                // nothing.
                                if (SppController.isDeviceConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(it.mac))) {
                                    add(it)
                                }
                            } else {
                                // A device already shown only gets its percentage refreshed; all
                                // entries with the same MAC are updated.
                                filter { b -> it.mac == b.mac }
                                    .forEach { b -> b.batteryPercent = it.batteryPercent }
                            }
                        }
                        // RUNNING never adds a device, it only updates the percentage of entries
                        // with a matching MAC.
                        Status.RUNNING -> {
                            filter { b -> it.mac == b.mac }
                                .forEach { b -> b.batteryPercent = it.batteryPercent }
                        }
                        Status.CREATE_SPP_FAILED -> {
                            if (none { b -> b.mac == it.mac }) {
                                // When the SPP link could not be created, the last battery value
                                // stored in MMKV is shown instead and marked RUNNING; if nothing
                                // was stored for that MAC, the device stays absent.
                                SppRepository.getSppBatteryFromMMKV(it.mac)?.let { battery ->
                                    add(DeviceBattery(it.name, it.mac, battery, Status.RUNNING))
                                }
                            }
                        }
                        Status.DESTROY -> {
                            L.i("${it.name} spp destroy")
                            // Cancelling the earlier pending runnable first keeps at most one
                            // delayed BatteryRunnable from DESTROY events in the queue.
                            runnable?.run { handler.removeCallbacks(this) }
                            runnable=BatteryRunnable(it)
                            // postDelayed takes milliseconds, so the reconnect-or-drop check runs
                            // 10000 ms after the destroy event. The list itself is left as
                            // filtered above.
                            handler.postDelayed(runnable!!, 10000)
                        }
                        Status.RETRY -> {
                            L.i("${it.name} spp retry")
                            // While the card is not resumed, a retry cancels every pending handler
                            // callback, including the delayed BatteryRunnable, and destroys the
                            // service instead of retrying.
                            if (!BluetoothBatteryManager.broadcastReceiveHelper.isViewResume()) {
                                handler.removeCallbacksAndMessages(null)
                                BatteryServiceManager.vm?.destroy()
                            }
                        }
                        else -> {

                        }

                    }


                }
            } ?: mutableListOf(it)

            // Setting the value here triggers the sppListLiveData observer below, which rebuilds
            // deviceListLiveData.
            viewModel.sppListLiveData.value = bArray
        }

        // Starts from the HFP list, or an empty list if none exists yet, so both sources appear
        // together; SPP entries are not connection-checked here because the event handler above
        // has already pruned them.
        viewModel.sppListLiveData.observe(lifecycleOwner) { list ->
            val items = viewModel.hfpListLiveData.value?.toMutableList() ?: mutableListOf()

            list?.forEach {
                // addAll because a single DeviceBattery can expand into several display items.
                items.addAll(BatteryDeviceFactory.instance.convertDeviceBattery(it))
            }

            Collections.sort(items, DeviceComparator)
            viewModel.deviceListLiveData.value = items
        }

        // Runs when the HFP side changes. SPP devices are re-checked for connection here, and
        // sorting happens only when an SPP list exists: with HFP [B, A] and no SPP list, [B, A] is
        // published unsorted.
        viewModel.hfpListLiveData.observe(lifecycleOwner) { list ->
            L.i("hfpListLiveData observe data size ${list.size}")
            val items = list.toMutableList()
            viewModel.sppListLiveData.value?.toMutableList()?.let { sppList ->
                sppList.forEach {
                    if (SppController.isDeviceConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(it.mac))) {
                        items.addAll(BatteryDeviceFactory.instance.convertDeviceBattery(it))
                    }
                }
                Collections.sort(items, DeviceComparator)
            }
            viewModel.deviceListLiveData.value = items
        }
    }

    /**
     * A result counts as agreed when BLUETOOTH_CONNECT is granted or the device runs below Android
     * S, where that runtime permission does not exist. Only a change in the result triggers a full
     * refreshView; otherwise just the system device list is refreshed.
     */
    internal suspend fun checkBluetoothPermission() {
        val agree = ContextCompat.checkSelfPermission(
            globalContext, Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S

        L.i("Permission is agree:$agree")
        if (viewModel.hasAgreeBlueToothPermission.value != agree) {
            viewModel.hasAgreeBlueToothPermission.value = agree
            refreshView()
        } else {
            viewModel.onSystemDeviceChange()
        }
    }

    /**
     * Does nothing unless the card view is resumed. Device re-query and mapping generation run on
     * the IO dispatcher, and the remaining refresh and view updates continue on the caller's
     * dispatcher once that block finishes.
     */
    internal suspend fun refreshView() {
        L.i("BatteryViewFactory->refreshView")
        if (!BluetoothBatteryManager.broadcastReceiveHelper.isViewResume()) {
            return
        }
        withContext(Dispatchers.IO) {
            viewModel.onSystemDeviceChange()
            //刷新mappingData
            mappingManager.generateMappingData(RefreshViewCallback(this@BatteryViewCreator))
        }
        //刷新自研耳机
        BatteryServiceManager.vm?.tryGettingBatteryData()
        //刷新一方耳机
        viewModel.connectHealthDeviceService()
        val batteryDetailVersion = ApplicationUtils.getBatteryDetailVersion()
        // Also reapplies the RecyclerView top margins, so a change in the detail version reaches
        // cards that already exist.
        viewModel.hasMoreViewLiveData.value = batteryDetailVersion == 1
        // Version 1 gives the M card a 32 dp top margin and the S card 30 dp; any other version
        // resets both to 0.
        subMidMidNewBinding?.run {
            rvBatteryCard?.run {
                if (batteryDetailVersion == 1) {
                    setRecycleViewMargin(this, DensityUtils.dp2px(32f))
                } else {
                    setRecycleViewMargin(this, 0)
                }
            }
        }
        subMinMinNewBinding?.run {
            rvBatteryCard?.run {
                if (batteryDetailVersion == 1) {
                    setRecycleViewMargin(this, DensityUtils.dp2px(30f))
                } else {
                    setRecycleViewMargin(this, 0)
                }
            }
        }
    }

    /**
     * Fallback layout for any size other than S, M or L: a two-column grid with even spacing.
     */
    private suspend fun createSCardAndBind(info: BatteryAppCardInfo) {
        val binding = getBinding<ItemRecyclerBatteryLeastLeastBinding>(R.layout.item_recycler_battery_least_least)
        binding.setVariable(BR.viewmodel, viewModel)
        binding.lifecycleOwner = lifecycleOwner
        val recyclerView = binding.rvBatteryCard
        L.i("createSCardAndBind, recyclerView:${recyclerView.hashCode()}")
        LogUtils.d("go to setOnClickListener: ")
        recyclerView.setNestedScrollingEnabled(false)
        val adapter = BatteryInfoAdapter(0, viewModel, globalContext)
        recyclerView.addItemDecoration(EvenlySplitItemDecoration(2))
        recyclerView.layoutManager = GridLayoutManager(globalContext, 2)
        recyclerView.adapter = adapter
        // The observer is stored as a tag on the root view so removeCardItem can find it and
        // detach it; without the tag it would keep updating a discarded view.
        val observer = BatteryObserver(recyclerView, viewModel)
        L.i("createSCardAndBind, BatteryObserver:${observer.hashCode()}")
        viewModel.deviceListLiveData.observe(lifecycleOwner, observer)
        binding.root.setTag(R.id.id_view_bind_observer, observer)
        // No cached item views and no item animator, so every list update rebinds visible rows
        // through the adapter without change animations.
        recyclerView.setItemViewCacheSize(0)
        recyclerView.setItemAnimator(null)
        info.view = binding.root

    }

    /**
     * Builds the layout used when the card's size is "S" and keeps the binding in
     * subMinMinNewBinding for later margin updates.
     */
    private suspend fun createMCardAndBindWithMore(info: BatteryAppCardInfo) {
        L.i("HEALTH_DEVICE createMCardAndBindWithMore")
        val batteryDetailVersion = ApplicationUtils.getBatteryDetailVersion()
        subMinMinNewBinding = getBinding(R.layout.item_recycler_battery_min_min_new)
        if (ViewUtils.isLayoutRtl()) {
            // In right-to-left layouts the "more" arrow is turned 180 degrees so it points along
            // the reading direction.
            subMinMinNewBinding?.headerMoreArrow?.rotation = 180f
        }
        val recyclerView = subMinMinNewBinding?.rvBatteryCard
        L.i("createMCardAndBindWithMore, recyclerView:${recyclerView.hashCode()}")
        subMinMinNewBinding?.setVariable(BR.viewmodel, viewModel)
        subMinMinNewBinding?.lifecycleOwner = lifecycleOwner
        if (batteryDetailVersion == 1) {
            setRecycleViewMargin(recyclerView!!, DensityUtils.dp2px(30f))
        } else {
            setRecycleViewMargin(recyclerView!!, 0)
        }
        recyclerView.setNestedScrollingEnabled(false)
        val adapter = BatteryInfoAdapter(1, viewModel, globalContext)
        recyclerView.adapter = adapter
        val observer = BatteryObserver(recyclerView, viewModel, "S")
        L.i("createSCardAndBind, BatteryObserver:${observer.hashCode()}")
        viewModel.deviceListLiveData.observe(lifecycleOwner, observer)
        subMinMinNewBinding?.root?.setTag(R.id.id_view_bind_observer, observer)
        // The "more" entry is shown only when the detail version is 1; this value is shared with
        // every other card bound to the same view model.
        viewModel.hasMoreViewLiveData.value = batteryDetailVersion == 1
        recyclerView.setItemViewCacheSize(0)
        recyclerView.setItemAnimator(null)
        info.view = subMinMinNewBinding?.root
    }

    /**
     * Builds the layout used when the card's size is "M" and keeps the binding in
     * subMidMidNewBinding; it returns the RecyclerView, which createCard does not use.
     */
    private suspend fun createLCardAndBindWithMore(info: BatteryAppCardInfo): RecyclerView {
        L.i("HEALTH_DEVICE createLCardAndBindWithMore")
        val batteryDetailVersion = ApplicationUtils.getBatteryDetailVersion()
        subMidMidNewBinding = getBinding(R.layout.item_recycler_battery_mid_mid_new)
        if (ViewUtils.isLayoutRtl()) {
            subMidMidNewBinding?.headerMoreArrow?.rotation = 180f
        }
        val recyclerView = subMidMidNewBinding?.rvBatteryCard
        L.i("createLCardAndBindWithMore, recyclerView:${recyclerView.hashCode()}")
        subMidMidNewBinding?.setVariable(BR.viewmodel, viewModel)
        subMidMidNewBinding?.lifecycleOwner = lifecycleOwner
        if (batteryDetailVersion == 1) {
            if (recyclerView != null) {
                setRecycleViewMargin(recyclerView, DensityUtils.dp2px(32f))
            }
        } else if (recyclerView != null) {
            setRecycleViewMargin(recyclerView, 0)
        }
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.addItemDecoration(GridMCardSplitItemDecoration())
        val manager = GridLayoutManager(globalContext, 4)
        // Fewer devices take a wider share of the four columns
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val count = viewModel.deviceListLiveData.value?.size ?: 0
                // Integer division over four columns: 1 device spans 4, 2 devices span 2 each, 3
                // devices span 1 each (4/3 = 1), and 0 or 4+ devices also span 1.
                return if (count in 1..3) 4 / count else 1
            }
        }
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = BatteryInfoAdapter(2, viewModel, globalContext)
        val observer = BatteryObserver(recyclerView!!, viewModel)
        L.i("createSCardAndBind, BatteryObserver:${observer.hashCode()}")
        viewModel.deviceListLiveData.observe(lifecycleOwner, observer)
        subMidMidNewBinding?.root?.setTag(R.id.id_view_bind_observer, observer)
        viewModel.hasMoreViewLiveData.value = batteryDetailVersion == 1
        recyclerView.setItemViewCacheSize(0)
        recyclerView.setItemAnimator(null)
        info.view = subMidMidNewBinding?.root
        return recyclerView
    }

    /**
     * Builds the layout used when the card's size is "L": a vertical list with split decoration.
     */
    private suspend fun createXLCardAndBind(info: BatteryAppCardInfo) {
        val binding = getBinding<ItemRecyclerBatteryBigBigBinding>(R.layout.item_recycler_battery_big_big)
        L.i("HEALTH_DEVICE createXLCardAndBind")
        val recyclerView = binding.rvBatteryCard
        recyclerView.setNestedScrollingEnabled(false)
        binding.setVariable(BR.viewmodel, viewModel)
        binding.lifecycleOwner = lifecycleOwner
        val adapter = BatteryInfoAdapter(3, viewModel, globalContext)
        recyclerView.adapter = adapter
        L.i("createXLCardAndBindWithMore, recyclerView:${recyclerView.hashCode()}")
        val manager = LinearLayoutManager(globalContext)
        recyclerView.addItemDecoration(GridLCardSplitItemDecoration())
        recyclerView.layoutManager = manager
        val observer = BatteryObserver(recyclerView, viewModel)
        L.i("createSCardAndBind, BatteryObserver:${observer.hashCode()}")
        viewModel.deviceListLiveData.observe(lifecycleOwner, observer)
        binding.root.setTag(R.id.id_view_bind_observer, observer)
        recyclerView.setItemViewCacheSize(0)
        recyclerView.setItemAnimator(null)
        // Every touch callback forces a full rebind of the adapter and returns true.
        recyclerView.setTouchCallback {
            adapter.notifyDataSetChanged()
            true
        }
        info.view = binding.root
    }

    /**
     * Manager binding and lifecycle registration happen on every call, while the heavier service
     * setup runs only before the first successful init.
     */
    fun init() {
        L.i("init hasInit: $hasInit")
        viewModel.bindAndInitManagers()
        registerLifecycleSafely()
        if (hasInit) {
            return
        }
        // Runs on a background coroutine, so init returns before the services are ready; view work
        // waits for the Main block at the end.
        GlobalScope.launch {
            BatteryDeviceFactory.instance.bindDeviceTypeHelper(DeviceTypeHelper(mappingManager))
            //初始化服务管理类

            BatteryConfigManager.initBaseApi(globalContext.applicationContext as Application, "prd")
            // Falls back to a default BatteryConfigBean when no synchronous config is available,
            // so BatteryServiceManager.init always receives a config.
            val config =
                BatteryConfigManager.getDefaultBatteryServices().getSyncBatteryConfig() ?: BatteryConfigBean()
            BatteryServiceManager.init(
                globalContext,
                viewModel.hasAgreeBlueToothPermission.value,
                config
            )
            // hasInit is checked again on the main thread, since it may have changed while the
            // background setup ran.
            withContext(Dispatchers.Main) {
                //bind lifecycleOwner
                if (!hasInit) {
                    //bind respective lifecycleOwner observer
                    initAndObserve()
                    checkBluetoothPermission()
                }
            }
        }
    }

    /**
     * Registers the listener when no card is cached yet or the creator has not been initialized;
     * an initialized creator that already holds cards does not register again.
     */
    private fun registerLifecycleSafely() {
        synchronized(innerBatteryCardInfoMap) {
            val isRegistered = innerBatteryCardInfoMap.isEmpty() || !hasInit
            if (isRegistered) {
                BluetoothLifecycleManager.registerLifecycle(listener)
            }
        }
    }

    /**
     * Returns the cached view for this floor and card unless isRefreshView is true. Otherwise the
     * old entry is removed and its observer detached, a new view is built for the card's size, and
     * the new info is stored.
     */
    suspend fun createCard(itemFloorType: String, item: INativeCard, isRefreshView: Boolean = false): View? {
        LogUtils.i("createCard item type $itemFloorType")
        LogUtils.i("createCard item type $item")
        val checkBatteryAppCardInfo = checkBatteryAppCardExist(itemFloorType, item)
        if (!isRefreshView && checkBatteryAppCardInfo?.view != null) {
            L.d("find the card in lists, return the view.")
            return checkBatteryAppCardInfo.view
        }
        removeCardItem(itemFloorType, item)
        val batteryDetailVersion = ApplicationUtils.getBatteryDetailVersion()
        L.i("HEALTH_DEVICE createCard.batteryDetailVersion: $batteryDetailVersion")

        val info = BatteryAppCardInfo(itemFloorType, item)
        L.i("HEALTH_DEVICE item.size(): ${item.size()}")
            // Size "S" builds the min layout, "M" the mid layout, "L" the big layout, and any
            // other value the least layout.
            when (item.size()) {
                "S" -> {
                    createMCardAndBindWithMore(info)
                }

                "M" -> {
                    createLCardAndBindWithMore(info)
                }

                "L" -> {
                    createXLCardAndBind(info)
                }

                else -> {
                    createSCardAndBind(info)
                }
            }

        // Getting or creating the inner map inside the lock stops two concurrent callers from
        // creating separate maps for the same floor and losing one entry.
        synchronized(innerBatteryCardInfoMap) {
            val listMap = innerBatteryCardInfoMap[itemFloorType] ?: run {
                ConcurrentHashMap<INativeCard, BatteryAppCardInfo>().also {
                    innerBatteryCardInfoMap[itemFloorType] = it
                }
            }
            listMap[item] = info
        }
        // Can be null when the binding's root was null, and then nothing usable is cached.
        return info.view
    }

    /**
     * Returns null when either the floor type or the card is not cached.
     */
    fun checkBatteryAppCardExist(floorType: String, permanent: INativeCard): BatteryAppCardInfo? {
        synchronized(innerBatteryCardInfoMap) {
            return innerBatteryCardInfoMap[floorType]?.get(permanent)
        }
    }

    /**
     * Removes only the card's entry and detaches its BatteryObserver found through the view tag;
     * an empty inner map is left in place for the callers to remove. If nothing was cached,
     * nothing is detached.
     */
    private fun removeCardItem(floorType: String, item: INativeCard) {
        synchronized(innerBatteryCardInfoMap) {
            val cachedView = innerBatteryCardInfoMap[floorType]?.remove(item)?.view
            L.i("BatteryViewFactory->unBindData->item:${item.hashCode()}, cachedView:${cachedView.hashCode()}")
            if (cachedView?.getTag(R.id.id_view_bind_observer) is BatteryObserver) {
                viewModel.deviceListLiveData.removeObserver(cachedView.getTag(R.id.id_view_bind_observer) as BatteryObserver)
            }
        }
    }

    /**
     * Unbinds managers and unregisters the lifecycle listener only when no card remains, so
     * removing one card out of several keeps the services running.
     */
    private fun unBindManagersSafely() {
        synchronized(innerBatteryCardInfoMap) {
            L.i("unBindManagersSafely after remove, innerBatteryCardInfoMap:${innerBatteryCardInfoMap.size}")
            if (innerBatteryCardInfoMap.isEmpty()) {
                viewModel.unBindManagers()
                BluetoothLifecycleManager.unRegisterLifecycle()
            }
        }
    }

    /**
     * A null queryCard removes every card in the cache. Removing entries during forEach is
     * allowed, because ConcurrentHashMap iteration is weakly consistent.
     */
    fun cardViewCacheIterator(queryCard: ICard?, cardCache: ConcurrentHashMap<INativeCard, BatteryAppCardInfo>) {
        cardCache.forEach { (card, info) ->
            if (queryCard == null || queryCard == card) {
                // Removal uses the floor type and card stored in the info, not the loop key, so
                // the outer map is looked up again by that floor type.
                removeCardItem(info.floorType, info.permanent)
            }
        }
    }

    /**
     * A null floor type matches every floor and a null card every card, so destroyView(null, null)
     * clears everything. Floors left empty are removed, and when nothing remains all
     * deviceListLiveData observers for the owner are removed as well.
     */
    fun destroyView(queryFloorType: String?, queryCard: ICard?) {
        L.i("BatteryViewFactory->destroyView:$queryFloorType, innerBatteryCardInfoMap:${innerBatteryCardInfoMap.size}")
        synchronized(innerBatteryCardInfoMap) {
            val iterator = innerBatteryCardInfoMap.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val cardCaches = next.value
                if (queryFloorType == null || queryFloorType == next.key) {
                    cardViewCacheIterator(queryCard,cardCaches)
                    if (cardCaches.isEmpty()) {
                        iterator.remove()
                    }
                }
            }
            L.i("destroyView after remove, innerBatteryCardInfoMap:${innerBatteryCardInfoMap.size}")
            if (innerBatteryCardInfoMap.isEmpty()) {
                viewModel.deviceListLiveData.removeObservers(lifecycleOwner)
                unBindManagersSafely()
                hasInit = false
                L.i("removeObserver: ${defaultLifecycleObserver.hashCode()}")
                lifecycleOwner.lifecycle.removeObserver(defaultLifecycleObserver)
            }
        }
    }

    /**
     * Same filtering as destroyView, but unBindManagersSafely is called on every pass, relying on
     * its own empty check, and deviceListLiveData observers are not cleared in bulk.
     */
    fun deleteCardData(queryFloorType: String?, queryCard: INativeCard?) {
        synchronized(innerBatteryCardInfoMap) {
            val iterator = innerBatteryCardInfoMap.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val cardCaches = next.value
                if (queryFloorType == null || queryFloorType == next.key) {
                    cardViewCacheIterator(queryCard,cardCaches)
                    if (cardCaches.isEmpty()) {
                        iterator.remove()
                    }
                }
            }

            L.i("deleteCardData after remove, innerBatteryCardInfoMap:${innerBatteryCardInfoMap.size}")
            unBindManagersSafely()
            if (innerBatteryCardInfoMap.isEmpty()) {
                hasInit = false
                L.i("removeObserver: ${defaultLifecycleObserver.hashCode()}")
                lifecycleOwner.lifecycle.removeObserver(defaultLifecycleObserver)
            }
        }
    }

    /**
     * Forwards the callback to the static holder in BluetoothPermissionManager, so it applies
     * process-wide and replaces any earlier one.
     */
    fun setIsNeedToShowDialogListener(isNeedToShowDialog: BluetoothPermissionManager.IsNeedToShowDialog) {
        BluetoothPermissionManager.setIsNeedToShowDialog(isNeedToShowDialog)
    }

    fun setOnBluetoothPermissionDialogListener(onPermissionDialogDismiss: BluetoothPermissionManager.OnPermissionDialogDismiss) {
        BluetoothPermissionManager.setOnPermissionDialogDismissListener(onPermissionDialogDismiss)
    }

    /**
     * Requires the view's parent to give it FrameLayout.LayoutParams; any other type makes the
     * cast throw. Assigning the params back is what makes the new margin take effect.
     */
    private fun setRecycleViewMargin(rv: View, top: Int) {
        (rv.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = top
            rv.layoutParams = this
        }
    }

    /**
     * Inflation runs on the Default dispatcher and binding runs on the caller's dispatcher. If
     * bind returns null, the layout is inflated again on the caller's dispatcher through
     * DataBindingUtil.inflate.
     */
    private suspend fun <T : ViewDataBinding> getBinding(@LayoutRes layoutResId: Int): T {
        val inflater = LayoutInflater.from(globalContext)
        val batteryView = withContext(Dispatchers.Default) {
            inflater.inflate(layoutResId, null, false)
        }
        return DataBindingUtil.bind(batteryView) ?: run {
            DataBindingUtil.inflate<T>(inflater, layoutResId, null, false)
        }
    }


    /**
     * A null or empty device list is treated as the first run. The initial list is loaded off the
     * main thread, and later calls only refresh.
     */
    internal suspend fun initDataAndRefreshIfNeed() {
        if (viewModel.deviceListLiveData.value.isNullOrEmpty()) {
            //在子线程中初始化蓝牙设备
            ThreadUtils.launchWithOneThread {
                initLiveEventBus()
                val agree = ContextCompat.checkSelfPermission(
                    globalContext, Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                L.i("init Permission is agree:$agree")
                // Without permission a not-agreed list from BluetoothBatteryManager is shown; with
                // permission the list starts as a single entry for the system battery level.
                val list = if (!agree) {
                    BluetoothBatteryManager.getNotAgreeList()
                } else {
                    listOf(BluetoothDeviceManager.getSystemBatteryLevel(globalContext))
                }
                // LiveData values and refreshView must be set from the main thread, so the results
                // are handed back through a new MainScope.
                MainScope().launch {
                    viewModel.hasAgreeBlueToothPermission.value = agree
                    viewModel.deviceListLiveData.value = list
                    refreshView()
                }
            }
        } else {
            L.i("bluetooth Initialized before")
            refreshView()
        }
    }

    /**
     * Observes on the process lifecycle, so the one-shot unBindBCObserver outlives any single card
     * owner.
     */
    private fun initLiveEventBus() {
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        LiveEventBus.get("AppProcessEvent", String::class.java).observe(processLifecycleOwner, unBindBCObserver)
    }

    /**
     * Posted 10000 ms after an SPP DESTROY event. If the card is resumed, a connected device's SPP
     * link is reconnected and a disconnected device is removed from mSppMap; if the card is not
     * resumed, nothing happens.
     */
    class BatteryRunnable(val updateDevice:DeviceBattery):Runnable{
        override fun run() {
            if (BluetoothBatteryManager.broadcastReceiveHelper.isViewResume()) {
                L.i("battery card is onResume")
                if (SppController.isDeviceConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(updateDevice.mac))){
                    L.i("${updateDevice.name} is connected and reconnect")
                    BatteryServiceManager.vm?.mSppMap?.get(updateDevice.mac)?.connect()
                }else{
                    BatteryServiceManager.vm?.mSppMap?.remove(updateDevice.mac)
                }
            }
        }

    }
}
