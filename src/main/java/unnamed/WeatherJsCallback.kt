package unnamed

/**
 * The weather page's web callback: the WebCallback events, and the tab that the page's script
 * selected or the URL it gives a tab.
 */
interface WeatherJsCallback : WebCallback {
    fun onTabSelected(tabName: String)

    fun setTabUrl(tabUrl: String)
}
