@file:JvmName("RoundToDecimalsKt")

package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/** This value rounded half up to [decimals] places, e.g. 0.12351 to 3 places gives 0.124. */
fun Float.roundToDecimals(decimals: Int): Float =
    BigDecimal(toString()).setScale(decimals, RoundingMode.HALF_UP).toFloat()
