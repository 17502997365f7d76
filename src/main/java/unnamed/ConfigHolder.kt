/*
 * Holds one lazily created, synchronized shared instance with a mutable session, parameter pair
 * and default config, all null until assigned.
 */
package unnamed

class ConfigHolder {
    companion object {
        val instance: ConfigHolder by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ConfigHolder() }
    }
    var session: TopTab? = null
    var paramMap: Pair<String, String>? = null
    var defaultConfig: FromResource? = null
}
