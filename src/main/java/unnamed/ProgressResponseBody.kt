/*
 * Wraps an OkHttp ResponseBody so that reading it reports download progress. source() wraps the
 * real source in a ForwardingSource that counts bytes as they pass. The running total, the url and
 * the content length are then posted to the listener on the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

internal class ProgressResponseBody(private val url: String, private val internalProgressListener: ProgressListener?, private val responseBody: ResponseBody) : ResponseBody() {
    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    private var bufferedSource: BufferedSource? = null

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            // Built once and cached, so every reader shares one byte counter instead of restarting
            // the count.
            bufferedSource = responseBody.source().wrapSource().buffer()
        }
        return bufferedSource!!
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    private fun Source.wrapSource(): Source {
        return object : ForwardingSource(this) {
            var bytesRead: Long = 0
            var lastNotified = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesReadInternal = super.read(sink, byteCount)
                // A read at end of stream returns -1, which adds nothing, so the total stays at
                // the last real byte count.
                bytesRead += if (bytesReadInternal == -1L) 0 else bytesReadInternal
                // Posts only when the total has grown, so end-of-stream and zero-byte reads send
                // no update.
                if (internalProgressListener != null && lastNotified != bytesRead) {
                    lastNotified = bytesRead
                    mainHandler.post {
                        // bytesRead is read when the posted block runs, so it may already exceed
                        // the total that triggered this post.
                        internalProgressListener.onProgress(url, bytesRead, contentLength())
                    }
                }
                return bytesReadInternal
            }
        }
    }

    interface ProgressListener {
        fun onProgress(url: String, bytesRead: Long, totalBytes: Long)
    }
}
