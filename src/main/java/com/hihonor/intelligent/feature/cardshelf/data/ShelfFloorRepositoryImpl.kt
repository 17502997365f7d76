/*
 * Supplies shelf floors from the local database, falling back to preset floors; both sources are
 * created lazily on first use.
 */
package com.hihonor.intelligent.feature.cardshelf.data

import com.hihonor.intelligent.feature.cardshelf.data.database.ShelfFloorDao
import com.hihonor.intelligent.feature.cardshelf.data.database.model.toDomainModel
import com.hihonor.intelligent.feature.cardshelf.data.network.ShelfFloorPresetService
import com.hihonor.servicecore.utils.Logger

class ShelfFloorRepositoryImpl {
    private val floorDao: ShelfFloorDao by lazy { ShelfFloorDao() }
    private val floorPreset: ShelfFloorPresetService by lazy { ShelfFloorPresetService() }

    /**
     * Errors are logged and treated as no data, so null, empty or failed reads all return
     * presetFloorsAsync's result.
     */
    suspend fun localFloors() = try {
        floorDao.getAll()?.map { it.toDomainModel() }
    } catch (throwable: Throwable) {
        Logger.e("$throwable")
        null
    }.takeIf { !it.isNullOrEmpty() } ?: floorPreset.presetFloorsAsync()
}
