package unnamed

/** Marks a String that holds a card view size: "2x4", "2x2" or "1x2". */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class CardViewSize
