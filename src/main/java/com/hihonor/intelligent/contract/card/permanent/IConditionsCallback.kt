package com.hihonor.intelligent.contract.card.permanent

import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverCallback

import java.util.LinkedHashMap

/**
 * 类描述问卷中的条件项
 *
 */
interface IConditionsCallback {
    /**
     * 前台应用是否是Launcher
     */
    fun isForegroundApplication(): Boolean

    /**
     * 是否关闭推荐开关
     */
    fun isCloseRecommendSwitch(): Boolean = false

    /**
     * 是否支持通过signpkg,signurl,接口跳转到桌面生效
     */
    fun isSupportJumpLauncher(): Boolean

    /**
     *  是否关闭推荐页
     */
    fun isLauncherCloseHiBoard(): Boolean

    /**
     * 是否青少年模式
     */
    fun isTeenageMode(): Boolean

    /**
     * 打点接口
     * @param eventName 事件名
     * @param mapProvider 打点参数提供者
     */
    fun onPushFunnelCallback(eventName: String, mapProvider: () -> LinkedHashMap<String, String>)

    /**
     * 判断业务卡片是否存在
     * @param serviceId 业务id
     * @param resultCallback 判断结果回调
     */
    fun isExistServiceId(
            serviceId: String, resultCallback: ((Boolean, String) -> Unit)?
    ) {
    }

    /**
     * 问卷打扰时机结合的接口
     * @param serviceId 需要监听业务卡是否存在的业务id
     * @param permanentChangeObserver 监听观察者，这里进行注册,当卡片状态变更时，通过permanentChangeObserver返回serviceId和卡片是否存在的标志
     */
    fun registerServiceIdObserver(
        action: String, serviceId: String, permanentChangeObserver: IPermanentObserverCallback
    ) {
    }

    /**
     * 取消关注业务卡的serviceId注销
     */
    fun unRegisterServiceIdObserver(action: String, serviceId: String) {
    }

    /**
     * 问卷打扰时机结合的接口
     * @param isOpen 是否监听推荐开关
     * @param permanentChangeObserver 监听观察者，这里进行注册,当开关变更，通过permanentChangeObserver返回当前推荐开关的状态
     */
    fun observerRecommendSwitchState(
        isOpen: Boolean, messageSource: String, permanentChangeObserver: ((String, Boolean) -> Unit)?
    ) {
    }

    /**
     * 当前签约状态查询
     * @return true 签约  false: 未签约
     */
    fun querySignStatus(): Boolean

    /**
     *  问卷打扰时机结合的接口（问卷打扰时机使用，服务卡片没有使用）
     * @param message 卡片的message
     * @param resultCallback 处理结果回调
     */
    fun sortCardSetPushMessageResource(
        message: Any?, messageSource: String?, resultCallback: ((Boolean, Any?) -> Unit)?
    ) {
    }

    /**
     * 问卷打扰时机结合的接口（问卷打扰时机使用，服务卡片没有使用）
     * @param resultCallback 查询结果回调，存在时上报使用
     */
    fun isExistResourceByMessageInstanceId(
            messageSource: String,
            messageInstanceId: String,
            flag: Boolean?,
            extra: String?,
            message: Any?,
            resultCallback: ((String, String, String, Int) -> Unit)?
    ) {
    }
}
