/*
 * Runs a dialog-styled activity that shows the memory feature's privacy consent dialog at the
 * bottom of the screen and reports the outcome on the "authorize_notice" bus. Agreeing stores the
 * consent flags, tracks event "1", initializes the card and posts "complete_authorized_notice".
 * Every other way out goes through cancelSign, which posts "cancel_authorize_notice": the cancel
 * button, the back key, a configuration or dark mode change, sliding out, a home, recent apps or
 * dream broadcast, or a dialog that fails to show. Both paths dismiss the dialog and finish.
 * onCreate registers a receiver and two observers that onDestroy removes.
 */
package com.hihonor.intelligent.feature.memory.presentation.ui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.AppDiHolder
import unnamed.MemoryManager
import unnamed.MemoryMmkvManager
import unnamed.MemoryTrackHelper
import unnamed.ProtocolClickSpan
import unnamed.SlideState

class MyAiPrivacySignActivity : BaseChildDialogActivity() {

    /**
     * Created in showProtocolDialog and dismissed by whichever exit path runs first. It is set
     * back to null only in onDestroy.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Any configuration change that reaches this method is treated as declining, not as a
     * relayout, because cancelSign finishes the activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        cancelSign()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("MyAiPrivacySignActivity", "onCreate")
        // Android requires window features to be requested before content is added, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        initWindow()
        // If the dialog fails to show, the activity finishes inside this call. Registration below
        // still happens, and onDestroy undoes it.
        showProtocolDialog()
        registerReceiver(closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        AppDiHolder.slideStateDispatcher.registerObserver(slideStateObserver)
        ConfigurationDispatcher.registerObserver(configurationObserver)
        MemoryTrackHelper.getInstance().trackDialogEvent("2")
    }

    override fun initLayout() {
        Logger.d("MyAiPrivacySignActivity", "initLayout")
    }

    fun isFullScreenDialog(): Boolean {
        return false
    }

    private fun initWindow() {
        Logger.d("MyAiPrivacySignActivity", "initView")
        window.apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            // Pins the activity window to the bottom edge, spanning the display width with zero
            // height, while the AlertDialog draws in its own window.
            attributes = attributes.apply {
                x = 0
                y = 0
                height = 0
                width = windowManager.defaultDisplay.width
            }
        }
    }

    /**
     * Inflates a custom title and a content view whose own agree and cancel buttons replace the
     * dialog's standard buttons.
     */
    private fun showProtocolDialog() {
        Logger.d("MyAiPrivacySignActivity", "PrivacySignActivity showProtocolDialog")
        val dialogTitleLayout = LayoutInflater.from(this)
                .inflate(R.layout.my_memory_privacy_sign_dialog_title, null)
        val privacyDialogContentLayout = LayoutInflater.from(this)
                .inflate(R.layout.my_memory_privacy_sign_content_layout, null)
        val userContentTv =
                privacyDialogContentLayout.findViewById<TextView>(R.id.userContent_tv)
        val agreeBtn =
                privacyDialogContentLayout.findViewById<HwButton>(R.id.agree_btn)
        val cancelBtn =
                privacyDialogContentLayout.findViewById<HwButton>(R.id.cancel_btn)
        val protocolText = arrayOf(
                getString(com.hihonor.hiboard.R.string.conclusion_agrrement),
                getString(com.hihonor.hiboard.R.string.conclusion_privacy),
                getString(R.string.memory_privacy_sign_dialog_down_content)
        )
        dialogTitleLayout.findViewById<HwTextView>(R.id.dialog_title)
                .text = getString(R.string.memory_privacy_sign_dialog_title)
        // Installs the span-aware movement method so touches on the two clickable spans reach
        // them.
        userContentTv.movementMethod = ProtocolClickSpan.ClickSpanMovementMethod()
        // The first click type tags the agreement span and the second tags the privacy span.
        userContentTv.text = buildAgreementText(protocolText, intArrayOf(1, 2))
        alertDialog = DialogUtils.alertDialogBuilder(this)
                .setCustomTitle(dialogTitleLayout)
                .setView(privacyDialogContentLayout)
                .create()
        agreeBtn
                .setOnClickListener {
                    onPositiveClick()
                }
        cancelBtn
                .setOnClickListener {
                    onNegativeClick()
                }
        val dialog = alertDialog
        if (dialog != null) {
            // Outside touches cannot dismiss the dialog, so each way out passes through a listener
            // that sends the notice.
            dialog.setCanceledOnTouchOutside(false)
            // The back key is consumed and counted as declining. Other keys return false and keep
            // their normal handling.
            dialog.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelSign()
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener false
                }
            }
            DialogUtils.showDialog(dialog)
            // Without this check, a dialog that failed to show would leave an empty activity with
            // no notice sent. The shared popupCallback is dismissed and cleared before cancelling.
            if (!dialog.isShowing) {
                Logger.e("MyAiPrivacySignActivity", "dialog is not show")
                BaseChildDialogActivity.popupCallback?.dismiss()
                BaseChildDialogActivity.popupCallback = null
                cancelSign()
            }
        }
    }

    /**
     * Records consent in order: memory-exists flag, track "1", privacy-window flag, card
     * initialization, then the completion notice, then teardown.
     */
    private fun onPositiveClick() {
        Logger.d("MyAiPrivacySignActivity", "setPositiveButton")
        MemoryMmkvManager.updateMemoryExists(true)
        MemoryTrackHelper.getInstance().trackDialogEvent("1")
        MemoryMmkvManager.setAiPrivacyWindow(true)
        MemoryManager.initCard(true)
        LiveEventBus.get("authorize_notice", String::class.java)
            .post("complete_authorized_notice")
        alertDialog?.dismiss()
        finish()
    }

    /**
     * Only the cancel button tracks event "0". The other cancel triggers skip tracking and go
     * straight to cancelSign.
     */
    private fun onNegativeClick() {
        MemoryTrackHelper.getInstance().trackDialogEvent("0")
        cancelSign()
    }

    /**
     * Shared exit for all decline triggers. Callers other than the slide observer do not check
     * isFinishing, so a second trigger posts the cancel notice again.
     */
    private fun cancelSign() {
        Logger.d("MyAiPrivacySignActivity", "setNegativeButton")
        LiveEventBus.get("authorize_notice", String::class.java)
            .post("cancel_authorize_notice")
        alertDialog?.dismiss()
        finish()
    }

    /**
     * Fills the format string's two placeholders with the agreement and privacy names, then makes
     * the first occurrence of each name clickable. For example, "Read %1$s and %2$s" with "Terms"
     * and "Privacy" gives "Read Terms and Privacy". The spans then cover 5..10 and 15..22. Both
     * names must appear in the result, since a -1 index would make setSpan throw.
     */
    private fun buildAgreementText(
        protocolText: Array<String>,
        clickTypes: IntArray
    ): SpannableString {
        val protocol = protocolText[0]
        val privacy = protocolText[1]
        val formatString = protocolText[2]
        val string =
            String.format(formatString, protocol, privacy)
        val span = SpannableString(string)
        // A single empty Intent is shared by both spans.
        val intent = Intent()
        val clickSpan = ProtocolClickSpan(clickTypes[0], intent)
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at a span's start join it, while text at its
        // end stays outside.
        span.setSpan(
            clickSpan,
            string.indexOf(protocol),
            string.indexOf(protocol) + protocol.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val privacyClickSpan = ProtocolClickSpan(clickTypes[1], intent)
        span.setSpan(
            privacyClickSpan,
            string.indexOf(privacy),
            string.indexOf(privacy) + privacy.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return span
    }

    // Cancels the sign dialog when the home key, recent apps or the screensaver closes system dialogs
    private val closeDialogReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The fields below are the extra key and the reason values that count as leaving the
        // dialog.
        private val SYSTEM_REASON = "reason"
        private val SYSTEM_HOME_KEY = "homekey"
        private val SYSTEM_RECENT_APPS = "recentapps"
        private val SYSTEM_DREAM = "dream"
        override fun onReceive(context: Context?, intent: Intent) {
            try {
                val action = intent.action
                Logger.d(
                    "MyAiPrivacySignActivity",
                    "MyAiPrivacySignActivity Receiver up " + intent.action + "   key:" + intent.getStringExtra(
                        SYSTEM_REASON
                    )
                )
                // A missing reason becomes an empty string, which matches none of the three
                // values.
                val tmpSystemReason = intent.getStringExtra(SYSTEM_REASON) ?: ""
                val isIntercept =
                    tmpSystemReason == SYSTEM_HOME_KEY || tmpSystemReason == SYSTEM_RECENT_APPS || tmpSystemReason == SYSTEM_DREAM
                // Both the action and one of the three reasons must match. Any other reason for
                // closing system dialogs leaves the consent dialog open.
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action && isIntercept) {
                    Logger.d("MyAiPrivacySignActivity", "MyAiPrivacySignActivity homeReceiver cancel")
                    cancelSign()
                }
            } catch (e: Exception) {
                // Errors are only logged, so a failure inside onReceive never reaches the system
                // broadcast loop.
                Logger.e("MyAiPrivacySignActivity", "onReceive error: $e")
            }
        }
    }

    /**
     * Like the receiver and the slide observer, this is built with the instance, so it already
     * exists when onCreate registers it.
     */
    private val configurationObserver = object : ConfigurationObserver() {
        override fun onDarkModeChanged(
            newConfig: Configuration,
            mode: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            // A dark mode switch declines consent instead of recoloring the open dialog.
            Logger.d("MyAiPrivacySignActivity", "onDarkModeChanged")
            cancelSign()
            return true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // All teardown shares one try block. If an earlier step throws, for example
        // unregisterReceiver, the later steps are skipped and only a log remains.
        try {
            AppDiHolder.slideStateDispatcher.removeObserver(slideStateObserver)
            ConfigurationDispatcher.removeObserver(configurationObserver)
            unregisterReceiver(closeDialogReceiver)
            // The dialog is dismissed and released only if it is still showing. Otherwise the
            // reference is kept.
            if (alertDialog?.isShowing == true) {
                alertDialog?.dismiss()
                alertDialog = null
            }
        } catch (e: Exception) {
            Logger.e("MyAiPrivacySignActivity", "onStop exception")
        }
    }

    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, offset: Float, extra: String?) {
            // Sliding out declines consent unless the activity is already finishing. Other slide
            // states are only logged.
            if (state == SlideState.STATE_SLIDE_OUT) {
                if (!this@MyAiPrivacySignActivity.isFinishing) {
                    cancelSign()
                }
            } else {
                Logger.d("MyAiPrivacySignActivity", "dispatchSlideStateChangedEvent " + state)
            }
        }
    }
}
