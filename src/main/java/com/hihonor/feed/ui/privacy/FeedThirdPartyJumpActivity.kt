/*
 * Shows a confirmation dialog at the bottom of the screen before opening a third-party URL passed
 * in the launching intent. onCreate sizes the window, registers a receiver for system-dialog
 * closes and builds the dialog. The dialog text has <strong> passages styled by HighlightSpan, and
 * the disclaimer phrase is a link to FeedThirdPartyDisclaimerActivity. Agree, cancel, the back
 * key, and a home or recent-apps close while resumed each send a dialog tracking event, dismiss
 * the dialog and finish the activity. Only agree opens the URL and, if the checkbox is ticked,
 * saves the dialog-shown status.
 */
package com.hihonor.feed.ui.privacy

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import com.hihonor.feed.R
import com.hihonor.feed.ui.base.DialogTrackEventActivity
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox
import unnamed.FeedPrivacyManager
import unnamed.TrackEventManager

class FeedThirdPartyJumpActivity:DialogTrackEventActivity() {
    private val pageId: String = "D02"
    private val pageName: String = "FeedThirdPartyJumpDialog"
    /**
     * Target URL from the launching intent, read lazily when the user agrees. A missing extra
     * becomes an empty string.
     */
    private val thirdPartyUrl: String by lazy {
        intent.getStringExtra("third_party_url") .orEmpty()
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and treats a null reason extra as empty. Only the
     * reasons homekey and recentapps count as a home press. Exceptions are logged and not
     * rethrown, so they stay inside onReceive.
     */
    private val homeReceiver = object : BroadcastReceiver() {
        private val reasonKey = "reason"
        private val homeKey = "homekey"
        private val recentAppsKey = "recentapps"
        override fun onReceive(context: Context?, intent: Intent) {
            try {
                val action = intent.action
                var reason = intent.getStringExtra(reasonKey)
                if (reason == null) {
                    reason = ""
                }
                val isHome = reason == homeKey || reason == recentAppsKey
                Logger.d(pageName, " homeReceiver  onReceive reason=$reason")
                handleReceiverOperation(action, isHome)
            } catch (e: Exception) {
                Logger.e(pageName, "onReceive error")
            }
        }
    }
    private var dialog: Dialog? = null

    /**
     * The window is configured first. The receiver is registered before the dialog is shown, so a
     * home press while the dialog is up is caught. RECEIVER_NOT_EXPORTED still lets system
     * broadcasts such as this one through.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        //隐藏标题，必须写在super前面
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        configureWindow()
        registerReceiver(
            homeReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_NOT_EXPORTED
        )
        showPrivacyDialog()
    }

    /**
     * Pins the activity window to the bottom centre with zero offsets. Its attributes get the full
     * display width and a height of 0.
     */
    private fun configureWindow() {
        Logger.d(pageName, "PrivacySignActivity log initView")
        val window = window
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val layoutParams = window.attributes
        layoutParams.x = 0
        layoutParams.y = 0
        layoutParams.height = 0
        layoutParams.width = window.windowManager.defaultDisplay.width
        window.attributes = layoutParams
    }

    /**
     * Acts only on a home or recent-apps close while the activity is RESUMED; any other broadcast
     * is ignored. It sends tracking code 0, as dismissDialog does, then dismisses and finishes.
     */
    private fun handleReceiverOperation(action: String?, isHome: Boolean) {
        if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && isHome) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                TrackEventManager.instance.trackDialogEvent(pageId, pageName, "0")
                Logger.d(pageName, "handleReceiverOperation dismissDialog")
                dialog?.dismiss()
                this@FeedThirdPartyJumpActivity.finish()
            }
        }
    }

    /**
     * 展示跳转第三方确认弹窗
     */
    private fun showPrivacyDialog() {
        // Inflated without a parent because the dialog hosts it through setView. The checkbox is
        // read only when agree is clicked.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_feed_jump_third_part_confirm, null, false)
        val checkBox = view.findViewById<HwCheckBox>(R.id.custom_check)
        val contentView = view.findViewById<TextView>(R.id.privacy_dialog_content)
        contentView.text = buildDisclaimerText()
        contentView.movementMethod = LinkMovementMethod.getInstance()
        dialog = DialogUtils.alertDialogBuilder(this)
            .setTitle(resources.getString(R.string.third_party_jump_dialog_title))
            .setView(view)
            .setNegativeButton(resources.getString(R.string.feedback_cancel)) { dialog, _ -> run {
                    // 取消并关闭页面
                    dismissDialog()
                }
            }
            .setPositiveButton(resources.getString(R.string.third_party_jump_dialog_agree)) { dialog, _ ->
                // 同意跳转第三方
                onAgreeClick(checkBox)
            }
            .create()
        // Handles only the key-up of BACK and consumes it. Every other key event, including BACK
        // key-down, returns false and falls through.
        dialog?.setOnKeyListener { _, keyCode, event ->
            when {
                KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.action -> {
                    dismissDialog()
                    true
                }
                else -> false
            }
        }
        DialogUtils.showDialog(dialog)
        // The exposure event, code 2, is sent only if the dialog is actually showing after
        // DialogUtils.showDialog returns.
        if (dialog?.isShowing == true) {
            Logger.i(pageName, "FeedPrivacyDialog is showing")
            TrackEventManager.instance.trackDialogEvent(pageId, pageName, "2")
        }
    }

    /**
     * The status is saved only when the checkbox is ticked. The URL opens before the tracking
     * event is sent. A failed open still lets tracking, dismissal and finish run, because
     * jumpToThirdParty catches its exceptions.
     */
    private fun onAgreeClick(checkBox: HwCheckBox) {
        // 同意跳转第三方
        if (checkBox.isChecked) {
            FeedPrivacyManager.saveFeedJumpDialogShowStatus(true)
        }
        jumpToThirdParty()
        TrackEventManager.instance.trackDialogEvent(pageId, pageName, "1")
        Logger.d(pageName, "FeedPrivacyDialog performClick")
        dialog?.dismiss()
        finish()
    }

    /**
     * Shared exit for cancel and the back key. It sends code 0, dismisses the dialog if it was
     * created, and finishes.
     */
    fun dismissDialog() {
        TrackEventManager.instance.trackDialogEvent(pageId, pageName, "0")
        Logger.d(pageName, "dismissDialog")
        dialog?.dismiss()
        finish()
    }

    /**
     * 构建弹窗正文，其中的免责声明文字可点击
     */
    private fun buildDisclaimerText(): CharSequence {
        val thirdPartyDisclaimer = getString(R.string.third_party_disclaimer)
        val sourceText = getString(R.string.third_jump_dialog_content, thirdPartyDisclaimer)
        val spannableString = applyHighlightSpans(sourceText)

        val text = spannableString.toString()
        val index = text.indexOf(thirdPartyDisclaimer, 0, false)
        Logger.d(pageName, "FeedPrivacyDialog high light index = $index")
        if (index >= 0) {
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Returns early when DoubleClickUtils reports a double click, so a quick
                        // second tap starts nothing.
                        if (DoubleClickUtils.isDoubleClick()) {
                            return
                        }
                        Logger.i(pageName, "FeedPrivacyDialog click high light to disclaimer")
                        val intent = Intent(this@FeedThirdPartyJumpActivity, FeedThirdPartyDisclaimerActivity::class.java)
                        // These extra keys match the ones FeedThirdPartyDisclaimerActivity reads
                        // for its sp_id and sp_name tracking fields.
                        intent.putExtra("from_page_id", pageId)
                        intent.putExtra("from_page_name", pageName)
                        startActivitySafely(this@FeedThirdPartyJumpActivity, intent)
                    }

                    // Link style: translucent functional blue, fake bold, no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = getColor(com.hihonor.uikit.hwresources.R.color.magic_functional_blue_translucent)
                        ds.isFakeBoldText = true
                        ds.isUnderlineText = false
                    }
                },
                index,
                index + thirdPartyDisclaimer.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Offsets are found in the tagged source but applied to the tag-free text. Each earlier
     * <strong></strong> pair removed 17 characters, so start is shifted left by 17 times count.
     * Example: a<strong>bc</strong>d<strong>ef</strong> becomes abcdef. The first pair gives start
     * 1 with shift 0, a span of 1..3 on bc. The second gives start 21 with shift 17, a span of
     * 4..6 on ef. The offsets hold only while Html.fromHtml leaves the stripped text the same
     * length.
     */
    private fun applyHighlightSpans(sourceText: String): SpannableString {
        val content = stripStrongTags(sourceText)
        val spannableString = SpannableString(Html.fromHtml(content))
        val startTag = "<strong>"
        val endTag = "</strong>"
        var start: Int
        var end: Int
        var count = 0
        var startIndex = 0
        while (startIndex < sourceText.length) {
            start = sourceText.indexOf(startTag, startIndex, false)
            if (start == -1) {
                break
            }
            // The closing tag is searched from startIndex, not from start. A missing opening or
            // closing tag ends the loop, and later passages stay unstyled.
            end = sourceText.indexOf(endTag, startIndex, false)
            if (end == -1) {
                break
            }
            val highlightString = sourceText.substring(start + startTag.length, end)
            // Empty passages get no span, but count still rises because their tags were stripped
            // too.
            if (!"".equals(highlightString)) {
                setHighlightSpan(spannableString, start - (startTag.length + endTag.length) * count, highlightString)
            }
            startIndex = end + endTag.length
            count++
        }
        return spannableString
    }

    /**
     * Removes every tag occurrence. The patterns have no regex metacharacters, so they match
     * literally.
     */
    private fun stripStrongTags(sourceText: String): String {
        return sourceText.replace("<strong>".toRegex(), "").replace("</strong>".toRegex(), "")
    }

    /**
     * A null or empty passage adds nothing. Otherwise the span runs from start to start plus the
     * passage length in the stripped text.
     */
    private fun setHighlightSpan(spannableString: SpannableString, start: Int, highlightString: String?) {
        if (highlightString == null) {
            Logger.d("FeedPrivacyManager", "setTextStringSpan string is null")
            return
        }
        if (0 < highlightString.length) {
            val start = start
            val end = start + highlightString.length
            spannableString.setSpan(HighlightSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Draw-time style for <strong> passages: primary text colour, the chart1 text size, fake bold
     * and no underline. It keeps the activity context to resolve these resources.
     */
    private class HighlightSpan(
        private val context: Context
    ) : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {
            tp.color = context.getColor(com.hihonor.uikit.hwresources.R.color.magic_color_text_primary)
            tp.textSize = context.resources.getDimension(com.hihonor.uikit.hwresources.R.dimen.magic_text_size_chart1)
            tp.isFakeBoldText = true
            tp.isUnderlineText = false
        }
    }

    /**
     * 打开第三方链接
     */
    private fun jumpToThirdParty() {
        Logger.d(pageName, "FeedPrivacyDialog click jump to third party disclaimer $thirdPartyUrl")
        try {
            val uri = Uri.parse(thirdPartyUrl)
            startActivitySafely(this, Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            Logger.e(pageName, "jumpToThirdParty error")
        }
    }
}
