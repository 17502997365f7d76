/*
 * Keeps the ordered scene card list behind one process-wide instance, with a one-level undo.
 * replaceAll saves the current list into rollbackList, and rollBack restores it and then empties
 * it. rollUp and rollDown rotate the list by one card. Mutating methods are synchronized on the
 * instance, and both lists are CopyOnWriteArrayList, so iteration works on a snapshot.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

class SceneDataHolder {
    // 页面数据，需要加锁
    val sceneList: MutableList<CardItem2> = CopyOnWriteArrayList()
    val rollbackList: MutableList<CardItem2> = CopyOnWriteArrayList()

    /**
     * 加锁保证原子
     */
    @Synchronized
    fun removeMatching(item: CardItem2): Boolean {
        // Returns false and changes nothing when no card matches; only the first match is removed.
        val end = sceneList.find { end -> end.isSameLayout(item) } ?: return false
        sceneList.remove(end)
        return true
    }

    /**
     * 用于将栈列表转换为 HiBoardStackItem 列表
     */
    internal fun toDisplayModels(): List<HiBoardStackItem> {
        val list = mutableListOf<HiBoardStackItem>()
        // With 6 cards, indices 0–3 and 5 get showPlaceHolder true and forceFill false, while
        // index 4 gets the defaults. With 5 or fewer cards, every card gets placeholders.
        sceneList.forEachIndexed { index, item ->
            if (index < 4 || index == sceneList.size - 1) {  // 前四张及最后一张卡片
                list.add(HiBoardStackItem.create(sceneCard = item, showPlaceHolder = true, forceFill = false))
            } else {
                list.add(HiBoardStackItem.create(sceneCard = item))
            }
        }
        return list
    }

    // 获取总高度
    fun getTotalHeight(): Int {
        var totalHeight = 0
        // Sums countCards over a copy, so concurrent changes do not affect the total.
        ListUtils.copyOf(sceneList).forEachIndexed { _, card -> totalHeight += card.countCards() }
        return totalHeight
    }

    // 替换数据
    @Synchronized
    fun replaceAll(newList: List<CardItem2>): Boolean {
        Logger.i("DataHolder", "HIBOARD_SCENE_DATA replace oldSize=${sceneList.size}, newSize=${newList.size}")
        // Overwrites any earlier backup, so two replaceAll calls in a row lose the first list.
        rollbackList.clear()
        rollbackList.addAll(sceneList)
        sceneList.clear()
        sceneList.addAll(newList)
        return true
    }

    // 回滚
    @Synchronized
    fun rollBack() {
        Logger.i("DataHolder", "HIBOARD_SCENE_DATA DataHolder rollBack")
        // If rollbackList is empty, because of no prior replaceAll or a clearRollback, this leaves
        // sceneList empty.
        sceneList.clear()
        sceneList.addAll(rollbackList)
        rollbackList.clear()
        CardStateProvider.getInstance().rollBackNumber(sceneList)
    }

    //下滚列表
    @Synchronized
    fun rollDown(): Boolean {
        Logger.i("DataHolder", "HIBOARD_SCENE_DATA DataHolder rollDown")
        // Returns false with no change for 0 or 1 cards.
        if (sceneList.size < 2) return false
        // Moves the last card to the front, e.g. [A, B, C] becomes [C, A, B].
        val end = sceneList.removeAt(sceneList.lastIndex)
        sceneList.add(0, end)
        return true
    }

    // 上滚列表
    @Synchronized
    fun rollUp(): Boolean {
        Logger.i("DataHolder", "HIBOARD_SCENE_DATA DataHolder rollUp")
        if (sceneList.size < 2) return false
        // Moves the first card to the end, e.g. [A, B, C] becomes [B, C, A].
        val top = sceneList.removeAt(0)
        sceneList.add(top)
        return true
    }

    // 清理回滚数据
    fun clearRollback() {
        // Not synchronized, unlike the other writers of rollbackList.
        rollbackList.clear()
    }

    companion object {
        @JvmStatic
        fun getInstance(): SceneDataHolder = instance

        /**
         * Renames the Java getter so it does not clash with the getInstance() function above.
         */
        @get:JvmName("instanceValue")
        val instance: SceneDataHolder
            get() = InstanceHolder.instance
    }

    private object InstanceHolder {
        val instance: SceneDataHolder = SceneDataHolder()
    }
}
