/*
 * Declares a Room data access interface that currently has no query methods.
 */
package unnamed

import androidx.room.Dao

@Dao
interface AppDao
