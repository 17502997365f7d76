/*
 * Lists a directory's entries matching a glob, closing the directory stream before returning the
 * list.
 */
package unnamed

import java.nio.file.DirectoryStream
import java.nio.file.Files
import java.nio.file.Path

/**
 * 支持*、?等glob通配符，直接透传匹配到FileSystem::getPathMatcher
 */
fun Path.listGlobFiles(glob: String = "*"): List<Path> {
    return Files.newDirectoryStream(this, glob).use(DirectoryStream<Path>::toList)
}
