package unnamed

import java.io.File

/**
 * 创建一个 [FileTreeWalker]，从当前路径按给定方向遍历文件树。
 *
 * @return 符合所需参数的 [FileTreeWalker]。
 */
fun File.walk(direction: FileWalkDirection): FileTreeWalker =
    FileTreeWalker(this, direction)

/**
 * 创建一个 [FileTreeWalker]，从当前路径遍历文件树。
 * 遍历顺序为 [FileWalkDirection.BOTTOM_UP]。
 *
 * @return 符合所需参数的 [FileTreeWalker]。
 */
fun File.walkBottomUp(): FileTreeWalker =
    walk(FileWalkDirection.BOTTOM_UP)
