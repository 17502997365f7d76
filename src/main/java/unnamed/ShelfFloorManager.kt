/*
 * Loads the shelf floor list from local storage and turns it into the list of registered floor
 * clients that the UI observes, passing select, pause, resume and destroy calls on to those
 * clients. The local floors are read on a background dispatcher, published on the main thread
 * through a mediator and a distinct-until-changed view, and mapped to clients by each floor's
 * packageName. Refresh requests move through a forward-only state: a local pass over up to two
 * clients, then remote refreshes that need a network and a two-hour gap since the last fully
 * successful batch.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.bumptech.glide.Glide
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.cardshelf.data.ShelfFloorRepositoryImpl
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.MainScope

class ShelfFloorManager : CardStackController {

    companion object {
        /**
         * floorLoadState moves only forward from this value, to LOCAL_DATA_LOADING when the first
         * refresh starts the local pass, then to LOAD_REMOTE_DATA_START once that pass finishes.
         */
        private const val LOAD_LOCAL_DATA_START = 0
        private const val LOAD_REMOTE_DATA_START = 1
        private const val LOCAL_DATA_LOADING = 2
        /**
         * Two hours in milliseconds, compared with SystemClock.elapsedRealtime differences.
         */
        private const val REFRESH_DATA_TIME = 7200000L
    }

    private var floorLoadState = LOAD_LOCAL_DATA_START
    /**
     * elapsedRealtime of the last batch in which every client refreshed successfully; 0 means no
     * such batch yet, which forces a refresh.
     */
    private var timeRecord = 0L

    /**
     * Stays true through a batch unless a client reports failure; loadAllFloors reads it when the
     * batch ends and then resets it.
     */
    private val firstLoad = AtomicBoolean(true)
    /**
     * Keyed by the id passed to addCard, while every lookup uses a floor's packageName; floors
     * with no entry are skipped.
     */
    val floorClients: MutableMap<String, FloorClient> = HashMap()
    private val mediatorFloorData = MediatorLiveData<List<AppDisplayInfo>>()
    private val floorDataSource = MutableLiveData<List<AppDisplayInfo>>()
    /**
     * Emits only when the new list differs from the previous one; being observed forever, its
     * value also serves as the current floor list.
     */
    private val distinctFloorData = mediatorFloorData.distinctUntilChanged()
    private val floorClientsLive = MutableLiveData<List<FloorClient>>()
    private val useCase by lazy { ShelfFloorUseCase(ShelfFloorRepositoryImpl()) }
    private val floorDataObserver = Observer<List<AppDisplayInfo>> { floors ->
        dispatchClients(floors)
    }

    init {
        mediatorFloorData.addSource(floorDataSource) { floors ->
            Logger.d("${ShelfFloorManager::class.simpleName}->,innerFloorData dataChanged:$floors")
            mediatorFloorData.value = floors
        }
        // The use case runs on the default dispatcher, and the result goes back through MainScope
        // because LiveData.value may only be set on the main thread.
        launchWithDefaults(UiCoroutineScope.instance, DispatcherHolder.defaultDispatcher) {
            val result = useCase.loadLocalFloors()
            launchWithDefaults(MainScope()) {
                when (result) {
                    is ShelfFloorUseCase.Result.Success -> {
                        Logger.d("${ShelfFloorManager::class.simpleName}->,ShelfFloorUseCase localFloors success:${result.floors}")
                        floorDataSource.value = result.floors
                    }
                    is ShelfFloorUseCase.Result.Error -> {
                        Logger.d("${ShelfFloorManager::class.simpleName}->,ShelfFloorUseCase localFloors error, use empty data")
                        floorDataSource.value = ArrayList()
                    }
                }
            }
        }
        distinctFloorData.observeForever(floorDataObserver)
    }

    private fun dispatchClients(floors: List<AppDisplayInfo>) {
        // addCard does not re-dispatch, so a client added later appears here only when a different
        // floor list arrives; the lifecycle methods below map the list afresh and do reach it.
        floors.mapNotNull { floor->
            floorClients[floor.packageName]
        }.let { clients->
            floorClientsLive.value = clients
        }
    }

    override fun getCardsLiveData(): LiveData<List<FloorClient>> {
        return floorClientsLive
    }

    override fun selectCard(floorId: String?) {
        distinctFloorData.value?.mapNotNull { floor->
            floorClients[floor.packageName]
        }?.forEach {
           it.selectCard(floorId)
        }
    }

    override fun removeCard(jumpSource: String) {
        distinctFloorData.value?.mapNotNull { floor->
            floorClients[floor.packageName]
        }?.forEach {
            it.resume(jumpSource)
        }
    }

    override fun checkCardPermission(context: Context?, finishCallBack: UnaryFunction<in Boolean, Unit>?) {
        Logger.d("${ShelfFloorManager::class.simpleName}->,refresh")
        loadFloors(distinctFloorData.value, false, finishCallBack)
    }

    override fun destroy() {
        distinctFloorData.value?.mapNotNull { floor->
            Logger.d("${ShelfFloorManager::class.simpleName}->,desTroy=${floor.label}")
            floorClients[floor.packageName]
        }?.forEach {
            it.destroy()
        }
        Glide.get(AppContext.globalContext).clearMemory()
        distinctFloorData.removeObserver(floorDataObserver)
    }

    override fun addCard(floorId: String, floor: FloorClient) {
        Logger.d("${ShelfFloorManager::class.simpleName}->,${ShelfFloorManager::class.simpleName}-> registerClient floorId:$floorId, client:$floor")
        floorClients[floorId] = floor
    }

    override fun pause() {
        distinctFloorData.value?.mapNotNull {
            floorClients[it.packageName]
        }?.forEach {
            it.pause()
        }
    }

    private fun isNeedRefreshFloor(): Boolean =
        (SystemClock.elapsedRealtime() - timeRecord).run {
            Logger.d(
                "timeRecord=$timeRecord,,,,$this,,,REFRESH_DATA_TIME=$REFRESH_DATA_TIME"
            )
            // Example: timeRecord 1,000,000 and now 5,000,000 give 4,000,000, under 7,200,000, so
            // false; at 8,200,000 the gap reaches the limit and it returns true.
            timeRecord <= 0L || (this >= REFRESH_DATA_TIME)
        }

    private fun loadFloors(
        floors: List<AppDisplayInfo>?,
        dataOnly: Boolean,
        finishCallBack: UnaryFunction<in Boolean, Unit>?
    ) {
        val result = floors?.let { floorData ->
            floorData.mapNotNull { floor ->
                floorClients[floor.packageName]
            }
        }
        // A null list or one with no registered clients reports false at once, so nothing below
        // handles an empty client list.
        if (result == null || result.isEmpty()) {
            finishCallBack?.invoke(false)
            return
        }
        val floorClientList = result
        // The caller's callback is captured here, so the call that starts the local pass is
        // answered only after the remote step.
        val remoteDataLoadAction = { refreshFloors(floorClientList, dataOnly, finishCallBack) }
        if (floorLoadState == LOAD_REMOTE_DATA_START) {
            Logger.d("${ShelfFloorManager::class.simpleName}->,load remote data!")
            remoteDataLoadAction()
            return
        }
        val localDataLoadAction = {
            launchWithDefaults(MainScope()) {
                // Runs only after the last local load has called back; from then on loadFloors
                // goes straight to the remote step.
                floorLoadState = LOAD_REMOTE_DATA_START
                Logger.d("${ShelfFloorManager::class.simpleName}->,loading local data done, start remote load!")
                remoteDataLoadAction()
            }
        }
        if (floorLoadState == LOAD_LOCAL_DATA_START) {
            Logger.d("${ShelfFloorManager::class.simpleName}->,loading local data")
            floorLoadState = LOCAL_DATA_LOADING
            // The first two floors load their local data one after another before the remote load starts.
            if (floorClientList.isNotEmpty()) {
                floorClientList[0].loadLocalData {
                    if (floorClientList.size > 1) {
                        floorClientList[1].loadLocalData {
                            localDataLoadAction()
                        }
                    } else {
                        localDataLoadAction()
                    }
                }
            } else {
                localDataLoadAction()
            }
        } else {
            // The local pass is still running, so this call starts no load and reports false.
            finishCallBack?.invoke(false)
        }
    }

    private fun loadAllFloors(floors: List<FloorClient>, count: Int, dataOnly: Boolean, finishCallback: UnaryFunction<in Boolean, Unit>?) {
        // Counts callbacks down from the number of clients; each client is expected to call back
        // once, and the finish step runs on any callback that leaves the count below one.
        val loadCount = AtomicInteger(count)
        Logger.i("FloorManager load start")
        floors.forEach {floorClient ->
            floorClient.refresh(dataOnly) { success ->
                Logger.i("${ShelfFloorManager::class.simpleName}->", "FloorManager refreshClient and floorClient is %s", floorClient)
                if (!success) {
                    firstLoad.set(false)
                }
                if (loadCount.decrementAndGet() < 1) {
                    // Example: with three clients and one failure, firstLoad is false when the
                    // count reaches zero, so timeRecord keeps its older value and the two-hour
                    // window is not restarted.
                    if (firstLoad.get()) {
                        timeRecord = SystemClock.elapsedRealtime()
                    }
                    Logger.i("FloorManager load end")
                    firstLoad.set(true)
                    finishRefresh(dataOnly, finishCallback)
                }
            }
        }
    }

    private fun refreshFloors(floors: List<FloorClient>, dataOnly: Boolean, finishCallBack: UnaryFunction<in Boolean, Unit>?) {
        val isNetworkConnected = NetworkStateManager.isNetworkAvailable3()
        // With no network no client is refreshed, yet the callback still gets true.
        if (!isNetworkConnected) {
            Logger.d("${ShelfFloorManager::class.simpleName}->,dataOnly:$isNetworkConnected")
            finishRefresh(dataOnly, finishCallBack)
            return
        }
        if (!dataOnly) {
            Logger.d("${ShelfFloorManager::class.simpleName}->,dataOnly:$dataOnly, update timeRecord")
        }
        Logger.i("GestureControl.isLauncherScreenUpdate=false,isNeedRefreshFloor:${isNeedRefreshFloor()}")
        if (isNeedRefreshFloor()) {
            loadAllFloors(floors, floors.size, dataOnly, finishCallBack)
        } else {
            // Within the two-hour window the refresh is skipped but reported as success.
            finishCallBack?.invoke(true)
        }
    }
    private fun finishRefresh(dataOnly: Boolean, finishCallBack: UnaryFunction<in Boolean, Unit>?) {
        Logger.d("${ShelfFloorManager::class.simpleName}->,finish refresh dataOnly=$dataOnly, onFinish invoke")
        // Always reports true; dataOnly is only logged.
        finishCallBack?.invoke(true)
    }

}
