/*
 * Room entity for table switches_strategy with one row per switch_key primary key. Value,
 * frequency, timing and priority are stored as nullable strings, and the consumed and
 * config-changed flags as nullable Ints. equals and hashCode cover every column, so two rows with
 * the same key but any differing field compare unequal.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 开关策略类
 */
@Entity(tableName = "switches_strategy")
data class SwitchStrategy(
    /**
     * 开关的键名
     */
    @PrimaryKey
    @ColumnInfo(name = "switch_key")
    val switchKey: String,
    /**
     * 开关的值
     */
    @ColumnInfo(name = "switch_value")
    var switchValue: String?,
    /**
     * 频率
     */
    @ColumnInfo(name = "frequency")
    var frequency: String?,
    /**
     * 时机
     */
    @ColumnInfo(name = "timing")
    var timing: String?,
    /**
     * 优先级
     */
    @ColumnInfo(name = "priority")
    var priority: String?,
    /**
     * 是否已执行
     */
    @ColumnInfo(name = "is_consumed")
    var hasConsumed: Int?,
    /**
     * 下发配置是否更改
     */
    @ColumnInfo(name = "is_config_change")
    var isConfigChange: Int?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The type check also rejects null, so comparing with null returns false.
        if (other !is SwitchStrategy) return false

        return switchKey == other.switchKey &&
                switchValue == other.switchValue &&
                frequency == other.frequency &&
                timing == other.timing &&
                priority == other.priority &&
                hasConsumed == other.hasConsumed &&
                isConfigChange == other.isConfigChange
    }

    override fun hashCode(): Int {
        // Fields are combined with the multiplier 31 in declaration order, and each null field
        // contributes 0. This matches the fields equals compares.
        var result = switchKey.hashCode()
        result = 31 * result + (switchValue?.hashCode() ?: 0)
        result = 31 * result + (frequency?.hashCode() ?: 0)
        result = 31 * result + (timing?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (hasConsumed?.hashCode() ?: 0)
        result = 31 * result + (isConfigChange?.hashCode() ?: 0)
        return result
    }

}
