/*
 * Wraps a type table and marks every type from firstNonNullableIndex onward as nullable; earlier
 * types, and all types when the index is absent, pass through unchanged.
 */
package unnamed

internal class TypeTableWrapper(typeTable: FlConstant) {
    val types: List<KhUid> = with (typeTable) {
        val originalTypes = if (hasFirstNonNullableIndex()) {
            val first = firstNonNullableIndex()
            typeList().mapIndexed { index, type ->
                if (index >= first) type.toBuilder().setNullable(true).build()
                else type
            }
        } else {
            typeList()
        }
        originalTypes
    }

    fun get(index: Int): KhUid = types[index]
}
