package unnamed

import android.content.res.Configuration

/**
 * 屏幕配置变化监听器
 */
interface ConfigChangeListener2 {

    /**
     * 配置正在变化，进入变化流程
     */
    fun onConfigurationChanging(config: Configuration, changeFlag: Int)

    /**
     * 配置已完成变化，退出变化流程
     */
    fun onConfigurationUpdated(config: Configuration, changeFlag: Int)

    /**
     * 配置应用完成
     */
    fun onConfigurationApplied(config: Configuration, changeFlag: Int)

    /**
     * 配置刷新触发
     */
    fun onRefresh()

    /**
     * Activity是否可见
     * @param isShowing 是否在前台显示恢复执行
     */
    fun onVisibilityChanged(isShowing: Boolean)
}
