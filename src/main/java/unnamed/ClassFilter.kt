/*
 * Accepts only enum descriptors whose enclosing class id appears in allClassIds.
 */
package unnamed

fun PlatformClassIds.isDescriptorAllowed(classDescriptor: ClassDescriptor) =
    classDescriptor.isEnum() && classDescriptor.classIdentifier?.enclosingClassId in allClassIds
