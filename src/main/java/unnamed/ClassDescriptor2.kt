/*
 * Describes a class: its constructors, methods, properties, nested classes, supertypes, type
 * parameters, companion object, context receivers and flags such as data, sealed, inline, value,
 * fun and expect.
 */
package unnamed

interface ClassDescriptor2 : IconSourceContract, MemberModifiers, TypeParameterOwner {
    val contextReceivers: Collection<Name3>

    val companionObject: ClassDescriptor2?

    val constructors: Collection<ClassType>

    val methods: Collection<CallableMember?>

    val properties: Collection<ClassType>

    val isExpect: Boolean

    val isFun: Boolean

    val isSealed: Boolean

    val inlineClassRepresentation: InlineClassInfo?

    val isInline: Boolean

    val isValue: Boolean

    val fqName: FqName?

    val isData: Boolean

    val nestedClasses: Collection<CardListProvider>

    val supertypes: Collection<TypedConfigItem>

    val typeParameters2: Collection<JavaTypeHolder>
}
