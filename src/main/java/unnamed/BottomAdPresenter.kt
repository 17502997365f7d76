package unnamed

/** The news detail page's bottom ad, as the page names it. */
typealias BottomAdPresenter = NewsAdController
