/*
 * Holds an int bit field that starts at 0, or at another instance's value, and changes only
 * through updateBits, which the flag setters call with nibble masks. The getters read it back
 * whole or masked, and equality and hashCode use only that int.
 */
package unnamed

class FastAppState {

    private var state: Int

    constructor(source: FastAppState?) {
        this.state = source?.state ?: 0
    }

    /**
     * 更新指定位的值
     * @param newBits 新的位值
     * @param mask 掩码，指定需要更新的位
     * @return 更新后的状态
     */
    fun updateBits(newBits: Int, mask: Int): Int {
        // Bits inside mask take newBits and the rest keep state, but bits of newBits outside mask
        // are ORed in as well. For example, state 0x25, newBits 0x10 and mask 0xF0 give 0x15.
        state = newBits or (mask.inv() and state)
        return state
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FastAppState

        return state == other.state
    }

    /**
     * 获取低4位的值
     */
    fun getLowNibble(): Int {
        return state and 0xF
    }

    /**
     * 获取完整的状态值
     */
    fun getBits(): Int {
        return state
    }

    /**
     * 获取高4位的值
     */
    fun getHighNibble(): Int {
        // The nibble is not shifted down, so the result is a multiple of 16 from 0 to 240.
        return state and 0xF0
    }


    /**
     * 设置低4位的标志
     */
    fun setLowFlag(flag: Boolean) {
        updateBits(if (flag) 0 else 1, 0xF)
    }

    /**
     * 设置高4位的标志
     */
    fun setHighFlag(flag: Boolean) {
        // True sets the high nibble to 0x10 and false clears it, while the low nibble is kept.
        updateBits(if (flag) 16 else 0, 0xF0)
    }

    /**
     * 获取当前状态值
     */
    override fun hashCode(): Int {
        return state
    }

    companion object
}
