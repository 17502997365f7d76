/*
 * Builds a blurred and tinted copy of the system wallpaper for the workspace and publishes it
 * through LiveData. A request enters through updateBitmapDrawable, either on the first read of
 * wallPaperDrawable or from onWallpaperChange, and runs in a background coroutine.
 * createWallpaperDrawable first checks a bitmap cache keyed by wallpaper id, flags, theme, logical
 * screen size and ROM version. On a miss it builds a bitmap with createBitmap, blurs it and
 * overlays a translucent foreground, then saves JPEG files under the cache directory and prunes
 * stale ones. Every result is also posted on the main thread to the scene floor data module. The
 * isCreating flag drops requests while a build runs, oldtime throttles change events, and
 * releaseWallpaper recycles the current bitmap and clears both LiveData holders.
 */
package com.hihonor.intelligent.feature.workspace.data

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.provider.Settings
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.view.View

import androidx.annotation.NonNull
import androidx.lifecycle.MutableLiveData

import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.servicecore.utils.HonorFrameworkUtils
import com.hihonor.servicecore.utils.ImageUtils
import com.hihonor.servicecore.utils.LogUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.kodein.di.instance

import unnamed.AppContext
import unnamed.CoroutineBuilders
import unnamed.DeviceUtils
import unnamed.DisplayUtils
import unnamed.FeatureFlags
import unnamed.MainThreadRunner
import unnamed.ThemeUtils
import unnamed.WallpaperConfig

/**
 * Singleton whose DI containers are read lazily from the application context, which must implement
 * DIAwareEx or the cast throws on first use.
 */
object WallPaper : DIAwareEx {
    override val di by lazy { (AppContext.get() as DIAwareEx).di }
    override val diCore by lazy { (AppContext.get() as DIAwareEx).diCore }
    override val diFloor by lazy { (AppContext.get() as DIAwareEx).diFloor }

    /**
     * Resolved through the Kodein instance delegate; both are nullable and every use goes through
     * a safe call.
     */
    private val privacyProtocol: IPrivacyProtocol? by instance()
    private val sceneFloorManager: ISceneFloorManager? by instance()

    /**
     * Overwritten with the system wallpaper id on each createWallpaperDrawable call; it feeds the
     * cache key and the pruning in deleteBitmapCache.
     */
    var wallPaperId = 0
    /**
     * elapsedRealtime of the last change event that onWallpaperChange accepted.
     */
    private var oldtime: Long = 0
    /**
     * True from the start of updateBitmapDrawable until its coroutine finishes; a second request
     * during that window is dropped, not queued.
     */
    private var isCreating = false

    private var mIsWallpaperDirty = false
    /**
     * Lazy, so the first read starts a background build; the LiveData starts empty and its value
     * arrives later through a main-thread post.
     */
    val wallPaperDrawable by lazy {
        LogUtils.d("wallPaperDrawable  by lazy")
        MutableLiveData<BitmapDrawable>().also {
            updateBitmapDrawable(it, WallpaperConfig.forceUpdate)
        }
    }

    val hasWallPaperChanged by lazy { MutableLiveData<Boolean>() }

    /*
     * 墙纸的模糊半径：25 最大半径
     */
    private const val MAX_BLUR_RADIUS = 25

    /*
     * 模糊半径
     */
    private const val BLUR_RADIUS = 315

    /*
     * 缩放倍数
     */
    private const val DOWN_SCALE = 15

    /*
     * 墙纸颜色饱和度
     */
    private const val SAT = 1.4f
    /**
     * Values returned by getColorType; DEFAULT_COLOR_TYPE is also the fallback when the launcher
     * setting is absent.
     */
    const val DARK_COLOR_TYPE = 2
    const val DEFAULT_COLOR_TYPE = 3

    /**
     * Each color is chosen by dark mode in drawForeground, createDefaultBitmap and
     * getWallPaperFromBitmap.
     */
    private const val DARK_MODE_BG_COLOR = "#800D0D0D" // DARK 50%

    private const val FOREGROUND_COLOR = "#4D262626" // LIGHT 30%

    /*
     * 两次处理壁纸变化的最小间隔（毫秒）
     */
    private const val TIME_LIMIT = 800L

    /**
     * Tries ImageUtils.blur first. When it succeeds, its result is returned and the input is
     * recycled if it is a different object. If blurring or recycling throws, RenderScript
     * ScriptIntrinsicBlur writes the result into output instead. When blur threw, blurBitmap still
     * holds output, so that is what is returned.
     */
    private fun blurBitmap(
        ctx: Context,
        input: Bitmap,
        output: Bitmap,
        radius: Int,
        downScale: Int
    ): Bitmap {
        var blurBitmap: Bitmap = output
        var needRenderscript = false
        try {
            blurBitmap = ImageUtils.blur(input, radius, downScale)
        } catch (e: Exception) {
            needRenderscript = true
        }
        if (!needRenderscript) {
            try {
                // ImageUtils may return the input itself; recycling it in that case would hand the
                // caller a dead bitmap.
                if (blurBitmap != input) {
                    input.recycle()
                }
            } catch (e: java.lang.Exception) {
                needRenderscript = true
            }
        }

        if (needRenderscript) {
            LogUtils.e("HnFramework blur")
            val renderScript = RenderScript.create(ctx)
            val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))

            val allocationIn = Allocation.createFromBitmap(
                renderScript,
                input,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
            )
            val allocationOut = Allocation.createTyped(renderScript, allocationIn.type)

            // ScriptIntrinsicBlur accepts radii only up to 25; with BLUR_RADIUS 315 this branch
            // always clamps to 25.
            if (radius > MAX_BLUR_RADIUS) {
                blurScript.setRadius(MAX_BLUR_RADIUS.toFloat())
            } else {
                blurScript.setRadius(radius.toFloat())
            }

            blurScript.setInput(allocationIn)
            blurScript.forEach(allocationOut)
            allocationOut.copyTo(output)
            // Allocations and scripts hold native memory and are destroyed explicitly once the
            // output has been copied.
            allocationIn.destroy()
            allocationOut.destroy()
            blurScript.destroy()
            renderScript.destroy()
        }
        LogUtils.d("blur bitmap finish")
        return blurBitmap
    }

    private fun createBitmap(
        context: Context,
        reduceNoise: Boolean,
        displayNotchStatus: Boolean
    ): Bitmap? {
        // A true wallpaperInfo means a live wallpaper; haveWall is also true when the theme flag
        // is set.
        val haveWall =
            ThemeUtils.wallpaperFlag().get() || WallpaperManager.getInstance(AppContext.get()).wallpaperInfo != null
        val screenW =
            DisplayUtils.logicWidth(context, displayNotchStatus = displayNotchStatus)
        val screenH =
            DisplayUtils.logicHeight(context, displayNotchStatus = displayNotchStatus)
        // Default-wallpaper mode with haveWall gives a flat tint. Otherwise wallpaper pixels are
        // read only when the privacy protocol is signed. A null result falls back to the flat
        // tint, and noise reduction runs only on a real bitmap.
        return if (ThemeUtils.isDefaultWallpaperEnabled() && haveWall) {
            LogUtils.d("createDefaultBitmap")
            createDefaultBitmap(screenW, screenH)
        } else {
            var bitmap: Bitmap? = null
            // A missing protocol service counts as unsigned, so no wallpaper is read.
            val status = privacyProtocol?.querySignStatus() ?: false
            if (status) {
                LogUtils.d("createWallPagerBitmap")
                bitmap = if (haveWall) {
                    getWallPaperFromBitmap(screenW, screenH)
                } else {
                    getBitmap(context, screenW, screenH)
                }
            }

            if (bitmap == null) {
                LogUtils.e("createWallPaperBitmap failed, protocol:$status")
                bitmap = createDefaultBitmap(screenW, screenH)
            } else {
                if (reduceNoise) {
                    ImageUtils.reduceNoiseBitmap(bitmap, screenW, screenH)
                }
            }
            bitmap
        }
    }

    /**
     * 制作前景层，以达到降低亮度的目的
     *
     */
    private fun drawForeground(bitmap: Bitmap) {
        val tempwidth = bitmap.width
        val tempheight = bitmap.height
        LogUtils.d("drawForeground tempBmp_width = $tempwidth, tempbmp_height = $tempheight")
        // Canvas on a bitmap throws for immutable bitmaps, so the caller must pass a mutable one;
        // the tint is drawn in place.
        val temp = Canvas(bitmap)
        val foreground = Bitmap.createBitmap(tempwidth, tempheight, Bitmap.Config.ARGB_8888)
        foreground.eraseColor(
            Color.parseColor(if (ThemeUtils.isDarkMode()) DARK_MODE_BG_COLOR else FOREGROUND_COLOR)
        )
        // A null paint draws with source-over blending, so the color's alpha dims the wallpaper
        // rather than replacing it.
        temp.drawBitmap(foreground, 0F, 0F, null)
    }

    private fun createDefaultBitmap(
        logicScreenWidth: Int,
        logicScreenHeight: Int
    ): Bitmap? {
        // Produces a solid tint at the logical screen size with no wallpaper content; this is the
        // fallback for every failed or withheld read.
        LogUtils.d("initBitmap DarkMode black BG")
        val bitmap = Bitmap.createBitmap(
            logicScreenWidth,
            logicScreenHeight,
            Bitmap.Config.ARGB_8888
        )
        bitmap?.eraseColor(Color.parseColor(if (ThemeUtils.isDarkMode()) DARK_MODE_BG_COLOR else FOREGROUND_COLOR))
        return bitmap
    }

    private fun createScaledBitmap(bitmap: Bitmap, scale: Float): Bitmap {
        // Example: a 1080x2400 bitmap at scale 0.5 becomes 540x1200. The source is recycled only
        // when a new bitmap was returned.
        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt(),
            (bitmap.height * scale).toInt(),
            false
        )
        if (bitmap != scaledBitmap) {
            bitmap.recycle()
        }
        return scaledBitmap
    }

    @Suppress("DEPRECATION")
    @NonNull
    private suspend fun createWallPager(context: Context, displayNotchStatus: Boolean) =
        withContext(Dispatchers.Default) {
            // Runs on the Default dispatcher and clears the dirty flag after every build,
            // including one that returned null.
            createWallpaperDrawable(context, displayNotchStatus).also {
                mIsWallpaperDirty = false
            }
        }

    /**
     * 创建壁纸的drawable
     * @param context 上下文
     * @param hasForeground true 表示要叠加foreground层，false 表示不要叠加层
     * @return drawable
     */
    @SuppressLint("NewApi")
    private fun createWallpaperDrawable(
        context: Context,
        displayNotchStatus: Boolean,
        hasForeground: Boolean = true,
        reduceNoise: Boolean = false
    ): BitmapDrawable? {
        // The key carries the current theme and the logical screen size.
        val theme = if (ThemeUtils.isDarkMode()) "dark" else "light"
        // 壁纸缓存
        wallPaperId = WallpaperManager.getInstance(AppContext.get()).getWallpaperId(
            WallpaperManager.FLAG_SYSTEM
        )
        // 缓存名以版本号 70020305 结尾
        val cacheKey =
            "wallpaper_cache_${wallPaperId}_${hasForeground}_${reduceNoise}_$theme" +
                "_${DisplayUtils.logicWidth(context, displayNotchStatus = displayNotchStatus)}" +
                "x${DisplayUtils.logicHeight(context, displayNotchStatus = displayNotchStatus)}" +
                "_${DeviceUtils.romVersion()}_70020305"
        // Example key for id 5, foreground on, no noise reduction, light theme, 1080x2340:
        // wallpaper_cache_5_true_false_light_1080x2340_<rom>_70020305. A hit skips rebuilding and
        // saving but still updates the scene floor.
        val bitmap = CoroutineBuilders.getBitmapCache(cacheKey)
        if (bitmap != null) {
            LogUtils.d("createWallpaperDrawable Hit in Cache!")
            // 存入SceneData
            initSceneFloorWallpaper(bitmap)
            return BitmapDrawable(context.resources, bitmap)
        }
        // Cache miss path: build, then blur, then tint, then publish, then prune, then save, in
        // that order.
        var sharpBitmap = createBitmap(context, reduceNoise, displayNotchStatus)

        if (sharpBitmap == null) {
            LogUtils.e("createWallpaperDrawable create bitmap failed")
            return null
        }
        LogUtils.d("createWallpaperDrawable blur bitmap")
        // The same bitmap is passed as input and output, so the RenderScript fallback blurs in
        // place; an ImageUtils result replaces the reference.
        sharpBitmap =
            blurBitmap(context, sharpBitmap, sharpBitmap, BLUR_RADIUS, DOWN_SCALE)

        if (hasForeground) {
            LogUtils.d("createWallpaperDrawable drawForeground")
            drawForeground(sharpBitmap)
        }
        // 存入SceneData
        initSceneFloorWallpaper(sharpBitmap)
        // Pruning runs before saving so the new file survives. Files for the current id with the
        // same suffix, such as other themes or sizes, are kept.
        deleteBitmapCache("wallpaper_cache_", wallPaperId, 70020305)
        saveBitmap(sharpBitmap, cacheKey)
        // Second copy under a fixed name, overwritten on each build; it lacks the wallpaper_cache_
        // prefix, so pruning never removes it.
        saveBitmap(sharpBitmap, "wallpaper")
        return BitmapDrawable(context.resources, sharpBitmap)
    }

    private fun initSceneFloorWallpaper(bitmap: Bitmap) {
        // LiveData value may only be set on the main thread, hence the post.
        MainThreadRunner.post {
            sceneFloorManager?.sceneDataModule()?.wallpaperBitmap?.value = bitmap
        }
    }

    private fun cropBitmap(tempBmp: Bitmap, wallPagerBmp: Bitmap, isScroll: Boolean) {
        val tempwidth = tempBmp.width
        val tempheight = tempBmp.height
        val wallWidth = wallPagerBmp.width
        val wallHeight = wallPagerBmp.height
        LogUtils.d(
            "cropBitmap tempBmp_width = $tempwidth, tempbmp_height = $tempheight, " +
                "wallWidth = $wallWidth, wallHeight = $wallHeight, isScroll = $isScroll"
        )
        val temp = Canvas(tempBmp)

        // Light mode draws through a saturation matrix of SAT (1.4); dark mode draws without a
        // paint.
        val paint: Paint? = if (ThemeUtils.isDarkMode()) {
            null
        } else {
            val cm = ColorMatrix()
            cm.setSaturation(SAT)
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // 设置颜色过滤器
                colorFilter = ColorMatrixColorFilter(cm)
            }
        }

        // When the wallpaper is wider than the target, a static wallpaper takes the centered slice
        // and a scrolling one takes the leading edge. A narrower or equal wallpaper is drawn at
        // the origin unscaled.
        if (wallWidth > tempwidth) {
            if (!isScroll) {
                // 大于屏幕宽
                LogUtils.d("Fix big wall pager")
                // Example: wall 2160 wide and target 1080 give left 540, so src spans 540 to 1620.
                val left = (wallPagerBmp.width - tempwidth) / 2
                val src = Rect(left, 0, left + tempwidth, tempheight)
                val dst = Rect(0, 0, tempwidth, tempheight)
                LogUtils.d(
                    "getWallPaperBitmap() left = " + left +
                        ", src = " + src + ", dst = " + dst
                )
                temp.drawBitmap(wallPagerBmp, src, dst, paint)
            } else {
                // 可滚动
                LogUtils.d("Scroll wall pager")
                val src = if (isRtl()) {
                    // 界面相反
                    val start = wallWidth - tempwidth
                    LogUtils.d("isRlt width = $start")
                    Rect(start, 0, wallWidth, tempheight)
                } else {
                    LogUtils.d("Not isRlt")
                    Rect(0, 0, tempwidth, tempheight)
                }
                val dst = Rect(0, 0, tempwidth, tempheight)
                LogUtils.d("Crop WallPaperBitmap() src = $src, dst = $dst")
                temp.drawBitmap(wallPagerBmp, src, dst, paint)
            }
        } else {
            LogUtils.d("normal wallPager")
            temp.drawBitmap(wallPagerBmp, 0F, 0F, paint)
        }
    }

    private fun isRtl(): Boolean {
        // Direction comes from the default locale, not from any view.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * 处理过的bitmap
     */
    private fun getWallPaperFromBitmap(logicScreenWidth: Int, logicScreenHeight: Int): Bitmap {
        // Returns a solid tint bitmap at logical screen size, matching createDefaultBitmap's
        // content; no wallpaper pixels are read.
        LogUtils.d("wall pager by create bitmap")
        val bitmap = Bitmap.createBitmap(
            logicScreenWidth,
            logicScreenHeight,
            Bitmap.Config.ARGB_8888
        )
        bitmap.eraseColor(Color.parseColor(if (ThemeUtils.isDarkMode()) DARK_MODE_BG_COLOR else FOREGROUND_COLOR))
        return bitmap
    }

    /**
     * 获取系统壁纸图片,做裁剪处理
     */
    private fun getBitmap(context: Context, screenW: Int, screenH: Int): Bitmap? {
        val wm = WallpaperManager.getInstance(AppContext.get())
        var wallpaper = HonorFrameworkUtils.getBitmap(wm)
        // forgetLoadedWallpaper drops the manager's internal reference after each fetch; a bitmap
        // found already recycled is fetched once more.
        wm.forgetLoadedWallpaper()
        wallpaper?.let {
            LogUtils.i(" getBitmap wallpaper.width = ${it.width}, wallpaper.height = ${it.height}")
            if (it.isRecycled) {
                wallpaper = HonorFrameworkUtils.getBitmap(wm)
                wm.forgetLoadedWallpaper()
            }
        }

        wallpaper?.let { sBitmap ->
            if (!sBitmap.isRecycled) {
                val sWidth = sBitmap.width
                val sHeight = sBitmap.height
                // min and max are the short and long screen sides, so orientation does not matter.
                // Example: 1080x2340 gives min 1080 and max 2340.
                val min = if (screenW > screenH) screenH else screenW
                val max =
                    if (screenW < screenH) screenH else screenW

                LogUtils.i("wallpaperWidth = $sWidth && wallpaperHeight = $sHeight")
                LogUtils.i("screeW = $screenW && screenH = $screenH && min = $min && max = $max")

                val newBitmap: Bitmap
                // A wallpaper as tall as the long side and wider than the short side, e.g.
                // 2160x2340, gets a screen-width target that cropBitmap slices. Otherwise the
                // target matches the source, so it is copied whole through the paint.
                if ((sHeight == max && sWidth > min)) {
                    LogUtils.d(
                        "get_wallpaper2_sourceBmp.getWidth=$sWidth, sourceBmp.getHeight=$sHeight"
                    )
                    newBitmap = Bitmap.createBitmap(
                        screenW, sHeight, Bitmap.Config.ARGB_8888
                    )
                } else {
                    LogUtils.d(
                        "get_wallpaper1_sourceBmp.getWidth=$sWidth, sourceBmp.getHeight=$sHeight"
                    )
                    newBitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888)
                }

                val isScroll = isScrollScreen(context, sWidth, sHeight, max, min)
                cropBitmap(newBitmap, sBitmap, isScroll)
                return newBitmap
            }
        }
        // Reached only when no unrecycled bitmap was obtained; returns whatever wallpaper holds.
        return wallpaper
    }

    /**
     * 判断壁纸是否支持可以左右不断水平滚动
     *
     * @return true 可以左右滚动
     */
    private fun isScrollScreen(
        context: Context,
        bmW: Int,
        bmH: Int,
        max: Int,
        min: Int
    ): Boolean {
        // Scrolling requires the is_scroll system setting to be 1 and either a screen ratio within
        // 0.001 of 2 (e.g. 1080x2160) or a bitmap of max by max.
        LogUtils.d("isScrollScreen bmW bmH max min:$bmW $bmH $max $min")
        var wmScreenHeight = false
        if (bmW == max && bmH == max) {
            wmScreenHeight = true
        }

        return (
            abs(max.toDouble() / min.toDouble() - 2)
                < 0.001 || wmScreenHeight
            ) && (
            Settings.System.getInt(
                context.contentResolver,
                "is_scroll",
                0
            ) == 1
            )
    }

    private fun saveBitmap(bitmap: Bitmap, cacheKey: String) {
        // Files land in cacheDir/wallpaper/wallpaper/<key>.jpg as JPEG at quality 100.
        val cachePath = AppContext.get().cacheDir.toString() + "/wallpaper/"
        // 文件夹
        val file = File(cachePath, "wallpaper")
        if (!file.exists()) {
            file.mkdirs()
        }

        // 文件名
        val fileName = "$cacheKey.jpg"
        val image = File(file, fileName)
        try {
            FileOutputStream(image).use {
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100, it
                )
                it.flush()
            }
            LogUtils.d("save bitmap success")
        } catch (e: FileNotFoundException) {
            LogUtils.d(e.message)
        } catch (e: IOException) {
            LogUtils.d(e.message)
        }
    }

    internal fun updateBitmapDrawable(
        wallPaperDrawable: MutableLiveData<BitmapDrawable>,
        displayNotchStatus: Boolean
    ) {
        LogUtils.d("updateBitmapDrawable")
        // Only one build runs at a time; a change arriving mid-build is ignored, not replayed.
        if (isCreating) {
            LogUtils.e("creating wall pager")
            return
        }
        isCreating = true
        LogUtils.d("updateBitmapDrawable start")
        GlobalScope.launch(Dispatchers.Default) {
            LogUtils.d("start create wall pager")
            val wallPaper = createWallPager(AppContext.get(), displayNotchStatus)
            // A null build leaves the LiveData holding its previous value.
            wallPaper?.let {
                MainThreadRunner.post {
                    wallPaperDrawable.value = it
                }
            }
            isCreating = false
            LogUtils.d("finish create wall pager")
        }
    }

    /**
     * 清理无效的缓存：缓存名不以最新的[id]开头或不以[versionCode]结尾
     */
    fun deleteBitmapCache(prefix: String, id: Int, versionCode: Int) {
        // Among files with the prefix, deletes any that do not start with wallpaper_cache_<id> or
        // do not end with <versionCode>.jpg. Example for id 7: an id 6 file is deleted and an id 7
        // file with the right suffix is kept.
        val cachePath = AppContext.get().cacheDir.toString() + "/wallpaper/"
        // 文件夹
        val file = File(cachePath, "wallpaper")
        if (!file.exists()) {
            file.mkdirs()
        }

        file.listFiles { file -> file.name.startsWith(prefix, ignoreCase = true) }
            ?.forEach {
                it.name.let { fileName ->
                    if (!fileName.startsWith(
                            "wallpaper_cache_$id",
                            ignoreCase = true
                        ) || !fileName.endsWith("$versionCode.jpg")
                    ) {
                        it.delete()
                    }
                }
            }
    }

    /**
     * 清理缓存壁纸图片
     * @param prefix 缓存图片名称前缀
     */
    fun deleteWallpaperCache(prefix: String) {
        // Deletes every file whose name starts with the prefix, ignoring case.
        val cachePath = AppContext.get().cacheDir.toString() + "/wallpaper/"
        // 文件夹
        val file = File(cachePath, "wallpaper")
        if (!file.exists()) {
            file.mkdirs()
        }
        file.listFiles { file -> file.name.startsWith(prefix, ignoreCase = true) }
            ?.forEach {
                LogUtils.i("deleteWallpaperCache file name:${it.name}")
                it.delete()
            }
    }

    /**
     * 获取颜色类型
     * 浅色：1，深色：2，默认（浅色（25%）+黑色（75%））：3
     * @return 颜色分类
     */
    fun getColorType(): Int {
        // Dark mode returns 2. Otherwise the fullscreen status bar flag also forces 2, so the
        // launcher setting, defaulting to 3, is returned only when that flag is off.
        if (ThemeUtils.isDarkMode()) {
            LogUtils.d("getColorType isDarkMode, $DARK_COLOR_TYPE")
            return DARK_COLOR_TYPE
        }
        val type = Settings.System.getInt(
            AppContext.get().contentResolver,
            "launcher_background_color",
            DEFAULT_COLOR_TYPE
        )
        if (FeatureFlags.fullScreenStatusBar.value.not()) {
            LogUtils.d("getColorType not support fullscreen, $type")
            return type
        } else {
            LogUtils.d("getColorType statusBar use new ,type: $DARK_COLOR_TYPE")
            return DARK_COLOR_TYPE
        }
    }

    fun onWallpaperChange() {
        LogUtils.d("onWallpaperChange")
        val time = SystemClock.elapsedRealtime()
        // Events within TIME_LIMIT of the last accepted one are dropped. Example: accepted at 1000
        // ms, dropped at 1500, accepted at 1900.
        if (time - oldtime > TIME_LIMIT) {
            oldtime = time
            mIsWallpaperDirty = true
            // On the first call, reading wallPaperDrawable runs its lazy init, which already
            // starts a build; this call then returns early because isCreating is set.
            updateBitmapDrawable(wallPaperDrawable, WallpaperConfig.forceUpdate)
        }
    }

    fun releaseWallpaper() {
        // Recycles before clearing, and sets LiveData values directly, so this must run on the
        // main thread.
        wallPaperDrawable.value?.let {
            LogUtils.d("release bitmap")
            if (!it.bitmap.isRecycled) {
                it.bitmap.recycle()
            }
        }
        sceneFloorManager?.sceneDataModule()?.wallpaperBitmap?.value = null
        wallPaperDrawable.value = null
        hasWallPaperChanged.value = false
    }
}
