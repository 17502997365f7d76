package com.hihonor.intelligent.feature.card.presentation.di.component.adapter

import com.hihonor.intelligent.feature.card.presentation.PermanentFloorClient
import com.hihonor.intelligent.feature.card.presentation.factory.StackViewFactory
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.PermanentFloorAdapter
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import unnamed.AppContext
import unnamed.DependencyRegistry2
import unnamed.ManualStackDragHelper
import unnamed.Provider5

/**
 * The permanent floor's adapter scope: one [PermanentFloorAdapter] for the floor client, the stack
 * views, the stack view factory and the drag helper, created on first use on the service page's
 * lifecycle.
 */
class PermanentFloorAdapterComponent {
    private val adapter by lazy {
        PermanentFloorAdapter(AppContext.getGlobalContext(), DependencyRegistry2.serviceLifecycleOwner)
    }

    /** One provider for every user, whichever of the two provider types its field takes. */
    private val adapterProvider = object : Provider5<PermanentFloorAdapter>, dagger.Lazy<PermanentFloorAdapter> {
        override fun get(): PermanentFloorAdapter = adapter
    }

    fun register(client: PermanentFloorClient) {
        client.permanentFloorAdapter = adapterProvider
    }

    fun inject(stackView: HiBoardManualStackView) {
        stackView.permanentFloorAdapter = adapterProvider
    }

    fun inject(factory: StackViewFactory) {
        factory.permanentFloorAdapter = adapterProvider
    }

    fun inject(dragHelper: ManualStackDragHelper) {
        dragHelper.permanentFloorAdapter = adapterProvider
    }
}
