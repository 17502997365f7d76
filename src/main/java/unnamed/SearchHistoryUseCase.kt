/*
 * Passes each search history operation straight to the DAO given at construction, adding no logic
 * of its own; the count, insert, clear and offset delete are suspend calls, and the full list
 * comes back as nullable LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.hihonor.express.data.database.enetity.SearchHistoryEntity

/**
 *   搜索
 */
class SearchHistoryUseCase(private val searchRepository: SearchHistoryDao) {

    /**
     *   所有搜索记录
     */
    fun getAllSearchHistory(): LiveData<List<SearchHistoryEntity>>? {
        return searchRepository.getAllSearchHistory()
    }

    /**
     *  获取搜索历史记录总总条数
     */
    suspend fun getSearchHistoryCount(): Int? {
        return searchRepository.getSearchHistoryCount()
    }

    /**
     *  插入本地搜索历史记录
     */
    suspend fun insertSearchWord(keyWord: String) {
        searchRepository.insertSearchHistoryWithWord(keyWord)
    }

    /**
     *   清除所有搜索历史记录
     */
    suspend fun clearSearchHistory() {
        searchRepository.deleteSearchHistory()
    }

    /**
     *  删除搜索历史记录中本次添加位置
     */
    suspend fun deleteHistoryByOffset(totalCount: Int, offset: Int) {
        searchRepository.deleteHistoryDataByOffset(totalCount, offset)
    }
}
