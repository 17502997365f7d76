/*
 * Reads an icon from a content provider in blocks and turns the bytes into a downsampled Bitmap.
 * The icon URL is hashed into a key, MD5 in getDownloadImageFromAppMarket and SHA-256 through
 * hashUrl in getImageFromDownloadUrl, and the key is appended to the provider URI. Each query
 * passes the current byte offset and the URL as selection arguments, and the returned rows are
 * stitched into one buffer until offset plus block length equals the total length. Failed attempts
 * reset the buffer and offset and are retried within QUERY_COUNT_MAX. processBytesToBitmap then
 * decodes the bounds, picks a power-of-two sample size with calculateInSampleSize, and decodes the
 * image.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.DeadObjectException
import android.text.TextUtils
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@NBSInstrumented
object DownloadIconBitmapUtil {

    /**
     * Target edge in pixels that calculateInSampleSize shrinks images toward.
     */
    private const val IMAGE_SIZE_MAX_EDGE = 200
    private const val TAG = "DownloadIconBitmapUtil"
    /**
     * Retry budget for the chunked queries; queryCount is also set straight to this value to end
     * the loop after a complete read.
     */
    private const val QUERY_COUNT_MAX = 5

    @SuppressLint("Range")
    fun getDownloadImageFromAppMarket(context: Context, strUri: String, iconUrl: String?): ByteArray? {

        Logger.d(TAG, "getDownloadImageFromAppMarket iconUrl= $iconUrl ")

        val resolver = context.contentResolver
        var cursor: Cursor? = null
        // If no key can be derived, because the URL is null or hashing fails, the method returns
        // an empty array rather than null.
        val iconKey = getIconKey(iconUrl) ?: return ByteArray(0)
        // The hex key is appended to strUri with no separator.
        val iconUri: Uri = Uri.parse(strUri + iconKey)
        var tempBitmap: ByteArrayOutputStream? = null
        var continueQuery = true

        // Byte offset sent as the first selection argument, so the provider returns blocks
        // starting there.
        var selectionEndPosition = "0"
        var contentProviderClient: ContentProviderClient? = null

        var queryCount = 0
        // 分块读取：每次查询从上一块结束的位置继续，出错时从头重试
        while (continueQuery || queryCount < QUERY_COUNT_MAX) {
            try {
                // With an unstable client, a crash of the provider process comes back as a
                // DeadObjectException, which is caught below and retried.
                contentProviderClient = resolver.acquireUnstableContentProviderClient(iconUri)
                contentProviderClient?.run {
                    cursor = query(
                        iconUri,
                        null,
                        null,
                        arrayOf(selectionEndPosition, iconUrl),
                        null
                    )
                }
                if (cursor?.moveToFirst() == true) {
                    while (true) {

                        // Each row describes one block: position is its start offset, blocklength
                        // is how many bytes of data to use, and length is the total image size.
                        val endPosition: Int = cursor!!.getInt(cursor!!.getColumnIndex("position"))
                        val blockLength: Int =
                            cursor!!.getInt(cursor!!.getColumnIndex("blocklength"))
                        val length: Int = cursor!!.getInt(cursor!!.getColumnIndex("length"))
                        val tempBitmapSize: ByteArray? =
                            cursor!!.getBlob(cursor!!.getColumnIndex("data"))

                        Logger.d(
                            TAG,
                            "getDownloadImageFromAppMarket cursor position=${endPosition} blockLength=${blockLength} length=${length} tempBitmapSize=${tempBitmapSize?.size}"
                        )

                        // A row with no data throws away everything gathered so far and counts as
                        // a failed attempt, so the next query restarts at offset 0.
                        if (tempBitmapSize == null) {
                            queryCount++
                            selectionEndPosition = "0"
                            tempBitmap = null
                            continueQuery = false
                        } else {
                            if (tempBitmap == null) {
                                tempBitmap = ByteArrayOutputStream()
                            }

                            // Only blockLength bytes of the blob are copied; if the blob is
                            // shorter, write throws, and the RuntimeException handler turns that
                            // into a retry.
                            tempBitmap.write(tempBitmapSize, 0, blockLength)

                            val newPosition = blockLength + endPosition
                            // For a 1000-byte image sent as 400, 400 and 200 bytes, the rows at
                            // positions 0 and 400 give 400 and 800, which become the next offset,
                            // and the row at 800 gives 1000, which matches length and ends the
                            // read.
                            if (newPosition == length) {
                                continueQuery = false
                                queryCount = QUERY_COUNT_MAX
                            } else {
                                selectionEndPosition = newPosition.toString()
                            }
                        }

                        // Once continueQuery is false, only the current row is read. Otherwise
                        // rows are read until the cursor runs out, and then the outer loop queries
                        // again from selectionEndPosition.
                        if (!continueQuery || !cursor!!.moveToNext()) {
                            break
                        }
                    }
                } else {
                    queryCount++
                    continueQuery = false
                    selectionEndPosition = "0"
                    tempBitmap = null
                }
            } catch (e: DeadObjectException) {
                Logger.e(TAG, "getDownloadImageFromAppMarket Market has died")
                queryCount++
                continueQuery = false
                selectionEndPosition = "0"
                tempBitmap = null
            } catch (e: RuntimeException) {
                Logger.e(
                    TAG,
                    "while getDownloadImageFromAppMarket,RuntimeException has occured$e"
                )
                queryCount++
                continueQuery = false
                selectionEndPosition = "0"
                tempBitmap = null
            } catch (e: Exception) {
                Logger.e(TAG, "while getDownloadImageFromAppMarket,error has occured$e")
                queryCount++
                continueQuery = false
                selectionEndPosition = "0"
                tempBitmap = null
            } finally {
                // Both are closed on every pass, so each attempt gets a fresh client and cursor.
                cursor?.close()
                contentProviderClient?.close()
            }
        }
        var mDownLoadIconBytes = ByteArray(0)
        // Only a buffer that survives the loop becomes the result; after a failure it is null, and
        // an empty array is returned.
        tempBitmap?.let {
            try {
                tempBitmap!!.close()
            } catch (e: IOException) {
                return mDownLoadIconBytes
            }
            mDownLoadIconBytes = tempBitmap!!.toByteArray()
        }

        return mDownLoadIconBytes
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the URL's UTF-8 bytes, or null when the URL is
     * null or hashing fails.
     */
    fun getIconKey(iconUrl: String?): String? {
        iconUrl?.let {
            try {
                MessageDigest.getInstance("MD5").run {
                    update(iconUrl.toByteArray(Charset.forName("UTF-8")))
                    return bytesToHex(digest())
                }
            } catch (e: NoSuchAlgorithmException) {
                Logger.w(TAG, "getIconKey NoSuchAlgorithmException." + e.message)
            } catch (e: Exception) {
                Logger.w(TAG, "getIconKey Exception.")
            }
        }
        return null
    }

    /**
     * Pads each byte to two lowercase hex digits: byte -1 masks to 0xFF and gives "ff", while byte
     * 10 gives "a", which is padded to "0a".
     */
    fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length == 1) {

                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * Returns an empty array instead of throwing when SHA-256 is unavailable, and hashUrl checks
     * for that.
     */
    fun sha256(input: ByteArray): ByteArray {
        return try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            digest.digest(input)
        } catch (e: NoSuchAlgorithmException) {
            Logger.e(TAG, "NoSuchAlgorithmException")
            ByteArray(0)
        }
    }

    /**
     * Returns the 64-character lowercase hex SHA-256 of the URL's UTF-8 bytes, an empty string if
     * the digest comes back empty, and null for a null URL.
     */
    fun hashUrl(url: String?): String? {
        if (url == null) {
            return null
        }
        var iconKey = ""
        try {
            val bytes: ByteArray = url.toByteArray(Charset.forName("UTF-8"))
            val sha256Key: ByteArray? = sha256(bytes)
            if (sha256Key?.isNotEmpty() == true) {
                iconKey = bytesToHex(sha256Key)
            }
        } catch (e: UnsupportedEncodingException) {
            iconKey = url.hashCode().toString()
        }
        return iconKey
    }

    @SuppressLint("Range")
    fun queryImageBytes(
        context: Context?,
        downloadSourceUrl: String?,
        iconUrl: String?,
        iconKey: String?
    ): ByteArray? {
        // Missing arguments return null, while failures further on return an empty array, so
        // callers can tell the two cases apart.
        if ((context == null) || TextUtils.isEmpty(downloadSourceUrl) || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(
                iconKey
            )
        ) {
            return null
        }
        var mDownLoadIconBytes = ByteArray(0)
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        val resolver = context.contentResolver

        if (resolver == null) {
            Logger.w(TAG, "resolver is null")
            return mDownLoadIconBytes
        }
        val uri = Uri.parse(downloadSourceUrl + iconKey)
        var continueQuery = true
        var selectionEndPosition = "0"
        var queryCount = 0
        var cursor: Cursor? = null
        // 分块读取：每次查询从上一块结束的位置继续
        while (continueQuery || queryCount < QUERY_COUNT_MAX) {
            try {
                cursor = resolver.query(
                    uri, null, null,
                    arrayOf(selectionEndPosition, iconUrl), null
                )
                if ((cursor?.moveToFirst() == true)) {
                    while (true) {
                        val endPosition = cursor.getInt(cursor.getColumnIndex("position"))
                        val blockLength = cursor.getInt(cursor.getColumnIndex("blocklength"))
                        val length = cursor.getInt(cursor.getColumnIndex("length"))
                        val tempBitmapSize = cursor.getBlob(cursor.getColumnIndex("data"))
                        if (tempBitmapSize == null) {
                            queryCount++
                            byteArrayOutputStream = null
                            continueQuery = false
                            selectionEndPosition = "0"
                        } else {
                            if (byteArrayOutputStream == null) {
                                byteArrayOutputStream = ByteArrayOutputStream()
                            }

                            byteArrayOutputStream.write(tempBitmapSize, 0, blockLength)
                            val newPosition = blockLength + endPosition
                            if (newPosition == length) {
                                continueQuery = false
                                queryCount = QUERY_COUNT_MAX
                            } else {
                                selectionEndPosition = newPosition.toString()
                            }
                        }
                        if (!continueQuery || !cursor.moveToNext()) {
                            break
                        }
                    }
                } else {
                    queryCount++
                    byteArrayOutputStream = null
                    continueQuery = false
                    selectionEndPosition = "0"
                }
            } catch (e: IndexOutOfBoundsException) {
                Logger.e(TAG, "while getImageBytes, out bounds error has occured$e")
                queryCount++
                byteArrayOutputStream = null
                continueQuery = false
                selectionEndPosition = "0"
            } catch (e: Exception) {
                Logger.e(TAG, "while getImageBytes, error has occured$e")
                byteArrayOutputStream = null
                continueQuery = false
                selectionEndPosition = "0"
                queryCount = QUERY_COUNT_MAX
            } finally {
                cursor?.close()
            }
        }
        byteArrayOutputStream?.let {
            try {
                byteArrayOutputStream.close()
            } catch (e: IOException) {
                return mDownLoadIconBytes
            }
            mDownLoadIconBytes = byteArrayOutputStream.toByteArray()
        }
        return mDownLoadIconBytes
    }

    fun getImageFromDownloadUrl(
        context: Context?,
        strUri: String,
        iconUrl: String?
    ): ByteArray? {
        Logger.d(TAG, "getImageFromDownloadUrl iconUrl= $iconUrl ")
        if (context == null || TextUtils.isEmpty(strUri) || TextUtils.isEmpty(iconUrl)) {
            return null
        }

        // This path uses the SHA-256 hex key from hashUrl, not the MD5 key that
        // getDownloadImageFromAppMarket uses.
        return queryImageBytes(
            context, strUri, iconUrl, hashUrl(
                iconUrl
            )
        )
    }

    fun processBytesToBitmap(downloadIconBytes: ByteArray): Bitmap? {
        try {
            val optionsBitmap = BitmapFactory.Options()
            // Below API 33, RGB_565 is preferred, which takes half the memory per pixel of
            // ARGB_8888.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                optionsBitmap.inPreferredConfig = Bitmap.Config.RGB_565
            } else {
                optionsBitmap.inPreferredConfig = Bitmap.Config.ARGB_8888
            }

            // The first pass decodes only the bounds into outWidth and outHeight, with no pixel
            // allocation, so the sample size can be chosen before the real decode.
            optionsBitmap.inJustDecodeBounds = true

            NBSBitmapFactoryInstrumentation.decodeByteArray(
                downloadIconBytes,
                0,
                downloadIconBytes.size,
                optionsBitmap
            )
            val realWidth = optionsBitmap.outWidth
            val realHeight = optionsBitmap.outHeight
            Logger.d(
                TAG,
                "processBytesToBitmap realWidth=$realWidth realHeight=$realHeight"
            )
            optionsBitmap.inSampleSize = calculateInSampleSize(realWidth, realHeight)
            optionsBitmap.inJustDecodeBounds = false

            return NBSBitmapFactoryInstrumentation.decodeByteArray(
                downloadIconBytes,
                0,
                downloadIconBytes.size,
                optionsBitmap
            )
        } catch (e: Exception) {
            // Any decode error is logged and the method returns null.
            Logger.e("AppIconUseCase", "processBytesToBitmap fail ${e.message}")
        }
        return null
    }

    /**
     * Works from half of each edge and doubles the sample size while both halves, divided by it,
     * stay at or above 200. For 1000x800 the halves are 500 and 400: 1 gives 400, then 2 gives
     * 200, so it becomes 4, and 400/4 = 100 stops the loop, giving a 250x200 decode. For 300x300
     * the halves are 150, so the loop never runs and the result is 1.
     */
    fun calculateInSampleSize(realWidth: Int, realHeight: Int): Int {
        var inSampleSize = 1
        try {
            if (realWidth > IMAGE_SIZE_MAX_EDGE || realHeight > IMAGE_SIZE_MAX_EDGE) {
                val heightRatio = realHeight / 2
                val widthRatio = realWidth / 2

                while (heightRatio / inSampleSize >= IMAGE_SIZE_MAX_EDGE &&
                    widthRatio / inSampleSize >= IMAGE_SIZE_MAX_EDGE
                ) {
                    inSampleSize *= 2
                }
            }
            Logger.d(
                TAG,
                "calculateInSampleSize ==========inSampleSize:" + inSampleSize + "..realWidth:" + realWidth + "..realHeight:" + realHeight
            )
        } catch (e: Exception) {
            Logger.e("AppIconUseCase", "calculateInSampleSize fail ${e.message}")
        }
        return inSampleSize
    }
}
