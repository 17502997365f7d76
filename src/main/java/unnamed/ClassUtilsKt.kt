/*
 * True when the class descriptor is final and not an enum class.
 */
package unnamed

fun ClassDescriptor.isFinalNonEnumClass() = modality == Modality.FINAL && kind != ClassKind.ENUM_CLASS
