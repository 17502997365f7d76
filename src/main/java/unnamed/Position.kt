/*
 * Serializable line and column pair with value equality: equals matches both fields, and hashCode
 * is 31 * line + column. Example: Position(2, 5) hashes to 67. INVALID is the shared (-1, -1)
 * instance.
 */
package unnamed

import java.io.Serializable

class Position(
    val line: Int,
    val column: Int) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Position) return false
        if (line != other.line) return false
        if (column != other.column) return false
        return true
    }

    override fun hashCode(): Int {
        var result = line
        result = 31 * result + column
        return result
    }

    override fun toString(): String {
        return "Position(line=$line, column=$column)"
    }

    companion object {
        val INVALID = Position(-1, -1)
    }
}
