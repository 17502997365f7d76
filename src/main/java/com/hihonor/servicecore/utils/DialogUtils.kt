/*
 * Builds and shows AlertDialog variants for an activity, routing most of them through
 * alertDialogBuilder so that a themed context is used when the device version check asks for it.
 * Each show method creates the dialog, wires its buttons to the given listener, and calls show
 * only while the activity is not finishing, but it still returns the dialog it built. Button
 * colors and backgrounds are applied from a show listener, after the buttons exist. Only the
 * ten-argument showConfirmDialog registers its dialog in a shared list, and dismissDialog closes
 * every dialog in that list at once.
 */
package com.hihonor.servicecore.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.view.WindowManager

object DialogUtils {
    private val TAG = javaClass.name

    /**
     * Dialogs registered by addToDialogManager. An entry leaves the list when its dialog is
     * dismissed normally, or when dismissDialog clears the whole list.
     */
    private val dialogList = ArrayList<Dialog>()

    /**
     * Built on first use by deleting every character that is not an ASCII letter from the literal.
     * The result forms part of the theme name below.
     */
    private val OTHER_E: String by lazy {
        val additionalStyle = "&&--##E--m@@u--^^i--&&"
        additionalStyle.replace("[^a-zA-Z]".toRegex(), "")
    }

    /**
     * Name of the style resource that alertDialogBuilder looks up inside STYLE_THEME_PKG_W.
     */
    private val STYLE_THEME_VALUE_W_NAME_PREFIX = "Theme.${OTHER_E}"
    private const val STYLE = "style"
    private const val STYLE_THEME_PKG_W = "androidhwext"

    /**
     * Restyles the positive (right) and negative (left) buttons. A right color of 0, or a null
     * left color or background, leaves that part untouched. getButton can return null, so every
     * access is guarded, and callers run this from an OnShowListener, after the buttons have been
     * created.
     */
    private fun setDialogButtonStyle(
        dialog: AlertDialog, rightColor: Int, rightBackground: Drawable?,
        leftColor: Int?, leftBackground: Drawable?
    ) {
        val yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val noButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        if (rightColor != 0 && yesButton != null) {
            yesButton.setTextColor(rightColor)
        }
        rightBackground?.let { background ->
            yesButton?.background = background
        }
        leftBackground?.let { background ->
            noButton?.background = background
        }
        if (leftColor != null) {
            noButton?.setTextColor(leftColor)
        }
    }

    /**
     * 展示单按钮确认框
     */
    fun showConfirmDialog(
        context: Activity,
        title: String?,
        view: View?,
        rightButtonTextRes: Int,
        listener: DialogListener.ConfirmDialogClickListener?,
        cancelable: Boolean = true
    ): AlertDialog? {
        val builder = alertDialogBuilder(context)
        val dialog = builder.setTitle(title)
            .setPositiveButton(rightButtonTextRes) { _, _ ->
                listener?.performClick()
            }
            .create()
        // The custom view is set on the created dialog rather than on the builder.
        view?.let {
            dialog.setView(it)
        }
        dialog.setCancelable(cancelable)
        // Skipped while the activity is finishing, but the unshown dialog is still returned.
        if (!context.isFinishing) {
            dialog.show()
        }
        return dialog
    }

    private fun addToDialogManager(dialog: Dialog, listener: DialogInterface.OnDismissListener?) {
        dialogList.add(dialog)
        // Wraps the caller's listener so the dialog first removes itself from dialogList. This
        // replaces any dismiss listener set on the dialog earlier.
        dialog.setOnDismissListener { dialog ->
            if (dialog is Dialog) dialogList.remove(dialog)
            listener?.onDismiss(dialog)
        }
    }

    /**
     * The listener is cleared before each dismiss, so neither the list removal nor the caller's
     * dismiss listener runs for these dialogs. The list is then emptied in one step.
     */
    fun dismissDialog() {
        dialogList.forEach { dialog ->
            dialog.setOnDismissListener(null)
            dialog.dismiss()
        }
        dialogList.clear()
    }


    /**
     * 低版本Magic系统时使用androidhwext主题构建对话框
     */
    fun alertDialogBuilder(context: Activity): AlertDialog.Builder {
        // When DeviceUtils reports the low version, the builder wraps the activity in the theme
        // named STYLE_THEME_VALUE_W_NAME_PREFIX from package STYLE_THEME_PKG_W, which is resolved
        // by name at run time. Otherwise the activity's own theme applies.
        return if (DeviceUtils.isLowMagicVersion()) {
            AlertDialog.Builder(
                ContextThemeWrapper(
                    context,
                    getThemeStyleIdentifier(
                        context,
                        STYLE_THEME_VALUE_W_NAME_PREFIX,
                        STYLE_THEME_PKG_W
                    )
                )
            )
        } else {
            AlertDialog.Builder(context)
        }
    }

    /**
     * 展示标准双按钮提醒框
     */
    fun showYesNoDialog(
        context: Activity,
        title: String?,
        message: String?,
        leftButtonTextRes: Int,
        rightButtonTextRes: Int,
        rightButtonTextColorRes: Int,
        listener: DialogListener.YesNoDialogClickListener?,
        leftButtonTextColorRes: Int? = null,
        rightButtonBackground: Drawable? = null,
        leftButtonBackground: Drawable? = null
    ): AlertDialog? {

        var dialogTitle: CharSequence? = title
        var dialogMsg: String? = message
        // With only a title, the title text becomes the message and the title is dropped. For
        // example, title "Delete?" with message "" shows "Delete?" as the body and no title bar. A
        // message alone, or both present, pass through unchanged.
        if (TextUtils.isEmpty(dialogMsg) && !TextUtils.isEmpty(dialogTitle)) {
            dialogMsg = dialogTitle.toString()
            dialogTitle = null
        }

        // The builder resolves the label resource ids as they are set, so a bad id throws
        // Resources.NotFoundException inside this block. That exception is logged and the method
        // returns null.
        try {
            val builder = alertDialogBuilder(context)
            if (dialogTitle != null && dialogTitle.isNotEmpty()) {
                builder.setTitle(dialogTitle)
            }
            val dialog = builder.setMessage(dialogMsg)
                .setPositiveButton(rightButtonTextRes) { _, _ ->
                    listener?.performClick()
                }
                .setNegativeButton(leftButtonTextRes) { _, _ ->
                    listener?.performCancel()
                }.create()

            // Styling waits for the show event because the buttons are created when the dialog is
            // shown. rightButtonTextColorRes goes straight to setTextColor, so it is taken as a
            // color value, and 0 keeps the default.
            dialog.setOnShowListener {
                setDialogButtonStyle(
                    dialog, rightButtonTextColorRes,
                    rightButtonBackground, leftButtonTextColorRes, leftButtonBackground
                )
            }
            if (!context.isFinishing) {
                dialog.show()
            }
            return dialog
        } catch (exception: Resources.NotFoundException) {
            Logger.e(TAG, "dialog error ResourcesNotFoundException")
        }
        return null
    }

    /**
     * 带强调按钮的提示框
     */
    fun showEmphasizeButtonDialog(
        context: Context?,
        title: String?,
        content: String,
        buttonText: String,
        listener: DialogInterface.OnClickListener?,
        dismissListener: DialogInterface.OnDismissListener?
    ): AlertDialog? {
        // Uses a plain builder with the given theme id instead of alertDialogBuilder. Both buttons
        // report to the same listener, which tells them apart by its which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE). This dialog is not added to dialogList.
        val dialog = AlertDialog.Builder(context, 33948078)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(buttonText, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .setOnDismissListener(dismissListener)
            .create()
        // Shown through showDialog, so an invalid window token is logged instead of thrown. The
        // dialog is returned whether or not it appeared.
        showDialog(dialog)
        return dialog
    }

    /**
     * 展示标准双按钮提醒框,自定义标题
     */
    fun showCostomTitleYesNoDialog(
        context: Activity,
        title: Int,
        leftButtonTextRes: Int,
        rightButtonTextRes: Int,
        rightButtonTextColorRes: Int,
        listener: DialogListener.YesNoDialogClickListener?
    ): AlertDialog? {
        // The title argument is a layout resource. Its inflated view becomes the dialog's whole
        // custom content, and no title or message is set.
        val titleView = View.inflate(context, title, null)
        try {
            val builder = alertDialogBuilder(context)
            val dialog = builder.setView(titleView)
                .setPositiveButton(rightButtonTextRes) { _, _ ->
                    listener?.performClick()
                }
                .setNegativeButton(leftButtonTextRes) { _, _ ->
                    listener?.performCancel()
                }.create()

            // Only the positive button is colored, and only for a non-zero value.
            if (rightButtonTextColorRes != 0) {
                dialog.setOnShowListener {
                    val yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    yesButton?.setTextColor(rightButtonTextColorRes)
                }
            }
            if (!context.isFinishing) {
                dialog.show()
            }
            return dialog
        } catch (exception: Resources.NotFoundException) {
            Logger.e(TAG, "dialog error ResourcesNotFoundException")
        }
        return null
    }

    /**
     * Resolves a style by name inside another package. Resources.getIdentifier returns 0 when no
     * such style exists.
     */
    fun getThemeStyleIdentifier(context: Context, name: String, pkg: String): Int {
        return context.resources.getIdentifier(name, STYLE, pkg)
    }

    fun showDialog(dialog: Dialog?) {
        try {
            // Does nothing for a null dialog or one that is already visible. BadTokenException,
            // thrown when the host window is gone, is logged at debug level and not rethrown.
            if (dialog != null && !dialog.isShowing) {
                dialog.show()
            }
        } catch (exception: WindowManager.BadTokenException) {
            Logger.d(TAG, exception)
        }
    }

    fun showConfirmDialog(
        context: Activity,
        title: String?,
        msg: String?,
        view: View?,
        positive: String?,
        negative: String?,
        cancelable: Boolean,
        okClick: DialogInterface.OnClickListener?,
        cancelClick: DialogInterface.OnClickListener?,
        dismissListener: DialogInterface.OnDismissListener?
    ): AlertDialog? {
        // Title and message are applied only when non-empty, and the view only when given. This is
        // the one show method that registers its dialog in dialogList, so dismissDialog can close
        // it. On a normal dismissal, dismissListener fires through the wrapper in
        // addToDialogManager.
        val builder = alertDialogBuilder(context)
        if (!title.isNullOrEmpty()) {
            builder.setTitle(title)
        }
        if (!msg.isNullOrEmpty()) {
            builder.setMessage(msg)
        }
        view?.let {
            builder.setView(it)
        }
        val dialog = builder.setPositiveButton(positive, okClick)
            .setNegativeButton(negative, cancelClick)
            .create()

        dialog.setCancelable(cancelable)
        addToDialogManager(dialog, dismissListener)
        if (!context.isFinishing) {
            dialog.show()
        }
        return dialog
    }
}
