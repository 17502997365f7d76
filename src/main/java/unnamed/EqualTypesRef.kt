/*
 * Exposes equalTypes as a two-argument function on a stored receiver, reporting
 * TypeEqualityChecker as owner and a JVM signature taking two KotlinType values and returning
 * boolean.
 */
package unnamed

import kotlin.reflect.KDeclarationContainer

class EqualTypesRef(owner: Any?) : CallableRef(owner), TwoArgFunction<AbstractTypeDescriptor, AbstractTypeDescriptor, Boolean> {

    /**
     * The receiver is cast on every call, so a receiver of another type makes the cast throw.
     */
    override fun invoke(p0: AbstractTypeDescriptor, p1: AbstractTypeDescriptor): Boolean =
        (receiver as TypeEqualityChecker).equalTypes(p0, p1)

    override fun getOwner(): KDeclarationContainer = TypeEqualityChecker::class
    override fun getName(): String = "equalTypes"
    override fun getSignature(): String = "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z"
}
