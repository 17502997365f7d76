/*
 * Keeps an in-memory copy of operation entities, grouped by location, in front of
 * OperationRepository and mirrors changes to it in the background. At construction a coroutine on
 * a private single-thread scope loads all rows into the map; until that finishes, reads go
 * straight to the repository while writes already edit the map. Each public method touches the map
 * under one Mutex inside a 5000 ms timeout; a timeout is logged and a read then returns null.
 * Writes change the map under the lock and launch the matching repository call on the scope
 * without waiting for it.
 */
package unnamed

import com.hihonor.servicecore.reddot.model.database.model.OperationEntity
import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.reddot.model.database.model.toDomainModel
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

class CacheLayer(private val repository: OperationRepository) {

    /**
     * Orders converted domain models by sortIndex for getOperationFromLocalByLocation; the two
     * entity comparators below use the same key.
     */
    private class OperationInfoSortIndexComparator : Comparator<OperationInfo> {
        override fun compare(o1: OperationInfo, o2: OperationInfo): Int {
            return compareValues(o1.sortIndex, o2.sortIndex)
        }
    }

    /**
     * Used by insertOperationEntity to re-sort a location's list after appending.
     */
    private class InsertSortComparator : Comparator<OperationEntity> {
        override fun compare(o1: OperationEntity, o2: OperationEntity): Int {
            return compareValues(o1.sortIndex, o2.sortIndex)
        }
    }

    /**
     * Used by deleteOperationByLimit to re-sort the entities a location keeps.
     */
    private class EntitySortIndexComparator : Comparator<OperationEntity> {
        override fun compare(o1: OperationEntity, o2: OperationEntity): Int {
            return compareValues(o1.sortIndex, o2.sortIndex)
        }

    }

    /**
     * 缓存数据
     */
    private val cache = HashMap<String, MutableList<OperationEntity>>()

    /**
     * Guards every read and write of cache and of the lists inside it, since neither HashMap nor
     * those lists are synchronized themselves.
     */
    private val mutex = Mutex()

    /**
     * Set once loadData has run; read without the lock so callers can fall back to the repository
     * before loading ends.
     */
    private val loaded = AtomicBoolean(false)

    /**
     * One named worker thread runs loadData and every launched repository call, so those calls
     * never run at the same moment, though they may interleave where a repository call suspends.
     */
    private val dispatcher = Executors.newSingleThreadExecutor { r -> newThread(r) }
        .asCoroutineDispatcher()

    /**
     * 协程
     */
    private val scope = CoroutineScope(SupervisorJob().plus(dispatcher).plus(CacheExceptionHandler()))

    /**
     * 初始化，从数据库中读取数据
     */
    init {
        // Launched rather than run inline, so the constructor returns at once and loaded stays
        // false until the load is done.
        scope.launch {
            loadData()
        }
    }

    private fun newThread(r: Runnable?): Thread {
        return Thread(r, "op_cache_thread")
    }

    /**
     * Installed in the scope beside a SupervisorJob, so an exception from a launched repository
     * call is only logged and later launches still run.
     */
    private class CacheExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.e(TAG, "queue has error,msg = " + exception.message);
        }

    }


    /**
     * 删除所有操作
     */
    suspend fun deleteAll() {
        Logger.d(TAG, "deleteAll")
        try {
            // The timeout also counts time spent waiting for the mutex; on expiry the exception is
            // caught below and the call just returns.
            withTimeout(TIME_OUT) {
                mutex.withLock {
                    // The map is emptied at once under the lock, while the repository wipe runs
                    // later on the scope, so a read right after this already sees an empty cache.
                    cache.clear()
                    scope.launch {
                        repository.deleteAll()
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.i(TAG, e.message.toString())
        }
    }

    /**
     * 删除操作
     */
    suspend fun deleteOperationByAssociateId(
        location: String, id: String, relativeId: String?
    ) {
        Logger.d(TAG, "deleteOperationByAssociateId")
        try {
            withTimeout(TIME_OUT) {
                mutex.withLock {
                    cache[location]?.apply {
                        // Both id and relativeId must be equal; a null relativeId matches only
                        // entries whose relativeId is null.
                        this.find {
                            it.id == id && it.relativeId == relativeId
                        }?.apply {
                            cache[location]?.remove(this)
                            // The repository delete is launched only when a cached match was
                            // found, so a row missing from the cache is left in the database.
                            scope.launch {
                                repository.deleteOperationByAssociateId(
                                    location, id, relativeId
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.i(TAG, e.message.toString())
        }

    }

    /**
     * 删除操作：分组数超过 input 时清理较旧的数据
     */
    suspend fun deleteOperationByLimit(input: Int) {
        Logger.d(TAG, "deleteOperationByLimit")
        try {
            withTimeout(TIME_OUT) {
                mutex.withLock {
                    // All cached entities from every location are grouped by the pair (location,
                    // relativeId); pruning starts only when there are more groups than input, e.g.
                    // input 3 with 4 groups.
                    cache.entries.map { it.value }.flatten().groupBy { it.location to it.relativeId }
                        .also {
                            if (it.size > input) {
                                val operationList = ArrayList<OperationEntity>()
                                for (list in it.entries) {
                                    // From each group the entity with the largest expireTime
                                    // becomes a threshold; groups are never empty, so each group
                                    // yields one.
                                    val info = list.value.maxByOrNull { e -> e.expireTime }
                                    info?.let { operationList.add(it) }
                                }
                                Logger.d(TAG, "delete operation size: " + operationList.size)
                                for (op in operationList) {
                                    cache[op.location]?.apply {
                                        // Within the threshold's whole location, not only its
                                        // group, every other entity with a non-zero expireTime at
                                        // or below the threshold is removed, and expireTime 0
                                        // entries always stay. Example: location A with
                                        // expireTimes 0, 100, 200 under relativeId r1 and 50 under
                                        // r2; threshold 200 removes 100 and 50 and keeps 0 and
                                        // 200.
                                        val (deleteList, saveList) = this.partition {
                                            it != op && it.expireTime != 0L && it.expireTime <= op.expireTime
                                        }
                                        // The kept entries replace the list as a new list sorted
                                        // by sortIndex; the grouping was built before any removal,
                                        // so later thresholds in the same location scan the
                                        // already pruned list.
                                        cache[op.location] = saveList.sortedWith(
                                            EntitySortIndexComparator()
                                        ).toMutableList()
                                        if (deleteList.isNotEmpty()) {
                                            // One launched coroutine per threshold deletes its
                                            // removed rows one by one by location, id and
                                            // relativeId.
                                            scope.launch {
                                                for (item in deleteList) {
                                                    Logger.d(
                                                        TAG,
                                                        "delete item , id: %s,location: %s,relativeId: %s",
                                                        item.id,
                                                        item.location,
                                                        item.relativeId
                                                    )
                                                    repository.deleteOperationByAssociateId(
                                                        item.location,
                                                        item.id,
                                                        item.relativeId
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.i(TAG, e.message.toString())
        }
    }

    /**
     * 根据id，location，relative获取 本地存的操作
     * @param location KEY
     * @param id ID
     * @param relativeId 关联ID
     */
    suspend fun getOperationFromLocalByAssociateId(
        location: String, id: String, relativeId: String?
    ): OperationInfo? {
        // Before loading finishes, the answer comes straight from the repository, without the lock
        // or the timeout.
        if (!loaded.get()) {
            return repository.getOperationFromLocalByAssociateId(location, id, relativeId)
        }
        Logger.d(TAG, "getOperationFromLocalByAssociateId")
        try {
            return withTimeout(TIME_OUT) {
                mutex.withLock {
                    val op =
                        cache[location]?.find { it.id == id && it.relativeId == relativeId }
                    op?.let {
                        op.toDomainModel()
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.i(TAG, e.message.toString())
        }
        return null
    }

    /**
     * 根据key获取Operation
     */
    suspend fun getOperationFromLocalByLocation(key: String): List<OperationInfo>? {
        if (!loaded.get()) {
            return repository.getOperationFromLocalByLocation(key)
        }
        Logger.d(TAG, "getOperationFromLocalByAssociateId")
        try {
            return withTimeout(TIME_OUT) {
                mutex.withLock {
                    // Only entries with expireTime 0 are returned, sorted by sortIndex; an unknown
                    // location gives null, while a location holding only expiring entries gives an
                    // empty list.
                    cache[key]?.mapNotNull { if (it.expireTime == 0L) it.toDomainModel() else null }
                        ?.sortedWith(OperationInfoSortIndexComparator())
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.i(TAG, e.message.toString())
        }
        return null
    }

    /**
     * 添加一个OPTEntity
     */
    suspend fun insertOperationEntity(entity: OperationEntity) {
        Logger.d(TAG, "insertOperationEntity")
        try {
            withTimeout(TIME_OUT) {
                mutex.withLock {
                    if (cache[entity.location] == null) {
                        cache[entity.location] = mutableListOf()
                    }
                    cache[entity.location]?.let {
                        // No lookup by id and relativeId happens here, so an existing match stays
                        // and the new entity sits beside it; updateOperation is the call that
                        // replaces.
                        it.add(entity)
                        // sortedWith builds a new stable-sorted list that is copied back into the
                        // same list object, so the map keeps that list and an equal sortIndex
                        // leaves the new entity after the older ones.
                        it.also { list ->
                            list.sortedWith(InsertSortComparator()).also { localList ->
                                list.clear()
                                list.addAll(localList)
                            }
                        }
                        Logger.d(TAG, "insert operation : $entity")
                        cache[entity.location] = it
                        scope.launch {
                            repository.insertOperationEntity(entity)
                        }
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.i(TAG, e.message.toString())
        }
    }

    /**
     * 从数据库中加载数据
     */
    private suspend fun loadData() {
        Logger.d(TAG, "load data from db start")
        val startTime = System.currentTimeMillis()
        mutex.withLock {
            // Checked under the lock so a repeated call would not load twice.
            if (!loaded.get()) {
                // If queryAll returns null the map is left as it is, yet loaded is still set, so
                // reads then use the cache.
                repository.queryAll()?.apply {
                    // The clear drops anything written to the map before the load took the lock;
                    // each location's rows are copied into an ArrayList because the other methods
                    // add and remove in place.
                    this.groupBy { it.location }.also { eachMap ->
                        cache.clear()
                        eachMap.forEach { (key, value) ->
                            cache[key] = ArrayList(value)
                        }
                        Logger.i(TAG, "cache size : ${cache.size}")
                    }
                }
                loaded.set(true)
            }
        }
        Logger.d(
            TAG,
            "load data from db end,cost time : " + (System.currentTimeMillis() - startTime) + " ms"
        )
    }

    /**
     * 获取所有的过期的OperationEntity
     * 过期的OperationEntity代表 EXPIRE_TIME 不为 0L
     */
    suspend fun queryAllExpireList(): List<OperationEntity>? {
        if (!loaded.get()) {
            return repository.queryAllExpireList()
        }
        Logger.d(TAG, "queryAllExpireList")
        try {
            return withTimeout(TIME_OUT) {
                mutex.withLock {
                    // Entries with a non-zero expireTime from all locations, ordered by HashMap
                    // iteration over locations and then by each list's order.
                    cache.entries.map { it.value }.flatten().filter { it.expireTime != 0L }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.i(TAG, e.message.toString())
        }
        return null
    }

    /**
     * 获取所有的未过期且无关联的OperationEntity
     * 即 EXPIRE_TIME = 0L 且 relativeId 为 "-1"
     */
    suspend fun queryAllNoRelative(): List<OperationEntity>? {
        if (!loaded.get()) {
            return repository.queryAllNoRelative()
        }
        Logger.d(TAG, "queryAllNoRelative")
        try {
            return withTimeout(TIME_OUT) {
                mutex.withLock {
                    // A null relativeId does not equal "-1", so such entries are left out.
                    cache.entries.map { it.value }.flatten()
                        .filter { it.expireTime == 0L && it.relativeId == "-1" }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.i(TAG, e.message.toString())
        }
        return null
    }

    /**
     * 更新操作
     * 若操作不存在则执行插入操作
     */
    suspend fun updateOperation(entity: OperationEntity) {
        Logger.d(TAG, "updateOperation")
        try {
            withTimeout(TIME_OUT) {
                mutex.withLock {
                    // Uses the same id and relativeId match as the delete and get methods.
                    val op = cache[entity.location]?.find {
                        it.id == entity.id && it.relativeId == entity.relativeId
                    }
                    // indexOf(null) gives -1 when nothing matched, while a missing location gives
                    // null; both take the insert branch.
                    val index = cache[entity.location]?.indexOf(op)
                    Logger.d(TAG, "update operation : $index,$entity")
                    if (index == null || index == -1) {
                        // The new entity goes to the end of the list without the sortIndex re-sort
                        // that insertOperationEntity does, and the repository gets an insert.
                        cache.getOrPut(entity.location) { mutableListOf() }.add(entity)
                        scope.launch {
                            repository.insertOperationEntity(entity)
                        }
                    } else {
                        // Replacing at the same index keeps the entity's position in the list, and
                        // the repository gets an update rather than an insert.
                        cache[entity.location]?.removeAt(index)
                        cache[entity.location]?.add(index, entity)
                        scope.launch {
                            repository.updateOperation(entity)
                        }
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Logger.i(TAG, e.message.toString())
        }
    }

    companion object {
        private const val TAG = "OperationInfoCache"
        /**
         * Milliseconds, passed to withTimeout in each method's cached path.
         */
        private const val TIME_OUT = 5000L
    }
}
