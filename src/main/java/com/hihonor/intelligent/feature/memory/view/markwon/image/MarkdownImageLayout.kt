/*
 * Shows one markdown image, with an optional title and link button, inside streamed text, sized to
 * the PlaceholderSpan it occupies. bind copies the request's url, title and span; loadImage must
 * follow, because it reads that url and span. loadImage sizes the image view, optionally paints a
 * placeholder, and loads the bitmap with Glide. The Glide listener decides imageReady from the
 * aspect ratio and reports through the callbacks. The overridden setVisibility keeps the layout
 * GONE until there is a placeholder or a ready image and the stream's currentIdx has reached
 * span.start.
 */
package com.hihonor.intelligent.feature.memory.view.markwon.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.memory.model.AiImageSize
import com.hihonor.intelligent.feature.memory.view.detailpage.StreamTextView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.MarkdownImageRequest
import unnamed.PlaceholderSpan

internal class MarkdownImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WrapHeightExposureConstraintLayout(context, attrs) {
    /**
     * Its currentIdx gates visibility; while null, the index counts as 0, so any span with start
     * above 0 stays hidden.
     */
    private var streamTextView: StreamTextView? = null
    private var tags: Set<String>? = null

    /** 是否显示图片占位图标。 */
    var showPlaceholder: Boolean = false

    /**
     * Read only when showPlaceholder is true, to reserve a placeholder height in the saved aspect
     * ratio.
     */
    var imageSavedWidth: Int? = null
    var imageSavedHeight: Int? = null

    /**
     * 0: 图片的url。 1: 加载失败的异常，可能为空。
     */
    var onImageLoadFail: ((String, Exception?) -> Unit)? = null

    /**
     * 0: 图片的url。 1: 比例。
     */
    var onImageRatioInvalid: ((String, Float) -> Unit)? = null

    /**
     * 0: 图片的url。 1: 真实尺寸，px
     */
    var onValidImageSizeObtained: ((String, AiImageSize) -> Unit)? = null

    /** 是否支持图片跳转，决定跳转按钮是否显示。 */
    var supportImageJump: Boolean = false

    /**
     * Carries start, list indent (isInList, marginLeft) and the measured size; bind replaces it
     * with the request's span.
     */
    var span: PlaceholderSpan = PlaceholderSpan()
    var title: String = ""
    var url: String = ""

    var ivContent: HwImageView? = null
    var tvTitle: TextView? = null
    private var linkButton: View? = null
    /**
     * Reset by every loadImage and set true only for a loaded bitmap whose ratio is within range;
     * setVisibility and the link button depend on it.
     */
    private var imageReady = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        ivContent = findViewById(com.hihonor.hiboard.feature_memory.R.id.iv_content)
        tvTitle = findViewById(com.hihonor.hiboard.feature_memory.R.id.tv_title)
        linkButton = findViewById(com.hihonor.hiboard.feature_memory.R.id.btn_link)
    }

    var onMeasureListener: ((Int) -> Unit)? = null

    /**
     * Writes the measured size back into the span only when it changed, then reports span.start,
     * so unchanged re-measures raise no callback.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (span.width != measuredWidth || span.height != measuredHeight) {
            span.width = measuredWidth
            span.height = measuredHeight
            onMeasureListener?.invoke(span.start)
        }
    }

    fun attachStreamTextView(textView: StreamTextView) {
        streamTextView = textView
    }

    /**
     * In a list the indent is removed first: imageWidth 1000 with marginLeft 48 gives width 952.
     */
    fun loadImage(imageWidth: Int) {
        var width = imageWidth
        if (span.isInList) {
            width -= span.marginLeft
        }
        // Until a new result arrives, a layout without placeholder is forced GONE by
        // setVisibility.
        imageReady = false
        ivContent?.let {
            (it.layoutParams as ViewGroup.LayoutParams).apply {
                this.width = width
                it.layoutParams = this
            }
        }
        ivContent?.apply {
            if (true == showPlaceholder) {
                // This still goes through the overridden setVisibility, which returns GONE while
                // streaming has not reached span.start.
                this@MarkdownImageLayout.visibility = VISIBLE
                // With width 952 and a saved 400x300 size, the minimum height is 952 / 400 * 300 =
                // 714; without a usable saved size the placeholder is square (952).
                imageSavedWidth.let { savedWidth ->
                    imageSavedHeight.let { savedHeight ->
                        if (savedWidth != null && savedHeight != null && savedHeight > 0) {
                            // 按保存的宽高比例预留占位高度
                            ivContent?.minimumHeight = (width.toFloat() / savedWidth * savedHeight).toInt()
                        } else {
                            ivContent?.minimumHeight = width
                        }
                    }
                }
                background = GradientDrawable().apply {
                    setColor(this@MarkdownImageLayout.context.getColor(R.color.magic_placeholder))
                    cornerRadius =
                        this@MarkdownImageLayout.context.resources.getDimension(R.dimen.magic_corner_radius_large)
                }
            }
            // Asks Glide for a bitmap sized to the computed width with an unbounded height,
            // delivered into this image view.
            Glide.with(this@MarkdownImageLayout).asBitmap().override(width, Int.MAX_VALUE).load(url)
                .addListener(object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // With a placeholder the failed layout stays visible with its placeholder
                        // background; otherwise it is hidden. Returning false leaves Glide's own
                        // failure handling in place.
                        if (true != showPlaceholder) {
                            this@MarkdownImageLayout.visibility = GONE
                        }
                        onImageLoadFail?.invoke(url, e)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The placeholder background and reserved height are cleared before the
                        // ratio check, for valid and invalid images alike.
                        background = null
                        minimumHeight = 0

                        val w = resource.width
                        val h = resource.height
                        // Zero height yields 0, which falls below 0.37 and is rejected. 1000x200
                        // gives 5.0 and is accepted; 1200x200 gives 6.0 and is rejected.
                        val ratio = if (h == 0) 0.0f else (w.toFloat() * 1.0f) / h

                        imageReady = ratio >= 0.37f && ratio <= 5.20f
                        // Returning true marks the result as handled, so Glide does not put the
                        // rejected bitmap into the view; false lets it display.
                        return if (ratio < 0.37f || ratio > 5.20f) {
                            onImageRatioInvalid?.invoke(url, ratio)
                            Logger.d(TAG, "ratio invalid, r: $ratio, $url")
                            true
                        } else {
                            onValidImageSizeObtained?.invoke(url, AiImageSize(w, h))
                            Logger.d(TAG, "ready, r: $ratio, $url")
                            // imageReady is already true here, so setVisibility can pass VISIBLE
                            // through.
                            this@MarkdownImageLayout.visibility = VISIBLE
                            false
                        }
                    }
                }).into(this)
        }
    }

    /**
     * A null title becomes empty, which later hides the title view.
     */
    fun bind(req: MarkdownImageRequest, tags: Set<String>?) {
        title = req.title ?: ""
        url = req.url
        tvTitle?.text = title
        this.tags = tags
        span = req.span
    }

    /**
     * Clicks are routed to the three child views rather than to the layout; before inflation the
     * child views are null and nothing is attached.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        ivContent?.setOnClickListener(listener)
        tvTitle?.setOnClickListener(listener)
        linkButton?.setOnClickListener(listener)
    }

    override fun setVisibility(newVisibility: Int) {
        // Placeholder or ready image is required; even then the layout is GONE while the stream
        // index is before span.start.
        val visibility = if ((true == showPlaceholder) || imageReady) {
            val curIdx = streamTextView?.currentIdx ?: 0
            if (curIdx < span.start) GONE else newVisibility
        } else {
            GONE
        }
        super.setVisibility(visibility)
        // Values other than VISIBLE and GONE, such as INVISIBLE, leave the children unchanged.
        when (visibility) {
            VISIBLE -> {
                ivContent?.visibility = View.VISIBLE

                val isTitleEmpty = title.isEmpty()
                if (isTitleEmpty) {
                    tvTitle?.visibility = GONE
                } else {
                    tvTitle?.visibility = VISIBLE
                }
                // The link button needs a loaded image, so it stays hidden in the placeholder
                // state.
                if (imageReady && supportImageJump) {
                    linkButton?.visibility = View.VISIBLE
                } else {
                    linkButton?.visibility = View.GONE
                }
            }

            GONE -> {
                linkButton?.visibility = View.GONE
                ivContent?.visibility = View.GONE
                tvTitle?.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val TAG = "MdImageLayout"
    }
}
