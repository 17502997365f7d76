/*
 * Type info exposing underlying and expanded types plus an optional class descriptor.
 */
package unnamed

interface InlineClassTypeInfo : TypeInfo {
    val underlyingType: FlexibleType
    val expandedType: FlexibleType
    val classDescriptor: ClassDescriptor?
}
