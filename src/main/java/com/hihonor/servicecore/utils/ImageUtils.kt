/*
 * Wraps platform image and window blur features, whose classes and methods are named as strings
 * and reached through invokeStaticFun, invokeDeclaredMethod and invokeInnerFun. It also has one
 * plain Matrix-based resize. Every wrapped call sits in a try block that logs the throwable and
 * falls back to a default: false for capability checks, the input bitmap for image results, and
 * nothing for setters. Most wrappers also log how many milliseconds the call took.
 * reduceNoiseBitmap chains the pieces: it always resizes first, then denoises only when the noise
 * capability check returns true.
 */
package com.hihonor.servicecore.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import android.view.View
import android.view.WindowManager

/**
 * 图像工具类
 */
object ImageUtils {
    private const val TAG = "ImageUtils"
    private const val CLASS_NAME_BLURALGORITHM = "com.hihonor.iimagekit.blur.BlurAlgorithm"
    private const val CLASS_NAME_HWPICAVERAGENOISES =
        "com.hihonor.android.hwpicaveragenoises.HwPicAverageNoises"
    /**
     * Built from DeviceUtils.EM_VENDOR when the object initializes, and must stay declared before
     * the next field, which reads it during its own initialization.
     */
    private var CLASS_NAME_WINDOW_MANAGEREX: String = "com." + DeviceUtils.EM_VENDOR + ".android.view.WindowManagerEx"
    /**
     * The '$' joins the nested class LayoutParamsEx to its outer class, the JVM binary-name form
     * that a class lookup by name expects.
     */
    private var CLASS_NAME_LAYOUTPARAMSEX: String = "$CLASS_NAME_WINDOW_MANAGEREX\$LayoutParamsEx"
    private const val METHOD_NAME_GETBLURFRATUREENABLED = "getBlurFeatureEnabled"
    private const val METHOD_NAME_ISAVERAGENOISESUPPORTED = "isAverageNoiseSupported"
    private const val METHOD_NAME_JNINOISEBITMAP = "jniNoiseBitmap"
    private const val METHOD_NAME_SETBLURENABLED = "setBlurEnabled"
    private const val METHOD_NAME_SETBLURMODE = "setBlurMode"
    private const val METHOD_NAME_SETBLURSTYLE = "setBlurStyle"
    private const val METHOD_NAME_SETBLURPROGRESS = "setBlurProgress"
    private const val METHOD_NAME_STYLEBLUR = "styleBlur"

    /**
     * 噪点合并图像的能力
     */
    private fun isAverageNoiseSupported(): Boolean {
        var ret = false
        try {
            val startTime = System.currentTimeMillis();
            // Any result that is not a Boolean, including null, counts as unsupported, the same as
            // when the call throws.
            ret = invokeStaticFun(
                CLASS_NAME_HWPICAVERAGENOISES,
                METHOD_NAME_ISAVERAGENOISESUPPORTED,
                arrayOf(),
                arrayOf()
            ) as? Boolean ?: false
            val endTime = System.currentTimeMillis();
            Logger.d(TAG, "$METHOD_NAME_ISAVERAGENOISESUPPORTED:$ret,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "$METHOD_NAME_ISAVERAGENOISESUPPORTED error")
        }
        return ret
    }

    /**
     * 将图片噪点进行合并处理，提高图片质量
     * @param bitmap 需要处理的图片
     * @return 处理后的图片
     */
    private fun jniNoiseBitmap(bitmap: Bitmap): Bitmap {
        var ret = bitmap
        try {
            val startTime = System.currentTimeMillis();
            // A null or non-Bitmap result leaves the original bitmap as the return value, the same
            // as when the call throws.
            ret = invokeStaticFun(
                CLASS_NAME_HWPICAVERAGENOISES,
                METHOD_NAME_JNINOISEBITMAP,
                arrayOf(Bitmap::class.java),
                arrayOf(bitmap)
            ) as? Bitmap ?: bitmap
            val endTime = System.currentTimeMillis();
            Logger.d(TAG, "$METHOD_NAME_JNINOISEBITMAP:$ret,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "$METHOD_NAME_JNINOISEBITMAP error")
        }
        return ret
    }

    /**
     * 实际处理高斯模糊的方法
     *
     */
    fun blurBitmap(context: Context?, bitmap: Bitmap, blurBitmap: Bitmap, blurType: Int) {
        try {
            // Int::class.java is the primitive int class, so the matched method must take a
            // primitive int last. Nothing is returned here, so callers see any effect only through
            // the bitmaps they passed in.
            invokeDeclaredMethod(
                CLASS_NAME_BLURALGORITHM,
                null,
                METHOD_NAME_STYLEBLUR,
                arrayOf(Context::class.java, Bitmap::class.java, Bitmap::class.java, Int::class.java),
                arrayOf(context, bitmap, blurBitmap, blurType)
            )
        } catch (e: Throwable) {
            // Only the message is logged here, while the other wrappers pass the throwable itself
            // to the logger.
            Logger.e(TAG, "blurBitmap ${e.message}")
        }
    }

    /**
     * 图片高斯模糊效果
     * @param input 需要处理的图片
     * @param radius 图片精度
     * @param downscale 处理图片的缩放比例
     * @return 得到处理的高斯模糊后的图片
     */
    fun blur(input: Bitmap, radius: Int, downscale: Int): Bitmap {
        var ret = input
        try {
            val startTime = System.currentTimeMillis();
            // The engine class name is written inline rather than kept in a constant. A null or
            // non-Bitmap result, or a thrown error, returns input unchanged.
            ret = invokeStaticFun(
                "com.hihonor.android.widget.effect.engine.HwBlurEngine",
                "blur",
                arrayOf(Bitmap::class.java, Int::class.java, Int::class.java),
                arrayOf(input, radius, downscale)
            ) as? Bitmap ?: input
            val endTime = System.currentTimeMillis();
            Logger.d(TAG, "blur:$ret,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "blur error")
        }
        return ret
    }


    /**
     * 获取高斯模糊能力
     */
    fun getBlurFeatureEnabled(): Boolean {
        var ret = false
        try {
            val startTime = System.currentTimeMillis();
            // Queried fresh on every call with no caching. A null or non-Boolean result reads as
            // disabled.
            ret = invokeStaticFun(
                CLASS_NAME_WINDOW_MANAGEREX,
                METHOD_NAME_GETBLURFRATUREENABLED,
                arrayOf(),
                arrayOf()
            ) as? Boolean ?: false
            val endTime = System.currentTimeMillis();
            Logger.d(TAG, "$METHOD_NAME_GETBLURFRATUREENABLED:$ret,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "$METHOD_NAME_GETBLURFRATUREENABLED error")
        }
        return ret
    }

    /**
     * 降噪合并图像解决失真问题
     */
    fun reduceNoiseBitmap(srcBitmap: Bitmap, targetWidth: Float, targetHeight: Float): Bitmap {
        // The resize always happens, so callers get a scaled bitmap even when denoising is
        // unavailable or fails.
        val scaleBitmap = resizeImage(srcBitmap, targetWidth, targetHeight)
        // The capability check runs again on every call, so its cost is paid each time.
        return if (isAverageNoiseSupported()) {
            jniNoiseBitmap(scaleBitmap)
        } else {
            scaleBitmap
        }
    }

    /**
     * 图片按比例大小压缩方法
     *
     * @param srcBitmap 源图片
     * @param targetWidth  目标图片宽度
     * @param targetHeight 目标图片高度
     * @return 按照指定比例压缩后的图片
     */
    fun resizeImage(srcBitmap: Bitmap, targetWidth: Float, targetHeight: Float): Bitmap {
        val w = srcBitmap.width
        val h = srcBitmap.height
        // 计算缩放比例
        val matrix = Matrix()
        // Width and height scale independently, so the aspect ratio is not kept: a 200x100 source
        // with target 100x100 gives factors 0.5 and 1.0, and the result is 100x100.
        val scaleWidth: Float = targetWidth / w
        val scaleHeight: Float = targetHeight / h
        matrix.postScale(scaleWidth, scaleHeight)
        var resizeBitmap = srcBitmap
        // 缩放图片
        runCatching {
            // The true flag turns on filtering of the scaled pixels. If createBitmap throws, the
            // source bitmap itself is returned.
            resizeBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, w, h, matrix, true)
        }.onFailure {
            Logger.e(TAG, it)
        }
        return resizeBitmap
    }

    /**
     * 设置开启或者禁用高斯模糊效果
     */
    fun setBlurEnabled(view: View, isEnabled: Boolean) {
        try {
            Log.i("initVendorEx", "CLASS_NAME_WINDOW_MANAGEREX = $CLASS_NAME_WINDOW_MANAGEREX")
            val startTime = System.currentTimeMillis();
            // Boolean::class.java is the primitive boolean class, so this matches a method taking
            // a View and a primitive boolean.
            invokeStaticFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETBLURENABLED,
                arrayOf(View::class.java, Boolean::class.java),
                arrayOf(view, isEnabled)
            )
            val endTime = System.currentTimeMillis();
            Logger.d(TAG, "$METHOD_NAME_SETBLURENABLED,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "$METHOD_NAME_SETBLURENABLED error")
        }
    }

    /**
     * 设置模糊方式
     */
    fun setBlurMode(view: View, blurMode: Int) {
        try {
            val startTime = System.currentTimeMillis();
            invokeStaticFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETBLURMODE,
                arrayOf(View::class.java, Int::class.java),
                arrayOf(view, blurMode)
            )
            val endTime = System.currentTimeMillis();
            Logger.d(TAG, "$METHOD_NAME_SETBLURMODE,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "$METHOD_NAME_SETBLURMODE error")
        }
    }

    /**
     * 设置模糊的效果强度
     */
    fun setBlurStyle(params: WindowManager.LayoutParams?, blurRadius: Int, blurStyle: Int) {
        try {
            val startTime = System.currentTimeMillis();
            // Unlike the View-based setters, this goes through invokeInnerFun with the
            // LayoutParams object as an extra argument. params may be null and is passed on as it
            // is.
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETBLURSTYLE,
                params,
                arrayOf(Int::class.java, Int::class.java),
                arrayOf(blurRadius, blurStyle)
            )
            val endTime = System.currentTimeMillis();
            Logger.d(TAG, "$METHOD_NAME_SETBLURSTYLE,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "$METHOD_NAME_SETBLURSTYLE error")
        }
    }

    /**
     * 设置模糊过渡的进度
     */
    fun setBlurProgress(view: View, progress: Float) {
        try {
            val startTime = System.currentTimeMillis();
            // Float::class.java selects a primitive float parameter, and progress is not
            // range-checked before it is passed.
            invokeStaticFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETBLURPROGRESS,
                arrayOf(View::class.java, Float::class.java),
                arrayOf(view, progress)
            )
            val endTime = System.currentTimeMillis();
            Logger.d(TAG, "$METHOD_NAME_SETBLURPROGRESS,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "$METHOD_NAME_SETBLURPROGRESS error")
        }
    }
}
