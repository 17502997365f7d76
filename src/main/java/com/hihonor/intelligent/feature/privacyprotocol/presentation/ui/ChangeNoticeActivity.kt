/*
 * Shows a non-cancelable dialog announcing changed agreement and privacy terms, built from the
 * SendDialogResponse list passed in the "versionJson" extra. onCreate runs initData off the main
 * thread, feeds the responses to ChangeNoticeViewModel, then showDialog inflates a title and a
 * content binding, marks clickable phrases in the texts and hands both views to showConfirmDialog.
 * Agreeing signs the agreement and finishes. Rejecting, pressing home or recents, or a slide-out
 * event closes the screen. The companion's pendingCallback is shared by every instance; each exit
 * path reports to it at most once and then clears it.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.hihonor.framework.common.StringUtils
import com.hihonor.hiboard.R
import com.hihonor.hiboard.feature_privacy_protocol.R as PrivacyProtocolR
import com.hihonor.intelligent.app.activity.DialogTrackEventActivity
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.SendDialogResponse
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ProtocolClickSpan
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import kotlinx.coroutines.launch

import unnamed.AccountUtil
import unnamed.ButtonBarBinding2
import unnamed.ChangeNoticeDialogTitleBinding
import unnamed.ChangeNoticeViewModel
import unnamed.ClosePolicy
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.HiBoardState
import unnamed.IntelligentDiModule
import unnamed.LocalActivityManager
import unnamed.MainThreadUtils
import unnamed.PopupCallback
import unnamed.SlideState

class ChangeNoticeActivity : DialogTrackEventActivity() {

    companion object {
        private const val TAG = "ChangeNoticeActivity"
        /**
         * Returned by the getDialogId and getDialogName overrides below.
         */
        private const val DIALOG_ID = "6"
        private const val DIALOG_NAME = "notice_change"
        private const val KEY_REASON = "reason"
        /**
         * Lives in the companion, so it outlives any single activity. Agreeing, and failing to
         * show the dialog, call onResult() with no argument; rejecting, and destroying with the
         * dialog still open, pass false. Each path nulls the field afterwards, so later paths do
         * nothing.
         */
        private var pendingCallback: PopupCallback? = null

        /**
         * 设置待回调的 PopupCallback，弹窗关闭时回调。
         */
        fun setPendingCallback(callback: PopupCallback?) {
            pendingCallback = callback
        }
    }

    private var dialog: AlertDialog? = null
    /**
     * Saved by JumpSpan just before it removes the dim behind the dialog, and put back in onResume
     * when the user returns from the details screen.
     */
    private var dimAmount: Float? = null
    private lateinit var viewModel: ChangeNoticeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is obtained before initData reads it. requestWindowFeature has to run
        // before any content view is set, which is why it comes ahead of super.onCreate.
        viewModel = ViewModelProvider(this)[ChangeNoticeViewModel::class.java]
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)
        Logger.d(TAG, "ChangeNoticeActivity log onCreate")

        // 标记隐私变更弹窗已开启
        HiBoardState.privacyStatusLive.setValue(true)
        initData()
        MainThreadUtils.instance.launchOnMain {
            // Registration is posted to the main thread; the observer finishes this activity when
            // a slide-out state arrives.
            IntelligentDiModule.instance.getSlideStateDispatcher()?.registerObserver(slideStateObserver)
        }
        registerHomeReceiver()
    }

    override fun isNeedCheckChild(): Boolean {
        return false
    }

    override fun getDialogName(): String {
        return DIALOG_NAME
    }

    override fun getDialogId(): String {
        return DIALOG_ID
    }

    override fun onDestroy() {
        Logger.d(TAG, "ChangeNoticeActivity onDestroy")
        Logger.d(TAG, "ChangeNoticeActivity dialog?.isShowing:%s", dialog?.isShowing)
        // unregisterReceiver throws if the receiver is not registered, so a failure here is only
        // logged and teardown continues.
        try {
            unregisterReceiver(homeReceiver)
        } catch (exception: Exception) {
            Logger.e(TAG, "log", "unregisterReceiver homeReceiver failure")
        }

        // The dismiss listener calls finish(), so it is cleared first to keep the dismiss below
        // from finishing again. A dialog still showing at destroy time is reported to the callback
        // as a rejection (false).
        dialog?.setOnDismissListener(null)
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            pendingCallback?.onResult(false)
            pendingCallback = null
        }
        super.onDestroy()

        // Runs after super.onDestroy: the "change dialog open" flag set in onCreate is cleared,
        // the privacy protocol is asked to check again, and the slide observer is removed.
        HiBoardState.privacyStatusLive.setValue(false)
        IntelligentDiModule.instance.getPrivacyProtocol()?.refreshNeedCheck(true)
        IntelligentDiModule.instance.getSlideStateDispatcher()?.removeObserver(slideStateObserver)
    }

    override fun onResume() {
        super.onResume()
        // Only set once a JumpSpan click has zeroed the dim; until then dimAmount is null and
        // nothing changes.
        dimAmount?.let {
            dialog?.window?.setDimAmount(it)
        }
    }

    private fun initData() {
        Logger.d(TAG, "ChangeNoticeActivity log initData")
        // The extra is read on the default dispatcher. A missing or null extra becomes an empty
        // list, and an empty list finishes the activity without ever showing a dialog.
        lifecycleScope.launch(DispatcherHolder.defaultDispatcher) {
            @Suppress("UNCHECKED_CAST")
            val responses = intent.getSerializableExtra("versionJson") as List<SendDialogResponse>?
                ?: arrayListOf()

            if (responses.isNotEmpty()) {
                viewModel.applyResponses(responses)
                MainThreadUtils.instance.launchOnMain {
                    // Skips showDialog when a dialog is already on screen, so it is not shown
                    // twice.
                    if (dialog?.isShowing != true) {
                        showDialog()
                    }
                }
            } else {
                finish()
            }
        }
    }

    /**
     * 显示确认弹窗
     */
    private fun showDialog() {
        Logger.d(TAG, "ChangeNoticeActivity log showDialog")
        val title = DataBindingUtil.inflate<ChangeNoticeDialogTitleBinding>(
            LayoutInflater.from(this),
            PrivacyProtocolR.layout.change_notice_dialog_title,
            null,
            false,
        ).apply {
            // 数据绑定中 ViewModel 变量的 ID
            setVariable(7667713, viewModel)
        }

        val content = DataBindingUtil.inflate<ButtonBarBinding2>(
            LayoutInflater.from(this),
            PrivacyProtocolR.layout.change_notice_content,
            null,
            false,
        ).apply {
            setVariable(7667713, this@ChangeNoticeActivity.viewModel)

            // The abstract goes into the content binding's titleText and the closing conclusion
            // into its messageText; each text gets its own links.
            val abstractSpan = this@ChangeNoticeActivity.viewModel.createContentAbstract()
            highlightContentLink(abstractSpan, titleText)

            val conclusionSpan = this@ChangeNoticeActivity.viewModel.contentConclusion()
            highlightConclusion(conclusionSpan, messageText)
        }

        showConfirmDialog(title.root, content.root)
    }

    /**
     * 显示确认弹窗
     */
    private fun showConfirmDialog(title: View, content: View?) {
        // Both buttons are looked up in the content view; if either is missing, that button simply
        // gets no click listener.
        val conformBtn = content?.findViewById<HwButton>(PrivacyProtocolR.id.conform_btn)
        val cancelBtn = content?.findViewById<HwButton>(PrivacyProtocolR.id.cancel_btn)

        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // it closes only through the buttons, the home receiver or onDestroy; every dismiss ends
        // in finish().
        dialog = DialogUtils.alertDialogBuilder(this)
            .setCustomTitle(title)
            .setView(content)
            .setCancelable(false)
            .setOnDismissListener {
                finish()
            }
            .create()

        conformBtn?.setOnClickListener {
            agreeProtocol(dialog)
        }

        cancelBtn?.setOnClickListener {
            exitApp(dialog)
        }
        DialogUtils.showDialog(dialog)
        // DialogUtils.showDialog may return without the dialog showing; in that case the callback
        // gets the no-argument result and the activity finishes, leaving no empty screen.
        if (dialog?.isShowing != true) {
            Logger.e(TAG, "dialog is not show")
            pendingCallback?.onResult()
            pendingCallback = null
            finish()
        }
    }

    /**
     * 高亮变更详情链接
     */
    private fun highlightContentLink(spannable: SpannableString, contentView: HwTextView) {
        Logger.d(TAG, " highlightContentViewLink,  spannable = $spannable")
        val changeDetails = getString(R.string.hiboard_privacy_change_detail)
        // Both strings are lowercased so the match ignores case, and only the first occurrence
        // counts. Example: text "See Change Details here" and phrase "change details" give a start
        // of 4 and a span over 4 to 18. The span end uses the phrase length, which assumes
        // lowercasing keeps lengths equal.
        val changeDetailsStart = StringUtils.toLowerCase(spannable.toString()).indexOf(
            StringUtils.toLowerCase(changeDetails),
        )
        Logger.d(TAG, "changeDetailsStart = $changeDetailsStart, changeDetails = $changeDetails")

        if (changeDetailsStart >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(getColor(R.color.magic_functional_blue)),
                changeDetailsStart,
                changeDetailsStart + changeDetails.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )

            // The click target exists only when a privacy jump service is available; its link type
            // comes from getLinkType on the same text.
            val jumpSpan = IntelligentDiModule.instance.getPrivacyJump()?.let {
                JumpSpan(this, getLinkType(spannable), it)
            }
            spannable.setSpan(
                jumpSpan,
                changeDetailsStart,
                changeDetailsStart + changeDetails.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        contentView.text = spannable
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 获取对应链接种类
     */
    private fun getLinkType(sp: SpannableString): Int {
        // Result becomes the "changeType" extra of the details jump. Example: text containing the
        // combined agreement-and-privacy string gives 3 whatever else it holds; only the privacy
        // string gives 2; only the agreement string gives 1; both separately, or neither, give -1.
        val agreementAndPrivacy = getString(R.string.agreement_and_privacy)
        val privacy = getString(R.string.privacy)
        val agreement = getString(R.string.agreement)
        return when {
            sp.contains(agreementAndPrivacy) -> {
                3
            }

            sp.contains(privacy) && !sp.contains(agreement) -> {
                2
            }

            sp.contains(agreement) && !sp.contains(privacy) -> {
                1
            }

            else -> {
                -1
            }
        }
    }

    /**
     * 处理末尾结论的链接
     */
    private fun highlightConclusion(spannable: SpannableString, contentView: HwTextView) {
        // hasAgreement picks which pair of phrases to look for; each phrase is matched ignoring
        // case, first occurrence only, and either may be absent.
        val termWhatYouSignUp = if (viewModel.hasAgreement()) {
            getString(R.string.conclusion_agrrement)
        } else {
            getString(PrivacyProtocolR.string.conclusion_recommend_agrrement)
        }

        val termStart = StringUtils.toLowerCase(spannable.toString()).indexOf(
            StringUtils.toLowerCase(termWhatYouSignUp),
        )

        val privacyWhatYouDo = if (viewModel.hasAgreement()) {
            getString(R.string.conclusion_privacy)
        } else {
            getString(PrivacyProtocolR.string.conclusion_recommend_privacy)
        }

        val privacyStart = StringUtils.toLowerCase(spannable.toString()).indexOf(
            StringUtils.toLowerCase(privacyWhatYouDo),
        )
        Logger.d(
            TAG,
            "termStart = $termStart, privacyStart = $privacyStart, term: $termWhatYouSignUp, privacy: $privacyWhatYouDo",
        )
        // A phrase that was not found (start -1) gets no colour and no click span.
        if (termStart >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(getColor(R.color.magic_functional_blue)),
                termStart,
                termStart + termWhatYouSignUp.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // 1 opens the user agreement.
            val termSpan = IntelligentDiModule.instance.getPrivacyJump()?.let {
                ProtocolClickSpan(1)
            }
            // The click span is built only when getPrivacyJump returns a value, although
            // ProtocolClickSpan itself is built from the number alone.
            spannable.setSpan(
                termSpan,
                termStart,
                termStart + termWhatYouSignUp.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        if (privacyStart >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(getColor(R.color.magic_functional_blue)),
                privacyStart,
                privacyStart + privacyWhatYouDo.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // 2 opens the privacy statement.
            val privacySpan = IntelligentDiModule.instance.getPrivacyJump()?.let {
                ProtocolClickSpan(2)
            }
            spannable.setSpan(
                privacySpan,
                privacyStart,
                privacyStart + privacyWhatYouDo.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        contentView.text = spannable
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Any slide-out state finishes the activity unless it is already finishing; all other states
     * are only logged.
     */
    private val slideStateObserver: SlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, tranSprogress: Float, displayPage: String?) {
            if (state == SlideState.STATE_SLIDE_OUT) {
                if (!isFinishing) {
                    finish()
                }
            } else {
                Logger.d(TAG, "dispatchSlideStateChangedEvent $state")
            }
        }
    }

    /**
     * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS whose "reason" extra is "homekey" or
     * "recentapps". A missing reason becomes an empty string and never matches. A match is handled
     * as a rejection through exitApp, and only once a dialog exists.
     */
    private val homeReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        private val SYSTEM_REASON = KEY_REASON

        private val SYSTEM_HOME_KEY = "homekey"

        private val SYSTEM_RECENT_APPS = "recentapps"

        override fun onReceive(context: Context?, intent: Intent) {
            // Any exception while reading the broadcast is logged and swallowed so onReceive
            // cannot crash the process.
            try {
                val action = intent.action
                val reason = intent.getStringExtra(SYSTEM_REASON) ?: ""
                val isListen =
                    reason == SYSTEM_HOME_KEY || reason == SYSTEM_RECENT_APPS
                Logger.d(TAG, " homeReceiver  onReceive reason=$reason")
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action && isListen) {
                    dialog?.let { exitApp(it) }
                }
            } catch (exception: Exception) {
                Logger.e(TAG, "onReceive error")
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private fun registerHomeReceiver() {
        registerReceiver(
            homeReceiver,
            IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
        )
    }

    /**
     * 退出应用
     */
    private fun exitApp(dialog: AlertDialog?) {
        Logger.d(TAG, " is exitapp")
        // Tags this dialog event as a rejection ("0"); agreeProtocol uses "1".
        setEventType("0")
        // Dismissing triggers the dismiss listener's finish(); the explicit finish() at the end
        // also covers a null dialog.
        dialog?.dismiss()
        pendingCallback?.onResult(false)
        pendingCallback = null

        // With an agreement in the change, rejecting closes the whole board: a cross-process
        // remove-all event is posted, then LocalActivityManager.exitApp runs without clearing the
        // task. Without one, ClosePolicy is only told a close is needed.
        if (viewModel.hasAgreement()) {
            // Counted before the exit starts; with more than one tracked activity, the
            // no-animation close event is posted instead of the plain one.
            val haveDetail = LocalActivityManager.activities.size > 1
            val agreementNeedCloseAllBoard =
                LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java)
            agreementNeedCloseAllBoard.postAcrossProcess("NOTIFY_REMOVE_ALL_ACTIVITY")
            LocalActivityManager.exitApp(
                beforeExit = {
                    if (haveDetail) {
                        agreementNeedCloseAllBoard.post("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT_NO_ANIMATION")
                    } else {
                        agreementNeedCloseAllBoard.post("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT")
                    }
                },
                clearTaskAfterExit = false,
            )
        } else {
            ClosePolicy.instance.setNeedClose(true)
        }
        finish()
    }

    /**
     * 同意协议
     */
    private fun agreeProtocol(dialog: AlertDialog?) {
        Logger.d(TAG, " is agree")
        setEventType("1")

        // A non-blank account user ID selects the logged-in signing path; a blank one signs
        // through the path used without login.
        if (!AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID).isBlank()) {
            IntelligentDiModule.instance.getPrivacyProtocol().signCommonAgreement()
        } else {
            IntelligentDiModule.instance.getPrivacyWithoutLogin().signAmsCommonAgreement()
        }
        // Clears both "shown" flags and requests a close, so neither prompt counts as shown after
        // agreeing.
        ClosePolicy.instance.apply {
            setPrivacyShown(false)
            setProtocolShown(false)
            setNeedClose(true)
        }
        dialog?.dismiss()
        pendingCallback?.onResult()
        pendingCallback = null
        finish()
        Logger.d(TAG, "is agree")
    }

    /**
     * 链接跳转
     */
    internal class JumpSpan(
        private val context: Context,
        private val changeType: Int,
        private val privacyControl: IPrivacyJump,
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            // The context is cast back to this activity; for any other context the dim handling is
            // skipped and only the jump runs.
            val activity = context as? ChangeNoticeActivity
            // On devices where apiAtLeast38 holds, the current dim is saved and set to 0 while the
            // details screen is open; onResume restores it.
            if (activity != null && DeviceConfig.apiAtLeast38) {
                activity.dimAmount = activity.dialog?.window?.attributes?.dimAmount
                activity.dialog?.window?.setDimAmount(0f)
            }

            val agreementIntent = Intent().apply {
                putExtra("changeType", changeType)
            }

            // Any Throwable from the jump is caught and logged, so a failed navigation leaves the
            // dialog open.
            try {
                privacyControl.privacyJumpByName(
                    "ChangeDetailsActivity",
                    true,
                    intent = agreementIntent,
                )
            } catch (throwable: Throwable) {
                Logger.e(TAG, "Failed to Jump to the ChangeDetailsActivity")
            }
        }

        /**
         * Keeps the link text free of underline and background, with a medium typeface; the blue
         * colour comes from the separate ForegroundColorSpan.
         */
        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.bgColor = Color.TRANSPARENT
            paint.typeface = Typeface.create("HwChinese-medium", Typeface.NORMAL)
            paint.isUnderlineText = false
        }
    }
}
