package unnamed

/**
 * With SOURCE retention, the tag is dropped at compilation and invisible to reflection.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceTag(val value: String)
