package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import java.util.concurrent.atomic.AtomicBoolean

/**
 * App状态监测
 */
class AppStateMonitor private constructor() {
    /**
     * Returns the one instance created in SingletonHolder, so every caller shares the same
     * observers and LiveData.
     */
    companion object {
        fun getInstance() = SingletonHolder.sharedInstance

        /** The one instance, as the floor observer reads it. */
        val monitor: AppStateMonitor
            get() = getInstance()
    }

    //App状态变化
    private val stateLiveData = AppStateLiveData()

    //运行状态
    val running: AtomicBoolean = AtomicBoolean(false)

    /** The same flag, under the names that the switch and floor observers read: both keep it in step with the LiveData. */
    val mIsFastAppCurrentExist: AtomicBoolean
        get() = running

    @JvmName("runningCall")
    fun getRunning(): AtomicBoolean = running

    val distinctState: LiveData<Boolean>
        get() = distinctStateData

    @JvmName("distinctStateCall")
    fun getDistinctState(): LiveData<Boolean> = distinctState

    /**
     * Observers of distinctState are notified only when the value differs from the last one
     * emitted; repeated equal states are dropped.
     */
    private val distinctStateData: LiveData<Boolean> by lazy {
        stateLiveData.distinctUntilChanged()
    }

    //state变化监听
    private val stateObserver by lazy {
        IconServiceCardSwitchStateObserver(stateLiveData)
    }

    private val lifecycleObserver by lazy {
        IconServiceCardFloorStateObserver(stateLiveData)
    }

    /**
     * 启动
     */
    fun start() {
        // If cardLoader() returns null, only the switch observer is registered. Both observers are
        // bound to the service lifecycle.
        ServiceLocator.cardLoader()?.observeCards(
            ServiceLocator.serviceLifecycle(), lifecycleObserver
        )
        SwitchManager.getSwitchesLiveData()
            .observe(ServiceLocator.serviceLifecycle(), stateObserver)
    }

    /**
     * 停止
     */
    fun stop() {
        //取消监听
        SwitchManager.getSwitchesLiveData().removeObserver(stateObserver)
    }

    object SingletonHolder {
        val sharedInstance = AppStateMonitor()
    }
}
