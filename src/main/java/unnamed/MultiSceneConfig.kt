package unnamed

/**
 * Whether the multi-scene floor is supported: null until the scene initializer has decided it.
 */
object MultiSceneConfig {
    @JvmStatic
    @Volatile
    var isSupportMultiScene: Boolean? = null
}
