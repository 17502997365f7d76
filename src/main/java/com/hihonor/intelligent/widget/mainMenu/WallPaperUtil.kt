/*
 * Builds a small, blurred copy of the system wallpaper and keeps it in a soft-referenced cache, so
 * callers get a ready bitmap without reading the wallpaper again. getWallPaperBitmap2 reads the
 * wallpaper, crops it to the screen width when it is wider than the screen, and falls back to a
 * bundled drawable when no wallpaper is returned. It then shrinks the result to 1/16 and blurs it.
 * WallPagerChangedReceiver shares the cachedBitmap field: on a wallpaper change it clears the
 * cache and refills it on an IO coroutine, so later callers get the new image.
 */
package com.hihonor.intelligent.widget.mainMenu

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.Settings

import com.hihonor.intelligent.widget.R
import com.hihonor.servicecore.utils.HonorFrameworkUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.isRTL

import java.lang.ref.SoftReference

import kotlinx.coroutines.launch

import unnamed.AppContext
import unnamed.BlurUtil
import unnamed.ScreenInfo
import unnamed.ScreenUtils
import unnamed.WallPaperIdleHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

object WallPaperUtil {
    /**
     * The garbage collector may clear this reference under memory pressure, and get() then returns
     * null, which makes the next call rebuild the bitmap. It is read and written from the caller's
     * thread and from the receiver's IO coroutine with no locking.
     */
    private var cachedBitmap: SoftReference<Bitmap> =
        SoftReference(null)

    /**
     * Runs once, on the first access to the object, and queues the idle handler on the main
     * thread's message queue.
     */
    init {
        val context = AppContext.getContext()
        Looper.getMainLooper().queue.addIdleHandler(WallPaperIdleHandler(context))
    }

    /**
     * Returns the cached blurred bitmap when it is still reachable, and otherwise rebuilds and
     * caches it.
     */
    fun getWallPaperBitmap2(context: Context): Bitmap {
        var temp = cachedBitmap.get()
        if (temp == null) {
            val screenId = ScreenInfo.screenFlag
            val wallpaperManagerInstance =
                WallpaperManager.getInstance(AppContext.getContext())
            var wallPaperBitmap =
                HonorFrameworkUtils.getBitmap(wallpaperManagerInstance)
            // Drops WallpaperManager's own reference to the loaded wallpaper after each read.
            wallpaperManagerInstance.forgetLoadedWallpaper()
            wallPaperBitmap?.run {
                LogUtils.i(" getBitmap wallpaper.width = $width, wallpaper.height = $height")

                // A recycled result gets exactly one more read.
                if (isRecycled) {
                    wallPaperBitmap =
                        HonorFrameworkUtils.getBitmap(wallpaperManagerInstance)
                    wallpaperManagerInstance.forgetLoadedWallpaper()
                }
            }
            if (wallPaperBitmap?.isRecycled == false) {
                val wallpaperWidth = wallPaperBitmap!!.width
                val wallpaperHeight = wallPaperBitmap!!.height
                val screenW = ScreenUtils.getScreenWidth(context, screenId, -1)
                val screenH = ScreenUtils.getScreenHeight(context, screenId)
                // min and max are the shorter and longer screen sides whatever the orientation, so
                // a 1080x2340 screen gives min 1080 and max 2340.
                val min = if (screenW > screenH) screenH else screenW
                val max = if (screenW < screenH) screenH else screenW
                LogUtils.i("wallpaperWidth = $wallpaperWidth && wallpaperHeight = $wallpaperHeight")
                LogUtils.i(
                    "screeW = $screenW && screenH = $screenH && min = $min && max = $max"
                )
                val tempBmp: Bitmap
                // A 2160x2340 wallpaper on a 1080x2340 screen matches here and gets a 1080x2340
                // target. Every other wallpaper gets a target of its own size, so the width check
                // below fails and it is copied unchanged.
                if (wallpaperHeight == max && wallpaperWidth > min) {
                    LogUtils.d(
                        "get_wallpaper2_sourceBmp.getWidth=${wallpaperWidth}, " +
                            "sourceBmp.getHeight=${wallpaperHeight}"
                    )
                    tempBmp = Bitmap.createBitmap(
                        screenW,
                        wallpaperHeight,
                        Bitmap.Config.ARGB_8888
                    )
                } else {
                    LogUtils.d(
                        "get_wallpaper1_sourceBmp.getWidth=${wallpaperWidth}, " +
                            "sourceBmp.getHeight=${wallpaperHeight}"
                    )
                    tempBmp = Bitmap.createBitmap(
                        wallpaperWidth,
                        wallpaperHeight,
                        Bitmap.Config.ARGB_8888
                    )
                }

                LogUtils.d("isScrollScreen bmW bmH max min:$wallpaperWidth $wallpaperHeight $max $min")
                // A square wallpaper of screen height, or one twice as wide as the screen, scrolls
                // with the launcher when the system scroll setting is on.
                val isScroll =
                    (
                        wallpaperWidth == max && wallpaperHeight == max ||
                            Math.abs(max * 1.0 / min - 2) < 0.001
                        ) &&
                        Settings.System.getInt(context.contentResolver, "is_scroll", 0) == 1
                // The ratio test uses the screen's sides, not the wallpaper's: a 1080x2160 screen
                // gives 2160/1080 = 2.0.
                LogUtils.d(
                    "cropBitmap tempBmp_width = ${tempBmp.width}, " +
                        "tempbmp_height = ${tempBmp.height}, " +
                        "wallWidth = $wallpaperWidth, " +
                        "wallHeight = $wallpaperHeight, " +
                        "isScroll = $isScroll"
                )
                val canvas = Canvas(tempBmp)
                // True only when the branch above created a target of screen width.
                if (wallpaperWidth > tempBmp.width) {
                    if (!isScroll) {
                        LogUtils.d("Fix big wall pager")
                        // Takes a centred strip. A 2160-wide wallpaper and a 1080-wide target give
                        // left = 540, so the source is x 540 to 1620.
                        val left = (wallPaperBitmap!!.width - tempBmp.width) / 2
                        val src = Rect(
                            left,
                            0,
                            tempBmp.width + left,
                            tempBmp.height
                        )
                        val dst = Rect(
                            0,
                            0,
                            tempBmp.width,
                            tempBmp.height
                        )
                        LogUtils.d("getWallPaperBitmap() left = $left, src = $src, dst = $dst")
                        canvas.drawBitmap(wallPaperBitmap!!, src, dst, null)
                    } else {
                        LogUtils.d("Scroll wall pager")
                        val src: Rect?
                        if (isRTL()) {
                            // For right-to-left layouts the rightmost strip is used: 2160 - 1080 =
                            // 1080, so the source is x 1080 to 2160. Otherwise the leftmost strip
                            // from x 0 is used.
                            val left = wallpaperWidth - tempBmp.width
                            LogUtils.d("isRlt width = $left")
                            src = Rect(left, 0, wallpaperWidth, tempBmp.height)
                        } else {
                            LogUtils.d("Not isRlt")
                            src = Rect(0, 0, tempBmp.width, tempBmp.height)
                        }
                        val dst = Rect(
                            0,
                            0,
                            tempBmp.width,
                            tempBmp.height
                        )
                        LogUtils.d("Crop WallPaperBitmap() src = $src, dst = $dst")
                        canvas.drawBitmap(wallPaperBitmap!!, src, dst, null)
                    }
                } else {
                    // The target has the wallpaper's own size, so drawing at the origin copies it
                    // one to one.
                    LogUtils.d("normal wallPager")
                    canvas.drawBitmap(
                        wallPaperBitmap!!,
                        0f,
                        0f,
                        null
                    )
                }
                // From here on the cropped copy replaces the source wallpaper.
                wallPaperBitmap = tempBmp
            }
            // Reached when the framework returned no bitmap. The cast requires the bundled
            // drawable to be a BitmapDrawable.
            if (wallPaperBitmap == null) {
                wallPaperBitmap =
                    (
                        context.resources.getDrawable(R.drawable.home_wallpaper_0)
                            as BitmapDrawable
                        ).bitmap
            }
            // Scale down to 1/16 before processing to keep the cached bitmap small
            temp = Bitmap.createBitmap(
                wallPaperBitmap!!.width / 16,
                wallPaperBitmap!!.height / 16,
                Bitmap.Config.ARGB_4444
            )
            val canvas = Canvas(temp)
            temp?.run {
                val dst = Rect(0, 0, width, height)
                // A null source rectangle scales the whole bitmap into dst. A 1080x2340 source
                // becomes 67x146 because of integer division, and ARGB_4444 uses half the bytes
                // per pixel of ARGB_8888.
                canvas.drawBitmap(
                    wallPaperBitmap!!,
                    null,
                    dst,
                    null
                )
            }
            // The blurred result is what gets cached and returned, not the downscaled one.
            temp =
                BlurUtil.blur(temp!!, 16)
            // Calls after this one take the cache-hit branch until the reference is cleared by the
            // garbage collector or by the receiver.
            cachedBitmap = SoftReference(temp)
        } else {
            LogUtils.d("wallPagerBitmap byte:${temp.byteCount}")
        }
        return temp!!
    }

    /**
     * Clears the cache on a wallpaper-change broadcast and builds a new blurred bitmap in the
     * background.
     */
    class WallPagerChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Broadcasts with a null or empty action are logged and ignored.
            if (action.isNullOrEmpty()) {
                LogUtils.e("Broadcast receiver action is null")
                return
            }
            LogUtils.d("receiver change action = $action")
            if ("android.intent.action.WALLPAPER_CHANGED" == action) {
                if (context != null) {
                    // The cache is cleared before launching, so the coroutine's call rebuilds the
                    // bitmap instead of returning the old one. The coroutine runs on
                    // Dispatchers.IO in GlobalScope, which keeps the wallpaper read and the blur
                    // off the main thread and ties them to no lifecycle.
                    cachedBitmap = SoftReference(null)
                    GlobalScope.launch(Dispatchers.IO) {
                        getWallPaperBitmap2(context)
                    }
                }
            }
        }
    }
}
