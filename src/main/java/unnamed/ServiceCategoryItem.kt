package unnamed

/** The card shelf's category as its repository names it: the [ServiceCategory]. */
typealias ServiceCategoryItem = ServiceCategory
