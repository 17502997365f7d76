/*
 * Checks that localFloors returns the floors held in the floor DAO. The table is cleared first and
 * two floors are inserted. A second insert with the same id then replaces floor-x's other fields.
 */
package com.hihonor.intelligent.feature.cardshelf.data

import com.hihonor.intelligent.feature.cardshelf.data.database.ShelfFloorDao
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ShelfFloorEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ShelfFloor

/** Floors stored in ShelfFloor.db are the shelf's local floors (the presets only stand in for none). */
@RunWith(RobolectricTestRunner::class)
class ShelfFloorRepositoryTest {
    @Test
    fun storedFloorsAreTheLocalFloors() = runBlocking {
        ShelfFloorDao().deleteAll()
        ShelfFloorDao().insertFloors(listOf(ShelfFloorEntity("floor-x", "Mine", "1"), ShelfFloorEntity("floor-y")))
        // This insert reuses id floor-x. The expected set holds only the newer Ours entry, so a
        // repeated id replaces the row rather than adding one.
        ShelfFloorDao().insertFloors(listOf(ShelfFloorEntity("floor-x", "Ours", "0")))

        assertEquals(
            setOf(ShelfFloor("floor-x", "Ours", "0"), ShelfFloor("floor-y", null, null)),
            ShelfFloorRepositoryImpl().localFloors()?.toSet()
        )
    }
}
