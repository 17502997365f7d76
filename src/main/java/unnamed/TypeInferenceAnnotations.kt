/*
 * Exposes a fixed set of two entries built from the kotlin.internal NoInfer and Exact names.
 */
package unnamed

public object TypeInferenceKotlinImpl {
    public val annotations: Set<sh3> = setOf(sh3("kotlin.internal.NoInfer"), sh3("kotlin.internal.Exact"))
}
