/*
 * A FileOperationException subtype that passes its file, optional target and detail message
 * through unchanged.
 */
package unnamed

import java.io.File

class FileSpec(
    file: File,
    target: File? = null, detailMessage: String? = null
) : FileOperationException(
    file, target, detailMessage
)
