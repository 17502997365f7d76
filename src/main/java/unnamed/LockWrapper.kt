package unnamed

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Lock 的包装类
 *
 * lock 与 unlock 调用都将委托给指定对象.
 *
 * @param lock 用于装饰的 Lock 实现.默认为新的 ReentrantLock 实例
 */
open class LockWrapper(val lock: Lock = ReentrantLock()) : Lock2 {
    /**
     * The class is open so subclasses can add behaviour around locking; the wrapped lock stays
     * exposed.
     */
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
