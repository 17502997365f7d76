/*
 * Shows a bottom-anchored AlertDialog from an otherwise empty activity, filled from a Serializable
 * Builder in the intent. onCreate reads the Builder, shapes the window, builds and shows the
 * dialog, then fetches the Builder's callback from BuilderRegistry. Confirm and cancel are
 * forwarded to that callback, and a callback result finishes the activity. The registry entry is
 * removed in onDestroy. Lookup and removal both go through Builder's equals and hashCode, so every
 * compared field must match the registered key.
 */
package com.hihonor.intelligent.feature.recommend.presentation.ui.base

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import com.hihonor.intelligent.app.activity.BaseActivity
import java.io.Serializable
import unnamed.BuilderRegistry
import unnamed.DialogActionListener
import unnamed.DialogCallback
import unnamed.DialogDismissListener
import unnamed.DialogFactory
import unnamed.DialogResultListener
import unnamed.AppLogger as Logger

@Suppress("TooManyFunctions")
class BaseDialogActivity : BaseActivity(), DialogActionListener, DialogResultListener {

    private var builder: Builder? = null

    private var callback: DialogCallback? = null

    private var dialog: AlertDialog? = null

    override fun initLayout() {
        Logger.log("don't need layout")
    }

    override fun performClick() {
        Logger.log("log_f_recommend->BDialogActivity->performClick->params:%s,callback:%s", builder, callback)
        // With no registered callback (no Builder, or no registry entry), the click does nothing
        // and the activity stays open.
        callback?.onConfirm(this)
    }

    override fun performCancel() {
        Logger.log("log_f_recommend->BDialogActivity->performCancel->params:%s,callback:%s", builder, callback)
        callback?.onCancel(this)
    }

    override fun onCallbackResult(requestCode: Any?, result: Any?) {
        Logger.log("log_f_recommend->BDialogActivity->onCallbackResult")
        // Both arguments are ignored; any result closes the activity.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, because window features must be requested before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        builder = intent.getSerializableExtra("ParamBuilder") as? Builder
        initData()
        val dialogWindow = window
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val lp = dialogWindow.attributes
        lp.x = 0
        lp.y = 0
        // The window spans the display width with zero height and is anchored at the bottom
        // center; what the user sees is the separate AlertDialog.
        lp.height = 0
        val screenWidth = dialogWindow.windowManager.defaultDisplay.width
        lp.width = screenWidth
        dialogWindow.attributes = lp
        // Builder fields that are missing fall back to null text and 0 ids.
        dialog = DialogFactory.createDialog(
            context = this,
            title = builder?.title,
            message = builder?.message,
            iconId = builder?.iconId ?: 0,
            positiveId = builder?.positiveId ?: 0,
            negativeId = builder?.negativeId ?: 0,
            dialogAction = this
        )
        dialog?.setOnDismissListener(DialogDismissListener(this))
        DialogFactory.showDialog(dialog)
        // Looked up by value: the Builder read from the intent finds the entry whose fields all
        // equal it.
        callback = builder?.let { BuilderRegistry.callbacks.get(it) }
    }

    /** The screen's start data is the Builder, read from the intent just before: nothing more to read. */
    private fun initData() {
    }

    override fun onDestroy() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        // Drops the registry entry so the callback is not held after the activity ends.
        builder?.let { BuilderRegistry.callbacks.remove(it) }
        super.onDestroy()
    }

    class Builder(
        var title: String = "",
        var message: String = "",
        var iconId: Int = 0,
        var positiveId: Int = 0,
        var negativeId: Int = 0,
    ) : Serializable {

        @Suppress("MethodNameInvalidCase", "LocalVariableName")
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            // Requires an exact class match, so a subclass instance never equals a Builder.
            if (this.javaClass != other?.javaClass) {
                return false
            }

            other as Builder

            if (this.title != other.title) {
                return false
            }
            if (this.message != other.message) {
                return false
            }
            if (this.iconId != other.iconId) {
                return false
            }
            if (this.positiveId != other.positiveId) {
                return false
            }
            if (this.negativeId != other.negativeId) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Folds title, message, iconId, positiveId and negativeId with multiplier 31, with one
            // extra multiply by 31 before negativeId, and Int overflow wraps. With field hashes 1,
            // 2, 3, 4 and 5 the steps give 1, 33, 1026, 31810, 986110 and then 30569415.
            var result = if (title != null) title.hashCode() else 0
            val a = result * 31
            val b = if (message != null) message.hashCode() else 0
            result = a + b
            val c = result * 31
            result = c + iconId
            val d = result * 31
            result = d + positiveId
            val e = result * 31
            result = e + 0
            val f = result * 31
            result = f + negativeId
            return result
        }
    }
}
