/*
 * Builds card background drawables: a small flat-colour fill, and a "normal" drawable cut from the
 * wallpaper bitmap at the card view's on-screen position and tinted. The wallpaper bitmap comes
 * from WallpaperStore on an IO coroutine and from the scene floor's cardBitmap observer. Each
 * observed bitmap clears the cached "normal" drawable and is posted on WALLPAPER_CHANGE.
 * getNormalDrawable returns the cached entry or computes one, which first needs a view located
 * through setSingleView or by searching the main RecyclerView. Only writes to wallpaperBitmap are
 * synchronized; wallpaperMap is used without a lock.
 */
package com.hihonor.intelligent.feature.scene.presentation

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.scene.ICardBackgroundManager
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppContext
import org.kodein.di.DIAware
import unnamed.DiPropertyFactory
import unnamed.DisplayUtils
import unnamed.AppLogger as Logger
import unnamed.ScreenConfig
import org.kodein.type.generic
import unnamed.WallpaperStore

class CardBgManager() : ICardBackgroundManager, DIAware {
    /**
     * Resolved on first access from the application context, which must be non-null and implement
     * DIAware, or the cast or !! throws.
     */
    override val di by lazy { (AppContext.context!! as DIAware).di }

    private var recyclerView: View? = null
    private var singleView: View? = null
    private var isRecyclerView: Boolean? = null
    @Volatile
    private var wallpaperBitmap: Bitmap? = null
        set(value) {
            if (value != null) {
                field = value
            } else {
                Logger.error("current bitmap wallpaperBitmap is null")
            }
        }
    /**
     * Holds the "white" and "normal" entries; a null "normal" entry means the next
     * getNormalDrawable call recomputes it.
     */
    private var wallpaperMap = HashMap<String, BitmapDrawable?>()

    private val padding12 by lazy { DisplayUtils.dpToPx(AppContext.context!!, 12f) }
    private val mainPage: IMainPage by DiPropertyFactory.instance(
        this,
        generic<IMainPage>(),
        null
    )
    /**
     * Nullable, so when no scene floor manager is bound the init block simply skips observing card
     * bitmaps.
     */
    private val sceneFloor: ISceneFloorManager? by DiPropertyFactory.instanceOrNull(
        this,
        generic<ISceneFloorManager>(),
        null
    )
    private val protocol: IPrivacyProtocol? by DiPropertyFactory.instanceOrNull(
        this,
        generic<IPrivacyProtocol>(),
        null
    )

    /**
     * Last computed x position, kept as a fallback for a non-positive x; -1 until the first
     * computation.
     */
    private var locationX = -1

    init {
        // Installs the stored bitmap only if none is set yet, so a bitmap already delivered by the
        // observer is not overwritten by the older stored copy.
        GlobalScope.launch(Dispatchers.IO) {
            WallpaperStore.loadBitmap("wallpaper")?.let {
                synchronized(this@CardBgManager) {
                    if (wallpaperBitmap == null) wallpaperBitmap = it
                }
            }
        }

        wallpaperMap.clear()
        wallpaperMap["white"] = createWhiteBackGround()

        // Each non-null bitmap replaces wallpaperBitmap, drops the cached crop so it is rebuilt
        // from the new image, and is broadcast to listeners.
        sceneFloor?.cardBitmap?.observeForever {
            if (it != null) {
                Logger.debug("current bitmap is :%s", it)
                GlobalScope.launch(Dispatchers.IO) {
                    persistBitmap(it)
                }
                synchronized(this) { wallpaperBitmap = it }
                Logger.debug("current bitmap is update :%s", wallpaperBitmap)
                wallpaperMap["normal"] = null
                LiveEventBus.get("WALLPAPER_CHANGE", Bitmap::class.java).post(it)
            }
        }
    }


    /**
     * Returns the flat fill for a live wallpaper; otherwise crops the static wallpaper under the
     * target view, or returns null when no bitmap is loaded or the region does not fit.
     */
    private fun createNormalBitmap(
        isRecyclerView: Boolean
    ): BitmapDrawable? {
        if (!isStaticWallpaper()) {
            return createWhiteBackGround()
        }
        val screenWidth = DisplayUtils.getScreenWidth(AppContext.context!!, ScreenConfig.screenType)
        val screenHeight = DisplayUtils.getScreenHeight(AppContext.context!!, ScreenConfig.screenType)
        try {
            setViewShot()
            // Completes asynchronously, so this call still reads the current wallpaperBitmap and
            // only a later call can use what it loads.
            GlobalScope.launch(Dispatchers.IO) {
                WallpaperStore.loadBitmap("wallpaper")?.let {
                    synchronized(this@CardBgManager) {
                        if (wallpaperBitmap == null) wallpaperBitmap = it
                    }
                }
            }
            Logger.info("setBackgroundColor current wallpaperBitMap:%s", wallpaperBitmap)
            // Local snapshot keeps a concurrent observer update from changing the bitmap partway
            // through the size arithmetic.
            val currentWallpaper = wallpaperBitmap
            if (currentWallpaper == null) {
                Logger.error("createNormalBitmap bitmap is null")
                return null
            }
            val location = IntArray(2)
            // Without a located view a fresh detached View is used; location stays [0, 0], so the
            // code falls to the cached or null branches.
            val testView = if (isRecyclerView) {
                Logger.debug("createNormalBitmap recyclerView View")
                recyclerView?.getLocationInWindow(location)
                recyclerView ?: View(AppContext.context)
            } else {
                Logger.debug("createNormalBitmap single View")
                singleView?.getLocationInWindow(location)
                singleView ?: View(AppContext.context)
            }
            val adsY = location[1]
            // A non-positive x is shifted by one screen width, e.g. x = -200 on a 1080-wide screen
            // gives 880.
            var adsX = if (location[0] > 0) {
                locationX = location[0]
                Logger.debug("get location on screen is :%s", locationX)
                location[0]
            } else {
                locationX = location[0] + screenWidth
                Logger.debug("get location on screen feed is :%s", locationX)
                Logger.debug("get location on screen location is :%s", location[0])
                Logger.debug("get location on screen screenWidth is :%s", screenWidth)
                location[0] + screenWidth
            }
            if (adsX <= 0) {
                adsX = locationX
            }

            if (adsX >= 1 && adsY >= 1) {
                // View bounds are scaled from screen pixels to wallpaper pixels with truncating
                // integer division: a 2160x3840 wallpaper, a 1080x1920 screen and a 1000x400 view
                // at (40, 600) give width 2000, height 800, x 80, y 1200.
                val realWidth = currentWallpaper.width * testView.width / screenWidth
                val realHeight = currentWallpaper.height * testView.height / screenHeight
                val realScaleX = adsX * currentWallpaper.width / screenWidth
                val realScaleY = adsY * currentWallpaper.height / screenHeight
                // Keeps the crop inside the source, since Bitmap.createBitmap throws for a region
                // that goes past its edges; with the sample numbers, 2080 <= 2160 and 2000 <=
                // 3840.
                if (realScaleX + realWidth <= currentWallpaper.width && realHeight + realScaleY <= currentWallpaper.height) {
                    Logger.info("setBackgroundColor init bitmap init:%s", "setBackgroundView")
                    val bitmap = Bitmap.createBitmap(
                        currentWallpaper,
                        realScaleX, realScaleY, realWidth, realHeight
                    )
                    val realCardBitmap = getRealBitmapCard(true, bitmap)
                    // Posts the full wallpaper bitmap, not the crop.
                    wallpaperBitmap?.let {
                        LiveEventBus.get("WALLPAPER_CHANGE", Bitmap::class.java).post(it)
                    }
                    wallpaperMap["normal"] = BitmapDrawable(realCardBitmap)
                    return wallpaperMap["normal"]
                } else {
                    Logger.error(
                        "createNormalBitmap bitmap realScaleX:%s,realWidth:%s,realHeight:%s,realScaleY:%s",
                        realScaleX,
                        realWidth,
                        realHeight,
                        realScaleY
                    )
                }
            } else if (adsY == 0 && wallpaperMap["normal"] != null) {
                // A y of 0 reuses the previous crop rather than building one from this position.
                Logger.warn("setBackgroundColor adsY bitmap adsY:%s", adsY)
                return wallpaperMap["normal"]
            } else {
                Logger.error("createNormalBitmap bitmap is inVisible")
            }
        } catch (e: Exception) {
            Logger.error("createNormalBitmap is exception:%s", e.message)
        }
        return null
    }

    /**
     * A 20x20 bitmap filled with color_card_bg; the drawable is stretched to whatever bounds it is
     * given.
     */
    private fun createWhiteBackGround(): BitmapDrawable {
        val whiteBitmapHeight = 20
        val whiteBitmapWidth = 20
        val whiteBitmap = Bitmap.createBitmap(
            whiteBitmapWidth,
            whiteBitmapHeight,
            Bitmap.Config.RGB_565
        )
        whiteBitmap.eraseColor(
            AppContext.context!!.getColor(
                R.color.color_card_bg
            )
        )
        return BitmapDrawable(whiteBitmap)
    }

    private fun compressMatrix(bitmap: Bitmap?): Bitmap {
        val matrix = Matrix()
        matrix.setScale(0.8f, 0.8f)
        val bitmap1 = bitmap ?: createWhiteBackGround().bitmap
        return Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.width, bitmap1.height, matrix, true)
    }

    private fun persistBitmap(bitMap: Bitmap) {
    }

    private fun getRealBitmapCard(
        isBlur: Boolean, firstBitmap: Bitmap
    ): Bitmap {
        // Copies the crop into a new ARGB_8888 bitmap and paints blur_card_bg over it; drawColor
        // blends over the crop, so a translucent colour tints it.
        val realBitmap = Bitmap.createBitmap(
            firstBitmap.width, firstBitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(realBitmap)
        canvas.drawBitmap(firstBitmap, 0f, 0f, null)
        canvas.drawColor(
            AppContext.context!!.getColor(
                R.color.blur_card_bg
            )
        )
        canvas.save()
        canvas.restore()
        return realBitmap
    }


    /**
     * Looks among the main RecyclerView's direct children for the "TAG_SCENE_GROUP" FrameLayout,
     * then for its "TAG_SCENE_RV" child; the result, even null, is cached in recyclerView, and
     * null is returned when mainRv is null or lookup throws.
     */
    private fun getItemView(): View? {
        mainPage.mainRv?.let {
            return try {
                val itemView = it.children.firstOrNull { item ->
                    item.tag == "TAG_SCENE_GROUP"
                }?.let { sceneGroup ->
                    (sceneGroup as? FrameLayout)?.children?.firstOrNull { child ->
                        child.tag == "TAG_SCENE_RV"
                    }
                }
                recyclerView = itemView
                itemView
            } catch (e: Exception) {
                Logger.info("getItemView is exception:%s", e)
                null
            }
        }
        return null
    }

    /**
     * Searches only while no view is cached, so a found view is reused until replaced.
     */
    private fun setViewShot() {
        if (recyclerView == null) {
            getItemView()
        }
    }

    override fun isStaticWallpaper(): Boolean {
        // WallpaperManager reports null wallpaper info when the wallpaper is a static image rather
        // than a live wallpaper.
        val wm = WallpaperManager.getInstance(AppContext.context)
        val wallpaperInfo = wm.wallpaperInfo
        return wallpaperInfo == null
    }

    override fun setCardStyle(tag: String?, itemView: View) {
        // A tag like "x=2" marks a horizontal card with no padding; null, a tag without "=" or any
        // other value gets padding12 on every side.
        val styleList = tag?.split("=")
        val isHorizontal =
            styleList != null && styleList.size >= 2 && styleList[1] == "2"
        val padding = if (isHorizontal) 0 else padding12
        itemView.setPadding(padding, padding, padding, padding)
    }

    override fun getWhiteDrawable(): BitmapDrawable? {
        // Normally taken from the entry stored by init; the fallback builds a new drawable without
        // caching it.
        if (wallpaperMap["white"] != null) {
            Logger.info(
                "CardBgManager getWhiteDrawable bitmap.size:%s kb",
                wallpaperMap["white"]?.bitmap?.allocationByteCount ?: 0
            )
            return wallpaperMap["white"]
        }
        return createWhiteBackGround()
    }

    override fun getNormalDrawable(isRecyclerView: Boolean): BitmapDrawable? {
        // A cached crop is returned whatever isRecyclerView is; the flag only chooses which view
        // to measure when a crop is built.
        val normalBitMap = if (wallpaperMap["normal"] != null) {
            Logger.info(
                "CardBgManager createNormalBitmap bitmap.size:%s kb",
                wallpaperMap["normal"]?.bitmap?.allocationByteCount ?: 0
            );
            wallpaperMap["normal"]
        } else {
            Logger.info("CardBgManager createNormalBitmap");
            createNormalBitmap(isRecyclerView)
        }
        Logger.info("CardBgManager getNormalDrawable :%s", normalBitMap)
        return normalBitMap
    }


    override fun setIsRecyclerView(isRecyclerView: Boolean) {
        this.isRecyclerView = isRecyclerView
    }

    /**
     * Measured only when getNormalDrawable is called with isRecyclerView false.
     */
    override fun setSingleView(view: View) {
        this.singleView = view
    }

}
