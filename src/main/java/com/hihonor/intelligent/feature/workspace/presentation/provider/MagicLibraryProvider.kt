/*
 * Acts as a content provider whose call, onCreate and query overrides each pass their arguments
 * straight to MagicLibraryCommonProvider and return its result unchanged, so every behavior of
 * these three entry points comes from that base class.
 */
package com.hihonor.intelligent.feature.workspace.presentation.provider

import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.hihonor.magiclibrary.appmanager.presentation.provider.MagicLibraryCommonProvider

internal class MagicLibraryProvider : MagicLibraryCommonProvider() {
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        return super.call(method, arg, extras)
    }

    override fun onCreate(): Boolean {
        return super.onCreate()
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return super.query(uri, projection, selection, selectionArgs, sortOrder)
    }
}
