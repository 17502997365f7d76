/*
 * Supplies a single synthetic clone member for a containing class. computeDescriptors creates a
 * declaration named clone with no source, no parameters or type parameters, and the built-in Any
 * type as its return type. The declaration is open and protected, and it comes back as a
 * one-element list.
 */
package unnamed

/**
 * `clone` 方法的描述类。
 */
class CloneMethodDescriptor(storageManager: CacheFactory, containingClass: ClassDescriptor) :
    CloneFunctionDescriptorBase(storageManager, containingClass) {

    override fun computeDescriptors(): List<FunctionDescriptor> {
        val cloneFunction = FunctionDescriptorImpl.create(
            containingClass,
            Annotations.EMPTY,
            cloneName,
            CallableMemberDescriptor.Kind.DECLARATION,
            SourceElement.NO_SOURCE
        )
        cloneFunction.initialize(
            null,
            containingClass.thisAsReceiverParameter,
            CollectionsKt2.emptyList(),
            CollectionsKt2.emptyList(),
            CollectionsKt2.emptyList(),
            DescriptorUtils.getBuiltIns(containingClass).anyType,
            Modality.OPEN,
            Visibilities.PROTECTED
        )

        return AppInfoMapper.listOf(cloneFunction)
    }

    companion object {
        val cloneName = Name.identifier("clone")
    }
}
