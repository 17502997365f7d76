/*
 * Shows a four-page swipeable guide dialog inside the workspace, but only when the popup scheduler
 * allows it. showDialog queues a request with PopupManager. When the scheduler grants the show, a
 * fresh binding is inflated, then initView sizes and blurs the container and initData builds the
 * pages, adapter and buttons. The container is then added to the workspace and an exposure event
 * is reported. The next and cancel buttons lead to closeDialog, which runs the caller's callback,
 * restores the live values, saves the current page, detaches the adapter, removes the blur and the
 * view, and dismisses the popup callback. isShowCardsDialog gates every entry point, and the saved
 * page index lets a later show resume where the user left off.
 */
package com.hihonor.intelligent.feature.card.presentation.guide.manager

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Outline
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import androidx.core.view.children
import com.airbnb.lottie.LottieAnimationView
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.contract.card.dialog.ICardGuideDialogManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.card.presentation.guide.data.CardsGuidePageIdData
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import unnamed.AnalyticsDelegate
import unnamed.BlurBackgroundController
import unnamed.CardsGuideData
import unnamed.CardsGuidePagerAdapter
import unnamed.FoldableState
import unnamed.GuideState
import unnamed.HiBoardDi
import unnamed.HnBlurHelper
import unnamed.LayoutCardsGuideDialogBinding
import unnamed.MineUtils
import unnamed.PopupCallback
import unnamed.PopupManager
import unnamed.SchedulePolicy
import unnamed.SystemBarHelper
import unnamed.getScreenWidthOrLogical
import unnamed.AppContext.globalContext
import unnamed.HiBoardState.hiBoardMainLive
import unnamed.HiBoardState.privacyTipsLive

class CardsGuideDialogManager : ICardGuideDialogManager {

    /**
     * Sole backing value of isExistDialog. It becomes true only after the popup grants the show
     * and false in closeDialog, which returns early if it is already false.
     */
    private var isShowCardsDialog: Boolean = false

    /**
     * Inflated again on each show and not cleared on close, so after closing it still refers to
     * the last dialog's views.
     */
    private var layoutCardsGuideDialogBinding: LayoutCardsGuideDialogBinding? = null

    /**
     * Assigned only in initData; setDialogButton receives it as an argument rather than reading
     * the field.
     */
    private lateinit var guidePagerAdapter: CardsGuidePagerAdapter

    /**
     * Saved by closeDialog from the pager's current item and applied in initData, so reopening the
     * dialog returns to the last viewed page instead of page 0.
     */
    private var guideDialogCurrentPageIndex = 0

    /**
     * Fetched lazily; only closeDialog uses it, and only when real-time blur is unsupported.
     */
    private val blurBgManager: BlurBackgroundController by lazy {
        BlurBgManager.getInstance()
    }

    /**
     * Reused across shows; initData clears it before refilling, so repeated shows do not pile up
     * duplicate pages.
     */
    private val guideDataList = ArrayList<CardsGuideData>()

    /**
     * Caller's callback from showDialog, stored only once the popup grants the show. closeDialog
     * invokes it once and nulls it before checking isExistDialog, so even a close while hidden
     * consumes it.
     */
    private var callBack: (() -> Unit)? = null

    companion object {
        const val TAG = "CardsGuideDialogManager"
        private const val TAB_NUMBER = 4
        private const val INCH_12 = 12
        private const val SIZE_480 = 480
        private const val PROPORTION = 1
        private const val COLUMN_4 = 4
        private const val COLUMN_5 = 5
        private const val COLUMN_12 = 12
        /**
         * Mutable and held in the companion, so every instance shares it. It holds the index of
         * the last selected or clicked page, with -1 meaning none. closeDialog resets it to -1,
         * and clickTrackEventReport turns it into the page id it reports.
         */
        private var PAGE_COUNT = -1
        /**
         * Passed to clickTrackEventReport for the cancel button; it cannot collide with page
         * indexes, which start at 0.
         */
        private const val CANCEL_BUTTON_CLICK = -1
    }

    private val guideDialogPageChangeCallback = object : HwViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            Logger.d(TAG, "onPageScrolled")
        }

        override fun onPageSelected(position: Int) {
            PAGE_COUNT = position
            // The last page is the one where position + 1 equals the adapter count. With four
            // pages, position 3 gives 4 == 4. With no adapter the result is false.
            val isLastPage = layoutCardsGuideDialogBinding?.viewPager?.adapter?.let { adapter ->
                position + 1 == adapter.count
            } ?: false
            // On the last page the next button becomes the dismiss button; on any other page it
            // reads as next. This matches setDialogButton, which closes on the last index.
            if (isLastPage) {
                layoutCardsGuideDialogBinding?.nextButton?.text =
                    globalContext.resources.getString(
                        R.string.permanent_guide_dialog_dismiss_button
                    )
            } else {
                layoutCardsGuideDialogBinding?.nextButton?.text =
                    globalContext.resources.getString(com.hihonor.hiboard.R.string.child_dialog_next_button)
            }

            // Pages are matched by a tag equal to their position. The selected page's animation
            // plays and every other page's pauses.
            layoutCardsGuideDialogBinding?.viewPager?.children?.forEach {
                if (it.getTag() == position) {
                    // If a page has no such view, the ?. call does nothing.
                    val imageView: LottieAnimationView? = it.findViewById(R.id.iv_introduce_image)
                    imageView?.playAnimation()
                } else {
                    val imageView: LottieAnimationView? = it.findViewById(R.id.iv_introduce_image)
                    imageView?.pauseAnimation()
                }
            }
        }

        override fun onPageScrollStateChanged(position: Int) {
            Logger.d(TAG, "onPageScrollStateChanged")
        }
    }

    override fun onDarkModeChanged() {
        Logger.d(TAG, "onDarkModeChanged $isShowCardsDialog")
        // A dark-mode change while shown closes and re-shows the dialog, so the views are inflated
        // again with the new theme resources.
        if (isShowCardsDialog) {
            resetView()
        }
    }

    override val isExistDialog: Boolean
        get() = isShowCardsDialog

    override fun showDialog(obj: (() -> Unit)?) {
        Logger.d(TAG, "showDialog")
        // Nothing is displayed here; display waits for the popup scheduler, which may never grant
        // it.
        requestShowFromPopupMag(obj)
    }

    override fun hideDialog(animation: Boolean) {
        // Ignored when no dialog is showing.
        if (isExistDialog) {
            closeDialog(animation)
        }
    }

    override fun dispatchConfigurationChangedEvent() {
        Logger.d(TAG, "dispatchConfigurationChangedEvent ${isExistDialog}")
        if (isExistDialog) {
            // Only recomputes gravity, padding and content width for the new screen size; the
            // views are not inflated again.
            layoutCardsGuideDialogBinding?.dialogContainer?.let { initDialogView(it) }
        }
    }

    private fun resetView() {
        Logger.d(TAG, "resetView")
        // Closes without the popup's follow-up callback, then requests a new popup without a
        // callback. Any earlier callback has already run inside closeDialog.
        closeDialog(hasCallback = false)
        showDialog()
    }

    private fun requestShowFromPopupMag(
        obj: (() -> Unit)?
    ) {
        PopupManager.showPopup(
            PopupConfigInfo(SchedulePolicy.NORMAL) { isShow: Boolean, callback: PopupCallback? ->
                BaseChildDialogActivity.setPopup(callback)
                if (isShow) {
                    // The dialog is only shown when the default page name equals "service_page".
                    // Otherwise the popup is dismissed and no state changes.
                    if (MineUtils.getDefaultPageName() != "service_page") {
                        Logger.d(TAG, "requestShowFromPopupMag is not MINE_PAGE_ID")
                        callback?.dismiss()
                        return@PopupConfigInfo
                    }
                    // The flags and live values are set before inflation. The binding must exist
                    // before initView and initData, which read its views through it.
                    setShowCardsDialog(true)
                    privacyTipsLive.setValue(true)
                    hiBoardMainLive.setValue(false)
                    callBack = obj
                    GuideState.setGuideVisible(true)
                    val layoutInflater = LayoutInflater.from(globalContext)
                    layoutCardsGuideDialogBinding =
                        LayoutCardsGuideDialogBinding.inflate(layoutInflater)
                    initView()
                    initData()
                    val workSpaceManagerService: IWorkSpaceManager? = HiBoardDi.workSpaceManager
                    // The container is added to the workspace at index -1 and horizontal scrolling
                    // is enabled. onShow and the exposure event follow only after the add; a null
                    // container skips this block and falls through to dismiss.
                    layoutCardsGuideDialogBinding?.dialogContainer?.let {
                        workSpaceManagerService?.workSpaceAddView(it, -1)
                        workSpaceManagerService?.workSpace()?.canHorizontally(true)
                        callback?.onShow()

                        exposureDialogEvent()
                        return@PopupConfigInfo
                    }
                    Logger.d("MainMenuManager", "dialog is not show")
                    callback?.dismiss()
                } else {
                    // When the scheduler revokes the show, the dialog closes without the popup's
                    // follow-up callback.
                    closeDialog(hasCallback = false)
                }
            }
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        layoutCardsGuideDialogBinding?.dialogContainer?.let {
            // Consume all touches on the dialog container
            it.setOnTouchListener { v, event -> true }
            initDialogView(it)
            // With real-time blur, the drawable background is dropped and the content is clipped
            // to a rounded rectangle, so the blur style applied to it stays inside that rounded
            // shape.
            if (HnBlurHelper.isSupportRealTimeBlur()) {
                layoutCardsGuideDialogBinding?.dialogContent?.background = null
                layoutCardsGuideDialogBinding?.dialogContent?.setOutlineProvider(
                    object : ViewOutlineProvider() {
                        @SuppressLint("NumberDetector")
                        override fun getOutline(
                            view: View,
                            outline: Outline
                        ) {
                            val radius = DensityUtils.dp2px(28F)
                            // The rectangle is inset by the horizontal padding and shifted by
                            // scrollY, so it follows the visible area when the view is scrolled.
                            outline.setRoundRect(
                                view.paddingStart,
                                view.scrollY,
                                view.width - view.paddingEnd,
                                view.height + view.scrollY,
                                radius.toFloat()
                            )
                        }
                    }
                )
                layoutCardsGuideDialogBinding?.dialogContent?.setClipToOutline(true)
                layoutCardsGuideDialogBinding?.dialogContent?.let {
                    HnBlurHelper.setHnBlurStyleParameters(it, "BLUR_LEVEL_1")
                }
            }
        }
    }

    @SuppressLint("NumberDetector")
    private fun initDialogView(dialogView: RelativeLayout) {
        // Uses the logical width when the foldable is unfolded, so the layout decisions below see
        // the unfolded width.
        val screenWidth = getScreenWidthOrLogical(
            globalContext,
            FoldableState.isFolderSpreaded()
        )
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val density = Resources.getSystem().displayMetrics.density
        val columnSystem = HwColumnSystem(
            globalContext,
            "c4m24g24-c8m20g20-c12m20g20",
            screenWidth,
            screenHeight,
            density
        )
        val dialogContent = layoutCardsGuideDialogBinding?.dialogContent
        // Wide screens exceed 480 dp, since density * 480 converts dp to px. For example, at
        // density 3 the threshold is 1440 px: 1600 px gives a centered dialog of fixed width,
        // while 1080 px takes the bottom-sheet branch.
        if (screenWidth > density * SIZE_480) {
            dialogView.gravity = Gravity.CENTER
            if (columnSystem.getTotalColumnCount() == COLUMN_12) {
                // On 12-column layouts, a diagonal of at least 12 inches gets a 4-column-wide
                // dialog and smaller screens get 5 columns.
                if (calculateScreenSizeInInches() >= INCH_12) {
                    val params = dialogContent?.layoutParams
                    params?.width = columnSystem.getColumnWidth(COLUMN_4).toInt()
                    dialogContent?.layoutParams = params
                } else {
                    val params = dialogContent?.layoutParams
                    params?.width = columnSystem.getColumnWidth(COLUMN_5).toInt()
                    dialogContent?.layoutParams = params
                }
            } else {
                // On other column counts, a landscape screen gets 4 columns and a square or
                // portrait screen gets 5. For example, 2000x1600 gives 1.25 > 1, so 4 columns.
                val proportion = screenWidth.toFloat() / screenHeight
                if (proportion > PROPORTION) {
                    val params = dialogContent?.layoutParams
                    params?.width = columnSystem.getColumnWidth(COLUMN_4).toInt()
                    dialogContent?.layoutParams = params
                } else if (proportion <= PROPORTION) {
                    val params = dialogContent?.layoutParams
                    params?.width = columnSystem.getColumnWidth(COLUMN_5).toInt()
                    dialogContent?.layoutParams = params
                } else {
                    val params = dialogContent?.layoutParams
                    params?.width = columnSystem.getColumnWidth(COLUMN_4).toInt()
                    dialogContent?.layoutParams = params
                }
            }
        } else {
            dialogView.gravity = Gravity.BOTTOM
            // The side padding centres the suggested width and then gives back 12 dp. For example,
            // at width 1080, suggested width 1000 and 12 dp = 36 px, margin = 40 - 36 = 4. A
            // negative result is clamped to 0.
            var margin =
                (screenWidth - columnSystem.getSuggestWidth()) / 2 - DensityUtils.dp2px(12F)
            margin = if (margin < 0) 0 else margin
            // When system bars are hidden, the navigation bar height is added to the bottom
            // padding so the dialog stays above it.
            val bottomMargin =
                if (SystemBarHelper.hideSystemBars) BarUtils.getNavigationBarHeight(
                    globalContext
                ) + margin else margin
            dialogView.setPadding(margin, dialogView.paddingTop, margin, bottomMargin)
        }
    }

    @SuppressLint("NumberDetector")
    private fun calculateScreenSizeInInches(): Double {
        // Physical diagonal from the system display's pixel counts and dpi. For example, 2560x1600
        // at 240 dpi gives 10.67 and 6.67 inches, and sqrt(113.8 + 44.4) ≈ 12.6, which is at least
        // 12.
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        val xdpi = displayMetrics.xdpi
        val ydpi = displayMetrics.ydpi

        val widthInches = widthPixels / xdpi.toDouble()
        val heightInches = heightPixels / ydpi.toDouble()
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches)
    }

    private fun initData() {
        val titleList = arrayListOf(
            globalContext.resources.getString(
                R.string.permanent_guide_dialog_title_page_first
            ),
            globalContext.resources.getString(
                R.string.permanent_guide_dialog_title_page_second
            ),
            globalContext.resources.getString(
                R.string.permanent_guide_dialog_title_page_third
            ),
            globalContext.resources.getString(
                R.string.permanent_guide_dialog_title_page_fourth
            )
        )
        val msgList = arrayListOf(
            globalContext.resources.getString(
                R.string.permanent_guide_dialog_msg_page_first
            ),
            globalContext.resources.getString(
                R.string.permanent_guide_dialog_msg_page_second
            ),
            globalContext.resources.getString(
                R.string.permanent_guide_dialog_msg_page_third
            ),
            globalContext.resources.getString(
                R.string.permanent_guide_dialog_msg_page_fourth
            )
        )
        guideDataList.clear()
        // Assumes both lists hold at least TAB_NUMBER entries; each title is paired with the
        // message at the same index.
        for (i in 0 until TAB_NUMBER) {
            val title = titleList[i]
            val msg = msgList[i]
            val cardsGuideData = CardsGuideData(title, msg)
            guideDataList.add(cardsGuideData)
        }

        // A limit of four keeps every page attached, so the page-change loop over the pager's
        // children can reach every page's animation.
        layoutCardsGuideDialogBinding?.viewPager?.setOffscreenPageLimit(TAB_NUMBER)
        // Added on each show; closeDialog removes it, so listeners do not stack up across shows.
        layoutCardsGuideDialogBinding?.viewPager?.addOnPageChangeListener(guideDialogPageChangeCallback)
        guidePagerAdapter =
            CardsGuidePagerAdapter(
                globalContext,
                guideDataList,
                R.raw.cards_guide_dialog_animation
            )
        layoutCardsGuideDialogBinding?.viewPager?.let {
            it.adapter = guidePagerAdapter
        }
        // Restores the page saved by the previous close. This must run after the adapter is set,
        // or there would be no item to select.
        layoutCardsGuideDialogBinding?.viewPager?.currentItem = guideDialogCurrentPageIndex
        // The indicator is bound after the adapter so that it sees the page count.
        layoutCardsGuideDialogBinding?.pageIndicator?.setViewPager(layoutCardsGuideDialogBinding?.viewPager)
        setDialogButton(guidePagerAdapter)
    }

    private fun setDialogButton(guidePagerAdapter: CardsGuidePagerAdapter) {
        layoutCardsGuideDialogBinding?.nextButton?.let {
            it.setOnClickListener {
                Logger.d(TAG, "click agree button")
                val viewPager = layoutCardsGuideDialogBinding?.viewPager ?: return@setOnClickListener
                val guidePageCounts = guidePagerAdapter.getCount()
                val index = viewPager.currentItem
                // PAGE_COUNT is set to the clicked page before reporting, so the event's page id
                // is the page the click happened on.
                PAGE_COUNT = index
                clickTrackEventReport(index)
                // With four pages, clicks on indexes 0 to 2 advance and a click on index 3 closes
                // the dialog.
                if (index < guidePageCounts - 1) {
                    viewPager.currentItem = viewPager.currentItem + 1
                } else {
                    if (isExistDialog) {
                        closeDialog()
                    }
                }
            }
        }
        layoutCardsGuideDialogBinding?.cancelButton?.let {
            it.setOnClickListener {
                // Cancel keeps PAGE_COUNT as it is: the last selected page, or -1 if no page has
                // been selected since the last close.
                clickTrackEventReport(CANCEL_BUTTON_CLICK)
                closeDialog()
            }
        }
    }

    private fun clickTrackEventReport(buttonIndex: Int) {
        val trackParams = linkedMapOf<String, String>()
        trackParams["dialog_id"] = "9"
        // Cancel reports "0", the last page index (TAB_NUMBER - 1 = 3) reports "1", and any other
        // index reports "6".
        when (buttonIndex) {
            CANCEL_BUTTON_CLICK -> {
                trackParams["dialog_event"] = "0"
            }

            TAB_NUMBER - 1 -> {
                trackParams["dialog_event"] = "1"
            }

            else -> {
                trackParams["dialog_event"] = "6"
            }
        }

        // The extra page id is PAGE_COUNT + 1, with -1 counted as the first page. A value outside
        // -1..3 adds no extra.
        when (PAGE_COUNT) {
            -1, 0 -> {
                val pageIdData = CardsGuidePageIdData("1")
                val jsonObjectString = try {
                    // A null result or a serialization failure leaves the extra as an empty string
                    // rather than omitting it.
                    MoshiUtils.getAdapter(CardsGuidePageIdData::class.java).toJson(pageIdData) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson,error Exception!$e")
                    ""
                }
                trackParams["extra"] = jsonObjectString
            }

            1 -> {
                val pageIdData = CardsGuidePageIdData("2")
                val jsonObjectString = try {
                    MoshiUtils.getAdapter(CardsGuidePageIdData::class.java).toJson(pageIdData) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson,error Exception!$e")
                    ""
                }
                trackParams["extra"] = jsonObjectString
            }

            2 -> {
                val pageIdData = CardsGuidePageIdData("3")
                val jsonObjectString = try {
                    MoshiUtils.getAdapter(CardsGuidePageIdData::class.java).toJson(pageIdData) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson,error Exception!$e")
                    ""
                }
                trackParams["extra"] = jsonObjectString
            }

            3 -> {
                val pageIdData = CardsGuidePageIdData("4")
                val jsonObjectString = try {
                    MoshiUtils.getAdapter(CardsGuidePageIdData::class.java).toJson(pageIdData) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson,error Exception!$e")
                    ""
                }
                trackParams["extra"] = jsonObjectString
            }
        }

        AnalyticsDelegate.trackEvent(0, "880501123", trackParams)
    }

    private fun exposureDialogEvent() {
        // Sent once per successful show, right after the container is added to the workspace.
        val trackParams = linkedMapOf<String, String>()
        trackParams["dialog_id"] = "9"
        trackParams["dialog_event"] = "2"
        AnalyticsDelegate.trackEvent(0, "880501123", trackParams)
    }

    private fun closeDialog(animation: Boolean = true, hasCallback: Boolean = true) {
        Logger.d(TAG, "closeDialog " + isExistDialog)
        // The callback, the PAGE_COUNT reset and the listener removal all run before the
        // isExistDialog check, so they happen even when no dialog is shown.
        callBack?.invoke()
        callBack = null
        PAGE_COUNT = -1
        layoutCardsGuideDialogBinding?.viewPager?.removeOnPageChangeListener(guideDialogPageChangeCallback)
        if (!isExistDialog) {
            return
        }
        setShowCardsDialog(false)
        privacyTipsLive.setValue(false)
        hiBoardMainLive.setValue(true)
        // Read before the adapter is removed; 0 is used if there is no pager.
        val index = layoutCardsGuideDialogBinding?.viewPager?.currentItem ?: 0
        guideDialogCurrentPageIndex = index
        layoutCardsGuideDialogBinding?.viewPager?.setAdapter(null)
        val workSpaceManagerService: IWorkSpaceManager? = HiBoardDi.workSpaceManager
        workSpaceManagerService?.let {
            // blurBgManager is used only when real-time blur is unsupported; otherwise the blur
            // set in initView belongs to the content view removed below.
            if (!HnBlurHelper.isSupportRealTimeBlur()) {
                if (animation) {
                    blurBgManager.removeBlurBgAnimation()
                } else {
                    blurBgManager.removeBlurBg()
                }
            }
            layoutCardsGuideDialogBinding?.dialogContainer?.let { rl ->
                workSpaceManagerService.removeSpaceAddView(rl)
            }
            // Turns off the horizontal scrolling that was enabled when the container was added.
            workSpaceManagerService.workSpace()?.canHorizontally(false)
        }
        // hasCallback is false when closing for a re-show or a revoke, and true for user-driven
        // closes.
        BaseChildDialogActivity.popupCallback?.dismiss(hasCallback)
    }

    private fun setShowCardsDialog(b: Boolean) {
        Logger.d(TAG, "isShowDialog value = $b ")
        isShowCardsDialog = b
    }
}
