package unnamed

/**
 * 启动异步协程
 *
 * @param T 返回值类型
 * @param context 协程上下文，默认为 Default 调度器
 * @param start 协程启动模式，默认为 DEFAULT
 * @param block 协程体
 * @return 异步计算的 Deferred
 */
fun <T> CoroutineScope.async(
    context: CoroutineContext = Dispatchers.Default,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    // The context defaults to Dispatchers.Default, not to an empty context.
    return CommonCoroutineBuilders.async(this, context, start, block)
}

/**
 * 通用的启动协程扩展函数，用于事件处理或数据同步
 *
 * @param context 协程上下文，默认为 Default 调度器
 * @param start 协程启动模式，默认为 DEFAULT
 * @param block 协程体
 * @return 启动的协程 Job
 */
fun CoroutineScope.launch(
    context: CoroutineContext = Dispatchers.Default,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // As with async, the context defaults to Dispatchers.Default.
    return CommonCoroutineBuilders.launch(this, context, start, block)
}

/**
 * 阻塞式协程执行函数
 *
 * @param T 返回值类型
 * @param context 协程上下文，默认为 EmptyCoroutineContext
 * @param block 协程体
 * @return 协程执行结果
 */
@Throws(InterruptedException::class)
fun <T> runBlocking(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): T {
    // Blocks the calling thread until block finishes, and is declared to throw
    // InterruptedException.
    return BlockingCoroutineBuilders.runBlocking(context, block)
}

/**
 * 在指定协程上下文中执行协程体
 *
 * @param context 协程上下文
 * @param block 协程体
 * @return 协程执行结果
 */
suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T {
    return CommonCoroutineBuilders.withContext(context, block)
}
