/*
 * A RelativeLayout that swaps its inflated background for a ClipPathDrawable wrapping it. After
 * every layout pass it rebuilds a path from the bounds of the child scan_rect_layout and hands
 * that path to the drawable. The clip rectangle therefore follows that child whenever its size or
 * position changes.
 */
package com.hihonor.express.qrcode.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.hihonor.express.R
import unnamed.AppLogger

class ScanLayout constructor(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    /**
     * The wrapper reads background on first access, which happens in init after the superclass
     * constructor has applied the XML background.
     */
    private val scanBackgroundLazy = lazy {
        ClipPathDrawable(background)
    }

    private val scanBackground: ClipPathDrawable
        get() = scanBackgroundLazy.value

    init {
        background = scanBackground
    }

    /**
     * Both corner radii are 0, so the path is a plain rectangle. The child's left and top are
     * relative to its parent, so they match this layout's coordinates only when scan_rect_layout
     * is a direct child.
     */
    @SuppressLint("NewApi")
    fun updateScanClipPath() {
        val scanRect = findViewById<View>(R.id.scan_rect_layout)
        AppLogger.info("width= " + scanRect.width + ", height= " + scanRect.height)
        val path = Path()
        path.addRoundRect(
            scanRect.left.toFloat(),
            scanRect.top.toFloat(),
            scanRect.right.toFloat(),
            scanRect.bottom.toFloat(),
            0f,
            0f,
            Path.Direction.CW,
        )
        scanBackground.clipPath = path
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The path is rebuilt after each layout, so it uses the child's final measured bounds
        // rather than the zero size it has before layout.
        updateScanClipPath()
    }
}
