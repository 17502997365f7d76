/*
 * Serializable dialog button holding a text value and an optional colour.
 */
package unnamed

import androidx.annotation.ColorInt
import java.io.Serializable

data class DialogButton(
    val text: Int,
    @ColorInt val textColor: Int? = 0
) :
    Serializable
