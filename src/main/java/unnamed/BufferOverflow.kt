/*
 * Lists three overflow policies as plain constants with no behaviour attached.
 */
package unnamed

public enum class BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
