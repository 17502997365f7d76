/*
 * Holds process-wide grid sizes in a singleton. Span-count limits are chosen once per device type,
 * while row, column, span and padding values are mutable and are read through getters. The setters
 * apply values without any checks.
 */
package unnamed

object SpanConfig {
    @JvmStatic
    val instance: SpanConfig
        get() = this

    /**
     * Evaluated on first access and cached, so later AndroidUtil3 results are not reflected.
     */
    val minSpanCount: Int by lazy {
        if (AndroidUtil3.isEquipment68Or85) 4 else 3
    }
    val mediumSpanCount: Int by lazy {
        if (AndroidUtil3.isEquipment68Or85) 4 else 5
    }
    val maxSpanCount: Int by lazy {
        if (AndroidUtil3.isEquipment68Or85) 16 else 15
    }

    val spanSize: Int
        get() = _spanSize

    val columnCount: Int
        get() = _columnCount

    val rowCount: Int
        get() = _rowCount

    val totalSize: Int
        get() = _totalSize

    /**
     * With the defaults, 3 * 3 - 1 + 3 = 11; unlike totalSize, this follows setter changes.
     */
    val calculatedTotal: Int
        get() = (columnCount * spanSize) - 1 + gapSize

    val padding: Int
        get() = _padding

    val gapSize: Int
        get() = _gapSize

    private var _rowCount: Int = 2 // 行数
    private var _columnCount: Int = 3 // 列数
    private var _spanSize: Int = 3 // 一个span的大小，
    private var _padding: Int = 4 // 左右枚举区域的间距
    private var _gapSize: Int = 3 //一个span，结束位置往里偏移的距离，比如前三个span，尺寸都是3，因此span0的尺寸是0-2，span1是3-5，span2是6-8
    /**
     * Computed once as (3 * 3 - 1) * 14 = 112; later setter calls never update it.
     */
    private var _totalSize: Int = (_columnCount * _spanSize - 1) * 14 //总尺寸


    // 设置 spanSize
    fun setSpanSize(value: Int) {
        _spanSize = value
    }

    // 设置 columnCount
    fun setColumnCount(value: Int) {
        _columnCount = value
    }

    // 设置 rowCount
    fun setRowCount(value: Int) {
        _rowCount = value
    }

    // 设置 padding
    fun setPadding(value: Int) {
        _padding = value
    }
}
