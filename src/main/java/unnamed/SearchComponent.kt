package unnamed

/**
 * The name that the search pages give ServiceLocator2, which holds their view model and managers.
 */
typealias SearchComponent = ServiceLocator2
