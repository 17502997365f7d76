package unnamed

import com.hihonor.intelligent.feature.quickengine.presentation.factory.QuickEngineViewFactory

/**
 * The engine status listener that QuickEngineViewFactory sets on the quick-app engine's client
 * once it is up (CardClient.setEngineStatusListener); the engine (a stand-in here) calls it.
 */
class QuickEngineStatusListener(val factory: QuickEngineViewFactory)
