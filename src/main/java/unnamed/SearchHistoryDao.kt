/*
 * Suspend calls to add, count, trim and clear search history entries, plus one observable query.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.hihonor.express.data.database.enetity.SearchHistoryEntity

interface SearchHistoryDao {

    suspend fun insertSearchHistoryWithWord(keyWord: String)

    suspend fun getSearchHistoryCount(): Int


    suspend fun deleteHistoryDataByOffset(totalCount: Int, offset: Int)

    suspend fun deleteSearchHistory()

    /**
     * The only non-suspend call: callers observe the LiveData, which may be null.
     */
    fun getAllSearchHistory(): LiveData<List<SearchHistoryEntity>>?
}
