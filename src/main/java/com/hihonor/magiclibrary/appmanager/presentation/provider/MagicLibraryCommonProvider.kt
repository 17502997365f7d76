/*
 * Content provider whose only working entry point is call(); the other data methods return null or
 * -1. call first vets the calling package through checkCaller. If the caller passes, it forwards
 * the caller, the caller's version code, method, arg and extras to ProviderServiceManager and
 * converts the result to a Bundle. A rejection from checkCaller or any Throwable is returned as a
 * response Bundle carrying a numeric code.
 */
package com.hihonor.magiclibrary.appmanager.presentation.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import unnamed.AppGlobals
import unnamed.ProviderServiceManager
import unnamed.StringUtils2
import unnamed.SignWhitelist
import unnamed.putResponse
import unnamed.toBundle

@NBSInstrumented
open class MagicLibraryCommonProvider : ContentProvider() {

    companion object {}
    /**
     * Returning true reports the provider as loaded; no setup happens here.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * No table-style access is offered: query, getType and insert return null, while delete and
     * update return -1.
     */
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
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return -1
    }

    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle {
        // Paired with sufRunMethod below; that call runs after the try/catch, because every
        // Throwable is caught into result.
        NBSRunnableInstrumentation.preRunMethod(this)
        Logger.d("MagicLibraryCommonProvider->call->authority:$authority, method:$method,arg:$arg extras=${extras?.toString()}")
        val result = try {
            // A non-null value is a rejection Bundle that is returned unchanged, and dispatch is
            // skipped.
            val checkCallerResult = checkCaller()
            if (checkCallerResult != null) {
                checkCallerResult
            } else {
                // checkCaller has already rejected null or blank names, so the empty fallback only
                // satisfies the nullable type.
                val caller = callingPackage ?: ""
                ProviderServiceManager.instance.dispatchProvider(
                    caller,
                    AppUtils.getVersionCodeByPackageName(caller).toString(), method, arg, extras
                ).toBundle()
            }
        } catch (e: Throwable) {
            Logger.e("MagicLibraryCommonProvider->call->Throwable is %s", e.message)
            Bundle().putResponse(305, "Throwable is ${e.message}")
        }
        NBSRunnableInstrumentation.sufRunMethod(this)
        return result
    }

    /**
     * Returns null on success; otherwise the first failing check decides the result: 305 when
     * AppGlobals has no context, 1002 for a missing or unlisted package, 1003 for a blank or
     * rejected signature.
     */
    private fun checkCaller(): Bundle? {
        if (!AppGlobals.isContextInitialized()) {
            Logger.i("MagicLibraryCommonProvider->checkAndReturn->content is not initialized")
            return Bundle().putResponse(
                305,
                "content is not initialized"
            )
        }
        val packageName = callingPackage
        if (null == packageName || StringUtils2.isBlank(packageName)) {
            Logger.e("MagicLibraryCommonProvider->checkAndReturn->package name is null")
            return Bundle().putResponse(
                1002,
                "package name is null"
            )
        }
        // Only tests whether the package is a key in the whitelist map; signature checks follow.
        if (!SignWhitelist.whitelist.containsKey(packageName)) {
            Logger.e("MagicLibraryCommonProvider->checkAndReturn->package name is not pass")
            return Bundle().putResponse(
                1002,
                "package name is not pass"
            )
        }
        // The fetched sign is only tested here for null or blank; the final gate below takes just
        // the package name.
        val sign = AppUtils.getSign(packageName)
        if (null == sign || StringUtils2.isBlank(sign)) {
            Logger.e("MagicLibraryCommonProvider->checkAndReturn->sign is null")
            return Bundle().putResponse(
                1003,
                "sign is null"
            )
        }
        if (!SignWhitelist.isWhitelisted(packageName)) {
            Logger.e("MagicLibraryCommonProvider->checkAndReturn->sign is not pass")
            return Bundle().putResponse(
                1003,
                "sign is not pass"
            )
        }
        return null
    }
}
