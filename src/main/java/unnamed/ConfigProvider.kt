/*
 * Interface exposing a provider's settings and option, with one shared default ProviderConfig
 * built from ConfigOption.Default.
 */
package unnamed

interface ConfigProvider : BaseProvider {
    val settings: ProviderSettings

    val factory: ConfigOption

    companion object {
        private val defaultConfig = ProviderConfig(ConfigOption.Default)

        fun getDefaultConfig(): ProviderConfig = defaultConfig
    }
}
