package unnamed

/**
 * Adds no members beyond CardTransformer.
 */
interface SceneTransitionHandler : CardTransformer
