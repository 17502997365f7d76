/*
 * An overlay that guides the user and sits above the main page. It is dismissed either by a
 * downward drag of more than 8 dp or by a configuration change after setIsStart(true). Dismissing
 * hides it, re-enables main page touch, calls the workspace's canHorizontally(false), clears the
 * snapshot images and removes it from the workspace. setImageView copies a list item, found by tag
 * among the main page RecyclerView's children, into an ImageView as a drawing-cache bitmap placed
 * at that item's position. clearGuideState also stores the shown flag in shared preferences, but
 * only while the workspace reports resumed.
 */
package com.hihonor.intelligent.feature.scene.presentation.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContext
import unnamed.CloseClickListener
import unnamed.DimenUtil
import unnamed.AppLogger as Logger
import unnamed.ScreenUtil
import unnamed.SpUtil

/**
 * 引导用户操作的view
 *
 */
class MyGuiderView(context: Context, set: AttributeSet?) :
    RelativeLayout(context, set, 0), DIAware {

    private val mainPage: IMainPage by instance()
    private val workspaceManager: IWorkSpaceManager by instance()

    override val di: DI by lazy { (AppContext.context as DIAware).di }
    /**
     * Acts only after setIsStart(true); otherwise a configuration change leaves the guide as it
     * is.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        Logger.log("show guide onConfigurationChanged")
        if (isStart) {
            visibility = GONE
            mainPage.setEnableTouch(true)
            workspace?.canHorizontally(false)
            Logger.log("show guide onConfigurationChanged onDestroy")
            clearGuideState()
            workspaceManager.removeSpaceAddView(this)
        }
    }

    //正常显示的部分
    private val myGuiderView: View = inflate(context, R.layout.layout_yoyo_suggestions_guard, this)
    private val mMainRv by lazy { mainPage.mainRv }
    private val guideImageView: ImageView
    private val guideTextView: TextView
    private val yoyoNumView: ImageView
    private val yoyoCardView: ImageView
    private val yoyoBottomView: ImageView
    private val bgView: View
    private val closeButton: ImageView
    /**
     * Set only on up or cancel, so between gestures it holds the last finished gesture's drag.
     */
    private var dragDeltaY = 0f
    /**
     * Read once in init from the workspace manager. When it is null, the canHorizontally calls are
     * skipped.
     */
    val workspace: IWorkSpace?
    private var isStart = false

    var startY: Float = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Positive when the finger lifted below where it went down.
                dragDeltaY = event.y - startY
            }
        }
        // For example, if 8 dp converts to 24 px, a drag ending 30 px below the down point hides
        // the guide and posts true on guide_open_animation. Upward drags never dismiss it.
        if (dragDeltaY > 0) {
            if (dragDeltaY > DimenUtil.dpToPx(8f)) {//滑动距离大于8就直接退出
                visibility = GONE
                mainPage.setEnableTouch(true)
                workspace?.canHorizontally(false)
                Logger.log("show guide onTouchEvent onDestroy")
                clearGuideState()
                workspaceManager.removeSpaceAddView(this)
                LiveEventBus
                    .get("guide_open_animation", Boolean::class.java)
                    .post(true)
            }
        }

        // Consumes every event, so touches are not passed on to views behind the overlay.
        return true
    }

    /**
     * Never intercepts, so children such as the close button get their touches first.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Text and background start invisible. The background is shown only once setImageView copies a
     * snapshot.
     */
    init {
        val guideCut = myGuiderView.findViewById<FrameLayout>(R.id.guide_cut)
        bgView = myGuiderView.findViewById(R.id.view_bg)
        yoyoNumView = myGuiderView.findViewById(R.id.guide_yoyo_num)
        yoyoCardView = myGuiderView.findViewById(R.id.guide_yoyo_card)
        yoyoBottomView = myGuiderView.findViewById(R.id.guide_yoyo_bottom)
        closeButton = myGuiderView.findViewById(R.id.close_button)
        guideImageView = myGuiderView.findViewById(R.id.guide_image)
        guideTextView = myGuiderView.findViewById(R.id.guide_text)
        guideTextView.visibility = INVISIBLE
        bgView.visibility = INVISIBLE
        workspace = workspaceManager.workSpace()
        closeButton.setOnClickListener(CloseClickListener(this))
    }

    fun setIsStart(isStart: Boolean) {
        this.isStart = isStart
    }

    @SuppressLint("Recycle")
    fun animateAlphaIn(view: ImageView): ObjectAnimator {
        // 创建一个ObjectAnimator动画对象，设置透明度的渐变范围为0.1到1
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f)
        // A 250 ms fade from 0.1 to full opacity. The animator is already started when it is
        // returned, so callers can only listen to it or cancel it.
        animator.duration = 250
        // 启动动画
        animator.start()
        return animator
    }

    private fun setImageView(imageView: ImageView, viewTAG: String) {
        try {
            val viewItem = findItemView(viewTAG)
            viewItem?.let {
                // The old cache is destroyed before rebuilding, so the bitmap reflects the item's
                // current drawing.
                viewItem.destroyDrawingCache()
                viewItem.isDrawingCacheEnabled = true
                viewItem.buildDrawingCache()
                val bitmap = viewItem.drawingCache

                // The ImageView is sized to the bitmap and centred horizontally. Its top margin is
                // the item's top plus the screen's top inset, e.g. an item at top 300 with an 80
                // px inset lands 380 px down.
                val width = bitmap.width
                val height = bitmap.height
                val params = LayoutParams(width, height)
                params.setMargins(0, viewItem.top + ScreenUtil.topInset(), 0, 0)
                params.addRule(CENTER_HORIZONTAL)
                imageView.layoutParams = params
                // Only the scene group snapshot gets 16 dp rounded corners through Glide; other
                // snapshots are set directly.
                if (viewTAG == "TAG_SCENE_GROUP") {
                    // 使用 Glide 加载 Bitmap 对象，并设置圆角
                    val cornerRadius = DimenUtil.dpToPxInt(16f)
                    Glide.with(context)
                        .load(bitmap)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(cornerRadius)))
                        .into(imageView)
                } else {
                    imageView.setImageBitmap(bitmap)
                }
                bgView.visibility = VISIBLE
            }
        } catch (e: Exception) {
            Logger.log("setImageView is exception:%s", e)
        }
    }

    fun findItemView(viewTAG: String): View? {
        // Returns null when the main page has no RecyclerView or when no direct child carries the
        // tag.
        return mainPage.mainRv?.let { findViewByTag(it, viewTAG) }
    }

    private fun findViewByTag(parent: ViewGroup, tag: String): View? {
        var result: View? = null
        try {
            // Only direct children are searched. With no match, the cast of null to View throws,
            // and the catch turns that into a null result.
            result = parent.children.filter {
                it.tag == tag
            }.firstOrNull { it is View } as View
        } catch (e: Exception) {
            Logger.log("getItemView is exception:%s", e)
        }
        return result
    }

    /**
     * Releases the three snapshot images so their bitmaps are no longer held by the views.
     */
    fun clearGuideState() {
        yoyoNumView.destroyDrawingCache()
        yoyoNumView.setImageBitmap(null)

        yoyoBottomView.destroyDrawingCache()
        yoyoBottomView.setImageBitmap(null)

        yoyoCardView.destroyDrawingCache()
        yoyoCardView.setImageBitmap(null)
        val resume = workspaceManager.isResume()
        Logger.log("show guide second animatorEnd isShow:%s", resume)

        // The shown flag is written only when the workspace manager reports resumed.
        if (resume) {
            SpUtil.put(
                AppContext.context!!,
                "sp_scene",
                "is_yoyo_guide_show",
                true
            )
        }
    }
}
