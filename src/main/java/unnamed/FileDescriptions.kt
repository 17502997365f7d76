/*
 * Builds a one-line file description: the path, then " -> link" if a link is given, then ":
 * description" if present, e.g. "a.txt -> b.txt: note".
 */
package unnamed

import java.io.File

internal object FileDescriptions {
    fun buildFileDescription(file: File, link: File?, description: String?): String {
        return buildString {
            append(file.toString())
            if (link != null) {
                append(" -> $link")
            }
            if (description != null) {
                append(": $description")
            }
        }
    }
}
