/*
 * Reads the feed privacy switches from SdkStateHolder.configProvider, treating a missing provider
 * as every switch off, and maps the personalized and recommend switches to status codes where 0
 * means on and 1 off. It also keeps the jump-dialog flag in a shared-preferences file, reads the
 * traffic switch from multi-process MMKV, and unregisters the feed account through a lazily built
 * AccountRepository, either as a suspend call or fire-and-forget on the default dispatcher.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "FeedPrivacyManager"

/**
 * 资讯隐私数据管理器
 */
object FeedPrivacyManager {
    /**
     * Built on first use, so no AccountRepository exists until an unregister runs.
     */
    private val repository by lazy { AccountRepository() }

    /**
     * 资讯推荐开关状态
     */
    val isRecommendEnabled: Boolean
        get() = SdkStateHolder.configProvider?.isRecommendEnabled() ?: false

    /**
     * 资讯个性化开关状态
     */
    val isPersonalizedEnabled: Boolean
        get() = SdkStateHolder.configProvider?.isPersonalizedEnabled() ?: false

    /**
     * 资讯数据收集状态
     */
    val isDataCollectEnabled: Boolean
        get() = SdkStateHolder.configProvider?.isDataCollectEnabled() ?: false

    /**
     * 资讯广告开关状态
     */
    val isAdsEnabled: Boolean
        get() = SdkStateHolder.configProvider?.isAdsEnabled() ?: false

    /**
     * 资讯个性化开关状态
     *
     * 关闭为1，开启为0
     */
    val personalizedStatus: Int
        get() = if (isPersonalizedEnabled) 0 else 1

    /**
     * 资讯推荐开关状态
     *
     * 关闭为1，开启为0
     */
    val recommendStatus: Int
        get() = if (isRecommendEnabled) 0 else 1

    // Call forms of the states above, as the feed requests read them.
    @JvmName("recommendStatusCall")
    fun getRecommendStatus(): Int = recommendStatus

    /**
     * JvmName avoids a JVM signature clash with the personalizedStatus property getter, which also
     * compiles to getPersonalizedStatus.
     */
    @JvmName("personalizedStatusCall")
    fun getPersonalizedStatus(): Int = personalizedStatus

    /**
     * Renamed for the same reason: the isAdsEnabled property getter already compiles to
     * isAdsEnabled().
     */
    @JvmName("isAdsEnabledCall")
    fun isAdsEnabled(): Boolean = isAdsEnabled

    /**
     * 注销资讯隐私账号
     */
    suspend fun feedUserUnregister() {
        // Failures reported in the Result are only logged, not rethrown.
        val result = repository.unregister()
        result.onSuccess {
            Logger.d(TAG, "unregister success")
        }.onFailure { throwable ->
            Logger.d(TAG, "unregister onFailure:%s", throwable.message ?: "null")
        }
    }

    /**
     * 资讯跳转兜底提示框是否需要展示
     */
    fun isJumpDialogNeedShow(): Boolean {
        return SPUtils.getBoolean(
            serviceCoreGlobalContext,
            "feed_privacy_sp_file",
            "feed_jump_dialog_need_show",
            true
        )
    }

    /**
     * 保存资讯跳转兜底提示框展示状态
     * @param status 提示框展示状态
     */
    fun saveFeedJumpDialogShowStatus(status: Boolean) {
        Logger.i(TAG, "saveFeedJumpDialogShowStatus:$status")
        // Stored inverted: saving true records that the dialog was shown, so isJumpDialogNeedShow
        // then returns false; it defaults to true when nothing is saved.
        SPUtils.save(
            serviceCoreGlobalContext,
            "feed_privacy_sp_file",
            "feed_jump_dialog_need_show",
            !status
        )
    }

    /**
     * 在协程中注销资讯隐私账号
     */
    fun clearFeedPrivacyAndUnregister() {
        // A fresh scope per call, tied to no lifecycle, so the job cannot be cancelled from
        // outside.
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            Logger.d("clearFeedPrivacyAndUnregister")
            feedUserUnregister()
        }
    }

    /**
     * 资讯流量开关状态，默认开启
     */
    fun isNewsTrafficEnabled(): Boolean {
        return MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
                .getBoolean("news_traffic_switch", true)
    }
}
