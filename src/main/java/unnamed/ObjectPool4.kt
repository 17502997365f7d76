/*
 * A synchronized pool that hands out slots from a lazily grown array. acquire scans from fillIndex
 * for a slot whose canHandle accepts this pool. release hands the slot back through createActions
 * and resumes the continuations it returns.
 */
package unnamed

import kotlin.coroutines.resume

/**
 * 对象池抽象基类实现
 * 内部维护对象数组(slots)实现对象复用，支持自动扩容机制
 * 通过synchronized同步机制保证线程安全操作
 *
 *   [Slot] - 池化对象需实现的接口类型（泛型参数）
 */
internal abstract class ObjectPool4<Slot : FlowHandler<*>> {
    var slots: Array<Slot?>? = null
        private set

    private var used = 0

    private var fillIndex = 0
    /**
     * 获取一个可用的池化对象
     *
     * 工作流程：
     * 1. 同步锁保证线程安全
     * 2. 检查对象池状态，必要时进行扩容
     * 3. 从 [fillIndex] 开始遍历查找可用对象
     * 4. 若该位置尚无对象则创建新实例
     * 5. 使用 [FlowHandler.canHandle] 验证对象可复用性
     * 6. 更新使用计数和填充索引
     *
     *
     */
    fun acquire(): Slot = synchronized(this) {
        var slots = slots
        if (slots == null) {
            // The first acquire creates two empty positions.
            slots = newSlotArray(2).also { this.slots = it }
        } else if (used >= slots.size) {
            // For example, with 2 slots both in use, the array grows to 4. copyOf keeps the
            // existing slots and leaves positions 2 and 3 null, so they are created on demand.
            slots = slots.copyOf(2 * slots.size).also { this.slots = it }
        }

        var index = fillIndex
        while (true) {
            // The scan wraps to 0 at the end and returns only once some slot accepts. The next
            // scan starts just after the accepted slot.
            val slot = slots[index] ?: createSlot().also { slots[index] = it }
            index++
            if (index >= slots.size) index = 0
            if (slot.canHandle(this)) {
                fillIndex = index
                used++
                return slot
            }
        }
    }

    /**
     * 释放使用完毕的对象回池
     *
     * 处理流程：
     * 1. 同步锁保证线程安全
     * 2. 更新使用计数器
     * 3. 重置填充索引（如果池为空）
     * 4. 调用对象的 [FlowHandler.createActions] 获取待恢复的续体并逐个恢复
     * slot 需要释放的池化对象
     */
    fun release(slot: Slot) {
        val toResume = synchronized(this) {
            used--
            if (used == 0) fillIndex = 0
            slot.createActions(this)
        }
        // Resumption happens after the synchronized block, so resumed code never runs while
        // holding the pool lock.
        for (cont in toResume)
            cont?.resume(Unit)
    }

    abstract fun createSlot(): Slot

    abstract fun newSlotArray(size: Int): Array<Slot?>
}
