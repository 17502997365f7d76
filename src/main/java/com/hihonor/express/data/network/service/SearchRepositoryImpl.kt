/*
 * Stores and reads the express search-box history by passing each call to the DAO from
 * SearchHistoryDb. Every method wraps its DAO call in a try/catch that logs and swallows the
 * exception, so callers get null, zero or a silent no-op instead of an error. Inserting a keyword
 * either refreshes the timestamp of a matching row or adds a new one. Callers share the single
 * lazily created instance.
 */
package com.hihonor.express.data.network.service

import androidx.lifecycle.LiveData
import com.hihonor.express.data.database.db.SearchHistoryDb
import com.hihonor.express.data.database.enetity.SearchHistoryEntity
import com.hihonor.express.data.database.enetity.toSearchHistoryEntity
import com.hihonor.servicecore.utils.Logger
import unnamed.SearchHistoryDao

/**
 * 搜索历史数据操作类，快递查询搜索框搜索历史记录
 */
class SearchRepositoryImpl : SearchHistoryDao {

    /**
     * 单例类
     */
    companion object {
        private const val TAG = "SearchRepositoryImpl->"

        /**
         * Synchronized lazy init means concurrent first accesses build only one repository.
         */
        val instance: SearchRepositoryImpl by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SearchRepositoryImpl()
        }
    }

    /**
     * Resolved on first use rather than at construction, so the database singleton is fetched only
     * when a method actually runs.
     */
    private val searchHistoryDao by lazy {
        SearchHistoryDb.getInstance().searchHistoryDao()
    }

    /**
     * 删除总记录中偏移量之后的记录。
     * @param totalCount  从query中查询的总数
     * @param offset      偏移量
     */
    override suspend fun deleteHistoryDataByOffset(totalCount: Int, offset: Int) {
        try {
            searchHistoryDao.deleteHistoryDataByOffset(totalCount, offset)
        } catch (e: Exception) {
            Logger.e(TAG, "deleteHistoryDataByOffset failed, exception = ${e.message}")
        }
    }

    /**
     * 删除所有查询记录
     */
    override suspend fun deleteSearchHistory() {
        try {
            searchHistoryDao.deleteAll()
        } catch (e: Exception) {
            Logger.e(TAG, "deleteSearchHistory failed, exception = ${e.message}")
        }
    }

    /**
     * 查询所有搜索记录
     */
    override fun getAllSearchHistory(): LiveData<List<SearchHistoryEntity>>? {
        // Stays null if the DAO throws, so callers must handle a null LiveData.
        var list: LiveData<List<SearchHistoryEntity>>? = null
        try {
            list = searchHistoryDao.getAllLiveData(30)
        } catch (e: Exception) {
            Logger.e(TAG, "getAllSearchHistory failed, exception = ${e.message}")
        }
        return list
    }

    /**
     * 查询总记录数
     */
    override suspend fun getSearchHistoryCount(): Int {
        // Defaults to 0 on failure, so an error looks the same to callers as an empty history.
        var count = 0
        try {
            count = searchHistoryDao.getSearchHistoryCount()
        } catch (e: Exception) {
            Logger.e(TAG, "getSearchHistoryCount failed, exception = ${e.message}")
        }
        return count
    }

    /**
     * 插入/更新搜索关键字
     * @param keyWord 搜索的主键
     */
    override suspend fun insertSearchHistoryWithWord(keyWord: String) {
        try {
            Logger.i(TAG, "insertSearchHistoryWithWord")
            // Whitespace-only keywords are rejected, but a non-blank keyword is stored untrimmed,
            // so " abc" and "abc" are looked up and saved as different words.
            if (keyWord.trim().isEmpty()) {
                Logger.w(TAG, "keyWord is empty.")
                return
            }
            // The exact-keyword lookup decides whether to refresh an existing row or insert a new
            // one.
            val history: SearchHistoryEntity? = searchHistoryDao.queryHistoryBySearchWord(keyWord)
            if (history != null) {
                Logger.i(TAG, "updateHistoryByTime")
                // Only the timestamp changes, so a repeated search updates its row instead of
                // adding a second one.
                searchHistoryDao.updateHistoryByTime(keyWord, System.currentTimeMillis())
            } else {
                Logger.i(TAG, "insertSearchHistory")
                val searchHistoryEntity = keyWord.toSearchHistoryEntity()
                searchHistoryDao.insert(searchHistoryEntity)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "insertSearchHistoryWithWord failed, exception = ${e.message}")
        }
    }

}
