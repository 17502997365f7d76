/*
 * Creates a new CardCacheImpl on every call and returns it only as SettingsStore2.
 */
package unnamed

class CardCacheFactory {
    fun createCache(): SettingsStore2 {
        return CardCacheImpl()
    }
}
