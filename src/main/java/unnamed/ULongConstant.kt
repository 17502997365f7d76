package unnamed

/**
 * A representation of unsigned long value.
 */
class ULongConstant(value: Long) : ypa<Long>(value) {
    override fun a(module: cm6): nj5 {
        return na3.a(module, gu9.a.D0)?.l()
            ?: li2.d(ji2.NOT_FOUND_UNSIGNED_TYPE, "ULong")
    }

    /**
     * The output ends with .toULong(), marking the value as unsigned.
     */
    override fun toString(): String = "${b()}.toULong()"
}
