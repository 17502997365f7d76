/*
 * Holds the host settings a plugin service runs with. The constructor is private, so instances
 * come only from Builder.build, which copies the builder's current values. The first eight fields
 * are read-only once built, while country, language, osType and osVersion are var and can change
 * afterwards.
 */
package unnamed

/**
 * Plugin Service 运行时所需的上下文配置，外部通过 Builder 构造后传入。
 */
class PluginServiceConfig private constructor(
    val platform: String?,
    val env: Environment2?,
    val appVersion: Long?,
    val rnNativeApiLevel: Long?,
    val rootPath: String?,
    val logEnabled: Boolean?,
    val userHonorId: Long?,
    val enableGRS: Boolean?,
    var country: String?,
    var language: String?,
    var osType: OsType?,
    var osVersion: String?

) {

    class Builder {
        /**
         * enableGRS has no setter, so every built config carries false.
         */
        private var enableGRS: Boolean = false

        private var platform: String? = null
        private var env: Environment2? = null
        private var appVersion: Long? = null
        private var rnNativeApiLevel: Long? = null
        private var rootPath: String? = null
        private var logEnabled: Boolean? = null
        private var userHonorId: Long? = null
        private var country: String? = null
        private var language: String? = null
        private var osType: OsType? = null
        private var osVersion: String? = null

        /**
         * Each setter stores its value and returns the same builder so calls chain, e.g.
         * Builder().setEnv(e).setCountry(c).build(). rnNativeApiLevel, rootPath, userHonorId,
         * language, osType and osVersion have no setter here and reach the config as null.
         */
        fun setEnv(env: Environment2?): Builder {
            this.env = env
            return this
        }

        /**
         * 设置宿主App版本
         */
        fun setAppVersion(appVersion: Long?): Builder {
            this.appVersion = appVersion
            return this
        }

        fun setPlatform(platform: String?): Builder {
            this.platform = platform
            return this
        }

        fun setLogEnabled(logEnabled: Boolean?): Builder {
            this.logEnabled = logEnabled
            return this
        }

        /**
         * 设置所在国家
         */
        fun setCountry(country: String?): Builder {
            this.country = country
            return this
        }

        fun build(): PluginServiceConfig {
            return PluginServiceConfig(
                platform,
                env,
                appVersion,
                rnNativeApiLevel,
                rootPath, logEnabled,
                userHonorId,
                enableGRS, country,
                language, osType, osVersion
            )
        }
    }

    override
    fun toString(): String {
        // Enums print by name, or null when unset. platform, rnNativeApiLevel and userHonorId are
        // wrapped in quotes, so an unset platform prints as 'null'.
        return "PluginServiceConfig(" +
                "platform='$platform', " +
                "env=${env?.name}, " +
                "appVersion=$appVersion, " +
                "rnNativeApiLevel='$rnNativeApiLevel', " +
                "rootPath=$rootPath, " +
                "logEnabled=$logEnabled,"+
                "userHonorID='$userHonorId', "+
                "enableGRS=$enableGRS, country=$country," +
                "language=$language,osType=${osType?.name}," +
                "osVersion=$osVersion" +
                ")"
    }
}
