package unnamed

/** The scene of [sceneName] from the scene cache (SceneRegistry). */
fun getScene(sceneName: String): AnimScene? = SceneRegistry.getScene(sceneName)

/**
 * The scene's tuned parameter, or null where the device has none, so that the caller takes its
 * own default.
 */
fun <T> getAnimParam(
    scene: AnimScene,
    target: String,
    animName: String,
    paraName: String?,
    type: AnimScene.ValueType
): T? = try {
    scene.getAnimParam<T>(target, animName, paraName, type)
} catch (e: ParameterInvalidException) {
    null
}
