/*
 * Supplies the press-card animation values: scale difference, duration and a spring interpolator.
 * Each is read once, lazily, from the "anim_hiboard_press_card" scene. A built-in default is used
 * whenever the scene could not be created or a parameter comes back null.
 */
package unnamed

object PressCardAnimConfig {
    /**
     * Scenes keyed by name, filled in by getOrCreateScene on first lookup.
     */
    val sceneCache = HashMap<String, AnimScene>()
    private val pressCardScene by lazy {
        getOrCreateScene("anim_hiboard_press_card")
    }
    val pressScaleDiff: Float by lazy {
        // Falls back to 12.0 when the scene is null or the parameter lookup returns null.
        val value = pressCardScene?.let {
            it.getAnimParamSafely<Float>(
                "hnShadowLayoutImpl", "pressCard", "scaleDiff", AnimScene.ValueType.TYPE_FLOAT
            )
        } ?: 12.0f
        value
    }

    /**
     * The scene stores the duration as an Int, which is widened to Long; the default is 250.
     */
    val pressDuration: Long by lazy {
        val duration = pressCardScene?.let {
            it.getAnimParamSafely<Int>(
                "hnShadowLayoutImpl", "pressCard", "duration", AnimScene.ValueType.TYPE_INT
            )
        }?.toLong() ?: 250L
        duration
    }

    val pressSpring: ScrollBackInterpolator by lazy {
        val stiffness = pressCardScene?.let {
            it.getAnimParamSafely<Float>(
                "hnShadowLayoutImpl", "pressCard", "stiffness", AnimScene.ValueType.TYPE_FLOAT
            )
        } ?: 410.0f

        val damping = pressCardScene?.let {
            it.getAnimParamSafely<Float>(
                "hnShadowLayoutImpl", "pressCard", "damping", AnimScene.ValueType.TYPE_FLOAT
            )
        } ?: 38.0f

        // Stiffness and damping fall back independently to 410 and 38, so one missing value does
        // not discard the other.
        ScrollBackInterpolator(stiffness, damping, 0.1f, 1.0f, 0.01f)
    }

    /**
     * If the AnimScene constructor throws ParameterInvalidException, nothing is cached and the
     * result is null, so a later call tries construction again.
     */
    fun getOrCreateScene(sceneName: String): AnimScene? {
        return try {
            if (sceneCache.containsKey(sceneName)) {
                sceneCache[sceneName]
            } else {
                sceneCache[sceneName] = AnimScene(AppContext.globalContext, sceneName)
                sceneCache[sceneName]
            }
        } catch (e: ParameterInvalidException) {
            null
        }
    }
}
