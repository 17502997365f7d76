/*
 * Contract that maps a ClassDescriptorLike request to a ClassDescriptor, or null.
 */
package unnamed

interface RequestHandler {
    fun handle(request: ClassDescriptorLike): ClassDescriptor?
}
