package unnamed

/**
 * 事件回调接口
 */
interface EventCallback {
    /**
     * 事件回调
     * 
     * @param packageChangeEvent 事件内容
     */
    fun onPackageChange(packageChangeEvent: PackageChangeEvent2)
}
