/*
 * Keeps the app's APK and its compiled dex, vdex and odex files resident in memory by mapping them
 * read-only and touching every page. pinFiles builds the path list, maps each existing file and
 * stores the buffers in mappedBuffers. unPinFiles unmaps them through reflection and empties the
 * list, after which pinFiles can map again. Both do their work inside
 * ThreadUtils.launchWithOneThread, and pinFiles does nothing while pinningEnabled, set from remote
 * config by updatePinFilesSetting, is false.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Environment
import android.system.Os
import android.system.OsConstants
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

/**
 * 锁住文件，防止被清理
 */
object PinnerFiles {

    /**
     * mapFile steps by this amount so one read lands in each page: with 4096-byte pages, a
     * 10000-byte file is read at offsets 0, 4096 and 8192.
     */
    private val pageSize = Os.sysconf(OsConstants._SC_PAGESIZE).toInt()

    private const val TAG = "PinnerFiles"

    /**
     * Holding the buffers here keeps the mappings referenced between pinFiles and unPinFiles;
     * pinFiles treats an empty list as "nothing pinned yet".
     */
    private val mappedBuffers = ArrayList<MappedByteBuffer>()

    /**
     * Starts true, so pinning runs before any config has been read.
     */
    private var pinningEnabled = true

    /**
     * 判断文件存不存在，存在，添加到文件集合中
     */
    private fun addIfExists(path: String, files: ArrayList<String>) {
        if (path.isEmpty()) {
            return
        }
        val odexFile = File(path)
        if (odexFile.exists()) {
            files.add(path)
        }
    }

    private fun listPinFiles(): ArrayList<String> {
        val files = ArrayList<String>()
        try {
            val info = AppContext.globalContext
                .packageManager
                ?.getApplicationInfo(AppContext.application.packageName, 0)
            val sourceDir = info?.sourceDir
            if (sourceDir.isNullOrEmpty()) {
                return files
            }
            // For a sourceDir of "/a/b/base.apk", apkName is "base" and dir is "/a/b"; every
            // ".apk" in the last segment is removed.
            val apkName = sourceDir.split("/").last().replace(".apk", "")
            val dir = File(info?.sourceDir).parent
            if (dir.isNullOrEmpty()) {
                return files
            }
            // The dalvik-cache names are checked only when the APK lives under the system root
            // directory.
            if (dir.startsWithRootDir()) { //  /system/priv-app
                val dalvikDex = Environment.getDataDirectory()
                    .toString() + "/dalvik-cache/arm64/system@priv-app@HiBoard@$apkName.apk@classes.dex"
                val dalvikVdex = Environment.getDataDirectory()
                    .toString() + "/dalvik-cache/arm64/system@priv-app@HiBoard@$apkName.apk@classes.vdex"
                addIfExists(dalvikDex, files)
                addIfExists(dalvikVdex, files)
            }
            // The oat files beside the APK are checked wherever the APK is located.
            addIfExists("$dir/oat/arm64/$apkName.vdex", files)
            addIfExists("$dir/oat/arm64/$apkName.odex", files)
            // 将apk本身也固定住
            addIfExists(sourceDir, files)
            return files
        } catch (t: Exception) {
            Logger.e(TAG, "could not get pin file $t")
        }
        return files
    }

    @SuppressLint("InlinedApi")
    private fun mapFile(path: String): MappedByteBuffer? {
        var file: RandomAccessFile? = null
        var channel: FileChannel? = null
        try {
            file = RandomAccessFile(File(path), "r")
            channel = file.channel
            val size = channel.size()
            // The mapping covers the whole file and stays usable after the channel and file are
            // closed in finally.
            val buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size)
            // 逐页读取一次，将映射的文件页加载到内存
            var position = 0
            while (position < size) {
                // The value is discarded; the read only brings that page into memory.
                buffer[position]
                position += pageSize
            }
            Logger.i(TAG, "mmap file path :$path")
            return buffer
        } catch (e: Exception) {
            Logger.e(TAG, "could not pin file $path $e")
        } finally {
            closeQuietly(file, channel)
        }
        return null
    }

    /**
     * 固定文件
     */
    fun pinFiles() {
        if (!pinningEnabled) {
            return
        }
        ThreadUtils.launchWithOneThread {
            // Once any buffer is held, later calls map nothing; a file that fails to map is logged
            // and skipped while the rest stay pinned.
            if (mappedBuffers.isEmpty()) {
                Logger.i(TAG, "start lock files")
                val files = listPinFiles()
                for (f in files) {
                    val buffer = mapFile(f)
                    if (buffer != null) {
                        mappedBuffers.add(buffer)
                    } else {
                        Logger.i(TAG, "failed to pin file = $f")
                    }
                }
            }
        }
    }

    private fun closeQuietly(file: RandomAccessFile?, channel: FileChannel?) {
        try {
            if (channel != null) {
                channel.close()
            }
            if (file != null) {
                file.close()
            }
        } catch (e: IOException) {
            Logger.e(TAG, "could not close file $file")
        }
    }

    /**
     * 释放文件
     */
    fun unPinFiles() {
        ThreadUtils.launchWithOneThread {
            if (mappedBuffers.isNotEmpty()) {
                Logger.i(TAG, "start unlock files")
                for (buffer in mappedBuffers) {
                    buffer.unmapBuffer()
                }
            }
            // Cleared even when empty, so the next pinFiles call starts a full mapping pass.
            mappedBuffers.clear()
        }
    }

    @SuppressLint("BlockedPrivateApi")
    private fun MappedByteBuffer?.unmapBuffer() {
        if (this == null) {
            return
        }
        try {
            // Calls the static unmap of the platform's internal FileChannelImpl; any error is
            // logged and the loop moves to the next buffer.
            val cls = Class.forName("sun.nio.ch.FileChannelImpl")
            val unmap = cls.getDeclaredMethod("unmap", MappedByteBuffer::class.java)
            unmap.isAccessible = true
            unmap.invoke(null, this)
        } catch (e: Exception) {
            Logger.e(TAG, "unmap error=$e")
        }
    }

    /**
     * 判断字符串是否以跟目录开头
     */
    private fun String.startsWithRootDir(): Boolean {
        // Plain prefix test, so "/system/priv-app/x" matches a root of "/system".
        val rootDir = Environment.getRootDirectory().path
        return this.startsWith(rootDir)
    }


    fun updatePinFilesSetting() {
        CoroutineScope(Dispatchers.Default).launch {
            //从下发的config中获取“pinner_files_setting”配置项的当前状态
            pinningEnabled = AppConfigManager.getConfig<Boolean>("pinner_files_setting", true) ?: true
            Logger.d(TAG, "pinnerFilesSetting $pinningEnabled")
        }
    }
}
