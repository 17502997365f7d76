@file:JvmName("CreateViewModelLazyKt")

package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import com.hihonor.feed.ui.page.base.FeedPageBase

/**
 * The page's view model of type [VM], made on first use in the page's own store by the app's
 * factory (as FeedVideoPage builds its ViewModelLazy).
 */
inline fun <reified VM : ViewModel> FeedPageBase.createViewModelLazy(): Lazy<VM> =
    ViewModelLazy(VM::class, ViewModelStoreProvider(this), ViewModelFactorySupplier)
