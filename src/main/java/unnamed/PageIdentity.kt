/*
 * Process-wide singleton created eagerly in its companion, holding a fixed page code and name;
 * only the code is readable, through getInstance().getPageCode().
 */
package unnamed

/**
 * PageIdentity, 页面标识
 *
 */
class PageIdentity private constructor() {
    private var pageCode: String = "A04"
    private var pageName: String = "mine_page"

    fun getPageCode(): String = pageCode

    companion object {
        private val INSTANCE = PageIdentity()
        fun getInstance(): PageIdentity = INSTANCE
    }
}
