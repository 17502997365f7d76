/*
 * Produces a blurred, tinted copy of the system wallpaper for one workspace, publishes it through
 * the wallPaperBitmap LiveData and keeps PNG copies in a file cache. registerListeners hooks up a
 * wallpaper-change receiver, a one-shot app-process observer and, for HiBoard, a slide-state
 * observer, then refreshWallPaper shows an older cached file or a white default early.
 * onWallpaperChange and refreshBitmapShader go through updateWallPaper and updateBitmapDrawable to
 * createWallPager, which reads the file cache or else loads, crops, scales, blurs and saves the
 * system wallpaper. Every result passes through updateWallPaperBitmap, which also feeds
 * BitmapShaderHelper. wallPaperBitmapCache serves as the "real result ready" flag: placeholders
 * are published only while it is null, under a lock on wallPaperBitmap.
 */
package com.hihonor.intelligent.feature.workspace.data

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_workspace.R
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.feature.workspace.boardcast.WallPagerChangedReceiver
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.ImageUtils
import com.hihonor.servicecore.utils.Logger
import java.io.File
import java.io.FileFilter
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import unnamed.AppContext
import unnamed.BitmapShaderHelper
import unnamed.BlurUtil
import unnamed.ClosePolicy
import kotlinx.coroutines.CoroutineScope
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.FileCacheUtils
import unnamed.FoldableState
import unnamed.HnBlurHelper
import unnamed.IntelligentServiceLocator
import kotlinx.coroutines.Job
import unnamed.BlurHelper
import unnamed.PageSlideAnimUtil
import unnamed.SlideState
import unnamed.ThreadUtils
import unnamed.UiUtils
import unnamed.WallpaperBitmapLoader
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import kotlinx.coroutines.launch

/**
 * Each instance serves one workspace; workSpaceType ("HiBoard", "HiLibrary" or others) selects the
 * slide observer, the downscale source and whether createBitmap needs ClosePolicy agreement.
 */
class WallPaperManager(
    private val lifecycleOwner: LifecycleOwner,
    private val workSpaceType: String
) {
    companion object {
        private const val TAG = "WallPaperManager"
    }
    /**
     * Lazy, so it is created on first registration; appProcessObserver unregisters this same
     * instance.
     */
    private val wallPagerChangedReceiver: WallPagerChangedReceiver by lazy {
        WallPagerChangedReceiver(lifecycleOwner, this)
    }
    /**
     * Starts true and is written only by slideStateObserver on the dispatcher's callbacks.
     */
    private var isSlideOut: Boolean = true
    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState,
                                       slideProgress: Float, debugInfo: String?) {
            Logger.d(TAG, "mSlideStateObserver state = $state")
            // Any state other than STATE_SLIDE_OUT or STATE_SLIDE_INIT sets the flag to false.
            isSlideOut = state == SlideState.STATE_SLIDE_OUT ||
                    state == SlideState.STATE_SLIDE_INIT
        }
    }
    /**
     * Lazy, so the lambda can refer to itself and remove itself.
     */
    private val appProcessObserver: Observer<String> by lazy {
        Observer<String> { event ->
            Logger.d(TAG, "unBindBCObserver change:$event")
            // The observer detaches on the first event of any value, so it handles at most one
            // event; only "AppProcessTerminate" also tears down the receiver and, for HiBoard, the
            // slide observer.
            LiveEventBus.get("AppProcessEvent", String::class.java)
                .removeObserver(appProcessObserver)
            if (event == "AppProcessTerminate") {
                WallPagerChangedReceiver.unregisterReceiver(
                    AppContext.getContext(), wallPagerChangedReceiver)
                if ("HiBoard".equals(workSpaceType, ignoreCase = true)) {
                    IntelligentServiceLocator.getSlideStateDispatcher()
                        .removeObserver(slideStateObserver)
                }
            }
        }
    }

    private val wallpaperManager = WallpaperManager.getInstance(AppContext.getContext())
    /**
     * Passed to UiUtils.getWallpaperCacheFileName, and its current value tells deleteBitmapCache
     * which "wallpaper_cache_<index>" files to keep.
     */
    private val wallpaperCacheIndex = AtomicInteger(0)
    /**
     * True while the published bitmap is a placeholder (white default or old cache file);
     * refreshBitmapShader then regenerates instead of just refreshing the shader. Volatile because
     * coroutine threads write it.
     */
    @Volatile
    var isDefaultWallpaper: Boolean = false
    /**
     * Last job started by startJob in async mode; updateBitmapDrawable chains the next build onto
     * its completion.
     */
    private var wallpaperJob: Job? = null
    /**
     * Output for observers, written only through updateWallPaperBitmap; it is also the lock object
     * for result and placeholder publishing.
     */
    val wallPaperBitmap = MutableLiveData<Bitmap>()
    /**
     * Ends with a slash; files actually live one level deeper, in cacheDir + "wallpaper", the same
     * directory refreshWallPaper builds by string.
     */
    private val cacheDir = FileCacheUtils.cacheDir + "/wallpaper/"

    /**
     * 根据当前缺口屏状态重新生成壁纸，并在回调中更新 wallPaperBitmap
     */
    private fun updateWallPaper(async: Boolean = true) {
        // The notch flag becomes part of the cache file name. With async the callback runs on a
        // default-dispatcher thread, so the lock keeps it from interleaving with placeholder
        // writes in setDefaultWallPaper and refreshWallPaper.
        updateBitmapDrawable(FoldableState.isNotchSwitchEnabled(), async) { bmp ->
            synchronized(wallPaperBitmap) {
                Logger.i(TAG, "lazy updateBitmapDrawable end ${bmp?.hashCode()}," +
                        "isSlideOut = $isSlideOut")
                // A null result is published too, which clears the current image.
                updateWallPaperBitmap(bmp)
            }
        }
    }

    /**
     * Draws the source over opaque black in a new ARGB_8888 bitmap, so transparent pixels come out
     * black; the source bitmap is not changed.
     */
    private fun drawBlackBackground(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        val blackCanvas = Canvas(result)
        blackCanvas.drawColor(Color.BLACK)
        blackCanvas.drawBitmap(source, 0f, 0f, paint)
        return result
    }
    /**
     * Paints a full-size layer of R.color.wallpaper_mask_color over the bitmap in place, so the
     * color's alpha sets how strongly the blur is tinted; Canvas needs a mutable bitmap here.
     */
    private fun drawForeground(bitmap: Bitmap) {
        // 获取位图的宽度和高度
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        Logger.i(TAG, "drawForeground tempBmp_width = $bitmapWidth, tempbmp_height = $bitmapHeight")
        val canvas = Canvas(bitmap)
        val maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        maskBitmap.eraseColor(ContextCompat.getColor(AppContext.getContext(),
            R.color.wallpaper_mask_color))
        canvas.drawBitmap(maskBitmap, 0f, 0f, null)
    }
    /**
     * Crops the target to the screen's aspect ratio inside the wallpaper. Wide but short, e.g.
     * screen 1080x2400 with wallpaper 1440x1200: height 1200, width 1080*1200/2400 = 540. Narrow,
     * e.g. wallpaper 720x3000: width 720, height 2400*720/1080 = 1600, capped at 3000. Otherwise
     * the screen size is used. Returns null when no wallpaper can be read.
     */
    private fun getBitmap(context: Context, width: Int, height: Int): Bitmap? {
        Logger.d(TAG, "getBitmap")
        var wallpaper = loadSystemWallpaper()
        // Tries one more load when the first gives null or a recycled bitmap.
        if (wallpaper == null || wallpaper.isRecycled) {
            wallpaper = loadSystemWallpaper()
        }
        if (wallpaper != null && !wallpaper.isRecycled) {
            Logger.i(TAG, "getBitmap wallpaper.width = ${wallpaper.width}, " +
                    "wallpaper.height = ${wallpaper.height}")
            // Below API 33 this shrinks the wallpaper, and the crop math above then uses the
            // shrunken size.
            wallpaper = scaleBitmap(wallpaper)
            val wallpaperWidth = wallpaper.width
            val wallpaperHeight = wallpaper.height
            var targetWidth = width
            var targetHeight = height
            // computeTransform gets orientation-independent short and long sides rather than width
            // and height.
            val screenMin = width.coerceAtMost(height)
            val screenMax = width.coerceAtLeast(height)
            Logger.i(TAG, "wallpaperWidth=$wallpaperWidth && wallpaperHeight=" +
                    "$wallpaperHeight,screeW=$width && screenH=$height && screenMin=$screenMin &&" +
                    " screenMax=$screenMax")
            if (wallpaperWidth >= width) {
                if (wallpaperHeight < height) {
                    targetHeight = wallpaperHeight
                    targetWidth = (targetWidth.toFloat() * (targetHeight.toFloat() /
                            height.toFloat())).toInt()
                    targetWidth = targetWidth.coerceAtMost(width)
                }
            } else {
                targetWidth = wallpaperWidth
                targetHeight = (targetHeight.toFloat() * (targetWidth.toFloat() /
                        width.toFloat())).toInt()
                targetHeight = targetHeight.coerceAtMost(wallpaperHeight)
            }
            val targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, getBitmapConfig())
            BitmapShaderHelper.drawScaledBitmap(targetBitmap, wallpaper,
                BitmapShaderHelper.computeTransform(context, wallpaperWidth,
                    wallpaperHeight, screenMax, screenMin))
            // Returns a new black-backed copy rather than targetBitmap itself.
            val fg = drawBlackBackground(targetBitmap)
            return fg
        }
        Logger.e(TAG, "getBitmap failed")
        return null
    }

    private fun loadSystemWallpaper(): Bitmap? {
        // Flip devices outside full-display mode skip the read entirely; createBitmap then returns
        // null instead of a white placeholder.
        if (DeviceConfig.isFlipDevice() && !DeviceUtils.isFullDisplayMode()) {
            return null
        }
        // forgetLoadedWallpaper is called right after the load so the system's own loaded copy is
        // released.
        val bitmap = WallpaperBitmapLoader.load(wallpaperManager)
        // 读取后释放系统已加载的壁纸
        wallpaperManager.forgetLoadedWallpaper()
        return bitmap
    }

    private fun getBitmapConfig(): Bitmap.Config {
        return Bitmap.Config.ARGB_8888
    }

    /**
     * The fixed prefix plus animLevel and animType, e.g. level 2 and type 0 give "95004302_2_0",
     * so changing the animation settings changes the cache file name.
     */
    private fun buildCacheKey(): String {
        return "95004302_" +
                "${PageSlideAnimUtil.animLevel}_${PageSlideAnimUtil.animType}"
    }

    /**
     * The argument is only logged. Both bitmaps are recycled before null is published, so
     * getValidWallPaperBitmap reports null at once, even before a posted null arrives.
     */
    fun releaseWallpaper(workSpaceType: String) {
        Logger.i("$TAG releaseWallpaper $workSpaceType")
        val backupWallPaperBitmap = wallPaperBitmap.value
        if (backupWallPaperBitmap?.isRecycled == false) {
            Logger.i(TAG, "release wallPaperBitmap")
            backupWallPaperBitmap.recycle()
        }
        // Usually the same object as the published value; the isRecycled check keeps it from being
        // recycled twice.
        if (wallPaperBitmapCache?.isRecycled == false) {
            Logger.i(TAG, "release wallPaperBitmapCache")
            wallPaperBitmapCache?.recycle()
        }
        // Because the value is still non-null here, this also clears wallPaperBitmapCache and
        // passes null to the shader helper.
        updateWallPaperBitmap(null)
        wallPaperBitmapCache = null
    }

    /**
     * API 33 and above return the source unchanged. Below that it divides by
     * getWallPagerBitmapScale(); with 4, 1440x3200 becomes 360x800, then is copied as immutable
     * ARGB_8888.
     */
    private fun scaleBitmap(source: Bitmap): Bitmap {
        if (!DeviceConfig.isApiBelow33()) {
            return source
        }
        val scale = 1.0f / getWallPagerBitmapScale()
        val sourceWidth = source.width
        val sourceHeight = source.height
        val scaledWidth = (sourceWidth * scale).roundToInt()
        val scaledHeight = (sourceHeight * scale).roundToInt()
        val tempScaledBitmap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false)
        val scaledBitmap = tempScaledBitmap.copy(getBitmapConfig(), false)
        return scaledBitmap
    }

    /**
     * Builds a screen-sized white bitmap, blurs it like a real wallpaper and publishes it only if
     * no real result is stored yet.
     */
    private fun setDefaultWallPaper() {
        val context = AppContext.getContext()
        val (width, height) = getScreenSize(context)
        val bmp = initBitmap(width, height)
        val blurRadius = blurBitmap(context, bmp, 1.0f / getWallPagerBitmapScale())
        // blurBitmap gives null after any exception, and then nothing is published.
        if (blurRadius != null) {
            synchronized(wallPaperBitmap) {
                if (wallPaperBitmapCache == null) {
                    isDefaultWallpaper = true
                    Logger.i(TAG, "refreshWallPaper setDefaultWallPaper $workSpaceType")
                    updateWallPaperBitmap(blurRadius)
                }
            }
        }
    }

    /**
     * Async mode launches createWallPager on a new default-dispatcher scope and stores the job;
     * sync mode runs on the caller's thread and leaves wallpaperJob unchanged.
     */
    private fun startJob(
        context: Context,
        resolved: Boolean,
        callback: (Bitmap?) -> Unit,
        async: Boolean,
    ) {
        if (async) {
            val wallpaperScope = CoroutineScope(DispatcherHolder.getDefaultDispatcher())
            wallpaperJob = wallpaperScope.launch {
                createWallPager(context, resolved, callback)
            }
        } else {
            createWallPager(context, resolved, callback)
        }
    }
    /**
     * With no earlier job, a build starts at once. With one, the build is registered on its
     * completion; a job that already finished calls the handler right away. The handler starts a
     * build only if wallPaperBitmapCache is still null then, so a running job that produced a
     * bitmap makes the new request end there.
     */
    private fun updateBitmapDrawable(
        displayNotchStatus: Boolean,
        isAsync: Boolean,
        callback: (Bitmap?) -> Unit,
    ) {
        Logger.i(TAG, "updateBitmapDrawable isAsync $isAsync ${wallpaperJob?.hashCode() ?: 0}")

        // Clearing first lets placeholders be published again until the new result arrives, and
        // makes an already finished job's handler start the build.
        wallPaperBitmapCache = null
        // invokeOnCompletion returns a handle whenever a job exists, so null here means only that
        // wallpaperJob was null.
        val isError = wallpaperJob?.invokeOnCompletion {
            Logger.d(TAG, "startJob Completion & wallpaperBitmap= $wallPaperBitmapCache")
            //前一个任务没创建完成的情况,等他完成后再尝试重新创建
            if (wallPaperBitmapCache == null) {
                startJob(AppContext.getContext(), displayNotchStatus, callback, isAsync)
            }
        }
        if (isError == null) {
            startJob(AppContext.getContext(), displayNotchStatus, callback, isAsync)
        }
    }

    /**
     * Last bitmap handed to updateWallPaperBitmap; it is set at once even when the LiveData value
     * is posted later, so other threads can test it immediately.
     */
    @Volatile
    private var wallPaperBitmapCache: Bitmap? = null

    /**
     * Does nothing, not even a shader update, when bmp equals the current value. Off the main
     * thread postValue is used, so value lags; several posts before delivery can merge into the
     * last one.
     */
    private fun updateWallPaperBitmap(bmp: Bitmap?) {
        if (bmp == null) {
            Logger.i("$TAG updateWallPaperBitmap to null")
        }
        if (wallPaperBitmap.value != bmp) {
            wallPaperBitmapCache = bmp
            BitmapShaderHelper.updateShader(wallPaperBitmapCache)
            if (!ThreadUtils.isMainThread()) {
                wallPaperBitmap.postValue(bmp)
            } else {
                wallPaperBitmap.setValue(bmp)
            }
            Logger.d(TAG, "set wallPaperBitmap=$bmp")
        }
    }

    /**
     * Builds the source, blurs it and starts an async save under cacheKey; returns the blurred
     * bitmap, or null when either step fails.
     */
    @SuppressLint("NewApi")
    private fun createWallpaperDrawable(
        context: Context,
        cacheKey: String,
        apiBelow33: Boolean,
    ): Bitmap? {
        val now = System.currentTimeMillis()
        val bmpTemp = createBitmap(context, apiBelow33)
        var targetBlurRadius: Bitmap? = null
        if (bmpTemp != null) {
            val blurred = blurBitmap(context, bmpTemp, 1.0f / getWallPagerBitmapScale())
            if (blurred != null) {
                // The save is launched and not awaited, so the returned bitmap is published while
                // it may still be being written to disk.
                saveBitmapCache(cacheKey, blurred)
                targetBlurRadius = blurred
            }
            Logger.d(TAG, "createWallpaperDrawable cost=${System.currentTimeMillis() - now}")
        } else {
            Logger.e(TAG, "createWallpaperDrawable create bitmap failed")
        }
        return targetBlurRadius
    }

    /**
     * Below API 33 the input is already downscaled, so it gets a RenderScript blur and the mask
     * overlay, and scale is not applied. On API 33+ the full-size input is blurred into a new
     * bitmap with a value chosen by dark mode and then shrunk by scale. Any exception yields null.
     */
    private fun blurBitmap(context: Context, bitmap: Bitmap, scale: Float): Bitmap? {
        return try {
            if (DeviceConfig.isApiBelow33()) {
                val result = BlurUtil.blurWithRenderScript(
                    context,
                    bitmap,
                    25,
                )
                drawForeground(result)
                result
            } else {
                val targetBlurRadius = if (UiUtils.isDarkMode()) {
                    203
                } else {
                    202
                }
                val mBlueBit = Bitmap.createBitmap(bitmap.width, bitmap.height, getBitmapConfig())
                ImageUtils.blurBitmap(context, bitmap, mBlueBit, targetBlurRadius)
                resizeBitmap(mBlueBit, scale)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "blurBitmap exception$e")
            null
        }
    }

    /**
     * Sizes are truncated: 1080x2400 at scale 0.25 becomes 270x600. createScaledBitmap can return
     * the same object when the size does not change, so the input is recycled only when a new
     * bitmap came back.
     */
    private fun resizeBitmap(bitmap: Bitmap, scale: Float): Bitmap {
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(),
            (bitmap.height * scale).toInt(), false)
        if (bitmap != scaledBitmap) {
            bitmap.recycle()
        }
        return scaledBitmap
    }

    fun refreshBitmapShader() {
        Logger.i(TAG, "refreshBitmapShader workSpaceType=$workSpaceType,wallPaperBitmapCache=$wallPaperBitmapCache")

        // With wallpaper hidden by the animation settings, nothing is built or refreshed.
        if (!shouldShowWallPaper()) {
            Logger.i(TAG + " refreshBitmapShader showWallPaper is false")
            return
        }
        //empty wallpaper refresh
        if (wallPaperBitmap.value == null || wallPaperBitmap.value?.isRecycled == true ||
            isDefaultWallpaper) {
            // Regeneration goes through updateBitmapDrawable, which clears wallPaperBitmapCache,
            // so when refreshWallPaper calls setDefaultWallPaper next, the white placeholder can
            // still appear until the real build lands.
            isDefaultWallpaper = false
            updateWallPaper()
        } else {
            // A real bitmap is already shown, so only the shader is refreshed from it.
            wallPaperBitmap.value?.let { BitmapShaderHelper.refreshShader(it) }
        }
    }

    /**
     * HiLibrary always proceeds; other types need ClosePolicy.isAgreed(), or null comes back
     * without reading the wallpaper. Below API 33 the result goes through reduceNoiseBitmap at the
     * downscaled screen size; on API 33+ it is stretched to the exact screen size when it differs
     * (e.g. a 540x1200 crop becomes 1080x2400).
     */
    private fun createBitmap(context: Context, apiBelow33: Boolean): Bitmap? {
        val isDynamic = UiUtils.getDynamicWallpaperFlag().get() ||
                WallpaperManager.getInstance(AppContext.getContext()).wallpaperInfo != null
        val (widthPixels, heightPixels) = getScreenSize(context)
        val isMagicLibrary = "HiLibrary".equals(workSpaceType, ignoreCase = true)
        val isProtocol = isMagicLibrary || ClosePolicy.isAgreed()
        Logger.i(TAG, "createBitmap protocol= $isProtocol, isDynamicWallpaper= $isDynamic")
        return if (isProtocol) {
            Logger.d(TAG, "createWallPagerBitmap")
            val source = getBitmap(context, widthPixels, heightPixels)
            if (source != null) {
                if (apiBelow33) {
                    val targetWidth = widthPixels.toFloat()
                    val targetHeight = heightPixels.toFloat()
                    Logger.i(TAG, "reduceNoiseBitmap [${source.width}, ${source.height}]& " +
                            "[$targetWidth, $targetHeight]")
                    val reduced = ImageUtils.reduceNoiseBitmap(source, targetWidth, targetHeight)
                    Logger.i(TAG, "createBitmap success")
                    reduced
                } else if (source.width != widthPixels || source.height != heightPixels) {
                    Logger.i(TAG, "createBitmap reset bitmapWidth: ${source.width}" +
                            " bitmapHeight: ${source.height}")
                    Bitmap.createScaledBitmap(source, widthPixels, heightPixels, false)
                } else {
                    Logger.i(TAG, "createBitmap success")
                    source
                }
            } else {
                Logger.e(TAG, "createBitmap failed")
                // A failed read gives null on flip devices outside full-display mode, matching
                // loadSystemWallpaper's early return; elsewhere it gives a white screen-sized
                // bitmap.
                if (DeviceConfig.isFlipDevice() &&
                    (!DeviceUtils.isFullDisplayMode())) {
                    null
                } else {
                    initBitmap(widthPixels, heightPixels)
                }
            }
        } else {
            Logger.i(TAG, "createBitmap break protocol = $isProtocol")
            null
        }
    }

    /**
     * Solid white ARGB_8888 at the given size; used both as the default wallpaper and as the
     * fallback source.
     */
    private fun initBitmap(widthPixels: Int, heightPixels: Int):
            Bitmap {
        Logger.i(TAG, "initBitmap DarkMode black BG")
        val output = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888)
        output.eraseColor(ContextCompat.getColor(AppContext.getContext(), android.R.color.white))
        return output
    }

    /**
     * Returns an integer divisor; callers use 1/value as the downscale factor. HiLibrary takes it
     * from BlurHelper and every other type from HnBlurHelper.
     */
    private fun getWallPagerBitmapScale(): Int {
        Logger.d(TAG, "getWallPagerBitmapScale workType=$workSpaceType")
        return when (workSpaceType) {
            "HiBoard" -> HnBlurHelper.getBlurRadius()
            "HiLibrary" -> BlurHelper.getDownsampleRatio()
            else -> HnBlurHelper.getBlurRadius()
        }
    }

    /**
     * Below API 33 both sides are divided by the divisor and rounded, e.g. 1080x2400 with 4 gives
     * 270x600; on API 33+ the full size is returned. Both respect the notch switch.
     */
    private fun getScreenSize(context: Context): Pair<Int, Int> {
        var width: Int
        var height: Int
        if (DeviceConfig.isApiBelow33()) {
            val scale = 1.0f / getWallPagerBitmapScale()
            width = (context.getScreenWidth(
                FoldableState.isNotchSwitchEnabled()) * scale).roundToInt()
            height = (context.getScreenHeight(
                FoldableState.isNotchSwitchEnabled()) * scale).roundToInt()
        } else {
            width = context.getScreenWidth(
                FoldableState.isNotchSwitchEnabled())
            height = context.getScreenHeight(
                FoldableState.isNotchSwitchEnabled())
        }
        return Pair(width, height)
    }

    /**
     * Runs on its own coroutine: it first deletes cache files for other indexes or keys, keeping
     * backups, then writes cacheKey.png at quality 100. The caller drops the returned Job.
     */
    private fun saveBitmapCache(cacheKey: String, targetBlurBitmap: Bitmap): Job {
        val wallpaperScope = CoroutineScope(DispatcherHolder.getDefaultDispatcher())
        return wallpaperScope.launch {
            Logger.i(TAG, "createWallpaperDrawable save bitmap in $cacheKey")
            deleteBitmapCache("wallpaper_cache_", wallpaperCacheIndex.get(), buildCacheKey())
            FileCacheUtils.saveBitmap(targetBlurBitmap,
                "$cacheKey.png",
                File(cacheDir, "wallpaper"),
                100)
        }
    }

    /**
     * 注册壁纸变化、应用进程状态及滑动状态监听，并刷新壁纸
     */
    fun registerListeners() {
        // Nothing is registered or loaded while the animation settings hide the wallpaper.
        if (shouldShowWallPaper()) {
            WallPagerChangedReceiver.registerReceiver(
                AppContext.getContext(), wallPagerChangedReceiver)
            // 监听应用进程状态
            LiveEventBus.get("AppProcessEvent", String::class.java)
                .observe(lifecycleOwner, appProcessObserver)
            if ("HiBoard".equals(workSpaceType, ignoreCase = true)) {
                IntelligentServiceLocator.getSlideStateDispatcher()
                    .registerObserver(slideStateObserver)
            }
            // Runs after the listeners are attached so an early placeholder is shown while events
            // can already come in.
            refreshWallPaper()
        }
    }

    /**
     * 检查壁纸是否需要显示：（以下满足任意一个条件返回true）
     * 1、动画类型（animType）为 0
     * 2、动画级别（animLevel）为 2
     */
    fun shouldShowWallPaper(): Boolean {
        // 检查是否需要显示壁纸
        return PageSlideAnimUtil.animType == 0
                || PageSlideAnimUtil.animLevel == 2
    }

    /**
     * 监听系统壁纸变化
     * isChanged为false且已有可用壁纸时不刷新
     */
    fun onWallpaperChange(
        isChanged: Boolean = false,
        tag: String,
        isAsync: Boolean = true,
    ) {
        Logger.i(TAG, "onWallpaperChange isChanged=$isChanged, tag=$tag, " +
                "wallpaper=${wallPaperBitmap.value}")
        // Hidden wallpaper means nothing is rebuilt, even when isChanged is true.
        if (!shouldShowWallPaper()) {
            return
        }
        // Without isChanged, a rebuild happens only when no bitmap or a recycled one is published.
        if (!isChanged && wallPaperBitmap.value != null && wallPaperBitmap.value?.isRecycled == false) {
            return
        }
        updateWallPaper(isAsync)
    }

    /**
     * 刷新壁纸
     * 首先检查当前缓存文件是否存在，存在则直接返回。
     * 否则尝试从文件缓存中加载匹配的旧壁纸，若wallPaperBitmapCache为null则设置该壁纸。
     * 若没有可用的旧壁纸，且workSpaceType不是HiBoard或MagicLibrary未开启，
     * 则刷新壁纸BitmapShader,并调用setDefaultWallPaper。
     * 最后，如果发生SecurityException，记录错误信息；如果发生任何其他异常，记录错误信息。
     */
    @Suppress("TooGenericExceptionCaught")
    private fun refreshWallPaper() {
        // Runs on a new default-dispatcher scope; exceptions are caught and logged, not rethrown.
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            try {
                val cacheKey = buildCacheKey()
                val filePath = "${cacheDir}wallpaper/${UiUtils.getWallpaperCacheFileName(wallpaperCacheIndex,
                    displayNotchStatus = FoldableState.isNotchSwitchEnabled(), cacheKey = cacheKey)}.png"
                val cacheFile = File(filePath)
                // A current cache file means nothing is published here; it is loaded only when
                // createWallPager runs through FileCacheUtils.loadWallpaper.
                if (cacheFile.exists()) {
                    Logger.d(TAG, "refreshWallPaper has cache")
                    return@launch
                }
                // Picks any leftover file for the current theme and device, whatever its animation
                // key; listFiles gives no fixed order, and a missing directory yields null.
                val filter = FileFilter { file ->
                    file.name.matchesCurrentCache()
                }
                val wallPaperFromSystem = FileCacheUtils.loadBitmap(File(cacheDir,
                    "wallpaper").listFiles(filter)?.getOrNull(0))
                // The old file is published, and marked as a placeholder, only if no real result
                // has arrived yet.
                wallPaperFromSystem?.let {
                    synchronized(wallPaperBitmap) {
                        if (wallPaperBitmapCache == null) {
                            isDefaultWallpaper = true
                            Logger.i(TAG, "refreshWallPaper use old wallPaper $workSpaceType")
                            updateWallPaperBitmap(it)
                        }
                    }
                } ?: run {
                    // Non-HiBoard types always preload. HiBoard does so only when the MagicLibrary
                    // config reports false, so a null client, service or config skips the preload.
                    val isNotMagicLibrarysEnabled = !"HiBoard".equals(workSpaceType, ignoreCase = true) ||
                            IntelligentServiceLocator.getMagicLibraryClient()
                                ?.recordService
                                ?.config
                                ?.isMagicLibraryEnabled(AppContext.getContext()) == false
                    if (isNotMagicLibrarysEnabled) {
                        Logger.d(TAG, "refreshWallPaper preload wallPaper type: $workSpaceType")
                        refreshBitmapShader()
                        setDefaultWallPaper()
                    }
                }
            } catch (e: SecurityException) {
                // 处理SecurityException
                Logger.e(TAG, "refreshWallPaper SecurityException")
            } catch (e: Throwable) {
                // 捕获其他异常
                Logger.e(TAG, "refreshWallPaper Exception")
            }
        }
    }

    /**
     * Matches names that start with "wallpaper_cache_" (ignoring case) and contain "dark" (dark
     * mode or perfection theme) or "light", plus the device's equipment string.
     */
    private fun String.matchesCurrentCache(): Boolean {
        val themeKey = if (UiUtils.isDarkMode() ||
            DeviceUtils.isPerfectionTheme) {
            "dark"
        } else {
            "light"
        }
        val equipment = DeviceUtils.whatEquipment(AppContext.getContext()).toString()
        return this.startsWith("wallpaper_cache_", true) &&
                this.contains(themeKey) && this.contains(equipment)
    }

    /**
     * Returns null both when nothing is published and when the published bitmap was recycled, e.g.
     * by releaseWallpaper.
     */
    fun getValidWallPaperBitmap(): Bitmap? {
        if (wallPaperBitmap.value?.isRecycled == false) {
            return wallPaperBitmap.value
        }
        return null
    }

    /**
     * Creates the directory if missing. With both filters, files starting
     * "wallpaper_cache_<index>" and ending "<name>.png" or ".png.backup" stay and every other
     * prefix match is deleted; with either filter null, all prefix matches are deleted. Failures
     * are only logged.
     */
    fun deleteBitmapCache(prefix: String, containsIndex: Int?, containsFileName: String?) {
        try {
            val wallpaperCacheFiles = File(cacheDir, "wallpaper")
            if (!wallpaperCacheFiles.exists()) {
                wallpaperCacheFiles.mkdirs()
            }
            val oldCacheFiles = wallpaperCacheFiles.listFiles(FileFilter { file ->
                file.name.startsWith(prefix, true)
            })
            if (containsIndex != null && containsFileName != null) {
                // 保留当前序号下的缓存文件及备份文件，删除其余缓存
                val filter = oldCacheFiles?.filter { cacheFile ->
                    !(cacheFile.name.startsWith("wallpaper_cache_$containsIndex", true)
                            && (cacheFile.name.endsWith("${containsFileName}.png")
                                || cacheFile.name.endsWith(".png.backup")))
                }
                filter?.forEach { cacheFile ->
                    Logger.i(TAG, "deleteBitmapCache ${cacheFile.name}")
                    cacheFile.delete()
                }
            } else {
                oldCacheFiles?.forEach { cacheFile ->
                    Logger.i(TAG, "deleteBitmapCache ${cacheFile.name}")
                    cacheFile.delete()
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "deleteBitmapCache failed")
        }
    }

    /**
     * 只用于壁纸 Bitmap 的创建获取，不更新 wallPaperBitmap，结果通过 callback 返回
     */
    @NonNull
    private fun createWallPager(context: Context,
                                resolved: Boolean,
                                callback: (Bitmap?) -> Unit) {
        // Only the callback receives the result; with async it runs on a worker thread.
        Logger.i(TAG, "createWallPager displayNotchStatus=$resolved," +
                " thread=${Thread.currentThread().name}")
        val fileName = wallpaperCacheIndex.run { buildCacheKey() }
        val cacheFileName = UiUtils.getWallpaperCacheFileName(wallpaperCacheIndex,
            displayNotchStatus = resolved, cacheKey = fileName)
        // A cache hit skips loading, blurring and saving entirely.
        var wallpaperDrawable = FileCacheUtils.loadWallpaper(cacheFileName)
        if (wallpaperDrawable == null) {
            wallpaperDrawable = createWallpaperDrawable(
                context,
                cacheFileName,
                DeviceConfig.isApiBelow33(),
            )
        } else {
            Logger.i(TAG, "createWallpaperDrawable Hit in Cache!")
        }
        if (wallpaperDrawable == null) {
            Logger.i(TAG, "createWallPager failed")
        }
        // Called with null too, so updateWallPaper publishes null after a failed build.
        callback.invoke(wallpaperDrawable)
    }
}
