/*
 * Internal DI-aware holder that hands its container and context straight to AbstractDiAware.
 */
package unnamed

import org.kodein.di.DI

internal class SceneCardContainer(container: DI, context: TypedValue3<*>) :
    AbstractDiAware(container, context)
