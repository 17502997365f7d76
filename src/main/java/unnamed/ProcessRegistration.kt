package unnamed

/**
 * 标记接口注册的进程ID
 *
 * @param process 要注册的进程ID
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ProcessRegistration(val process: Array<String> = [])
