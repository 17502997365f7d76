/*
 * Groups up to three optional views, each null unless supplied.
 */
package unnamed

import android.view.View

data class CardHolderView(
    val placeHolderView1: View? = null,

    val placeHolderView2: View? = null,

    val placeHolderView3: View? = null
)
