/*
 * Shows a bottom-anchored privacy agreement dialog, unless ClosePolicy says to skip it, and
 * returns the user's choice as an activity result holding a boolean under "switch_state". The
 * dialog text comes from a formatted string resource. Its <strong> tags are stripped and replaced
 * by bold spans, and its four link phrases get clickable spans. Confirm records consent, posts
 * AGREEMENT_CONFIRM on the event bus, syncs "nosBetterSwitch" in a coroutine and then finishes.
 * Cancel, back, and finishing without agreement post AGREEMENT_CANCEL. A CLOSE_SYSTEM_DIALOGS
 * receiver lives from onCreate to onDestroy.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import com.hihonor.hiboard.R
import com.hihonor.intelligent.app.activity.DialogTrackEventActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import unnamed.LocalActivityManager
import unnamed.AgentBridge
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.IntelligentDiModule
import unnamed.ResourceIdResolver
import unnamed.SwitchFacade
import unnamed.SwitchSettingsHelper

class AgreementDialogActivity : DialogTrackEventActivity() {

    companion object {
        private const val LOG_TAG: String = "AgreementDialogActivity"
    }

    /**
     * Extra name for the result boolean: true after agreeing or when the dialog is skipped, false
     * after cancel.
     */
    private val switchKey: String = "switch_state"
    /**
     * Set by confirm, and also by onBackPressed just before it posts its own cancel event, so
     * finish does not post AGREEMENT_CANCEL a second time.
     */
    private var agreed: Boolean = false
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private var dialog: AlertDialog? = null
    /**
     * Spacer view resized by updateSeparateWidth. It is null until showAgreementDialog inflates
     * the layout, so resizing before that does nothing.
     */
    private var separateView: View? = null

    /**
     * Handles system dialog closing caused by home, recents or dream. It only finishes a root
     * ExpressEmptyActivity and leaves this activity alone.
     */
    private val homeReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        private val reasonKey = "reason"
        private val homeKey = "homekey"
        private val recentAppsKey = "recentapps"
        private val dreamKey = "dream"
        private val expressActivityName = "ExpressEmptyActivity"

        override fun onReceive(context: Context?, intent: Intent) {
            try {
                val action = intent.action
                Logger.d(
                    LOG_TAG,
                    "AgreementDialogActivity Receiver up " + intent.action + "   key:" + intent.getStringExtra(reasonKey)
                )
                // A missing reason becomes an empty string, which matches none of the three keys,
                // so the intent is ignored.
                val reason = intent.getStringExtra(reasonKey) ?: ""
                val flag = reason == homeKey || reason == recentAppsKey || reason == dreamKey
                if ("android.intent.action.CLOSE_SYSTEM_DIALOGS" == action && flag) {
                    // The root activity is matched by simple class name only. Any other root
                    // activity is left running and only the log line is written.
                    LocalActivityManager.isRootActivity?.let { activity ->
                        if (activity.javaClass.simpleName == expressActivityName) {
                            activity.finishAndRemoveTask()
                        }
                    }
                    Logger.d(LOG_TAG, "AgreementDialogActivity homeReceiver cancel")
                }
            } catch (ex: Exception) {
                // Any exception is logged and swallowed, so a malformed broadcast cannot crash the
                // activity.
                Logger.e(LOG_TAG, "onReceive error: $ex")
            }
        }
    }

    /**
     * Formats hiboard_welcome_page_tips with the four phrases, bolds its <strong> sections, then
     * links the first occurrence of each phrase. A phrase not found stays plain text. All four
     * spans share one intent carrying isClearTask = true.
     */
    private fun buildAgreementText(context: Context): CharSequence {
        val extendTitle = context.getString(R.string.hiboard_extend)
        val userAgreement = context.getString(R.string.hiboard_user_agreement)
        val permission = context.getString(R.string.preset_permissions_use_introduce)
        val privacy = context.getString(R.string.about_privacy_statement)
        val fullText = context.getString(
            com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_welcome_page_tips,
            extendTitle, userAgreement, permission, privacy
        )

        val startSpannableString = setTextStrongStyle(context, fullText)
        // Indexes are searched in the tag-free text, so they line up with the displayed
        // characters. indexOf finds only the first match, so a phrase that also appears earlier
        // gets its link there.
        val startPermissionIndex = startSpannableString.toString().indexOf(permission)
        val startUserAgreementIndex = startSpannableString.toString().indexOf(userAgreement)
        val startHiExtendIndex = startSpannableString.toString().indexOf(extendTitle)

        val intent = Intent()
        intent.putExtra("isClearTask", true)
        if (startHiExtendIndex >= 0) {
            startSpannableString.setSpan(
                AgreementView.ExtendSpan(IntelligentDiModule.privacyJump, intent),
                startHiExtendIndex,
                startHiExtendIndex + extendTitle.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (startUserAgreementIndex >= 0) {
            startSpannableString.setSpan(
                AgreementView.UserAgreementSpan(IntelligentDiModule.privacyJump, intent),
                startUserAgreementIndex,
                startUserAgreementIndex + userAgreement.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (startPermissionIndex >= 0) {
            startSpannableString.setSpan(
                AgreementView.PermissionSpan(IntelligentDiModule.privacyJump, intent),
                startPermissionIndex,
                startPermissionIndex + permission.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val startPrivacyIndex = startSpannableString.toString().indexOf(privacy)
        if (startPrivacyIndex >= 0) {
            startSpannableString.setSpan(
                AgreementView.PrivacySpan(IntelligentDiModule.privacyJump, intent),
                startPrivacyIndex,
                startPrivacyIndex + privacy.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return startSpannableString
    }

    /**
     * Bolds each <strong> section after the tags are removed. Each earlier pair shifts later text
     * left by 17 characters. Example "a<strong>bc</strong>d<strong>e</strong>": the first pair
     * starts at 1 with count 0, bolding "bc" at 1. The second starts at 21, minus 17 gives 4, the
     * "e" in "abcde". Offsets hold only while other markup keeps its length through Html.fromHtml.
     */
    private fun setTextStrongStyle(context: Context, inputTxt: String): SpannableString {
        val fromHtml = Html.fromHtml(removeStrongTags(inputTxt))
        val spannableString = SpannableString(fromHtml)

        var endIndex = 0
        val strLength = inputTxt.length
        var count = 0
        val matchString = "<strong>"
        val liCountIdentifier = "</strong>"
        while (endIndex < strLength) {
            val startIndex = inputTxt.indexOf(matchString, endIndex)
            // No further opening tag means every section has been handled.
            if (startIndex == -1) return spannableString
            // The closing tag is searched from the end of the previous pair, so each opening tag
            // pairs with the next closing tag.
            endIndex = inputTxt.indexOf(liCountIdentifier, endIndex)
            if (endIndex == -1) return spannableString
            val string = inputTxt.substring(startIndex + matchString.length, endIndex)
            // An empty pair gets no span but still counts, because its 17 characters were still
            // removed.
            if (string != "") {
                // 17 is the length of one removed "<strong></strong>" pair
                setTextStringSpan(context, spannableString, startIndex - count * 17, string)
            }
            count++
            endIndex += liCountIdentifier.length
        }
        return spannableString
    }

    /**
     * Strips both tag forms so Html.fromHtml sees only the remaining markup. The spans are added
     * separately by setTextStrongStyle.
     */
    private fun removeStrongTags(inputTxt: String): String {
        val withoutOpenTags = Regex("<strong>").replace(inputTxt, "")
        return Regex("</strong>").replace(withoutOpenTags, "")
    }

    /**
     * A null string is only logged and an empty one is skipped, so no zero-length span is ever
     * set.
     */
    private fun setTextStringSpan(context: Context, spannableString: SpannableString, sIndex: Int, string: String?) {
        if (string == null) {
            Logger.d(LOG_TAG, "setTextStringSpan string is null")
        } else if (string.isNotEmpty()) {
            spannableString.setSpan(
                BoldTextStyle(context),
                sIndex,
                sIndex + string.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        val homeFilter = IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")
        // Registered for the whole activity lifetime and unregistered in onDestroy.
        registerReceiver(homeReceiver, homeFilter)
    }

    override fun initLayout() {
        Logger.d(LOG_TAG, "initLayout")
        // When the agreement is skipped, the result reports true and the activity finishes with no
        // dialog. Since agreed is still false, finish also posts AGREEMENT_CANCEL.
        if (!ClosePolicy.shouldSkipAgreement()) {
            showAgreementDialog()
        } else {
            Logger.d(LOG_TAG, "tms agreement is false")
            val intent = Intent()
            intent.putExtra(switchKey, true)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun isNeedCheckChild(): Boolean = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the spacer width, since the pad/open-fold check and the column gutter it
        // depends on can change with configuration.
        updateSeparateWidth()
        Logger.d(LOG_TAG, "onConfigurationChanged")
    }

    /**
     * Draw style for <strong> sections: primary text colour, caption size, fake bold, no
     * underline. Colour and size are read from resources on every draw.
     */
    internal class BoldTextStyle(private val context: Context) : CharacterStyle() {

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = context.getColor(R.color.magic_text_primary)
            textPaint.textSize = context.resources.getDimension(R.dimen.magic_text_size_caption1)
            textPaint.isFakeBoldText = true
            textPaint.isUnderlineText = false
        }
    }

    private fun showAgreementDialog() {
        // Foldable devices use their own layout. Both layouts must provide the separator, text and
        // two button ids found below.
        val agreementLayout = if (DeviceUtils.isFoldable()) {
            LayoutInflater.from(this).inflate(
                com.hihonor.hiboard.feature_privacy_protocol.R.layout.foldable_privacy_agreement_dialog_layout,
                null)
        } else {
            LayoutInflater.from(this).inflate(
                com.hihonor.hiboard.feature_privacy_protocol.R.layout.privacy_agreement_dialog_layout,
                null)
        }
        separateView = agreementLayout.findViewById(com.hihonor.hiboard.feature_privacy_protocol.R.id.separate_view)
        val licenseFirst = agreementLayout.findViewById<HwTextView>(com.hihonor.hiboard.feature_privacy_protocol.R.id.agreement_license_first)
        licenseFirst.text = buildAgreementText(this)
        // Without LinkMovementMethod the clickable spans would not react to taps.
        licenseFirst.movementMethod = LinkMovementMethod.getInstance()
        val conformBtn = agreementLayout.findViewById<HwButton>(com.hihonor.hiboard.feature_privacy_protocol.R.id.conform_btn)
        val cancelBtn = agreementLayout.findViewById<HwButton>(com.hihonor.hiboard.feature_privacy_protocol.R.id.cancel_btn)
        // Runs after separateView is assigned, otherwise the width update would find nothing to
        // resize.
        updateSeparateWidth()
        setDialogButton(conformBtn, cancelBtn)
        val dialogThemeStyle = ResourceIdResolver.magicDialogThemeId
        dialog = AlertDialog.Builder(this, dialogThemeStyle)
            .setView(agreementLayout)
            .create()?.apply {
                // Back is consumed on both key down and key up, but only key up calls
                // onBackPressed, so one press acts once.
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.action == KeyEvent.ACTION_UP) {
                            this@AgreementDialogActivity.onBackPressed()
                        }
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }
                // Touching outside does not close the dialog. Only the buttons or back end it.
                setCanceledOnTouchOutside(false)
            }
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.show()
    }

    private fun updateSeparateWidth() {
        // Open foldables and pads use the column system gutter. Other devices use 12dp converted
        // to pixels.
        val separateWith = if (DeviceUtils.isOpenTahitiOrPad()) {
            HwColumnSystem(this).gutter
        } else {
            DensityUtils.dp2px(12f)
        }
        Logger.d("AgreementDialogActivity", "separateWith = $separateWith")
        val params = separateView?.layoutParams
        params?.width = separateWith
        separateView?.layoutParams = params
    }

    /**
     * 按钮响应
     */
    private fun setDialogButton(confirmButton: HwButton, cancelButton: HwButton) {
        // Cancel clears the agreement state and sets both switch settings to 0. It then reports
        // false and closes through onBackPressed, which posts the cancel event.
        cancelButton.setOnClickListener {
            Logger.d(LOG_TAG, "cancel")
            ClosePolicy.setAgreementState(this, false)
            SwitchSettingsHelper.setSwitchValue(this, "hiboard.recommend.status", 0)
            SwitchSettingsHelper.setSwitchValue(this, "hiboard.improve.status", 0)
            val intent = Intent()
            intent.putExtra(switchKey, false)
            setResult(RESULT_OK, intent)
            onBackPressed()
        }
        confirmButton.setOnClickListener {
            Logger.d(LOG_TAG, "agree")
            // A repeated tap is ignored, so consent and the switch sync run once.
            if (DoubleClickUtils.isDoubleClick(confirmButton)) {
                Logger.d(LOG_TAG, "isDoubleClick")
                return@setOnClickListener
            }
            AgentBridge.initAgent()
            // Set before any finish path, so finish posts no cancel event after consent.
            agreed = true
            SPUtils.save(this, "OobePrivacy", "canSign", true)
            ClosePolicy.setAgreementState(this, true)
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).post("AGREEMENT_CONFIRM")
            // The result is set and the activity finishes only after the switch sync completes in
            // this coroutine.
            MainScope().launch {
                val switchStatus = SwitchFacade.fetchSwitchStatus("nosBetterSwitch")
                // With no stored status the switch is synced as "on". Otherwise the stored value
                // is synced again.
                if (switchStatus == null) {
                    SwitchFacade.syncSwitches(
                        AppContext.globalContext,
                        "nosBetterSwitch",
                        "on",
                        true,
                        false,
                    )
                } else {
                    SwitchFacade.syncSwitches(
                        AppContext.globalContext,
                        "nosBetterSwitch",
                        switchStatus,
                        true,
                        false,
                    )
                }
                val intent = Intent()
                intent.putExtra(switchKey, true)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Any close before consent, including the skip path, reports AGREEMENT_CANCEL to
        // listeners.
        if (!agreed) {
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).post("AGREEMENT_CANCEL")
        }
    }

    /**
     * Does not call super. It sets agreed so the later finish skips its own cancel post, which
     * leaves exactly one AGREEMENT_CANCEL. finish is posted through the main scope rather than
     * called directly.
     */
    override fun onBackPressed() {
        agreed = true
        LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).post("AGREEMENT_CANCEL")
        MainScope().launch {
            finish()
        }
    }

    override fun onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        // Unregistering can throw, for example if the receiver is not registered. The error is
        // only logged so super.onDestroy still runs.
        try {
            unregisterReceiver(homeReceiver)
        } catch (e: Exception) {
            Logger.e(LOG_TAG, "log", "unregisterReceiver homeReceiver failure :" + e.cause)
        }
        super.onDestroy()
    }
}
