/*
 * Base for components that lazily resolves the shared lifecycle owner and app data source on first
 * use, and holds three providers that must be assigned before being read, or lateinit throws.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder

abstract class BaseComponent {
    val className: String = javaClass.simpleName

    protected val lifecycleOwner: LifecycleOwner? by lazy { LifecycleHolder.getLifecycleManager().owner }

    lateinit var eventTaskManager: Provider5<ToggleController>

    lateinit var suggestAppResourceUseCase: Provider5<SuggestAppResourceUseCase>

    lateinit var initializeAppResourceUseCase: Provider5<InitializeAppResourceUseCase>
    val appProvider: HomeCardSource by lazy {
        AppManagers.instance.appDataManager.get()
    }
}
