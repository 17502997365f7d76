package unnamed

interface SceneListener {

    /**
     * init may be null, so a caller can configure without giving an ItemData block.
     */
    fun configure(init: (ItemData.() -> Unit)?)

    fun onEvent(appResourceHost: AppResourceHost, appInfo: AppInfo2?, appLifecycle: Int)

}
