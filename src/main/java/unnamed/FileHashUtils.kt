/*
 * Hashes files and byte arrays, fingerprints an APK's signing certificate, checks archive headers
 * and extracts zip archives behind path checks. The functions live in the companion and keep no
 * shared state, and unzip is synchronized on it. MD5 output goes through DigestBytes and
 * HexStrings, while SHA-256 output uses toHexString with CHARS. getApkSignature passes the first
 * certificate's encoding to sha256Hex. unzip runs each entry through isValidEntryName, isSafePath
 * and isInsideDir before writing. Most failures end in null or false, but unzip rethrows
 * IOException.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.util.jar.JarFile
import java.util.zip.ZipFile

@Suppress("ComplexMethod", "TooGenericExceptionCaught", "KotlinConstantConditions")
internal class FileHashUtils {
    companion object {
        /**
         * 获取指定文件的md5信息
         *
         * @param file
         * 文件
         *
         * @return 32位md5
         */
        fun computeMd5(file: File): String? {
            // res stays null if any step throws, so a missing or unreadable file yields null
            // rather than an exception.
            var res: String? = null
            try {
                val md = MessageDigest.getInstance("MD5")
                FileInputStream(file).use { input ->
                    val buffer = ByteArray(8192)
                    var len: Int
                    while (input.read(buffer).also { len = it } != -1) {
                        // Only the len bytes actually read are fed in, so a short final chunk is
                        // hashed correctly.
                        md.update(buffer, 0, len)
                    }
                }
                val tmp = DigestBytes.of(md.digest())
                res = String(HexStrings.encodeHex(tmp))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return res
        }

        /**
         * Returns 64 uppercase hex digits for the 32-byte digest, or null when SHA-256 is
         * unavailable.
         */
        fun sha256Hex(b: ByteArray): String? {
            var signature: ByteArray? = null
            try {
                val md: MessageDigest = MessageDigest.getInstance("SHA-256")
                md.update(b, 0, b.size)
                signature = md.digest()
            } catch (e: NoSuchAlgorithmException) {
                PluginLogger.logDebug(PluginUpdateManager.getTag(),"getSignature failed. not found Algorithm.")
            }
            return if (signature != null) toHexString(signature) else null
        }

        fun getApkSignature(apkFile: File): String? {
            try {
                JarFile(apkFile).use { apkJarFile ->
                    val jarEntry = apkJarFile.getJarEntry("AndroidManifest.xml")
                        ?: run {
                            PluginLogger.logDebug(PluginUpdateManager.getTag(),"apk file parse failed, get a failed, get AndroidManifest.xml failed")
                            throw RuntimeException("apk file parse failed, get AndroidManifest.xml failed.")
                        }
                    // The entry is read to the end and discarded because a JarEntry's certificates
                    // are only available after its data has been fully read and verified.
                    apkJarFile.getInputStream(jarEntry).use { input ->
                        val readBuffer = ByteArray(512)
                        while (input.read(readBuffer, 0, readBuffer.size) != -1) {
                        }
                    }
                    // Only the first certificate is fingerprinted; an unsigned entry has no
                    // certificates and gives null.
                    val certificate: Certificate? = jarEntry.certificates?.getOrNull(0)
                    return certificate?.let { sha256Hex(it.encoded) }
                }
            } catch (e: Exception) {
                // Any failure, including the missing-manifest RuntimeException above, is logged
                // and becomes null.
                PluginLogger.logError(PluginUpdateManager.getTag(),"apk file parse failed, get apk signature failed.", e)
                return null
            }
        }

        fun isArchiveFile(filePath: String): Boolean {
            // The first four bytes are rendered as eight uppercase hex digits and compared by
            // prefix with these entries.
            val validFileSignatures = setOf("504B0304", "1F8B0800")

            return try {
                val header =
                    FileInputStream(filePath).use { fis ->
                        val byteArray = ByteArray(4)
                        // The count returned by read is ignored, so bytes past the end of a
                        // shorter file stay zero.
                        fis.read(byteArray, 0, 4)
                        byteArray.joinToString("") { "%02X".format(it) }
                    }

                validFileSignatures.any { header.startsWith(it) }
            } catch (e: Exception) {
                // Missing or unreadable files are reported as non-archives.
                false
            }
        }

        /**
         * Rejects the path if any separator-delimited component is exactly "..", e.g.
         * "/data/x/../y" fails while "/data/x..y" passes.
         */
        fun isSafePath(file: File): Boolean {
            val absolutePath = file.absolutePath
            val absolutePathItems:List<String> =
                absolutePath
                    .split(Regex(File.separator.toString()))
                    .dropLastWhile { it.isEmpty() }
            return absolutePathItems.toTypedArray().all { it != ".." }
        }

        private fun toHexString(b: ByteArray): String {
            val sb =  StringBuilder(b.size * 2)
            for (aB in b) {
                // Masking before the shift drops sign extension, so byte 0xAB yields 'A' then 'B'.
                sb.append(CHARS.get((aB.toInt() and 0xF0) shr 4))
                sb.append(CHARS.get(aB.toInt() and 0x0F))
            }
            return sb.toString()
        }

    /**
     * Hex digit for each nibble value 0 to 15.
     */
    const val CHARS = "0123456789ABCDEF"

        @Synchronized
        @Throws(IOException::class)
        fun unzip(file: File?, dstDir: File) {
            // Failure to create or write dstDir is only logged; extraction still proceeds.
            if (!dstDir.exists()) {
                if (!dstDir.mkdirs()) {
                    PluginLogger.logInfo(PluginUpdateManager.getTag(),"Create folder failure: $dstDir")
                }
            }
            if (!dstDir.canWrite()) {
                PluginLogger.logInfo(PluginUpdateManager.getTag(),"Folder not permission to write.")
            }
            try {
                ZipFile(file).use { zipFile ->
                    val entries = zipFile.entries()
                    // Entries are handled in archive order, and the first invalid one stops
                    // extraction, leaving earlier output on disk.
                    while (entries.hasMoreElements()) {
                        val entry = entries.nextElement()
                        val entryName = entry.name
                        if (entry.isDirectory) {
                            // Directory names end with a slash, which is stripped, e.g. "res/img/"
                            // becomes "res/img".
                            val path = entryName.substring(0, entryName.length - 1)
                            val dictFile = File(dstDir, path)
                            if (!isValidEntryName(entryName) || !isSafePath(dictFile) || !isInsideDir(dstDir, dictFile)) {
                                throw IOException("FilePath:${dictFile.absolutePath} is invalid.")
                            }
                            if (!dictFile.exists() && !dictFile.mkdirs()) {
                                throw IOException("Create folder failure: $dictFile")
                            }
                        } else {
                            if (!isValidEntryName(entryName)) {
                                throw IOException("File name:$entryName is invalid.")
                            }
                            val outFile = File(dstDir, entryName)
                            if (!isSafePath(outFile) || !isInsideDir(dstDir, outFile)) {
                                throw IOException("FilePath:${outFile.absolutePath} is invalid.")
                            }
                            // Parents are created on demand because an archive need not list a
                            // file's directories before the file.
                            val prePathDict = outFile.parentFile
                            if (prePathDict != null) {
                                if (!prePathDict.exists() && !prePathDict.mkdirs()) {
                                    throw IOException("Create folder failure: $prePathDict")
                                }
                            }
                            // An existing file is deleted first; if deletion fails, the entry is
                            // skipped silently and the old file stays.
                            if (!outFile.exists() || outFile.delete()) {
                                FileOutputStream(outFile).use { fileOutputStream ->
                                    zipFile.getInputStream(entry).use { fileInputStream ->
                                        val buffer = ByteArray(4096)
                                        var len: Int
                                        while (fileInputStream.read(buffer).also { len = it } != -1) {
                                            fileOutputStream.write(buffer, 0, len)
                                        }
                                        fileOutputStream.flush()
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // IOExceptions raised by the checks above end extraction here; they are printed
                // and passed on to the caller.
                e.printStackTrace()
                throw e
            }
        }


        /**
         * This method related with high-risk of zip slip,  do sanity check
         */
        fun isValidEntryName(entryName: String): Boolean {
            // Rejects names containing "../", e.g. "a/../b"; a name ending in ".." with no slash
            // is left to isSafePath.
            return !entryName.contains("../")
        }

        @Throws(IOException::class)
        private fun isInsideDir(dstDir: File, target: File): Boolean {
            // canonicalPath resolves ".." and symbolic links and may throw IOException, which
            // unzip passes on.
            val basePath = dstDir.canonicalPath
            val targetPath = target.canonicalPath
            // The trailing separator keeps a sibling such as "/data/out2" from counting as inside
            // "/data/out".
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            return targetPath == basePath || targetPath.startsWith(prefix)
        }

    }

}
