/*
 * Acts as the floor feature's service locator. Its Kodein container is the application's own DI,
 * read lazily, so the application must be DIAware before any injected property is read.
 * Repository, use case, preset loader and Room DAO are each created once, on first access.
 */
package unnamed

import androidx.room.Room
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.floor.data.database.FloorDatabase
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import com.hihonor.intelligent.contract.floor.IFloorManager

object FloorDiModule : DIAware {
    val instance: FloorDiModule
        get() = this

    override val di: DI by lazy {
        (AppContext.getApplication() as DIAware).di
    }

    val privacyProtocol: IPrivacyProtocol by instance()

    val floorService: FloorUseCase by lazy {
        // Reading floorService forces floorRepository to be built first.
        FloorUseCase(floorRepository)
    }

    val floorManager: IFloorManager by instance()

    private val floorRepository: FloorRepository2 by lazy {
        // Section reporting brackets only the repository constructor and is cleared afterwards.
        SectionReporter.reportSection("FloorRepositoryImpl init")
        val floorRepositoryImpl =
            FloorRepositoryImpl()
        SectionReporter.clearSections()
        floorRepositoryImpl
    }

    val floorStore: FloorPresetLoader by lazy {
        FloorPresetLoader()
    }

    val floorDao: FloorDao by lazy {
        // With fallbackToDestructiveMigration, any version step not covered by the added migration
        // drops and recreates the tables, losing stored floors.
        Room.databaseBuilder(
            AppContext.getApplication(),
            FloorDatabase::class.java,
            "Floors.db"
        ).fallbackToDestructiveMigration()
            .addMigrations(DatabaseMigrations2().migration)
            .build()
            .floorDao()
    }

    val workSpaceManager: IWorkSpaceManager by instance()
}
