/*
 * Supplies a feed page's ViewModelStore as a no-argument function, asking the page for it again on
 * every call.
 */
package unnamed

import androidx.lifecycle.ViewModelStore
import com.hihonor.feed.ui.page.base.FeedPageBase

class ViewModelStoreProvider(private val feedPage: FeedPageBase) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return feedPage.getViewModelStore()
    }
}
