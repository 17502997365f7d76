/*
 * Keeps a registry of red-dot checkers, keyed first by host package name and then by operation
 * type string. init must run before lookups: it fills the one map that matches the app's own
 * package name, and only the first call has any effect. getChecker picks a map by package name and
 * falls back to DefaultRedDotFilter whenever the package or the type has no entry, so callers
 * always get a non-null provider.
 */
package unnamed

import android.content.Context

import com.hihonor.servicecore.utils.Logger

object ActivityCheckers {
    /**
     * Written only by init, and only one of the two maps is filled, chosen by the app's package
     * name.
     */
    private val serviceCenterCheckers = mutableMapOf<String, RedDotProvider>()
    private val hiboardCheckers = mutableMapOf<String, RedDotProvider>()

    /**
     * Set before the package check, so even a call from an unrecognised package blocks every later
     * init.
     */
    private var initialized = false

    /**
     * Accepts exactly the six listed type strings; null or anything else is logged and rejected.
     * It does not consult the maps, so a valid type can still have no registered checker.
     */
    fun isValidType(type: String?): Boolean {
        if (type == "red_dot_opera" ||
            type == "open_up_opera" ||
            type == "pop_up_opera" ||
            type == "floating_window_opera" ||
            type == "entrance_opera" ||
            type == "sales_opera") {
            return true
        }
        Logger.i(TAG, "$type error.")
        return false
    }

    fun getChecker(pkgName: String?, type: String?): RedDotProvider {
         if (pkgName == "com.hihonor.servicecenter") {
            return getServiceCenterChecker(type)
        } else if(pkgName == "com.hihonor.hiboard"){
            return getHiBoardChecker(type)
        }
        return DefaultRedDotFilter
    }

    fun getHiBoardChecker(type: String?): RedDotProvider {
        Logger.d(TAG, "getActivityCheckerForHiBoard,type:$type")
        // A type with no entry, including null, yields DefaultRedDotFilter; in this map only
        // red_dot_opera is ever registered.
        return hiboardCheckers[type] ?: DefaultRedDotFilter
    }

    fun getServiceCenterChecker(type: String?): RedDotProvider {
        Logger.d(TAG, "getActivityCheckerForServiceCenter,type:$type")
        return serviceCenterCheckers[type] ?: DefaultRedDotFilter
    }

    fun init(applicationContext: Context, trackerService: AppEventTracker) {
        if (initialized) {
            Logger.d(TAG, "checker rules has been initialized.")
            return
        }
        initialized = true
        val pkgName = applicationContext.packageName
        if (pkgName == "com.hihonor.servicecenter") {
            serviceCenterCheckers["red_dot_opera"] = AlwaysTrueActivityFilter()
            serviceCenterCheckers["sales_opera"] = SalesOperaActivityCheck(trackerService)
            serviceCenterCheckers["floating_window_opera"] = FloatWindowActivityCheck(trackerService)
            serviceCenterCheckers["entrance_opera"] = EntranceOperaActivityCheck(trackerService)
            serviceCenterCheckers["pop_up_opera"] = PopUpOperaActivityCheck(trackerService)
            serviceCenterCheckers["open_up_opera"] = SplashScreenChecker()
        } else if (pkgName == "com.hihonor.hiboard") {
            hiboardCheckers["red_dot_opera"] = HiBoardActivityChecker(applicationContext, trackerService)
        } else {
            Logger.i(TAG, "invalid pkg:$pkgName")
        }
    }

    private const val TAG = "ActivityCheckers"
}
