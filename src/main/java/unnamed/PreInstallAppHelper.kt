package unnamed

import com.hihonor.hos.api.global.GlobalManager
import com.hihonor.hos.api.operation.model.ResourceModel
import com.hihonor.hos.utils.AppInstallUtils
import com.hihonor.hos.utils.HosLog
import java.util.concurrent.ConcurrentHashMap

/**
 * The pre-installed apps that operation resources offer to recall (type "0" entries): for each
 * package, whether the device can restore it (it is on the system's scan-install list, a real
 * pre-installed app) or not (a fake one). Filled as resources are parsed.
 */
object PreInstallAppHelper {
    private val states = ConcurrentHashMap<String, Boolean>()

    /** Package to restorable, as last checked. */
    val preAppStates: Map<String?, Boolean>
        get() = HashMap<String?, Boolean>(states)

    val realPreApps: Set<String>
        get() = states.filterValues { it }.keys

    val fakePreApps: Set<String>
        get() = states.filterValues { !it }.keys

    /** Checks each recall-type "0" package of the resource; a null model changes nothing. */
    fun updatePreApps(model: ResourceModel?) {
        val recallList = model?.recallInfo?.recallList ?: return
        val context = GlobalManager.instance.getContext() ?: return
        for (recall in recallList) {
            if (recall.recallType != "0") continue
            val packageName = recall.appInfoForPreload?.appPkgName
            if (packageName.isNullOrEmpty()) continue
            states[packageName] = AppInstallUtils.isRecallApp(context, packageName)
        }
        HosLog.info("PreInstallAppHelper->updatePreApps->%s", states)
    }
}
