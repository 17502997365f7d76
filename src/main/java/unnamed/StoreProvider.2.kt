/*
 * Creates a new AppDataManager each call; StoreModule uses it as a lazy initializer.
 */
package unnamed

internal object StoreProvider : () -> AppDataManager {
    override fun invoke(): AppDataManager = AppDataManager()
}
