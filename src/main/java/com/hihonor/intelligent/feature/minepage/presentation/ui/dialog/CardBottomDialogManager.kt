/*
 * Shows a content card's detail page as a bottom sheet over the mine page workspace, with the
 * popup manager deciding when it may appear. showDialog checks the card and hands it to
 * requestShowFromPopupMag, whose granted callback builds the sheet, styles it in initView, adds it
 * to the workspace and raises the shared page flags. resetView undoes those steps. It is reached
 * from the sheet's own dismiss callback, from hideBottomDialog, from a denied popup, and from
 * collapseDialog when no sheet exists. isShowDialog and mPopupLister are the shared state: the
 * first gates every close path, the second is dismissed and cleared when the sheet is removed.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.dialog

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.cardbase.contract.IContentCard
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.contract.minepage.IDialogManager
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetHostContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import unnamed.AccountUtil
import unnamed.AppContext
import unnamed.BlurBackgroundController
import unnamed.DeviceConfig
import unnamed.FoldableState2
import unnamed.HnBlurHelper
import unnamed.MainThreadUtils3
import unnamed.MineDependencies
import unnamed.MineUtils
import unnamed.PageSlideAnimUtil
import unnamed.PopupCallback
import unnamed.PopupManager
import unnamed.HiBoardState
import unnamed.SchedulePolicy
import unnamed.ServiceToggle
import unnamed.getScreenWidthOrLogical
import unnamed.HiBoardState.hiBoardMainLive
import unnamed.HiBoardState.privacyTipsLive

class CardBottomDialogManager: IDialogManager {
    private val TAG = "CardBottomDialogManager:"
    /**
     * Holds the sheet most recently built. resetView does not clear it, so isShowDialog, not a
     * null check here, tells whether a sheet is on screen.
     */
    private var bottomSheet: HwBottomSheet? = null
    private val TAG_DRAG_CONTENT_VIEW = "TAG_DRAG_CONTENT_VIEW"
    private val BOTTOM_SHEET_HOST = "BOTTOM_SHEET_HOST"
    private val MEMORY_SHEET_HOST = "MEMORY_SHEET_HOST"
    /**
     * The popup manager's callback for the current request, stored before the granted check so the
     * failure and reset paths can dismiss it.
     */
    private var mPopupLister: PopupCallback? = null
    /**
     * Written only through setShowDialog, so ServiceToggle.enabled always matches it.
     */
    private var isShowDialog = false
    /**
     * Lazy, so the blur manager singleton is fetched on first use only.
     */
    private val blurBgManager: BlurBackgroundController by lazy(BlurBgManagerProvider)

    /**
     * Depth-first search that checks each child's tag before descending into it, so the first
     * match in child order wins; returns null when no view carries the tag.
     */
    private fun findViewByTag(layout: ViewGroup, tagId: String): View? {
        var target: View? = null
        val childCount = layout.childCount
        for (i in 0 until childCount) {
            val childView: View = layout.getChildAt(i)
            if (tagId == childView.tag) {
                target = childView
                break
            }
            if (childView is ViewGroup) {
                val drawTag = findViewByTag(childView, tagId)
                if (drawTag != null) {
                    target = drawTag
                    break
                }
            }
        }
        return target
    }

    private fun initView() {
        // Computed before the null check, since getSheetPadding does not depend on the sheet.
        val paddings: Int = getSheetPadding()
        if (bottomSheet == null) return
        //不支持上滑关闭
        bottomSheet?.setEnableSlideClose(false)
        bottomSheet?.setIsShrinkToBottom(true)
        // Only left and right padding are replaced with the column-based value; top and bottom
        // keep the sheet's own padding.
        bottomSheet?.setPadding(
            paddings,
            bottomSheet?.paddingTop ?: 0,
            paddings,
            bottomSheet?.paddingBottom ?: 0
        )

        // Without real-time blur the drag view gets a solid fill, and showAddBlurBg then turns on
        // the separate blurred background overlay.
        if (!HnBlurHelper.isSupportRealTimeBlur()) {
            bottomSheet?.setDragViewBackgroundColor(
                ContextCompat.getColor(
                    AppContext.getGlobalContext(),
                    com.hihonor.hiboard.R.color.magic_color_blur_card_extrathick
                )
            )
        }
        //模糊填充
        if (HnBlurHelper.isSupportRealTimeBlur()) {
            // With real-time blur, the drag content and outer layout backgrounds are cleared so
            // the blur style set on the content view is what shows.
            val mDragContentView: View? =
                bottomSheet?.let { findViewByTag(it, TAG_DRAG_CONTENT_VIEW) }
            mDragContentView?.background = null
            bottomSheet?.dragOuterLayoutView?.background = null
            mDragContentView?.setClipToOutline(true)
            mDragContentView?.let {
                HnBlurHelper.setHnBlurStyleParameters(
                    it,
                    "BLUR_LEVEL_1"
                )
            }
        }

        // The memory detail host gets its drawable whether or not blur is supported; if no view
        // carries the tag, nothing changes.
        val mMemoryContentView: View? =
            bottomSheet?.let { findViewByTag(it, MEMORY_SHEET_HOST) }
        mMemoryContentView?.background =
            AppContext.getGlobalContext()?.resources?.getDrawable(com.hihonor.hiboard.feature_minepage.R.drawable.memory_detail_bg)

        //bottomSheet监听器
        bottomSheet?.addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
            override fun onSheetSlide(bottomSheet: View, slideOffset: Float) {
                if (showAddBlurBg()) {
                    // slideOffset is passed straight through as the blur ratio, so the background
                    // blur follows the drag.
                    blurBgManager.setBlurRatio(slideOffset)
                }
            }

            override fun onSheetStateChanged(
                bottomSheet: View?,
                previousState: HwBottomSheet.SheetState,
                newState: HwBottomSheet.SheetState
            ) {
                // Only DRAGGING gives true; any other state sets it back to false once the sheet
                // settles.
                HiBoardState.isOnboarding = newState == HwBottomSheet.SheetState.DRAGGING //设置拖动隐藏底tab
                Logger.i(
                    TAG,
                    "onSheetStateChanged previousState:$previousState newState:$newState"
                )
                if (newState == HwBottomSheet.SheetState.COLLAPSED || newState == HwBottomSheet.SheetState.HIDDEN) {
                    Logger.d(TAG, "SheetState COLLAPSED ")
                }
            }
        })
    }

    private fun requestShowFromPopupMag(
        contentCard: IContentCard,
        extraInfo: Map<String, String>?,
        isContinuePrompt: Boolean
    ) {
        Logger.d(TAG, "requestShowFromPopupMag showDialog isContinue: $isContinuePrompt")
        // isContinuePrompt is forwarded unchanged as isContinuous.
        PopupManager.showPopup(
            PopupConfigInfo(
                popupStrategy = SchedulePolicy.NORMAL,
                isContinuous = isContinuePrompt,/*能否继续提示候补事件*/
                optionDialog = { granted: Boolean, popupCallback: PopupCallback ->
                    this.mPopupLister = popupCallback
                    /*  底吸板显示开始回调
                     * @params granted 权限是否通过
                     * @params popupCallback 弹窗对应的回调
                     */
                    if (granted) {
                        val isMinePage: Boolean =
                            (MineUtils.defaultPageName == "mine_page")
                        // When the default page is not the mine page, the popup is dismissed and
                        // no sheet is built, so isShowDialog stays false.
                        if (!isMinePage) {
                            Logger.d(TAG, "requestShowFromPopupMag is not MINE_PAGE_ID")
                            popupCallback?.dismiss()
                            return@PopupConfigInfo
                        }
                        //用户头像为空时刷新
                        var userUrl =
                            AccountUtil.getAccountField(AccountUtil.AccountInfoField.HeadPictureURL)
                        // An empty URL is still passed to getDetailPage below; the requested URL
                        // reaches the card later through its refresh handle.
                        if (userUrl.isEmpty()) {
                            Logger.d(TAG, "User icon url is null or empty, get a new one.")
                            AccountUtil.requestAccountField(AccountUtil.AccountInfoField.HeadPictureURL) {
                                contentCard.getUserIconRefreshHandle()?.userIconRefreshHandle(
                                    it
                                )
                            }
                        }

                        // The dismiss lambda resets only while a dialog is marked shown, so a
                        // dismiss that arrives after hideBottomDialog has already reset does
                        // nothing.
                        bottomSheet = contentCard.getDetailPage(userUrl, {
                            Logger.d(TAG, "dismiss ${isExistDialog()}")
                            if (isExistDialog()) {
                                resetView(true, true)
                            }
                        }, extraInfo) as? HwBottomSheet
                        // A detail page that is not an HwBottomSheet ends up null here and is
                        // handled the same as a missing page.
                        if (bottomSheet == null) {
                            Logger.d(TAG, "showDialog bottomSheet is null")
                            mPopupLister?.dismiss()
                            mPopupLister = null
                            return@PopupConfigInfo
                        }
                        // The state flags are raised before styling and adding the sheet. The
                        // matching resetView call lowers them in the same order.
                        setShowDialog(true)
                        privacyTipsLive.setValue(true)
                        hiBoardMainLive.setValue(false)
                        initView()
                        val workSpaceManager = MineDependencies.workSpaceManager
                        if (showAddBlurBg()) {
                            (workSpaceManager.workSpace() as? ViewGroup)?.let { viewGroup ->
                                blurBgManager.showBlurBg(
                                    viewGroup,
                                    MineDependencies.mineLifecycleOwner
                                )
                            }
                        }
                        // The sheet is added with index -1, horizontal scrolling is enabled, and
                        // onShow is reported only after the sheet is in the workspace.
                        bottomSheet?.let { sheet ->
                            workSpaceManager.workSpaceAddView(sheet, -1)
                            workSpaceManager.workSpace()?.canHorizontally(true)
                            popupCallback?.onShow()
                        }
                    } else {
                        // On a denied request the state is reset, passing false so the dismiss
                        // does not update the button.
                        resetView(true, false)
                    }
                }
            )
        )
    }

    /**
     * cancelAnim selects removeBlurBgAnimation (true) or removeBlurBg (false). hideBottomDialog
     * passes false and the other callers pass true. updateButton goes to the popup callback's
     * dismiss.
     */
    private fun resetView(cancelAnim: Boolean, updateButton: Boolean = true) {
        setShowDialog(false)
        privacyTipsLive.setValue(false)
        hiBoardMainLive.setValue(true)
        val workSpaceManager = MineDependencies.workSpaceManager

        if (showAddBlurBg()) {
            if (cancelAnim) {
                blurBgManager.removeBlurBgAnimation()
            } else {
                blurBgManager.removeBlurBg()
            }
        }
        // The sheet is removed and the popup callback released only when a sheet exists. The flags
        // above and the scrolling below are reset in every case.
        bottomSheet?.let { sheet ->
            workSpaceManager.removeSpaceAddView(sheet)
            mPopupLister?.dismiss(updateButton)
            mPopupLister = null
        }
        workSpaceManager.workSpace()?.canHorizontally(false)
        HiBoardState.isOnboarding = false//隐藏后需要设置Tabs正常显示
    }

    /**
     * Keeps ServiceToggle.enabled in step with the dialog's visibility.
     */
    private fun setShowDialog(bottomDialog: Boolean) {
        isShowDialog = bottomDialog
        ServiceToggle.enabled = bottomDialog//服务也切换状态
    }

    /**
     * Collapses rather than removes the sheet. If the flag is set but no sheet exists, it resets
     * directly.
     */
    override fun collapseDialog(isRtl: Boolean) {
        Logger.d(TAG, "collapseDialog ${isShowDialog}")
        if (!isShowDialog) {
            return
        }
        if (bottomSheet == null) {
            Logger.d(TAG, "bottomSheet is null")
            resetView(true, true)
            return
        }
        MainThreadUtils3.runOnMain {
            bottomSheet?.let {
                Logger.d(TAG, "sheet.sheetState:${it.sheetState}")
                // In RTL, while the host container is showing, the collapse is skipped.
                if (!interceptBackEvent(isRtl)) {
                    it.collapse()
                }
            }
        }
    }

    /**
     * Zero on non-large screens. Otherwise it centres the column system's suggested width and
     * subtracts 12dp. For example, screen 2000px and suggested width 1200px give widthDiff 400; at
     * density 3, 12dp is 36px, so the padding is 364. It is clamped at 0 when the suggested width
     * nearly fills the screen.
     */
    override fun getSheetPadding(): Int {
        var paddings: Int = 0
        if (DeviceConfig.isLargeScreen()) {
            val screenWidth = AppContext.getGlobalContext()
                .let { getScreenWidthOrLogical(it, FoldableState2.isNotchSwitchEnabled()) }
            val displayMetrics = Resources.getSystem().displayMetrics
            val screenHeight = displayMetrics.heightPixels
            val densityDpi = displayMetrics.density
            val columnSystem =
                HwColumnSystem(
                    AppContext.getGlobalContext(),
                    "c4m24g24-c6m16g16-c8m16g16",
                    screenWidth,
                    screenHeight,
                    densityDpi
                )
            val bottomSheetCustomWidth: Int =
                columnSystem.getSuggestWidth()
            val widthDiff = (screenWidth - bottomSheetCustomWidth) / 2
            paddings = (widthDiff - DensityUtils.dp2px(12f)).coerceAtLeast(0)
        }
        return paddings
    }

    /**
     *  bottomDialog 存在，关闭当前dialog
     */
    fun hideBottomDialog() {
        Logger.d(TAG, "hideBottomDialog $isShowDialog")
        if (!isShowDialog) {
            return
        }

        // Posted to the main thread because it removes views and changes the blur background.
        MainThreadUtils3.runOnMain {
            resetView(false, true)
        }
    }

    override fun notifyRemoveDialog(newConfig: Configuration) {
        // Does nothing when no dialog is marked shown. newConfig is not read.
        if (!isExistDialog()) return
        hideBottomDialog()
    }

    override fun showDialog(card: IMineCard?, extraInfo: Map<String, String>?, isNeedDelayCheck: Boolean) {
        // Only a MineContentCardInfo whose card allows a detail page can open a sheet;
        // isNeedDelayCheck becomes the popup's isContinuous flag.
        val contentCard = (card as? MineContentCardInfo)?.contentCard
        Logger.d(TAG, "showDialog ${card?.moduleCode()}, contentCard: ${contentCard != null}")
        if (contentCard == null || !contentCard.allowJumpDetailPage()) {
            Logger.d(TAG, "showDialog allowJumpDetailPage is false")
            return
        }
        requestShowFromPopupMag(contentCard, extraInfo, isNeedDelayCheck)
    }

    private fun interceptBackEvent(isRtl: Boolean): Boolean {
        // Always false outside RTL. Otherwise it is true while the view tagged BOTTOM_SHEET_HOST
        // reports that it is showing.
        if (!isRtl) return false
        val bottomSheetHost: BottomSheetHostContainer? =
            bottomSheet?.findViewWithTag(BOTTOM_SHEET_HOST)
        return bottomSheetHost?.isShowing() == true
    }

    /**
     * The overlay blur background is used when real-time blur is unsupported or when the page
     * slide animation level is 1.
     */
    private fun showAddBlurBg() = !HnBlurHelper.isSupportRealTimeBlur() || PageSlideAnimUtil.animLevel == 1

    override fun isExistDialog(): Boolean {
        return isShowDialog
    }
    companion object {
        private var instance: CardBottomDialogManager? = null

        /**
         * Creates the manager on first call and returns the same instance afterwards.
         */
        fun getInstance(): CardBottomDialogManager? {
            if (null == instance) {
                instance = CardBottomDialogManager()
            }
            return instance
        }
    }

    /**
     * Supplies the lazy initializer for blurBgManager.
     */
    private object BlurBgManagerProvider : () -> BlurBgManager {
        override fun invoke(): BlurBgManager {
            return BlurBgManager.getInstance()
        }
    }

    override fun onDarkModeChanged(isNight: Boolean, newConfig: Configuration) {
        // A dark mode change collapses the sheet rather than closing it.
        collapseDialog()
    }
}
