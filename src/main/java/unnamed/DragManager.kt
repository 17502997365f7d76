/*
 * Starts a system drag-and-drop for a view. The fields of a DragParam are packed, in a fixed
 * order, into the ClipData mime-type list, and a scalable shadow is built. For long-press drags it
 * also refreshes the enlarged shadow on each frame of a ValueAnimator kept in the view's tag, and
 * installs a root-view drag listener that hides the shadow on drop or drag end. setupLongClickDrag
 * ties this to a long click and reports the outcome to both the shared dragListener and the
 * per-item callback.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.ClipData
import android.graphics.PointF
import android.provider.Settings
import android.view.DragEvent
import android.view.View
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson

/**
 * 拖拽管理类
 */
object DragManager {

    private const val TAG = "DragManager"

    /** 拖拽view x轴坐标偏移  */
    var dragOffsetX = 0

    /** 拖拽view y轴坐标偏移  */
    var dragOffsetY = 0

    /** 回调监听  */
    var dragListener: ResultCallback12? = null

    /**
     * endDrag:消失拖拽影子
     * @param v View 拖拽view
     * @param shadowBuilder OverrideDragShadowBuilder
     * */
    private fun endDrag(v: View, shadowBuilder: OverrideDragShadowBuilder, ui: DragListener2?) {
        // shadowEnabled works as a once-only flag. Whichever of dragEnd, ACTION_DROP or
        // ACTION_DRAG_ENDED arrives first clears it, and later calls do nothing, so ui.dragEnd
        // fires at most once per drag.
        if (shadowBuilder.shadowEnabled) {
            shadowBuilder.shadowEnabled = false
            // The disabled shadow is pushed to the system so it disappears, and then the root
            // listener is removed so it stops receiving events.
            v.updateDragShadow(shadowBuilder)
            v.rootView.setOnDragListener(null)
            ui?.dragEnd()
        }
    }

    /**
     * startDrag:
     * @param dragView View 拖拽view
     * @param ib DragParam? 需要拖拽携带的参数
     * @param ui DragListener2? 拖拽监听
     * @param override Boolean 是否是长按触发（如果是false，拖拽图标显示时属于直接显示，非true放大显示）
     * */
    fun startDrag(
        dragView: View, ib: DragParam?, ui: DragListener2?, override: Boolean = true
    ): Boolean {
        Logger.i(TAG, "startDrag dragParam= $ib")
        // A view with zero width or height, or a null parameter, falls through to the log and
        // returns false.
        if (dragView.width > 0 && dragView.height > 0 && ib != null) {
            val item = ClipData.Item("HiBoard_HiLibrary")
            val string0 = ib.dragSource
            val string1 = ib.appOrShortcut
            val string2 = ib.userApp
            val string3 = ib.pkgName
            //className
            val string4 = ib.className
            //shortcutClassName
            val string5 = ib.shortcutClassName
            val string6 = ib.shortcutId
            val string7 = "application/honorLibrary"
            // The offset comes from the view tag only on the long-press path; a missing tag or one
            // of another type gives (0, 0).
            val offset = if (override) {
                (dragView.getTag(R.id.magic_library_drag_offset) as? PointF) ?: PointF(0f, 0f)
            } else {
                PointF(0f, 0f)
            }
            // The offset is sent as a two-element [x, y] array serialized to JSON and placed as
            // the last mime-type entry.
            val jsonData = arrayOf(offset.x, offset.y)
            val string8 = jsonData.toJson()
            // The position in this array is the only label each field has: index 0 is dragSource
            // and index 8 is the offset JSON, so reordering moves every value to a different
            // index.
            val mimeTypes = arrayOf(
                string0, string1, string2, string3, string4, string5,
                string6, string7, string8
            )
            Logger.d(TAG, "startDrag mimeTypes=" + mimeTypes.contentToString())
            val data = ClipData("HiBoard_HiLibrary", mimeTypes, item)
            val shadow = OverrideDragShadowBuilder(dragView, override)
            //单手模式缩放拖拽icon
            val singleHandMode: String? = Settings.Global.getString(
                AppGlobals.context.contentResolver, "single_hand_mode"
            )
            // Only the exact values "left" and "right" shrink the shadow to 75%; a null or any
            // other value keeps the builder's own scale.
            if (singleHandMode == "left" || singleHandMode == "right") {
                shadow.scale = 0.75f
            }
            // View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_OPAQUE plus the highest bit
            if (!dragView.startDragAndDrop(data, shadow, null, -2147482880)) return false
            // A drag that is not a long press returns here with no root listener, so ui.dragEnd is
            // never called for it.
            if (!override) {
                return true
            }
            //长按拖拽启动放大白底飞出动态展示
            (dragView.getTag(R.id.magic_library_drag_animator) as? ValueAnimator)?.let {
                it.addUpdateListener {
                    // ValueAnimator属性动画监听刷新拖拽放大动态View
                    dragView.updateDragShadow(shadow)
                }
            }
            // One object serves both as the platform drag listener and as a DragListener2 for
            // external end signals. It is replaced on the next drag and cleared in endDrag.
            dragView.rootView.setOnDragListener(object : View.OnDragListener, DragListener2 {
                override fun dragEnd() {
                    Logger.d(TAG, "DragEvent dragEnd from launcher")
                    endDrag(dragView, shadow, ui)
                }

                override fun onDrag(v: View, event: DragEvent): Boolean {
                    Logger.d(
                        TAG, "DragEvent onDrag action=" + event.action +
                                " x=" + event.x + " y=" + event.y
                    )
                    // Every event returns true so the root view keeps receiving the whole drag;
                    // only drop and drag-ended tear the shadow down.
                    if (event.action == DragEvent.ACTION_DROP || event.action == DragEvent.ACTION_DRAG_ENDED) {
                        endDrag(dragView, shadow, ui)
                    }
                    return true
                }
            })
            return true
        } else {
            Logger.d(TAG, "startDrag dragParam is error")
        }
        return false
    }

    /**
     * isShortcut is passed as startDrag's override flag. The long-click handler returns
     * didStartDrag, so a failed start leaves the long click unconsumed.
     */
    fun setupLongClickDrag(
        shortcutView: View,
        dragParam: DragParam,
        wm: ShortcutSpec?,
        itemDragCallback: DragListener2,
        isShortcut: Boolean
    ) {
        shortcutView.setOnLongClickListener {
            // 启动拖拽
            val didStartDrag: Boolean = startDrag(shortcutView, dragParam, itemDragCallback, isShortcut)
            if (didStartDrag) {
                // The shared dragListener is optional and is told only about successful starts.
                dragListener?.onResult(wm)
                itemDragCallback.dragSuccess()
            } else {
                itemDragCallback.dragCancel()
            }
            // 返回拖拽状态
            didStartDrag
        }
    }
}
