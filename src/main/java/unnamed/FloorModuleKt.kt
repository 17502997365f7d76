package unnamed

import androidx.lifecycle.LifecycleOwner
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.feature.floor.presentation.FloorManager

val floorPresentationModule = DI.Module("FloorPresentationModule") {
    // Singleton: FloorManager is built once, on first request.
    bind<IFloorManager>() with singleton {
        // The section report brackets construction and is cleared only after the constructor
        // returns.
        SectionReporter.reportSection("IFloorManager init")
        FloorManager(instance<LifecycleOwner>(tag = "service_lifecycle")).also {
            SectionReporter.clearSections()
        }
    }
    // The main page's card floors (CardModule's and FastAppInitializer's IconCacheController
    // clients) register with and are read from this repository.
    bind<CardRepository2>() with singleton {
        unnamed.FloorManager(instance<LifecycleOwner>(tag = "service_lifecycle"))
    }
}
