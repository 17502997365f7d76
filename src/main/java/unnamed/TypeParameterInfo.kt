/*
 * Describes a type parameter by its name, upper bounds and variance, and is Serializable.
 */
package unnamed

interface TypeParameterInfo : Serializable {

    val name: String

    val upperBounds: List<TypeInfo>

    val variance: TypeVariance
}
