package unnamed

import android.content.Context
import android.content.Intent

/**
 * Starts the intents handed to it through the page manager.
 */
class ProfileIntentAction(
    private val pageManager: PageBaseManager,
    private val context: Context
) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        launchProfile(intent)
    }

    /**
     * Starts the given intent from the stored context.
     */
    fun launchProfile(intent: Intent) {
        // Every intent started through this action sets needCarryBackTrace to true and uses the
        // stored context.
        pageManager.startActivityOf(context, intent, needCarryBackTrace = true)
    }
}
