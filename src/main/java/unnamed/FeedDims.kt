package unnamed

import com.hihonor.servicecore.utils.DensityUtils

/** The feed cards' fixed sizes in pixels, named by their dp value (the vital-news rows' side padding and the banner preload's width step). */
fun DIM_8(): Int = DensityUtils.dp2px(8f)

fun DIM_56(): Int = DensityUtils.dp2px(56f)
