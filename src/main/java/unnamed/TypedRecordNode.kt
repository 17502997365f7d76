package unnamed

/**
 * 由记录表 [types] 与字符串数组 [strings] 构建的名称表。
 */
class TypedRecordNode(
    /**
     * 记录表
     */
    val types: NameTableProto.RecordTable,
    strings: Array<String>
) : RecordStringTable(
    strings,
    types.indexList.let { if (it.isEmpty()) emptySet() else it.toSet() },
    types.recordList.expandByCount()
)
