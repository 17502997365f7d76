package unnamed

import android.content.Context

/** The kinds of service that the board's icon list shows, as the quick-app search filter sends them. */
object IconListUtils {
    fun getIconServiceList(context: Context): List<String> = listOf("icon_service", "banner", "app")
}
