/*
 * changePhoneSubscription asks phoneControl to make the chosen number the subscription number,
 * turning any exception into an empty code. It then switches to the main thread so
 * updatePhoneSubscriptionDialog can act on that code. Every branch closes the dialog.
 */
package com.hihonor.express.presentation.viewmodel

import android.app.Activity
import android.app.AlertDialog
import com.hihonor.express.R
import com.hihonor.express.presentation.model.PhoneInfo
import com.hihonor.express.presentation.ui.adapter.DialogBindPhoneAdapter
import com.hihonor.servicecore.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppLogger

fun MyPhoneViewModel.updatePhoneSubscriptionDialog(errorCode: String, phoneList: List<PhoneInfo>, position: Int, adapter: DialogBindPhoneAdapter, dialog: AlertDialog, activity: Activity) {
    when (errorCode) {
        "1" -> {
            // On code "1", the new number becomes the reminder number and the adapter's checked
            // item, and the card data is refreshed.
            notificationPhoneNo.value = phoneList[position].phoneNumber
            adapter.setChoiceItem(phoneList[position].phoneNumber)
            adapter.notifyDataSetChanged()
            dataServiceControl.updateCardData(true)
            dismissDialog(dialog,activity)
        }
        "437" -> {
            ToastUtils.showMessage(activity, activity.getString(R.string.express_toast_verify_unbind_error))
            dismissDialog(dialog,activity)
        }
        else -> {
            // Any other code gets the generic service-error toast, including "" from a failed
            // request.
            ToastUtils.showMessage(activity, activity.getString(R.string.express_toast_service_error_content))
            dismissDialog(dialog,activity)
        }
    }
}

/**
 * Makes the chosen number the reminder number on the server, then closes the dialog with the
 * server's code ("" when the request itself failed).
 */
suspend fun MyPhoneViewModel.changePhoneSubscription(phoneList: List<PhoneInfo>, position: Int, adapter: DialogBindPhoneAdapter, dialog: AlertDialog, activity: Activity) {
    val errorCode = try {
        // phoneList[position] is read inside the try, so a bad index also ends as "" instead of
        // escaping. The else branch then never indexes the list.
        phoneControl.updatePhoneSubscription(phoneList[position].phoneNumber)
    } catch (e: Exception) {
        AppLogger.error("changePhoneSubscription error:$e")
        ""
    }
    // The dialog handler sets LiveData values and notifies the adapter, and both must happen on
    // the main thread.
    withContext(Dispatchers.Main) {
        updatePhoneSubscriptionDialog(errorCode, phoneList, position, adapter, dialog, activity)
    }
}
