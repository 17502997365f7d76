package unnamed

import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.servicecore.utils.Logger

/**
 * Exits the current feed animation container when the page is pulled down.
 */
object PullDownExitAction : Function0<Unit> {
    override fun invoke() {
        Logger.i("PageBaseManager", "onPullDownExitListener")
        // Does nothing when no container instance is held or its reference has already been
        // cleared.
        FeedAnimContainer.instance?.get()?.exitByFlag(false)
    }
}
