/*
 * Turns a suspend function type into an ordinary function type by adding one extra trailing
 * parameter and widening the return type. functionClass is built once as an abstract interface
 * stub with a single contravariant type parameter T. toNonSuspendFunctionType uses the type
 * constructor of that stub for the extra parameter.
 */
package unnamed

/**
 * 挂起函数类型转换时追加到参数末尾的接口类型
 */
val functionClass: ClassStub = run {
    val storageManager = StorageManagers.DEFAULT
    ClassStub(
        PackageFragmentStub(ConstantFactory.defaultModule(), TypeNames.packageName),
        DeclarationKind.INTERFACE,
        false,
        false,
        TypeNames.interfaceName.shortName(),
        SourceInfo.NONE,
        storageManager
    ).apply {
        setModality(ModalityKind.ABSTRACT)
        setVisibility(VisibilityKinds.DEFAULT)
        setTypeParameters(
            listOf(
                TypeParameterStub.create(
                    this, AnnotationSet.EMPTY, false, Variance.IN_VARIANCE, Name.of("T"), 0, storageManager
                )
            )
        )
        createTypeConstructor()
    }
}

/**
 * The value parameter types come first, and functionClass applied to the original return type
 * comes last, with nullable Any as the new return type. Receiver, context receivers, annotations
 * and nullability are kept, so suspend (Int) -> String becomes (Int, functionClass<String>) ->
 * Any?.
 */
fun toNonSuspendFunctionType(suspendFunType: AbstractTypeDescriptor): FlexibleType2 {
    // Kotlin assert checks its condition only when JVM assertions are enabled.
    assert(suspendFunType.isSuspendFunctionType)
    val builtIns = suspendFunType.builtIns
    val annotations = suspendFunType.getAnnotations()
    val receiverType = getFunctionReceiverType(suspendFunType)
    val contextReceiverTypes = getContextReceiverTypes(suspendFunType)
    val types =
        getValueParameterProjections(suspendFunType).map { it.type } +
            simpleType(
                AttributeSet2.empty(),
                functionClass.typeConstructor,
                listOf(getFunctionReturnType(suspendFunType).asTypeProjection()),
                false
            )
    val nullableAnyType = suspendFunType.builtIns.nullableAnyType

    return createFunctionType(
        builtIns,
        annotations,
        receiverType,
        contextReceiverTypes,
        types,
        null,
        nullableAnyType
    ).makeNullableAsSpecified(suspendFunType.isMarkedNullable)
}
