package unnamed

import android.content.Intent

/**
 * Where the quick-engine cards' activity starts are reported: QuickEngineViewFactory sets the
 * listener, which gets each start's result code and intent, once the engine is up.
 */
object JumpActivityMonitor {
    var startResultListener: ((String, Intent) -> Unit)? = null
}
