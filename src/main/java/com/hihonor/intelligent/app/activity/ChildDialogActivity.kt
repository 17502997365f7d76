/*
 * Shows one of three alert dialogs, chosen by the integer intent extra "dialogIntentTag": 1 is the
 * child account dialog, 2 is the account-not-supported dialog and 3 is the parental control hint.
 * The activity stays alive only while the workspace is slid in. onCreate reads the type before
 * super.onCreate, onResume asks PopupManager for permission and then builds or reuses the dialog,
 * and onPause closes it. buildAndShowDialog, showAlertDialog and dismissDialog share the dialog
 * field, and dismissing a showing dialog resets it to null, so the next resume builds a fresh one.
 */
package com.hihonor.intelligent.app.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import com.hihonor.hiboard.R
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AccountDispatcher
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AccountDialogDispatchHelper
import unnamed.AndroidUtil2
import unnamed.AppContext
import unnamed.HiBoardDi
import unnamed.LocalActivityManager
import unnamed.PopupManager
import unnamed.SchedulePolicy
import unnamed.SlideState

/**
 * ChildDialogActivity 提供了未成年人弹框和账号不支持国家特殊处理弹框
 */
@NBSInstrumented
class ChildDialogActivity : DialogTrackEventActivity() {
  /**
   * Null until showAlertDialog creates it, and set back to null by dismissDialog after a showing
   * dialog is closed.
   */
  private var dialog: AlertDialog? = null

  /**
   * Selects the dialog's content and its tracking id and name. If the extra is missing the value
   * is 0, which matches no case, so buildAndShowDialog returns without showing anything.
   */
  private var dialogType = 0

  /**
   * 非滑入状态时关闭当前页面
   */
  private val mSlideStateObserver = object : SlideStateObserver() {
    override fun onSlideStateEvent(state: SlideState, slideProgress: Float, extra: String?) {
      when (state) {
        SlideState.STATE_SLIDE_IN -> {
          Logger.d(
              "ChildDialogActivity",
              "dispatchSlideStateChangedEvent $state"
          )
        }
        else -> {
          // The isFinishing check keeps finish(), and with it onActivityFinish, from running again
          // when several non-slide-in events arrive in a row.
          if (!isFinishing) {
            finish()
          }
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    NBSAppInstrumentation.activityCreateBeginIns(this)
    // Finishes when the workspace is not slid in, and onResume repeats the same check.
    if (!AccountDialogDispatchHelper.isWorkSpaceSlideIn()) {
      finish()
    }
    this.requestWindowFeature(Window.FEATURE_NO_TITLE)

    // 关闭已存在的同类弹框页面
    val activities = LocalActivityManager.activities
    // Matching on localClassName lets a new request replace an older instance, so two of these
    // dialogs do not stack.
    activities.filter { it.localClassName == this.localClassName }.forEach { it.finish() }

    val intent = intent
    // Read before super.onCreate because DialogTrackEventActivity.onCreate calls trackDialogEvent,
    // which uses getDialogId and therefore dialogType. For example, type 3 gives id "2" and is
    // reported, while types 1 and 2 give "" and are skipped.
    dialogType = intent.getIntExtra(
        "dialogIntentTag",
        0
    )
    super.onCreate(savedInstanceState)
    // Registered here and removed in onDestroy, so the subscription lasts exactly as long as this
    // instance.
    HiBoardDi.getSlideStateDispatcher().registerObserver(mSlideStateObserver)
    Logger.d("ChildDialogActivity", "ChildDialogActivity onCreate")
    NBSAppInstrumentation.activityCreateEndIns()
  }

  override fun initLayout() {
  }

  override fun onDestroy() {
    super.onDestroy()
    HiBoardDi.getSlideStateDispatcher().removeObserver(mSlideStateObserver)
  }

  override fun finish() {
    // Every finish path runs onActivityFinish, including the slide observer and both workspace
    // checks.
    onActivityFinish()
    super.finish()
  }

  override fun onPause() {
    // Closing without animation leaves dialog null, so the next onResume builds a new dialog.
    dismissDialog(false)
    Logger.d("ChildDialogActivity", "ChildDialogActivity onPause")
    super.onPause()
  }

  override fun onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this)
    super.onResume()
    Logger.d("ChildDialogActivity", "DialogCheck onResume....")
    if (!AccountDialogDispatchHelper.isWorkSpaceSlideIn()) {
      finish()
    }

    // If canShow is true, the dialog is built and onShow is reported only when it is really
    // showing; otherwise onDismiss is reported. If canShow is false, the dialog is dismissed but
    // not nulled, so a later grant shows the same instance again through buildAndShowDialog.
    PopupManager.showPopup(
      PopupConfigInfo(SchedulePolicy.PREEMPTIVE) { canShow, popupCallback ->
        if (canShow) {
          buildAndShowDialog()
          if (dialog?.isShowing == true) {
            popupCallback?.onShow()
          } else {
            popupCallback?.onDismiss()
            dismissDialog(false)
          }
        } else {
          // 不允许展示时关闭当前弹窗
          dialog?.dismiss()
        }
      }
    )
    AndroidUtil2.openGestureBack()
    NBSAppInstrumentation.activityResumeEndIns()
  }

  /**
   * 关闭弹框，并提交工作区处理任务；needAnimation 为 true 时延迟 400ms
   */
  fun dismissDialog(needAnimation: Boolean) {
    // Acts only on a showing dialog, so a call when dialog is null or hidden does nothing. The
    // button and back key pass true, which gives closeOverlay(400), while onPause passes false,
    // which gives closeOverlay(0). The close is queued on LocalActivityManager instead of being
    // run here.
    try {
      if (dialog != null && dialog!!.isShowing) {
        dialog?.dismiss()
        dialog = null
        val animationDelay = if (needAnimation) 400 else 0
        LocalActivityManager.addPendingTask {
          HiBoardDi.getWorkSpaceManager()?.closeOverlay(animationDelay)
        }
      }
    } catch (e: Exception) {
      Logger.e(
          "ChildDialogActivity",
          "DialogException : %s",
          e.message
      )
    }


  }

  /**
   * 获取父管控提示信息
   * @return String 提示信息
   */
  fun getParentControlHint(): String {
    // The minors_mode secure setting defaults to 0 when it is absent, and only the value 1 selects
    // the minor-mode text. Both strings take the label of the com.hihonor.parentcontrol app as
    // their format argument.
    val mIntelligentChildMode =
      Settings.Secure.getInt(application.contentResolver, "minors_mode", 0)
    val appLabel = AndroidUtil2.getAppLabel(AppContext.getGlobalContext(), "com.hihonor.parentcontrol")
    return if (mIntelligentChildMode == 1) getString(R.string.child_dialog_parent_control_hint_minor_mode,appLabel)
    else getString(R.string.child_dialog_parent_control_hint_new, appLabel)
  }

  /**
   * 构造并显示对话框，根据不同的对话框类型显示不同的内容
   */
  fun buildAndShowDialog() {
    // An existing dialog is shown again if it is hidden, so its content is built only once per
    // instance.
    if (dialog != null) {
      if (dialog?.isShowing != true) {
        dialog?.show()
      }
    } else {
      // Types 1 and 2 also dispatch the account-dialog-shown event, but type 3 does not. Any other
      // type returns early and leaves dialog null.
      val positiveButtonContent: String = when (dialogType) {
        1 -> {
          Logger.d("ChildDialogActivity", "DialogShowTag: do show childMode dialog")
          AccountDispatcher.dispatchAccountDialogShownEvent()
          getString(R.string.child_dialog_content_new)
        }

        2 -> {
          Logger.d(
              "ChildDialogActivity",
              "DialogShowTag: do show countryRestricted dialog"
          )
          AccountDispatcher.dispatchAccountDialogShownEvent()
          getString(R.string.hiboard_service_change_another_honor_account)
        }

        3 -> {
          Logger.d(
              "ChildDialogActivity",
              "DialogShowTag: do show parentcontrol"
          )
          getParentControlHint()
        }

        else -> {
          return
        }
      }
      showAlertDialog(positiveButtonContent)
    }
  }

  /**
   * 展示Alert类型的弹框
   */
  fun showAlertDialog(alertInfo: String) {
    dialog = DialogUtils.alertDialogBuilder(this)
      .setMessage(alertInfo)
      .setPositiveButton(
          R.string.child_dialog_positive_button_content
      ) { dialogInterface: DialogInterface?, i: Int ->
        // 记录点击事件并关闭弹框
        eventType = "1"
        dismissDialog(true)

      }.create()

    // On ACTION_UP, back closes the dialog with animation and consumes the key. ACTION_DOWN
    // returns false. eventType stays "2", so onDestroy sends no second report.
    dialog?.setOnKeyListener { _, keyCode, event ->
      if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
        dismissDialog(true)
        true
      } else {
        false
      }
    }

    // A touch outside does not close the dialog, but the button and back key do.
    dialog?.setCanceledOnTouchOutside(false)
    dialog?.show()
  }

  override fun isCheckDisabled(): Boolean {
    return false
  }

  override fun isNeedCheckChild(): Boolean {
    return false
  }

  override fun getDialogId(): String {
    // Empty ids for types 1 and 2 make trackDialogEvent skip the report. Type 3 reports "2", and
    // unknown types report "error".
    return when (dialogType) {
      1 -> ""
      2 -> ""
      3 -> "2"
      else -> "error"
    }
  }

  override fun getDialogName(): String {
    return when (dialogType) {
      1 -> "child_account"
      2 -> "account_unsupport_service"
      3 -> "parentcontrol_intelligent"
      else -> "error"
    }
  }

  override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
    NBSGestureInstrument.dispatchTouchEvent(event)
    return super.dispatchTouchEvent(event)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    NBSActionInstrumentation.onKeyDownAction(keyCode)
    return super.onKeyDown(keyCode, event)
  }

  override fun onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this)
    super.onRestart()
    NBSAppInstrumentation.activityRestartEndIns()
  }

  override fun onStart() {
    NBSAppInstrumentation.activityStartBeginIns(this)
    super.onStart()
    NBSAppInstrumentation.activityStartEndIns()
  }

  override fun onStop() {
    NBSAppInstrumentation.activityStop(this)
    super.onStop()
  }
}
