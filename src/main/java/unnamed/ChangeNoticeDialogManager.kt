/*
 * Shows a change-notice dialog that asks the user to accept updated agreement or privacy terms,
 * placed inside the workspace view over a blurred background and queued through PopupManager.
 * showDialog leads to showPopup, which builds a PopupConfigInfo whose lambda receives a show flag
 * and a popup handle; on a show it stores the privacy interfaces, inflates the binding, styles it,
 * fills the title, abstract and conclusion with clickable links, and adds the view. closeDialog
 * undoes this: it clears the showing flag, removes the blur and the view, dismisses the popup
 * handle and drops the config. The agree and cancel buttons both end in closeDialog, and
 * HiBoardState.privacyStep chooses every piece of text and the link target type.
 */
package unnamed

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hihonor.framework.common.StringUtils
import com.hihonor.hiboard.R
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.intelligent.widget.CustomViewPager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

class ChangeNoticeDialogManager {

    companion object {
        private const val TAG = "ChangeNoticeDialogManager"
        private const val REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT = "REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT"
        private const val REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT_NO_ANIMATION =
            "REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT_NO_ANIMATION"
        private const val NOTIFY_REMOVE_ALL_ACTIVITY = "NOTIFY_REMOVE_ALL_ACTIVITY"
        private const val CHANGE_DETAILS_ACTIVITY = "ChangeDetailsActivity"
        private const val USER_AGREEMENT_ACTIVITY = "UserAgreementActivity"
        private const val PRIVACY_ACTIVITY = "PrivacyActivity"

        /**
         * Every caller of getInstance shares this one object, so the showing flag, binding and
         * popup handle below are the same for all of them.
         */
        private val instance: ChangeNoticeDialogManager = ChangeNoticeDialogManager()

        fun getInstance(): ChangeNoticeDialogManager {
            return instance
        }
    }

    /**
     * A delegated property gets a generated private getter; renaming it avoids a JVM signature
     * clash with the explicit getBlurBgManager() method at the bottom of the class.
     */
    @get:JvmName("blurBgManagerValue")
    private val blurBgManager: BlurBackgroundController by lazy {
        BlurBgManager.getInstance()
    }

    // 弹窗状态
    private var showing = false

    /**
     * This is the handle passed in with each show or hide call. closeDialog dismisses it and sets
     * it to null.
     */
    private var popupCallback: PopupCallback? = null

    /**
     * The config is built lazily in showPopup and reused while it is non-null. A later call
     * therefore keeps the jump, login and protocol objects captured by the earlier lambda.
     * closeDialog clears it, so the next show captures fresh ones.
     */
    private var popupConfigInfo: PopupConfigInfo? = null

    // 当前显示的dialog容器
    private var binding: ChangeNoticeBinding? = null

    /**
     * These three are assigned only once the show lambda passes its page check. The button and
     * link handlers read them and skip their call silently when one is null.
     */
    private var privacyJump: IPrivacyJump? = null

    private var privacyWithoutLogin: IPrivacyWithoutLogin? = null

    private var privacyProtocol: IPrivacyProtocol? = null

    /**
     * 同意按钮点击事件
     */
    private fun onAgreeClick(view: View) {
        Logger.d(TAG, "click agree button")
        // The tracking codes used in this class are "1" for agree, "0" for cancel and "2" once the
        // dialog view has been added.
        MineTrackManager.getInstance().trackPrivacyDialogEvent("1")
        val useId = AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
        // A non-blank user id sends signing through privacyProtocol; otherwise it goes through
        // privacyWithoutLogin.
        if (!useId.isBlank()) {
            privacyProtocol?.signCommonAgreement()
        } else {
            privacyWithoutLogin?.signAmsCommonAgreement()
        }
        HiBoardState.minePrivacyDialogLive.value = false
        // Back and outside dismissal are switched off and agree dismissal is allowed before the
        // dialog is closed.
        ClosePolicy.setBackDismissAllowed(false)
        ClosePolicy.setOutsideDismissAllowed(false)
        ClosePolicy.setAgreeDismissAllowed(true)
        closeDialog(true, true)
    }

    /**
     * 取消按钮点击事件
     */
    private fun onCancelClick(view: View) {
        Logger.d(TAG, "click cancel button")
        // The dialog is closed first, and only then does the reject handling run.
        MineTrackManager.getInstance().trackPrivacyDialogEvent("0")
        closeDialog(true, true)
        // When the mine page is the default page, rejecting leaves the app. Otherwise the main
        // pager moves to item 1 without animation.
        if (MineUtils.isMinePageDefault) {
            var isExtra = false
            // The activity count is read before exitApp runs. With more than one tracked activity,
            // the lambda posts the no-animation payload instead of the plain one.
            if (LocalActivityManager.activities.size > 1) {
                isExtra = true
            }
            // This post goes across processes under the reject event key, with
            // NOTIFY_REMOVE_ALL_ACTIVITY as the payload.
            LiveEventBus.get(REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT, String::class.java)
                .postAcrossProcess(NOTIFY_REMOVE_ALL_ACTIVITY)
            LocalActivityManager.exitApp(
                {
                    if (isExtra) {
                        LiveEventBus.get(REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT, String::class.java)
                            .post(REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT_NO_ANIMATION)
                    } else {
                        LiveEventBus.get(REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT, String::class.java)
                            .post(REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT)
                    }
                },
                delayMills = 0
            )
        } else {
            // If HiBoardDi has no workspace manager, or the tagged view is not a CustomViewPager,
            // the cast chain yields null and the page stays where it is.
            HiBoardDi.workSpaceManager?.let { workSpaceManager ->
                val contentView = workSpaceManager.workSpace() as? ViewGroup
                val mainViewPage = contentView?.findViewWithTag<View>("TAG_MAIN_VIEW_PAGE")
                val hwViewPager = mainViewPage as? CustomViewPager
                hwViewPager?.setCurrentItem(1, false)
            }
        }
    }

    /**
     * 深浅色显示变化
     */
    fun onDarkModeChanged() {
        // A dialog that is showing is closed here and is not shown again by this method.
        if (isShowing()) {
            Logger.d(TAG, "onDarkModeChanged ${isShowing()}")
            closeDialog(true, true)
        }
    }

    /**
     * 显示弹窗
     */
    private fun showPopup(jump1: IPrivacyJump?, login: IPrivacyWithoutLogin?, protocol: IPrivacyProtocol?) {
        if (popupConfigInfo == null) {
            popupConfigInfo = PopupConfigInfo(
                SchedulePolicy.NORMAL
            ) { isShow, pr ->
                popupCallback = pr
                // A hide request (isShow false) calls closeDialog(true, false), which passes false
                // to the popup handle's dismiss.
                if (isShow) {
                    // Unless the default page name is "mine_page", the popup is dismissed at once
                    // and showing stays false.
                    if (MineUtils.getDefaultPageName() != "mine_page") {
                        Logger.d(TAG, "requestShowFromPopupMag is not MINE_PAGE_ID")
                        pr?.dismiss()
                        return@PopupConfigInfo
                    }
                    privacyJump = jump1
                    privacyWithoutLogin = login
                    privacyProtocol = protocol
                    // The flags are set before the view is built, so observers of privacyTipsLive
                    // and hiBoardMainLive switch as soon as the dialog is accepted for display.
                    showing = true
                    HiBoardState.privacyTipsLive.value = true
                    HiBoardState.hiBoardMainLive.value = false
                    val layoutInflater = LayoutInflater.from(AppContext.getGlobalContext())
                    // A new binding replaces any earlier one. setupViewStyle and bindContent both
                    // read it, so they must run after this line.
                    binding = ChangeNoticeBinding.inflate(layoutInflater)
                    setupViewStyle()
                    bindContent()
                    val workSpaceManager = MineDependencies.workSpaceManager
                    binding?.rootLayout?.let { rootLayout ->

                        val contentView = workSpaceManager.workSpace() as? ViewGroup
                        // The blur is drawn only when the workspace is a ViewGroup, but the dialog
                        // root is added in either case.
                        contentView?.let { content ->
                            getBlurBgManager().showBlurBg(content, MineDependencies.mineLifecycleOwner)
                        }
                        workSpaceManager.workSpaceAddView(rootLayout, -1)
                        // This switches horizontal scrolling in the workspace on; closeDialog
                        // switches it back off.
                        workSpaceManager.workSpace()?.canHorizontally(true)
                        pr?.onShow()
                        MineTrackManager.getInstance().trackPrivacyDialogEvent("2")
                    } ?: run {
                        Logger.d(TAG, "dialog is not show")
                        pr?.dismiss()
                    }
                } else {
                    closeDialog(true, false)
                }
            }
        }
        // Every call hands the current config to PopupManager, including a config reused from a
        // previous call that has not been shown yet.
        PopupManager.showPopup(popupConfigInfo)
    }


    private fun bindClickListeners() {
        binding?.agreeButton?.setOnClickListener { view ->
            onAgreeClick(view)
        }
        binding?.cancelButton?.setOnClickListener { view ->
            onCancelClick(view)
        }
    }

    /**
     * 展示弹窗
     */
    fun showDialog(
        jump: IPrivacyJump?,
        login: IPrivacyWithoutLogin?,
        protocol: IPrivacyProtocol?) {
        Logger.d(TAG, "showDialog ${isShowing()}")
        // Repeat calls are ignored while the dialog shows. Before the show lambda runs, showing is
        // still false, so a second call reaches showPopup and reuses the pending config.
        if (isShowing()) {
            return
        }
        showPopup(jump,login,protocol)
    }

    /**
     * 关闭弹窗
     *
     * @param needAnim 是否需要关闭动画
     * @param isDarkModeChanged 传递给弹窗回调的关闭参数
     */
    fun closeDialog(needAnim: Boolean = true, isDarkModeChanged: Boolean = true) {
        Logger.d(TAG, "closeDialog ${isShowing()}")
        // The early return lets agree, cancel, dark-mode changes and hide requests all call this
        // method without closing twice.
        if (!isShowing()) {
            return
        }
        showing = false
        HiBoardState.privacyTipsLive.value = false
        HiBoardState.hiBoardMainLive.value = true
        HiBoardDi.workSpaceManager?.let {
            // needAnim chooses between the animated blur removal and the immediate one. If
            // HiBoardDi has no workspace manager, both blur and view removal are skipped, but the
            // popup handle is still dismissed.
            if (needAnim) {
                getBlurBgManager().removeBlurBgAnimation()
            } else {
                getBlurBgManager().removeBlurBg()
            }
            binding?.rootLayout?.let { layout ->
                it.removeSpaceAddView(layout)
            }
            it.workSpace()?.canHorizontally(false)
        }
        // The flag is forwarded unchanged to the popup handle. Clearing the handle and the config
        // afterwards makes the next showPopup build a new config.
        popupCallback?.dismiss(isDarkModeChanged)
        popupCallback = null
        popupConfigInfo = null
    }

    /**
     * 触摸事件处理
     */
    private fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning true consumes every touch on the root layout, so taps do not reach the
        // workspace views under the dialog.
        return true
    }

    /**
     * 创建结论(conclusion)
     */
    private fun createConclusionText(): SpannableString {
        // privacyStep chooses the format arguments. For example, USER_AGREEMENT formats
        // change_notice_conclusion with conclusion_agrrement and the agreement-and-privacy
        // sentence. PRIVACY passes -1, so its second argument becomes "". Any other step gives an
        // empty conclusion, which holds no links.
        val contentConclusion = when (HiBoardState.privacyStep) {
            AgreementType.PRIVACY -> {
                getResourceString(
                    R.string.change_notice_conclusion, R.string.conclusion_privacy,
                    -1
                )
            }
            AgreementType.USER_AGREEMENT -> {
                getResourceString(
                    R.string.change_notice_conclusion, R.string.conclusion_agrrement,
                    R.string.conclusion_agrrement_and_privacy_sentence
                )
            }
            AgreementType.AGRREMENT_AND_PRIVACY -> {
                getResourceString(
                    R.string.change_notice_conclusion, R.string.conclusion_agrrement_and_privacy,
                    R.string.conclusion_agrrement_and_privacy_sentence
                )
            }
            else -> {
                ""
            }
        }
        Logger.d(TAG, "contentConclusion content = $contentConclusion")
        return SpannableString(contentConclusion)
    }

    /**
     * 创建概述(content)
     */
    private fun createContentAbstract(): SpannableString {
        // Each branch passes hiboard_privacy_change_detail as the last argument, so
        // highlightChangeDetails can find that text. The fallback branch uses "" for the document
        // name.
        val contentAbstract = when (HiBoardState.privacyStep) {
            AgreementType.PRIVACY -> {
                getResourceString(
                    R.string.change_notice_abstract_new, R.string.privacy,
                    R.string.hiboard_privacy_change_detail
                )
            }
            AgreementType.USER_AGREEMENT -> {
                getResourceString(
                    R.string.change_notice_abstract_new, R.string.agreement,
                    R.string.hiboard_privacy_change_detail
                )
            }
            AgreementType.AGRREMENT_AND_PRIVACY -> {
                getResourceString(
                    R.string.change_notice_abstract_new,
                    R.string.agreement_and_privacy,
                    R.string.hiboard_privacy_change_detail
                )
            }
            else -> {
                getResourceString(R.string.change_notice_abstract_new, -1, R.string.hiboard_privacy_change_detail)
            }
        }
        Logger.d(TAG, " createContentAbstract content = $contentAbstract")
        return SpannableString(contentAbstract)
    }

    private fun highlightChangeDetails(contentSpannable: SpannableString, contentView: HwTextView?) {
        Logger.d(TAG, " highlightContentViewLink,  spannable = $contentSpannable")
        val changeDetailsSpan: ClickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                (widget as? TextView)?.highlightColor = AppContext.getGlobalContext().getColor(
                    android.R.color.transparent
                )
                val intent = Intent()
                intent.putExtra("changeType", 2)
                intent.putExtra("isClearTask", true)
                // This second putExtra on "changeType" replaces the 2 set above. The value depends
                // on the step: 2 for PRIVACY, 1 for USER_AGREEMENT and 3 for both.
                val type = when (HiBoardState.privacyStep) {
                    AgreementType.PRIVACY -> {
                        2
                    }

                    AgreementType.USER_AGREEMENT -> {
                        1
                    }

                    AgreementType.AGRREMENT_AND_PRIVACY -> {
                        3
                    }
                }
                intent.putExtra("changeType", type)
                privacyJump?.privacyJumpByName(CHANGE_DETAILS_ACTIVITY, false, AppContext.getGlobalContext(), intent)
            }

            // All links share one look: blue text, no underline and the medium font family from
            // resources.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = AppContext.getGlobalContext().getColor(R.color.magic_functional_blue)
                ds.setTypeface(
                    Typeface.create(
                        AppContext.getGlobalContext().resources.getString(
                            R.string.magic_text_font_family_medium
                        ),
                        Typeface.NORMAL
                    )
                )
            }
        }

        val changeDetails = AppContext.getGlobalContext().resources.getString(R.string.hiboard_privacy_change_detail)
        // The search lowercases both strings and takes the first match. For example, "See Change
        // Details" still matches "change details" at the index of "Change".
        val changeDetailsStart = StringUtils.toLowerCase(contentSpannable.toString())
            .indexOf(StringUtils.toLowerCase(changeDetails),0, false)
        Logger.d(TAG, "changeDetailsStart = $changeDetailsStart, changeDetails = $changeDetails")
        // When the detail text is not found (-1), the abstract is shown with no link.
        if (changeDetailsStart >= 0) {
            contentSpannable.setSpan(
                changeDetailsSpan, changeDetailsStart,
                changeDetailsStart + changeDetails.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        contentView?.text = contentSpannable
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        contentView?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun highlightTermAndPrivacy(conclusionSpannable: SpannableString, conclusionView: HwTextView?) {
        val termSpan: ClickableSpan = object : ClickableSpan() {

            // This opens the user agreement screen by name. The privacy span below does the same
            // for the privacy screen; neither sets a changeType extra.
            override fun onClick(widget: View) {
                (widget as? TextView)?.highlightColor = AppContext.getGlobalContext().getColor(
                    android.R.color.transparent
                )
                val intent = Intent()
                intent.putExtra("isClearTask", true)
                privacyJump?.privacyJumpByName(USER_AGREEMENT_ACTIVITY, false, AppContext.getGlobalContext(), intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = AppContext.getGlobalContext().getColor(R.color.magic_functional_blue)
                ds.setTypeface(
                    Typeface.create(
                        AppContext.getGlobalContext().resources.getString(
                            R.string.magic_text_font_family_medium
                        ),
                        Typeface.NORMAL
                    )
                )
            }

        }

        val privacySpan: ClickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                (widget as? TextView)?.highlightColor = AppContext.getGlobalContext().getColor(
                    android.R.color.transparent
                )
                val intent = Intent()
                intent.putExtra("isClearTask", true)
                privacyJump?.privacyJumpByName(PRIVACY_ACTIVITY, false, AppContext.getGlobalContext(), intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = AppContext.getGlobalContext().getColor(R.color.magic_functional_blue)
                ds.setTypeface(
                    Typeface.create(
                        AppContext.getGlobalContext().resources.getString(
                            R.string.magic_text_font_family_medium
                        ),
                        Typeface.NORMAL
                    )
                )
            }

        }

        // Each name is searched for on its own, case-insensitively, and only its first occurrence
        // gets a span. A name missing from the conclusion, or an empty conclusion, gives -1 and no
        // span.
        val term = AppContext.getGlobalContext().resources.getString(
            R.string.conclusion_agrrement)
        val termStart = StringUtils.toLowerCase(conclusionSpannable.toString())
            .indexOf(StringUtils.toLowerCase(term),0, false)
        val privacy = AppContext.getGlobalContext().resources.getString(R.string.conclusion_privacy)
        val privacyStart = StringUtils.toLowerCase(conclusionSpannable.toString())
            .indexOf(StringUtils.toLowerCase(privacy),0, false)
        Logger.d(
            TAG,
            "termStart = $termStart, privacyStart = $privacyStart, term: $term, privacy: $privacy"
        )
        if (termStart >= 0) {
            conclusionSpannable.setSpan(
                termSpan, termStart,
                termStart + term.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        if (privacyStart >= 0) {
            conclusionSpannable.setSpan(
                privacySpan, privacyStart,
                privacyStart + privacy.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        conclusionView?.text = conclusionSpannable
        conclusionView?.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * The title is formatted with the document name for the current step, or with "" for any other
     * step.
     */
    private fun createTitle(): String {
        val title = when (HiBoardState.privacyStep) {
            AgreementType.PRIVACY -> {
                getResourceString(R.string.change_notice_title, R.string.privacy)
            }

            AgreementType.USER_AGREEMENT -> {
                getResourceString(R.string.change_notice_title, R.string.agreement)
            }

            AgreementType.AGRREMENT_AND_PRIVACY -> {
                getResourceString(R.string.change_notice_title, R.string.agreement_and_privacy)
            }
            else -> {
                getResourceString(R.string.change_notice_title, -1)
            }
        }

        return title
    }

    // -1 表示该格式化参数为空字符串
    private fun getResourceString(stringResId: Int, vararg resId: Int): String {
        return AppContext.getGlobalContext().resources?.let { resources ->
            resources.getString(
                stringResId,
                *resId.map {
                    if (it == -1) {
                        ""
                    } else {
                        resources.getString(it)
                    }
                }.toTypedArray()
            )
        } ?: ""
    }

    /**
     * Each SpannableString has its spans added before it is assigned to its view, because the
     * highlight helpers set the text themselves.
     */
    private fun bindContent() {
        val titleView = binding?.titleView
        titleView?.text = createTitle()
        val contentView = createContentAbstract()
        highlightChangeDetails(contentView, binding?.contentView)
        val conclusionView = createConclusionText()
        highlightTermAndPrivacy(conclusionView,binding?.conclusionView)
    }

    private fun setupViewStyle() {
        binding?.rootLayout?.run {
            setOnTouchListener { v, event -> onTouch(v, event) }
            // The layout helper is given both the root and the dialog container.
            ScreenLayoutHelper.applyDialogLayout(this, binding?.dialogContainer)

            val supportRealTimeBlur = HnBlurHelper.isSupportRealTimeBlur
            // With real-time blur, the container loses its background and is clipped to a round
            // outline before the blur style is applied. Without it, the container keeps its layout
            // background.
            if (supportRealTimeBlur) {
                binding?.dialogContainer?.background = null
                binding?.dialogContainer?.outlineProvider = RoundOutlineProvider()
                binding?.dialogContainer?.clipToOutline = true
                binding?.dialogContainer?.let {
                    HnBlurHelper.setHnBlurStyleParameters(
                        it,
                        "BLUR_LEVEL_1"
                    )
                }
            }
        }
        // Listeners are attached here, right after inflation, because each show creates new button
        // views.
        bindClickListeners()
    }

    /**
     * 判断弹窗是否显示
     */
    fun isShowing(): Boolean {
        return showing
    }

    /**
     * The first call creates the lazy value from BlurBgManager.getInstance(); later calls return
     * the same object.
     */
    private fun getBlurBgManager(): BlurBackgroundController {
        return blurBgManager
    }
}
