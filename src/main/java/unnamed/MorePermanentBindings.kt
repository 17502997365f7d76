package unnamed

import com.hihonor.intelligent.feature.more.permanent.presentation.adpter.MorePermanentFloorAdapter
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/** The "MorePermanent" floor's bindings: the floor adapter that its client asks for. */
val morePermanentBindings = DI.Module("MorePermanentBindings") {
    bind<MorePermanentFloorAdapter>() with singleton { MorePermanentFloorAdapter() }
}
