package unnamed

/**
 * What the feed service reads of the feed's running context: the scene its ad slots are asked
 * for (the board's, "honorBoard", as the requests' scene code) and the feature config.
 */
object FeedContext {
    fun getSceneType(): String = "honorBoard"

    fun getFeatureConfig(): FeedFeatureConfig? = SdkStateHolder.featureConfig
}
