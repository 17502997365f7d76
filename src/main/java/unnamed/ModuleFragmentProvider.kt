/*
 * Answers a module descriptor by looking up the class whose id ClassIdConstants supplies.
 */
package unnamed

object ModuleFragmentProvider : RequestHandler {
    override fun handle(moduleDescriptor: ClassDescriptorLike): ClassDescriptor? {
        return ModuleClassLookup.findClass(moduleDescriptor, ClassIdConstants.classId())
    }
}
