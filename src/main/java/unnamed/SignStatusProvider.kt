package unnamed

import androidx.annotation.NonNull

/**
 * sign 签约状态提供的接口
 */
interface SignStatusProvider {
    /**
     * 是否已签约
     */
    fun isSigned(): Boolean

    /**
     * 获取签约状态的文描述
     */
    @NonNull
    fun getSignStatusText(): String

    /**
     * 是否需要展示签约状态
     */
    fun isSignRequired(): Boolean

    /**
     * 获取签约卡片标题
     */
    @NonNull
    fun getSignTitle(): String

    /**
     * 获取签约卡片提示
     */
    @NonNull
    fun getSignSubtitle(): String


    /**
     * 判断签约状态
     */
    fun querySignStatus(): Boolean

}
