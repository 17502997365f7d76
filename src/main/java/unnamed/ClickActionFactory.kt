package unnamed

import android.content.Context
import com.hihonor.intelligent.base.presentation.click.ClickAction

/**
 * Runs a service's click actions in order (web, APK, quick app, SDK, jump), each falling back to
 * the next, and tells which one started.
 */
interface ClickActionFactory {
    fun dispatch(list: ArrayList<ClickAction>, context: Context, hiTraceId: String?): BaseClickHandler.ClickResult
}
