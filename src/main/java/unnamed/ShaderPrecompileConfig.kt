/*
 * Reads the precompile flag once per process. Any value except 1, including the default 0, enables
 * precompilation.
 */
package unnamed

object ShaderPrecompileConfig {
    /**
     * 是否开启ShaderPrecompile预编译, ro.vendor.display.precompile_skshader_config 值为1代表不开启
     */
    @JvmStatic
    val isPrecompileEnabled: Boolean by lazy {
        val enabled =
            FrameworkWrapper.getSystemPropertyInt("ro.vendor.display.precompile_skshader_config", 0) != 1
        enabled
    }
}
