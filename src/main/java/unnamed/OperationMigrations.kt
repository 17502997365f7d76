package unnamed

import androidx.room.migration.Migration

/**
 * The schema steps of the red-dot operation database (version 2). No step from an older version is
 * kept, so the repository's destructive fallback recreates an older database.
 */
class OperationMigrations {
    fun createMigrations(): Array<Migration> = emptyArray()
}
