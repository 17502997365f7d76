/*
 * Loads or refreshes floors, and either call may return null.
 */
package unnamed

import com.hihonor.intelligent.feature.floor.domain.model.Floor

interface FloorRepository2 {
    suspend fun loadFloors(): List<Floor>?

    suspend fun refreshFloors(): List<Floor>?
}
