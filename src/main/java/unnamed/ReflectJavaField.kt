/*
 * Adapts a reflected Field to JavaMember, and builds its type from the field's generic type.
 */
package unnamed

import java.lang.reflect.Field

class ReflectJavaField(private val member: Field) : ReflectJavaElement(), JavaMember {

    override fun getMember() = member

    override val isVisible: Boolean get() = member.isEnumConstant

    override val isRemovable: Boolean get() = false

    override val type: ReflectJavaType get() = ReflectJavaType.create(member.genericType)
}
