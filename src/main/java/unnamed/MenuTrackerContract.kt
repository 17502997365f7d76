package unnamed

/**
 * The icon-service card's page reports: the page shown and hidden.
 */
interface MenuTrackerContract {
    fun onPageShow()

    fun onPageHide()
}
