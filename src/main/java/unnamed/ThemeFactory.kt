/*
 * Builds a theme object by wrapping the color resolver taken from the configuration.
 */
package unnamed

class ThemeFactory : ThemeProvider {
    override fun createTheme(configuration: ThemeConfiguration, props: ThemeProps): Any {
        val config: ColorResolver = configuration.theme()
        return HonorUiLeadingMarginSpan2(config)
    }
}
