package unnamed

import android.view.View
import com.hihonor.hiboard.R

/** The permanent card that a card container holds under view_tag_permanent, or null. */
fun View.viewTag(): Any? = getTag(R.id.view_tag_permanent)

/** True for a main-page item view that holds a card (its container tagged it with its permanent). */
fun View.isCard(): Boolean = viewTag() != null
