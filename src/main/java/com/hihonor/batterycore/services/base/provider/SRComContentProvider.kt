/*
 * Exposes a content provider whose only working entry point is call: it first has
 * CommandCertifyManager check the calling package's signature, then passes the method name and the
 * "eventData" string from extras to CommandDispatchManager and returns its Bundle. The other
 * provider operations are stubs.
 */
package com.hihonor.batterycore.services.base.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.hihonor.batterycore.services.base.provider.manager.CommandCertifyManager
import com.hihonor.batterycore.services.base.provider.manager.CommandDispatchManager
import com.hihonor.batterycore.services.base.provider.utils.putResponse
import com.hihonor.batterycore.services.base.provider.utils.toBundle
import com.hihonor.batterycore.services.utils.L

/**
 * 校验调用方签名后，将 call 请求分发给对应的命令执行器
 */
class SRComContentProvider : ContentProvider() {

    companion object {
        private const val TAG = "SRComContentProvider"
    }

    override fun onCreate(): Boolean {
        L.i("SRComContentProvider->onCreate")
        return true
    }

    /**
     * Query, getType and insert return null, and delete and update report -1 instead of a row
     * count, so no table access is served here.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = -1

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = -1

    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle {
        L.d("$TAG->call->authority:$authority, method:$method,arg:$arg")
        // Certification runs before any dispatch, so a caller without a known package or a
        // matching signature never reaches an executor; its failure code is returned as a bundle.
        val certifyResult = CommandCertifyManager.getInstance().doCertifyCommand(this)
        if (!certifyResult.isSuccess()) {
            return certifyResult.toBundle()
        }
        // Any throwable from dispatch, including reflective creation of an executor or the
        // executor's own work, is caught and reported as code 104 with its message, so the caller
        // receives a Bundle instead of an exception.
        return kotlin.runCatching {
            CommandDispatchManager.getInstance()
                .dispatchCPExecutor(method, extras?.getString("eventData"))
        }.getOrElse {
            L.e("$TAG->call->Throwable is %s", it.message)
            L.e("$TAG", it)
            Bundle().putResponse(104, "Throwable is ${it.message}")
        }
    }
}
