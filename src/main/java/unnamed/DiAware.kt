/*
 * Gives implementers a di container; diContext and diTrigger have defaults they may override.
 */
package unnamed

/**
 * 可访问依赖注入容器 [di] 的对象
 */
interface DiAware {
    val di: DiContainer
    val diContext: DiContext<*>
      get() = diContext<Any>()

    val diTrigger: DiTrigger?
      get() = null
}
