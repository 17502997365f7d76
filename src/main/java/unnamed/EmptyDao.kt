/*
 * Declares a Room DAO interface that defines no queries or operations.
 */
package unnamed

import androidx.room.Dao

@Dao
interface EmptyDao {
}
