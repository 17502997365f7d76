/*
 * Builds a property descriptor from getter and setter methods. Modality, visibility and source
 * come from the getter and the name from overriddenProperty; the property is mutable only when
 * setterMethod is non-null.
 */
package unnamed

class PropertyGetterDescriptor(
    ownerDescriptor: ClassDescriptor,
    val getterMethod: NamedDescriptor,
    val setterMethod: NamedDescriptor?,
    val overriddenProperty: PropertyDescriptor<*>
) : PropertyDescriptorImpl(
    ownerDescriptor,
    Annotations.Companion.getEMPTY(),
    getterMethod.getModality(),
    getterMethod.getVisibility(),
    setterMethod != null,
    overriddenProperty.getName(),
    getterMethod.getSource(),
    null, CallableMemberDescriptor.Kind.DECLARATION,
    false,
    null
)
