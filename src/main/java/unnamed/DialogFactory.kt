package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

/**
 * Builds the plain confirm dialogs (title, message, icon and the two buttons, each given by a
 * resource id; 0 leaves it out) and shows dialogs that are not yet showing.
 */
object DialogFactory {
    fun createDialog(
        context: Context,
        title: String?,
        message: String?,
        iconId: Int,
        positiveId: Int,
        negativeId: Int,
        dialogAction: DialogActionListener?
    ): AlertDialog {
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message)
        if (iconId != 0) builder.setIcon(iconId)
        if (positiveId != 0) builder.setPositiveButton(positiveId) { _, _ -> dialogAction?.performClick() }
        if (negativeId != 0) builder.setNegativeButton(negativeId) { _, _ -> dialogAction?.performCancel() }
        return builder.create()
    }

    fun showDialog(dialog: Dialog?) {
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
        }
    }

    fun show(dialog: Dialog?) = showDialog(dialog)
}
