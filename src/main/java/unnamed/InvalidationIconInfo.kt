/*
 * Adapts icon invalidation data to the AppInfo3 interface by mapping its own fields onto the
 * interface getters, and gives value-style equality over all six constructor fields.
 */
package unnamed

internal class InvalidationIconInfo constructor(
    private val invalidationTime: Long,
    private val isDownloadApp: Boolean = false,
    private val packageName: String = "",
    private val appName: String = "",
    private val appIconHashKey: String = "",
    private val installTime: Long = 0L
) : AppInfo3 {
    /**
     * invalidationTime is reported as the version code, and isDownloadApp as the installed flag.
     */
    override fun getVersionCode(): Long = invalidationTime

    override fun isInstalled(): Boolean = isDownloadApp

    /**
     * Returns appIconHashKey, not packageName; packageName appears only in toString, equals and
     * hashCode.
     */
    override fun getPackageName(): String = appIconHashKey

    override fun getAppName(): String = appName

    override fun toString(): String {
        return "InvalidationIconInfo(" +
            "invalidationTime=$invalidationTime, " +
            "isDownloadApp=$isDownloadApp, " +
            "packageName='$packageName', " +
            "appName='$appName', " +
            "appIconHashKey='$appIconHashKey', " +
            "installTime=$installTime" +
            ")"
    }

    /**
     * Compares every field, including packageName and installTime, which no getter exposes, so two
     * objects whose getters agree can still differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvalidationIconInfo) return false

        if (invalidationTime != other.invalidationTime) return false
        if (isDownloadApp != other.isDownloadApp) return false
        if (packageName != other.packageName) return false
        if (appName != other.appName) return false
        if (appIconHashKey != other.appIconHashKey) return false
        if (installTime != other.installTime) return false

        return true
    }

    /**
     * Uses the same six fields as equals with the usual 31 multiplier, so equal objects keep equal
     * hash codes.
     */
    override fun hashCode(): Int {
        var result = invalidationTime.hashCode()
        result = 31 * result + if (isDownloadApp) 1 else 0
        result = 31 * result + packageName.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + appIconHashKey.hashCode()
        result = 31 * result + installTime.hashCode()
        return result
    }
}
