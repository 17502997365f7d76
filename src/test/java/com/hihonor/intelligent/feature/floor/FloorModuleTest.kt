/*
 * Reads the floor use case twice through the application's DI container. The first read must give
 * the four preset floor ids in a fixed order. The second comes after two rows are written straight
 * into the DAO held by FloorDiModule, and must give exactly those rows with their states. Each
 * read asks the container again for the use case, so what changes between the reads is only the
 * stored data.
 */
package com.hihonor.intelligent.feature.floor

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.floor.IFloor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import unnamed.FloorDiModule
import unnamed.FloorEntity
import unnamed.FloorUseCase

/**
 * The start loads FloorModule from the module list; its use case gives the preset floors until
 * floors are stored, then the stored ones, as the board's floors.
 */
@RunWith(StartExample.Runner::class)
class FloorModuleTest {
    @Test
    fun theStartsFloorUseCaseServesThePresetThenTheStoredFloors() = runBlocking {
        // The cast fails with a ClassCastException unless the application that StartExample.Runner
        // starts is DIAware.
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val preset = di.direct.instance<FloorUseCase>().localFloors()
        assertTrue(preset.toString(), preset is FloorUseCase.FloorResult.Success)
        assertEquals(
            listOf("Search", "Scene", "FastApp", "Permanent"),
            (preset as FloorUseCase.FloorResult.Success).data.map { it.floorId() }
        )

        // "Scene" is also a preset id, but here it is stored with state "off". The expected list
        // below holds only these two rows, so once rows are stored, no preset is mixed back in.
        FloorDiModule.floorDao.insertFloors(
            listOf(FloorEntity("InfoCard", "cards", "on"), FloorEntity("Scene", null, "off"))
        )

        val result = di.direct.instance<FloorUseCase>().localFloors()

        assertTrue(result.toString(), result is FloorUseCase.FloorResult.Success)
        val floors: List<IFloor> = (result as FloorUseCase.FloorResult.Success).data
        // Sorting by id makes the check independent of the order the DAO returns rows in:
        // "InfoCard" sorts before "Scene".
        assertEquals(
            listOf("InfoCard" to "on", "Scene" to "off"),
            floors.map { it.floorId() to it.state() }.sortedBy { it.first }
        )
    }
}
