/*
 * Groups a classifier, its type argument projections and an optional outer parameterized type.
 */
package unnamed

class ParameterizedType2(
    val classifier: ClassifierDescriptor,
    val arguments: List<TypeProjection>,
    val outerType: ParameterizedType2?,
)
