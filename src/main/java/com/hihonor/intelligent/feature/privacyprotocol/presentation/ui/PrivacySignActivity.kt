/*
 * Shows the re-sign privacy agreement as a dialog over an activity that has no layout of its own,
 * and reports the user's choice to the static PopupCallback handed in through setCallback.
 * onCreate positions the window, builds and shows the dialog, then registers a slide-state
 * observer and a receiver for CLOSE_SYSTEM_DIALOGS, and onDestroy removes both. Confirm, cancel,
 * Back, a Home or recent-apps press while this activity is on top, a failed show and destruction
 * with the dialog still open each end in finish or onDestroy. Each of these paths that answers the
 * callback also clears it, so a later path finds null and reports nothing.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.app.activity.DialogTrackEventActivity
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.AccountUtil
import unnamed.IntelligentDiModule
import unnamed.LocalActivityManager
import unnamed.MainThreadUtils
import unnamed.PopupCallback
import unnamed.ProtocolClickSpan
import unnamed.SlideState

/**
 * 隐私协议弹窗
 */
public class PrivacySignActivity : DialogTrackEventActivity() {
   private val logTag = "PrivacySignActivity"
   private var protocolDialog: AlertDialog? = null

   public companion object {
      /**
       * Static so a caller can set it before the activity starts, and shared by all instances.
       * Every path that answers it sets it back to null afterwards.
       */
      private var pendingCallback: PopupCallback? = null

      public fun setCallback(callback: PopupCallback?) {
         pendingCallback = callback
      }
   }

   public open val isTrackEnabled: Boolean
      get() {
         return false
      }

   public override fun getDialogId(): String {
      return "5"
   }

   public override fun getDialogName(): String {
      return "resign"
   }

   /**
    * Finishes the activity on STATE_SLIDE_OUT, and the isFinishing check skips a second finish if
    * another path already ended it. Any other state is only logged. It is registered in onCreate
    * through MainThreadUtils.launchOnMain and removed in onDestroy.
    */
   private val mSlideStateObserver = object : SlideStateObserver() {
      override fun onSlideStateEvent(slideState: SlideState, progress: Float, id: String?) {
         if (slideState == SlideState.STATE_SLIDE_OUT) {
            if (!this@PrivacySignActivity.isFinishing()) {
               this@PrivacySignActivity.finish()
            }
         } else {
            Logger.d(this@PrivacySignActivity.logTag, "dispatchSlideStateChangedEvent ${slideState}")
         }
      }
   }

   /**
    * A missing "reason" extra becomes an empty string, which matches neither "homekey" nor
    * "recentapps", so it counts as no Home press. Any exception thrown while handling is logged
    * instead of leaving onReceive.
    */
   private val homeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
      private final val reason: String = "reason"
      private final val SYSTEM_HOME_KEY: String = "homekey"
      private final val SYSTEM_RECENT_APPS: String = "recentapps"

      override fun onReceive(context: Context?, intent: Intent) {
         try {
            val action: String? = intent.getAction()
            val mReason: String = intent.getStringExtra(this.reason) ?: ""
            val isClickHomeKey: Boolean = mReason == this.SYSTEM_HOME_KEY || mReason == this.SYSTEM_RECENT_APPS
            Logger.d("PrivacySignActivity", " homeReceiver  onReceive reason=${mReason}")
            this@PrivacySignActivity.handleHomeKey(action, isClickHomeKey)
         } catch (e: Exception) {
            Logger.e("PrivacySignActivity", "onReceive error")
         }

      }
   }


   /**
    * Shared rejection path for the cancel button, Back and handleHomeKey. It records event type
    * "0", dismisses, answers the callback with false and clears it, and finishes. It then posts a
    * cross-process remove-all event and calls LocalActivityManager.exitApp, whose lambda posts the
    * close event.
    */
   public fun rejectAndClose(dialog: AlertDialog?) {
      Logger.d("PrivacySignActivity", "setNegativeButton")
      this.setEventType("0")
      dialog?.dismiss()
      val callback: PopupCallback? = PrivacySignActivity.pendingCallback
      callback?.onResult(false)
      PrivacySignActivity.pendingCallback = null
      this.finish()
      // Captured before exitApp runs, so the lambda uses this count. For example, 2 tracked
      // activities post the NO_ANIMATION event and 1 posts the plain one.
      val isMoreThanOneActivity: Boolean =
            LocalActivityManager.activities.size > 1
      LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java)
            .postAcrossProcess("NOTIFY_REMOVE_ALL_ACTIVITY")
      LocalActivityManager.exitApp({
         if (isMoreThanOneActivity) {
            LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java)
                  .post("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT_NO_ANIMATION")
         } else {
            LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java)
                  .post("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT")
         }
      }, false)
   }

   public fun buildClickableText(strs: Array<String>, colors: IntArray): SpannableString {
      val intent = Intent()
      intent.putExtra("intent_flag_privacy_version", "latest")
      val agreement = strs[0]
      val privacy = strs[1]
      val allContent = strs[2].format(agreement, privacy)
      val spannableString = SpannableString(allContent)
      spannableString.setSpan(
            ProtocolClickSpan(colors[0], intent),
            allContent.indexOf(agreement),
            allContent.indexOf(agreement) + agreement.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      )
      val start = allContent.indexOf(privacy)
      spannableString.setSpan(
            ProtocolClickSpan(colors[1], intent),
            start,
            start + privacy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      )
      return spannableString
   }

   /**
    * Acts only on CLOSE_SYSTEM_DIALOGS caused by Home or recent apps. If the top activity is of
    * this type and this instance has a dialog, the press counts as a rejection. Otherwise the
    * privacy protocol is asked to load the agreement. Any other action or reason does nothing.
    */
   public fun handleHomeKey(action: String?, isClickHomeKey: Boolean) {
      val topActivity = LocalActivityManager.topActivity
      if (action == "android.intent.action.CLOSE_SYSTEM_DIALOGS"
            && isClickHomeKey
      ) {
         if (topActivity != null && topActivity is PrivacySignActivity) {
            val dialog = protocolDialog
            if (dialog != null) {
               Logger.d("PrivacySignActivity",
                  " homeReceiver  onReceive close PrivacySignActivity dialog")
               this.rejectAndClose(protocolDialog)
            }
         } else {
            IntelligentDiModule.getPrivacyProtocol().loadAgreement()
         }
      }
   }

   /**
    * Places the window at the bottom centre with zero x/y offset and the default display's full
    * width. It runs in onCreate before the dialog is built.
    */
   public fun configureWindow() {
      Logger.d("PrivacySignActivity", "PrivacySignActivity log initView")
      val window = this.getWindow()
      window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
      val layoutParams = window.getAttributes()
      layoutParams.x = 0
      layoutParams.y = 0
      layoutParams.height = 0
      layoutParams.width =
            window.getWindowManager().getDefaultDisplay().getWidth()
      window.setAttributes(layoutParams)
   }

   /**
    * Builds protocolDialog from a custom title and content layout and shows it. Confirm records
    * event "1", answers the callback with no argument, clears it and finishes before the signing
    * step runs.
    */
   public fun showProtocolDialog() {
      Logger.d("PrivacySignActivity", "PrivacySignActivity showProtocolDialog")
      val title = LayoutInflater.from(this)
            .inflate(R.layout.privacy_sign_dialog_title, null)
      val contentView = LayoutInflater.from(this)
            .inflate(R.layout.privacy_sign_content_layout, null)
      val contentTitle = contentView.findViewById(R.id.content_title) as HwTextView
      val agreeUserTv = contentView.findViewById(R.id.agree_user_tv) as HwTextView
      val userCheck = contentView.findViewById(R.id.user_check) as HwCheckBox
      val conformView = contentView.findViewById(R.id.conform_btn) as HwButton
      val cancelView = contentView.findViewById(R.id.cancel_btn) as HwButton
      agreeUserTv.setMovementMethod(ProtocolClickSpan.ClickSpanMovementMethod())
      val displayName = AccountUtil.getAccountField(AccountUtil.AccountInfoField.DisplayName)
      // An empty display name picks the title string without a name. Otherwise the name fills that
      // string's format argument.
      val strTitle = if (displayName.isEmpty()) {
         this.getString(R.string.hiboard_privacy_sign_dialog_content_title_has_no_acocunt_name)
      } else {
         this.getString(R.string.hiboard_privacy_sign_dialog_content_title_has_acocunt_name, *arrayOf(displayName))
      }

      contentTitle.setText(strTitle)
      // The order matters, because buildClickableText reads indexes 0 and 1 as the link texts and
      // index 2 as the format.
      val strsRes = arrayOf(
            this.getString(com.hihonor.hiboard.R.string.conclusion_agrrement),
            this.getString(com.hihonor.hiboard.R.string.conclusion_privacy),
            this.getString(R.string.hiboard_privacy_sign_dialog_content_about_user)
      )
      userCheck.setChecked(true)
      agreeUserTv.setText(this.buildClickableText(strsRes, intArrayOf(1, 2)))
      (title.findViewById(R.id.cn_title) as HwTextView).setText(
            this.getString(R.string.hiboard_privacy_sign_dialog_title)
      )
      val builder = DialogUtils.alertDialogBuilder(this)
      builder.setCustomTitle(title)
      builder.setView(contentView)
      // Kept in the field so the buttons, the key listener, handleHomeKey and onDestroy all act on
      // this same dialog.
      this.protocolDialog = builder.create()
      cancelView.setOnClickListener { this.rejectAndClose(this.protocolDialog) }
      conformView.setOnClickListener {
         Logger.d("PrivacySignActivity", "setPositiveButton")
         this.setEventType("1")
         this.protocolDialog?.dismiss()
         val callback: PopupCallback? = PrivacySignActivity.pendingCallback
         callback?.onResult()
         PrivacySignActivity.pendingCallback = null
         this.finish()
         // An unchecked box exits the app without signing. With the box checked, a blank UserID
         // takes the signing path without login, and otherwise the common agreement is signed.
         if (!userCheck.isChecked()) {
            LocalActivityManager.exitApp()
         } else {
            if (AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID).isBlank()) {
               IntelligentDiModule.getPrivacyWithoutLogin()
                     .signAmsCommonAgreement()
            } else {
               IntelligentDiModule.getPrivacyProtocol()
                     .signCommonAgreement()
            }
         }
      }
      // The earlier setChecked(true) ran before this listener was attached. The confirm button
      // therefore keeps its layout state until the box is toggled.
      userCheck.setOnCheckedChangeListener({ _, isChecked ->
         conformView.setClickable(isChecked)
         conformView.setEnabled(isChecked)
      })
      // Outside touches cannot close the dialog, so leaving it goes through one of the recorded
      // paths.
      this.protocolDialog?.setCanceledOnTouchOutside(false)
      this.protocolDialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
         override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
            // Back counts as a rejection, and returning true stops the dialog's own back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               this@PrivacySignActivity.rejectAndClose(this@PrivacySignActivity.protocolDialog)
               return true
            } else {
               return false
            }
         }
      })
      DialogUtils.showDialog(this.protocolDialog)
      val dialog = this.protocolDialog
      // If the dialog is null or not showing right after the show call, the callback gets
      // onResult() with no argument, as on confirm. The activity then closes instead of staying as
      // an empty window.
      if (!(dialog != null && dialog.isShowing())) {
         Logger.e("PrivacySignActivity", "dialog is not show")
         val callback: PopupCallback? = PrivacySignActivity.pendingCallback
         callback?.onResult()
         PrivacySignActivity.pendingCallback = null
         this.finish()
      }
   }

   /**
    * Left empty because the visible UI is the dialog shown from onCreate.
    */
   public override fun initLayout() {
      Logger.d("PrivacySignActivity", "don't need layout")
   }

   @SuppressLint("UnspecifiedRegisterReceiverFlag")
   public override fun onCreate(savedInstanceState: Bundle?) {
      Logger.d("PrivacySignActivity", " PrivacySignActivity onCreate")
      // Window features must be requested before super.onCreate adds content, otherwise Android
      // rejects the request.
      this.requestWindowFeature(1)
      super.onCreate(savedInstanceState)
      this.configureWindow()
      this.showProtocolDialog()
      MainThreadUtils.launchOnMain({
         val disp: ISlideStateDispatcher? =
               IntelligentDiModule.getSlideStateDispatcher()
         disp?.registerObserver(this.mSlideStateObserver)
      })
      val filter = IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")
      this.registerReceiver(this.homeReceiver, filter)
   }

   /**
    * Unregistering throws if the receiver is not registered, so the failure is caught and logged.
    * A dialog still showing here means no choice was made, so the callback receives false.
    * Afterwards refreshNeedCheck(true) is called and the slide observer is removed.
    */
   public override fun onDestroy() {
      try {
         this.unregisterReceiver(this.homeReceiver)
      } catch (e: Exception) {
         Logger.e("PrivacySignActivity", "log", "unregisterReceiver homeReceiver failure")
      }

      val dialog = this.protocolDialog
      if (dialog != null && dialog.isShowing()) {
         this.protocolDialog?.dismiss()
         val callback: PopupCallback? = PrivacySignActivity.pendingCallback
         callback?.onResult(false)
         PrivacySignActivity.pendingCallback = null
      }

      this.protocolDialog?.setOnDismissListener(null)
      super.onDestroy()
      IntelligentDiModule.getPrivacyProtocol().refreshNeedCheck(true)
      val disp: ISlideStateDispatcher? = IntelligentDiModule.getSlideStateDispatcher()
      disp?.removeObserver(this.mSlideStateObserver)
   }
}
