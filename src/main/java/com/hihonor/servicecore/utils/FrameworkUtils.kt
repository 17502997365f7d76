/*
 * Exposes display, window, system-property, wallpaper and package-scan operations as one stateless
 * facade in which each operation wraps two implementations, HonorFrameworkUtils and
 * HwFrameworkUtils, in an IGetFAction object and hands it to SafelyUtil, which decides which
 * branch runs. Value getters go through getFActionSafely with a key string and a default, then
 * replace a null result with that same default. Void operations go through setFActionSafely. The
 * bitmap, install-list and APK-scan calls go through getFBitmapSafely, which takes no default.
 */
package com.hihonor.servicecore.utils

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.WindowInsets
import android.view.WindowManager
import com.hihonor.servicecore.utils.safely.IGetFAction
import com.hihonor.servicecore.utils.safely.SafelyUtil
import com.hihonor.servicecore.utils.safely.getSystemPropertyEx

object FrameworkUtils {

    /**
     * Declared as a fun interface so callers can pass a lambda; it is optional in initScreen and
     * is forwarded there as null when omitted.
     */
    fun interface ScreenWindowInsetsCallback {
        /**
         * 屏幕Insets回调
         */
        fun onScreenWindowInsetsCallback(insets: WindowInsets)
    }

    /**
     * Passed through initScreen to the chosen implementation, which decides when to report the
     * width and height.
     */
    fun interface ScreenInitCallback {
        /**
         * 屏幕初始化回调
         */
        fun onScreenInit(screenWidth: Int, screenHeight: Int)
    }

    /**
     * Like the other two callbacks, this is only forwarded by initScreen and never called from
     * this object.
     */
    fun interface ScreenRotationCallback {
        /**
         * 屏幕旋转回调
         */
        fun onScreenRotationInit(rotation: Int)
    }

    /**
     * Returns 0 whether SafelyUtil falls back to the supplied 0 or yields null, so callers cannot
     * tell a real mode 0 from a missing result.
     */
    fun getDisplayModeFull(): Int = SafelyUtil.getFActionSafely("getDisplayModeFull", object :
        IGetFAction<Int> {
        override fun onGetHonorF(): Int = HonorFrameworkUtils.getDisplayModeFull()

        override fun onGetHwF(): Int = HwFrameworkUtils.getDisplayModeFull()

    }, 0) ?: 0

    fun getDisplayMode(): Int = SafelyUtil.getFActionSafely("getDisplayMode", object :
        IGetFAction<Int> {
        override fun onGetHonorF(): Int = HonorFrameworkUtils.getDisplayMode()

        override fun onGetHwF(): Int = HwFrameworkUtils.getDisplayMode()

    }, 0) ?: 0

    /**
     * A custom getter with no backing field, so every read asks the framework again; a null answer
     * becomes false.
     */
    val isInMultiWindowMode: Boolean
        get() = SafelyUtil.getFActionSafely("isInMultiWindowMode", object :
            IGetFAction<Boolean?> {
            override fun onGetHonorF(): Boolean = HonorFrameworkUtils.isInMultiWindowMode()

            override fun onGetHwF(): Boolean = HwFrameworkUtils.isInMultiWindowMode()

        }, false) ?: false

    /**
     * A null propertyName skips SafelyUtil entirely and returns defValue, and a non-null name
     * doubles as the key given to SafelyUtil. With the default defValue of null,
     * getSystemProperty("x") can itself return null.
     */
    fun getSystemProperty(propertyName: String?, defValue: String? = null): String? =
        propertyName?.let {
            SafelyUtil.getFActionSafely(it, object :
                IGetFAction<String?> {
                override fun onGetHonorF(): String? =
                    HonorFrameworkUtils.getSystemProperty(it, defValue)

                override fun onGetHwF(): String? = HwFrameworkUtils.getSystemProperty(it, defValue)

            }, defValue)
        } ?: defValue

    /**
     * Same shape as getSystemProperty: for example, getSystemPropertyBoolean(null, true) returns
     * true without touching either implementation.
     */
    fun getSystemPropertyBoolean(propertyName: String?, defValue: Boolean): Boolean =
        propertyName?.let {
            SafelyUtil.getFActionSafely(
                it,
                object :
                    IGetFAction<Boolean> {
                    override fun onGetHonorF(): Boolean =
                        HonorFrameworkUtils.getSystemPropertyBoolean(it, defValue)

                    override fun onGetHwF(): Boolean =
                        HwFrameworkUtils.getSystemPropertyBoolean(it, defValue)

                },
                defValue
            )
        } ?: defValue

    /**
     * For example, getSystemPropertyInt(name, -1) returns -1 both when name is null and when
     * SafelyUtil produces null.
     */
    fun getSystemPropertyInt(propertyName: String?, defValue: Int): Int = propertyName?.let {
        SafelyUtil.getFActionSafely(
            it,
            object :
                IGetFAction<Int> {
                override fun onGetHonorF(): Int = HonorFrameworkUtils.getSystemPropertyInt(it, defValue)

                override fun onGetHwF(): Int = HwFrameworkUtils.getSystemPropertyInt(it, defValue)

            },
            defValue
        )
    } ?: defValue

    /**
     * Routes to each implementation's getSystemPropertyEx and keeps the same null handling as
     * getSystemProperty, so the result may be null when defValue is null.
     */
    fun getSystemPropertyEx(propertyName: String?, defValue: String? = null): String? =
        propertyName?.let {
            SafelyUtil.getFActionSafely(
                it,
                object :
                    IGetFAction<String?> {
                    override fun onGetHonorF(): String? =
                        HonorFrameworkUtils.getSystemPropertyEx(it, defValue)

                    override fun onGetHwF(): String? = HwFrameworkUtils.getSystemPropertyEx(it, defValue)

                },
                defValue
            )
        } ?: defValue

    /**
     * Re-evaluated on every read; false both when the framework says so and when SafelyUtil
     * returns null.
     */
    val isVerticalInwardFoldDevice: Boolean
        get() = SafelyUtil.getFActionSafely(
            "isVerticalInwardFoldDevice",
            object :
                IGetFAction<Boolean?> {
                override fun onGetHonorF(): Boolean = HonorFrameworkUtils.isVerticalInwardFoldDevice()

                override fun onGetHwF(): Boolean = HwFrameworkUtils.isVerticalInwardFoldDevice()

            },
            false
        ) ?: false

    /**
     * Re-evaluated on every read, with null mapped to false like the other boolean properties.
     */
    val isFoldable: Boolean
        get() = SafelyUtil.getFActionSafely(
            "isVerticalInwardFoldDevice",
            object :
                IGetFAction<Boolean?> {
                override fun onGetHonorF(): Boolean = HonorFrameworkUtils.isFoldable()

                override fun onGetHwF(): Boolean = HwFrameworkUtils.isFoldable()

            },
            false
        ) ?: false

    /**
     * All three callbacks are forwarded unchanged to whichever implementation runs; the result is
     * whatever setFActionSafely returns.
     */
    fun initScreen(activity: Activity, screenInitCallback: ScreenInitCallback, screenRotationCallback: ScreenRotationCallback, screenWindowInsetsCallback: ScreenWindowInsetsCallback? = null) =
        SafelyUtil.setFActionSafely(object : IGetFAction<Unit> {
            override fun onGetHonorF() {
                HonorFrameworkUtils.initScreen(activity, screenInitCallback, screenRotationCallback, screenWindowInsetsCallback)
            }

            override fun onGetHwF() {
                HwFrameworkUtils.initScreen(activity, screenInitCallback, screenRotationCallback, screenWindowInsetsCallback)
            }

        })

    /**
     * lp is nullable and forwarded as is, as is model, with no checks in this layer.
     */
    fun setDisplaySideMode(lp: WindowManager.LayoutParams?, model: Int) =
        SafelyUtil.setFActionSafely(object : IGetFAction<Unit> {
            override fun onGetHonorF() {
                HonorFrameworkUtils.setDisplaySideMode(lp, model)
            }

            override fun onGetHwF() {
                HwFrameworkUtils.setDisplaySideMode(lp, model)
            }

        })

    /**
     * Same forwarding pattern as setDisplaySideMode, passing lp and model straight through.
     */
    fun setIsMagicStyle(lp: WindowManager.LayoutParams?, model: Int) =
        SafelyUtil.setFActionSafely(object : IGetFAction<Unit> {
            override fun onGetHonorF() {
                HonorFrameworkUtils.setIsMagicStyle(lp, model)
            }

            override fun onGetHwF() {
                HwFrameworkUtils.setIsMagicStyle(lp, model)
            }

        })

    /**
     * flag here is an Int applied to window layout params, unlike addHnFlags, which takes a Long
     * and an Intent.
     */
    fun addHwFlags(lp: WindowManager.LayoutParams?, flag: Int) =
        SafelyUtil.setFActionSafely(object : IGetFAction<Unit> {
            override fun onGetHonorF() {
                HonorFrameworkUtils.addHwFlags(lp, flag)
            }

            override fun onGetHwF() {
                HwFrameworkUtils.addHwFlags(lp, flag)
            }

        })

    /**
     * The intent is forwarded so the chosen implementation can change it directly; nothing is
     * returned to read back.
     */
    fun addHnFlags(intent: Intent, flag: Long) =
        SafelyUtil.setFActionSafely(object : IGetFAction<Unit> {
            override fun onGetHonorF() {
                HonorFrameworkUtils.addHnFlags(intent, flag)
            }

            override fun onGetHwF() {
                HwFrameworkUtils.addHnFlags(intent, flag)
            }

        })

    /**
     * There is no elvis fallback here, so callers must handle a null Bitmap.
     */
    fun getBitmap(manager: WallpaperManager): Bitmap? =
        SafelyUtil.getFBitmapSafely(object : IGetFAction<Bitmap> {
            override fun onGetHonorF(): Bitmap? = HonorFrameworkUtils.getBitmap(manager)

            override fun onGetHwF(): Bitmap? = HwFrameworkUtils.getBitmap(manager)

        })

    /**
     * Shares the getFBitmapSafely path with getBitmap; the list may be null, and null is passed
     * through as is.
     */
    fun getScanInstallList(): List<String>? =
        SafelyUtil.getFBitmapSafely(object : IGetFAction<List<String>?> {
            override fun onGetHonorF(): List<String>? = HonorFrameworkUtils.getScanInstallList()

            override fun onGetHwF(): List<String>? = HwFrameworkUtils.getScanInstallList()

        })

    /**
     * A null result from SafelyUtil becomes false, so false covers both a failed scan and no
     * answer at all.
     */
    fun scanInstallApk(path: String): Boolean =
        SafelyUtil.getFBitmapSafely(object : IGetFAction<Boolean> {
            override fun onGetHonorF(): Boolean = HonorFrameworkUtils.scanInstallApk(path)

            override fun onGetHwF(): Boolean = HwFrameworkUtils.scanInstallApk(path)

        }) ?: false
}
