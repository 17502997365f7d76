/*
 * Groups a page name, ad positions and ad context items in mutable fields.
 */
package unnamed

data class AdContextList(
    var pageName: String?,
    var adPositions: String?,
    var items: List<AdContextListItem>
)
