/*
 * Sits between the app and the injected ContentService, forwarding UI, scroll and lifecycle calls
 * only once the setup stage each call needs has been reached. initState moves from NONE_INIT to
 * SDK_INIT after a successful init, to VIEW_INIT after initView, and back to SDK_INIT on release,
 * so callers must run init and then initView before view-level calls take effect. Events from the
 * service arrive through the listener registered in init and are passed on to the registered
 * IContentServiceManagerCallback list. Privacy consent is persisted through SPUtils, and
 * full-screen visibility is published as LiveData.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.contract.informationflow.IContentServiceManager
import com.hihonor.intelligent.contract.informationflow.IContentServiceManagerCallback
import com.hihonor.intelligent.contract.informationflow.IInfoFlowLifeStateListener
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.huawei.intelligent.component.contentservice.api.ContentService
import com.huawei.intelligent.component.contentservice.api.ContentServiceListener
import com.huawei.intelligent.component.contentservice.api.GetUserInfoType
import com.huawei.intelligent.component.library.api.bean.UserIdInfo
import org.kodein.di.instance

internal class ContentServiceManager : DIManager(), IContentServiceManager {
    /**
     * Resolved lazily by Kodein on first access.
     */
    private val contentService: ContentService by instance()
    /**
     * Holds one of the companion's stage constants; view-level methods check for VIEW_INIT, while
     * setUserMode, accountChange and settingChange only need a value above zero.
     */
    private var initState = 0
    /**
     * Listeners for service events, kept in registration order; only the first one answers
     * getUserIdInfo.
     */
    private val contentServiceCallback = mutableListOf<IContentServiceManagerCallback>()
    /**
     * Starts false; toFullScreen and toExitScreen update it, and visibleToUser exposes it as
     * read-only LiveData.
     */
    private val mVisibleToUser: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Last checked value sent for each switch key, which settingChange uses to drop repeated
     * values.
     */
    private val settingStatus: HashMap<String, Boolean> = HashMap()
    /**
     * Single listener told about news-detail events ahead of the callback list; each registration
     * replaces it rather than adding to it.
     */
    private var mNewsDetailLifeListener: IInfoFlowLifeStateListener? = null

    override fun init(
        context: Context?,
        appPackageName: String?,
        appVersion: String?,
        honorReportUrl: String?
    ): Boolean {
        LogUtils.d("ContentServiceManager init")
        // After a successful init, later calls return true without initialising the service again;
        // after a failure initState is still NONE_INIT, so init can be retried.
        if (initState > 0) {
            return true
        }
        // The anonymous listener passed here is the route by which service events reach this
        // manager.
        val initFlag = contentService.init(
            context,
            appPackageName,
            appVersion,
            honorReportUrl,
            object : ContentServiceListener {
                override fun layoutScrollToOpen() {
                    LogUtils.d("ContentServiceListener layoutScrollToOpen")
                    contentServiceCallback.forEach { it.layoutScrollToOpen() }
                }

                override fun getUserIdInfo(getUserInfoType: GetUserInfoType): UserIdInfo {
                    LogUtils.d("ContentServiceListener GetUserInfoType:${getUserInfoType.name}")
                    // Agreement is saved before the identity lookup, so it is persisted even when
                    // no callback is registered.
                    if (getUserInfoType.name == GetUserInfoType.USER_AGREE_PRIVACY.name) {
                        savePrivacyStatus(true)
                    }
                    // Only the first registered callback is asked; with none registered an empty
                    // UserIdInfo() is returned. The callback's identity fields are copied into the
                    // service's UserIdInfo type.
                    return if (contentServiceCallback.isNotEmpty()) {
                        val userIdentity = contentServiceCallback[0].getUserIdInfo(getUserInfoType.name)
                        UserIdInfo(
                            userIdentity.type,
                            userIdentity.userId,
                            userIdentity.nickname,
                            userIdentity.avatar
                        )
                    } else UserIdInfo()
                }

                override fun updateNewsSwitch(isOn: Boolean) {
                    LogUtils.d("ContentServiceListener updateNewsSwitch")
                    contentServiceCallback.forEach { it.updateNewsSwitch(isOn) }
                }

                override fun onLoadSuccess() {
                    LogUtils.d("ContentServiceListener onLoadSuccess")
                    contentServiceCallback.forEach { it.onLoadSuccess() }
                }

                override fun onLoadFailed(error: Int) {
                    LogUtils.d("ContentServiceListener onLoadFailed")
                    contentServiceCallback.forEach { it.onLoadFailed(error) }
                }

                override fun clickToHome() {
                    LogUtils.d("ContentServiceListener clickToHome")
                    contentServiceCallback.forEach { it.clickToHome() }
                }

                override fun clickToTop() {
                    LogUtils.d("ContentServiceListener clickToTop")
                    contentServiceCallback.forEach { it.clickToTop() }
                }

                override fun userDisagree() {
                    LogUtils.d("ContentServiceListener userDisagree")
                    // Disagreement is persisted as false before the callbacks are told.
                    savePrivacyStatus(false)
                    contentServiceCallback.forEach { it.userDisagree() }
                }

                override fun setPersonalizedNewsSwitchOpen(isOpen: Boolean) {
                    LogUtils.d("ContentServiceListener setPersonalizedNewsSwitchOpen")
                    contentServiceCallback.forEach { it.setPersonalizedNewsSwitchOpen(isOpen) }
                }

                override fun newsDetailActivityEvent(data: String?) {
                    LogUtils.d("ContentServiceListener newsDetailActivityEvent: $data")
                    // The detail-page listener hears the event first, then each registered
                    // callback.
                    mNewsDetailLifeListener?.onEvent(data)
                    contentServiceCallback.forEach { it.newsDetailActivityEvent(data) }
                }
            })
        if (initFlag) {
            // Sent straight to the service, so settingStatus has no entry for this key, and a
            // later settingChange for it is still forwarded even with the same value.
            contentService.settingChange("reallyNotice", false, false)
        }
        initState = if (initFlag) SDK_INIT else NONE_INIT
        return initFlag
    }

    /**
     * Does nothing unless the state is exactly SDK_INIT, so a second call at VIEW_INIT is ignored.
     * The state becomes VIEW_INIT before the service reports back, so view-level calls are
     * forwarded even before cb runs.
     */
    override fun initView(cb: () -> Unit) {
        if (initState == SDK_INIT) {
            initState = VIEW_INIT
            contentService.initView {
                cb.invoke()
            }
        }
    }

    /**
     * Returns false when the view is not set up, otherwise the service's own result.
     */
    override fun refresh(): Boolean {
        return if (initState == VIEW_INIT) {
            contentService.refresh()
        } else false
    }

    override fun pause() {
        if (initState == VIEW_INIT) {
            contentService.pause()
        }
    }

    override fun resume() {
        if (initState == VIEW_INIT) {
            contentService.resume()
        }
    }

    override fun getNewsTabView(): View? {
        return if (initState == VIEW_INIT) contentService.newsTabView else null
    }

    override fun onSlideOut() {
        if (initState == VIEW_INIT) {
            contentService.onSlideOut()
        }
    }

    override fun onSlideIn(isRead: Boolean) {
        if (initState == VIEW_INIT) {
            contentService.onSlideIn(isRead)
        }
    }

    /**
     * Also publishes true to VisibilityHolder.shared and sets mVisibleToUser directly, which
     * LiveData only allows on the main thread.
     */
    override fun toFullScreen() {
        if (initState == VIEW_INIT) {
            contentService.toFullScreen()
            VisibilityHolder.shared.postValue(true)
            mVisibleToUser.value = true
        }
    }

    override fun toExitScreen() {
        if (initState == VIEW_INIT) {
            contentService.toExitScreen()
            VisibilityHolder.shared.postValue(false)
            mVisibleToUser.value = false
        }
    }

    /**
     * Drops back to SDK_INIT rather than NONE_INIT, so initView can set the view up again without
     * another init.
     */
    override fun release() {
        if (initState == VIEW_INIT) {
            initState = SDK_INIT
            contentService.release()
        }
    }

    override fun toTopAndRefresh(): Boolean {
        return if (initState == VIEW_INIT) {
            contentService.toTopAndRefresh()
        } else false
    }

    override fun overScrollEnd() {
        if (initState == VIEW_INIT) {
            contentService.overScrollEnd()
        }
    }

    override fun overlayScrollProgress(progress: Float) {
        if (initState == VIEW_INIT) {
            contentService.overlayScrollProgress(progress)
        }
    }

    override fun move(delta: Int) {
        if (initState == VIEW_INIT) {
            contentService.getAnimInterface().move(delta)
        }
    }

    /**
     * The scroll-dispatch methods hand their input back unchanged when the view is not set up,
     * e.g. onDispatchDownScroll(30) returns 30; otherwise the service's animation interface
     * decides the returned value.
     */
    override fun onDispatchDownScroll(deltaY: Int): Int {
        return if (initState == VIEW_INIT) {
            contentService.getAnimInterface().onDispatchDownScroll(deltaY)
        } else {
            deltaY
        }
    }

    override fun onDispatchUpScroll(deltaY: Int): Int {
        return if (initState == VIEW_INIT) {
            contentService.getAnimInterface().onDispatchUpScroll(deltaY)
        } else {
            deltaY
        }
    }

    override fun setParentMinHeight(deviationHeight: Int): Int {
        return if (initState == VIEW_INIT) {
            contentService.getAnimInterface().setParentMinHeight(deviationHeight)
        } else {
            deviationHeight
        }
    }

    /**
     * Null when the view is not set up.
     */
    override fun springBackFresh(): ObjectAnimator? {
        return if (initState == VIEW_INIT) {
            contentService.getAnimInterface().springBackFresh()
        } else {
            null
        }
    }

    override fun cancelRefreshAnim() {
        if (initState == VIEW_INIT) {
            contentService.cancelRefreshAnim()
        }
    }

    /**
     * Unlike most methods here, forwarded whatever the setup stage.
     */
    override fun setSuggestWidth(key: String, value: Int) {
        LogUtils.d("setSuggestWidth key:$key, value:$value")
        contentService.setSuggestWidth(key, value)
    }

    override fun onConfigurationChange(config: Configuration?) {
        if (initState == VIEW_INIT) {
            contentService.onConfigurationChange(config)
        }
    }

    /**
     * Registering the same callback twice keeps a single entry, so it is notified once per event.
     */
    override fun addContentServiceCallback(callback: IContentServiceManagerCallback) {
        if (!contentServiceCallback.contains(callback)) {
            contentServiceCallback.add(callback)
        }
    }

    /**
     * Removing a callback that was never registered does nothing.
     */
    override fun removeContentServiceCallback(callback: IContentServiceManagerCallback) {
        if (contentServiceCallback.contains(callback)) {
            contentServiceCallback.remove(callback)
        }
    }

    override fun getInitState(): Int {
        return initState
    }

    override fun scrollListToTop() {
        if (initState == VIEW_INIT) {
            contentService.scrollListToTop()
        }
    }

    /**
     * Needs only the SDK stage, not the view.
     */
    override fun setUserMode(mode: Int) {
        if (initState > 0) {
            contentService.setUserMode(mode)
        }
    }

    /**
     * A null userInfo still sends an identity, with type 2 and null id, nickname and avatar;
     * before init the change is dropped.
     */
    override fun accountChange(userInfo: UserIdentity?) {
        LogUtils.d("initState:$initState ,accountChange userIdInfo: %s", userInfo)
        if (initState > 0) {
            val userIdInfo = UserIdInfo(
                userInfo?.type ?: 2,
                userInfo?.userId,
                userInfo?.nickname,
                userInfo?.avatar
            )
            contentService.accountChange(userIdInfo)
        }
    }

    override fun smoothScrollListToTop() {
        if (initState == VIEW_INIT) {
            contentService.smoothScrollListToTop()
        }
    }

    override fun visibleToUser(): LiveData<Boolean> {
        return mVisibleToUser
    }

    override fun savePrivacyStatus(isAgree: Boolean) {
        SPUtils.save(AppContext.getContext(), PRIVACY_STATUS_SP, PRIVACY_STATUS_KEY, isAgree)
    }

    /**
     * Reads false when no status has been saved yet.
     */
    override fun queryPrivacyStatus(): Boolean {
        return SPUtils.getBoolean(AppContext.getContext(), PRIVACY_STATUS_SP, PRIVACY_STATUS_KEY, false)
    }

    /**
     * Forwarded whatever the setup stage, like setSuggestWidth.
     */
    override fun setSafeMargin(safeMargin: Int) {
        contentService.setSafeMargin(safeMargin)
    }

    override fun settingChange(switchState: String, isChecked: Boolean, isLogicSwitchOpen: Boolean) {
        // The first call for a key is always forwarded because the map holds no value to match,
        // e.g. two settingChange("x", true, …) calls forward only the first. A change in
        // isLogicSwitchOpen alone is not forwarded, and calls made before init are dropped without
        // being recorded.
        if (initState > 0 && settingStatus[switchState] != isChecked) {
            settingStatus[switchState] = isChecked
            contentService.settingChange(switchState, isChecked, isLogicSwitchOpen)
        }
    }

    override fun registerNewsDetailLifeListener(listener: IInfoFlowLifeStateListener?) {
        mNewsDetailLifeListener = listener
    }

    internal companion object {
        private const val NONE_INIT = 0
        private const val SDK_INIT = 1
        private const val VIEW_INIT = 2
        /**
         * Store name and key used by savePrivacyStatus and queryPrivacyStatus.
         */
        const val PRIVACY_STATUS_SP = "h_privacy_status_sp"
        const val PRIVACY_STATUS_KEY = "h_privacy_status_key"
    }
}
