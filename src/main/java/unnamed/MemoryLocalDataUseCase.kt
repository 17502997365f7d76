/*
 * Wraps a Room-style memory DAO with coroutine calls that log each action and swallow any
 * Throwable, so writes fail silently and reads fall back to 0 or null. Callers add rows with
 * insert, which first clears rows of the same type. They then update single fields by session id.
 * queryEffectiveMemoryData is the read path for "month", "week" and "day" rows. It compares each
 * row's stored dt with the current window from CardTimeChecker, returns the rows that still match,
 * and deletes stale rows that were never exposed.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDatabase
import com.hihonor.servicecore.utils.Logger

class MemoryLocalDataUseCase {
    /**
     * Resolved on first use from the global context, so building this class does not touch the
     * database.
     */
    private val dao by lazy {
        MemoryDatabase.getDatabase(AppContext.getGlobalContext()).memoryDataDao()
    }

    /**
     * Like most methods here, a failure is only logged, so the caller cannot tell whether the rows
     * were removed.
     */
    suspend fun deleteAll() {
        try {
            Logger.d(TAG, "My_Memory deleteAll")
            dao.deleteAll()
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory deleteAll Throwable: ${e.message}")
        }
    }

    /**
     * Removes every row of the given type; insert and insertIfNotExpired both rely on this.
     */
    suspend fun deleteByType(type: String) {
        try {
            Logger.d(TAG, "My_Memory deleteByType type: $type")
            dao.deleteByType(type)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory deleteByType Throwable: ${e.message}")
        }
    }

    suspend fun feedbackState(sessionId: String, state: String) {
        try {
            Logger.d(TAG, "My_Memory feedbackState sessionId: $sessionId")
            dao.updateFeedbackState(sessionId, state)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory updateSummary Throwable: ${e.message}")
        }
    }

    /**
     * deleteByType catches its own errors, so a failed delete does not stop insert2 from running.
     */
    suspend fun insert(memoryDataEntity: MemoryDataEntity) {
        try {
            // 保证每个类型只存一条数据
            deleteByType(memoryDataEntity.type)

            Logger.d(TAG, "My_Memory insert sessionId: ${memoryDataEntity.sessionID}")
            dao.insert2(memoryDataEntity)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory insert Throwable: ${e.message}")
        }
    }

    suspend fun queryCardExposureCount(sessionId: String): Int {
        return try {
            // A missing row (null) and a failed query both read as 0.
            dao.queryExposureCount(sessionId) ?: 0
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory queryCardExposureCount Throwable: ${e.message}")
            0
        }
    }

    /** Rows whose pre-process state (preTaskResult) is [status]. */
    suspend fun countByStatus(status: String): Int {
        return try {
            // Loads the whole table and filters in memory; any failure yields 0.
            dao.queryAll().count { it.preTaskResult == status }
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory countByStatus Throwable: ${e.message}")
            0
        }
    }

    /** Adds [count] to the card's stored exposure count. */
    suspend fun increaseExposureCount(sessionId: String, count: Int) {
        // Read-then-write, e.g. stored 3 plus count 2 writes 5; if the read fails it falls back to
        // 0, so count alone is written.
        updateExposeTimes(sessionId, queryCardExposureCount(sessionId) + count)
    }

    suspend fun queryEffectiveMemoryData(): List<MemoryDataEntity> {
        val result = mutableListOf<MemoryDataEntity>()
        // Not inside a try, so a query failure propagates to the caller, unlike the other methods.
        val allData = dao.queryAll()
        allData.forEach { memoryDataEntity ->
            when (memoryDataEntity.type) {
                "month" -> {
                    val monthState = CardTimeChecker.getMonthWindowState()
                    val newDt = CardTimeChecker.formatDateString(memoryDataEntity.type, monthState.second)
                    val oldDt = memoryDataEntity.dt
                    val monthCheck = monthState.first
                    Logger.d(TAG, "My_Memory queryEffectiveMemoryData month newDt: %s, oldDt: %s, monthCheck: %s", newDt, oldDt, monthCheck)
                    // Outside the month window, a row with fewer than 6 exposures is set to 6 in
                    // the database. The entity in memory keeps its old exposureCount, and that old
                    // value is what insertIfNotExpired checks next.
                    if (memoryDataEntity.exposureCount < 6 && !monthCheck) {
                        updateExposeTimes(memoryDataEntity.sessionID, 6)
                    }

                    // Runs before the result check, so a stale, unexposed row is deleted in the
                    // same pass that skips it.
                    insertIfNotExpired(newDt, oldDt, memoryDataEntity, monthCheck)

                    // A row is returned only when its dt equals the current window's formatted
                    // date and the window check passes. Types other than month, week and day are
                    // neither returned nor deleted.
                    if (newDt == oldDt && monthCheck) {
                        result.add(memoryDataEntity)
                    }
                }
                "week" -> {
                    // Same rule as month, except the exposure count is never forced.
                    val weekState = CardTimeChecker.getWeekWindowState()
                    val newDt = CardTimeChecker.formatDateString(memoryDataEntity.type, weekState.second)
                    val oldDt = memoryDataEntity.dt
                    val weekCheck = weekState.first
                    Logger.d(TAG, "My_Memory queryEffectiveMemoryData week newDt: %s, oldDt: %s, weekCheck: %s", newDt, oldDt, weekCheck)

                    insertIfNotExpired(newDt, oldDt, memoryDataEntity, weekCheck)

                    if (newDt == oldDt && weekCheck) {
                        result.add(memoryDataEntity)
                    }
                }
                "day" -> {
                    // The "day" type takes its window from getNightState.
                    val dayState = CardTimeChecker.getNightState()
                    val newDt = CardTimeChecker.formatDateString(memoryDataEntity.type, dayState.second)
                    val oldDt = memoryDataEntity.dt
                    val dayCheck = dayState.first
                    Logger.d(TAG, "My_Memory queryEffectiveMemoryData day newDt: %s, oldDt: %s, dayCheck: %s", newDt, oldDt, dayCheck)

                    insertIfNotExpired(newDt, oldDt, memoryDataEntity, dayCheck)

                    if (newDt == oldDt && dayCheck) {
                        result.add(memoryDataEntity)
                    }
                }
            }
        }
        return result
    }

    /**
     * 过期清除
     */
    private suspend fun insertIfNotExpired(newDt: String, oldDt: String, memoryDataEntity: MemoryDataEntity, checker: Boolean) {
        // A row that is still current is kept untouched.
        if (checker && newDt == oldDt) {
            return
        }

        // A row that has been exposed at least once is kept even when stale. For example,
        // exposureCount 2 with a changed dt stays in the table but is not returned by the query.
        if (memoryDataEntity.exposureCount > 0) {
            return
        }

        // Reports the session before deletion; the delete clears all rows of this type, not only
        // this session.
        MemoryTrackHelper.getInstance().trackErrorReport("0", memoryDataEntity.sessionID)
        deleteByType(memoryDataEntity.type)
    }

    suspend fun queryMemoryData(sessionId: String): MemoryDataEntity? {
        try {
            // Returns the DAO result directly, so null can mean either no row or a failed query.
            return dao.queryBySessionId(sessionId)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory queryMemoryData Throwable: ${e.message}")
        }
        return null
    }

    suspend fun updateAbbreviation(sessionId: String, abbreviation: String, guidingLanguage: String) {
        try {
            dao.updateAbbreviationAndLanguage(sessionId, abbreviation, guidingLanguage)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory updateSummary Throwable: ${e.message}")
        }
    }

    suspend fun updateAnim(sessionId: String, state: Boolean) {
        try {
            Logger.d(TAG, "My_Memory updateAnim sessionId: $sessionId")
            dao.updateAnimEnd(sessionId, state)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory updateAnim Throwable: ${e.message}")
        }
    }

    /**
     * Writes an absolute value rather than adding to the stored one; increaseExposureCount does
     * the addition.
     */
    suspend fun updateExposeTimes(sessionId: String, times: Int) {
        try {
            Logger.d(TAG, "My_Memory updateExposeTimes sessionId: %s, exposureCount: %s", sessionId, times)
            dao.updateExposureCount(sessionId, times)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory updateLoadState Throwable: ${e.message}")
        }
    }

    suspend fun updateLoadState(sessionId: String, uploadType: Int) {
        try {
            Logger.d(TAG, "My_Memory updateLoadState sessionId: %s, uploadType: %s", sessionId, uploadType)
            dao.updateUploadType(sessionId, uploadType)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory updateLoadState Throwable: ${e.message}")
        }
    }

    suspend fun updateMaxProcessingTime(sessionId: String, maxProcessingTime: Int) {
        try {
            Logger.d(TAG, "My_Memory updateMaxProcessingTime sessionId: %s, maxProcessingTime: %s", sessionId, maxProcessingTime)
            dao.updateMaxProcessingTime(sessionId, maxProcessingTime)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory updatePreTaskResult Throwable: ${e.message}")
        }
    }

    suspend fun updatePreTaskResult(sessionId: String, preTaskResult: String) {
        try {
            Logger.d(TAG, "My_Memory updatePreTaskResult sessionId: %s, preTaskResult: %s", sessionId, preTaskResult)
            dao.updatePreTaskResult(sessionId, preTaskResult)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory updatePreTaskResult Throwable: ${e.message}")
        }
    }

    suspend fun updateSummary(sessionId: String, summary: String) {
        try {
            Logger.d(TAG, "My_Memory updateSummary sessionId: $sessionId")
            dao.updateSummary(sessionId, summary)
        } catch (e: Throwable) {
            Logger.e(TAG, "My_Memory updateSummary Throwable: ${e.message}")
        }
    }

    companion object {
        /**
         * Prefix for every log line from this class.
         */
        private const val TAG = "MemoryLocalDataUseCase:"
    }
}
