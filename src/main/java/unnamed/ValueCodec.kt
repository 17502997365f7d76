/*
 * Declares conversions of values to and from strings, JSON, copies and empty values.
 */
package unnamed

interface ValueCodec<T> {
    fun encode(value: T): String
    fun decode(encoded: String): T
    fun copy(value: T): T
    fun createEmpty(): T
    fun fromJson(jsonObject: PrimitiveType): T
    fun parse(value: String): T
}
