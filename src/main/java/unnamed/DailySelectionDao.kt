/*
 * Data access for two feed tables. Every member is a suspend function, so callers reach it from
 * coroutines. Deletes and updates take nullable ids and categories, and they pass those values
 * through unchanged.
 */
package unnamed

/**
 * The feed database's access to the daily selection (`daily_selection`) and the channels' streams
 * (`info_stream`); InfoStreamDaoImpl is its Room implementation.
 */
interface DailySelectionDao {
    /**
     * The inserts take whole lists, so a refresh writes its rows in one call per table.
     */
    suspend fun insertDailySelections(items: List<DailySelectionEntity>)

    suspend fun insertInfoStreams(items: List<InfoStreamEntity2>)

    suspend fun getDailySelections(): List<DailySelectionEntity>

    suspend fun getInfoStreamsByCategory(categoryId: String?): List<InfoStreamEntity2>

    suspend fun getInfoStreamsByCategoryOrDefault(categoryId: String?): List<InfoStreamEntity2>

    suspend fun deleteAllDailySelections()

    suspend fun deleteDailySelectionByUniqueId(uniqueId: String?)

    suspend fun deleteInfoStreamByUniqueId(uniqueId: String?)

    suspend fun deleteInfoStreamByInfoClass205()

    suspend fun deleteInfoStreamByCategory(categoryId: String?)

    suspend fun deleteEmptyCategoryInfoStreams()

    suspend fun updateSelected(uniqueId: String?, selected: Boolean)

    suspend fun updateBodyJson201(infoClass201BodyJson: String?)

    suspend fun updateBodyJsonByCategoryAndClass(newBodyJson: String?, categoryId: String?, infoClass: String?)
}
