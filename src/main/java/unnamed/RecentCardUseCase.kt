/*
 * Domain wrapper around a lazily created RecentCardRepositoryImpl that turns repository results
 * into UseCaseResult values. Delete and save catch any Exception, log it and return Error. The two
 * list queries let exceptions propagate and only turn a null list into Error.
 */
package unnamed

import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import com.hihonor.servicecore.utils.Logger

/**
 * 最近使用的卡片领域层UseCase
 */
class RecentCardUseCase {
    /**
     * The JVM name keeps this private getter from clashing with the public getDataSource() method,
     * which returns the same lazy instance.
     */
    @get:JvmName("dataSourceValue")
    private val dataSource by lazy { RecentCardRepositoryImpl() }

    /**
     * 删除卡片使用记录
     */
    suspend fun deleteRecentCardRecord(cardId: String): UseCaseResult {
        return try {
            val voidResponse = getDataSource().deleteRecentCardRecord(cardId)
            UseCaseResult.Success(voidResponse)
        } catch (exception: Exception) {
            Logger.e(TAG, "deleteRecentCardRecord fail")
            UseCaseResult.Error(exception)
        }
    }

    /**
     * 保存卡片使用记录
     */
    suspend fun saveRecentCardRecord(record: RecentCardPermanent?): UseCaseResult {
        return try {
            // A null record is passed to the repository as null rather than skipped.
            val recordEntity = record?.let {
                record.toEntity()
            }
            val voidResponse = getDataSource().insertRecentCardRecord(recordEntity)
            UseCaseResult.Success(voidResponse)
        } catch (exception: Exception) {
            Logger.e(TAG, "saveRecentCardRecord fail")
            UseCaseResult.Error(exception)
        }
    }

    suspend fun getLocalRecordList(limit: Int, calcInTimeStamp: Long): UseCaseResult {
        val list = getDataSource().getLocalRecordList(limit, calcInTimeStamp)
        return if (list != null) {
            UseCaseResult.RecordListSuccess(list)
        } else {
            UseCaseResult.Error(Exception("data is null error"))
        }
    }

    suspend fun getAllLocalRecordList(limit: Int): UseCaseResult {
        // Same query as above, but called without a timestamp argument.
        val list = getDataSource().getLocalRecordList(limit)
        return if (list != null) {
            UseCaseResult.RecordListSuccess(list)
        } else {
            UseCaseResult.Error(Exception("data is null error"))
        }
    }

    fun getDataSource(): RecentCardRepositoryImpl {
        return dataSource
    }

    sealed class UseCaseResult {

        /**
         * Holds the Boolean the repository returns for an insert or delete.
         */
        data class Success(val result: Boolean) : UseCaseResult()

        data class RecordListSuccess(val response: List<RecentCardPermanent>) : UseCaseResult()

        data class Error(val error: Exception) : UseCaseResult()
    }

    companion object {
        private const val TAG = "RecentCardUseCase"
    }
}
