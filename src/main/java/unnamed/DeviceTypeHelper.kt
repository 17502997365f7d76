package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData

import com.hihonor.servicecore.utils.DeviceUtils

/** The kind of device the board runs on, as its layouts tell them apart. */
object DeviceTypeHelper {

    val isTablet: Boolean
        get() = DeviceUtils.isTablet()

    fun isPhone(): Boolean = !DeviceUtils.isTablet()

    fun isFoldDevice(): Boolean = DeviceUtils.isFoldable()

    /** A tablet, or a foldable unfolded to its full display. */
    fun isPadOrTahiti(): Boolean = DeviceUtils.isOpenTahitiOrPad()

    fun isTabletOrTahitiOpen(): Boolean = DeviceUtils.isOpenTahitiOrPad()

    /** The forms the card, quick-app and workspace callers use. */
    fun isTablet(context: Context): Boolean = DeviceUtils.isTablet()

    fun isFold(context: Context): Boolean = DeviceUtils.isFoldable()

    val isFoldable: Boolean
        get() = DeviceUtils.isFoldable()

    fun isLargeScreen(): Boolean = DeviceUtils.isOpenTahitiOrPad()

    fun isLargeScreenDevice(): Boolean = DeviceUtils.isOpenTahitiOrPad()

    /** A display with a notch (cut-out). */
    fun isCutOutScreen(): Boolean = DeviceUtils.isNotch()

    /** The cut-out's area is shown (the notch setting), so landscape content is padded around it. */
    fun isLandscapeCutOutEnabled(): Boolean = FoldableState2.isNotchSwitchEnabled

    /** The devices whose board window follows size changes (folding, tablets' split screens). */
    fun isSupportedForHiBoard(): Boolean = isFoldDevice() || isLargeScreenDevice()

    /** The screen's size after a configuration change, for the column grids the layouts use. */
    fun refreshScreenInfo() {
        val metrics = AppContext.getContext().resources.displayMetrics
        ColumnUtils.updateScreenSize(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * The vendor's own side-region class (`com.<vendor>.android.view.DisplaySideRegionEx`) is
     * there, so the workspace reads the side region through it rather than the honor one.
     */
    fun hasSideRegionApi(): Boolean =
        runCatching { Class.forName("com.${DeviceUtils.EM_VENDOR}.android.view.DisplaySideRegionEx") }.isSuccess

    /** The notch setting, told to the workspace, whose cut-out insets follow it. */
    private val insetChangeData = MutableLiveData<Boolean>()

    fun isInsetChangeSupported(): Boolean = isCutOutScreen()

    fun getInsetChangeData(): MutableLiveData<Boolean> = insetChangeData
}
