/*
 * Passes a TypedValue4 list and a function returning the given type to ConstantValue2, and also
 * keeps that type.
 */
package unnamed

class TypedValue2 : ConstantValue2 {
    val type: AbstractTypeDescriptor

    constructor(
        value: List<TypedValue4<*>>,
        type: AbstractTypeDescriptor
    ) : super(value, { type }) {
        this.type = type
    }
}
