/*
 * Builds, shows and hides a dismissable bubble that tells the user their privacy statement or user
 * agreement has changed, with clickable links inside its text. buildAndShowTipsLayout inflates the
 * bubble once, styles the text and links, inserts the bubble at the top of the given parent, and
 * may sign the agreement. closeWithAnim plays a shrink-and-fade, and its listener calls closeTips
 * when the animation ends. closeTips detaches the bubble and clears the shared HiBoardState flags.
 * Every text, link and analytics choice depends on HiBoardState.privacyStep at the moment it is
 * read.
 */
package com.hihonor.intelligent.feature.mainpage.privacyTip

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Outline
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.hihonor.framework.common.StringUtils
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.mainpage.IPrivacyTipsHelperManager
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import org.json.JSONObject
import unnamed.AccountUtil
import unnamed.AgreementType
import unnamed.AlphaProperty2
import unnamed.AnalyticsDelegate
import unnamed.AnimConfig
import unnamed.AnimScene
import unnamed.AppContext
import unnamed.FeatureConfig
import unnamed.HiBoardState
import unnamed.MainDiModule
import unnamed.MineUtils
import unnamed.ScaleXProperty2
import unnamed.ScrollBackInterpolator
import unnamed.getAnimParam
import unnamed.getScene

class PrivacyTipsHelper : ViewModel(), IPrivacyTipsHelperManager {

    /**
     * Set from outside through setIsNeedSignProtocol; buildAndShowTipsLayout consumes it at most
     * once by resetting it after signing.
     */
    private var isNeedSignProtocol: Boolean = false
    /**
     * The one bubble view this helper owns. Null means it is not built or has been closed, and
     * buildAndShowTipsLayout then inflates a new one.
     */
    private var privacyTipsLayout: LinearLayout? = null
    /**
     * Both sets are reused across calls; each start method clears and cancels its set before
     * filling it again.
     */
    private var tipInAnimatorSet = AnimatorSet()
    private var tipOutAnimatorSet = AnimatorSet()
    /**
     * A null scene, or one without the parameter, makes the interpolator use DEFAULT_STIFFNESS 500
     * and DEFAULT_DAMPING 34.
     */
    private val scene: AnimScene? by lazy { getScene(SCENE_NAME) }
    /**
     * Computed on first access, which is the first in-animation, so later changes to the scene are
     * not picked up.
     */
    private val springInterpolator: ScrollBackInterpolator by lazy {
        val stiffness = scene?.let {
            getAnimParam<Float>(it, TARGET_NAME, ANIM_NAME, ANIM_PARA_STIFFNESS, AnimScene.ValueType.TYPE_FLOAT)
        } ?: DEFAULT_STIFFNESS
        val damping = scene?.let {
            getAnimParam<Float>(it, TARGET_NAME, ANIM_NAME, ANIM_PARA_DAMPING, AnimScene.ValueType.TYPE_FLOAT)
        } ?: DEFAULT_DAMPING
        ScrollBackInterpolator(stiffness, damping)
    }

    /**
     * Only onAnimationEnd does any work; the other callbacks only log.
     */
    private val tipOutAnimListener: Animator.AnimatorListener = object :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            Logger.d(TAG, "tipsLayout onAnimationStart")
        }

        // AnimatorSet also calls onAnimationEnd after a cancel, so a cancelled close animation
        // would still close the tips while this listener is attached.
        override fun onAnimationEnd(animation: Animator) {
            Logger.d(TAG, "tipsLayout onAnimationEnd")
            closeTips()
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(TAG, "tipsLayout onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(TAG, "tipsLayout onAnimationRepeat")
        }
    }



    /**
     * Picks the document name shown in the closing sentence: AGRREMENT_AND_PRIVACY gives the
     * combined name, USER_AGREEMENT the agreement, and any other step the privacy statement.
     */
    private fun contentConclusion(): SpannableString {
        val content = if (HiBoardState.privacyStep == AgreementType.AGRREMENT_AND_PRIVACY) {
            AppContext.globalContext.resources.getString(
                R.string.conclusion_agrrement_and_privacy
            )
        } else if (HiBoardState.privacyStep == AgreementType.USER_AGREEMENT) {
            AppContext.globalContext.resources.getString(R.string.hiboard_user_agreement)
        } else {
            AppContext.globalContext.resources.getString(R.string.about_privacy_statement)
        }
        Logger.d(TAG, "contentConclusion content = $content")
        val spannableString = SpannableString(content)
        return spannableString
    }

    /**
     * Maps the step to the document name for the first sentence. An unknown step yields -1, which
     * getResourceString turns into an empty argument. For example, PRIVACY formats
     * change_notice_abstract_new with the privacy string and the change-detail string.
     */
    private fun createContentAbstract(): SpannableString {
        @StringRes val agreementId = when (HiBoardState.privacyStep) {
            AgreementType.AGRREMENT_AND_PRIVACY -> R.string.agreement_and_privacy
            AgreementType.PRIVACY -> R.string.privacy
            AgreementType.USER_AGREEMENT -> R.string.agreement
            else -> -1
        }
        val parameters = getResourceString(
            R.string.change_notice_abstract_new,
            agreementId,
            R.string.hiboard_privacy_change_detail
        )
        Logger.d(TAG, " createContentAbstract content = $parameters")
        return SpannableString(parameters)
    }

    /**
     * Resolves each parameter id to its string and formats the template with them in order. It
     * returns an empty string when resources are unavailable.
     */
    private fun getResourceString(@StringRes id: Int, vararg parameters: Int): String {
        val resources = AppContext.globalContext.resources
        return resources?.getString(
            id,
            *parameters.map {
                // -1 stands for an argument that stays empty
                if (it == -1) {
                    ""
                } else {
                    resources.getString(it)
                }
            }.toTypedArray()
        ) ?: ""
    }

    /**
     * Joins the abstract and conclusion sentences, then turns the change-detail, agreement and
     * privacy phrases into links. Each link needs the LinkMovementMethod that initTipsLayout sets
     * on the text view.
     */
    private fun handleTipsContent(): SpannableString {
        val changeDetail =
            AppContext.globalContext.resources.getString(R.string.hiboard_privacy_change_detail)
        val indexSep = createContentAbstract().toString()
        // The conclusion is a SpannableString, and %s renders it through toString; the second
        // argument is left empty.
        val indexSep1 = String.format(
            AppContext.globalContext.resources.getString(R.string.change_notice_conclusion),
            contentConclusion(),
            ""
        )
        val content = indexSep + indexSep1
        // Opens the change-details page and tells it through changeType which document changed.
        val changeDetailsSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                if (view is TextView) {
                    // Makes the press highlight transparent so that tapping a link leaves no
                    // coloured block behind.
                    view.highlightColor =
                        AppContext.globalContext.getColor(android.R.color.transparent)
                }
                val data = Intent()
                var changeType = 2
                data.putExtra("changeType", changeType)
                data.putExtra("isClearTask", true)
                // The second putExtra overwrites the first. PRIVACY sends 2, USER_AGREEMENT sends
                // 1 and AGRREMENT_AND_PRIVACY sends 3.
                changeType = when (HiBoardState.privacyStep) {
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
                data.putExtra("changeType", changeType)
                MainDiModule.getPrivacyJumpMgr()?.privacyJumpByName(
                    "ChangeDetailsActivity",
                    false,
                    AppContext.globalContext,
                    data
                )
                tipsTrackEvent(DIALOG_EVENT_CLICK)
            }

            // All three link spans share this styling: no underline, the functional blue colour
            // and the medium font family.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color =
                    AppContext.globalContext.getColor(R.color.magic_functional_blue)
                ds.typeface = Typeface.create(
                    AppContext.globalContext.resources.getString(R.string.magic_text_font_family_medium),
                    Typeface.NORMAL
                )
            }
        }
        val userAgreementSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                if (view is TextView) {
                    view.highlightColor =
                        AppContext.globalContext.getColor(android.R.color.transparent)
                }
                MainDiModule.getPrivacyJumpMgr()?.privacyJumpByName(
                    "UserAgreementActivity",
                    false,
                    AppContext.globalContext,
                    Intent().putExtra("isClearTask", true)
                )
                tipsTrackEvent(DIALOG_EVENT_CLICK)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color =
                    AppContext.globalContext.getColor(R.color.magic_functional_blue)
                ds.typeface = Typeface.create(
                    AppContext.globalContext.resources.getString(R.string.magic_text_font_family_medium),
                    Typeface.NORMAL
                )
            }
        }
        val privacySpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                if (view is TextView) {
                    view.highlightColor =
                        AppContext.globalContext.getColor(android.R.color.transparent)
                }
                MainDiModule.getPrivacyJumpMgr()?.privacyJumpByName(
                    "PrivacyActivity",
                    false,
                    AppContext.globalContext,
                    Intent().putExtra("isClearTask", true)
                )
                tipsTrackEvent(DIALOG_EVENT_CLICK)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color =
                    AppContext.globalContext.getColor(R.color.magic_functional_blue)
                ds.typeface = Typeface.create(
                    AppContext.globalContext.resources.getString(R.string.magic_text_font_family_medium),
                    Typeface.NORMAL
                )
            }
        }
        val spannableString = SpannableString(content)
        // Only the first occurrence of the change-detail text gets the span.
        val changeDetailIndex = content.indexOf(changeDetail)
        spannableString.setSpan(
            changeDetailsSpan,
            changeDetailIndex,
            changeDetailIndex + changeDetail.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val term = AppContext.globalContext.resources.getString(R.string.conclusion_agrrement)
        // The match ignores case, so a term written in a different case inside the sentence is
        // still found. The span length comes from the term itself.
        val agreementIndex =
            StringUtils.toLowerCase(content).indexOf(StringUtils.toLowerCase(term))
        val privacy = AppContext.globalContext.resources.getString(R.string.conclusion_privacy)
        val privacyIndex =
            StringUtils.toLowerCase(content).indexOf(StringUtils.toLowerCase(privacy))
        Logger.d(TAG, "termStart = $agreementIndex, privacyStart = $privacyIndex" +
            ", term: $term, privacy: $privacy")
        // The agreement and privacy links are added only when their phrase appears in the text.
        // The agreement-only wording, for example, may not contain the privacy phrase.
        if (agreementIndex >= 0) {
            spannableString.setSpan(
                userAgreementSpan,
                agreementIndex,
                agreementIndex + term.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        if (privacyIndex >= 0) {
            spannableString.setSpan(
                privacySpan,
                privacyIndex,
                privacyIndex + privacy.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Returns null if the inflated root is not a LinearLayout, and then no bubble is shown.
     */
    private fun initTipsLayout(): LinearLayout? {
        // Inflating with a null root leaves the view without a parent and without layout params;
        // the caller sets both.
        val view = LayoutInflater.from(AppContext.globalContext)
            .inflate(R.layout.layout_privacy_bubble, null)
        val layout = view as? LinearLayout
        layout?.run {
            val textView = findViewById<HwTextView>(R.id.tv_tips_msg)
            textView?.text = handleTipsContent()

            findViewById<HwImageView>(R.id.img_tips_cancel).setOnClickListener {
                tipsTrackEvent(DIALOG_EVENT_CANCEL)
                closeWithAnim()
            }

            setBlurBgIfNecessary(this@run)
            // Without this movement method the ClickableSpans would draw but not respond to taps.
            textView?.movementMethod = LinkMovementMethod.getInstance()
        }
        return layout
    }

    private fun setBlurBgIfNecessary(view: View?) {
        if (view == null) {
            return
        }
        // Falls back to a radius of 0, meaning square corners, when resources are null.
        val radius = AppContext.globalContext.resources?.getDimensionPixelSize(
            R.dimen.magic_corner_radius_large
        )?.toFloat() ?: 0F
        // rounded corners for the tips bubble
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(outlineView: View, outline: Outline) {
                outline.setRoundRect(0, 0, outlineView.width, outlineView.height, radius)
            }
        }
        view.clipToOutline = true
        // Uses the real-time blur style where the feature supports it, and otherwise a solid
        // tooltip background colour.
        if (FeatureConfig.isSupportRealTimeBlur()) {
            FeatureConfig.applyDefaultBlurStyle(view)
        } else {
            view.setBackgroundColor(
                AppContext.application.getColor(R.color.magic_color_tooltips_bg)
            )
        }
    }

    /**
     * Plays the in-animation values in reverse: scale goes from 1.0 to 0.6 and alpha from 1 to 0
     * over 350 ms. When it ends, the listener calls closeTips.
     */
    private fun startCloseAnim(animView: View) {
        // Listeners are removed before cancel. Otherwise cancelling a running close animation
        // would fire onAnimationEnd and close the tips in the middle of a restart.
        tipOutAnimatorSet.removeAllListeners()
        tipOutAnimatorSet.cancel()

        val scaleAnimator = ObjectAnimator.ofFloat(
            animView,
            ScaleXProperty2(SCALE_PROPERTY_NAME),
            SCALE_END,
            SCALE_START
        ).apply {
            interpolator = AnimConfig.getScaleInterpolator()
        }

        val alphaAnimator = ObjectAnimator.ofFloat(
            animView,
            AlphaProperty2(ALPHA_PROPERTY_NAME),
            ALPHA_END,
            ALPHA_START
        ).apply {
            interpolator = AnimConfig.getAlphaInterpolator()
        }

        // Each child keeps its own scale or alpha interpolator here, unlike the in-animation,
        // which uses one spring interpolator for the whole set.
        tipOutAnimatorSet.setDuration(ANIM_DURATION)
        tipOutAnimatorSet.playTogether(scaleAnimator, alphaAnimator)
        tipOutAnimatorSet.addListener(tipOutAnimListener)
        tipOutAnimatorSet.start()
    }

    /**
     * Grows from scale 0.6 to 1.0 and fades from 0 to 1 over 350 ms.
     */
    private fun startTipsInAnimation(animView: View) {
        tipInAnimatorSet.removeAllListeners()
        tipInAnimatorSet.cancel()

        val scaleAnimator = ObjectAnimator.ofFloat(
            animView,
            ScaleXProperty2(SCALE_PROPERTY_NAME),
            SCALE_START,
            SCALE_END
        )

        val alphaAnimator = ObjectAnimator.ofFloat(
            animView,
            AlphaProperty2(ALPHA_PROPERTY_NAME),
            ALPHA_START,
            ALPHA_END
        )

        with(tipInAnimatorSet) {
            playTogether(scaleAnimator, alphaAnimator)
            // An interpolator set on the AnimatorSet is applied to all of its child animators.
            interpolator = springInterpolator
            duration = ANIM_DURATION
        }
        tipInAnimatorSet.start()
    }

    /**
     * Sends one analytics event. Its extra JSON records the default page, where "mine_page" maps
     * to A04 and anything else to A03, and the agreement type of the tips.
     */
    private fun tipsTrackEvent(event: String) {
        // A LinkedHashMap keeps the keys in insertion order: dialog_id, dialog_event, then extra.
        val trackParam = linkedMapOf<String, String>()
        trackParam[PARAM_DIALOG_ID] = DIALOG_ID
        trackParam[PARAM_DIALOG_EVENT] = event
        val tpId = if (MineUtils.getDefaultPageName() == "mine_page") {
            PARAM_MINE_PAGE
        } else {
            PARAM_SERVICE_PAGE
        }
        // AGRREMENT_AND_PRIVACY maps to "1", USER_AGREEMENT to "3", and every other step to "2".
        val dialogType = when {
            HiBoardState.privacyStep == AgreementType.AGRREMENT_AND_PRIVACY -> {
                PARAM_ALL_PRVACY
            }
            HiBoardState.privacyStep == AgreementType.USER_AGREEMENT -> {
                PARAM_AGREEMENT
            }
            else -> {
                PARAM_PRIVACY
            }
        }
        // If building the JSON throws, the event is still sent, only without the extra entry.
        try {
            val jsonObject = JSONObject().apply {
                put(TRACK_PARA_TP_ID, tpId)
                put(PARAM_DIALOG_TYPE, dialogType)
            }
            trackParam[PARAM_EXTRA] = jsonObject.toString()
        } catch (e: Exception) {
            Logger.e(TAG, "tipsTrackEvent e: ${e.message}")
        }
        AnalyticsDelegate.trackEvent(
            0,
            "880501123",
            trackParam
        )
    }

    /**
     * Can be called repeatedly. The view is inflated only when none exists, and an existing view
     * is re-inserted only when it is not already a child of tipsParent. The shown flag, the
     * optional signing and the show event happen on every call.
     */
    override fun buildAndShowTipsLayout(
        tipsParent: LinearLayout?,
        isAddTipsToLayout: Boolean?
    ) {
        Logger.d(TAG, "build and show tips layout...")
        val currentLayout = privacyTipsLayout
        if (currentLayout == null) {
            privacyTipsLayout = initTipsLayout()
            // The in-animation starts only when isAddTipsToLayout is true; null counts as false.
            privacyTipsLayout?.let { privacyTipsLayout ->
                if (isAddTipsToLayout == true) {
                    startTipsInAnimation(privacyTipsLayout)
                }
                (privacyTipsLayout.parent as? ViewGroup)?.removeView(privacyTipsLayout)
                // The margins are in dp and converted to pixels: 20 at the bottom, 8 at the start
                // and 8 at the end.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = DensityUtils.dp2px(MARGIN_BOTTOM)
                params.marginStart = DensityUtils.dp2px(MARGIN_START)
                params.marginEnd = DensityUtils.dp2px(MARGIN_START)
                privacyTipsLayout.layoutParams = params
                // Index 0 puts the bubble above the parent's existing children. A null parent
                // leaves the view built but not attached.
                tipsParent?.addView(privacyTipsLayout, 0)
            }
        } else {
            // An existing bubble is moved only if tipsParent does not already hold it, so repeated
            // calls do not add it twice.
            if (tipsParent != null && (tipsParent.indexOfChild(currentLayout) == -1)) {
                if (isAddTipsToLayout == true) {
                    startTipsInAnimation(currentLayout)
                }
                (currentLayout.parent as? ViewGroup)?.removeView(currentLayout)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = DensityUtils.dp2px(MARGIN_BOTTOM)
                params.marginStart = DensityUtils.dp2px(MARGIN_START)
                params.marginEnd = DensityUtils.dp2px(MARGIN_START)
                currentLayout.layoutParams = params
                tipsParent.addView(currentLayout, 0)
            }
        }
        // Set even when no parent was given and nothing was attached.
        HiBoardState.privacyTipsShownLive.value = true

        // When this is true, signing is postponed and isNeedSignProtocol stays set for a later
        // call.
        val isMineShow = !MineUtils.isMinePageDefault() &&
            MineUtils.getDefaultPageName() == "service_page" &&
            HiBoardState.isLibraryLoaded &&
            (HiBoardState.privacyStep != AgreementType.PRIVACY)

        if (isNeedSignProtocol) {
            if (!isMineShow) {
                Logger.d(TAG, "privacyTips is shown, sign agreement")
                // A non-blank account user id selects the logged-in signing path; otherwise the
                // agreement is signed without login.
                if (!AccountUtil.getAccountField(
                        AccountUtil.AccountInfoField.UserID
                    ).isBlank()
                ) {
                    MainDiModule.getPrivacyProtocol()?.signCommonAgreement()
                } else {
                    MainDiModule.getPrivacyWithoutLogin()?.signAmsCommonAgreement()
                }
                // Cleared only after a sign call, so each setIsNeedSignProtocol(true) leads to at
                // most one signing.
                isNeedSignProtocol = false
            }
        }
        // Counted on every call, including calls that find the bubble already attached.
        tipsTrackEvent(DIALOG_EVENT_SHOW)
    }

    /**
     * Safe to call when nothing is shown: the view steps are skipped, but the state flags are
     * still cleared.
     */
    override fun closeTips() {
        Logger.d(TAG, "privacy tips layout is shown, close it")
        privacyTipsLayout?.let { privacyTipsLayout ->
            val parent = privacyTipsLayout.parent as? LinearLayout
            parent?.removeView(privacyTipsLayout)
            // Also resets the parent's padding to zero on every side.
            parent?.setPadding(0, 0, 0, 0)
        }
        // Drops the close listener so a later cancel of this set cannot call closeTips again.
        tipOutAnimatorSet.removeAllListeners()
        privacyTipsLayout = null
        HiBoardState.privacyTipsShownLive.value = false
        HiBoardState.privacyTipsNeedLive.value = false
    }

    /**
     * Does nothing when no bubble exists; otherwise the close finishes in closeTips when the
     * animation ends.
     */
    override fun closeWithAnim() {
        privacyTipsLayout?.let { privacyTipsLayout ->
            startCloseAnim(privacyTipsLayout)
        }
    }

    /**
     * Returns 0 when there is no bubble, and also before the bubble has been measured.
     */
    override fun getTipsHeight(): Int {
        return privacyTipsLayout?.measuredHeight ?: 0
    }

    /**
     * Only stores the flag; it is acted on at the next buildAndShowTipsLayout call.
     */
    override fun setIsNeedSignProtocol(isNeedSignProtocol: Boolean) {
        this.isNeedSignProtocol = isNeedSignProtocol
    }

    companion object {
        private const val TAG = "PrivacyTipsHelper"
        private const val DIALOG_ID = "10"
        /**
         * Values sent as dialog_event: 2 on show, 4 on a link click, 5 on the cancel button.
         */
        private const val DIALOG_EVENT_SHOW = "2"
        private const val DIALOG_EVENT_CANCEL = "5"
        private const val DIALOG_EVENT_CLICK = "4"

        private const val ANIM_DURATION = 350L
        private const val SCALE_START = 0.6f
        private const val SCALE_END = 1.0f
        private const val ALPHA_START = 0.0f
        private const val ALPHA_END = 1.0f
        private const val SCALE_PROPERTY_NAME = "scale"
        private const val ALPHA_PROPERTY_NAME = "alpha"


        private const val PARAM_DIALOG_ID = "dialog_id"
        private const val PARAM_DIALOG_TYPE = "dialog_type"
        private const val PARAM_DIALOG_EVENT = "dialog_event"
        private const val PARAM_EXTRA = "extra"

        private const val PARAM_ALL_PRVACY = "1" // 用户隐私及协议
        private const val PARAM_PRIVACY = "2" //  隐私
        private const val PARAM_AGREEMENT = "3" //  协议

        private const val TRACK_PARA_TP_ID = "tp_id"
        private const val PARAM_MINE_PAGE = "A04"
        private const val PARAM_SERVICE_PAGE = "A03"

        /**
         * Margin values in dp, converted to pixels when the layout params are built.
         */
        private const val MARGIN_START = 8F
        private const val MARGIN_BOTTOM = 20F

        private const val SCENE_NAME = "anim_privacy_tips_in"
        private const val TARGET_NAME = "privacyTipsLayout"
        private const val ANIM_NAME = "privacyTipsIn"
        private const val ANIM_PARA_STIFFNESS = "stiffness"
        private const val ANIM_PARA_DAMPING = "damping"
        /**
         * Spring values used when the scene or its parameters are missing.
         */
        private const val DEFAULT_STIFFNESS = 500F
        private const val DEFAULT_DAMPING = 34F

        private val instance: PrivacyTipsHelper by lazy {
            PrivacyTipsHelper()
        }
    }
}
