package unnamed

/**
 * Passes both arguments to AbstractDiAware and adds no members of its own.
 */
internal class SceneCardContainer(container: DiContainer, context: TypedValue3<*>) :
    AbstractDiAware(container, context)
