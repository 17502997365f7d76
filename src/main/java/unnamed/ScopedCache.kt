/*
 * Keeps at most one cached entry, a key paired with a supplier that yields the value. A lookup
 * hits only when the key equals the stored one and the supplier returns non-null; otherwise
 * creator runs and its supplier replaces the entry. Any replaced or cleared supplier is invoked
 * after the lock is released, and a ResourceHandle it returns is closed.
 */
package unnamed

class ScopedCache : BaseCache() {
    private val lock: Any = Object()

    @Volatile
    private var cachedEntry: Pair<Any, () -> Any?>? = null

    override fun clear() {
        // The unlocked null check skips locking when nothing is cached; the entry is re-read under
        // the lock before it is removed.
        val oldSupplier: (() -> Any?)? = if (cachedEntry != null) {
            synchronized(this.lock) {
                val oldValue = cachedEntry
                if (oldValue != null) {
                    cachedEntry = null
                    oldValue.second
                } else {
                    null
                }
            }
        } else {
            null
        }

        // Runs outside the lock, so closing the old resource does not block other callers.
        val old = oldSupplier?.invoke()
        if (old is ResourceHandle) {
            old.close()
        }
    }

    override fun getOrCreate(key: Any, lock: Boolean, creator: () -> CreationResult<Any>): Any {
        // 先不加锁检查现有缓存
        val cur = this.cachedEntry
        // A supplier returning null counts as a miss and leads to creation.
        val cached: Any? = if (cur != null && key == cur.first) cur.second() else null

        val result: Pair<(() -> Any?)?, Any>

        if (cached != null) {
            result = Pair(null, cached)
        } else if (lock) {
            result = synchronized(this.lock) {
                createOrGet(key, creator)
            }
        } else {
            // 使用非同步方式（无阻塞）
            result = createOrGet(key, creator)
        }

        // Non-null only when createOrGet replaced an entry; its value is closed here, outside any
        // lock.
        val old = result.first?.invoke()
        if (old is ResourceHandle) {
            old.close()
        }

        return result.second
    }

    private fun createOrGet(
        key: Any,
        creator: () -> CreationResult<Any>
    ): Pair<(() -> Any?)?, Any> {
        // 1. 再次检查现有缓存
        var found: Any? = null

        val cur = this.cachedEntry
        // Checked again because another caller may have filled the entry after the unlocked check.
        if (cur != null && key == cur.first) {
            found = cur.second()
        }

        if (found != null) {
            return Pair(null, found)
        }

        // 2. 记下旧条目
        val old = cachedEntry?.second
        // 3. 创建新值
        val (value, supplier) = creator()
        // 4. 更新缓存条目
        cachedEntry = Pair(key, supplier)

        return Pair(old, value)
    }
}
