package unnamed

import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

/**
 * The feed's display features as the service and the pages ask for them, read from the feed's
 * settings: the feature switch, the card style and the float style (the news page's modes).
 */
object FeedFeatureConfig {
    fun isEnabled(): Boolean = FeedSettings.isEnabled(serviceCoreGlobalContext)

    fun isExposureEnabled(): Boolean = FeedSettings.isEnabled(serviceCoreGlobalContext)

    fun isCardStyle(): Boolean = FeedSettings.isCardMode(serviceCoreGlobalContext)

    fun isFloatStyleFull(): Boolean = FeedSettings.isFloatNewsMode(serviceCoreGlobalContext)
}
