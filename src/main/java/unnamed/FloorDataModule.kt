package unnamed

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * The floor module's data bindings: the floor use case that FloorManager asks for, over the
 * floor repository that FloorDiModule builds.
 */
object FloorDataModule {
    val floorDataModule: DI.Module = DI.Module("FloorDataModule") {
        bind<FloorUseCase>() with singleton { FloorDiModule.floorService }
    }
}
