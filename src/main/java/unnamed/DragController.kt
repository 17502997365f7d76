/*
 * Turns touches on a BaseAppResourceView into press animations and system drags. onTouch only
 * plays enter and exit animations. dispatchTouch runs the drag path, which stays idle until
 * buildLaunchInfo sets dragPending after the DOWN event. After that, moves shift the floating icon
 * through MenuManager and start a DragManager drag once past the dip16Px limit, and UP or CANCEL
 * clean up through dragListener. Both paths write downX and downY from raw screen coordinates.
 * Menu and popup callbacks are passed on to actionListener as numeric event codes.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.hihonor.magiclibrary.appmanager.presentation.ui.BaseAppResourceView
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.DropActionCommand
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view.PopupContainer
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs

class DragController(val view: BaseAppResourceView) {
    /**
     * onTouch and handleDragDown both overwrite these on every DOWN, using raw screen coordinates.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Touch point measured from the icon's centre. The centre is taken as half the larger side of
     * the view on both axes.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * moving is cleared on UP, but enterMoving stays set until the next DOWN. That lets dragCancel
     * still see that the finger moved past touchSlop.
     */
    private var moving = false
    private var enterMoving = false
    /**
     * Becomes true only when DragManager.startDrag succeeds. handleDragDown and dragEnd clear it.
     */
    var dragging = false
    private var launchInfo: DragParam? = null
    /**
     * Set by buildLaunchInfo and cleared on DOWN and on UP or CANCEL. Move events reach
     * handleDragMove only while it is set.
     */
    private var dragPending = false
    /**
     * Captured on DOWN so each move can check whether the equipment type has changed mid-gesture.
     */
    private var equipmentType = -1

    var actionListener: SceneListener? = null

    /**
     * When false, a move past touchSlop shows the drag-unable toast and sends a cancel to the
     * view. cancelDragIfIdle sets it back to true.
     */
    var dragEnabled = true

    /**
     * Lazy because it needs view.context. Reading it on first use happens after the view exists.
     */
    private val touchSlop: Float by lazy { ViewConfiguration.get(view.context).scaledTouchSlop.toFloat() }

    private val dragListener = object : DragListener2 {

        /**
         * 设置 viewItem 视图显示将不能拖拽的 toast
         */
        fun showDragUnableToast() {
            view.showDragUnableToast()
        }

        override fun dragCancel() {
            val dragAble = view.isDropEnabled
            Logger.d(
                "DragController",
                "dragCancel isEnterMoving：" + enterMoving + " isDragAble：" + dragAble
            )
            // A failed drag is reported only if the finger actually moved and the view accepts
            // drops. The report is DragResultInfo with false and code 5, after the drag context is
            // recorded through pickFolder.
            if (enterMoving && dragAble) {
                val appResource = view.appResource
                if (appResource != null) {
                    pickFolder()
                    val info = appResource.componentName().parseComponentName()
                    DragTrackHelper.resultLiveData.value =
                        DragResultInfo(false, info, 5)
                }
            }
            // This runs whether or not a result was reported, so the pressed menu state and the
            // long-click-end event are always released.
            MenuManager.pressLeave()

            LiveEventBus.get("action_on_long_click_end", String::class.java)
                .post("action_on_long_click_end")
        }

        override fun dragEnd() {
            dragging = false
            // Restores the source view, which stays visible again once the drag ends.
            view.visibility = View.VISIBLE
            MenuManager.removeIconView()

            LiveEventBus.get("action_on_long_click_end", String::class.java)
                .post("action_on_long_click_end")
        }

        override fun dragSuccess() {
            MenuManager.hideIconView()
            MenuManager.hideMenu()
            // Sent 200 ms later rather than at once, after the icon and menu have been hidden.
            LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java)
                .postDelay("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", 200L)
        }
    }

    val menuActionListener = object : DropActionCommand.DropActionListener {
        override fun onDropAction(appType: Int, actionType: Int?) {
            when (actionType) {
                // Only action types 3, 4 and 8 are passed on; every other value, including null,
                // is ignored.
                3, 4, 8 -> {
                    actionListener?.onEvent(view, view.appResource, actionType)
                }
            }
        }
    }

    val popupListener = object : PopupContainer.ShowOrCloseListener {
        override fun onHandleOpen() {
            // Opening the popup is reported to actionListener as event code 2.
            actionListener?.onEvent(
                view,
                view.appResource,
                2
            )
        }

        override fun onCloseCompleted() {
            view.visibility = View.VISIBLE
            MenuManager.removeIconView()
        }
    }

    private fun dispatchCancelEvent(pev: MotionEvent) {
        // The copy keeps the original coordinates with only the action changed. It is recycled
        // after dispatch because obtain hands out a pooled event.
        val cancel = MotionEvent.obtain(pev)
        cancel.action = MotionEvent.ACTION_CANCEL
        view.dispatchTouchEvent(cancel)
        cancel.recycle()
    }

    fun onTouch(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                moving = false
                enterMoving = false
                downX = ev.rawX
                downY = ev.rawY
                view.playEnterAnimation()
            }
            // If the finger moved, the exit animation already played during the move, so it is
            // played on release only for a press without movement.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (moving) {
                    moving = false
                } else {
                    view.playExitAnimation()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.rawX
                val moveY = ev.rawY
                val distanceX: Float = abs(moveX - downX)
                val distanceY: Float = abs(moveY - downY)
                // Either axis alone is enough. With a touchSlop of 8, a move of 10 on x and 0 on y
                // counts as movement.
                if (distanceX > touchSlop || distanceY > touchSlop) {
                    moving = true
                    enterMoving = true
                    view.playExitAnimation()
                }
            }
        }
    }

    /**
     * 若当前未进入拖放阶段，则统一用 dragListener.dragCancel() 清理菜单/Hold 态
     * UP / CANCEL 都会用到
     */
    fun cancelDragIfIdle() {
        // Re-arms dragging for the next gesture. dragCancel runs only when no drag was started, so
        // a live drag is left for dragEnd to finish.
        dragEnabled = true
        if (!dragging) {
            val dragListener = dragListener
            dragListener.dragCancel()
        }
    }

    private fun handleDragDown(
        ev: MotionEvent,
        viewWidth: Int,
        viewHeight: Int
    ) {
        dragging = false

        // Example: a 120 x 100 view gives an initSize of 60. A touch at local (30, 40) then gives
        // an offset of (-30, -20) from the assumed centre.
        val initSize = maxOf(viewWidth, viewHeight) / 2
        val eventX = ev.rawX
        val eventY = ev.rawY

        downX = eventX
        downY = eventY
        offsetX = ev.x - initSize
        offsetY = ev.y - initSize

        Logger.d(
            "DragController",
            "handleDragDown downX=$downX downY=$downY x=${ev.x} y=${ev.y}"
        )
    }

    private fun handleDragMove(ev: MotionEvent) {
        val currentEquipmentType: Int = AndroidUtil3.getEquipmentInfo().equipmentType
        Logger.d(
            "DragController",
            "setOnTouchListener EquipmentType:$equipmentType-$currentEquipmentType"
        );
        val initSize: Float = DragConfig.dip16Px
        val moveX: Float = ev.rawX
        val moveY: Float = ev.rawY

        // If the equipment type changed since DOWN, both distances become dip16Px. That equals the
        // limit rather than exceeding it, so this move shifts the icon by dip16Px but cannot start
        // a drag when enabled.
        val distanceX: Float = if (currentEquipmentType != equipmentType) initSize else moveX - downX
        val distanceY: Float = if (currentEquipmentType != equipmentType) initSize else moveY - downY

        val absDistanceX: Float = abs(distanceX)
        val absDistanceY: Float = abs(distanceY)

        if (dragEnabled) {
            if (distanceX != 0f || distanceY != 0f) {
                // The icon follows the signed distance from the down point, so a drag to the left
                // gives a negative x translation.
                MenuManager.setIconTranslation(distanceX, distanceY)
            }
            if (moving) {
                MenuManager.hideMenu()
            }
            Logger.d(
                "DragController",
                "setOnTouchListener ACTION_MOVE moveX=$moveX moveY=$moveY x=${ev.x} y=${ev.y} distanceX=$absDistanceX " +
                        "distanceY=$absDistanceY limitDistance=$initSize isDragging=$dragging isMoving=$moving"
            )
            // isBeyondSlop returns false while dragging is true. handleDragStart therefore runs on
            // every move past the limit until a drag has started.
            if (isBeyondSlop(absDistanceX, absDistanceY, initSize, dragging)) {
                handleDragStart()
            }
        } else {
            // With dragging disabled, the smaller touchSlop threshold is used, so the toast and
            // cancel fire as soon as the finger leaves the press area.
            if (isBeyondSlop(absDistanceX, absDistanceY, touchSlop, dragging)) {
                Logger.d(
                    "DragController", "setViewDragListener dragUnable toast"
                )
                dragListener.showDragUnableToast()
                dispatchCancelEvent(ev)
            }
        }
    }

    private fun handleDragStart() {
        val dragView = MenuManager.getIconView()
        if (dragView == null) {
            Logger.d("DragController", "handleDragStart dragView is null")
            return
        }
        val animatorTag = dragView.getTag(R.id.magic_library_drag_animator)
        val animator: ValueAnimator? = animatorTag as? ValueAnimator
        Logger.d(
            "DragController",
            "handleDragStart enter, dragView is $dragView, animator is $animator"
        )

        // While an animator is tagged on the icon, the start is skipped for this move. The next
        // move past the limit tries again.
        if (animator != null) return

        var dragOffset = dragView.getTag(R.id.magic_library_drag_offset) as? PointF
        if (dragOffset == null) {
            dragOffset = PointF(0f, 0f)
        }
        // With no stored offset this is simply (offsetX, offsetY). An existing tag is replaced by
        // offsetX minus its previous value.
        dragOffset.x = offsetX - dragOffset.x
        dragOffset.y = offsetY - dragOffset.y
        dragView.setTag(R.id.magic_library_drag_offset, dragOffset)

        // Success hides the icon and menu through dragSuccess. Failure goes through dragCancel,
        // which may report a failed result.
        dragging = DragManager.startDrag(dragView, launchInfo, dragListener)
        if (dragging) {
            pickFolder()
            dragListener.dragSuccess()
        } else {
            dragListener.dragCancel()
        }
    }

    fun dispatchTouch(v: View?, ev: MotionEvent?) {
        if (v == null || ev == null) return
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Clearing dragPending here means buildLaunchInfo must run after DOWN in the same
                // gesture; otherwise moves are ignored.
                dragPending = false
                equipmentType = AndroidUtil3.getEquipmentInfo().equipmentType;
                handleDragDown(ev, v.width, v.height)
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragPending) {
                    handleDragMove(ev)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Cleanup runs only for an armed gesture. A plain tap leaves dragEnabled and the
                // menu untouched.
                if (dragPending) {
                    dragPending = false
                    cancelDragIfIdle()
                }
            }
        }
    }

    /**
     * 构建拖放数据参数
     */
    internal fun buildLaunchInfo() {
        // Arms dispatchTouch so that later moves are handled as a possible drag.
        dragPending = true
        val appResource: AppResource2? = view.appResource

        val pkgName = appResource?.packageName() ?: ""
        // A component name without "/" yields an empty class name, and a null resource yields
        // empty package and class names.
        val clsName = appResource?.getComponentName()
            ?.split("/")
            ?.getOrNull(1) ?: ""


        launchInfo = DragParam.DragParamBuilder().setPkgName(pkgName).setClassName(clsName)
            .setAppOrShortcut("Application").setUserApp(
                if (appResource?.appType() == 0) "false" else "true"
            ).build()
    }

    fun pickFolder() {
        // The receiver supplied by configure is handed to setDragContext along with the current
        // resource.
        actionListener?.configure {
            DragTrackHelper.setDragContext(view.appResource, this)
        }
    }

    /**
     * 是否超过阈值
     */
    private fun isBeyondSlop(
        distanceX: Float,
        distanceY: Float,
        limitDistance: Float,
        enableDrag: Boolean
    ): Boolean =
        (distanceX > limitDistance || distanceY > limitDistance) && !enableDrag

}
