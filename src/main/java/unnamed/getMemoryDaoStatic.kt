package unnamed

/**
 * The memory card's local data access that the memory coroutines (the push, the AI-summary jump,
 * the yesterday-animation flag) share: one use case over the memory database.
 */
private val memoryLocalData: MemoryLocalDataUseCase by lazy { MemoryLocalDataUseCase() }

fun getMemoryDaoStatic(): MemoryLocalDataUseCase = memoryLocalData
