/*
 * Decodes a QR code from an image URI on a background thread by feeding the picture into the same
 * scanner that handles camera frames. executeDecodeQR stops capture on the scanner, then on a
 * single worker thread loads both a Bitmap and a rotation-aware InputImage for the URI and passes
 * them to scanBarcodes, which calls scanner.onFrameProcessed with a fresh random id. Failures
 * before that hand-off report null through the IDecodeCallback. On success the callback is not
 * called here, so the decoded text has to come back through the scanner's own listeners.
 */
package com.hihonor.express.qrcode.utils

import unnamed.AppLogger
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import unnamed.CameraCallback
import unnamed.ExpressUtils
import unnamed.ImageRotationReader
import com.hihonor.express.qrcode.callback.IDecodeCallback
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** 解码QR hongor */
object DecodeHonorUtils {
    /**
     * 线程池
     */
    private val executors: ExecutorService by lazy {
        // Created on the first decode request; one worker thread means picture decodes run one at
        // a time, in the order they were submitted.
        AppLogger.info("ExecutorService init")
        Executors.newSingleThreadExecutor()
    }

    /**
     * 解析二维码的uri
     *
     * @param context 上下文
     * @param uri uri
     * @param scanner 二维码扫描器
     * @param callback 解码的结果回调
     */
    fun executeDecodeQR(
        context: Context?, uri: Uri, scanner: CameraCallback, callback: IDecodeCallback
    ) {
        AppLogger.info("executeDecodeQR uri:%s", uri)
        // With no context the null result is delivered right away on the caller's thread, and
        // camera capture is left running.
        context ?: run {
            callback.onDecodeResult(null)
            return
        }
        scanner.onCaptureStopped()
        executors.execute {
            // Any exception from getBitmap is logged and becomes a null bitmap, which the branch
            // below reports as a failure.
            val bitmap = try {
                context.contentResolver?.run {
                    MediaStore.Images.Media.getBitmap(this, uri)
                }
            } catch (e: Exception) {
                AppLogger.error("executeDecodeQR exception:$e")
                null
            }

            // The image is checked before the bitmap, so a missing InputImage reports null even
            // when the bitmap loaded.
            val image: InputImage? = ImageRotationReader.loadImage(context, uri)
            if (image == null) {
                AppLogger.error("get image failed from uri")
                callback.onDecodeResult(null)
                return@execute
            }

            bitmap?.apply {
                scanBarcodes(scanner, image, this)
            } ?: run {
                AppLogger.error("executeDecodeQR failed")
                callback.onDecodeResult(null)
            }
        }
    }

    /**
     * 扫描二维码
     * @param scanner     二维码扫描器
     * @param image       图片
     * @param bitmap      位图
     */
    private fun scanBarcodes(scanner: CameraCallback, image: InputImage, bitmap: Bitmap) {
        AppLogger.info("scanBarcodes image:%s", image)

        // Throwable is caught so an analyzer error cannot escape the worker thread; it is only
        // logged, and the callback gets no result for this request.
        try {
            scanner.onFrameProcessed(image,
                bitmap, ExpressUtils.generateRandomId())
        } catch (e: Throwable) {
            AppLogger.error("scanBarcodes error:$e")
        }
    }
}
