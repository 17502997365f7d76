/*
 * Function object that returns the ImageLoader held by the app icon manager, so it can serve as a
 * lazy initializer.
 */
package unnamed

object CacheSupplier : () -> ImageLoader {
    override fun invoke(): ImageLoader {
        return AppManagers.instance.appIconManager.get()
    }
}
