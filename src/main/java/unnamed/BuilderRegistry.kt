package unnamed

import com.hihonor.intelligent.feature.recommend.presentation.ui.base.BaseDialogActivity
import java.util.concurrent.ConcurrentHashMap

/**
 * The callbacks of the dialogs that BaseDialogActivity shows, by the dialog's Builder (the
 * "ParamBuilder" extra): the opener puts its callback here, the dialog's screen takes it on create
 * and drops it on destroy.
 */
object BuilderRegistry {
    val callbacks: MutableMap<BaseDialogActivity.Builder, DialogCallback> = ConcurrentHashMap()
}
