package unnamed

import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R

/**
 * 压力值颜色集合
 *
 */
object StressColors {

    /**
     * Every color is resolved once, on first access to this object. ContextProvider.context must
     * be ready by then, and later theme changes are not picked up.
     */
    val highColor = ContextCompat.getColor(ContextProvider.context, R.color.stress_high)

    val  mediumColor = ContextCompat.getColor(ContextProvider.context, R.color.stress_medium)

    val normalColor = ContextCompat.getColor(ContextProvider.context, R.color.stress_normal)

    val relaxColor = ContextCompat.getColor(ContextProvider.context, R.color.stress_relax)

    val highTransColor = ContextCompat.getColor(ContextProvider.context, R.color.stress_high_trans)

    val mediumTransColor = ContextCompat.getColor(ContextProvider.context, R.color.stress_medium_trans)

    val normalTransColor = ContextCompat.getColor(ContextProvider.context, R.color.stress_normal_trans)

    val relaxTransColor = ContextCompat.getColor(ContextProvider.context, R.color.stress_relax_trans)

    /**
     * This resolves the same resource as relaxColor.
     */
    val relaxColorDefault = ContextCompat.getColor(ContextProvider.context, R.color.stress_relax)
}
