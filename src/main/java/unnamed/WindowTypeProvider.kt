package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.extension.logicScreenHeight

/** The overlay window's type as the screen size helpers take it: whether it spans the notch. */
object WindowTypeProvider {
    fun getWindowType(): Boolean = FoldableDeviceHelper.foldState()
}

/** The logic screen height for the window type of [WindowTypeProvider]. */
fun Context.getLogicScreenHeight(displayNotchStatus: Boolean): Int = logicScreenHeight(displayNotchStatus)
