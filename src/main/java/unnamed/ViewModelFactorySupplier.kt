package unnamed

import androidx.lifecycle.ViewModelProvider

/**
 * A top-level function value that asks AppSettings.instance for a ViewModelProvider.Factory on
 * every invocation.
 */
val ViewModelFactorySupplier: () -> ViewModelProvider.Factory = {
    AppSettings.instance.viewModelFactory()
}
