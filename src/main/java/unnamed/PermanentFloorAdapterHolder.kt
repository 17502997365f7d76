package unnamed

import com.hihonor.intelligent.feature.card.presentation.di.component.adapter.PermanentFloorAdapterComponent

object PermanentFloorAdapterHolder {
    @JvmStatic
    val instance: PermanentFloorAdapterHolder
        get() = this

    /**
     * Created on first read of permanentFloorAdapter and then reused. lazy is synchronized by
     * default, so concurrent first reads create it once.
     */
    private val adapterLazy = lazy {
        PermanentFloorAdapterComponent()
    }

    val permanentFloorAdapter: PermanentFloorAdapterComponent
        get() = adapterLazy.value
}
