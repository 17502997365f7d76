/*
 * Loads floors from the repository and keeps only those with a non-empty floorId. It wraps the
 * outcome in FloorResult, where isCache tells whether the data came from the local load.
 */
package unnamed

import com.hihonor.intelligent.feature.floor.domain.model.Floor

class FloorUseCase(
    private val floorRepository: FloorRepository2,
) {

    sealed class FloorResult {
        data class Success(val data: List<Floor>, val isCache: Boolean) : FloorResult()
        data class Error(val error: Throwable) : FloorResult()
    }

    suspend fun localFloors() = try {
        floorRepository.loadFloors()?.filter { it.floorId.isNotEmpty() }
            ?.takeIf { it.isNotEmpty() }?.let {
                FloorResult.Success(it, true)
            } ?: FloorResult.Error(Throwable("Empty data"))
    } catch (error: Throwable) {
        FloorResult.Error(error)
    }

    // Falls back to the locally stored floors when the remote list is missing or empty.
    suspend fun remoteFloors() = try {
        floorRepository.refreshFloors()?.filter { it.floorId.isNotEmpty() }
            ?.takeIf { it.isNotEmpty() }?.let {
                FloorResult.Success(it, false)
            } ?: localFloors()
    } catch (error: Throwable) {
        FloorResult.Error(error)
    }
}
