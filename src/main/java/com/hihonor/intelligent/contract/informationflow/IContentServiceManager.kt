/*
 * Contract for the content feed service. The host calls init with a context, package name, version
 * and report URL, which returns a Boolean. getInitState reports an Int state. The host then drives
 * the service through resume and pause, refresh, list scrolling, full-screen changes, slide in and
 * out, and settings, user mode and account changes. Results flow back through callbacks added with
 * addContentServiceCallback, a news-detail life listener, and a LiveData for visibility.
 */
package com.hihonor.intelligent.contract.informationflow

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.LiveData
import com.huawei.intelligent.component.library.api.bean.UserIdInfo

interface IContentServiceManager {
    fun queryPrivacyStatus():Boolean
    fun resume()
    fun pause()
    fun refresh(): Boolean
    fun toTopAndRefresh(): Boolean
    fun overScrollEnd()
    fun scrollListToTop()
    fun smoothScrollListToTop()
    fun toFullScreen()
    fun toExitScreen()
    fun cancelRefreshAnim()
    fun onConfigurationChange(newConfig: Configuration?)
    fun init(context: Context, appPackageName: String, appVersion: String, honorReportUrl: String): Boolean
    fun getInitState(): Int
    fun release()
    /**
     * Both dispatch methods take an edge offset and return an Int, so the caller can chain the
     * returned value into its own scroll handling.
     */
    fun onDispatchUpScroll(top: Int): Int
    fun onDispatchDownScroll(bottom: Int): Int
    fun getNewsTabView(): View?
    fun setSuggestWidth(visible:String,width:Int)
    fun setParentMinHeight(min:Int):Int
    fun initView(callback: () -> Unit)
    /**
     * Pair each callback added here with removeContentServiceCallback on the same instance.
     */
    fun addContentServiceCallback(callback: IContentServiceManagerCallback)
    fun removeContentServiceCallback(callback: IContentServiceManagerCallback)
    fun accountChange(userIdInfo: UserIdInfo)
    fun registerNewsDetailLifeListener(listener: IInfoFlowLifeStateListener)
    /**
     * Visibility is exposed as LiveData, so observers are notified of changes instead of polling.
     */
    fun visibleToUser():LiveData<Boolean>
    fun move(offset:Int)
    fun settingChange(businessId:String,isOpen:Boolean,isMainSwitch:Boolean)
    /**
     * Hands the spring-back ObjectAnimator back to the caller.
     */
    fun springBackFresh():ObjectAnimator
    fun setSafeMargin(margin:Int)
    fun onSlideIn(needStartInAnim: Boolean)
    fun onSlideOut()
    fun overlayScrollProgress(progress:Float)
    fun setUserMode(mode: Int)
    /**
     * Counterpart of queryPrivacyStatus.
     */
    fun savePrivacyStatus(status:Boolean)
}
