/*
 * A frame layout that takes over vertical touches while the sibling scene list is in the OPENED
 * floor state. On down it records Y and turns off the main page's pull-to-refresh. An upward drag
 * past the touch slop asks the animation manager to close the scene list, and up or cancel turns
 * refresh back on. When the sibling list exists but isn't opened, events go to the default
 * FrameLayout handling.
 */
package com.hihonor.intelligent.feature.scene.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.feature.scene.presentation.anim.AnimationManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.AppContext
import unnamed.FloorState
import kotlin.math.abs

class IndicatorContainer(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet), DIAware {

    private val touchSlop: Int
    override val di: DI by lazy { (AppContext.context as DIAware).di }

    private val animationManager: AnimationManager by instance()
    private val mainPager: IMainPage? by instanceOrNull()

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private var touchDownY = 0
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The sibling RecyclerView tagged TAG_SCENE_RV is looked up again on every event. If none
        // is found, or it isn't a SceneRecyclerView2, the state check below is skipped and the
        // custom handling still runs.
        val recyclerView = (parent as? ViewGroup)?.children?.firstOrNull { it is RecyclerView && it.tag == "TAG_SCENE_RV" }
        val sceneRecyclerView = recyclerView as? SceneRecyclerView2
        // 楼层未展开时交给默认处理
        if (sceneRecyclerView != null && sceneRecyclerView.getFloorState() != FloorState.OPENED) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Adding 0.5 before truncating rounds a non-negative Y to the nearest pixel, e.g.
                // 12.6 becomes 13.
                touchDownY = (event.y + 0.5f).toInt()
                // 触摸期间禁用下拉刷新
                mainPager?.setRefreshLayoutLoadEnable(false)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                touchDownY = 0
                // Re-enabling refresh is posted to the view's queue, so it runs after the current
                // event dispatch returns.
                post {
                    // 手指抬起后恢复下拉刷新
                    mainPager?.setRefreshLayoutLoadEnable(true)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val currentY = (event.y + 0.5f).toInt()
                // 处理竖向滑动
                val dfy = currentY - touchDownY
                // Only an upward drag counts. With a slop of 8 and a down at Y 200, a move to 190
                // gives -10 and closes the list, while 195 (-5) or any downward move does nothing.
                if (dfy < 0 && abs(dfy) > touchSlop) {
                    //如果手指向上滑动
                    if(sceneRecyclerView!=null){
                        animationManager.clickClose(sceneRecyclerView)
                    }
                }
            }
        }
        // Returning true, including for down, keeps this view receiving the rest of the gesture.
        return true
    }
}
