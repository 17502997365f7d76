package unnamed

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
}
