/*
 * Shows the guide as a popup queued through PopupManager. When the popup manager calls back with
 * isShow true, the callback builds the guide: it inflates the layout, wires the pages, flips the
 * two board state flags, adds the layout to the workspace, records the guide as shown and only
 * then calls onShow. The binding field is the shared state: only that callback sets it, and
 * dismissDialog clears it, undoes each view and flag change, and releases the popup.
 */
package unnamed

import android.view.LayoutInflater
import com.hihonor.hiboard.R
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import com.tencent.mmkv.MMKV

/**
 * The mine page's first-use guide (layout_mine_guide_dialog): five pages over the board, queued
 * through the popup manager. Once shown it is recorded as IS_GUIDE_DIALOG_SHOWED, which
 * HiBoardState.guideDialogShown reads, so MinePageBase asks for it only once.
 */
class GuideDialogManager private constructor() {
    /**
     * Set when the guide is built and cleared first thing in dismissDialog; isShowing,
     * dismissDialog and both re-layout calls all test it.
     */
    private var binding: LayoutMineGuideDialogBinding? = null

    private var popupCallback: PopupCallback? = null

    fun isShowing(): Boolean = binding != null

    fun showGuideDialog() {
        // Only a guide already built stops this call. A request still waiting in the popup queue
        // leaves binding null, so a second call queues again.
        if (isShowing()) {
            return
        }
        PopupManager.showPopup(PopupConfigInfo(SchedulePolicy.NORMAL) { isShow: Boolean, callback: PopupCallback? ->
            popupCallback = callback
            // A refused show goes through dismissDialog, which returns at once because nothing has
            // been built yet.
            if (!isShow) {
                dismissDialog(false)
                return@PopupConfigInfo
            }
            val context = AppContext.globalContext
            val layout = LayoutMineGuideDialogBinding.inflate(LayoutInflater.from(context))
            binding = layout
            initPages(layout)
            // dismissDialog sets both flags back.
            HiBoardState.privacyTipsLive.value = true
            HiBoardState.hiBoardMainLive.value = false
            MineDependencies.workSpaceManager.workSpaceAddView(layout.dialogContainer, -1)
            // The flag is written when the guide actually shows, not when it is requested.
            MMKV.mmkvWithID("HIBOARD_MINE_PAGE", MMKV.MULTI_PROCESS_MODE).encode("IS_GUIDE_DIALOG_SHOWED", true)
            HiBoardState.guideDialogShown = true
            callback?.onShow()
        })
    }

    private fun initPages(layout: LayoutMineGuideDialogBinding) {
        val resources = AppContext.globalContext.resources
        val pages = listOf(
            R.string.guide_dialog_title_one to R.string.guide_dialog_detail_one,
            R.string.guide_dialog_title_two to R.string.guide_dialog_detail_two,
            R.string.guide_dialog_title_three to R.string.guide_dialog_detail_three,
            R.string.guide_dialog_title_four to R.string.guide_dialog_detail_four,
            R.string.guide_dialog_title_five to R.string.guide_dialog_detail_five,
        ).map { (title, detail) ->
            GuideData(resources.getString(title), resources.getString(detail), R.drawable.mine_guide_page)
        }
        val viewPager = layout.viewPager
        viewPager.adapter = GuidePagerAdapter(AppContext.globalContext, pages)
        layout.pageIndicator.setViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : HwViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // The last page's button closes the guide.
                layout.confirmButton.setText(
                    if (position == pages.size - 1) R.string.dialog_confirm_button else R.string.child_dialog_next_button
                )
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        layout.confirmButton.setOnClickListener {
            // With five pages, a tap on positions 0 to 3 moves to the next page, and a tap on
            // position 4 closes the guide.
            if (viewPager.currentItem < pages.size - 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {
                dismissDialog()
            }
        }
    }

    fun dismissDialog(anim: Boolean = true) {
        // With no guide built this returns at once, so a second dismiss does nothing. anim is only
        // used in the log line.
        val layout = binding ?: return
        Logger.d(TAG, "dismissDialog anim=$anim")
        binding = null
        MineDependencies.workSpaceManager.removeSpaceAddView(layout.dialogContainer)
        HiBoardState.privacyTipsLive.value = false
        HiBoardState.hiBoardMainLive.value = true
        popupCallback?.dismiss()
        popupCallback = null
    }

    fun onConfigChanged() {
        binding?.dialogContainer?.requestLayout()
    }

    fun onScreenChanged() {
        binding?.dialogContainer?.requestLayout()
    }

    companion object {
        private const val TAG = "GuideDialogManager"

        private val sharedInstance: GuideDialogManager by lazy { GuideDialogManager() }

        /**
         * Returns the single lazily built instance, so the nullable return type never yields null
         * here.
         */
        fun getInstance(): GuideDialogManager? = sharedInstance
    }
}
