package com.hihonor.servicecore.utils

/**
 * Button callbacks of the dialogs that [DialogUtils] builds.
 */
interface DialogListener {
    interface ConfirmDialogClickListener {
        fun performClick()
    }

    interface YesNoDialogClickListener {
        fun performClick()

        fun performCancel()
    }
}
