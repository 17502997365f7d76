/*
 * Supplies background drawables for scene cards: a small solid-color tile, and a "normal" drawable
 * cut from the part of the wallpaper that lies behind the first card and tinted with a card color.
 * The source wallpaper bitmap comes from two places: a locally stored bitmap loaded on an IO
 * coroutine at construction, and a LiveData from the scene floor's data module that is observed
 * for the manager's lifetime. getNormalDrawable builds the normal drawable on first request. It
 * finds the first card, gets its screen position (from the cache, a measurement or an estimate),
 * scales that rectangle from screen to bitmap coordinates, crops it and overlays the tint. Results
 * are cached in wallpaperMap, and position and size data are cached in ViewParams.
 */
package com.hihonor.intelligent.feature.scene2.presentation.background

import org.kodein.type.generic
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.lang.ref.WeakReference
import unnamed.AppContext
import unnamed.AvatarUtils
import unnamed.CardBackgroundDrawable
import org.kodein.di.DI
import unnamed.DIAwareProperty
import org.kodein.di.DIContext
import unnamed.DIContextHolder
import org.kodein.di.DITrigger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import unnamed.AppLogger as Logger
import unnamed.ProductConfig
import unnamed.ViewParams
import unnamed.SystemBarHelper
import unnamed.UiExecutor
import unnamed.WallpaperChecker
import unnamed.launch

class CardBackgroundManager : DIAwareEx {

    companion object {

        private const val WHITE_BITMAP = "white"
        private const val NORMAL_BITMAP = "normal"
        private const val DEFAULT_BITMAP_SIZE = 20
        const val DEFAULT_VALUE_TEXT = "DEFAULT_TEXT"
        const val TEXT_SIZE = 14F
        const val FRACTION_TO_CHANGE_ALPHA = 0.68f
        const val DEFAULT_VALUE = 1F
        /**
         * Resolved from the expand_card_bg color on first read, so the application context must be
         * available by then.
         */
        val COLOR_EXPAND by lazy(ExpandColorProvider)

        /**
         * Wraps only the bitmap of the given drawable; other drawable state such as bounds or tint
         * is not carried over.
         */
        fun toWrappedDrawable(drawable: BitmapDrawable): Drawable {
            return CardBackgroundDrawable(drawable.bitmap)
        }
    }

    // The DI delegates must exist before init resolves sceneFloor.
    override val di: DI by lazy(DiProvider)
    override val diCore: DI by lazy(DiCoreProvider)
    override val diFloor: DI by lazy(DiFloorProvider)
    override val diTrigger: DITrigger?
        get() = null
    override val diContext: DIContext<*>
        get() = DIContextHolder.context

    private val sceneFloor: ISceneFloorManager? by DIAwareProperty(
        this,
        generic<ISceneFloorManager>()
    )
    /**
     * Cache keyed by WHITE_BITMAP and NORMAL_BITMAP; a null NORMAL_BITMAP entry is what makes
     * getNormalDrawable rebuild the crop.
     */
    var wallpaperMap = HashMap<String, BitmapDrawable?>()
    /**
     * Internal so that WallpaperSetTask can check whether a bitmap has already arrived before
     * applying the locally stored one.
     */
    internal var wallpaperBitmap: Bitmap? = null
    /**
     * Found lazily by getFirstCardView and reused for later crops; it stays null if no matching
     * card container exists yet.
     */
    var firstCard: View? = null
      var lastBitMapRef:WeakReference<BitmapDrawable>? = null

    /**
     * Lazy, so the same Observer instance is handed to observeForever.
     */
    private val wallpaperBitmapObserver by lazy {
        Observer<Bitmap> {
            setWallpaperBitmap(it)
        }
    }

    init {
        // Returns immediately; the loaded bitmap is applied later on the UI thread, so nothing
        // below can rely on it.
        tryGetLocalBitmap()
        wallpaperMap.clear()
        wallpaperMap[WHITE_BITMAP] = createWhiteBackGround()
        if (!ProductConfig.isRelease()) LogUtils.d(
            "%s %s",
            "HIBOARD_SCENE_BACKGROUND",
            "CardBackgroundManager init"
        )
        // LiveData delivers its current value to a new observer at once, so an already published
        // wallpaper can set wallpaperBitmap before the local load finishes.
        sceneFloor?.sceneDataModule()?.wallpaperBitmap?.observeForever(wallpaperBitmapObserver)
    }

    private fun createNormalBitmap(): BitmapDrawable? {
        Logger.d("create normal bitmap")
        // When the wallpaper is reported as live, the solid tile is returned instead of a crop.
        if (WallpaperChecker.isLive().get()) {
            Logger.i("wall paper is not static")
            return createWhiteBackGround()
        }
        // The card is needed both by getLocationArray and by the crop itself; without it the
        // location stays {0,0}.
        if (firstCard == null) {
            getFirstCardView()
        }
        val currentBitmap = wallpaperBitmap
        if (currentBitmap == null) {
            Logger.w("wallpaper bitmap is null!")
            return null
        }
        val locationArray = getLocationArray()
        val adsY = locationArray[1]
        val adsX = locationArray[0]
        Logger.i("current location x=$adsX y=$adsY")
        var normalBitmapCard: BitmapDrawable? = null
        // Example: a measured position (40, 600) takes this branch; (0, 0), from a missing card,
        // falls to the cached-entry check below.
        if (adsX > 0 && adsY > 0) {
            normalBitmapCard = cropBitmapAccordingView(currentBitmap, adsX, adsY)
            val stackView = getStackView()
            if (normalBitmapCard != null && stackView != null) {
                // The crop is cached and the stack view re-applies backgrounds only when both the
                // crop and the stack view exist.
                wallpaperMap[NORMAL_BITMAP] = normalBitmapCard
                stackView.initBackground()
            } else {
                // Otherwise the cache receives whatever lastBitMapRef still refers to, possibly
                // null, while the crop, which may be null, is still returned.
                wallpaperMap[NORMAL_BITMAP] = lastBitMapRef?.get()
            }
        } else if (adsY == 0 && wallpaperMap[NORMAL_BITMAP] != null) {
            Logger.i("adsY is 0 and normal bitmap in memory is not null")
            normalBitmapCard = wallpaperMap[NORMAL_BITMAP]
        } else {
            Logger.w("adsY=$adsY wallpaper bitmap:${wallpaperMap[NORMAL_BITMAP]}")
        }
        return normalBitmapCard
    }

    private fun createWhiteBackGround(): BitmapDrawable {
        val cacheBitmap = wallpaperMap[WHITE_BITMAP]
        if (cacheBitmap != null) return cacheBitmap
        val white = Bitmap.createBitmap(
            DEFAULT_BITMAP_SIZE, DEFAULT_BITMAP_SIZE, Bitmap.Config.RGB_565
        )
        // The tile is 20x20 in RGB_565, filled with color_card_bg; it is not stored here, and init
        // is what puts it in the map.
        white.eraseColor(ContextCompat.getColor(AppContext.get(), R.color.color_card_bg))
        return BitmapDrawable(AppContext.get().resources, white)
    }

    private fun cropBitmapAccordingView(
        bitmap: Bitmap,
        adsX: Int,
        adsY: Int
    ): BitmapDrawable? {
        // Without a first card there is nothing to size the crop against, so null is returned and
        // the caller decides the fallback.
        val firstCardView = firstCard ?: return null
        val sceneContainerWidth = getSceneContainerWidth(firstCardView)
        // The cached container height from ViewParams is used when positive; otherwise the card's
        // current measured height is used.
        val sceneContainerHeight = if (ViewParams.sceneContainerHeight>0) {
            ViewParams.sceneContainerHeight
        } else {
            firstCardView.height
        }
        Logger.d("sceneContainerWidth=${ViewParams.sceneContainerWidth} adsX=$adsX")
        Logger.i(
            "sceneContainerWidth=$sceneContainerWidth screenWidth=${ViewParams.screenWidth} sceneContainerHeight=$sceneContainerHeight screenHeight ${ViewParams.screenHeight}"
        )
        var scaleBitmapDrawable: BitmapDrawable? = null
        // Screen-to-bitmap scaling, e.g. screen 1080x2340 and bitmap 540x1170 with a container of
        // 1000x400 at (40, 600) give a 500x200 area at (20, 300).
        val realWidth = sceneContainerWidth * bitmap.width / ViewParams.screenWidth
        val realHeight = sceneContainerHeight * bitmap.height / ViewParams.screenHeight
        Logger.i("realWidth=$realWidth realHeight=$realHeight")
        val realX = adsX * bitmap.width / ViewParams.screenWidth
        val realY = adsY * bitmap.height / ViewParams.screenHeight
        Logger.i("realX=$realX realY=$realY")
        // This fallback is used when the scaled area would run past the bitmap or has no size. It
        // centers horizontally and starts half a crop height down.
        if (realX + realWidth > bitmap.width || realY + realHeight > bitmap.height || realWidth <= 0 || realHeight <= 0) {
            var xPosition = (bitmap.width - realWidth) / 2
            if (xPosition < 0) {
                xPosition = 0
            }
            // Example: realHeight 200 on a 1170-high bitmap gives y=100; if y plus height would
            // pass the bottom, y resets to 0.
            var yPosition = realHeight / 2
            if (yPosition + realHeight > bitmap.height) {
                yPosition = 0
            }
            Logger.i("xPosition $xPosition yPosition $yPosition")
            // The fallback area can still be invalid, for example wider than the bitmap, in which
            // case createBitmap throws, the error is logged and null is returned.
            try {
                val finalBitmap =
                    Bitmap.createBitmap(bitmap, xPosition, yPosition, realWidth, realHeight)
                val realBitmapCard = getRealBitmapCard(finalBitmap, AppContext.get())
                scaleBitmapDrawable = BitmapDrawable(AppContext.get().resources, realBitmapCard)
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        } else {
            val finalBitmap = Bitmap.createBitmap(bitmap, realX, realY, realWidth, realHeight)
            // The card's current size is recorded only after an in-bounds crop, so later calls
            // reuse these values through ViewParams.
            ViewParams.updateSceneContainerWidth(firstCardView.width)
            ViewParams.updateSceneContainerHeight(firstCardView.height)
            val realBitmapCard = getRealBitmapCard(finalBitmap, AppContext.get())
            scaleBitmapDrawable = BitmapDrawable(AppContext.get().resources, realBitmapCard)
        }
        return scaleBitmapDrawable
    }

    private fun getFirstCardView() {
        if (!ProductConfig.isRelease()) {
            LogUtils.d("%s %s", "HIBOARD_SCENE_BACKGROUND", "getFirstCardView")
        }
        // Non-CardContainer children map to null, and the first container whose first child is a
        // CardItemView wins.
        val firstCard = getStackView()?.children?.map(CardContainerFilter)?.firstOrNull { container ->
            container?.children?.toList()?.getOrNull(0) is CardItemView
        }
        this.firstCard = firstCard
        if (!ProductConfig.isRelease()) {
            LogUtils.d("%s %s", "HIBOARD_SCENE_BACKGROUND", "getFirstCardView= ${firstCard?.hashCode()}")
        }
    }

    private fun getLocationArray(): IntArray {
        val locationArray = IntArray(2)
        // Cached coordinates are trusted only once a normal drawable exists; otherwise the
        // position is measured again from the first card.
        if (wallpaperMap[NORMAL_BITMAP] != null && ViewParams.cachedLocationX >= 0 && ViewParams.cachedLocationY >= 0) {
            locationArray[0] = ViewParams.cachedLocationX
            locationArray[1] = ViewParams.cachedLocationY
            LogUtils.i(
                "HIBOARD_SCENE_BACKGROUND currentView view location exist x=${locationArray[0]} y=${locationArray[1]}"
            )
        } else {
            val firstCardView = firstCard
            if (firstCardView == null) {
                LogUtils.e(
                    "HIBOARD_SCENE_BACKGROUND firstCard is null"
                )
            } else {
                // Fills the array with the card's top-left corner in screen pixels.
                firstCardView.getLocationOnScreen(locationArray)
                val adsY = locationArray[1]
                val adsX = locationArray[0]
                Logger.i(
                    "currentView params new x=$adsX " + "y=$adsY, firstItemView width= ${firstCardView.width},"
                            + " screen width= ${ViewParams.screenWidth}, container =${getSceneContainerWidth(firstCardView)}"
                )
                // X falls back to the side gap of a centered container, e.g. screen 1080 and
                // container 1000 give 40.
                val params =
                    if (adsX > 0 && adsY >= 0) {
                        adsX
                    } else {
                        val container = getSceneContainerWidth(firstCardView)
                        val patch = (ViewParams.screenWidth - container) / 2
                        Logger.d("currentView params patchLeft=$patch")
                        patch
                    }
                // Only a fully positive measurement is cached as is and returned unchanged;
                // otherwise an estimate replaces both coordinates.
                if (adsY > 0 && adsX > 0) {
                    ViewParams.saveLocationX(adsX)
                    ViewParams.saveLocationY(adsY)
                } else {
                    val tempY: Int
                    val titleHeight = getTextHeight(ViewParams.screenWidth)
                    val marginTop =
                        ((firstCardView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                            ?: 0)
                    // Estimated Y is the sum of person height, one title line, two vertical
                    // paddings and the status bar; marginTop is read only for the log.
                    val skipY =
                        ViewParams.personHeight + titleHeight + ViewParams.verticalPadding * 2 + SystemBarHelper.getStatusBarHeight()
                    tempY = skipY
                    ViewParams.saveLocationX(params)
                    ViewParams.saveLocationY(tempY)
                    locationArray[0] = params
                    locationArray[1] = tempY
                    val barHeight = SystemBarHelper.getStatusBarHeight()
                    val personHeight = ViewParams.personHeight
                    Logger.i(
                        "barHeight= $barHeight personHeight=$personHeight titleHeight=$titleHeight marginTop=$marginTop"
                    )
                }
            }
        }
        return locationArray
    }

    private fun getRealBitmapCard(originBitmap: Bitmap, context: Context): Bitmap {
        LogUtils.i(
            "HIBOARD_SCENE_BACKGROUND getRealBitmapCard origin bitmap: ${originBitmap.width}x${originBitmap.height}"
        )
        // A fresh ARGB_8888 copy of the same size, so the tint can be drawn without modifying the
        // cropped bitmap.
        val newBitmap = Bitmap.createBitmap(
            originBitmap.width, originBitmap.height, Bitmap.Config.ARGB_8888
        )
        LogUtils.i(
            "HIBOARD_SCENE_BACKGROUND getRealBitmapCard new bitmap: ${newBitmap.width}x${newBitmap.height}"
        )
        val canvas = Canvas(newBitmap)
        canvas.save()
        canvas.drawBitmap(originBitmap, 0f, 0f, null)
        // drawColor uses source-over blending, so a translucent blur_card_bg tints the wallpaper
        // rather than replacing it.
        canvas.drawColor(ContextCompat.getColor(context, R.color.blur_card_bg))
        canvas.restore()
        return newBitmap
    }

    /**
     * A positive cached width from ViewParams takes precedence over the card's measured width.
     */
    private fun getSceneContainerWidth(firstCardView: View): Int {
        val sceneContainerWidth = ViewParams.sceneContainerWidth
        return if (sceneContainerWidth <= 0) {
            firstCardView.width
        } else {
            sceneContainerWidth
        }
    }

    /**
     * Measures the height of one title line by laying out sample text at TEXT_SIZE with spacing
     * multiplier 1, extra spacing 1 and font padding included.
     */
    private fun getTextHeight(screenWidth: Int): Int {
        val cardTitleView = HwTextView(AppContext.get())
        cardTitleView.textSize = TEXT_SIZE
        val txtTitleLayout = StaticLayout(
            DEFAULT_VALUE_TEXT, cardTitleView.paint, screenWidth,
            Layout.Alignment.ALIGN_NORMAL, DEFAULT_VALUE,
            DEFAULT_VALUE,
            true
        )
        return txtTitleLayout.height
    }

    fun setWallpaperBitmap(value: Bitmap?) {
        if (value == null) {
            LogUtils.e(
                "HIBOARD_SCENE_BACKGROUND try to set a null value to wall paper bitmap"
            )
        }
        // Only the source bitmap is replaced, and a null value is stored too; any cached normal
        // drawable in wallpaperMap is left as is here.
        wallpaperBitmap = value
    }

    private fun tryGetLocalBitmap() {
        if (!ProductConfig.isRelease()) {
            LogUtils.d("%s %s", "HIBOARD_SCENE_BACKGROUND", "try get local bitmap")
        }
        // The file read runs off the main thread, and the result is handed back through UiExecutor
        // so the field is written on the UI side.
        GlobalScope.launch(Dispatchers.IO) {
            val wallpaperBitmap = AvatarUtils.loadLocalBitmap("wallpaper")
            UiExecutor.post(WallpaperSetTask(wallpaperBitmap, this@CardBackgroundManager))
        }
    }

    fun getNormalDrawable(): BitmapDrawable? {
        // Returns the cached crop when present, otherwise builds one, and the result can be null
        // when no wallpaper or position is available.
        var normalDrawable = wallpaperMap[NORMAL_BITMAP]
        if (normalDrawable != null) {
            val sizeInKb = normalDrawable.bitmap?.allocationByteCount ?: 0
            if (!ProductConfig.isRelease()) LogUtils.d(
                "HIBOARD_SCENE_BACKGROUND normal bitmap size %s kb",
                sizeInKb
            )
        } else {
            if (!ProductConfig.isRelease()) LogUtils.d(
                "HIBOARD_SCENE_BACKGROUND normal bitmap is null, create new"
            )
            normalDrawable = createNormalBitmap()
        }
        return normalDrawable
    }

    /**
     * A missing white entry is rebuilt on each call, because the rebuilt tile is returned without
     * being stored in wallpaperMap.
     */
    fun getWhiteDrawable(): BitmapDrawable {
        var whiteDrawable = wallpaperMap[WHITE_BITMAP]
        if (whiteDrawable == null) {
            if (!ProductConfig.isRelease()) LogUtils.d(
                "HIBOARD_SCENE_BACKGROUND white bitmap is null create new"
            )
            whiteDrawable = createWhiteBackGround()
        } else {
            val sizeInKb = whiteDrawable.bitmap?.allocationByteCount ?: 0
            if (!ProductConfig.isRelease()) LogUtils.d(
                "HIBOARD_SCENE_BACKGROUND white bitmap size %s kb", sizeInKb
            )
        }
        return whiteDrawable
    }

    /**
     * Null when the adapter has no stack view or it is not a HiBoardStackView.
     */
    fun getStackView(): HiBoardStackView? {
        return CardListAdapter.getStackView() as? HiBoardStackView
    }
}
