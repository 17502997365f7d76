/*
 * Sends log calls to logcat and, when file logging is on, into rolling log files kept per log type
 * and written by background threads. Each level method joins its message parts and writes to
 * logcat. It then hands writeLogToFile a pooled entry, which is queued under the default type and
 * also under the suffix type when the tag resolves to it. startWriterThread starts one
 * LogWriterThread per type; its start picks a file path and opens a writer through rotateLogFile,
 * and its loop takes entries, formats them and appends them until the file reaches 3 MB. Maps
 * keyed by log type share queues, paths and writer layers between callers and threads, and
 * appContext must be set before any file output happens.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

object AppLog2 {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AppLog2
        get() = this

    /**
     * Tag given to every android.util.Log call; the caller's own tag goes into the message text in
     * brackets instead.
     */
    var logTag: String = "MagicHome"
    val logPrefixes: HashMap<String, String> = HashMap()
    /**
     * Gates logcat output only in debug and verbose; debug also needs it for file output, while
     * info, warn and error reach logcat regardless.
     */
    var logcatEnabled: Boolean = true
    /**
     * Off by default; while false, writeLogToFile returns at once, so only logcat output happens.
     */
    var fileLogEnabled: Boolean = false
    /**
     * Writer used by each type's thread; rotateLogFile replaces it, and the thread skips writing
     * while the slot is null.
     */
    private val bufferedWriters: HashMap<String?, BufferedWriter?> = HashMap()
    /**
     * At most one writer thread per type, created lazily by startWriterThread; nothing here
     * removes an entry.
     */
    private val writerThreads: HashMap<String?, LogWriterThread?> = HashMap()
    /**
     * Unbounded queue per type, created on first write under the object's lock; the writer thread
     * blocks on take while it is empty.
     */
    private val logQueues: HashMap<String?, BlockingQueue<LogEntry?>?> = HashMap()
    /**
     * Maps android.util.Log priority numbers 2 to 6 to the single letter printed in each file
     * line.
     */
    private val levelNames: SparseArray<String?> = SparseArray()
    /**
     * Full path of the file each type currently writes to; set by LogWriterThread.start and
     * replaced when a file reaches 3 MB.
     */
    private val currentFilePaths: HashMap<String?, String?> = HashMap()
    /**
     * Simple exception class name to replacement text; it is private and nothing in this object
     * adds entries, so wrapThrowable and sanitizeMessage find no match while it stays empty.
     */
    private val exceptionMessages: HashMap<String, String> = HashMap()

    /**
     * writeLogToFile returns early while this is null, and getRootPath reads its cache
     * directories.
     */
    @SuppressLint("StaticFieldLeak")
    var appContext: Context? = null
    /**
     * Text after the last colon of the process name, set in init; while empty, file names leave
     * out that part.
     */
    private var processName: String = ""
    /**
     * Inner layers under each BufferedWriter, kept so closeStreams and destroy can close them
     * separately.
     */
    private val streamWriters: HashMap<String?, OutputStreamWriter?> = HashMap()
    private val fileStreams: HashMap<String?, FileOutputStream?> = HashMap()

    // Inserted into log file names between the prefix and the timestamp
    var logFileLabel: String? = null
    /**
     * Shared by all writer threads; SimpleDateFormat is not thread-safe, so formatLogEntry locks
     * on it.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    /**
     * writeLogToFile and copyEntry acquire entries from it, and the writer thread releases each
     * one after formatting it.
     */
    private val entryPool: LogEntryPool = LogEntryPool()
    /**
     * Only the text after the last underscore, compared to the one recognised suffix ignoring
     * case, selects the suffix type; a tag without an underscore, ending in one, or with any other
     * suffix gives the default type. For example "Scan_x" and "Scan_" both give the default. The
     * tag must not be null.
     */
    private fun resolveLogType(tag: String?): String {
        if (tag!!.contains("_") && tag.lastIndexOf("_") < tag.length - 1) {
            val sub: String = tag.substring(tag.lastIndexOf("_") + 1)
            if ("ML&DMMW".equals(sub, ignoreCase = true)) {
                return "ML&DMMW"
            }
        }
        return "magicHome"
    }

    /**
     * Reopens the writer for logType in append mode on the path in currentFilePaths, after pruning
     * old files in its folder. Being synchronized on the object, it cannot run during
     * writeLogToFile's queue updates. It is called by start, by the writer loop when the file is
     * empty or full, and after a write fails.
     */
    @Synchronized
    private fun rotateLogFile(logType: String?) {
        val log_file_paths_rotate: HashMap<String?, String?> = currentFilePaths
        // A backlog of more than 128 waiting entries is dropped rather than written into the
        // reopened file.
        if (logQueues[logType]!!.size > 128) {
            logQueues[logType]!!.clear()
        }
        val tarLogPath_Rotate: String = Normalizer.normalize(log_file_paths_rotate[logType]!!, Normalizer.Form.NFKC)
        // Directory part of the path, everything before the last slash.
        val sDCARDPath_Rotate: String = tarLogPath_Rotate.substring(0, tarLogPath_Rotate.lastIndexOf("/"))
        val dir_rotate: File = File(sDCARDPath_Rotate)
        if (dir_rotate.exists()) {
            deleteOldLogs(dir_rotate)
        }
        // The old writer is closed first; its slot is cleared only when close succeeds.
        if (bufferedWriters[logType] != null) {
            try {
                bufferedWriters[logType]!!.close()
                bufferedWriters[logType] = null
            } catch (e: IOException) {
                Log.e(this.logTag, e.message!!)
            }
        }
        try {
            val state: String = Environment.getExternalStorageState()
            // The file is opened only while external storage reports mounted; otherwise the writer
            // slot is left as it is.
            if ((Environment.MEDIA_MOUNTED == state)) {
                val tarLogPath: String = Normalizer.normalize(currentFilePaths[logType]!!, Normalizer.Form.NFKC)
                val sDCARDPath: String = tarLogPath.substring(0, tarLogPath.lastIndexOf("/"))
                val dir: File = File(sDCARDPath)
                if (dir.exists() || dir.mkdirs()) {
                    // Append mode keeps existing content when the same path is reopened after an
                    // error or an empty-file check.
                    val mFileOutputStream: FileOutputStream = FileOutputStream(currentFilePaths[logType]!!, true)
                    val mOutputStreamWriter: OutputStreamWriter = OutputStreamWriter(
                            mFileOutputStream, Charset.defaultCharset()
                    )
                    val mBufferedWriter: BufferedWriter = BufferedWriter(mOutputStreamWriter)
                    // All three layers are stored so closeStreams and destroy can reach each of
                    // them.
                    fileStreams[logType] = mFileOutputStream
                    streamWriters[logType] = mOutputStreamWriter
                    bufferedWriters[logType] = mBufferedWriter
                } else {
                    Log.e(this.logTag, "create log directory failed!")
                }
            }
        } catch (e: FileNotFoundException) {
            closeStreams(e, logType)
        }
    }

    /**
     * Error log with a throwable: wrapThrowable may swap the throwable, sanitizeMessage may
     * replace the message, and dotted four-number addresses in both are masked before output. The
     * file entry gets a new Throwable holding the masked text, with the possibly swapped throwable
     * as its cause.
     */
    fun error(tag: String, throwable: Throwable?, vararg messages: String) {
        val message: String = joinMessages(*messages)
        val throw1: Throwable? = wrapThrowable(throwable)
        val logBody: String? = (sanitizeMessage(message))
        // A null throwable gives the literal text null in the output.
        val logThrow: String? = (if ((throw1 != null)) throw1.message else "null")
        // Mask IPv4 addresses
        var logBody2: String? = (logBody?.replace(
                "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)".toRegex(),
                "***.***.***.***"
        ))
        var logThrow2: String? = (logThrow?.replace(
                "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)".toRegex(),
                "***.***.***.***"
        ))
        Log.e(this.logTag, "[" + tag + "]" + logBody2 + "[Throwable]" + logThrow2)
        if (this.fileLogEnabled) {
            // Level 6 is Log.ERROR; the new Throwable records its stack when constructed here, so
            // that is the trace formatLogEntry prints.
            writeLogToFile(6, tag, logBody2, Throwable(logThrow2, throw1))
        }
    }

    /**
     * Logs the exception through error, then closes whichever of the type's layers exist, checking
     * the file descriptor is still valid before closing the innermost stream.
     */
    private fun closeStreams(e: Exception, logType: String?) {
        error(logTag, e, e.toString())
        try {
            if (bufferedWriters[logType] != null) {
                bufferedWriters[logType]!!.close()
            }
            if (streamWriters[logType] != null) {
                streamWriters[logType]!!.close()
            }
            if (fileStreams[logType] != null && fileStreams[logType]!!.fd.valid()) {
                fileStreams[logType]!!.close()
            }
        } catch (ioe: IOException) {
            AppLog2.errorMessage(logTag, "IOException e :" + ioe.message)
        }
    }

    /**
     * For a tag of the suffix type, drops the last underscore and what follows, so "Scan_" plus
     * the suffix prints as "Scan"; default-type tags come back unchanged.
     */
    private fun stripSuffix(tag: String?): String? {
        var tag = tag
        if (!resolveLogType(tag).equals("magicHome", ignoreCase = true)) {
            tag = tag!!.substring(0, tag.lastIndexOf("_"))
        }
        return tag
    }

    /**
     * Builds one file line: timestamp, process id, thread id, then <D> with the level letter, <T>
     * with the tag, <M> with the message, and with a cause <E>, its message and one tab-indented
     * frame per CRLF-terminated line. retryCount and errorCode carry pid and tid, as
     * writeLogToFile fills them.
     */
    private fun formatLogEntry(entry: LogEntry): String {
        val sb: StringBuilder = StringBuilder()
        sb.append(synchronized(dateFormat) { dateFormat.format(Date(entry.startTime)) })
        sb.append(" ")
        sb.append(entry.retryCount)
        sb.append(" ")
        sb.append(entry.errorCode)
        sb.append(", <D>")
        sb.append(levelNames[entry.statusCode])
        sb.append(", <T>")
        sb.append(stripSuffix(entry.message))
        sb.append(", <M>")
        sb.append(entry.detail)
        if ((entry.cause != null)) {
            val stacks: Array<StackTraceElement> = entry.cause!!.stackTrace
            sb.append(", <E>")
            sb.append(entry.cause!!.message)
            sb.append("\r\n")
            // Each frame shows class, method, then the class name again with .java appended and
            // the line number.
            for (i in stacks.indices) {
                sb.append("\t\tat ")
                sb.append(stacks[i].className)
                sb.append(".")
                sb.append(stacks[i].methodName)
                sb.append("(")
                sb.append(stacks[i].className)
                sb.append(".java")
                sb.append(" ")
                sb.append(stacks[i].lineNumber)
                sb.append(")")
                sb.append("\r\n")
            }
        }
        return sb.toString()
    }

    /**
     * Deletes every directory entry last modified more than 172800000 ms, that is 48 hours, ago; a
     * null listing means nothing is deleted.
     */
    private fun deleteOldLogs(directory: File) {
        val cal: Long = System.currentTimeMillis()
        val files: Array<File>? = directory.listFiles()
        if ((files == null)) {
            return
        }
        for (file in files) {
            if (cal - file.lastModified() > 172800000L) {
                val isDelete: Boolean = file.delete()
                Log.i(this.logTag, "deleteTwoDaysBeforeLogs isDelete $isDelete")
            }
        }
    }

    /**
     * Same as info with file output requested; writeLogToFile still checks fileLogEnabled.
     */
    fun infoToFile(tag: String, vararg messages: String) {
        info(true, tag, *messages)
    }

    /**
     * Needs appContext and fileLogEnabled. Every entry goes into the "magicHome" queue. A tag that
     * resolves to another type also puts a copy of the entry into that type's queue.
     */
    private fun writeLogToFile(level: Int, tag: String, message: String?, throwable: Throwable?) {
        if ((appContext == null)) {
            Log.i(this.logTag, "writeLogToFile, HonorApplication.getContext() is null or HonorApplication.getInstance() is null")
            return
        }
        if (!this.fileLogEnabled) {
            return
        }
        // Ids are read on the caller's thread, before the entry passes to the writer thread.
        val pid: Int = Process.myPid()
        val tid: Int = Process.myTid()
        val logEntry: LogEntry = entryPool.acquire()
        logEntry.startTime = System.currentTimeMillis()
        logEntry.retryCount = pid
        logEntry.errorCode = tid
        logEntry.statusCode = level
        logEntry.message = tag
        logEntry.detail = message
        logEntry.cause = throwable
        // The copy is made because the writer releases each entry to the pool after formatting it,
        // so two queues must never hold the same object.
        val typeEntry: LogEntry? = if (resolveLogType(tag) != "magicHome") copyEntry(logEntry) else null
        val logTypeDefault: String = "magicHome"
        // Queue creation and offer run under the object's lock, the same lock rotateLogFile holds
        // when it clears a queue.
        synchronized(this) {
            if (!logQueues.containsKey(logTypeDefault)) {
                val mBlockingDeque: BlockingQueue<LogEntry?> = LinkedBlockingQueue()
                mBlockingDeque.offer(logEntry)
                logQueues[logTypeDefault] = mBlockingDeque
            } else {
                val mBlockingDeque: BlockingQueue<LogEntry?> = logQueues[logTypeDefault]!!
                if (!mBlockingDeque.offer(logEntry)) {
                    Log.i(this.logTag, "writeLogToFile MagicHome isOffer false")
                }
            }
        }
        // Starts the default type's writer on first use; later calls find it in writerThreads and
        // do nothing.
        this.startWriterThread(logTypeDefault)
        val mainTag: String = resolveLogType(tag)
        if (mainTag != logTypeDefault) {
            synchronized(this) {
                if (!logQueues.containsKey(mainTag)) {
                    val mBlockingDeque: BlockingQueue<LogEntry?> = LinkedBlockingQueue()
                    mBlockingDeque.offer(typeEntry)
                    logQueues[mainTag] = mBlockingDeque
                } else {
                    val mBlockingDeque: BlockingQueue<LogEntry?> = logQueues[mainTag]!!
                    if (!mBlockingDeque.offer(typeEntry)) {
                        Log.i(this.logTag, "writeLogToFile isOffer false")
                    }
                }
            }
            this.startWriterThread(mainTag)
        }
    }

    /**
     * Copies each field into a fresh pooled entry; the cause Throwable is shared between the two,
     * not cloned.
     */
    private fun copyEntry(source: LogEntry): LogEntry {
        val copy: LogEntry = entryPool.acquire()
        copy.startTime = source.startTime
        copy.retryCount = source.retryCount
        copy.errorCode = source.errorCode
        copy.statusCode = source.statusCode
        copy.message = source.message
        copy.detail = source.detail
        copy.cause = source.cause
        return copy
    }

    /**
     * A throwable whose simple class name is a key of exceptionMessages becomes a bare Throwable
     * with a fixed prefix plus the mapped text, losing its stack and cause; other throwables and
     * null pass through.
     */
    fun wrapThrowable(throwable: Throwable?): Throwable? {
        var throwable = throwable
        if (null == throwable) return null
        val name: String = throwable.javaClass.simpleName
        val mMessage: String? = exceptionMessages[name]
        if (!TextUtils.isEmpty(mMessage)) {
            throwable = Throwable("MagicHomeException_" + mMessage)
        }
        return throwable
    }

    /**
     * Error log without a throwable: addresses are masked before sanitizeMessage runs, and the
     * result goes to logcat and, if enabled, the file at level 6.
     */
    fun errorMessage(tag: String, vararg messages: String) {
        val message: String = joinMessages(*messages)
        val logBody: String? = (sanitizeMessage(
                message.replace("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)".toRegex(), "***.***.***.***")
        ))
        Log.e(logTag, "[" + tag + "]" + logBody)
        if (fileLogEnabled) {
            writeLogToFile(6, tag, logBody, null)
        }
    }

    /**
     * Writes to logcat whatever logcatEnabled says; the log flag only decides whether
     * writeLogToFile is called, which still needs fileLogEnabled.
     */
    fun info(log: Boolean, tag: String, vararg messages: String) {
        val message: String = joinMessages(*messages)
        Log.i(logTag, "[$tag]$message")
        if (log) {
            writeLogToFile(4, tag, message, null)
        }
    }

    /**
     * File output here needs both flags, unlike verbose and warn, which need only fileLogEnabled.
     */
    fun debug(tag: String, vararg messages: String) {
        if (!(AppLog2.logcatEnabled || AppLog2.fileLogEnabled)) {
            return
        }
        val message: String = joinMessages(*messages)
        if (logcatEnabled) {
            Log.d(logTag, "[$tag]$message")
        }
        if (logcatEnabled && fileLogEnabled) {
            writeLogToFile(3, tag, message, null)
        }
    }

    /**
     * Prefers the external cache directory and falls back to the internal one; returns null when
     * appContext is null or the canonical path fails, and getLogDir then builds on the text null.
     */
    private fun getRootPath(): String? {
        val context: Context = appContext ?: run {
            infoToFile(logTag, "getRootPath context is null")
            return null
        }
        val cache: File? = context.externalCacheDir
        if ((cache == null)) {
            val sysCache: File? = context.cacheDir
            if (sysCache != null) {
                try {
                    return sysCache.canonicalPath
                } catch (e: IOException) {
                    AppLog2.infoToFile(logTag, "getRootPath ERROR")
                }
            }
        } else {
            try {
                return cache.canonicalPath
            } catch (e: IOException) {
                AppLog2.infoToFile(logTag, "getRootPath ERROR")
            }
        }
        return null
    }

    /**
     * If the message contains any key of exceptionMessages, the whole message becomes the fixed
     * prefix plus that key's text; keys are checked in HashMap order and the first match wins.
     * Null and empty messages return unchanged.
     */
    private fun sanitizeMessage(message: String?): String? {
        var message: String? = message ?: return null
        if (TextUtils.isEmpty(message)) {
            return message
        }
        for (oldClassname: String in exceptionMessages.keys) {
            if (message!!.contains(oldClassname)) {
                message = "MagicHomeException_" + exceptionMessages[oldClassname].toString()
                break
            }
        }
        return message
    }

    /**
     * Builds logDir/prefix + label + "-" + optional process part + "-" + a yyyyMMdd-HHmmss
     * timestamp + ".log". With one-second resolution, two paths built for one type in the same
     * second are equal, so the second open appends to the first file.
     */
    private fun buildLogFilePath(logType: String?): String {
        val timestamp: String = SimpleDateFormat("yyyyMMdd-HHmmss").format(Date())
        if (TextUtils.isEmpty(processName)) {
            return (getLogDir()
                    + File.separatorChar
                    + logPrefixes[logType]
                    + logFileLabel + "-" + timestamp + ".log")
        } else {
            return (getLogDir()
                    + File.separatorChar
                    + logPrefixes[logType]
                    + logFileLabel + "-" + processName + "-" + timestamp + ".log")
        }
    }

    /**
     * Returns the logs folder under getRootPath, creating it if missing; the path is returned even
     * when mkdirs fails, and rotateLogFile tries mkdirs again before opening.
     */
    private fun getLogDir(): String {
        val logDir: String = (getRootPath()
                + File.separatorChar
                + "logs")
        val dir: File = File(logDir + File.separatorChar)
        if (!dir.exists()) {
            //create folder
            val isMkdirs: Boolean = dir.mkdirs()
            Log.i(this.logTag, "getLogDir isMkdirs $isMkdirs")
        }
        return logDir
    }

    /**
     * The unlocked check skips locking once a thread exists; the second check under the class lock
     * stops two callers from both creating one.
     */
    private fun startWriterThread(logType: String) {
        if (writerThreads[logType] == null) {
            synchronized(AppLog2::class.java) {
                if (writerThreads[logType] == null) {
                    writerThreads[logType] = LogWriterThread(logType)
                    writerThreads[logType]!!.start()
                }
            }
        }
    }

    /**
     * Runs forever, alternating between checking the current file's size and draining its type's
     * queue into the open writer.
     */
    private class LogWriterThread(logType: String) : Thread() {
        private val logType: String = logType

        override fun run() {
            while (true) {
                // Rebuilt on each outer pass so it follows a path changed by rotation.
                val file: File = File(AppLog2.currentFilePaths[logType]!!)
                val size: Long = file.length()
                // Start a new file once the current one reaches 3 MB
                if (size >= 3145728L) {
                    Log.d(AppLog2.logTag, "new log file!")
                    AppLog2.currentFilePaths[logType] = buildLogFilePath(logType)
                    rotateLogFile(logType)
                } else if (0L == size) {
                    rotateLogFile(logType)
                }

                // With no writer the loop goes round and checks the file again, without sleeping.
                if (AppLog2.bufferedWriters[logType] == null) {
                    continue
                }

                while (true) {
                    try {
                        // take blocks until an entry arrives; the queue is looked up under the
                        // object's lock because writeLogToFile may be creating it.
                        val entry: LogEntry = synchronized(AppLog2) { AppLog2.logQueues[logType]!! }.take() ?: break
                        val finalContent: String = formatLogEntry(entry)
                        // Released before writing, once formatting has copied all needed data into
                        // finalContent.
                        AppLog2.entryPool.release(entry)
                        AppLog2.bufferedWriters[logType]!!.write(finalContent)
                        AppLog2.bufferedWriters[logType]!!.newLine()
                        // Flushing each line lets file.length below see it.
                        AppLog2.bufferedWriters[logType]!!.flush()
                        val fileSize: Long = file.length()
                        // Leaves the inner loop so the outer loop can rotate at 3 MB or reopen an
                        // empty file.
                        if (fileSize >= 3145728L || fileSize == 0L) {
                            break
                        }
                    } catch (ie: InterruptedException) {
                        Log.e(AppLog2.logTag, ie.message!!)
                        break
                    } catch (ioe: IOException) {
                        Log.e(AppLog2.logTag, ioe.message!!)
                        // The writer is reopened and draining goes on with the next entry; the
                        // entry whose write failed is not retried.
                        rotateLogFile(logType)
                    } catch (e: Exception) {
                        Log.d(AppLog2.logTag, e.toString())
                    }
                }
            }
        }

        /**
         * Sets the first path and opens its writer on the caller's thread before run begins, so
         * run finds a path in currentFilePaths.
         */
        override fun start() {
            AppLog2.currentFilePaths[logType] = buildLogFilePath(logType)
            rotateLogFile(logType)
            super.start()
        }

        /**
         * Closes the type's three layers and clears its writer slot; fileStreams must hold an
         * entry for logType here.
         */
        fun destroy() {
            try {
                if (AppLog2.bufferedWriters[logType] != null) {
                    AppLog2.bufferedWriters[logType]!!.close()
                }
                if (AppLog2.streamWriters[logType] != null) {
                    AppLog2.streamWriters[logType]!!.close()
                }
                if (AppLog2.fileStreams[logType]!!.fd.valid()) {
                    AppLog2.fileStreams[logType]!!.close()
                }
            } catch (e: IOException) {
                Log.e(AppLog2.logTag, e.message!!)
            }
            AppLog2.bufferedWriters[logType] = null
        }
    }

    /**
     * Logcat output depends on logcatEnabled and file output on fileLogEnabled, each checked
     * separately.
     */
    fun verbose(tag: String, vararg messages: String) {
        if (!(AppLog2.logcatEnabled || AppLog2.fileLogEnabled)) {
            return
        }

        val message: String = joinMessages(*messages)
        if (logcatEnabled) {
            Log.v(logTag, "[$tag]$message")
        }
        if (fileLogEnabled) {
            writeLogToFile(2, tag, message, null)
        }
    }

    /**
     * Logcat output here does not depend on logcatEnabled.
     */
    fun warn(tag: String, vararg messages: String) {
        val message: String = joinMessages(*messages)
        Log.w(logTag, "[$tag]$message")
        if (fileLogEnabled) {
            writeLogToFile(5, tag, message, null)
        }
    }

    /**
     * Concatenates parts with no separator; a null part adds the text null, and no parts give an
     * empty string.
     */
    fun joinMessages(vararg messages: String?): String {
        val builder: StringBuilder = StringBuilder()
        for (msg in messages) {
            builder.append(msg)
        }
        return builder.toString()
    }

    /**
     * Fills level letters and file prefixes and reads the process name once; for a name ending in
     * ":sync", processName becomes "sync", while names without a colon leave it empty.
     */
    init {
        levelNames.put(Log.VERBOSE, "V")
        levelNames.put(Log.DEBUG, "D")
        levelNames.put(Log.INFO, "I")
        levelNames.put(Log.WARN, "W")
        levelNames.put(Log.ERROR, "E")
        logPrefixes["ML&DMMW"] = "MagicHomeDeviceModuleKeyLog-"
        logPrefixes["magicHome"] = "MagicHome-"
        dateFormat.setTimeZone(TimeZone.getDefault())
        val logName: String? = ProcessNameReader.readProcessName()
        if (logName != null && logName.isNotEmpty() && logName.contains(":")) {
            processName = logName.substring(logName.lastIndexOf(":") + 1)
        }
    }
}
