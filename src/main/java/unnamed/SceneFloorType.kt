/*
 * Wraps an Int type with value equality, so equal types compare and hash alike, as map keys.
 */
package unnamed

class SceneFloorType(val type:Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SceneFloorType) return false

        return this.type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "SceneFloorType(type=$type)"
    }
}
