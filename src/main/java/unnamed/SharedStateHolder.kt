/*
 * A single process-wide holder of a TypedValue typed as Any and seeded with a fresh Any instance.
 */
package unnamed

internal object SharedStateHolder {
    val state: TypedValue<Any> = TypedValue.create(
        TypeToken.of<Any>(), Any()
    )
}
