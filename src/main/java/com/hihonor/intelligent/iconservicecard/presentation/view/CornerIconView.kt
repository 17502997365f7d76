/*
 * Shows a small corner badge for a ServiceCard: a drawable supplied by the card is shown directly,
 * and otherwise the card's logo URL is loaded through Glide with a placeholder and a corner
 * transformation. The view always measures itself as a fixed 13dp square. For right-to-left
 * layouts, the transformation's arguments are swapped. reloadIfNeeded reuses the card stored by
 * bindIconService, so it does nothing until a card has been bound.
 */
package com.hihonor.intelligent.iconservicecard.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.DimensionUtils
import unnamed.RoundCornerProvider
import unnamed.ServiceCard

class CornerIconView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HwImageView(context, attrs, defStyleAttr) {

    private val dp2 by lazy {
        DimensionUtils.instance.dpToPx(2F)
    }

    private val dp8 by lazy {
        DimensionUtils.instance.dpToPx(8F)
    }

    private val dp13 by lazy {
        DimensionUtils.instance.dpToPx(13F)
    }

    // Built on first use from the layout direction at that moment; a later change of direction
    // does not rebuild it.
    private val roundCornerProvider by lazy {
        if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            RoundCornerProvider(
                dp2.toFloat(),
                dp8.toFloat(),
                dp2.toFloat(),
                dp8
            )
        } else {
            RoundCornerProvider(
                dp8.toFloat(),
                dp2.toFloat(),
                dp8.toFloat(),
                dp2
            )
        }
    }

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    // Both measure specs are ignored, so parent constraints never change the size.
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(dp13, dp13)
    }

    private fun loadUrl(url: String) {
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.item_background)
            .transform(roundCornerProvider)
            .into(this)
    }

    private var iconService: ServiceCard? = null

    fun bindIconService(iconService: ServiceCard) {
        this.iconService = iconService
        val cornerIconDrawable = iconService.getCornerDrawable()
        // apply returns the drawable itself, so res is null only when the card has no corner
        // drawable, and only then does the URL fallback run.
        val res = cornerIconDrawable?.apply {
            setImageDrawable(this)
        }
        res ?: run {
            loadUrl(iconService.logoUrl)
        }
    }

    fun reloadIfNeeded(networkReady: Boolean) {
        val service = iconService ?: return
        if (networkReady && !service.logoUrl.isBlank()) {
            bindIconService(service)
        }
    }
}
