/*
 * Holds process-wide SDK state in companion fields that callers set and read directly: keys, ids,
 * token, host objects and config collaborators. The Retrofit client is created from
 * retrofitFactory on its first read and cached afterwards. While no factory is set, each read
 * returns null, and the next read tries again.
 */
package unnamed

import retrofit2.Retrofit

/**
 * 说明: 状态持有器
 *
 */
internal class SdkStateHolder {

    companion object {
        var enabled: Boolean? = null
        var appKey: String? = null
        var deviceId: String? = null
        var token: String? = null
        var userId: String? = null
        var sessionManager: FeedVideoController? = null
        var listener: HiBoardHost? = null
        var dataSource: SwitchController? = null
        private var retrofitClient: Retrofit? = null
        var retrofitFactory: Provider<Retrofit>? = null // retrofit 客户端工厂
        var configProvider: ConfigProvider? = null
        var repository: AppConfig? = null
        var processor: ObserveConfigStore? = null
        var traceId: String = ""

        /** The feed's display features, read from the feed settings. */
        val featureConfig: FeedFeatureConfig? = FeedFeatureConfig

        /**
         * retrofit 客户端，延迟加载
         */
        val retrofit: Retrofit?
            get() {
                if (retrofitClient == null) {
                    retrofitClient = retrofitFactory?.invoke()
                }
                return retrofitClient
            }
    }
}
