package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Fixed-size pool: core and max are both poolSize, so it never grows. With 4 processors that is 4
 * * 2 + 1 = 9 threads.
 */
object BackgroundExecutor {
    private val poolSize = Runtime.getRuntime().availableProcessors() * 2 + 1

    private val keepAliveUnit = TimeUnit.HOURS

    private val corePoolSize = poolSize

    private var executor = ThreadPoolExecutor(
        corePoolSize,
        corePoolSize,
        1,
        keepAliveUnit,
        LinkedBlockingQueue<Runnable>(),
        Executors.defaultThreadFactory()
    )

    /**
     * 在自定义普通线程池中执行任务
     *
     * @param block 需要执行一个耗时任务，执行在线程池中
     */
    fun execute(block: () -> Unit) {
        executor.execute {
            block()
        }
    }
}
