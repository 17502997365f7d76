/*
 * Draws an animated backdrop from three CheckIndicator items, which are built off the main thread
 * from three resource ids. The state field selects what onDraw does: 0 lays out every item and
 * switches to 2; 2 advances one frame and reposts the invalidator; 1 draws the items reset and
 * does not repost. setFadeAlpha pauses or resumes the animation when alpha crosses zero, and
 * releaseCache recycles the items and makes onDraw clear the canvas. Call addBackgroundRes before
 * loading, because the load reads indices 0 to 2.
 */
package com.hihonor.intelligent.feature.privacyprotocol.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CheckIndicator
import unnamed.FoldableState
import unnamed.getScreenHeight
import unnamed.getScreenWidthOrLogical

class OutOfBoxViewBackground @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null
) :
    FrameLayout(context!!, attributeSet) {

    /**
     * Only the first three ids are read, so a second addBackgroundRes call appends ids that are
     * never used.
     */
    private val backgroundResList = ArrayList<Int>(3)

    private val bitmaps = ArrayList<CheckIndicator>()

    var state = 0

    private var frameCount = 0

    var animate: Runnable = ViewInvalidator(this)

    /**
     * 0 means nothing is loaded or the load was discarded; 1 means a load is in flight or done,
     * and resumeAnimation starts a load only on 0.
     */
    private var loadStatus: Int = 0

    private var visible = false

    private var released = false

    init {
        // A FrameLayout skips onDraw by default, and this frame loop runs entirely inside onDraw.
        setWillNotDraw(false)
    }

    private fun setAnimStatus(value: Int) {
        state = value
        invalidate()
    }

    fun addBackgroundRes(resBack1: Int, resBack2: Int, resBack3: Int) {
        backgroundResList.add(resBack1)
        backgroundResList.add(resBack2)
        backgroundResList.add(resBack3)
    }

    fun clearBitmaps() {
        Logger.d("OutOfBoxViewBackground", "clear")
        // Returning here keeps loadStatus as it is, so a load still in flight stays marked 1 until
        // its result is handled.
        if (bitmaps.isNullOrEmpty()) {
            Logger.e("OutOfBoxViewBackground", "bitmaps is null or empty")
            return
        }
        for (it in bitmaps) {
            it.recycle()
        }
        bitmaps.clear()
        loadStatus = 0
    }

    fun loadBackground() {
        loadStatus = 1
        // The scope is not tied to the view's lifecycle; the released flag is the only check
        // against a late result.
        CoroutineScope(Dispatchers.Main).launch { loadBackgroundBitmap() }
    }

    private suspend fun loadBackgroundBitmap() {
        // The three items are built concurrently on Default and awaited in index order, so the
        // array matches the order of the ids.
        val cb = withContext(Dispatchers.Default) {
            val cb1 = async { CheckIndicator(context, 0, backgroundResList[0], Color.WHITE) }
            val cb2 = async { CheckIndicator(context, 1, backgroundResList[1], Color.WHITE) }
            val cb3 = async { CheckIndicator(context, 2, backgroundResList[2], Color.WHITE) }
            arrayOf(cb1.await(), cb2.await(), cb3.await())
        }
        // If releaseCache ran during the load, the fresh items are recycled and loadStatus returns
        // to 0, so the next resume reloads.
        if (released) {
            for (it in cb) {
                it.recycle()
            }
            loadStatus = 0
            return
        }
        bitmaps.addAll(cb)
        setAnimStatus(0)
    }

    fun pauseAnimation() {
        Logger.d("OutOfBoxViewBackground", "onPause")
        setAnimStatus(1)
    }

    fun resumeAnimation() {
        Logger.d("OutOfBoxViewBackground", "onResume")
        // This is cleared first so that onDraw draws again instead of clearing the canvas.
        released = false
        setAnimStatus(0)
        if (loadStatus == 0) {
            loadBackground()
        }
    }

    fun releaseCache() {
        Logger.d("OutOfBoxViewBackground", "releaseCache")
        released = true
        clearBitmaps()
        setAnimStatus(3)
    }

    /**
     * 设置渐变动效的透明度
     * @param value alpha值, 透明度对应的值
     */
    fun setFadeAlpha(value: Float) {
        alpha = value
        // 判断过渡页的alpha值,是否需要暂停和开始动画
        val currVisible = value > 0f
        // Only crossings of zero matter; going from 0.3 to 0.7 just changes alpha.
        if (visible == currVisible) {
            return
        }
        visible = currVisible
        if (visible) {
            resumeAnimation()
        } else {
            pauseAnimation()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (released) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            return
        }
        if (!visible) {
            return
        }
        // The rotation pivots on the screen centre, not the view's own centre.
        val cw = getScreenWidthOrLogical(context, FoldableState.isNotchSwitchEnabled()) * 0.5f
        val ch = getScreenHeight(context, FoldableState.isNotchSwitchEnabled()) * 0.5f
        canvas.rotate(30f, cw, ch)
        when (state) {
            0 -> {
                for (mi in bitmaps) {
                    mi.layout(canvas)
                }
                frameCount = 0
                // setAnimStatus already invalidates, so the next frame starts advancing from the
                // fresh layout.
                setAnimStatus(2)
                invalidate()
            }
            1 -> {
                for (mi in bitmaps) {
                    mi.resetAndDraw(canvas)
                }
                frameCount = 0
            }
            2 -> {
                for (mi in bitmaps) {
                    mi.advance(canvas)
                }
                frameCount++
                if (frameCount < MAX_FRAME_COUNT) {
                    handler.postDelayed(animate, FRAME_INTERVAL)
                }
            }
        }
    }

    fun invalidateView() {
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A resize restarts the layout only while the view is shown; a hidden view picks it up on
        // resume.
        if (visible && (w != oldw || h != oldh)) {
            // 当window大小改变时，需要从头开始动画。
            setAnimStatus(0)
        }
    }

    class ViewInvalidator(private val view: OutOfBoxViewBackground) : Runnable {
        override fun run() {
            view.invalidateView()
        }
    }

    companion object {
        private const val FRAME_INTERVAL = 20L
        private const val MAX_FRAME_COUNT = 300
    }
}
