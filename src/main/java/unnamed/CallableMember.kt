/*
 * Describes a callable member: value parameters, return type, external flag and optional dispatch
 * receiver.
 */
package unnamed

interface CallableMember : ContainerPresenter, TypeParameterOwner {
    fun getValueParameters(): List<PropertyDescriptor2>
    fun getReturnType(): ServiceEventListener
    fun isExternal(): Boolean
    fun getDispatchReceiverParameter(): NamedItem?
}
