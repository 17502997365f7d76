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
        Logger.e("clickActions ${list.size}")
        // The icon service's click nodes, one for each action of a known source type, in the list's
        // order: each hands the click on to the next (its parent) when it can't open its own.
        val nodes = list.mapNotNull { action ->
            when (action.actionType) {
                AppSourceType.WEB.code -> WebActionClickHandler(action)
                AppSourceType.RPK.code -> RpkActionHandler(action)
                AppSourceType.SDK.code -> SdkActionClickAction(action)
                AppSourceType.PKG.code -> ClickActionLauncher(action)
                AppSourceType.PRESET.code -> PresetActionClick(action)
                else -> null
            }
        }
        nodes.zipWithNext { node, next -> node.parent = next }
        return nodes.firstOrNull()?.createCard(context, serviceName) ?: ClickResult(ResultCode.FAIL, serviceName)

    }
}
