/*
 * Operations a host calls on the fast-app section; touch and click recording do nothing by
 * default.
 */
package com.hihonor.intelligent.contract.fastapp

/**
 * @ClassName IFastAppManager
 * @Description sceneapp对外提供的一些方法
 */
interface IFastAppManager {
    fun recodeTouchEvent() {}
    fun setAnimationCallBack(callback: AnimationSyncCallback)
    fun recordClickTime() {}
    fun jumpToMoreFastAppPage(event: String)
    fun exposureStart()
    fun exposureEnd()
}
