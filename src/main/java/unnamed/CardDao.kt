/*
 * Declares an empty Room DAO interface with no query methods.
 */
package unnamed

import androidx.room.Dao

@Dao
internal interface CardDao {
}
