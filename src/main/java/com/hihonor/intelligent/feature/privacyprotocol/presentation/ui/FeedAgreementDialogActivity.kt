/*
 * Shows a bottom-anchored dialog asking the user to accept the agreement, with clickable links
 * inside the agreement text. onCreate registers a close-system-dialogs receiver, sizes the window
 * and builds the dialog from the "channel" extra, which picks calendar or weather wording. Confirm
 * marks the agreement signed, updates close policy and account state, and posts AGREEMENT_CONFIRM
 * on both event keys. Cancel marks it unsigned, turns two switch settings off and posts
 * AGREEMENT_CANCEL on both keys. Back exits the app. Home, recents or dream posts cancel on the
 * feed key and removes the task.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import com.hihonor.intelligent.app.activity.DialogTrackEventActivity
import com.hihonor.intelligent.widget.CustomTextView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import unnamed.AccountFacade
import unnamed.AgentBridge
import unnamed.AnalyticsDelegate
import unnamed.ClosePolicy
import unnamed.IntelligentDiModule
import unnamed.LocalActivityManager
import unnamed.SwitchSettingsHelper

class FeedAgreementDialogActivity : DialogTrackEventActivity() {
    companion object {
        private const val TAG = "FeedAgreementDialogActivity"
        private const val FEED_AGREEMENT_ACTIVITY_EVENT = "FEED_AGREEMENT_ACTIVITY_EVENT"
        private const val AGREEMENT_ACTIVITY_EVENT = "AGREEMENT_ACTIVITY_EVENT"
        private const val AGREEMENT_CONFIRM = "AGREEMENT_CONFIRM"
        private const val AGREEMENT_CANCEL = "AGREEMENT_CANCEL"
        /**
         * Consumes the back key by exiting the whole app rather than just closing the dialog.
         * Other keys return false, so the dialog handles them normally.
         */
        class BackKeyListener : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LocalActivityManager.exitApp()
                    return true
                }
                return false
            }
        }
    }
    /**
     * Held so the click handlers and onDestroy can dismiss the dialog. Its buttons live in a
     * custom view rather than being the dialog's own buttons, so dismissal is never automatic.
     */
    private var dialog: AlertDialog? = null

    override fun initLayout() {
        Logger.d(TAG, "don't need layout")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Registered before the dialog is built and unregistered in onDestroy, so a home or
        // recents press is heard for the whole life of the dialog.
        registerReceiver(closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        setupWindow()
        // Any exception from reading the extra or building the dialog is only logged. In that case
        // the activity stays open with no dialog shown.
        try {
            val channel = intent.getStringExtra("channel")
            showAgreementDialog(channel)
        } catch (e: Exception) {
            Logger.e(TAG, "intent get data error")
        }
    }

    private fun setupWindow() {
        Logger.d(TAG, "PrivacySignActivity log initView")
        this.window.apply {
            // Anchors the window to the bottom at full display width. The height of 0 and the zero
            // offsets are applied to the window attributes as written.
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            val layoutParams = this.attributes
            layoutParams.x = 0
            layoutParams.y = 0
            layoutParams.height = 0
            layoutParams.width =
                (windowManager.defaultDisplay).width
            this.attributes = layoutParams
        }
    }

    private fun showAgreementDialog(channel:String?) {
        val inflater = LayoutInflater.from(this)
        //标题
        val dialogTitleView = inflater.inflate(
            com.hihonor.hiboard.feature_privacy_protocol.R.layout.feed_privacy_sign_dialog_title,
            null
        )

        //内容
        val dialog_content =
            inflater.inflate(com.hihonor.hiboard.feature_privacy_protocol.R.layout.feed_agreement_content_layout, null)
        val text_privacy_content2 =
            dialog_content.findViewById<HwTextView>(com.hihonor.hiboard.feature_privacy_protocol.R.id.content_subTitle)
        val text_privacy_content =
            dialog_content.findViewById<HwTextView>(com.hihonor.hiboard.feature_privacy_protocol.R.id.content)
        val conform_btn =
            dialog_content.findViewById<HwButton>(com.hihonor.hiboard.feature_privacy_protocol.R.id.conform_btn)
        val cancel_btn =
            dialog_content.findViewById<HwButton>(com.hihonor.hiboard.feature_privacy_protocol.R.id.cancel_btn)
        text_privacy_content.text = buildAgreementText(channel)
        // Needed so the ClickableSpan links set by buildAgreementText react to touches. Without a
        // movement method they render but do nothing.
        text_privacy_content.movementMethod =
            CustomTextView.LinkTouchMovementMethod.getInstance()
        val cn_title = dialogTitleView.findViewById<HwTextView>(com.hihonor.hiboard.feature_privacy_protocol.R.id.cn_title)
        cn_title.text = getString(com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_weather_welcome_page_tips_title)
        // Only the "calendarApp" channel replaces the subtitle. Every other channel, null
        // included, keeps the text from the layout.
        if (channel == "calendarApp") {
            text_privacy_content2.text = getString(com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_calendar_privacy_description)
        }
        dialog = DialogUtils.alertDialogBuilder(this)
            .setCustomTitle(dialogTitleView)
            .setView(dialog_content).create()
        cancel_btn.setOnClickListener {
            handleNegativeClick(it)
        }
        conform_btn.setOnClickListener {
            handlePositiveClick(conform_btn, it)
        }
        dialog?.apply {
            // Outside taps are ignored, so the dialog closes only through a button, the back key
            // or the close-dialogs receiver.
            setCanceledOnTouchOutside(false)
            setOnKeyListener(BackKeyListener())
        }
        DialogUtils.showDialog(dialog)
    }
    private fun handlePositiveClick(conform_btn: HwButton, it: View?) {
        Logger.d(TAG, "setPositiveButton")
        // Repeat taps are dropped on confirm only. The cancel button has no such guard.
        if (DoubleClickUtils.isDoubleClick(conform_btn)) {
            Logger.d(TAG, "isDoubleClick")
            return
        }
        setEventType("1")
        dialog?.dismiss()
        // finish only schedules destruction, so the steps below still run after it.
        finish()
        AgentBridge.initAgent()
        ClosePolicy.setCloseEnabled(true)
        ClosePolicy.setPromptEnabled(false)
        ClosePolicy.setAgreementSigned(this, true)
        AccountFacade.resetState()
        // FeedAgreementActivity, while resumed, observes AGREEMENT_ACTIVITY_EVENT and re-posts the
        // value on FEED_AGREEMENT_ACTIVITY_EVENT. The feed key can therefore see the confirm both
        // from there and from the direct post below.
        LiveEventBus.get(AGREEMENT_ACTIVITY_EVENT, String::class.java)
            .postAcrossProcess(AGREEMENT_CONFIRM)
        AnalyticsDelegate.trackEventAppStatus("0")
        LiveEventBus.get(FEED_AGREEMENT_ACTIVITY_EVENT, String::class.java)
            .postAcrossProcess(AGREEMENT_CONFIRM)
    }

    private fun handleNegativeClick(it: View?) {
        Logger.d(TAG, "setNegativeButton")
        setEventType("0")
        dialog?.dismiss()
        finish()
        //点击取消，关闭增强服务
        ClosePolicy.setAgreementSigned(this, false)
        // Declining sets both "hiboard.recommend.status" and "hiboard.improve.status" to 0,
        // alongside the unsigned agreement flag.
        SwitchSettingsHelper.setSwitchValue(this, "hiboard.recommend.status", 0)
        SwitchSettingsHelper.setSwitchValue(this, "hiboard.improve.status", 0)
        LiveEventBus.get(AGREEMENT_ACTIVITY_EVENT, String::class.java)
            .postAcrossProcess(AGREEMENT_CANCEL)
        LiveEventBus.get(FEED_AGREEMENT_ACTIVITY_EVENT, String::class.java)
            .postAcrossProcess(AGREEMENT_CANCEL)
    }


    private val closeDialogReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private val REASON_KEY = "reason"
        private val HOME_KEY = "homekey"
        private val RECENT_APPS = "recentapps"
        private val DREAM = "dream"
        override fun onReceive(context: Context?, intent: Intent) {
            try {
                val action = intent.action
                Logger.d(TAG,
                    "AgreementDialogActivity Receiver up " + intent.action + "   key:" + intent.getStringExtra(
                        REASON_KEY
                    )
                )
                val reason = intent.getStringExtra(REASON_KEY) ?: ""
                val isResetKey =
                    reason == HOME_KEY || reason == RECENT_APPS || reason == DREAM
                // Unlike the confirm and cancel buttons, this path posts cancel only on the feed
                // key and leaves the signed flag unchanged. It then finishes this activity's own
                // task.
                if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && isResetKey) {
                    LiveEventBus.get(FEED_AGREEMENT_ACTIVITY_EVENT, String::class.java)
                        .postAcrossProcess(AGREEMENT_CANCEL)
                    finishAndRemoveTask()
                    Logger.d(TAG, "AgreementDialogActivity homeReceiver cancel")
                }
            } catch (e: java.lang.Exception) {
                Logger.e(TAG, "onReceive error: $e")
            }
        }
    }

    /**
     * Picks the calendar or weather template by channel and fills it with the four link labels. It
     * then removes the strong tags while bolding their text, and attaches a link span over the
     * first occurrence of each label. A label that is not found (index -1) gets no span. All four
     * spans share the same intent.
     */
    private fun buildAgreementText(
        channel: String?
    ): CharSequence {
        val welcomeText = if (channel == "calendarApp") {
            com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_canendar_welcome_page_tips
        } else {
            com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_weather_welcome_page_tips
        }
        val extendStr = getString(com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_weather_extend)
        val userAgreementStr = getString(com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_weather_user_agreement)
        val permissionStr = getString(com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_weather_permissions_use_introduce)
        val privacyStr = getString(com.hihonor.hiboard.feature_privacy_protocol.R.string.hiboard_weather_privacy_statement)
        val content = getString(welcomeText,
            extendStr,
            userAgreementStr,
            permissionStr,
            privacyStr
        )
        val builder = createStyledText(content)
        // The indexes are taken from the text after tag removal, so they match the positions the
        // spans are set on.
        val permissionIndex = builder.toString().indexOf(permissionStr)
        val userAgreementIndex = builder.toString().indexOf(userAgreementStr)
        val extendIndex = builder.toString().indexOf(extendStr)

        val intent = Intent()
        // The single intent carries isClearTask=true and is passed to every link span.
        intent.putExtra("isClearTask", true)
        if (extendIndex >= 0) {
            builder.setSpan(
                AgreementView.ExtendSpan(
                    privacyJump,
                    intent
                ),
                extendIndex,
                extendIndex + extendStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (userAgreementIndex >= 0) {
            builder.setSpan(
                AgreementView.UserAgreementSpan(
                    privacyJump,
                    intent
                ),
                userAgreementIndex,
                userAgreementIndex + userAgreementStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (permissionIndex >= 0) {
            builder.setSpan(
                AgreementView.PermissionSpan(
                    privacyJump,
                    intent
                ),
                permissionIndex,
                permissionIndex + permissionStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Computed after the other spans are set. setSpan does not change the text, so this index
        // matches the earlier ones.
        val privacyIndex = builder.toString().indexOf(privacyStr)
        if (privacyIndex >= 0) {
            builder.setSpan(
                AgreementView.PrivacySpan(
                    privacyJump,
                    intent
                ),
                privacyIndex,
                privacyIndex + privacyStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    /**
     * Bolds each strong section after the tags are removed. Each earlier pair removed 17
     * characters (8 for the opening tag plus 9 for the closing tag). For
     * "a<strong>bc</strong>d<strong>e</strong>", the first pair opens at 1 and gives "bc" at 1.
     * The second opens at 21, minus 17, giving "e" at 4 in "abcde". The closing tag is searched
     * from startIndex, so the tags must be paired and not nested. Any other markup that fromHtml
     * shortens would shift these offsets.
     */
    private fun createStyledText(text: String): SpannableString {
        val builder = SpannableString(Html.fromHtml(stripStrongTags(text)))
        // 跟踪原始文本中开始标签的位置
        val textLength = text.length

        var startIndex = 0
        var offset = 0

        while (startIndex < textLength) {
            // 查找开始的<strong>标签
            val openIndex = text.indexOf("<strong>", startIndex)
            if (openIndex == -1) break

            // 查找与之匹配的</strong>标签
            val endIndex = text.indexOf("</strong>", startIndex)
            if (endIndex == -1) break

            // 提取<strong>和</ strong>标签之间的文本
            val styledText = text.substring(openIndex + "<strong>".length, endIndex)

            // 计算移除的HTML标签数量
            val previousTagsLength = offset * ("<strong>".length + "</strong>".length)
            // 更新要样式化的文本的索引
            val adjustedStart = openIndex - previousTagsLength

            // 将波段应用于已调整的文本部分
            if ("" != styledText) {
                // An empty pair gets no span but still counts in offset, because its tags were
                // still removed.
                setTextStringSpan(builder, adjustedStart, styledText)
            }

            // 增量偏移
            offset++
            // 更新startIndex以跳过当前的结束标记
            startIndex = endIndex + "</strong>".length
        }

        return builder
    }
    private fun setTextStringSpan(
        ssb: SpannableString,
        startPosition: Int,
        textString: String?
    ) {
        if (textString == null) {
            Logger.d(TAG, "setTextStringSpan string is null")
            return
        }
        // Empty strings are skipped as well as null, so a zero-length span is never set.
        if (textString.isNotEmpty()) {
            ssb.setSpan(
                AgreementTextStyleSpan(this), startPosition,
                startPosition + textString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Removes every occurrence of both tags. The text loses exactly 17 characters per pair, which
     * is what the offset arithmetic in createStyledText relies on.
     */
    private fun stripStrongTags(text: String): String {
        // 移除<strong>和</strong>标签
        val strippedOpening = Regex("<strong>").replace(text, "")
        return Regex("</strong>").replace(strippedOpening, "")
    }


    /**
     * Styles the text between strong tags: primary text colour, chart1 text size, fake bold and no
     * underline. The values are read from the context on every draw.
     */
    class AgreementTextStyleSpan(private val context: Context) : CharacterStyle() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.getColor(com.hihonor.hiboard.R.color.magic_color_text_primary)
            ds.textSize = context.resources.getDimension(com.hihonor.hiboard.R.dimen.magic_text_size_chart1)
            ds.isFakeBoldText = true
            ds.isUnderlineText = false
        }
    }

    /**
     * Read from the DI module on each access and may be null. The nullable value is passed as-is
     * into every link span.
     */
    private val privacyJump: IPrivacyJump?
        get() = IntelligentDiModule.instance.protocolJump

    /**
     * Unregistering and dismissing share one try, so an exception from unregisterReceiver skips
     * the dismiss. Dismissing a dialog that is still showing keeps its window from outliving the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(closeDialogReceiver)
            if (dialog != null && dialog?.isShowing == true) {
                dialog?.dismiss()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "onStop exception")
        }
    }
}
