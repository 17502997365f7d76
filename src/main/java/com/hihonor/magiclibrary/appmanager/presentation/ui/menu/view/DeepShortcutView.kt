/*
 * Frame layout for one shortcut entry holding a bubble text and an icon; children are looked up
 * once inflation finishes, the setters then fill them, and the getters expose them to callers.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.DropActionHelper
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

/**
 * 深度管理布局视图
 */
internal class DeepShortcutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val mPillRect = Rect()
    private var mBubbleText: HwTextView? = null
    private var mIconView: HwImageView? = null

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Children exist only after inflation, so setters and getters called earlier see null and
        // do nothing.
        mBubbleText = findViewById(R.id.bubble_text)
        mIconView = findViewById(R.id.icon)
        DropActionHelper.applyAutoSizeText(mBubbleText)
    }


    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the rectangle equal to the view's full measured size, refreshed on every measure
        // pass.
        mPillRect.set(0, 0, measuredWidth, measuredHeight)
    }

    fun setBubbleText(text: String) {
        mBubbleText?.text = text
    }

    fun setIcon(iconRes: Int) {
        mIconView?.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
    }

    fun setIcon(bitmap: Bitmap) {
        mIconView?.setImageDrawable(
            BitmapDrawable(
                context.resources,
                bitmap
            )
        )
    }

    fun setWillDrawIcon(willDraw: Boolean) {
        // INVISIBLE rather than GONE, so the icon's space stays in the layout.
        mIconView?.visibility = if (willDraw) VISIBLE else INVISIBLE
    }

    val bubbleText: HwTextView?
        get() = mBubbleText

    /**
     * Same child as bubbleText, exposed as a plain View.
     */
    val textView: View?
        get() = mBubbleText

    val iconView: View?
        get() = mIconView

}
