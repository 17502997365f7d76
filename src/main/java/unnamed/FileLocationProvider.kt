/*
 * Contract for anything that reports its file path and Position.
 */
package unnamed

/**
 * 文件位置provider
 */
interface FileLocationProvider {
    val filePath: String
    val position: Position
}
