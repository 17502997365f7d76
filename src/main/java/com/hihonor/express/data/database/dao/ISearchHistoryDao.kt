/*
 * Manages a search history of search_word rows stamped with insert_time. Reads come newest first
 * as LiveData capped at a count, and trimming removes rows by their insert_time rank.
 */
package com.hihonor.express.data.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.hihonor.express.data.database.enetity.SearchHistoryEntity

@Dao
interface ISearchHistoryDao {

    @Insert(entity = SearchHistoryEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(historyEntity: SearchHistoryEntity)

    @Transaction
    suspend fun deleteAndInsert(historyEntity: SearchHistoryEntity) {
        // Removes the oldest entry before writing the new one, both in one transaction.
        deleteLastHistory()
        insert(historyEntity)
    }

    /**
     * Room re-emits this LiveData whenever the table changes.
     */
    @Query("SELECT * FROM express_search_history_info ORDER BY insert_time DESC LIMIT:count")
    fun getAllLiveData(count: Int): LiveData<List<SearchHistoryEntity>>

    @Query("DELETE FROM express_search_history_info")
    suspend fun deleteAll()

    /**
     * Deletes every row that shares the search_word of the single oldest row.
     */
    @Query("DELETE FROM express_search_history_info WHERE search_word IN (SELECT search_word FROM express_search_history_info ORDER BY insert_time ASC LIMIT 1)")
    suspend fun deleteLastHistory()

    @Query("SELECT COUNT(*) FROM express_search_history_info")
    suspend fun getSearchHistoryCount(): Int

    /**
     * Keeps the newest offset rows and deletes the next ones. With totalCount 10 and offset 5, the
     * rows ranked sixth to fifteenth by descending insert_time are deleted.
     */
    @Query("DELETE FROM express_search_history_info WHERE search_word IN (SELECT search_word FROM express_search_history_info ORDER BY insert_time DESC LIMIT:totalCount OFFSET:offset)")
    suspend fun deleteHistoryDataByOffset(totalCount: Int, offset: Int)

    /**
     * Returns null when no row has this search_word.
     */
    @Query("SELECT * FROM express_search_history_info WHERE search_word = :keyWord")
    suspend fun queryHistoryBySearchWord(keyWord: String): SearchHistoryEntity?

    @Query("UPDATE express_search_history_info SET insert_time = :time WHERE search_word = :searchWord")
    suspend fun updateHistoryByTime(searchWord: String, time: Long)
}
