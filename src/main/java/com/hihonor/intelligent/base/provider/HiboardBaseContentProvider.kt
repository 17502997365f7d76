/*
 * Guards a content provider's call() entry point by checking the calling package and its signing
 * signature against an allow-list that each subclass supplies. call() first rejects a blank or
 * unlisted caller package. It then gets that package's signature through getPackageSignature and
 * matches it with isSignatureValid against the "|"-separated entries stored for the package. Each
 * rejection sets result code "201" and lets putErrorCode add a JSON error string. The query,
 * insert, update, delete and getType overrides do no data work and return fixed values.
 */
package com.hihonor.intelligent.base.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.google.gson.JsonObject
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.AppContext
import unnamed.SignatureResolver

@NBSInstrumented
abstract class HiboardBaseContentProvider : ContentProvider() {

    companion object {
        private const val TAG = "HiboardBaseContentProvider"
        private const val BUNDLE_CALL_RESULT_CODE_KEY = "bundle_code_key"
        private const val BUNDLE_CALL_RESULT_KEY = "bundle_result_key"
        private const val BUNDLE_CALL_ERROR_CODE_KEY = "provider_error_code_key"
        private const val RESULT_CODE_ERROR = "201"
        private const val CODE_ERROR_FALSE_PKG_NAME = "1001"
        private const val CODE_ERROR_FALSE_SIGN = "1002"
        private const val CODE_ERROR_FALSE_SYSTEM_VERSION = "1003"
    }

    /**
     * Maps a caller package name to its accepted signatures joined by "|". For example, the value
     * "aa|bb" accepts a caller signed with either "aa" or "bb".
     */
    abstract val allowedSignatures: HashMap<String, String>

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return ""
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    /**
     * The checks run in a fixed order: a blank name, then allow-list membership, then the
     * signature. An unlisted package therefore never triggers a signature lookup. When every check
     * passes, the returned bundle is empty and carries no result code, so callers can tell success
     * by the missing "201". The method, arg and extras parameters are not read here.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val callingPackage = callingPackage
        Logger.i(TAG, "pkgName is $callingPackage")
        val result = Bundle()
        // 1.check pkgName
        if (callingPackage == null || callingPackage.isBlank()) {
            Logger.i(TAG, "pkgName is null")
            result.putString(BUNDLE_CALL_RESULT_CODE_KEY, RESULT_CODE_ERROR)
            return putErrorCode(result, CODE_ERROR_FALSE_PKG_NAME)
        }
        // 2.check pkgName is allowed
        if (!allowedSignatures.containsKey(callingPackage)) {
            Logger.i(TAG, "pkgName is not pass")
            result.putString(BUNDLE_CALL_RESULT_CODE_KEY, RESULT_CODE_ERROR)
            return putErrorCode(result, CODE_ERROR_FALSE_PKG_NAME)
        }
        // 3.check callings signature
        val sign: String? = getPackageSignature(callingPackage)
        // A signature the resolver cannot produce is reported with the same code "1002" as a
        // mismatch, but it never reaches the comparison.
        if (sign.isNullOrBlank()) {
            Logger.i(TAG, "sign is null")
            result.putString(BUNDLE_CALL_RESULT_CODE_KEY, RESULT_CODE_ERROR)
            return putErrorCode(result, CODE_ERROR_FALSE_SIGN)
        }
        if (!isSignatureValid(callingPackage, sign)) {
            Logger.i(TAG, "sign is not pass")
            result.putString(BUNDLE_CALL_RESULT_CODE_KEY, RESULT_CODE_ERROR)
            return putErrorCode(result, CODE_ERROR_FALSE_SIGN)
        }
        return result
    }

    /**
     * The match is on whole elements, not substrings. With the entry "aa|bb", the signature "bb"
     * splits into ["aa", "bb"] and returns true, while "b" returns false.
     */
    fun isSignatureValid(packageName: String?, signature: String?): Boolean {
        if (packageName.isNullOrBlank()) {
            return false
        }
        if (signature.isNullOrBlank()) {
            return false
        }
        val sign: String? = allowedSignatures[packageName]
        val signs = sign?.split("|")
        // A package with no map entry gives null here and is rejected.
        if (signs.isNullOrEmpty()) {
            return false
        }
        return signs.contains(signature)
    }

    /**
     * Only the three known codes are written, as {"provider_error_code_key":"<code>"}. Any other
     * code still stores the empty object "{}" under the result key.
     */
    fun putErrorCode(bundle: Bundle, errorCode: String): Bundle {
        val jsonObject = JsonObject()
        when (errorCode) {
            CODE_ERROR_FALSE_PKG_NAME -> {
                jsonObject.addProperty(
                    BUNDLE_CALL_ERROR_CODE_KEY,
                    CODE_ERROR_FALSE_PKG_NAME
                )
            }

            CODE_ERROR_FALSE_SIGN -> {
                jsonObject.addProperty(
                    BUNDLE_CALL_ERROR_CODE_KEY,
                    CODE_ERROR_FALSE_SIGN
                )
            }

            CODE_ERROR_FALSE_SYSTEM_VERSION -> {
                jsonObject.addProperty(
                    BUNDLE_CALL_ERROR_CODE_KEY,
                    CODE_ERROR_FALSE_SYSTEM_VERSION
                )
            }

            else -> {
                // do nothing
            }
        }

        // The bundle's result code is whatever the caller put in before this call, because this
        // method only adds the JSON string.
        bundle.putString(BUNDLE_CALL_RESULT_KEY, jsonObject.toString())
        return bundle
    }

    /**
     * A blank name returns null without calling SignatureResolver, and call() treats that null as
     * a signature failure.
     */
    fun getPackageSignature(pkgName: String?): String? {
        if (pkgName.isNullOrBlank()) {
            return null
        }
        return SignatureResolver.getSignature(AppContext.getGlobalContext(), pkgName)
    }

}
