/*
 * Content provider that answers only through call(), which sends each request to a single handler
 * function stored in its companion object; query, insert, delete, update and getType return fixed
 * stub values. The handler must be set with setCallHandler before calls can return data, and while
 * it is null, call() returns null. The handler is kept in the companion object, so every instance
 * uses it and each new setting overwrites the previous one.
 */
package com.hihonor.intelligent.contract.fastapp

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation

@NBSInstrumented
class FastAppContentProvider : ContentProvider() {
    private val uriMatcher by lazy { UriMatcher(-1) }

    companion object {
        // Handler receiving (callingPackage, method, arg, extras)
        private var callHandler: ((String, String?, String?, Bundle?) -> Bundle?)? = null

        /**
         * A null argument clears the handler, and call() then returns null.
         */
        fun setCallHandler(handler: ((String, String?, String?, Bundle?) -> Bundle?)?) {
            callHandler = handler
        }
    }

    override fun onCreate(): Boolean {
        uriMatcher.addURI(
            "content://widgets.provider.getFastAppInfo.example",
            "fast_apps",
            1
        )
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = ""

    /**
     * Gives back the same uri and keeps none of the values.
     */
    override fun insert(
        uri: Uri,
        values: ContentValues?
    ): Uri? = uri

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        NBSRunnableInstrumentation.preRunMethod(this)
        // When callingPackage is null, the handler receives an empty string in its place.
        val result = callHandler?.invoke(callingPackage ?: "", method, arg, extras)
        NBSRunnableInstrumentation.sufRunMethod(this)
        return result
    }

}
