package unnamed

import java.io.File
import java.io.IOException

/**
 * 文件操作异常
 */
open class FileOperationException(

    /**
     * 本次异常发生时操作的主文件。
     */
    val file: File,

    /**
     * 本次异常发生时操作的辅助文件。
     */
    val secondaryFile: File?,

    /**
     * 异常的详细消息，如果未指定，则返回空值。
     */
    val detailMessage : String?
) : IOException(FileDescriptions.formatFiles(file, secondaryFile, detailMessage))
