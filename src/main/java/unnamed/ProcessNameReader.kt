/*
 * Reads the current process's name from its /proc cmdline entry and returns null on any failure.
 */
package unnamed

import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

object ProcessNameReader {
    fun readProcessName(): String? {
        var bufferedReader: BufferedReader? = null
        try {
            val file = File("/proc/${Process.myPid()}/cmdline")
            bufferedReader = BufferedReader(InputStreamReader(FileInputStream(file), StandardCharsets.UTF_8))

            val sb = StringBuilder()
            // Only the first line is read, and an empty file gives an empty string rather than
            // null.
            bufferedReader.readLine()?.let {
                sb.append(it)
            }

            // Trims control characters at both ends, including the trailing NUL bytes of cmdline.
            return sb.toString().trim { it <= ' ' }
        } catch (e: Exception) {
            // 读取失败时返回 null
        } finally {
            bufferedReader?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    // 关闭失败可忽略
                }
            }
        }
        return null
    }
}
