/*
 * Turns an image URI from a picker into either a decoded Bitmap or a file-system path. decodeUri
 * delegates to resolveUriForBitmap, which opens a stream only for the content and file schemes and
 * returns null for every other scheme; any throw along the way also ends as null. getImagePath
 * turns media-document, downloads-document and plain content URIs into a provider query, and the
 * private overload reads the DATA column of the first row. Other URI kinds are logged and give
 * null. The object keeps no state between calls.
 */
package com.hihonor.express.qrcode.utils

import unnamed.AppLogger
import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.content.ContentResolver
import android.content.ContentUris
import java.io.IOException

/** 扫码图片封装类 */
object FileUtils {
    private const val TAG = "FileUtils"
    /**
     * A null uri returns null without touching the content resolver.
     */
    private fun resolveUriForBitmap(context: Context, uri: Uri?): Bitmap? {
        var bitmap: Bitmap? = null
        if (uri == null) {
            return bitmap
        }
        when (uri.scheme) {
            "content", "file" -> {
                // A failed open leaves the stream null, and decoding is still attempted; any throw
                // from decoding just leaves bitmap null.
                val inputStream = try {
                    context.contentResolver.openInputStream(uri)
                } catch (e: Throwable) {
                    AppLogger.info("Unable to open content: %s", uri)
                    null
                }
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream)
                } catch (e: Throwable) {
                    AppLogger.info("Unable to open content: %s", uri)
                }
                // The stream is closed whether decoding worked or not.
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    AppLogger.info("Unable to open content: %s", uri)
                }
            }

            // android.resource URIs and any other scheme are never opened, so they always yield a
            // null bitmap.
            ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                AppLogger.warn("Unable to close content: %s", uri)
            }

            else -> {
                AppLogger.warn("Unable to close content: %s", uri)
            }
        }
        return bitmap
    }

    /**
     * 通过 uri 解码图片
     *
     * @param context 上下文
     * @param uri 图片uri
     */
    fun decodeUri(context: Context, uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        // This outer catch turns anything resolveUriForBitmap lets escape into a null result.
        bitmap = try {
            resolveUriForBitmap(context, uri)
        } catch (e: Throwable) {
            AppLogger.error("decodeUri error= " + e.message)
            null
        }
        return bitmap
    }

    fun getImagePath(context: Context, uri: Uri): String? {
        var imagePath: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是 Document 类型的 uri，则通过 Document id 处理
            val docId = DocumentsContract.getDocumentId(uri)
            // The document id is expected in the form type:id, for example image:42, which
            // produces the selection _id=42 against the external images table.
            if ("com.android.providers.media.documents" == uri.authority) {
                val id = docId.split(":").toTypedArray()[1] // 解析 Document id
                val selection = MediaStore.Images.Media._ID + "=" + id
                imagePath =
                    getImagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                // Here the whole document id must parse as a long; it is appended to the public
                // downloads content URI, and that URI is queried with no selection.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(
                        docId
                    )
                )
                imagePath = getImagePath(context, contentUri, null)
            } else {
                AppLogger.warn("getImagePath  uri.getAuthority():%s", uri.authority)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // 普通 Uri，通过 Uri 和 selection 查询处理
            imagePath = getImagePath(context, uri, null)
        } else {
            AppLogger.warn("getImagePath  uri.getScheme(): %s", uri.scheme)
        }
        return imagePath
    }

    /**
     * Range is suppressed because getColumnIndex returns -1 when the column is absent, which lint
     * flags before the index is passed to getString.
     */
    @SuppressLint("Range")
    private fun getImagePath(context: Context, uri: Uri, selection: String?): String? {
        var path: String? = null
        // The query asks for all columns and passes no selection arguments; the selection arrives
        // as a ready-built string such as _id=42.
        val cursor: Cursor? = context.contentResolver.query(uri, null, selection, null, null)
        if (cursor != null) {
            try {
                // Only the first row is read; an empty cursor leaves the path null.
                if (cursor.moveToFirst()) {
                    // 获取图片绝对路径
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                }
            } finally {
                // Runs in finally, so the cursor is closed even if reading the column throws.
                cursor.close()
            }
        }
        return path
    }
}
