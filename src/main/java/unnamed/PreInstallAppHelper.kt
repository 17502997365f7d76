package unnamed

import com.hihonor.hos.api.global.GlobalManager
import com.hihonor.hos.api.operation.model.ResourceModel
import com.hihonor.hos.utils.AppInstallUtils
import com.hihonor.hos.utils.HosLog
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The pre-installed apps that operation resources offer to recall (type "0" entries), as
 * PreloadPkgCollector sorts them: each package's recall flag (on the system's scan-install list),
 * and the packages that are not installed and recallable (real), not installed and not
 * recallable (fake), or installed.
 */
object PreInstallAppHelper {
    private val preInstallStates = ConcurrentHashMap<String, Boolean>()
    private val recallPkgs: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    private val unrecognizedPkgs: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    private val installedPkgs: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** Package to recall flag, as last checked. */
    val preAppStates: Map<String?, Boolean>
        get() = HashMap<String?, Boolean>(preInstallStates)

    val realPreApps: Set<String>
        get() = synchronized(recallPkgs) { recallPkgs.toSet() }

    val fakePreApps: Set<String>
        get() = synchronized(unrecognizedPkgs) { unrecognizedPkgs.toSet() }

    /** Sorts each recall-type "0" package of the resource; a null model changes nothing. */
    fun updatePreApps(model: ResourceModel?) {
        val pkgList = model?.recallInfo?.recallList.orEmpty()
            .filter { it.recallType == "0" }
            .mapNotNull { it.appInfoForPreload?.appPkgName }
        val context = GlobalManager.instance.getContext()
        for (pkg in pkgList) {
            val isRecallApp = AppInstallUtils.isRecallApp(context, pkg)
            preInstallStates[pkg] = isRecallApp
            val isAppInstalled = AppInstallUtils.isAppInstalled(context, pkg, null)
            when {
                !isAppInstalled && !isRecallApp -> {
                    recallPkgs.remove(pkg)
                    installedPkgs.remove(pkg)
                    unrecognizedPkgs.add(pkg)
                }
                !isAppInstalled -> {
                    unrecognizedPkgs.remove(pkg)
                    installedPkgs.remove(pkg)
                    recallPkgs.add(pkg)
                }
                else -> {
                    recallPkgs.remove(pkg)
                    unrecognizedPkgs.remove(pkg)
                    installedPkgs.add(pkg)
                }
            }
        }
        HosLog.error("OperationResource->PreInstallAppHelper pkgList: $pkgList")
    }
}
