package unnamed

/**
 * 标注在类型形参上的源码级注解，[value] 为标签内容
 */
@Target(AnnotationTarget.TYPE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceTag (val value: String)
