/*
 * Singleton that reports whether a package's icon is hidden and keeps a hidden-icon use case in
 * step with two secure settings. Construction injects the use case, loads the hidden list, then
 * builds one observer that reloads either the main or the cloned list, depending on which setting
 * URI changed. Listening starts only after registerObservers; unregisterObserver removes both
 * registrations at once because they share one observer.
 */
package unnamed

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

/**
 * 隐藏应用管理，
 * 使用[HiddenAppManager.registerObservers]注册隐藏应用列表的监听，
 * 使用[HiddenAppManager.unregisterObserver]注销监听
 */
class HiddenAppManager private constructor(): TextMatcher {
    companion object {
        private const val TAG = "HiddenAppManager"

        val instance: HiddenAppManager
            get() = SingletonHolder.instance
    }

    /**
     * Filled by the inject call in init; every use goes through get().
     */
    lateinit var hiddenAppIconUseCase: Provider5<FolderViewState>

    private object SingletonHolder {
        // Nested holder, so the instance is created on the first read of instance.
        val instance = HiddenAppManager()
    }

    private val contentResolver: ContentResolver by lazy { AppGlobals.getContext().contentResolver }

    private val settingsObserver: ContentObserver

    init {
        // Must come before loadHiddenApps, which reads the lateinit field.
        EventManagerComponentHolder.component.inject(this)
        loadHiddenApps()
        // Callbacks run on the main looper; URIs other than the two settings are ignored.
        settingsObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                uri?.let {
                    when (uri) {
                        Settings.Secure.getUriFor("hide_app_icon_list") -> {
                            hiddenAppIconUseCase.get().reloadHiddenApps()
                        }
                        Settings.Secure.getUriFor("hide_app_icon_cloned_list") -> {
                            hiddenAppIconUseCase.get().reloadClonedHiddenApps()
                        }
                    }
                }
            }
        }
    }

    fun registerObservers() {
        AndroidUtil3.run {
            // notifyForDescendants is false, so only the exact setting URIs trigger onChange.
            registerObserver(
                contentResolver,
                Settings.Secure.getUriFor("hide_app_icon_list"),
                false,
                settingsObserver
            )
            registerObserver(
                contentResolver,
                Settings.Secure.getUriFor("hide_app_icon_cloned_list"),
                false,
                settingsObserver
            )
        }
    }

    private fun loadHiddenApps() {
        hiddenAppIconUseCase.get().loadHiddenApps()
    }

    override fun matches(packageName: String): Boolean {
        val isHidden = hiddenAppIconUseCase.get().isAppHidden(packageName, 0)
        Logger.d(TAG, "checkAppIsHidden packageName=$packageName isHidden=$isHidden")
        return isHidden
    }

    fun unregisterObserver() {
        // One call removes both registrations because each used this same observer.
        contentResolver.unregisterContentObserver(settingsObserver)
    }
}
