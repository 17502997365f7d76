/*
 * Handles express-delivery push messages. match accepts content whose parsed businessType is
 * "EXPRESS". onMessage parses the tracking number and, if the user is logged in and the repository
 * is not deleting, queries its status. A result other than "1", or a network or server exception,
 * hands the tracking number to ExpressRetryTask. A Mutex runs message handling one message at a
 * time. After a successful query, a card-data refresh is triggered at most once per 12 hours,
 * tracked in shared preferences.
 */
package unnamed

import com.hihonor.express.data.network.model.ExpressStateBean
import com.hihonor.express.interfaces.IExpressPushCallback
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class ExpressStatePush : IExpressPushCallback {

    private val expressRepository: DataServiceControl = ServiceControlManager.getInstance()
    /**
     * Both collaborators are fetched at construction, and the syncer is built on the same
     * repository instance.
     */
    private val expressSyncer: ExpressDataSource = ExpressListManager.getInstance(expressRepository)

    private val expressWorker = ExpressRetryTask()

    /**
     * 每次离线消息推送拉取动态后，判断上次更新是否超过了12小时
     * 进行更新
     */
    @Synchronized
    private fun updateExpressIfNeeded() {
        // @Synchronized keeps the read, compare and save steps together. A missing key reads as 0,
        // so the first call always refreshes.
        val lastT = SPUtils.getLong(
            AppContextHolder.getGlobalContext(), "pref_express",
            "express_update_time", 0L
        )
        val nowT = System.currentTimeMillis()
        // The window is 43,200,000 ms. With 1,000 stored, a now of 43,201,001 refreshes but
        // 43,200,500 does not. A clock that has moved back before the stored time also refreshes.
        if (nowT > lastT + 12 * 3600 * 1000 || nowT < lastT) {
            // The update runs only if the callback reports a login. The timestamp below is saved
            // right away either way.
            AccountFacade.instance.registerLoginStateCallback { isLogin ->
                if (isLogin) {
                    expressRepository.updateCardData()
                }
            }
            SPUtils.save(
                AppContextHolder.getGlobalContext(), "pref_express",
                "express_update_time", nowT
            )
        }
    }

    /**
     * 当异常为svr/网络异常 则尝试启动ExpressWorker
     */
    private fun resetExpress(e: Exception, trackingId: String) {
        // These four exception types are treated as retryable; any other exception is only logged.
        val isShouldResetExpress = e is UnknownHostException || e is SocketTimeoutException ||
                e is SSLHandshakeException || e is ExpressException
        if (isShouldResetExpress) {
            AppLogger.info("resetExpress start ExpressWorker")
            expressWorker.retry(trackingId)
        } else {
            AppLogger.info("resetExpress exception: $e")
        }
    }

    override fun match(msgId: Long, content: String): Boolean {
        var ret = false
        try {
            val stateBean = MoshiUtils.fromJson(
                content,
                ExpressStateBean::class.java
            )
            // A parse exception or a null bean leaves the result false.
            ret = "EXPRESS" == stateBean?.businessType
        } catch (e: Exception) {
            AppLogger.error("express push parse error : $e")
        }
        return ret
    }

    private val mutex = Mutex()

    override fun onMessage(msgId: Long, content: String) {
        UiCoroutineScope.instance.launch(DispatcherHolder.getDefaultDispatcher()) {
            // The lock is taken before the try, so the finally block only unlocks a held mutex.
            // Each early return@launch still releases it there.
            mutex.lock()
            try {
                val stateBean = MoshiUtils.fromJson(
                    content,
                    ExpressStateBean::class.java
                )
                val expressInfo = stateBean?.content
                val trackingId = expressInfo?.trackingNo
                AppLogger.info(
                    "onMessage msg:$msgId ;  trackingNo:${ExpressUtils.maskTrackingNo(trackingId)} ; state:${expressInfo?.state}"
                )

                if (trackingId == null) {
                    return@launch
                }

                try {
                    val loginState = AccountFacade.instance.awaitLoginState()

                    if (!loginState || expressRepository.isDeleting()) {
                        return@launch
                    }

                    val result = expressSyncer.queryExpressStatus(trackingId)
                    AppLogger.debug("onMessage express update code=$result")
                    // Only "1" counts as success; any other code schedules a retry and still
                    // reaches the periodic refresh.
                    if (result != "1") {
                        expressWorker.retry(trackingId)
                    }
                    updateExpressIfNeeded()
                } catch (e: Exception) {
                    AppLogger.error("ExpressStatePush onMessage exception: $e")

                    // 直接尝试重试
                    try {
                        // This second attempt's result is ignored. resetExpress then decides on a
                        // retry from the first exception.
                        expressSyncer.queryExpressStatus(trackingId)
                    } catch (e: Exception) {
                        AppLogger.error("ExpressStatePush onMessage repeat exception: $e")
                    }
                    resetExpress(e, trackingId)
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    companion object {
    }
}
