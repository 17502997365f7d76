/*
 * Gives callers one entry point for red-dot features and forwards each call to a single
 * RedDotCenter built in init. init must run first. Until then every method except setPresetSpace
 * does nothing, and getOperations returns null. setPresetSpace calls RedDotCenter's companion
 * directly, so it works before init.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.reddot.bean.PresetSpaceInfo
import com.hihonor.servicecore.reddot.bean.RedDotRequest
import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.reddot.service.rule.IGetActivityRule
import com.tencent.mmkv.MMKV
import retrofit2.Retrofit

/**
 * 对接方门面类
 */
object RedDotManager2 {
    /**
     * JvmStatic lets Java callers use RedDotManager2.getInstance() instead of going through
     * INSTANCE.
     */
    @JvmStatic
    val instance: RedDotManager2
        get() = this

    /**
     * Null until init runs, and each later init call replaces it with a new RedDotCenter.
     */
    private var manager: RedDotCenter? = null

    fun init(
        applicationContext: Context, retrofit: Retrofit, track: EventTracker3
    ) {
        // Passing applicationContext.applicationContext means that an Activity given as the
        // context is not itself stored.
        manager = RedDotCenter(
            applicationContext.applicationContext, retrofit, track
        )
        MMKV.initialize(applicationContext)
    }

    /**
     * 红点查询结果，由对接方自行承接并处理UI等业务
     * */
    suspend fun queryRedDot(
        request: RedDotRequest, location: String, block: (Boolean) -> Unit
    ) {
        // The result reaches the caller only through block, and if init has not run, block is
        // never called.
        manager?.queryOperationList(request, location, block)
    }

    /**
     * 设置预置红点空间信息
     * @param spaceCode 空间码
     * @param presetSpaceInfo 预置空间信息
     * */
    fun setPresetSpace(
        spaceCode: String, presetSpaceInfo: PresetSpaceInfo
    ) {
        RedDotCenter.addSpaceInfo(spaceCode, presetSpaceInfo)
    }

    /**
     * 点击红点后的回调
     * @param operationId 运营资料ID
     * @param extra 回传的额外参数
     * */
    fun clickOperation(
        location: String, operationId: String, extra: String?
    ) {
        manager?.clickOperation(location, operationId, extra)
    }

    /**
     * 曝光红点
     * @param operationId 运营资料ID
     * @param extra 回传的额外参数
     * */
    fun exposeOperation(
        location: String, operationId: String, extra: String?
    ) {
        manager?.exposureOperation(location, operationId, extra)
    }

    /**
     * 获取可曝光的operation
     * @param activityRule Activity规则实现
     * */
    suspend fun getOperations(
        location: String, activityRule: IGetActivityRule = DefaultActivityRule
    ): List<OperationInfo>? {
        // A null result may simply mean that init has not run.
        return manager?.getUsableOperations(location, activityRule)
    }

    /**
     * 设置是否启用上报
     * @param enable 是否启用，false关闭上报功能，true使能上报功能
     * */
    fun setTrackingEnabled(enable: Boolean) {
        // The enable flag is passed as is to handleNetworkReconnect.
        manager?.handleNetworkReconnect(enable)
    }

    /**
     * 当遇到行为异常时，可主动发起清除数据，恢复初始状态
     * @param clearType 清除类型
     * */
    fun clearByType(clearType: String) {
        manager?.clearOperationCache(clearType)
    }

}
