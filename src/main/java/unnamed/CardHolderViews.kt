package unnamed

import android.view.View

/**
 * The up to three placeholder views of a mine card container that a press can land on
 * (MineCardContainer picks the pressed one); a container with fewer cards leaves the rest null.
 */
data class CardHolderViews(
    val placeHolderView1: View?,
    val placeHolderView2: View?,
    val placeHolderView3: View?,
)
