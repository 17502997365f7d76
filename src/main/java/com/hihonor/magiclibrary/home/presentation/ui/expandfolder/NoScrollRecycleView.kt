/*
 * Hosts an expanded folder's app grid as a RecyclerView whose children get touches first, while
 * taps that land on no child are reported through onEmptyAreaClickListener. initView must run
 * before either refresh call, since it creates the GridLayoutManager and the ExpandFolderRVAdapter
 * that refreshView and refreshSingleItem forward to; until then both refreshes do nothing.
 * Refreshes are posted to the main thread, and clearFolderView drops the listener, releases the
 * adapter and removes the child views.
 */
package com.hihonor.magiclibrary.home.presentation.ui.expandfolder

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import unnamed.AppGlobals
import unnamed.AppResource2
import unnamed.ExpandFolderRVAdapter
import unnamed.MainThreadUtils4
import unnamed.Provider
import unnamed.SpanConfig

class NoScrollRecycleView(context: Context, attrs: AttributeSet?) : HwRecyclerView(context, attrs) {

    var onEmptyAreaClickListener: (() -> Unit)? = null
    private var adapter: ExpandFolderRVAdapter? = null

    private val gestureDetector = GestureDetector(context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                Logger.d("MODULE_HOME_TAG", "onEmptyAreaClickListener")
                // A tap counts as empty only when no child view lies under its coordinates;
                // otherwise false is returned and no callback fires.
                if (findChildViewUnder(e.x, e.y) == null) {
                    onEmptyAreaClickListener?.invoke()
                    return true
                }
                return false
            }
        })

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Every event is consumed, so the detector sees the whole gesture from down to up;
     * super.onTouchEvent is never called, so the list does not scroll by dragging.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        return true
    }

    fun clearFolderView(){
        onEmptyAreaClickListener = null
        adapter?.release()
        removeAllViews()
    }

    fun initView(folderId: Int, folderName: String, bottomCardType: Int) {
        Logger.d("NoScrollRecycleView initView folder=[$folderName,$folderId]")
        setLayoutManager(GridLayoutManager(AppGlobals.getContext(), SpanConfig.minSpanCount))
        adapter = ExpandFolderRVAdapter(folderId, folderName, bottomCardType)
        setAdapter(adapter)
    }

    fun refreshView(appResourceList: List<AppResource2>?) {
        Logger.d("NoScrollRecycleView refreshView currentThread name: ${Thread.currentThread().name}")
        MainThreadUtils4.runOnMainThread {
            adapter?.refreshList(appResourceList)
        }
    }

    fun refreshSingleItem(newItem: AppResource2, swapOldPosition: Int) {
        Logger.d("NoScrollRecycleView refreshSingleItem currentThread name: ${Thread.currentThread().name}")
        MainThreadUtils4.runOnMainThread {
            adapter?.refreshItem(newItem, swapOldPosition)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        try {
            super.onLayout(changed, left, top, right, bottom)
        } catch (e: IndexOutOfBoundsException) {
            Logger.e("NoScrollRecycleView", "onLayout IndexOutOfBoundsException")
        }
    }
}
