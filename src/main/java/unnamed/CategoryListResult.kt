package unnamed

/** The card shelf's category list answer as its repository names it: the [CategoryModel]. */
typealias CategoryListResult = CategoryModel
