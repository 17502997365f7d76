/*
 * Tracks one pushed fast-app card: which service was pushed, how long it has been exposed, and a
 * guide sequence of item animation, toast, guide bubble and optional automatic jump to that
 * service. setShowPushFastApp stores the card and mode and calls reset, which picks the starting
 * animation state; checkPushAssemble matches the card against the current list and arms the
 * animation; setAnimViewAndStart supplies the view and runs the stored callback; animViewStart
 * plays the animation, whose end calls onAniFinish, which restarts exposure and tries
 * jumpToPushService. All of this state lives in fields of this single object and is shared by
 * every caller. Once the exposure window exceeds exposureMaxTime, getShowPushFastApp returns null.
 */
package unnamed

import android.os.SystemClock
import android.view.View
import com.hihonor.hiboard.feature_fastapp.R
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import org.json.JSONObject

/**
 * 限制推送快卡曝光时长, 15s, 只控制强推J快卡逻辑
 * */
internal object PushFastAppExposureUtil {

    private const val TAG = "PushFastAppExposureUtil"

    /**
     * Guide modes: "0" never jumps automatically, "1" jumps after the animation finishes, "2"
     * jumps only if openDirectAndHos was also set; any other mode given to setShowPushFastApp
     * becomes "0".
     */
    private const val GUIDE_MODE_CLOSE_DIRECT = "0"
    private const val GUIDE_MODE_OPEN_DIRECT = "1"
    private const val GUIDE_MODE_OPEN_DIRECT_AND_HOS = "2"

    /**
     * Track code recorded when the user touched the service page before the automatic jump could
     * happen.
     */
    private const val JUMP_TYPE_SIDE_OUT = "6"

    /**
     * Animation states: UNKNOWN in mode "0" or after the guide is cancelled, NO means ready to
     * animate, ANIMATED while playing, FINISH after the end callback, JUMPED after the automatic
     * jump.
     */
    private const val ANIM_STATE_UNKNOWN = -1
    private const val ANIM_STATE_NO = 0
    private const val ANIM_STATE_ANIMATED = 1
    private const val ANIM_STATE_FINISH = 2
    private const val ANIM_STATE_JUMPED = 3

    /**
     * Created on first use, then kept for every later push.
     */
    private val bubbleHelper by lazy { BubbleViewComponent() }

    /**
     * needAnimation is armed by checkPushAssemble and consumed by animViewStart;
     * needCheckPushAssemble is set per push and cleared after the first match, so the animation is
     * armed at most once per push.
     */
    private var needGuideBubble = false
    private var needJumpToServicePage = false
    private var needAnimation = false
    private var inDiy = false
    private var needCheckPushAssemble = false
    private var openDirectAndHos = false

    // 会根据push的时间以及当前时间是否全部曝光
    private var exposureStartTime = 0L

    // 只记录上一次更新时间
    private var exposureEndTime = 0L

    // 强推获取的指定服务的快卡信息
    private var showPushFastApp: FastApp? = null

    // 动画view
    private var animView: PushItemAnimationHelper? = null

    /**
     * Bubble text; when null or empty no bubble is shown.
     */
    private var guideText: String? = null

    // 强推mode， 默认0
    private var pushGuideMode: String = GUIDE_MODE_CLOSE_DIRECT

    // 默认最大曝光时长
    private var exposureMaxTime = 15 * 1000L

    // 设置动画view后的回调
    private var callback: (() -> Unit)? = null

    // 是否触控过服务页
    private var touchServicePage = false

    /**
     * Stays UNKNOWN until reset chooses a state from the mode.
     */
    private var animState = ANIM_STATE_UNKNOWN

    fun showToast() {
        // Reads the card field directly, so the service name is used even if the exposure window
        // has expired.
        val showMagResId = AppContext2.globalContext.resources?.getString(
            R.string.fast_app_push_guide_toast,
            showPushFastApp?.serviceName
        )
        Logger.d(TAG, "showToast, mag: $showMagResId")
        if (showMagResId != null) {
            ToastUtils.showMessage(AppContext2.globalContext, showMagResId)
        }

    }

    /**
     * 更新曝光时长，动画播放完成时调用
     * @param aniFinish 是否是动画完成时调用, 默认不是
     * */
    fun updateExposureTime(aniFinish: Boolean = false) {
        // With aniFinish and a non-expired card both stamps become now, restarting the window;
        // otherwise start is set only on the first call after reset and end moves to now, e.g.
        // start 1000 ms and a call at 17000 ms gives 16000 > 15000, so the card expires.
        Logger.d(TAG, "updateExposureTime start aniFinish:$aniFinish")
        if (aniFinish && getShowPushFastApp() != null) {
            val currentTime = SystemClock.elapsedRealtime()
            exposureStartTime = currentTime
            exposureEndTime = currentTime
        } else {
            val currentTime = SystemClock.elapsedRealtime()
            if (exposureStartTime == 0L) {
                exposureStartTime = currentTime
            }
            exposureEndTime = currentTime
        }
    }


    /**
     * 动画播放完成后调用
     * */
    fun onAniFinish() {
        Logger.d(TAG, "aniFinish")
        // Exposure restarts before FINISH is set, and jumpToPushService only jumps in the FINISH
        // state.
        updateExposureTime(true)
        setAnimState(ANIM_STATE_FINISH)
        jumpToPushService()
    }


    fun animViewStart(endCallback: () -> Unit) {
        Logger.d(TAG, "animViewStart start")
        // Needs an armed animation and an expanded card.
        if (!needAnimation || !FastAppUtils.isExpanded()) {
            Logger.d(TAG, "animViewStart isServiceAssembled false or isTouchServicePage")
            return
        }
        if (animView == null || !canAnimate()) {
            Logger.d(
                TAG,
                "animViewStart ani == null or isNeedAnimation false or isShowBubble false"
            )
            return
        }
        // Cleared before starting so a repeated call cannot replay the animation.
        needAnimation = false
        setAnimState(ANIM_STATE_ANIMATED)
        animView?.executeItemAnimation(
            startCallback = { showToast() },
            endCallback = {
                // 动画执行完毕，通知卡片完成回调，切换为常态展示
                endCallback.invoke()
                onAniFinish()
            }
        )
    }

    /**
     * After reset, NO is only set for modes "1" and "2", so in mode "0" this path never animates.
     */
    fun canAnimate() = animState == ANIM_STATE_NO && showPushFastApp != null

    /**
     * 校验是否可以弹出引导气泡
     * @return true 可以弹出引导气泡
     * */
    fun canShowGuideBubble(): Boolean {
        if (showPushFastApp == null) {
            Logger.d(TAG, "canShowGuideBubble false result: showPushFastApp is null")
            return false
        }

        if (!needGuideBubble) {
            Logger.d(TAG, "canShowGuideBubble false result: isNeedGuideBubble false")
            return false
        }

        if (inDiy) {
            Logger.d(TAG, "canShowGuideBubble false result: isInDiy true")
            return false
        }
        // pushGuideMode不为GUIDE_MODE_CLOSE_DIRECT时才去拿动画状态
        // 为GUIDE_MODE_CLOSE_DIRECT时，animState 默认是-1
        // 为其他模式时， animState 默认是0, 需要动画状态为JUMPED的值来校验
        if (pushGuideMode != GUIDE_MODE_CLOSE_DIRECT) {
            if (animState == ANIM_STATE_JUMPED) {
                Logger.d(TAG, "canShowGuideBubble show: animState finish")
                return true
            }
        }

        Logger.d(
            TAG,
            "canShowGuideBubble show: pushGuideMode == GUIDE_MODE_CLOSE_DIRECT"
        )
        // Returns false for modes "1" and "2" in any state other than JUMPED.
        return pushGuideMode == GUIDE_MODE_CLOSE_DIRECT

    }


    /**
     * False while no pushed card is set.
     */
    fun isSameService(it: IFastApp?) =
        showPushFastApp != null && it?.serviceId() == showPushFastApp?.serviceId()

    fun checkPushAssemble(currentList: List<FastAppWithRecommend>) {
        // This first part runs on every call, even after the animation was armed; the first
        // matching entry wins.
        var result = currentList.find {
            isSameService(it.fastApp)


        }
        // 如果强推服务如果在当前列表，则判断是否个多通道服务，如果是多通道服务，标识是在新diy装配流程，则不展示气泡
        result?.let {
            // 如果强推服务在diy 载入目录中，则强推服务已生效，需要记录下来，
            if (it.fastApp?.multiChannel() == "1") {
                Logger.d(TAG, "checkPushAssemble isInDiy true")
                bubbleHelper.dismissBubble()
                inDiy = true
            }
            it.isPush = true
        } ?: run {
            // 强推服务不在卡片列表时，需更新这个状态，比如强推生效时卡片在卡片载入目录， 后卸载了其他服务，此时强推服务pos为MAX，应隐藏气泡
            inDiy = false
            bubbleHelper.dismissBubble()
        }

        // Arming happens only once per push.
        if (!needCheckPushAssemble) {
            Logger.d(TAG, "checkPushAssemble isNeedCheckPushAssemble false")
            return
        }
        Logger.d(
            TAG, "checkPushAssemble result: $result"
        )
        if (result != null) {
            needAnimation = true
            needCheckPushAssemble = false
            result.isPush = true
            Logger.d(TAG, "checkPushAssemble result: $result")
        } else {
            // needCheckPushAssemble stays true here, so a later list containing the service can
            // still arm the animation.
            needAnimation = false
        }

    }

    /**
     * 获取强推获取的指定服务的快卡信息
     * 获取之前校验是否有强推快卡, 默认15s
     * @return 如果有强推快卡，返回快卡信息，否则返回null
     * */
    fun getShowPushFastApp(): FastApp? {
        Logger.d(TAG, "getShowPushFastApp start")
        // Expiry hides the card without clearing the stored field; reset or setShowPushFastApp
        // reopens the window.
        if (isExpired()) {
            Logger.d(TAG, "PushFastapp is Expired")
            return null
        }
        Logger.d(
            TAG, "getShowPushFastApp result: $showPushFastApp"
        )
        return showPushFastApp
    }

    /**
     * @return 是否触控过服务页。
     * */
    fun isTouchServicePage(): Boolean {
        Logger.d(TAG, "isTouchServicePage: $touchServicePage")
        return touchServicePage
    }

    /**
     * 动画完成后按强推mode自动跳转到强推服务
     * */
    fun jumpToPushService() {
        // Mode "0" never jumps; the remaining checks run in order and each return ends the
        // attempt.
        if (pushGuideMode == GUIDE_MODE_CLOSE_DIRECT) {
            Logger.d(
                TAG,
                "jumpToPushService finish result: pushGuideMode is GUIDE_MODE_CLOSE_DIRECT"
            )
            return
        }

        if (!needJumpToServicePage) {
            Logger.d(
                TAG,
                "jumpToPushService finish result: touchServicePage or isNeedJumpToServicePage false"
            )
            return
        }

        // A touch on the service page cancels the guide and records the side-out track instead of
        // jumping.
        if (isTouchServicePage()) {
            Logger.d(TAG, "jumpToPushService finish result: touchServicePage or sideOut")
            FastAppTrackHelper.getInstance().recordTrackProcessFinishFail(JUMP_TYPE_SIDE_OUT)
            clearGuideAfterJump()
            return
        }


        // Mode "2" needs the openDirectAndHos flag, which is consumed here, so one flag gives one
        // jump.
        if (pushGuideMode == GUIDE_MODE_OPEN_DIRECT_AND_HOS && openDirectAndHos && animState == ANIM_STATE_FINISH) {
            Logger.d(
                TAG, "jumpToPushService start: pushGuideMode is GUIDE_MODE_OPEN_DIRECT_AND_HOS"
            )
            setOpenDirectAndHos(false)
            // JUMPED and the cleared jump flag block a second jump and let canShowGuideBubble
            // pass.
            setAnimState(ANIM_STATE_JUMPED)
            needJumpToServicePage = false
            // The jump result is tracked as jump_result 1 on success and 0 otherwise.
            showPushFastApp?.moduleJump(AppContext2.globalContext) { success, _ ->
                FastAppTrackHelper.getInstance().recordTrackAutoJumpResult(
                    if (success) {
                        JSONObject().put("jump_result", 1).toString()
                    } else {
                        JSONObject().put("jump_result", 0).toString()
                    }
                )
            }
            return
        }


        if (pushGuideMode == GUIDE_MODE_OPEN_DIRECT && animState == ANIM_STATE_FINISH) {
            Logger.d(
                TAG, "jumpToPushService start: pushGuideMode is GUIDE_MODE_OPEN_DIRECT"
            )
            setAnimState(ANIM_STATE_JUMPED)
            needJumpToServicePage = false
            showPushFastApp?.moduleJump(AppContext2.globalContext) { success, _ ->
                FastAppTrackHelper.getInstance().recordTrackAutoJumpResult(
                    if (success) {
                        JSONObject().put("jump_result", 1).toString()
                    } else {
                        JSONObject().put("jump_result", 0).toString()
                    }
                )
            }
            return
        }
        // Reached when the state is not FINISH or mode "2" lacks the flag; the log prints
        // animState, not the mode.
        Logger.d(
            TAG, "jumpToPushService error: pushGuideMode is ${animState}, unknow"
        )

    }

    /**
     * UNKNOWN makes canAnimate false and blocks jumps; needGuideBubble false blocks the bubble.
     */
    fun cancelGuide() {
        setAnimState(ANIM_STATE_UNKNOWN)
        needJumpToServicePage = false
        needGuideBubble = false
    }

    fun clearGuideAfterJump() {
        needJumpToServicePage = false
        needGuideBubble = false
        setAnimState(ANIM_STATE_UNKNOWN)
    }


    fun setTouchServicePage() {
        // One-way latch; only reset clears it.
        if (!touchServicePage) {
            touchServicePage = true
        }
    }


    fun reset() {
        // Depends on pushGuideMode being set before the call, as setShowPushFastApp does;
        // needAnimation and needCheckPushAssemble are left untouched.
        setAnimState(if (pushGuideMode == GUIDE_MODE_CLOSE_DIRECT) ANIM_STATE_UNKNOWN else ANIM_STATE_NO)
        inDiy = false
        touchServicePage = false
        Logger.d(
            TAG, "reset pushGuideMode:$pushGuideMode animState:$animState"
        )
        // Zeroed stamps make isExpired false and let the next updateExposureTime start a fresh
        // window.
        exposureStartTime = 0
        exposureEndTime = 0
    }

    fun setAnimState(state: Int) {
        Logger.d(TAG, "animState set $state")
        animState = state
    }


    fun setAnimViewAndStart(view: View) {
        Logger.d(TAG, "setAnimViewAndStart start")
        // A new animation helper is made for each view, and the bubble is anchored to the same
        // view.
        animView = PushItemAnimationHelper(view)
        bubbleHelper.setAnchorView(view)
        // The callback runs after the view and anchor are set, so it can rely on them.
        callback?.invoke()
    }

    fun getCallback() = callback

    fun setCallback(cb: (() -> Unit)?) {
        callback = cb
    }


    fun setExposureMaxTime(exposureMaxTime: Long) {
        Logger.d(
            TAG, "setExposureMaxTime start,exposureMaxTime: $exposureMaxTime"
        )
        // Not validated: with 0 the card expires as soon as end passes start, and a negative value
        // expires it even with equal stamps.
        this.exposureMaxTime = exposureMaxTime
    }

    /**
     * 设置强推快卡信息
     * @param fastApp 强推快卡信息, 当fastApp为null时，表示强推快卡信息无效
     * @param text 强推快卡气泡显示文案
     * @param mode 强推mode，默认close
     * */
    fun setShowPushFastApp(
        fastApp: FastApp?,
        text: String? = null,
        mode: String = "0"
    ) {
        Logger.d(
            TAG, "setShowPushFastApp start showPushFastApp: $fastApp, mode: $mode"
        )
        if (fastApp != null) {
            // A non-null card arms the bubble, the list check and, for a valid mode, the automatic
            // jump.
            bubbleHelper.setDismissCallback()
            guideText = text
            text?.let {
                bubbleHelper.setMessage(it)
            }
            needCheckPushAssemble = true
            needGuideBubble = true
            // isValidMode rejects "0" too, but that case lands on "0" anyway.
            if (isValidMode(mode)) {
                needJumpToServicePage = true
                pushGuideMode = mode
            } else {
                needJumpToServicePage = false
                pushGuideMode = "0"
            }

        } else {
            // Clearing the card leaves pushGuideMode unchanged, so reset below still picks the
            // state from the previous mode.
            bubbleHelper.dismissBubble()
            guideText = null
            needGuideBubble = false
            needJumpToServicePage = false
        }
        showPushFastApp = fastApp
        // Must come after the card and mode are stored, since reset reads pushGuideMode.
        reset()
    }


    fun showBubbleView() {
        // Once the service page was touched, the bubble is suppressed for this push.
        if (isTouchServicePage()) {
            Logger.d(TAG, "showBubbleView false: isTouchServicePage")
            return
        }
        if (canShowGuideBubble()) {
            // In mode "0" no finishing animation starts the window, so exposure starts when the
            // bubble is due.
            val needStartAniFinish = pushGuideMode == GUIDE_MODE_CLOSE_DIRECT
            if (needStartAniFinish) {
                // 计入曝光开始
                updateExposureTime(true)
            }
            Logger.d(TAG, "showBubbleView")
            if (guideText.isNullOrEmpty()) {
                Logger.d(
                    TAG, "canShowGuideBubble false result: guideText is null"
                )
                if (pushGuideMode == GUIDE_MODE_CLOSE_DIRECT) {
                    Logger.d(
                        TAG, "canShowGuideBubble guideText is null, pushGuideMode is GUIDE_MODE_CLOSE_DIRECT, ani start"
                    )
                    // Without text, mode "0" plays the animation with no callbacks, so no toast
                    // and no onAniFinish, and needGuideBubble stays true.
                    animView?.executeItemAnimation()
                }
                return
            }
            bubbleHelper.showBubbleView()
            // The bubble is shown once per push.
            needGuideBubble = false
            return
        }
        Logger.d(TAG, "isNeedGuideBubble false")
    }


    /**
     * 设置是否需要打开直达页需要显示保首浮窗
     * */
    fun setOpenDirectAndHos(needCheck: Boolean) {
        // Only mode "2" can hold the flag, so a call made before the mode is set is ignored.
        openDirectAndHos = if (pushGuideMode != GUIDE_MODE_OPEN_DIRECT_AND_HOS) false else needCheck
    }

    /**
     * Strictly greater, so with zeroed stamps or exactly 15000 ms elapsed the card is still shown.
     */
    fun isExpired() = exposureEndTime - exposureStartTime > exposureMaxTime

    private fun isValidMode(mode: String?) =
        mode == GUIDE_MODE_OPEN_DIRECT || mode == GUIDE_MODE_OPEN_DIRECT_AND_HOS

    fun hideBubble() {
        // Only dismisses the bubble; needGuideBubble is unchanged, so showBubbleView can show it
        // again.
        bubbleHelper.dismissBubble()
    }

}
