/*
 * Gives every instance the same fixed page id "H00" and page name "main_page".
 */
package unnamed

class PageInfo2 {
    val pageId: String = "H00"
    val pageName: String = "main_page"

    companion object
}
