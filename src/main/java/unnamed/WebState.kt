package unnamed

/** The load state of a detail page's web view (NewsDetailActivity.changeWebState). */
sealed class WebState

/** No page asked for yet. */
object WebIdleState : WebState() {
    override fun toString(): String = "WebIdleState"
}

/** A load is being set up (each retry makes a new one). */
class WebInitState : WebState() {
    override fun toString(): String = "WebInitState"
}

/** The page has started loading. */
object WebStartedState : WebState() {
    override fun toString(): String = "WebStartedState"
}

/** The page is loading, at progress percent. */
data class WebProgressState(val progress: Int) : WebState()

/** The page has finished loading. */
object WebSuccessState : WebState() {
    override fun toString(): String = "WebSuccessState"
}

/** The load failed with code ("none" without a URL or network, else the HTTP or SSL code). */
data class WebErrorState(val code: String) : WebState()
