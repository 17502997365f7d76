/*
 * Builds a flat list in which each record appears as often as its own count, in the original
 * order.
 */
package unnamed

// 按每条记录的重复次数展开列表，每重复一次对应一个元素
fun List<RecordTable.Types.Record>.expandByCount(): List<RecordTable.Types.Record> {
    val expandedList = ArrayList<RecordTable.Types.Record>()
    expandedList.ensureCapacity(this.size)
    for (item in this) {
        val repeatCount = item.repeatCount()
        // A count of zero or below adds nothing, so counts 2 and 0 yield two copies of the first
        // record only.
        repeat(repeatCount) {
            expandedList.add(item)
        }
    }
    expandedList.trimToSize()
    return expandedList
}
