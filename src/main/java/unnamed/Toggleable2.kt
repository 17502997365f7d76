package unnamed

/**
 * 可切换的开关
 */
interface Toggleable2 {
    /**
     * Declared var, so implementations must support both reading and writing.
     */
    var isEnabled: Boolean
}
