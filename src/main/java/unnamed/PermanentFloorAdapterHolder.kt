package unnamed

import com.hihonor.intelligent.feature.card.presentation.di.component.adapter.PermanentFloorAdapterComponent

object PermanentFloorAdapterHolder {
    @JvmStatic
    val instance: PermanentFloorAdapterHolder
        get() = this

    /**
     * Created on first read of permanentFloorAdapter and then reused. lazy is synchronized by
     * default, so concurrent first reads create it once. A factory result of another type fails
     * the cast on that first read.
     */
    private val adapterLazy = lazy {
        PermanentFloorAdapterComponentFactory.create() as PermanentFloorAdapterComponent
    }

    val permanentFloorAdapter: PermanentFloorAdapterComponent
        get() = adapterLazy.value
}
