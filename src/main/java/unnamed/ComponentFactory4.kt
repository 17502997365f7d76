/*
 * Two lookups turn the codes 1 to 4 into a new handler object on every call, and return null for
 * any other code.
 */
package unnamed

object ComponentFactory4  {

    fun createService(type: Int): ClickLinkHandler? {
        return when (type) {
            1 -> H5LinkChecker()
            2 -> NativeLinkChecker()
            3 -> QuickAppLinkChecker()
            4 -> LinkInfoChecker()
            else -> null
        }
    }

    /**
     * Uses the same 1 to 4 code range as createService but builds LinkHandler types, so one code
     * selects a matching pair.
     */
    fun createClient(type: Int): LinkHandler? {
        return when (type) {
            1 -> DeepLinkHandler2()
            2 -> DeepLinkHandler()
            3 -> DeepLinkOpener()
            4 -> SdkLinkInfoChecker()
            else -> null
        }
    }
}
