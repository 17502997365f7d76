/*
 * Placeholder loader that adds nothing to BasePlaceholderLoader and is typed with Any.
 */
package unnamed

internal class PlaceholderCardLoaderA :
    BasePlaceholderLoader<Any>()
