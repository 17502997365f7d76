package unnamed

import com.hihonor.intelligent.feature.card.presentation.ui.adapter.PermanentFloorAdapter

class PermanentFloorAdapterFactory {

    /**
     * Each call builds a new adapter with the global context and the current trace id.
     */
    fun createAdapter(): PermanentFloorAdapter {
        return PermanentFloorAdapter(
            AppContext2.getGlobalContext(),
            TraceIdProvider.getTraceId()
        )
    }
}
