package unnamed

import com.hihonor.intelligent.feature.card.presentation.ui.adapter.PermanentFloorAdapter

class PermanentFloorAdapterFactory {

    /**
     * Each call builds a new adapter with the global context and the service page's lifecycle owner
     * (the adapter's second parameter, as PermanentFloorAdapterComponent hands it).
     */
    fun createAdapter(): PermanentFloorAdapter {
        return PermanentFloorAdapter(
            AppContext2.getGlobalContext(),
            DependencyRegistry2.serviceLifecycleOwner
        )
    }
}
