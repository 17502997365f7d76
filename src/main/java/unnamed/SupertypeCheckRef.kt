/*
 * Exposes TypeChecker.isStrictSupertype as a two-argument function bound to a stored receiver,
 * reporting TypeChecker as owner and a JVM signature taking two KotlinType values and returning
 * boolean.
 */
package unnamed

import kotlin.reflect.KDeclarationContainer

class SupertypeCheckRef(owner: Any?) : CallableRef(owner), TwoArgFunction<AbstractTypeDescriptor, AbstractTypeDescriptor, Boolean> {

    override fun invoke(p0: AbstractTypeDescriptor, p1: AbstractTypeDescriptor): Boolean =
        TypeChecker.isStrictSupertype(receiver as TypeChecker, p0, p1)

    override fun getOwner(): KDeclarationContainer = TypeChecker::class

    override fun getName(): String = "isStrictSupertype"

    override fun getSignature(): String = "isStrictSupertype(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z"
}
