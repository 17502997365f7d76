/*
 * Defines the contract a host uses to drive a content card: it gets the card's View, asks it to
 * refresh, checks whether it is supported, and forwards lifecycle, visibility, configuration,
 * notification and account events to it. Only getView, refresh and isCardSupport must be
 * implemented. Every other member has a default that does nothing, returns null, or returns true
 * for allowJumpDetailPage, so a card overrides only what it supports.
 */
package com.hihonor.contentcard.cardbase.contract

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.hihonor.contentcard.cardbase.common.AccountEvent

/**
 * 内容卡片接口
 */
interface IContentCard {
    /**
     * 获取卡片布局View接口
     */
    fun getView(): View

    /**
     * 异步的获取布局View接口
     */
    fun asyncGetView(callback: (View?) -> Unit) {

    }

    /**
     * 外部调用刷新卡片的接口
     */
    fun refresh(block: ((Boolean) -> Unit)? = null)

    /**
     * 模版卡片外网加载完成后，宿主回调是否支持卡片接口
     */
    fun isCardSupport(context: Context): Boolean

    /**
     * 卡片onResume接口，在卡片滚入可视区且activity onResume时调用
     */
    fun onResume() {

    }

    /**
     * 卡片onPause接口，在卡片滚入可视区且activity onPause时调用
     */
    fun onPause() {

    }

    /**
     * 卡片onDestroy接口，在卡片所在activity onDestroy时调用
     */
    fun onDestroy() {

    }

    /**
     * 可见性比例变更接口，在卡片可见性比例变更时调用
     * @param visibilityRatio 当前可见性比例
     * @param visibilityState 当前可见值
     */
    fun onVisibilityStateChanged(visibilityRatio: Float, visibilityState: Int) {}

    /**
     * 方法通知
     */
    fun notifyCard(notifyMap: Map<String, String>) {

    }

    /**
     * 卡片被全部展示之后调用，对应于滑动时进入展示区域的刚好铺满status，再上滑后全部消失调用
     */
    fun onShow() {

    }

    /**
     * 卡片滑动过程中，刚要进入可见区状态时调用，对应于滑动时刚进入展示区域时的状态
     */
    fun onHide() {

    }

    /**
     * 启动详情页相关
     *
     * @param sourceId 事件id
     * @param bottomSheetCloseCallback 关闭底部详情页时，调起的回调
     * @return 拉起底部弹窗所需的View
     */
    fun getDetailPage(
        sourceId: String? = null,
        bottomSheetCloseCallback: () -> Unit, params: Map<String, String>? = null
    ): View? {
        // By default there is no detail page, so callers get null unless the card overrides this.
        return null
    }

    /**
     * 配置变更分发
     */
    fun dispatchConfigurationChangedEvent(newConfig: Configuration, diff: Int) {
    }

    /**
     * Null by default means the card handles no push messages.
     */
    fun getPushMessageHandle(): IPushMessageHandle? {
        return null
    }

    /**
     * 权限推荐使用说明弹窗
     */
    fun getRequestPermissionDialog(link: String?): View? {
        return null
    }

    /**
     * 使用这个卡片
     */
    fun switchCard(){

    }

    /**
     * Null by default: the card offers no user-icon refresh handler.
     */
    fun getUserIconRefreshHandle():IUserIconRefreshHandle?{
        return null
    }

    /**
     * 大图卡片点击是否跳转详情页
     * 默认大图跳转详情页
     */
    fun allowJumpDetailPage():Boolean = true

    /**
     * Does nothing by default; MyCardBase overrides it to drop repeated events.
     */
    fun dispatchAccountEvent(event: AccountEvent) {}
}
