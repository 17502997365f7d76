/*
 * Singleton that records invalidated app icons and purges them when the app state store reports
 * the value 3. invalidatePackage writes one entry per package into the download repository. The
 * observer, once added with addSlideOutObserver, keeps entries whose version code is below the
 * current time, removes their icon hash keys and then clears the whole repository. Construction
 * registers the instance with the event manager component.
 */
package unnamed

import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger

/**
 * 滑出失效图标管理类
 */
class SlideOutInvalidationManager private constructor() : BaseAppChangeEventManager() {

    init {
        EventManagerComponentHolder.getComponent().register(this)
    }

    /**
     * The holder object is initialised on first access, so the instance and its registration in
     * init are created once, on the first getInstance.
     */
    private object InstanceHolder {
        private val instance = SlideOutInvalidationManager()

        fun getInstance(): SlideOutInvalidationManager = instance
    }

    companion object {
        fun getInstance(): SlideOutInvalidationManager = InstanceHolder.getInstance()
    }

    /**
     * 滑出界面观察者
     */
    private val observer by lazy { Observer<Int> { t ->
        val PAUSED_ON_HOME_BACK = 3
        if (t == PAUSED_ON_HOME_BACK) {
            // Wall-clock milliseconds, compared below against each entry's getVersionCode.
            val currentTimestampSecond = System.currentTimeMillis()
            val iconInvalidationApps = downloadAppUseCase.get().downloadAppRepository.get().getIconInfoMap()
            if (iconInvalidationApps.isEmpty())  return@Observer
            Logger.d(className,  "slide out allInvalidationAppIcon.size=${iconInvalidationApps.size}")
            val appIconManager = AppIconManager.getInstance()
            // 只处理已过期的失效图标
            val searchAppInfoList = iconInvalidationApps
                .filter { it.value.getVersionCode() < currentTimestampSecond }
                .map { it.value }
            appIconManager.removeIconHashKeys(searchAppInfoList)
            // clearAll removes every entry, including those the expiry filter left out.
            downloadAppUseCase.get().downloadAppRepository.get().clearAll()
        }
    } }

    /**
     * Add slide out observer
     *
     */
    fun addSlideOutObserver() {
        // The lazy observer is one shared instance, so removeSlideOutObserver detaches exactly
        // what this call registered.
        AppStateHolder.getInstance().store.registerObserver2(observer)
    }

    /**
     * Remove slide out observer
     *
     */
    fun removeSlideOutObserver() {
        AppStateHolder.getInstance().store.removeObserver(observer)
    }

    /**
     * 将失效包分发处理
     */
    fun invalidatePackage(packageName: String, versionCode: Int, eventType: Int) {
        dispatchChange(packageName, versionCode, eventType)
    }

    /**
     * Marks the icon of [packageName] invalid in the download repository (a business icon is kept
     * under its package name), so the next slide-out drops it once it has expired.
     */
    private fun dispatchChange(packageName: String, versionCode: Int, eventType: Int) {
        Logger.d(className, "dispatchChange package=$packageName version=$versionCode event=$eventType")
        // The package name also serves as the icon hash key, and the event type is appended to the
        // reason tag.
        downloadAppUseCase.get().downloadAppRepository.get().invalidateIcon(
            InvalidationIconInfo(System.currentTimeMillis(), packageName = packageName, appIconHashKey = packageName),
            "invalidatePackage_$eventType"
        )
    }
}
