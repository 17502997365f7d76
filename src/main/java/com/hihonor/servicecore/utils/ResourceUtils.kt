/*
 * Reads typed values from a Context's resources, returning a fixed fallback (false, 0, 0f, null or
 * an empty string) whenever the context is null or the id is not found. Every getter except
 * getIdentifierReflectively has the same shape. It starts from the fallback, replaces it only when
 * the context and its resources are non-null and the lookup succeeds, and catches just
 * Resources.NotFoundException, logging it through Logger.e. getIdentifierReflectively instead goes
 * through reflection, catches every Exception and falls back to 0.
 */
package com.hihonor.servicecore.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes

object ResourceUtils {
    private const val TAG = "ResourceUtils"

    /**
     * 根据传入的资源id获取相应的boolean, 带异常处理防止崩溃.
     *
     * @param context 上下文
     * @param id      boolean类型的资源id
     * @return 根据传入的id 返回相应的boolean值
     */
    fun getBooleanSafely(context: Context?, @BoolRes id: Int): Boolean {
        // false doubles as the fallback, so a missing resource reads the same as one set to false.
        var res = false
        try {
            // Checking resources for null as well keeps a context without resources on the
            // fallback path.
            if (context != null && context.resources != null) {
                res = context.resources.getBoolean(id)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getBooleanSafely, error NotFoundException!")
        }
        return res
    }

    /**
     * 根据传入的资源id获取相应的Color, 带异常处理防止崩溃.
     *
     * @param context 上下文
     * @param id      Color类型的资源id
     * @return 根据传入的id 返回相应的Color值
     */
    fun getColorSafely(context: Context?, @ColorRes id: Int): Int {
        var color = 0
        try {
            if (context != null && context.resources != null) {
                // The one-argument getColor resolves without a theme; the fallback 0 is also fully
                // transparent black, so a missing color looks like a transparent one.
                color = context.resources.getColor(id)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getColorSafely, error NotFoundException!")
        }
        return color
    }

    /**
     * 根据传入的资源id获取相应的尺寸偏移, 带异常处理防止崩溃.
     *
     * @param context 上下文
     * @param id      尺寸类型的资源id
     * @return 根据传入的id 返回相应的尺寸值
     */
    fun getDimensionPixelOffsetSafely(context: Context?, @DimenRes id: Int): Int {
        var dimension = 0
        try {
            if (context != null && context.resources != null) {
                // getDimensionPixelOffset truncates, e.g. 10.6px becomes 10 and 0.4px becomes 0.
                dimension = context.resources.getDimensionPixelOffset(id)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getDimensionPixelOffsetSafely, error NotFoundException!")
        }
        return dimension
    }

    /**
     * 根据传入的资源id获取相应的尺寸后取整, 带异常处理防止崩溃.
     *
     * @param context 上下文
     * @param id      尺寸类型的资源id
     * @return 根据传入的id 返回相应的尺寸值
     */
    fun getDimensionPixelSizeSafely(context: Context?, @DimenRes id: Int): Int {
        var dimension = 0
        try {
            if (context != null && context.resources != null) {
                // getDimensionPixelSize rounds and keeps any non-zero size at least 1px, e.g.
                // 10.6px becomes 11 and 0.4px becomes 1.
                dimension = context.resources.getDimensionPixelSize(id)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getDimensionPixelSizeSafely, error NotFoundException!")
        }
        return dimension
    }

    /**
     * 根据传入的资源id获取相应的尺寸, 带异常处理防止崩溃.
     *
     * @param context 上下文
     * @param id      尺寸类型的资源id
     * @return 根据传入的id 返回相应的尺寸值
     */
    fun getDimensionSafely(context: Context?, @DimenRes id: Int): Float {
        var dimension = 0f
        try {
            if (context != null && context.resources != null) {
                // Returns the pixel value as a float, already scaled by the display metrics, with
                // no rounding.
                dimension = context.resources.getDimension(id)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getDimensionSafely, error NotFoundException!")
        }
        return dimension
    }

    /**
     * 根据传入的资源id获取相应的Drawable, 带异常处理防止崩溃.
     *
     * @param context 上下文
     * @param id      返回drawable的资源id
     * @return 根据传入的id 返回相应的Drawable
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun getDrawableSafely(context: Context?, @DrawableRes id: Int): Drawable? {
        var drawable: Drawable? = null
        try {
            if (context != null && context.resources != null) {
                // The one-argument getDrawable loads without a theme; null stays the result when
                // the context is null or the id is missing.
                drawable = context.resources.getDrawable(id)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getDrawableSafely, error NotFoundException!")
        }
        return drawable
    }

    /**
     * 根据传入的资源id获取相应的Float, 带异常处理防止崩溃.
     *
     * @param context 上下文
     * @param id      Float类型的资源id
     * @return 根据传入的id 返回相应的Float
     */
    @SuppressLint("NewApi")
    fun getFloatSafely(context: Context?, @DimenRes id: Int): Float {
        var res = 0f
        try {
            if (context != null && context.resources != null) {
                // Resources.getFloat reads a float resource value and exists from API level 29; 0f
                // is the fallback.
                res = context.resources.getFloat(id)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getFloatSafely, error NotFoundException!")
        }
        return res
    }

    /**
     * Get identifier for resources
     *
     * @param context    Context
     * @param name       resource name
     * @param defType    resource type
     * @param defPackage resource package
     * @return identifier
     */
    fun getIdentifierReflectively(context: Context, name: String, defType: String, defPackage: String): Int {
        var resId: Int
        try {
            // getIdentifier is looked up by name on the runtime class of the Resources object,
            // with three String parameters.
            val getIdentifier = context.resources.javaClass.getMethod(
                "getIdentifier", String::class.java, String::class.java, String::class.java
            )
            // as? Int gives null instead of a ClassCastException when the result is not an Int,
            // and getIdentifier itself returns 0 for an unknown name, so 0 stands for every
            // failure.
            val id = getIdentifier.invoke(context.resources, name, defType, defPackage) as? Int
            Logger.d(TAG, "getIdentifierReflectively name:$name id:$id")
            resId = id ?: 0
        } catch (e: Exception) {
            resId = 0
            Logger.e(TAG, e)
        }
        return resId
    }

    /**
     * 根据传入的资源id获取相应的integer, 带异常处理防止崩溃.
     *
     * @param context 上下文
     * @param id      integer类型的资源id
     * @return 根据传入的id 返回相应的integer值
     */
    fun getIntegerSafely(context: Context?, @IntegerRes id: Int): Int {
        var res = 0
        try {
            if (context != null && context.resources != null) {
                // 0 is the fallback, so a missing integer reads the same as one set to 0.
                res = context.resources.getInteger(id)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getIntegerSafely, error NotFoundException!")
        }
        return res
    }

    /**
     * 根据传入的资源id获取相应的String, 带异常处理防止崩溃,返回空字符串.
     *
     * @param context 上下文
     * @param id      String类型的资源id
     * @return 根据传入的id 返回相应的字符串的值
     */
    fun getStringSafely(context: Context?, @StringRes id: Int): String {
        var ret = ""
        try {
            if (context != null && context.resources != null) {
                val tmp = context.resources.getString(id)
                // Checks the platform-typed result for null, so the empty-string fallback stands
                // when no text comes back.
                if (tmp != null) {
                    ret = tmp
                }
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getStringSafely, error NotFoundException!")
        }
        return ret
    }

    /**
     * 根据传入的资源id获取相应的String, 带异常处理防止崩溃.
     *
     * @param context 上下文
     * @param id      String类型的资源id
     * @return 根据传入的id 返回相应的字符串的值
     */
    fun getTextSafely(context: Context?, @StringRes id: Int): CharSequence {
        var ret: CharSequence = ""
        try {
            if (context != null && context.resources != null) {
                // getText keeps any styling spans from the string resource, which getString drops.
                val tmp = context.resources.getText(id)
                if (tmp != null) {
                    ret = tmp
                }
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "getTextSafely, error NotFoundException!")
        }
        return ret
    }
}
