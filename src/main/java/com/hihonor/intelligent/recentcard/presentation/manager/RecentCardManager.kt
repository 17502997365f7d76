/*
 * Keeps recent-card records and reports whether the privacy protocol is signed, passing storage
 * work to a lazily created RecentCardUseCase and the sign check to an injected IPrivacyProtocol.
 * The DI containers are taken lazily from the application context, which must implement DIAwareEx.
 * Saving skips native cards and stamps the click time first. Reads run on an IO coroutine and hand
 * their result back through suspendCoroutine, returning an empty list for any result that is not
 * RecordListSuccess.
 */
package com.hihonor.intelligent.recentcard.presentation.manager

import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.instance
import unnamed.AppContext
import unnamed.RecentCardUseCase
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RecentCardManager : DIAwareEx {

    private val privacyProtocol: IPrivacyProtocol? by instance()

    /**
     * Each container is read on first access; the cast throws ClassCastException if the
     * application context is not a DIAwareEx.
     */
    override val di by lazy { (AppContext.getContext() as DIAwareEx).di }
    override val diCore by lazy { (AppContext.getContext() as DIAwareEx).diCore }
    override val diFloor by lazy { (AppContext.getContext() as DIAwareEx).diFloor }

    // 查询是否签署了隐私协议
    fun isHiboardProtocolSigned(): Boolean {
        // A missing protocol instance counts as not signed.
        return privacyProtocol?.querySignStatus() ?: false
    }

    private val mRecentCardUseCase by lazy { RecentCardUseCase() }

    suspend fun saveRecentCardRecord(recentCardPermanent: RecentCardPermanent?) {
        LogUtils.d("RecentCardManager saveRecentCardRecord: ${recentCardPermanent?.type}")
        // A null record has a null type, so it is not treated as native and null is passed on to
        // the use case; a record with type 1 returns here unsaved.
        if (recentCardPermanent?.type == CARD_TYPE_NATIVE) {
            LogUtils.d("RecentCardManager saveRecentCardRecord: native type")
            return
        }
        // Overwrites any earlier click time with the current epoch milliseconds just before
        // persisting.
        recentCardPermanent?.clickTime = System.currentTimeMillis()
        LogUtils.d("RecentCardManager saveRecentCardRecord: %s", recentCardPermanent)
        mRecentCardUseCase.saveRecentCardRecord(recentCardPermanent)
    }

    // 读取最近卡片数据
    suspend fun getRecentCardRecordList(size: Int, time: Long): List<RecentCardPermanent> {
        // The caller suspends until the IO job resumes it; because the job runs in GlobalScope,
        // cancelling the caller does not cancel the query.
        return suspendCoroutine { continuation ->
            GlobalScope.launch(Dispatchers.IO) {
                when (val res = mRecentCardUseCase.getLocalRecordList(size, time)) {
                    is RecentCardUseCase.UseCaseResult.RecordListSuccess -> {
                        continuation.resume(res.response)
                    }

                    else -> continuation.resume(emptyList())
                }
            }
        }
    }

    // 在后台协程中读取，查询失败时返回空列表
    suspend fun getAllRecentCardRecord(size: Int = 50): List<RecentCardPermanent> {
        return suspendCoroutine { continuation ->
            GlobalScope.launch(Dispatchers.IO) {
                when (val res = mRecentCardUseCase.getAllLocalRecordList(size)) {
                    is RecentCardUseCase.UseCaseResult.RecordListSuccess -> continuation.resume(res.response)
                    else -> continuation.resume(emptyList())
                }
            }
        }
    }

    // 删除最近卡片数据
    suspend fun deleteRecentCardRecord(serviceId: String?) {
        LogUtils.d("RecentCardManager deleteRecentCardRecord: %s", serviceId)
        // A null id deletes nothing.
        serviceId?.let { mRecentCardUseCase.deleteRecentCardRecord(it) }
    }

    companion object {
        /**
         * Type value of native cards, which saveRecentCardRecord never stores.
         */
        const val CARD_TYPE_NATIVE = 1
    }
}
