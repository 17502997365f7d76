/*
 * Lazily walks a file tree as a Sequence, building a fresh iterator for each traversal. Each
 * iterator keeps a stack of per-directory states, and the state on top yields the next entry. When
 * a yielded entry is a subdirectory and the depth limit allows, a new state for it is pushed. When
 * a state yields null, it is popped and its parent resumes. TOP_DOWN yields a directory before its
 * contents and BOTTOM_UP yields it after them. onEnter can skip a directory, onLeave runs once its
 * entries run out, and onFail receives listing failures.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.util.ArrayDeque

/**
 * 遍历目录树。遍历过程可以由在用户端提供的lambda设置。
 *
 * 遍历目录树，**将每个文件夹里的内容**输入到单独的pile中。
 * 新的内容将根据前一个深度，堆叠在前一个内容之上。
 */
internal class FileTreeWalker(
    private val start: File,
    private val direction: WalkDirection = WalkDirection.TOP_DOWN,
    private val onEnter: ((File) -> Boolean)?,
    private val onLeave: ((File) -> Unit)?,
    private val onFail: ((File, IOException) -> Unit)?,
    private val maxDepth: Int = Int.MAX_VALUE
) : Sequence<File> {
    /**
     * Builds a walker with no callbacks and the default depth limit of Int.MAX_VALUE.
     */
    constructor(start: File, direction: WalkDirection) : this(start, direction, null, null, null)

    override fun iterator(): Iterator<File> {
        return FileIterator()
    }

    private inner class FileIterator : AbstractIterator<File>() {

        /**
         * Holds one state per directory currently being walked, so its size is the current depth.
         */
        private val stack = ArrayDeque<DirectoryState>()

        /**
         * A start that is neither a directory nor a file ends the sequence at once, so it yields
         * nothing.
         */
        init {
            when {
                start.isDirectory -> stack.push(createDirState(start))
                start.isFile -> stack.push(SingleFileState(start))
                else -> done()
            }
        }

        /**
         * Called by AbstractIterator for each element, and a null from nextFile finishes the
         * iteration.
         */
        override fun computeNext() {
            val file = nextFile()
            if (file != null) {
                setNext(file)
            } else {
                done()
            }
        }

        private fun createDirState(file: File): RootState {
            return when (direction) {
                WalkDirection.TOP_DOWN -> TopDownState(file)

                WalkDirection.BOTTOM_UP -> BottomUpState(file)
            }
        }

        /**
         * Descends or backs up until an entry is found, using tail recursion so deep trees don't
         * grow the call stack.
         */
        private tailrec fun nextFile(): File? {
            // An empty stack means the walk is over.
            val state = stack.peek() ?: return null
            val file = state.nextEntry()
            return if (file == null) {
                // The state for the top directory is exhausted, so it is dropped and its parent
                // continues.
                stack.pop()
                nextFile()
            } else if (file == state.root || !file.isDirectory || stack.size >= maxDepth) {
                // A state's own root is returned as is, because pushing it again would loop
                // forever. Directories at the depth limit are returned without being entered; with
                // maxDepth 1, a child directory of start is returned but never listed.
                file
            } else {
                // Opens a new state so the subdirectory's entries come next.
                stack.push(createDirState(file))
                nextFile()
            }
        }

        /**
         * TOP_DOWN状态：先返回目录本身，然后遍历所有它的文件和子目录。
         * * 如果onEnter返回false，则什么也不返回。
         * * 如果无法列出子文件，只返回根。
         */
        private inner class TopDownState(rootDir: File) : RootState(rootDir) {

            /**
             * Set once the root has been returned, so the root is yielded only one time.
             */
            private var entered = false

            /* 调用root.listFiles()得到的子文件列表，调用之前为null */
            private var children: Array<File>? = null

            /* 子列表中下一个子文件的索引 */
            private var childIndex = 0

            /**
             * First call yields the root, second call lists children, and later calls hand them
             * out one by one.
             */
            override fun nextEntry(): File? {
                if (!entered) {
                    // A false from onEnter yields nothing at all, not even the root, and the state
                    // is then popped.
                    return if (onEnter?.invoke(root) == false) null
                    else {
                        entered = true
                        root
                    }
                }
                val ch = children
                // All children have been returned, so onLeave runs and null ends this state.
                if (ch != null && childIndex >= ch.size) {
                    // let discards onLeave's result, so null is returned whether or not onLeave is
                    // set.
                    return onLeave?.invoke(root).let { null }
                }
                if (children == null) {
                    // Listing happens lazily, only after the root has been yielded.
                    children = root.listFiles()
                    if (children == null) {
                        onFail?.invoke(
                            root,
                            FileOperationException(
                                root,
                                message = "Cannot list files in a directory"
                            )
                        )
                    }
                    // Covers both a failed listing and an empty directory: onLeave runs and the
                    // state ends after only the root.
                    if (children?.isNotEmpty() != true) {
                        return onLeave?.invoke(root).let { null }
                    }
                }
                // Reached only with a non-empty listing and an index still inside it.
                return children!![childIndex++]
            }
        }

        /**
         * BOTTOM_UP状态：先返回所有子文件，最后返回目录本身。
         * * 如果onEnter返回false，则什么也不返回。
         * * 如果无法列出子文件，只返回根。
         */
        private inner class BottomUpState(rootDir: File) : RootState(rootDir) {

            /* 根文件本身在访问完所有子文件之后被访问 */
            private var rootVisited = false

            /* 调用root.listFiles()得到的子文件列表，调用之前为null */
            private var children: Array<File>? = null

            /* 子列表中下一个子文件的索引 */
            private var childIndex = 0

            /**
             * Set after a failed listing so that later calls don't rerun onEnter or retry
             * listFiles while children stays null.
             */
            private var failed = false

            /**
             * Yields every child first, then the root, then runs onLeave and returns null.
             */
            override fun nextEntry(): File? {
                if (!failed && children == null) {
                    // Skipping here returns nothing from the directory, including its root.
                    if (onEnter?.invoke(root) == false) return null
                    children = root.listFiles()
                    if (children == null) {
                        onFail?.invoke(
                            root,
                            FileOperationException(
                                root,
                                message = "Cannot list files in a directory"
                            )
                        )
                        // The root is still returned after a failure, because children stays null
                        // and the when falls through to the root branch.
                        failed = true
                    }
                }

                val ch = children
                return when {
                    // Children come out in listFiles order, before the root.
                    ch != null && childIndex < ch.size -> children!![childIndex++]

                    !rootVisited -> {
                        rootVisited = true
                        root
                    }
                    else -> {
                        // Runs only after the root has been yielded, on the call that ends this
                        // state.
                        onLeave?.invoke(root)
                        null
                    }
                }
            }
        }

        /**
         * SingleFileState -访问独立的文件
         *
         */
        private inner class SingleFileState(rootFile: File) : DirectoryState(rootFile) {

            /* 该文件是否已返回 */
            private var visited = false

            /**
             * Yields the single file once, then null so the state is popped.
             */
            override fun nextEntry(): File? {
                if (visited) return null
                visited = true
                return root
            }
        }
    }

    /**
     * 抽象类，表示单个目录的状态。
     * 期望返回root或空的条目序列。
     */
    private abstract class DirectoryState(val root: File) {
        /* nextEntry()返回walk中的下一个条目
         * 返回null表示当前列表的末尾
         */
        abstract fun nextEntry(): File?
    }

    /**
     * 抽象类，表示一个目录根的状态。
     */
    private abstract class RootState(rootDir: File): DirectoryState(rootDir)
}
