package unnamed

/**
 * 属性的注解
 *
 * @property correspondingProperty ContributedFunction  对应的属性
 */
class PropertyAnnotations(
    annotations: Annotations,
    private val correspondingProperty: ContributedFunction
) : AnnotationsBase(annotations), CardFilterMarker
