/*
 * Holds the main page's fixed page code "H00" and page name "main_page".
 */
package unnamed

/**
 * 主页参数
 *
 */
internal class MainPageConfig {

    val pageCode: String = "H00"

    val pageName: String = "main_page"

    companion object

}
