/*
 * Supplies card backgrounds: a solid card-colour drawable, and a "normal" drawable cut from the
 * wallpaper at the first card's screen position and tinted with an overlay colour. The wallpaper
 * comes from a live data observer registered in init, or from a background decode of a local
 * wallpaper while none has arrived. Both drawables live in bitmapCache under string keys.
 * getNormalBitmap builds the normal one lazily through createNormalBitmap, getCurrentLocation and
 * cropBitmap, caching the measured position in ViewParams. A new wallpaper clears that entry and
 * the cached position, then asks the stack view to refresh its children.
 */
package unnamed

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
import androidx.core.view.get
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import com.hihonor.intelligent.feature.scene2.presentation.view.CardContainer
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 卡片内背景图片：这个类负责为卡片提供背景图片
 */
class CardBackgroundManager2 {
    /**
     * 壁纸位图
     */
    private var wallpaperBitmap: Bitmap? = null

    /**
     * 位图缓存
     */
    private val bitmapCache = hashMapOf<String, BitmapDrawable?>()

    /** 壁纸变化前的 normal 背景 */
    private var normalBitmapRef: WeakReference<BitmapDrawable?>? = null
    /** 第一个卡片 view，用来计算裁剪位置 */
    private var firstCardView: View? = null

    /** 壁纸位图观察者 */
    private val bitmapObserver = lazy {
        // Runs on every wallpaper emission. The old normal drawable is kept only through a weak
        // reference, so a failed crop can fall back to it without this class holding it alive. The
        // entry is set to null rather than removed, which getNormalBitmap treats the same as
        // missing.
        Observer<Bitmap> { liveBitmap ->
            HiBoardSceneLogger.infoBackground(
                "wallpaper bitmap from live data: ${liveBitmap?.width}x${liveBitmap?.height} " +
                        "hashCode=${liveBitmap?.hashCode()}"
            )
            // 1. 得到静态背景位图
            setWallpaperBitmap(liveBitmap)

            // 2. 保留旧的 normal 背景并清空缓存
            normalBitmapRef = WeakReference(bitmapCache[NORMAL_TYPE])
            bitmapCache[NORMAL_TYPE] = null
            // 重置缓存的位置
            ViewParams.resetLocationX(-1)
            ViewParams.resetLocationY(-1)
            // Makes createNormalBitmap look up the first card afresh on its next run.
            firstCardView = null
            // 延迟刷新卡片背景
            val stackView = findStackView() ?: return@Observer
            // The refresh is posted 50 ms later rather than run at once; without a stack view the
            // observer stops here, and the normal drawable is rebuilt on the next getNormalBitmap
            // call.
            stackView.postDelayed({ stackView.refreshChildrenBackground() }, 50)
        }
    }

    /**
     * Delegates to the lazy above, so one Observer instance is built and that same instance is
     * registered in init.
     */
    private val observer: Observer<Bitmap> by bitmapObserver

    init {
        // 尝试加载本地位图
        this.tryGetLocalBitmap()
        // tryGetLocalBitmap only launches a coroutine, so the cache is cleared and the solid
        // drawable stored before any decode result is applied.
        bitmapCache.clear()
        // createWhiteBitmap checks the cache first; right after the clear it finds nothing and
        // builds a new drawable.
        bitmapCache[WHITE_TYPE] = createWhiteBitmap()
        // 注册观察者
        HiBoardSceneLogger.debugBackground("CardBackgroundManager init")
        // If the scene floor manager or its data module is null, no observer is registered and
        // only the local wallpaper can feed the crop; observeForever is not bound to any
        // lifecycle.
        SceneDiRegistry.sceneFloorManager?.sceneDataModule()?.wallpaperBitmap?.observeForever(observer)
    }

    /**
     * Stores the value even when it is null, only logging an error; a null wallpaper makes
     * createNormalBitmap return null.
     */
    private fun setWallpaperBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            HiBoardSceneLogger.errorBackground("try to set a null value to wall paper bitmap")
        }
        wallpaperBitmap = bitmap
    }

    /**
     * 在后台读取本地壁纸，尚无壁纸位图时使用
     */
    private fun tryGetLocalBitmap() {
        HiBoardSceneLogger.debugBackground("try get local bitmap")
        // Decoding runs on the IO dispatcher, and the result is applied through MainHandler.
        GlobalScope.launch(Dispatchers.IO) {
            val bitmap = decodeWallpaper(
                loadWallpaper(environment = AppEnvironment.current(), businessId = "95004302")
            )
            MainHandler.post {
                if (bitmap != null) {
                    // A wallpaper already delivered by the observer wins; the local one only fills
                    // an empty slot, and a null decode result is dropped.
                    if (wallpaperBitmap == null) {
                        setWallpaperBitmap(bitmap)
                        HiBoardSceneLogger.infoBackground("get bitmap from local: ${bitmap.width}x${bitmap.height}")
                    }
                }
            }
        }
    }

    /**
     * 找到第一个包含卡片的 container
     */
    private fun getFirstCardView() {
        HiBoardSceneLogger.debugBackground("getFirstCardView")
        // Keeps only CardContainer children of the stack view and picks one whose first child is a
        // CardItemView; firstCardView stays null when none matches.
        firstCardView = selectFirstCard(findCardViews().filterCardContainers())
        HiBoardSceneLogger.debugBackground("getFirstCardView= ${firstCardView?.hashCode()}")
    }

    /**
     * 根据第一个卡片的位置裁剪壁纸，创建 normal 背景
     */
    private fun createNormalBitmap() : BitmapDrawable? {
        HiBoardSceneLogger.debugBackground("create normal bitmap")
        // 非静态壁纸使用纯色背景
        if (getDynamicWallpaper().get()) {
            HiBoardSceneLogger.infoBackground("wall paper is not static")
            return createWhiteBitmap()
        }
        // The lookup runs only when no card is known; the observer clears it on each new
        // wallpaper.
        if (firstCardView == null) getFirstCardView()
        val wallpaperBitmap = wallpaperBitmap
        if (wallpaperBitmap != null) {
            // 1. 获取location
            val currentLocation = getCurrentLocation()
            val adsY = currentLocation[1]
            val adsX = currentLocation[0]
            HiBoardSceneLogger.infoBackground("current location x=$adsX y=$adsY")

            var realBitmap: BitmapDrawable? = null

            // Three cases: both coordinates positive means a fresh crop; y of zero with a cached
            // normal drawable reuses it; anything else only logs and returns null. Example:
            // location (0, 0) with an empty cache falls to the last branch.
            when {
                adsX > 0 && adsY > 0 -> {
                    // 2. 裁剪壁纸获取新的位图
                    realBitmap = cropBitmap(wallpaperBitmap, adsX, adsY)
                    // 3. 裁剪成功则缓存并刷新；裁剪失败或找不到 stack view 时恢复之前的背景
                    realBitmap?.let {
                        // The entry is stored before the stack view refresh, so later
                        // getNormalBitmap calls return this drawable without cropping again.
                        bitmapCache[NORMAL_TYPE] = it
                        findStackView()?.refreshChildrenBackground()
                    } ?: run {
                        // Restores the drawable held before the last wallpaper change, if it has
                        // not been collected; realBitmap stays null, so this call still returns
                        // null.
                        bitmapCache[NORMAL_TYPE] = normalBitmapRef?.get()
                    }
                }
                adsY == 0 && bitmapCache[NORMAL_TYPE] != null -> {
                    HiBoardSceneLogger.infoBackground("adsY is 0 and normal bitmap in memory is not null")
                    realBitmap = bitmapCache[NORMAL_TYPE]
                }
                else -> HiBoardSceneLogger.errorBackground(
                    "adsY=$adsY wallpaper bitmap:${bitmapCache[NORMAL_TYPE]}"
                )
            }
            return realBitmap
        }
        HiBoardSceneLogger.errorBackground("wallpaper bitmap is null!")
        return null
    }

    /**
     * 获取第一个卡片在屏幕上的位置
     */
    private fun getCurrentLocation() : IntArray {
        val currentLocation = IntArray(2)
        // 已有 normal 背景时使用缓存的位置
        if (bitmapCache[NORMAL_TYPE] != null) {
            if (ViewParams.cachedLocationX >= 0 && ViewParams.cachedLocationY >= 0) {
                currentLocation[0] = ViewParams.cachedLocationX
                currentLocation[1] = ViewParams.cachedLocationY
                HiBoardSceneLogger.infoBackground(
                    "currentView view location exist x=${currentLocation[0]} y=${currentLocation[1]}"
                )
                return currentLocation
            }
        }
        // 重新计算位置
        val view = firstCardView
        if (view != null) {
            // Fills screen coordinates; zero or negative values are handled below.
            view.getLocationOnScreen(currentLocation)
            val y = currentLocation[1]
            val x = currentLocation[0]

            HiBoardSceneLogger.infoBackground(
                "currentView params new x=$x" + " y=$y, firstItemView width= ${view.width}, " +
                        "screen width= ${ViewParams.screenWidth}, " +
                        "container =${view.getContainerWidth()}"
            )
            // 位置无效时让卡片在屏幕中水平居中
            val patchLeft = if (x > 0 && y >= 0) {
                x
            } else {
                ((ViewParams.screenWidth - view.getContainerWidth()) / 2)
                    .also { HiBoardSceneLogger.debugBackground("currentView params patchLeft=$it") }
            }
            when {
                // A position with both values positive is saved as measured and returned
                // unchanged; y of exactly zero takes the estimate branch.
                y > 0 && x > 0 -> {
                    ViewParams.saveLocationX(x)
                    ViewParams.saveLocationY(y)
                }
                else -> {
                    // 由各部分高度估算卡片顶部位置
                    val titleHeight = measureTitleHeight(ViewParams.screenWidth)
                    val realHeight = ViewParams.personHeight + titleHeight +
                            ViewParams.verticalPadding * 2 + SystemBarHelper.statusBarHeight
                    ViewParams.saveLocationX(patchLeft)
                    ViewParams.saveLocationY(realHeight)
                    currentLocation[0] = patchLeft
                    currentLocation[1] = realHeight
                    // These values only feed the log line below.
                    val originY = SystemBarHelper.statusBarHeight
                    val personHeight = ViewParams.personHeight
                    val marginTop = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                    HiBoardSceneLogger.infoBackground(
                        "barHeight= $originY personHeight=$personHeight titleHeight=$titleHeight marginTop=$marginTop"
                    )
                }
            }
        } else {
            // Without a first card the result stays (0, 0), which createNormalBitmap accepts only
            // when a normal drawable is already cached.
            HiBoardSceneLogger.errorBackground("firstCard is null")
        }
        return currentLocation
    }

    /**
     * 裁剪位图，按屏幕宽高与位图宽高的比例换算
     */
    private fun cropBitmap(bitmap: Bitmap, adsX : Int, adsY: Int): BitmapDrawable? {
        // Returns null when no first card is known.
        return firstCardView?.let {
            HiBoardSceneLogger.debugBackground(
                "sceneContainerWidth=${ViewParams.sceneContainerWidth}" +
                        " adsX=$adsX"
            )
            it.getContainerWidth().let { sceneContainerWidth ->
                val sceneContainerHeight = if (ViewParams.sceneContainerHeight > 0) {
                    ViewParams.sceneContainerHeight
                } else {
                    it.height
                }
                HiBoardSceneLogger.infoBackground(
                    "sceneContainerWidth=$sceneContainerWidth " +
                            "screenWidth=${ViewParams.screenWidth} " +
                            "sceneContainerHeight=$sceneContainerHeight " +
                            "screenHeight ${ViewParams.screenHeight}"
                )
                // Screen-space sizes and offsets are scaled to bitmap pixels by the
                // bitmap-to-screen ratio, multiplying before integer division. Example: bitmap
                // width 2160, screen 1080, container 1000 at x 40 give realWidth 2000 and realX
                // 80.
                val realWidth = bitmap.width * sceneContainerWidth / ViewParams.screenWidth
                val realHeight = bitmap.height * sceneContainerHeight / ViewParams.screenHeight
                HiBoardSceneLogger.infoBackground("realWidth=$realWidth realHeight=$realHeight")
                val realX = bitmap.width * adsX / ViewParams.screenWidth
                val realY = bitmap.height * adsY / ViewParams.screenHeight
                HiBoardSceneLogger.infoBackground("realX=$realX realY=$realY")

                // The measured crop is used only if it lies fully inside the bitmap and has a
                // positive size.
                if (
                    realX + realWidth <= bitmap.width
                    && realHeight + realY <= bitmap.height
                    && realWidth > 0
                    && realHeight > 0
                ) {
                    val cropped = Bitmap.createBitmap(bitmap, realX, realY, realWidth, realHeight)
                    // Container sizes are recorded only after an in-bounds crop; getContainerWidth
                    // and later crops then reuse them.
                    ViewParams.updateSceneContainerWidth(it.width)
                    ViewParams.updateSceneContainerHeight(it.height)
                    val realBitmap = cropped.applyCardOverlay(AppContextHolder.context)
                    BitmapDrawable(AppContextHolder.context.resources, realBitmap)
                } else {
                    // 超出位图范围时从中间裁剪
                    val xPosition = ((bitmap.width - realWidth) / 2).coerceAtLeast(0)
                    val halfHeight = realHeight / 2
                    val yPosition = if (halfHeight + realHeight <= bitmap.height) halfHeight else 0
                    HiBoardSceneLogger.infoBackground("xPosition $xPosition yPosition $yPosition")

                    try {
                        val cropped = Bitmap.createBitmap(bitmap, xPosition, yPosition, realWidth, realHeight)
                        val realBitmap = cropped.applyCardOverlay(AppContextHolder.context)
                        BitmapDrawable(AppContextHolder.context.resources, realBitmap)
                    } catch (e: Exception) {
                        Logger.e("CardBackgroundManager", e)
                        null
                    }
                }
            }
        }
    }

    /**
     * 应用卡片颜色覆盖层
     * <br/>创建新画布 - 绘制原始位图 - 叠加背景色
     *
     * @param context 上下文
     * @return 带覆盖颜色的位图
     */
    private fun Bitmap.applyCardOverlay(context: Context): Bitmap {
        HiBoardSceneLogger.infoBackground("getRealBitmapCard origin bitmap: ${this.width}x${this.height}")

        // Draws the source into a new ARGB_8888 bitmap of the same size, then fills it with the
        // overlay colour; drawColor blends with source-over, so a translucent colour tints the
        // wallpaper rather than hiding it.
        return Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        ).also { bitmap ->
            HiBoardSceneLogger.infoBackground("getRealBitmapCard new bitmap: ${bitmap.width}x${bitmap.height}")

            Canvas(bitmap).apply {
                save()
                drawBitmap(this@applyCardOverlay, 0f, 0f, null)
                drawColor(ContextCompat.getColor(context, R.color.blur_card_bg))
                restore()
            }
        }
    }

    /**
     * 获得场景容器宽度
     * @return Int 宽度
     */
    private fun View.getContainerWidth(): Int {
        // A positive width stored in ViewParams wins over the receiver's own width, so once one is
        // recorded every crop uses it.
        return if (ViewParams.sceneContainerWidth > 0) {
            ViewParams.sceneContainerWidth
        } else {
            width
        }
    }

    private fun findCardViews(): List<View> {
        // Gives an empty list without a stack view; an exception while reading children keeps
        // whatever was added before it.
        return mutableListOf<View>().also { list ->
            findStackView()?.let {
                try {
                    repeat(it.childCount) { index -> list.add(it[index]) }
                } catch (e: Exception) {
                    HiBoardSceneLogger.errorBackground("getFirstCardView exception:$e")
                }
            }
        }
    }

    private fun findStackView(): HiBoardStackView? {
        // Yields null when the adapter's shared recyclerView is null or is not a HiBoardStackView.
        return CardListAdapter.recyclerView as? HiBoardStackView
    }

    private fun selectFirstCard(filter: List<CardContainer>): CardContainer? {
        // 找到第一个子 view 是卡片的 container
        return filter.reversed().firstOrNull { it.hasCardItemChild() }
    }

    private fun List<View>.filterCardContainers(): List<CardContainer> {
        return this.mapNotNull { view -> view as? CardContainer }
    }

    private fun CardContainer.hasCardItemChild(): Boolean {
        // Only the first child is checked; an empty container yields null, which is not a
        // CardItemView, so it gives false.
        return children.toList().firstOrNull() is CardItemView
    }

    /**
     * 测量 14sp 标题文字的高度
     */
    private fun measureTitleHeight(width : Int) : Int {
        // A throwaway text view supplies a paint at text size 14; laying out a fixed sample string
        // at the given width yields the title height used in the position estimate.
        val textView = HwTextView(AppContextHolder.context).apply {
            textSize = 14f
        }
        val staticLayout = StaticLayout(
            "DEFAULT_TEXT",
            textView.paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            1f,
            true
        )
        return staticLayout.height
    }

    /**
     * 创建卡片背景色的纯色位图
     */
    private fun createWhiteBitmap() : BitmapDrawable {
        // Returns the cached solid drawable when present.
        val color = bitmapCache[WHITE_TYPE]
        if (color != null) {
            return color
        }
        // A 20x20 RGB_565 bitmap filled with one colour keeps memory small. The result is not
        // written to bitmapCache here; only init stores it.
        val blankBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.RGB_565).apply {
            eraseColor(ContextCompat.getColor(AppContextHolder.context, R.color.color_card_bg))
        }
        return blankBitmap.let {
            BitmapDrawable(AppContextHolder.context.resources, it)
        }
    }

    /**
     * 获取缓存的纯色位图
     */
    fun getWhiteBitmap(): BitmapDrawable {
        // Logs the cached drawable's allocation size; without a cached one, a new drawable is
        // built but not cached.
        val color = bitmapCache[WHITE_TYPE]
        if (color != null) {
            SceneDumpLogger.log(
                "HIBOARD_SCENE_BACKGROUND white bitmap size %s kb",
                color.bitmap?.allocationByteCount ?: 0
            )
            return color
        }
        SceneDumpLogger.log("HIBOARD_SCENE_BACKGROUND white bitmap is null create new")
        return createWhiteBitmap()
    }

    /**
     * 获取正常状态的背景图片
     */
    fun getNormalBitmap(): BitmapDrawable? {
        // A cached drawable is returned as is; a missing or nulled entry triggers
        // createNormalBitmap, which can return null when no wallpaper or valid position is known.
        return bitmapCache[NORMAL_TYPE]?.also { bitmap ->
            SceneDumpLogger.log(
                "HIBOARD_SCENE_BACKGROUND normal bitmap size %s kb",
                bitmap.bitmap?.allocationByteCount ?: 0
            )
        } ?: run {
            SceneDumpLogger.log("HIBOARD_SCENE_BACKGROUND normal bitmap is null, create new")
            createNormalBitmap()
        }
    }

    companion object {
        /**
         * Keys into bitmapCache for the wallpaper crop and the solid fallback.
         */
        private const val NORMAL_TYPE = "normal"
        private const val WHITE_TYPE = "white"

        /**
         * The colour is read from resources once, on first use, then reused.
         */
        private val expandCardColor = lazy {
            ContextCompat.getColor(AppContextHolder.context, R.color.expand_card_bg)
        }

        fun getColorValue(): Int {
            return expandCardColor.value
        }

        /**
         * Builds a new RoundedBitmapDrawable2 from the drawable's bitmap on each call.
         */
        fun toRoundedDrawable(drawable: BitmapDrawable) : Drawable {
            val originBitmap = drawable.bitmap

            return RoundedBitmapDrawable2(originBitmap)
        }
    }
}
