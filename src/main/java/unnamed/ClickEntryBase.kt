package unnamed

import android.content.Context
import android.content.Intent
import com.hihonor.feed.net.model.InfosJson

/**
 * A tap on an info of a detail page's related list that opens its video page: the info and its
 * place in the list ([position], [index] within its card), the card's category draw id
 * ([linkUrl]) and versions ([startTime], [endTime]), and what starts the page ([onIntent]).
 */
open class ClickEntryBase(
    val context: Context,
    val infos: InfosJson,
    val position: Int,
    val index: Int,
    val linkUrl: String,
    val startTime: Long?,
    val endTime: Long?,
    val onIntent: (Intent) -> Unit,
)
