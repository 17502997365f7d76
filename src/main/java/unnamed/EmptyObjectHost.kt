/*
 * A concrete ObjectHolderBase specialized to Any that adds no members.
 */
package unnamed

class EmptyObjectHost : ObjectHolderBase<Any>()
