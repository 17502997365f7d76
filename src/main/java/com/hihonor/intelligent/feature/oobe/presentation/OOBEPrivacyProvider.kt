/*
 * Exposes a content provider whose only working entry point is call. A caller invokes the
 * switch-update method with a boolean in the extras. That value is stored through
 * ClosePolicy.setOobeAgree and then posted across processes on the LiveEventBus OOBE status
 * channel. The query, insert, update, delete and getType overrides return at once without reading
 * or storing anything.
 */
package com.hihonor.intelligent.feature.oobe.presentation

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import unnamed.ClosePolicy

/**
 * Callers must use these exact strings: the method name passed to call, the extras key for the
 * boolean, and the key of the reply flag.
 */
private val METHOD_UPDATE_HIBOARD_SWITCH = "update_hiboard_switch"
private val KEY_UPDATE_HIBOARD_SWITCH = "key_hiboard_oobe_switch"
private val KEY_UPDATE_HIBOARD_SWITCH_RESULT = "update_hiboard_switch_result"

class OOBEPrivacyProvider : ContentProvider() {

    companion object {
        private const val LOG_TAG = "OOBEPrivacyProvider"
        private const val OOBE_STATUS = "oobe_status"
    }

    override fun onCreate(): Boolean = false

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri = uri

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?,
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String = ""

    /**
     * Returns null when the provider has no context yet or the method name is empty. Otherwise it
     * returns a Bundle, which stays empty for any method name it does not recognise.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        Logger.d(LOG_TAG, "OOBE call pkgname is $callingPackage")
        val context = context
        if (context == null) {
            Logger.e(LOG_TAG, "context is not ready")
            return null
        }

        if (method.isEmpty()) {
            Logger.e(LOG_TAG, "OOBE call empty method name, return")
            return null
        }

        val result = Bundle()
        Logger.e(LOG_TAG, "OOBE call %s", method)
        when (method) {
            METHOD_UPDATE_HIBOARD_SWITCH -> {
                extras?.let {
                    // Bundle.getBoolean gives false for a missing key, so extras without this key
                    // record disagreement and still report success.
                    val status = it.getBoolean(KEY_UPDATE_HIBOARD_SWITCH)
                    Logger.i(LOG_TAG, "OOBE isOobeAgree status:$status")
                    ClosePolicy.setOobeAgree(context, status)
                    // The value is stored first and posted afterwards, so listeners on the OOBE
                    // status channel act after the new setting has been written.
                    LiveEventBus.get(OOBE_STATUS, Boolean::class.java).postAcrossProcess(status)
                }
                // True exactly when extras were supplied, whatever boolean they carried.
                result.putBoolean(KEY_UPDATE_HIBOARD_SWITCH_RESULT, extras != null)
            }
            else -> {
                Logger.e(LOG_TAG, "OOBE call illegal method!")
            }
        }
        return result
    }
}
