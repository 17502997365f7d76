/*
 * Holds one FqName for kotlin.internal.PlatformDependent, reachable as a static getter from Java.
 */
package unnamed

public object PlatformDependentFqNames {
    @JvmStatic
    public val platformDependentFqName: FqName = FqName("kotlin.internal.PlatformDependent")
}
