/*
 * Keeps in-memory state for the information flow (whether it is added, open and full screen)
 * alongside the card edit-mode flags of EditModeController. Only the full-screen state is
 * observable: it lives in a MutableLiveData that is exposed as read-only LiveData. Writes to it go
 * through MainThreadExecutor, so the stored value can change after the setter returns. The other
 * flags are plain fields that are set and read directly. exitEditMode relies on cancelEdit to
 * clear select-all and dragging before it clears editMode.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hihonor.intelligent.contract.base.IInfoFlowStateDispatcher

import unnamed.EditModeController
import unnamed.MainThreadExecutor

class InfoFlowStateDispatcher : IInfoFlowStateDispatcher, EditModeController {

    /**
     * The first access to this property or to isInfoFlowFullScreen creates the LiveData, which
     * starts at false.
     */
    override val infoFlowFullScreenLiveData: LiveData<Boolean>
        get() = mIsFullScreen

    /**
     *信息流是否开启
     */
    private var mInfoFlowOpen = false

    /**
     *信息流是否添加
     */
    private var mHasInfoFlow = false

    /**
     *全屏状态
     */
    private val mIsFullScreen by lazy { MutableLiveData(false) }

    override fun setInfoFlowIsAdded(added: Boolean) {
        mHasInfoFlow = added
    }

    override fun hasInfoFlow() = mHasInfoFlow

    override fun setInfoFlowIsOpen(open: Boolean) {
        mInfoFlowOpen = open
    }

    override val isInfoFlowOpen: Boolean
        get() = mInfoFlowOpen

    override var isInfoFlowFullScreen: Boolean
        get() = mIsFullScreen.value == true
        set(isFullScreen) {
            // The value is posted through the main-thread executor, so reading
            // isInfoFlowFullScreen right after setting it may still return the previous state.
            MainThreadExecutor.instance.execute {
                mIsFullScreen.value = isFullScreen
            }
        }

    /* The feed's card edit mode, which the same dispatcher carries (EditModeController). */
    private var editMode = false
    private var selectAll = false
    private var dragging = false
    private var editable = false
    private var selectable = false
    private var draggable = false

    override fun isEditMode() = editMode

    override fun enterEditMode() {
        editMode = true
    }

    override fun isSelectAll() = selectAll

    override fun selectAll() {
        selectAll = true
    }

    override fun isDragging() = dragging

    override fun startDrag() {
        dragging = true
    }

    override fun isEditable() = editable

    override fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    override fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    /**
     * This reports what setDraggable stored, not whether a drag is in progress; isDragging answers
     * that.
     */
    override fun canDrag() = draggable

    /**
     * Leaves editMode, editable, selectable and draggable unchanged, so the feed stays in edit
     * mode.
     */
    override fun cancelEdit() {
        selectAll = false
        dragging = false
    }

    override fun exitEditMode() {
        cancelEdit()
        editMode = false
    }
}
