/*
 * A FrameLayout that shows a download icon centred inside either a blurred circular background or
 * a static drawable background. Each constructor adds the icon child first and then calls
 * initAttrs, which sizes the icon from XML attributes, reads the blur flag and applies the
 * matching background through applyBlur. When the view is inflated from XML, onFinishInflate
 * applies the background again. Later switches go through setIsBlur, which reapplies the
 * background only when the flag changes.
 */
package com.hihonor.servicecore.iconview.view

import android.content.Context
import android.graphics.Outline
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.RequiresApi

import com.hihonor.servicecore.iconview.R

import com.hihonor.servicecore.utils.DensityUtils
import unnamed.HnBlurHelper

@RequiresApi(Build.VERSION_CODES.N)
class DownloadIconView : FrameLayout {
    /**
     * Sixteen dp converted to pixels once, on first use; it is the default width and height of the
     * icon.
     */
    private val dip2px16 by lazy {
        DensityUtils.dp2px(16f)
    }
    private val iconDrawable: Drawable? by lazy {
        context.resources?.getDrawable(R.drawable.download_icon)
    }
    val iconView: ImageView by lazy {
        ImageView(context).apply {
            setImageDrawable(iconDrawable)
            layoutParams = LayoutParams(dip2px16, dip2px16).apply {
                gravity = Gravity.CENTER
            }
        }
    }
    /**
     * Assigning this property directly does not change the background; only setIsBlur and
     * initAttrs pass it on to applyBlur.
     */
    var isBlur = true

    constructor(context: Context) : super(context) {
        // The child must be added before initAttrs runs, because initAttrs replaces iconView's
        // layout params.
        addView(iconView)
        initAttrs(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(iconView)
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(iconView)
        initAttrs(context, attrs)
    }

    /**
     * The parameter shadows the property and is not stored, so the isBlur property keeps its old
     * value after this call. Blur is used only when it is requested and HnBlurHelper reports
     * support; otherwise the code falls back to the static background.
     */
    fun applyBlur(isBlur: Boolean) {
        if (isBlur && HnBlurHelper.isBlurSupported()) {
            HnBlurHelper.applyBlur(
                this,
                8f,
                8f,
                1f,
                1f,
                1,
                Shader.TileMode.MIRROR,
                "GaussianFilterBlur",
                2f,
                "#99FFFFFF",
                "#99FFFFFF"
            )

            // Clip the blurred background to a circle matching the view bounds
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    // The bounds come from the enclosing view's width and height at the time the
                    // outline is requested, so a non-square view is clipped to an ellipse rather
                    // than a circle.
                    outline?.setOval(0, 0, width, height)
                }
            }
            clipToOutline = true
            Log.i("DownloadIconView ", "  blurView")
        } else {
            // Any earlier blur is cleared before the static background is set, so the two never
            // stack.
            HnBlurHelper.clearBlur(this)
            setBackgroundResource(R.drawable.icon_view_bg)
            Log.i("DownloadIconView ", " icon_view_bg")
        }
    }

    fun initAttrs(context: Context, attributeSet: AttributeSet? = null) {
        context.obtainStyledAttributes(attributeSet, R.styleable.DownloadIconView).apply {
            // Both sizes default to 16 dp in pixels. A value of 24dp at density 2 gives 48.0, and
            // toInt() truncates fractions, so 40.5 becomes 40.
            val iconHeight =
                getDimension(R.styleable.DownloadIconView_downloadIconHeight, dip2px16.toFloat())
            val iconWeight =
                getDimension(R.styleable.DownloadIconView_downloadIconWeight, dip2px16.toFloat())
            // recycle() runs only after every attribute has been copied into locals, because a
            // recycled TypedArray must not be read again.
            isBlur = getBoolean(R.styleable.DownloadIconView_isBlur, true)
            recycle()
            Log.i("DownloadIconView ", "init iconHeight:$iconHeight, iconWeight:$iconWeight")
            iconView.apply {
                // iconWeight is passed as the width and iconHeight as the height.
                layoutParams = LayoutParams(iconWeight.toInt(), iconHeight.toInt()).apply {
                    gravity = Gravity.CENTER
                }
            }
        }
        applyBlur(isBlur)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyBlur(isBlur)
        Log.d("DownloadIconView ", "   onFinishInflate")
    }

    fun setIsBlur(isBlur: Boolean) {
        // Calling this with the current value does not reapply the background.
        if (this.isBlur != isBlur) {
            applyBlur(isBlur)
            Log.i("DownloadIconView ", " setIsBlur blurView")
        }
        this.isBlur = isBlur
        Log.d("DownloadIconView ", "  setIsBlur isBlur:$isBlur")
    }

    companion object
}
