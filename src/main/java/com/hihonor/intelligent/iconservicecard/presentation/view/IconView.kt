/*
 * Shows a 40dp rounded ServiceCard icon and picks its source by recommend channel: a preset
 * placeholder, a fixed "more" resource, a bitmap held by the card, or a Glide download of the logo
 * URL. Downloads are submitted as FutureTargets rather than into the view. IconViewLoadListener
 * receives each result and, through the internal accessors, converts, trims and sets it, and may
 * store it through DataManager2. onDraw clips every frame, using HnCurvatureRoundUtils when the
 * host's eventBus allows it and an 8dp rounded rectangle otherwise.
 */
package com.hihonor.intelligent.iconservicecard.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.BitmapUtil2
import unnamed.DataManager2
import unnamed.DimensionUtils
import unnamed.MenuTracker
import unnamed.MoreItemProvider
import unnamed.RecommendSource
import unnamed.ServiceCard
import unnamed.ServiceCardHost

class IconView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HwImageView(context, attrs, defStyleAttr) {

    private val dp8 by lazy {
        DimensionUtils.instance.dpToPx(8F).toFloat()
    }

    private val dp40 by lazy {
        DimensionUtils.instance.dpToPx(40F)
    }
    // Holds four x/y radius pairs, one pair per corner, all 8dp; reading dp8 here resolves that
    // lazy value during construction.
    private val cornerRadii = floatArrayOf(dp8, dp8, dp8, dp8, dp8, dp8, dp8, dp8)
    private val clipPath = Path()
    private val clipRect = RectF()

    private val g2RoundRadiusProvider by lazy {
        ServiceCardHost.getInstance().eventBus.getResourceId("icon")
            .toFloat()
    }

    private val eventListenerProvider by lazy {
        MenuTracker()
    }

    private val loadListenerProvider by lazy {
        IconViewLoadListener(this, context)
    }


    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(R.drawable.item_default_bg)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(dp40, dp40)
    }

    private var iconTarget: FutureTarget<Drawable>? = null


    private fun loadUrl(url: String) {
        val requestManager = Glide.with(context)
        // Clearing the previous request keeps an earlier URL from finishing after a rebind. The
        // image reaches the view only through the listener, because submit does not target this
        // view.
        iconTarget?.let { requestManager.clear(it) }
        iconTarget = requestManager
            .load(url)
            .listener(loadListenerProvider)
            .submit(dp40, dp40)
    }

    private var iconService: ServiceCard? = null

    // Accessors used by the image load listener
    internal fun iconServiceOf(): ServiceCard? = iconService

    internal fun eventListenerOf(): MenuTracker = eventListenerProvider

    internal fun drawableToBitmapOf(drawable: Drawable): Bitmap? = applyDrawableAsBitmap(drawable)


    /**
     * 加载图标最终地址
     */
    fun loadIconImage(service: ServiceCard) {
        if (!service.logoUrl.isBlank()) {
            val brandInfo = service.extraInfo.extra
            // Keeps the current image when the card's extra info already names the same logo URL;
            // otherwise the default background shows while loading. A blank URL is still passed to
            // loadUrl.
            if (brandInfo?.logoUrl != service.logoUrl) {
                setImageResource(R.drawable.item_default_bg)
            }
        } else {
            setImageResource(R.drawable.item_default_bg)
        }
        loadUrl(service.logoUrl)
    }

    fun bindIconService(iconService: ServiceCard) {
        this.iconService = iconService
        if (iconService.multiChannel() == RecommendSource.PRESET) {
            // If a preset card has no placeholder, or the placeholder fails to convert, the
            // current image is left as it is.
            iconService.getPlaceholderDrawable()?.apply {
                applyDrawableAsBitmap(this)
            }
        } else if (iconService.wrapper is MoreItemProvider) {
            setImageResource(R.drawable.icon_service_more)
        } else {
            (iconService.getPlaceholderDrawable())?.apply {
                val drawableToBitmap = applyDrawableAsBitmap(this)
                if (iconService.multiChannel() == RecommendSource.NATIVE) {
                    DataManager2.getInstance().saveAppIconImage(iconService, drawableToBitmap)
                }
            } ?: run {
                val isNative = iconService.multiChannel() == RecommendSource.NATIVE
                val serviceBitmap = iconService.extraInfo.bitmap
                if (isNative && serviceBitmap != null) {
                    setImageBitmap(serviceBitmap)
                } else {
                    loadIconImage(iconService)
                }
            }
        }
    }

    // Returns the trimmed bitmap that was set. If conversion yields null, it returns null and
    // leaves the image untouched.
    private fun applyDrawableAsBitmap(drawable: Drawable): Bitmap? {
        BitmapUtil2.drawableToBitmap(drawable)?.let {
            with(BitmapUtil2.trimBitmap(it)) {
                setImageBitmap(this)
                return this
            }
        }
        return null
    }

    fun reloadIfNeeded(networkReady: Boolean) {
        val service = iconService ?: return
        if (networkReady && !service.logoUrl.isBlank()) {
            bindIconService(service)
        }
    }

    public override fun onDraw(canvas: Canvas) {
        clipPath.reset()
        // This is the operator set taking left, top and right, with bottom as the assigned value,
        // so the rect covers the full view bounds.
        clipRect[0f, 0f, width.toFloat()] = height.toFloat()
        if (ServiceCardHost.getInstance().eventBus.canClip()) {
            HnCurvatureRoundUtils.clipCanvasWithType(
                context,
                canvas,
                clipPath,
                1, // clip type
                clipRect,
                g2RoundRadiusProvider
            )
        } else {
            clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW)
            canvas.clipPath(clipPath)
        }

        // Clipping comes before super.onDraw so the image is drawn inside the rounded shape. The
        // path is reset first because it is reused every frame.
        super.onDraw(canvas)
    }
}
