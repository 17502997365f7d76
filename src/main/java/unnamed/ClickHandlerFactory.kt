package unnamed

import android.content.Context
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger

object ClickHandlerFactory {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: ClickHandlerFactory
        get() = this

    /**
     * A new dispatcher is built on every call, so no state is shared between clicks.
     */
    fun createClickHandler(list: List<ClickAction>,context: Context,serviceName:String): ClickResult {
        Logger.instance.error("clickActions ${list.size}")
        return ClickActionDispatcher(list).dispatch(context,serviceName)

    }
}
