/*
 * Wraps a lazily created RecentCardUseCase. Saves stamp each record with the click time and skip
 * records of type 1. Reads run on the default dispatcher inside suspendCoroutine, and any result
 * other than RecordListSuccess becomes an empty list.
 */
package unnamed

import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RecentCardManager {

    /**
     * Created on first use, so building a RecentCardManager does not create the use case.
     */
    private val repository: RecentCardUseCase by lazy {
        RecentCardUseCase()
    }

    /**
     * 保存最近使用数据。
     *
     * @param recentCardPermanent 数据对象
     */
    suspend fun saveRecentCard(recentCardPermanent: RecentCardPermanent?) {
        // 类型为1的数据不保存
        val shouldSkip = recentCardPermanent?.type?.let {
            // A null record or a null type does not skip, so a null record still reaches
            // saveRecentCardRecord.
            it == 1
        } ?: false
        if (shouldSkip) {
            return
        }
        // Overwrites any earlier clickTime with the current wall-clock milliseconds before saving.
        recentCardPermanent?.clickTime = System.currentTimeMillis()
        repository.saveRecentCardRecord(recentCardPermanent)
    }

    /**
     * 删除最近使用数据。
     *
     * @param id 数据id
     */
    suspend fun deleteRecord(id: String) {
        repository.deleteRecentCardRecord(id)
    }

    /**
     * 获取所有最近使用数据。
     *
     * @param type 类型
     * @return 最近使用数据对象列表
     */
    suspend fun getAllRecentCardRecord(type: Int): List<RecentCardPermanent> {
        // The caller stays suspended until the launched coroutine resumes the continuation with
        // either the records or an empty list.
        return suspendCoroutine { continuation ->
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                // 调用本地接口，获取最近应用列表
                when (val result = repository.getAllLocalRecordList(type)) {
                    is RecentCardUseCase.UseCaseResult.RecordListSuccess -> continuation.resume(result.response)
                    else -> continuation.resume(emptyList())
                }
            }
        }
    }

    /**
     * 获取最近使用数据列表。
     *
     * @param type 类型
     * @param timeStamp 时间戳
     * @return 最近使用数据对象列表
     */
    suspend fun getRecentCardRecordList(type: Int, timeStamp: Long): List<RecentCardPermanent> {
        return suspendCoroutine { continuation ->
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                // 调用本地接口，获取最近使用数据列表
                when (val result = repository.getLocalRecordList(type, timeStamp)) {
                    is RecentCardUseCase.UseCaseResult.RecordListSuccess -> continuation.resume(result.response)
                    else -> continuation.resume(emptyList())
                }
            }
        }
    }

    /**
     * 判断最近卡片关闭策略是否开启
     */
    fun isFeatureEnabled(): Boolean {
        return ClosePolicy.isEnabled()
    }

    companion object
}
