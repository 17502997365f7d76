package unnamed

import android.content.Context
import android.content.Intent
import com.hihonor.feed.net.model.InfosJson

/** A tap on an info of the news detail page's related list, in the page's scene. */
class InfoClickEvent(
    context: Context,
    item: InfosJson,
    position: Int,
    subPosition: Int,
    categoryDrawId: String,
    startTime: Long?,
    endTime: Long?,
    val sceneCode: String,
    onIntent: (Intent) -> Unit,
) : ClickEntryBase(context, item, position, subPosition, categoryDrawId, startTime, endTime, onIntent)
