/*
 * Shows a privacy agreement screen whose content slides in horizontally, fading content and
 * backgrounds in step with the slide offset. On attach it looks up its child views and builds the
 * agreement text from a formatted string: text inside strong tags gets a bold highlight, and four
 * named phrases become clickable links that open screens through an IPrivacyJump. The cancel and
 * confirm buttons call the companion handlers, which store the agreement state and post a
 * cross-process event. A main-looper handler releases the background cache three minutes after the
 * view reports it has slid out, unless another state arrives or the view detaches first.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.feature.privacyprotocol.widget.OutOfBoxViewBackground
import com.hihonor.intelligent.widget.CustomTextView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlin.math.abs
import unnamed.AgentBridge
import unnamed.AccountFacade
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.IntelligentDiModule
import unnamed.SlideState
import unnamed.ScreenStateHelper
import unnamed.SwitchSettingsHelper
import unnamed.SystemBarHelper
import unnamed.UiUtils2

/**
 * Expects its layout to contain the agreement ids looked up in initViews, since findViewById
 * results for the text view and confirm button are used without null checks.
 */
class AgreementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var backgroundView: OutOfBoxViewBackground? = null
    private var contentLayout: HwColumnRelativeLayout? = null
    var cancelButton: HwButton? = null
    private var bgView: View? = null
    /**
     * Read only in initViews, so it must be set before the view is attached to affect the
     * background.
     */
    var hostType: Int = 0
    /**
     * Starts at STATE_SLIDE_INIT so the first real state change is never filtered out as a
     * duplicate.
     */
    private var slideState: SlideState = SlideState.STATE_SLIDE_INIT
    private val agreeHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * initViews runs on every attach, so spans, click listeners and background drawables are
     * rebuilt each time the view re-enters a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initViews(this.context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending autoHideBackground task so it cannot run after the view has left the
        // window.
        agreeHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Padding goes only to the content layout, never to this FrameLayout, and the given top is
     * always replaced by the status bar height.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        Logger.d(TAG, "setPadding ${SystemBarHelper.hideSystemBars}, " +
                "left: $left, top: $top, right: $right, bottom: $bottom")
        contentLayout?.setPadding(
            left, SystemBarHelper.getStatusBarHeight(), right, bottom
        )
    }

    /**
     * In left-to-right layout this undoes setTranslationX: content is stored as translation minus
     * width, and adding width back returns the value that was set.
     */
    override fun getTranslationX(): Float {
        val content = contentLayout
        return if (content == null) {
            0f
        } else {
            content.translationX + this.width
        }
    }

    override fun setTranslationX(translation: Float) {
        val fraction = abs(translation) / this.width
        // The background stays hidden until the ramp 2.25f * fraction - 1.25f rises above zero,
        // and it reaches 1 at full width; for example, fraction 0.8 gives 0.55.
        val alphaValue = if (fraction < 0.5555556f) {
            0f
        } else {
            2.25f * fraction - 1.25f
        }
        backgroundView?.setFadeAlpha(alphaValue)
        contentLayout?.let {
            // Offsets the content by one width so zero translation leaves it off-screen; with
            // width 1000 and translation 300, LTR places it at -700 and RTL at 1300.
            val realTranslationX = if (ScreenStateHelper.isRtl()) {
                width + translation
            } else {
                translation - width
            }
            it.translationX = realTranslationX
            Logger.d(TAG, "translationX:$translation, realTranslationX = ${it.translationX}")
            it.alpha = fraction
        }
        bgView?.let {
            // The backdrop fades in faster than the content; fraction 0.3 gives 0.54, and any
            // fraction from about 0.56 upward is capped at 1.
            val bgAlphaValue = fraction * 1.8f
            it.alpha = if (bgAlphaValue > 1f) 1f else bgAlphaValue
        }
    }

    /**
     * Wires the text, buttons and background, then applies padding so the content clears both the
     * status bar and the navigation bar.
     */
    private fun initViews(context: Context) {
        val agreementLicenseFirst =
            findViewById<HwTextView>(com.hihonor.hiboard.feature_privacy_protocol.R.id.agreement_license_first)
        contentLayout = findViewById(com.hihonor.hiboard.feature_privacy_protocol.R.id.scrollview_agreement_second)
        bgView = findViewById(com.hihonor.hiboard.feature_privacy_protocol.R.id.agreement_bg)
        agreementLicenseFirst.text = buildAgreementText(context)
        agreementLicenseFirst.movementMethod =
            CustomTextView.LinkTouchMovementMethod.getInstance()
        cancelButton = findViewById(com.hihonor.hiboard.feature_privacy_protocol.R.id.cancel_btn)
        cancelButton?.setOnClickListener { onCancelClick(context, it) }
        val hwButton: HwButton = findViewById(com.hihonor.hiboard.feature_privacy_protocol.R.id.conform_btn)
        hwButton.setOnClickListener { onConfirmClick(hwButton, context, this, it) }
        backgroundView = findViewById(com.hihonor.hiboard.feature_privacy_protocol.R.id.agreement_layer_one)
        // Clears before adding, so the three background drawables are set again on each attach.
        backgroundView?.clearBitmaps()
        backgroundView?.addBackgroundRes(
            com.hihonor.hiboard.feature_privacy_protocol.R.drawable.out_of_box_bg_left_china,
            com.hihonor.hiboard.feature_privacy_protocol.R.drawable.out_of_box_bg_middle_china,
            com.hihonor.hiboard.feature_privacy_protocol.R.drawable.out_of_box_bg_right_china
        )
        // Stays 0 when the device reports no navigation bar, leaving no bottom inset.
        var navigationHeight = 0
        if (BarUtils.hasNavigationBar(AppContext.getApplication())) {
            navigationHeight = BarUtils.getNavigationBarHeight(AppContext.getApplication())
        }
        setPadding(paddingLeft, 0, paddingRight, navigationHeight)
        // With hostType 1 the background is fully visible at once instead of waiting for
        // setTranslationX to fade it in.
        if (hostType == 1) {
            backgroundView?.setFadeAlpha(1f)
        }
    }

    /**
     * Fills the template with four phrase strings, applies strong highlighting, then links each
     * phrase at its first occurrence in the plain text; a phrase that is not found (index -1) is
     * left as plain text.
     */
    private fun buildAgreementText(context: Context): CharSequence {
        val hiboardExtend = context.getString(R.string.hiboard_extend)
        val hiboardUserAgreement = context.getString(R.string.hiboard_user_agreement)
        val hiboardPerm = context.getString(R.string.preset_permissions_use_introduce)
        val hiboardPrivacy = context.getString(R.string.about_privacy_statement)
        val source = context.getString(
            com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_welcome_page_tips,
            hiboardExtend, hiboardUserAgreement, hiboardPerm, hiboardPrivacy
        )
        val spannableString: SpannableString = applyStrongSpans(context, source)
        val permissionStart = spannableString.toString().indexOf(hiboardPerm)
        val agreementStart = spannableString.toString().indexOf(hiboardUserAgreement)
        val extendStart = spannableString.toString().indexOf(hiboardExtend)
        // One Intent carrying isClearTask=true is shared by all four link spans.
        val bundle = Intent()
        bundle.putExtra("isClearTask", true)
        if (extendStart >= 0) {
            spannableString.setSpan(
                ExtendSpan(IntelligentDiModule.getPrivacyJump(), bundle),
                extendStart,
                extendStart + hiboardExtend.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (agreementStart >= 0) {
            spannableString.setSpan(
                UserAgreementSpan(IntelligentDiModule.getPrivacyJump(), bundle),
                agreementStart,
                agreementStart + hiboardUserAgreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (permissionStart >= 0) {
            spannableString.setSpan(
                PermissionSpan(IntelligentDiModule.getPrivacyJump(), bundle),
                permissionStart,
                permissionStart + hiboardPerm.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val privacyStart = spannableString.toString().indexOf(hiboardPrivacy)
        if (privacyStart >= 0) {
            spannableString.setSpan(
                PrivacySpan(IntelligentDiModule.getPrivacyJump(), bundle),
                privacyStart,
                privacyStart + hiboardPrivacy.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Highlight positions are computed on the tagged source and mapped onto the stripped text, so
     * they line up only while Html.fromHtml leaves the stripped characters unchanged.
     */
    private fun applyStrongSpans(context: Context, source: String): SpannableString {
        val stripHtml = stripStrongTags(source)
        val result = SpannableString(Html.fromHtml(stripHtml))
        val strongOpen = "<strong>"
        val strongClose = "</strong>"
        
        var offset = 0
        var searchIndex = 0
        
        // Each pass takes the next open tag and the next close tag, then resumes searching after
        // that close tag.
        while (searchIndex < source.length) {
            val start = source.indexOf(strongOpen, searchIndex)
            if (start == -1) break
            
            val end = source.indexOf(strongClose, searchIndex)
            if (end == -1) break
            
            // For example, in a<strong>b</strong>c<strong>d</strong> the second pair starts at 20,
            // and 20 - 17 * 1 = 3 is the index of d in abcd.
            val strongText = source.substring(start + strongOpen.length, end)
            if (strongText != "") {
                // every earlier tag pair removed from the text shifts the position by 17 characters
                setStringSpan(context, result, start - 17 * offset, strongText)
            }
            
            // An empty tag pair still counts, because its tags are removed from the stripped text
            // too.
            offset++
            searchIndex = end + strongClose.length
        }
        return result
    }

    /**
     * Removes both tag forms everywhere; the regex patterns hold no special characters, so they
     * match literally.
     */
    fun stripStrongTags(source: String): String {
        return source.replace("<strong>".toRegex(), "").replace("</strong>".toRegex(), "")
    }

    /**
     * A null text is only logged and an empty text adds no span, so neither throws.
     */
    private fun setStringSpan(
        context: Context,
        spannableString: SpannableString,
        start: Int,
        strongText: String?
    ) {
        if (strongText == null) {
            Logger.d(TAG, "setTextStringSpan string is null")
        } else if (strongText.isNotEmpty()) {
            spannableString.setSpan(
                HighlightSpan(context),
                start,
                strongText.length + start,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * A non-clickable style that draws the marked text bold, at caption size, in the inverse
     * primary color, without underline.
     */
    private class HighlightSpan(val context: Context) : CharacterStyle() {
        override fun updateDrawState(paint: TextPaint) {
            paint.color = this.context.getColor(R.color.magic_text_primary_inverse)
            paint.textSize = this.context.resources
                .getDimension(R.dimen.magic_text_size_caption1)
            paint.isFakeBoldText = true
            paint.isUnderlineText = false
        }
    }

    /**
     * A repeated state is ignored, so a second slide-out report does not restart the three-minute
     * timer.
     */
    fun onSlideStateChange(slideState: SlideState) {
        Logger.d(TAG, "slideStateChange, oldState=${this@AgreementView.slideState}, currentState=$slideState")
        if (this@AgreementView.slideState == slideState) {
            return
        }
        this@AgreementView.slideState = slideState
        if (slideState == SlideState.STATE_SLIDE_OUT) {
            // 180000 ms is three minutes; leaving the slide-out state before then cancels the
            // release.
            agreeHandler.postDelayed({ autoHideBackground(this@AgreementView) }, 180000L)
        } else {
            // Removing everything with a null token also clears any other task posted to this
            // handler.
            agreeHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Opens ExtendActivity with the shared clear-task Intent; nothing happens when no jumper was
     * injected.
     */
    internal class ExtendSpan(
        val jumper: IPrivacyJump?,
        val intent: Intent
    ) : ClickableSpan() {

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.color = AppContext.getGlobalContext()
                .getColor(R.color.magic_functional_blue_translucent)
            paint.isFakeBoldText = true
            paint.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            jumper?.privacyJumpByName(
                "ExtendActivity",
                true,
                null,
                intent
            )
        }
    }

    /**
     * Unlike the other link spans, this one ignores rapid repeat taps and passes false as the
     * second argument to the jump.
     */
    internal class PermissionSpan(
        val jumper: IPrivacyJump?,
        val intent: Intent
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (DoubleClickUtils.isDoubleClick(widget)) {
                return
            }
            jumper?.privacyJumpByName(
                "PermissionActivity",
                false,
                null,
                intent
            )
        }

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.color = AppContext.getGlobalContext()
                .getColor(R.color.magic_functional_blue_translucent)
            paint.isFakeBoldText = true
            paint.isUnderlineText = false
        }
    }

    /**
     * Opens UserAgreementActivity with the shared Intent, drawn bold in the translucent blue link
     * color.
     */
    internal class UserAgreementSpan(
        val jumper: IPrivacyJump?,
        val intent: Intent
    ) : ClickableSpan() {

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.color = AppContext.getGlobalContext()
                .getColor(R.color.magic_functional_blue_translucent)
            paint.isFakeBoldText = true
            paint.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            jumper?.privacyJumpByName(
                "UserAgreementActivity",
                true,
                null,
                intent
            )
        }
    }

    /**
     * Opens PrivacyActivity with the shared Intent, using the same bold blue styling as the other
     * links.
     */
    internal class PrivacySpan(
        val jumper: IPrivacyJump?,
        val intent: Intent
    ) : ClickableSpan() {

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.color = AppContext.getGlobalContext()
                .getColor(R.color.magic_functional_blue_translucent)
            paint.isFakeBoldText = true
            paint.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            jumper?.privacyJumpByName(
                "PrivacyActivity",
                true,
                null,
                intent
            )
        }
    }

    companion object {
        private const val TAG = "AgreementView"
        /**
         * Stores a declined state, sets both recommendation and improvement switches to 0, then
         * tells other processes the agreement was canceled.
         */
        fun onCancelClick(context: Context, view: View) {
            ClosePolicy.saveAgreementState(context, false)
            SwitchSettingsHelper.setSwitchValue(context, "hiboard.recommend.status", 0)
            SwitchSettingsHelper.setSwitchValue(context, "hiboard.improve.status", 0)
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                .postAcrossProcess("AGREEMENT_CANCEL")
        }

        /**
         * Runs only when the tap is not a double click; the agent is started and the agreed and
         * open flags are set before the state is saved and the confirm event is posted.
         */
        fun onConfirmClick(
            confirmButton: HwButton,
            context: Context,
            agreementView: AgreementView,
            view: View
        ) {
            if (DoubleClickUtils.isDoubleClick(confirmButton)) {
                Logger.d(TAG, "isDoubleClick")
                return
            }
            AgentBridge.initAgent()
            ClosePolicy.setAgreed(true)
            ClosePolicy.setClosed(false)
            ClosePolicy.saveAgreementState(context, true)
            AccountFacade.instance.resetState()
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                .postAcrossProcess("AGREEMENT_CONFIRM")
            // The background bitmaps are cleared only after the confirm event has been posted.
            agreementView.backgroundView?.clearBitmaps()
            AnalyticsDelegate.trackEventAppStatus("0")
        }

        /**
         * Runs from the delayed slide-out task and releases the background cache, not the view
         * itself.
         */
        fun autoHideBackground(agreementView: AgreementView) {
            agreementView.backgroundView?.releaseCache()
        }

    }
}
