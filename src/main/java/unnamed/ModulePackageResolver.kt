/*
 * Maps a module code to a package name; sport and health share one, and unknown codes give an
 * empty string.
 */
package unnamed

object ModulePackageResolver {
    fun resolvePackageName(moduleCode: String): String {
        return when (moduleCode) {
            "phone_module" -> "com.hihonor.phoneservice"
            "sport_module" -> "com.hihonor.health"
            "health_module" -> "com.hihonor.health"
            "schedule_module" -> "com.hihonor.calendar"
            else -> ""
        }
    }

}
