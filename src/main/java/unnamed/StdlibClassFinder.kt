/*
 * Looks up the stdlib class finder capability and falls back to ModuleFragmentProvider when none
 * is registered.
 */
package unnamed

val STDLIB_CLASS_FINDER_KEY: NamedType<RequestHandler> = NamedType("StdlibClassFinder")

internal val ClassDescriptorLike.stdlibClassFinder: RequestHandler
    get() = getCapability(STDLIB_CLASS_FINDER_KEY) ?: ModuleFragmentProvider
