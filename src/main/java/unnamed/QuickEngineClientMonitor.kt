package unnamed

import com.hihonor.intelligent.feature.quickengine.presentation.factory.QuickEngineViewFactory

/**
 * The monitor that QuickEngineViewFactory registers with the quick-app engine's client once it is
 * up (CardClient.registerMonitor); the engine (a stand-in here, which never comes up) calls it.
 */
class QuickEngineClientMonitor(val factory: QuickEngineViewFactory)
