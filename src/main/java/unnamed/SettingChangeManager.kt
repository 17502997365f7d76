/*
 * Relays changes from three settings LiveData streams to other components. observe and
 * removeObservers form one pair: they attach and detach observers with no lifecycle for folder
 * layout and hot apps, then tell HosHotFolderManager to retry or dismiss. register and unregister
 * form the other pair: they bind a lifecycle-scoped observer of the more-recommend setting and set
 * or clear the Callback2 it forwards to. Each observer is created lazily only once, so every
 * removal detaches the same instance that was added.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger

class SettingChangeManager private constructor() : BaseComponent() {
    private var callback: Callback2? = null
    private val settingsRepository by lazy { ServiceContainer.getInstance().getLibrarySetSwitchDispatcher() }
    /**
     * Reading the current layout here resolves settingsRepository during construction. It also
     * seeds the last-seen layout, so a later delivery of an equal value is ignored.
     */
    private var folderAppCountState = settingsRepository.getLayoutTypeLiveData().value

    private val folderAppCountObserver by lazy {
            val folderAppCountCheckedObserver: Observer<AppFolderLayoutUtil.FolderLayout> =
                Observer { folderAppCountCheckedState: AppFolderLayoutUtil.FolderLayout ->
                    if (folderAppCountState == folderAppCountCheckedState) {
                        return@Observer
                    }
                    folderAppCountState = folderAppCountCheckedState

                    Logger.Companion.d("SettingChangeManager-> folderAppCountCheckedObserver state=${folderAppCountCheckedState.name}：${folderAppCountCheckedState.layoutValue}")

                    // The page lays its folders out again for the new app count.
                    val mainInterface = MainInterfaceHolder.getInstance().mainInterface.get()
                    // The flag is true only when the new layout's layoutValue is 0.
                    mainInterface.folderAppCountChanged(folderAppCountCheckedState.layoutValue == 0)
                }
            return@lazy folderAppCountCheckedObserver
    }

        private val exposureObserver by lazy {
            val exposureCheckedObserver: Observer<Boolean> = Observer { isChecked ->
                val hotFolderManager = HosHotFolderManager.getInstance()
                hotFolderManager.setLoading(isChecked)
            }
            return@lazy exposureCheckedObserver
        }

        private val callbackObserver by lazy {
            // With no callback registered, changes are dropped.
            val callbackCheckedObserver: Observer<Boolean> = Observer { isChecked ->
                callback?.onStateChanged(isChecked)
            }
            return@lazy callbackCheckedObserver
        }

    fun register(
        lifecycleOwner: LifecycleOwner,
        callback: Callback2
    ) {
        // The callback is set before observing, so any delivery triggered by subscribing finds it
        // in place.
        this.callback = callback
        settingsRepository.getMoreRecommendLiveData().observeOnMain(
            lifecycleOwner,
            callbackObserver
        )
    }

    /**
     * These observers stay attached until removeObservers runs.
     */
    fun observe() {
            settingsRepository.getLayoutTypeLiveData().observeForeverOnMain(folderAppCountObserver)
            settingsRepository.getHotAppsLiveData().observeForeverOnMain(exposureObserver)
            val hotFolderManager = HosHotFolderManager.getInstance()
            hotFolderManager.onRetry()
    }

    fun unregister() {
        this.callback = null
        settingsRepository.getMoreRecommendLiveData().removeObserverOnMain(callbackObserver)
    }

    fun removeObservers() {
        settingsRepository.getLayoutTypeLiveData().removeObserverOnMain(folderAppCountObserver)
        settingsRepository.getHotAppsLiveData().removeObserverOnMain(exposureObserver)
        val hotFolderManager = HosHotFolderManager.getInstance()
        hotFolderManager.onDismiss()
    }

    interface Callback2 {

        fun onStateChanged(newState: Boolean)
    }

    companion object {

            /**
             * The holder creates the one shared instance on first access.
             */
            val instance: SettingChangeManager
                get() = SingletonHolder.instance
    }
    private object SingletonHolder {
        val instance = SettingChangeManager()
    }
}
