/*
 * Builds a recommend dialog service and registers it on the event bus before returning it.
 */
package unnamed

/**
 * 创建任务工厂
 */
class CardTaskFactory {

    /** 创建任务实例并注册到事件总线 */
    fun createTask(): RecommendDialogService {
        return RecommendDialogRepositoryImpl().also { task ->
            EventHub.instance.bus().register(task)
        }
    }
}
