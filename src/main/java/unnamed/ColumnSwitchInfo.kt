/*
 * Holds one column's name, code and checked state as a serializable value; equality and hashing
 * cover all three fields, so two entries with the same values count as equal.
 */
package unnamed

import java.io.Serializable

data class ColumnSwitchInfo constructor(
    val columnName: String?,
    var checked: Int,
    val columnCode: String?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColumnSwitchInfo) return false

        if (columnName != other.columnName) return false
        if (checked != other.checked) return false
        if (columnCode != other.columnCode) return false

        return true
    }

    override fun hashCode(): Int {
        // A null name or code hashes to 0 through Kotlin's nullable hashCode, so null fields are
        // allowed here; each later field is folded in with the multiplier 31.
        var result = columnName.hashCode()
        result = 31 * result + checked.hashCode()
        result = 31 * result + columnCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "ColumnSwithInfo(columnName=$columnName, isChecked=$checked, columnCode=$columnCode)"
    }

}
