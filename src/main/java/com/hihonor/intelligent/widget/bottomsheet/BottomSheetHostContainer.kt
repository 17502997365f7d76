package com.hihonor.intelligent.widget.bottomsheet

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import unnamed.BottomSheetHost
import unnamed.BottomSheetPageController

/**
 * BottomSheetHostContainer
 */
class BottomSheetHostContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BottomSheetHost {
    /**
     * Stays null until showPage runs, so setScrollableView, isShowing and back navigation before
     * that pass null or do nothing.
     */
    private var bottomSheet: HwBottomSheet? = null

    /**
     * Lazy, so the controller is created on first use rather than while this view is still being
     * constructed.
     */
    private val pageController by lazy {
        BottomSheetPageController(this)
    }

    /**
     * Only setPadding replaces this; pages get the same Rect through applyRectToPages.
     */
    private var bottomSheetPadding: Rect = Rect(0, 0, 0, 0)

    override fun getBottomSheetPadding(): Rect = bottomSheetPadding

    /**
     * setBottomSheetPage
     *
     * @param page BottomSheetPageBase
     */
    override fun setBottomSheetPage(page: BottomSheetPageBase) {
        // The page is added as a child and attached to this host before the controller navigates
        // to it.
        addView(page)
        page.attachHelper(this)
        pageController.navigateTo(page, bottomSheet)
    }

    /**
     * show PageBase
     * @param page BottomSheetPageBase
     * @param bottomSheet HwBottomSheet
     */
    fun showPage(page: BottomSheetPageBase, bottomSheet: HwBottomSheet) {
        // Stored first so later navigation and scrolling calls use this sheet.
        this.bottomSheet = bottomSheet
        page.attachHelper(this)
        pageController.pushPage(page)
    }

    /**
     * onDetachedFromWindow
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pageController.collapseTopPage()
    }

    /**
     * setPadding
     *
     * Only records the padding and hands it to the pages; the view's own padding stays unchanged.
     * @param left Int
     * @param top Int
     * @param right Int
     * @param bottom Int
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // A zero top, or a top equal to the recorded one, is ignored, so a change to left, right
        // or bottom alone never reaches the pages.
        if (top == 0 || top == bottomSheetPadding.top) return
        bottomSheetPadding = Rect(left, top, right, bottom)
        pageController.applyRectToPages(bottomSheetPadding)
    }

    /**
     * setScrollableView
     * @param view View
     */
    override fun setScrollableView(view: View) {
        bottomSheet?.setScrollableView(view)
    }

    /**
     * isShowing
     * @return Boolean
     */
    fun isShowing(): Boolean {
        return pageController.navigateBackIfPossible(bottomSheet)
    }

    /**
     * onResume
     */
    fun onResume() {
        pageController.onTopPageVisible()
    }

    /**
     * onPause
     */
    fun onPause() {
        pageController.onTopPageHidden()
    }

    /**
     * onBackPressed
     */
    override fun onBackPressed() {
        pageController.navigateBack(bottomSheet)
    }
}
