package unnamed

/**
 * An app that the brain service recommends, as the magic library stores it: the package, its
 * user (0 for the owner, 1 for the app's twin, the flag after the package in the stored entry)
 * and its 1-based place in the recommendation. It is an app resource of that package and user.
 */
class LocalAppInfo(
    val id: String,
    val title: String,
    packageName: String,
    val version: Int,
    val versionType: Int,
    val actionType: Int,
    val showDataLevel: Int,
) : AppResource2 by AppResource(packageName, title, packageName, profileId = version)
