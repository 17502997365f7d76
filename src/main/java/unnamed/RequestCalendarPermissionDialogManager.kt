/*
 * Manages one dialog view taken from the "schedule_module" content card. showDialog finds the card
 * and calls requestShowPermissionDialog, which stores one PopupConfigInfo; when its callback gets
 * true, it builds the view, marks it visible, styles it through refreshUI and updateDialogLayout,
 * and adds it to the workspace. closeDialog undoes this: it clears visibility, restores the two
 * HiBoardState live values, removes blur and the view, and reports dismissal to the stored
 * PopupCallback. closeDialog, onConfigurationChanged and onDarkModeChanged all return early unless
 * a show has set visibility first.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Outline
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.hihonor.contentcard.cardbase.contract.IContentCard
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import kotlin.math.sqrt

class RequestCalendarPermissionDialogManager {

    companion object {

        private const val TAG = "RequestCalendarPermissionDialogManager:"

        private var instance: RequestCalendarPermissionDialogManager? = null

        /**
         * Creates the shared instance on the first call and returns that same object on later
         * calls.
         */
        fun getInstance(): RequestCalendarPermissionDialogManager? {
            if (instance == null) {
                instance = RequestCalendarPermissionDialogManager()
            }
            return instance
        }
    }

    /**
     * Read through isDialogVisible and written through setDialogVisible, which mirrors it into
     * MineUtils.
     */
    private var dialogVisible = false
    private var dialogLayout: RelativeLayout? = null

    /**
     * Set by the popup callback when a show is attempted; closeDialog calls onDismiss on it once
     * and then clears it.
     */
    private var showCallback: PopupCallback? = null

    /**
     * The blur manager is not created until getBlurManager first reads this.
     */
    private val lazyBlurManager: Lazy<BlurBgManager> = lazy { BlurBgManager.getInstance() }

    /**
     * While non-null, requestShowPermissionDialog reuses it instead of building a new config;
     * closeDialog clears it only when a dialog view exists.
     */
    private var popupConfig: PopupDialogState? = null

    /**
     * Converts system display pixels to physical inches per axis, then applies Pythagoras. For
     * example, 1080x2400 px at 400 dpi gives 2.7 and 6.0 inches, so sqrt(7.29 + 36) ≈ 6.58.
     * updateDialogLayout compares this with 12.
     */
    fun getScreenDiagonal(): Double {
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        val widthPixels = displayMetrics.widthPixels.toDouble()
        val heightPixels = displayMetrics.heightPixels.toDouble()
        val xDpi = displayMetrics.xdpi.toDouble()
        val yDpi = displayMetrics.ydpi.toDouble()

        val widthInches = widthPixels / xDpi
        val heightInches = heightPixels / yDpi
        val diagonal = sqrt(widthInches * widthInches + heightInches * heightInches)
        return diagonal
    }

    /**
     * Does nothing when hidden. Clearing visibility first makes a repeated call return early. show
     * picks animated or immediate blur removal, which happens only when shouldShowLottie is true.
     * removeLater is passed on to onDismiss.
     */
    fun closeDialog(show: Boolean = true, removeLater: Boolean = true) {
        Logger.d(TAG, "closeDialog ${isDialogVisible()}")
        if (!isDialogVisible()) {
            return
        }
        setDialogVisible(false)
        HiBoardState.getPrivacyTipsLive().value = false
        HiBoardState.getHiBoardMainLive().value = true
        val manager = MineDependencies.workSpaceManager
        if (shouldShowLottie()) {
            if (show) {
                getBlurManager().removeBlurBgAnimation()
            } else {
                getBlurManager().removeBlurBg()
            }
        }
        dialogLayout?.let {
            // The Lottie animation is cancelled before the view leaves the workspace.
            val viewByTag = it.findViewByTag("permissionDialogLotti")
            (viewByTag as? LottieAnimationView)?.cancelAnimation()
            manager.removeSpaceAddView(it)
            showCallback?.onDismiss(removeLater)
            showCallback = null
            popupConfig = null
        }
        // Horizontal scrolling is turned off even when no view exists, undoing the true set on
        // show.
        manager.workSpace()?.canHorizontally(false)
    }

    /**
     * Recomputes sizing only while the dialog is showing.
     */
    fun onConfigurationChanged() {
        Logger.d(TAG, "dispatchConfigurationChangedEvent ${isDialogVisible()}")
        if (isDialogVisible()) {
            updateDialogLayout()
        }
    }

    /**
     * Searches depth-first in pre-order and returns the first descendant whose tag equals the
     * string. Each child is tested before its own children. The receiver itself is never tested. A
     * child with a non-String tag never matches. Returns null for an empty group or when nothing
     * matches.
     */
    fun ViewGroup.findViewByTag(targetTag: String): View? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (targetTag == childAt.tag) {
                return childAt
            }
            if (childAt is ViewGroup) {
                val childTag = childAt.findViewByTag(targetTag)
                if (childTag != null) {
                    return childTag
                }
            }
        }
        return null
    }

    /**
     * Wide screens, wider than 480 dp in px (1440 px at density 3), center the container and set
     * its width to 4 or 5 columns. Narrow screens pin it to the bottom and pad it instead.
     */
    internal fun updateDialogLayout() {
        val context = AppContext.getGlobalContext()
        val isFolding = FoldableState2.isNotchSwitchEnabled()
        val targetWidth = getScreenWidthOrLogical(context, isFolding)

        val targetHeight = Resources.getSystem().displayMetrics.heightPixels
        val factor = Resources.getSystem().displayMetrics.density

        val columnSystem =
            HwColumnSystem(context, "c4m24g24-c8m20g20-c12m20g20", targetWidth, targetHeight, factor)
        val container = dialogLayout?.findViewByTag("permissionDialogContainer")

        if (targetWidth > factor * 480) {
            dialogLayout?.gravity = Gravity.CENTER
            // On a 12-column grid, screens with a diagonal of 12 inches or more get 4 columns and
            // smaller ones get 5. Other grids use 4 columns in landscape (ratio > 1) and 5
            // otherwise.
            if (columnSystem.getTotalColumnCount() == 12) {
                if (getScreenDiagonal() >= 12.0) {
                    val lp = container?.layoutParams
                    lp?.width = columnSystem.getColumnWidth(4).toInt()
                    container?.layoutParams = lp
                } else {
                    val lp = container?.layoutParams
                    lp?.width = columnSystem.getColumnWidth(5).toInt()
                    container?.layoutParams = lp
                }
            } else {
                val ratio = targetWidth.toFloat() / targetHeight
                if (ratio > 1) {
                    val lp = container?.layoutParams
                    lp?.width = columnSystem.getColumnWidth(4).toInt()
                    container?.layoutParams = lp
                } else if (ratio <= 1) {
                    val lp = container?.layoutParams
                    lp?.width = columnSystem.getColumnWidth(5).toInt()
                    container?.layoutParams = lp
                } else {
                    val lp = container?.layoutParams
                    lp?.width = columnSystem.getColumnWidth(4).toInt()
                    container?.layoutParams = lp
                }
            }
        } else {
            dialogLayout?.gravity = Gravity.BOTTOM
            // The side padding is half the space left beside the suggested width, minus 12 dp,
            // floored at 0. For example, width 1080, suggested 1000 and 36 px give 4.
            var side = (targetWidth - columnSystem.getSuggestWidth()) / 2 - DensityUtils.dp2px(12f)
            if (side < 0) {
                side = 0
            }
            // When the system bars are hidden, the bottom padding also clears the navigation bar
            // height.
            val bottom = if (SystemBarHelper.hideSystemBars) {
                BarUtils.getNavigationBarHeight(context) + side
            } else {
                side
            }
            dialogLayout?.setPadding(side, dialogLayout?.paddingTop ?: 0, side, bottom)
        }
    }

    // Consumes every touch on the dialog layer.
    private fun onDialogTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

    /**
     * Lays out the view and makes it swallow all touches so nothing behind reacts. With real-time
     * blur, the container drops its background and is clipped to a rounded outline with a level-1
     * gauss blur.
     */
    private fun refreshUI() {
        dialogLayout?.let {
            updateDialogLayout()
            it.setOnTouchListener { view, motionEvent ->
                onDialogTouch(
                    view,
                    motionEvent
                )
            }
            if (HnBlurHelper.isSupportRealTimeBlur()) {
                val requestContainer =
                    it.findViewByTag("permissionDialogContainer")
                Logger.d(TAG, "refreshUI permissionDialogContainer = $requestContainer")
                requestContainer?.background = null
                requestContainer?.outlineProvider = RoundedOutlineProvider()
                requestContainer?.clipToOutline = true
                requestContainer?.let { container ->
                    HnBlurHelper.setGaussBlurParametersWithStyle(container, "BLUR_LEVEL_1", null)
                }
            }
        }
    }

    /**
     * Rebuilds the view by closing without delayed removal and showing again. The new show passes
     * a null expandType.
     */
    fun onDarkModeChanged() {
        Logger.d(TAG, "onDarkModeChanged resetView")
        if (!isDialogVisible()) {
            return
        }
        closeDialog(true, false)
        showDialog(null)
    }

    /**
     * The config lambda captures this call's contentCard and expandType. While popupConfig stays
     * set, later calls reuse the first card and expandType. When the callback gets true on the
     * "mine_page" default page, the view is built and shown, and a missing view dismisses at once.
     * Any other page dismisses at once. When the callback gets false, the dialog is closed.
     */
    fun requestShowPermissionDialog(contentCard: IContentCard, expandType: String?) {
        Logger.d(TAG, "requestShowPermissionDialog contentCard = $contentCard")
        val config = popupConfig ?: run {
            PopupConfigInfo(SchedulePolicy.NORMAL, false) { impl: Boolean, delay: PopupCallback? ->
                showCallback = delay
                Logger.d(TAG, "requestShowPermissionDialog callbackShow = $impl")
                if (impl) {
                    if (MineUtils.getDefaultPageName() == "mine_page") {
                        dialogLayout = contentCard.getRequestPermissionDialog(expandType) as? RelativeLayout
                        Logger.d(TAG, "requestShowPermissionDialog dialogView = $dialogLayout")
                        if (dialogLayout == null) {
                            Logger.d(TAG, "requestShowPermissionDialog dialogView is null")
                            showCallback?.onDismiss()
                            showCallback = null
                            return@PopupConfigInfo
                        }
                        setDialogVisible(true)
                        HiBoardState.getPrivacyTipsLive().value = true
                        HiBoardState.getHiBoardMainLive().value = false
                        refreshUI()
                        val manager = MineDependencies.workSpaceManager
                        dialogLayout?.let { layout ->
                            Logger.d(TAG, "requestShowPermissionDialog workSpaceAddView")
                            // An index of -1 is passed when adding the view to the workspace.
                            manager.workSpaceAddView(layout, -1)

                            val viewByTag = layout.findViewByTag("permissionDialogLotti")
                            (viewByTag as? LottieAnimationView)?.x

                            manager.workSpace()?.canHorizontally(true)
                            delay?.onShow()
                        }
                    } else {
                        Logger.e(TAG, "requestShowPermissionDialog is not MINE_PAGE_ID")
                        delay?.onDismiss()
                    }
                } else {
                    closeDialog(true, false)
                }
            }
        }
        popupConfig = config

        PopupManager3.dismissPopup(config)
    }

    /**
     * Keeps the local flag and the MineUtils flag in step.
     */
    fun setDialogVisible(value: Boolean) {
        dialogVisible = value
        MineUtils.setPermissionDialogVisible(value)
    }

    /**
     * Does nothing when "schedule_module" is not registered or has no content card.
     */
    fun showDialog(expandType: String?) {
        val serviceCenterManager = MineDependencies.contentCardManager
        val contentCard = serviceCenterManager.cardInfos["schedule_module"]
        Logger.i(TAG, "showDialog = $contentCard")
        contentCard?.contentCard?.let {
            this.requestShowPermissionDialog(it, expandType)
        }
    }

    private fun getBlurManager(): BlurBackgroundController {
        return lazyBlurManager.value as BlurBackgroundController
    }

    internal fun isDialogVisible(): Boolean {
        return dialogVisible
    }

    /**
     * Blur is removed on close only when real-time blur is unsupported or animLevel is 1.
     */
    private fun shouldShowLottie(): Boolean {
        return !HnBlurHelper.isSupportRealTimeBlur() || PageSlideAnimUtil.animLevel == 1
    }

    /**
     * Rounds the view to a 28 dp radius, inset horizontally by its padding and shifted vertically
     * by scrollY so the clip follows scrolled content.
     */
    internal class RoundedOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val radius = DensityUtils.dp2px(28F)
            outline.setRoundRect(view.paddingStart, view.scrollY, (view.width - view.paddingEnd), (view.height + view.scrollY), radius.toFloat())
        }
    }

}
