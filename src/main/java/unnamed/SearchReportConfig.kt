/*
 * Holds identifiers for search reports: appId is fixed, while pageId and pageName can be changed
 * per instance.
 */
package unnamed

class SearchReportConfig {
    val appId: String = "880601101"
    var pageId: String = "S80"
    var pageName: String = "search_page"
}
