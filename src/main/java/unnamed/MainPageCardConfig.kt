/*
 * Holds a mutable card code and page name, defaulting to the companion constants.
 */
package unnamed

class MainPageCardConfig {
    companion object {
        internal const val CARD_CODE = "H00"
        internal const val CARD_PAGE = "main_page"//主页
    }

    var cardCode: String = CARD_CODE
    var pageName: String = CARD_PAGE
}
