package unnamed

/**
 * Fast app share action.
 */
interface FastAppAction2 {
    /**
     * get appName
     * @return appName
     */
    fun appName(): String?

    /**
     * get pkgName
     * @return pkgName
     */
    fun pkgName(): String?

    /**
     * get minAndroidApiLevel
     * @return minAndroidApiLevel
     */
    fun minAndroidApiLevel(): String?

    /**
     * get minVersionCode
     * @return minVersionCode
     */
    fun minVersionCode(): String?

    /**
     * get minPlatformVersion
     * @return minPlatformVersion
     */
    fun minPlatformVersion(): String?

    /**
     * get deepLink
     * @return deep link
     */
    fun deepLink(): String?

    /**
     * get actionType
     * @return action type
     */
    fun actionType(): String?

    /**
     * get parameters
     * @return parameters
     */
    fun parameters(): AppLinkSource?
}
