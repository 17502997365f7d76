/*
 * Routes log calls from static Logger methods to one replaceable Tree instance. That tree filters
 * by priority, builds the line and hands it to android.util.Log under a tag made from the app's
 * log tag, version and process name. Each companion method forwards to TREE_OF_SOULS, and each
 * Tree overload calls a private prepareLog that checks isLoggable, prefixes the caller's tag where
 * one is given, formats arguments and calls the abstract log. DebugTree writes arguments and full
 * stack traces, while ReleaseTree masks every format argument and keeps only the throwable's
 * message; TREE_OF_SOULS is set to one of them from BuildConfigEx.isAnonLog when the companion
 * initializes. Both trees split lines of 4000 characters or more before writing, and StabilityLog
 * writes through the same tree under a fixed tag.
 */
package com.hihonor.servicecore.utils

import android.util.Log
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.config.appVersion
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import java.io.PrintWriter
import java.io.StringWriter

class Logger {
    /**
     * Holds the public logging surface: six levels, each in several argument shapes, mapped to
     * android.util.Log priorities, with wtf using ASSERT. Subclasses must supply log and may
     * override isLoggable, formatMessage and getStackTraceString to change filtering, formatting
     * and trace text.
     */
    abstract class Tree {

        /**
         * With no caller tag, the message is written alone. A null message becomes the text null
         * through toString, and no formatting is applied, so a percent sign is written as is.
         */
        private fun prepareLog(priority: Int, message: String?) {
            if (!isLoggable(priority)) {
                return
            }
            log(priority, applicationTag, message.toString(), null)
        }

        /**
         * Unlike the e, i, v, w and wtf overloads beside it, this d overload is final, so a
         * subclass cannot intercept it.
         */
        fun d(message: String?) {
            prepareLog(Log.DEBUG, message)
        }

        open fun e(message: String?) {
            prepareLog(Log.ERROR, message)
        }

        open fun i(message: String?) {
            prepareLog(Log.INFO, message)
        }

        open fun v(message: String?) {
            prepareLog(Log.VERBOSE, message)
        }

        open fun w(message: String?) {
            prepareLog(Log.WARN, message)
        }

        open fun wtf(message: String?) {
            prepareLog(Log.ASSERT, message)
        }

        /**
         * Joins the caller's tag and message with one space: tag "Net" and "start" give "Net
         * start". The Android tag is applicationTag in every case, so the caller's tag only
         * appears inside the text. A null tag or message is written as null.
         */
        private fun prepareLog(priority: Int, tag: String?, message: String?) {
            if (!isLoggable(priority)) {
                return
            }
            log(priority, applicationTag, tag + " " + message, null)
        }

        fun d(tag: String?, message: String?) {
            prepareLog(Log.DEBUG, tag, message)
        }

        open fun e(tag: String?, message: String?) {
            prepareLog(Log.ERROR, tag, message)
        }

        open fun i(tag: String?, message: String?) {
            prepareLog(Log.INFO, tag, message)
        }

        open fun v(tag: String?, message: String?) {
            prepareLog(Log.VERBOSE, tag, message)
        }

        open fun w(tag: String?, message: String?) {
            prepareLog(Log.WARN, tag, message)
        }

        open fun wtf(tag: String?, message: String?) {
            prepareLog(Log.ASSERT, tag, message)
        }

        /**
         * Here the message is a format string: tag "Net", "code=%d" and 5 give "Net code=5", so a
         * literal percent sign must be written as %%. A null message skips formatting and yields
         * "Net null".
         */
        private fun prepareLog(priority: Int, tag: String?, message: String?, arg: Any?) {
            if (!isLoggable(priority)) {
                return
            }
            val formatted = if (message != null) formatMessage(message, arg) else null
            log(priority, applicationTag, tag + " " + formatted, null)
        }

        fun d(tag: String?, message: String?, arg: Any?) {
            prepareLog(Log.DEBUG, tag, message, arg)
        }

        open fun e(tag: String?, message: String?, arg: Any?) {
            prepareLog(Log.ERROR, tag, message, arg)
        }

        open fun i(tag: String?, message: String?, arg: Any?) {
            prepareLog(Log.INFO, tag, message, arg)
        }

        open fun v(tag: String?, message: String?, arg: Any?) {
            prepareLog(Log.VERBOSE, tag, message, arg)
        }

        open fun w(tag: String?, message: String?, arg: Any?) {
            prepareLog(Log.WARN, tag, message, arg)
        }

        open fun wtf(tag: String?, message: String?, arg: Any?) {
            prepareLog(Log.ASSERT, tag, message, arg)
        }

        /**
         * Same as the one-argument form, with both arguments passed to formatMessage in order.
         */
        private fun prepareLog(priority: Int, tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            if (!isLoggable(priority)) {
                return
            }
            val formatted = if (message != null) formatMessage(message, arg0, arg1) else null
            log(
                priority,
                applicationTag,
                tag + " " + formatted,
                null
            )
        }

        fun d(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            prepareLog(Log.DEBUG, tag, message, arg0, arg1)
        }

        open fun e(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            prepareLog(Log.ERROR, tag, message, arg0, arg1)
        }

        open fun i(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            prepareLog(Log.INFO, tag, message, arg0, arg1)
        }

        open fun v(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            prepareLog(Log.VERBOSE, tag, message, arg0, arg1)
        }

        open fun w(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            prepareLog(Log.WARN, tag, message, arg0, arg1)
        }

        open fun wtf(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            prepareLog(Log.ASSERT, tag, message, arg0, arg1)
        }

        /**
         * Same again with three arguments; four or more go through the vararg overloads below.
         */
        private fun prepareLog(
            priority: Int,
            tag: String?,
            message: String?,
            arg0: Any?,
            arg1: Any?,
            arg2: Any?
        ) {
            if (!isLoggable(priority)) {
                return
            }
            val formatted = if (message != null) formatMessage(message, arg0, arg1, arg2) else null
            log(
                priority,
                applicationTag,
                tag + " " + formatted,
                null
            )
        }

        fun d(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            prepareLog(Log.DEBUG, tag, message, arg0, arg1, arg2)
        }

        open fun e(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            prepareLog(Log.ERROR, tag, message, arg0, arg1, arg2)
        }

        open fun i(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            prepareLog(Log.INFO, tag, message, arg0, arg1, arg2)
        }

        open fun v(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            prepareLog(Log.VERBOSE, tag, message, arg0, arg1, arg2)
        }

        open fun w(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            prepareLog(Log.WARN, tag, message, arg0, arg1, arg2)
        }

        open fun wtf(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            prepareLog(Log.ASSERT, tag, message, arg0, arg1, arg2)
        }

        /**
         * These vararg overloads pass a null throwable to the throwable-aware prepareLog. As a
         * result, an empty or null message logs nothing, and the message is formatted only when at
         * least one argument is given.
         */
        fun d(tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.DEBUG, null, tag, message, *args)
        }

        open fun e(tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.ERROR, null, tag, message, *args)
        }

        open fun i(tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.INFO, null, tag, message, *args)
        }

        open fun v(tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.VERBOSE, null, tag, message, *args)
        }

        open fun w(tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.WARN, null, tag, message, *args)
        }

        open fun wtf(tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.ASSERT, null, tag, message, *args)
        }

        /**
         * Builds the text from an optional message, optional format arguments and an optional
         * throwable, then passes the throwable on to log as well.
         */
        private fun prepareLog(priority: Int, t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            if (!isLoggable(priority)) {
                return
            }
            var tempMessage: String? = message
            // An empty message is handled exactly like a null one.
            if (tempMessage != null && tempMessage.isEmpty()) {
                tempMessage = null
            }
            if (tempMessage == null) {
                // With neither a message nor a throwable there is nothing to write, so the call is
                // dropped.
                if (t == null) {
                    return
                }
                // With only a throwable, its trace string becomes the whole message, so tag "Net"
                // gives "Net " followed by the trace.
                tempMessage = getStackTraceString(t)
            } else {
                // Formatting only when arguments exist lets a message with a bare percent sign and
                // no arguments pass through without String.format rejecting it.
                if (args.isNotEmpty()) {
                    tempMessage = formatMessage(tempMessage, *args)
                }
                if (t != null) {
                    // trimIndent drops the blank first and last lines and the shared leading
                    // whitespace. For a one-line trace such as "timeout", this appends a newline
                    // and then "timeout", so the message and the trace sit on separate lines.
                    tempMessage += ("\n                        \n                        " +
                            getStackTraceString(t) + "\n                        ").trimIndent()
                }
            }
            log(priority, applicationTag, tag + " " + tempMessage, t)
        }

        open fun d(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.DEBUG, t, tag, message, *args)
        }

        /**
         * Unlike the other five levels, e takes the tag before the throwable, and the companion's
         * e keeps the same order.
         */
        open fun e(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
            prepareLog(Log.ERROR, t, tag, message, *args)
        }

        open fun i(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.INFO, t, tag, message, *args)
        }

        open fun v(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.VERBOSE, t, tag, message, *args)
        }

        open fun w(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.WARN, t, tag, message, *args)
        }

        open fun wtf(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            prepareLog(Log.ASSERT, t, tag, message, *args)
        }

        /**
         * Writes the message, one space and the throwable's trace. No caller tag exists on this
         * path, so the text starts with the message itself.
         */
        private fun prepareLog(priority: Int, t: Throwable?, message: String?) {
            if (!isLoggable(priority)) {
                return
            }
            // The trace comes from getStackTraceString, so ReleaseTree and anonymous mode reduce
            // it to the throwable's message.
            val messageTrace = if (t != null) getStackTraceString(t) else null
            log(priority, applicationTag, message + " " + messageTrace, t)
        }

        open fun d(message: String?, t: Throwable?) {
            prepareLog(Log.DEBUG, t, message)
        }

        open fun e(message: String?, t: Throwable?) {
            prepareLog(Log.ERROR, t, message)
        }

        open fun i(message: String?, t: Throwable?) {
            prepareLog(Log.INFO, t, message)
        }

        open fun v(message: String?, t: Throwable?) {
            prepareLog(Log.VERBOSE, t, message)
        }

        open fun w(message: String?, t: Throwable?) {
            prepareLog(Log.WARN, t, message)
        }

        open fun wtf(message: String?, t: Throwable?) {
            prepareLog(Log.ASSERT, t, message)
        }

        /**
         * Every prepareLog calls this first and returns early on false, so a filtered call neither
         * formats its arguments nor builds applicationTag. The decision itself is left to
         * BuildConfigEx.isLoggable.
         */
        open fun isLoggable(priority: Int): Boolean {
            return BuildConfigEx.isLoggable(priority)
        }

        /**
         * Uses String.format with the default locale. A specifier without a matching argument
         * throws, and nothing here catches it, so the exception reaches the logging caller. Extra
         * arguments are ignored.
         */
        open fun formatMessage(message: String, vararg args: Any?): String {
            return String.format(message, *args)
        }

        /**
         * Receives applicationTag as tag and a message that already carries the caller's tag. The
         * throwable is passed only by the throwable-aware paths and is null otherwise.
         */
        abstract fun log(
            priority: Int, tag: String?, message: String, t: Throwable?
        )

        open fun getStackTraceString(t: Throwable): String {
            // In anonymous-log mode only the throwable's message is kept, or an empty string when
            // it has none, so no stack frames reach the log. Otherwise the full printStackTrace
            // output is captured.
            return if (BuildConfigEx.isAnonLog) {
                t.message ?: ""
            } else {
                // STACK_TRACE_SIZE is only the writer's starting capacity; longer traces grow the
                // buffer.
                val sw = StringWriter(STACK_TRACE_SIZE)
                val pw = PrintWriter(sw, false)
                t.printStackTrace(pw)
                pw.flush()
                sw.toString()
            }
        }

        /**
         * Read from BuildConfigEx once, when the tree is constructed.
         */
        private val applicationTagName = BuildConfigEx.appLogTag

        /**
         * Built on the first loggable call rather than at construction, so
         * serviceCoreGlobalContext is read only then. The parts are joined as tag, underscore,
         * version and process short name, with no separator between the last two. Each Tree
         * instance computes its own value once.
         */
        private val applicationTag by lazy {
            applicationTagName + '_' + appVersion + ProcessUtils.getProcessShortName(serviceCoreGlobalContext)
        }

        companion object {
            /**
             * Messages of at least this many characters are split by the trees' log methods into
             * pieces no longer than this.
             */
            const val MAX_LOG_LENGTH = 4000
            const val STACK_TRACE_SIZE = 256
        }
    }

    /**
     * Writes each message to android.util.Log unmasked. ASSERT goes to Log.wtf, and every other
     * priority goes to Log.println with that same priority.
     */
    class DebugTree : Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Short messages go out in one call.
            if (message.length < MAX_LOG_LENGTH) {
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, message)
                } else {
                    Log.println(priority, tag, message)
                }
                return
            }

            // Split by line, then ensure each line can fit into Log's maximum length.
            var i = 0
            // Walks the message one line at a time. newline marks the end of the current line, or
            // the end of the message when no newline follows.
            val length = message.length
            while (i < length) {
                var newline = message.indexOf('\n', i)
                newline = if (newline != -1) newline else length
                do {
                    // Each piece ends at the line end or 4000 characters after i, whichever comes
                    // first. A 9000-character line with no newline goes out as pieces of 4000,
                    // 4000 and 1000 characters.
                    val end = newline.coerceAtMost(i + MAX_LOG_LENGTH)
                    val part = message.substring(i, end)
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part)
                    } else {
                        Log.println(priority, tag, part)
                    }

                    i = end
                } while (i < newline)
                // Steps over the newline character itself, so it never starts a piece. An empty
                // line yields one empty piece.
                i++
            }
        }
    }

    /**
     * Masks values before they reach the log: format arguments are replaced by asterisks, and
     * throwables reduce to their message.
     */
    class ReleaseTree : Tree() {
        /**
         * Every format specifier except the %% and %n escapes is turned into %s and every argument replaced, so only the
         * message's literal text survives. Example: "id=%d user=%s" with (7, "bob") becomes
         * "id=****** user=******".
         */
        override fun formatMessage(message: String, vararg args: Any?): String {
            // The message is rewritten in a copy. The character after each percent sign becomes s,
            // so the masked string arguments fit the specifier.
            val builder = StringBuilder(message)
            // Cloning keeps the caller's argument array unchanged when the masks are written
            // below.
            val os = args.clone() as Array<Any?>
            var skipNext = false
            for (i in 0 until builder.length) {
                val char = builder[i]
                // skipNext passes over the second character of %% and %n so it is not read as the
                // start of another specifier. For example, "%%d" stays a literal percent sign
                // followed by d.
                if (skipNext) {
                    skipNext = false
                } else if (char == '%' && i + 1 <= builder.length) {
                    if (builder[i + 1] == '%' || builder[i + 1] == 'n') {
                        skipNext = true
                    } else {
                        // Only the single character right after the percent sign is replaced.
                        builder.setCharAt(i + 1, 's')
                    }
                }
            }
            // mask all parameters
            for (i in os.indices) {
                // Every argument, null included, becomes the same six asterisks, so no argument
                // value is written.
                os[i] = "******"
            }
            // Formatting still needs one argument per specifier; with fewer arguments than
            // specifiers, String.format throws.
            return String.format(builder.toString(), *os)
        }

        /**
         * Writes and splits exactly as DebugTree.log does; only the text it receives differs.
         */
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (message.length < MAX_LOG_LENGTH) {
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, message)
                } else {
                    Log.println(priority, tag, message)
                }
                return
            }

            // Split by line, then ensure each line can fit into Log's maximum length.
            var i = 0
            val length = message.length
            while (i < length) {
                var newline = message.indexOf('\n', i)
                newline = if (newline != -1) newline else length
                do {
                    val end = newline.coerceAtMost(i + MAX_LOG_LENGTH)
                    val part = message.substring(i, end)
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part)
                    } else {
                        Log.println(priority, tag, part)
                    }

                    i = end
                } while (i < newline)
                i++
            }
        }

        /**
         * Replaces the whole trace with the throwable's message, or six asterisks when it has
         * none, whatever isAnonLog says.
         */
        override fun getStackTraceString(t: Throwable): String {
            return t.message ?: "******"
        }
    }

    /**
     * Static entry points. Each reads TREE_OF_SOULS at call time, so assigning a new tree
     * redirects all later calls, StabilityLog's included.
     */
    companion object {
        /** Logs [message] at an android.util.Log priority (2 VERBOSE to 7 ASSERT). */
        @JvmStatic
        fun log(priority: Int, message: String?) {
            // Any value other than the five named levels, such as 1, 8 or ASSERT itself, falls
            // through to wtf.
            when (priority) {
                Log.VERBOSE -> v(message)
                Log.DEBUG -> d(message)
                Log.INFO -> i(message)
                Log.WARN -> w(message)
                Log.ERROR -> e(message)
                else -> wtf(message)
            }
        }

        /**
         * JvmStatic exposes these forwarders to Java as static methods on Logger, so Java code
         * calls Logger.d without going through Companion.
         */
        @JvmStatic
        fun d(message: String?) {
            TREE_OF_SOULS.d(message)
        }

        @JvmStatic
        fun e(message: String?) {
            TREE_OF_SOULS.e(message)
        }

        @JvmStatic
        fun i(message: String?) {
            TREE_OF_SOULS.i(message)
        }

        @JvmStatic
        fun v(message: String?) {
            TREE_OF_SOULS.v(message)
        }

        @JvmStatic
        fun w(message: String?) {
            TREE_OF_SOULS.w(message)
        }

        @JvmStatic
        fun wtf(message: String?) {
            TREE_OF_SOULS.wtf(message)
        }

        @JvmStatic
        fun d(tag: String?, message: String?) {
            TREE_OF_SOULS.d(tag, message)
        }

        @JvmStatic
        fun e(tag: String?, message: String?) {
            TREE_OF_SOULS.e(tag, message)
        }

        @JvmStatic
        fun i(tag: String?, message: String?) {
            TREE_OF_SOULS.i(tag, message)
        }

        @JvmStatic
        fun v(tag: String?, message: String?) {
            TREE_OF_SOULS.v(tag, message)
        }

        @JvmStatic
        fun w(tag: String?, message: String?) {
            TREE_OF_SOULS.w(tag, message)
        }

        @JvmStatic
        fun wtf(tag: String?, message: String?) {
            TREE_OF_SOULS.wtf(tag, message)
        }

        @JvmStatic
        fun d(tag: String?, message: String?, arg: Any?) {
            TREE_OF_SOULS.d(tag, message, arg)
        }

        @JvmStatic
        fun e(tag: String?, message: String?, arg: Any?) {
            TREE_OF_SOULS.e(tag, message, arg)
        }

        @JvmStatic
        fun i(tag: String?, message: String?, arg: Any?) {
            TREE_OF_SOULS.i(tag, message, arg)
        }

        @JvmStatic
        fun v(tag: String?, message: String?, arg: Any?) {
            TREE_OF_SOULS.v(tag, message, arg)
        }

        @JvmStatic
        fun w(tag: String?, message: String?, arg: Any?) {
            TREE_OF_SOULS.w(tag, message, arg)
        }

        @JvmStatic
        fun wtf(tag: String?, message: String?, arg: Any?) {
            TREE_OF_SOULS.wtf(tag, message, arg)
        }

        @JvmStatic
        fun d(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            TREE_OF_SOULS.d(tag, message, arg0, arg1)
        }

        @JvmStatic
        fun e(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            TREE_OF_SOULS.e(tag, message, arg0, arg1)
        }

        @JvmStatic
        fun i(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            TREE_OF_SOULS.i(tag, message, arg0, arg1)
        }

        @JvmStatic
        fun v(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            TREE_OF_SOULS.v(tag, message, arg0, arg1)
        }

        @JvmStatic
        fun w(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            TREE_OF_SOULS.w(tag, message, arg0, arg1)
        }

        @JvmStatic
        fun wtf(tag: String?, message: String?, arg0: Any?, arg1: Any?) {
            TREE_OF_SOULS.wtf(tag, message, arg0, arg1)
        }

        @JvmStatic
        fun d(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            TREE_OF_SOULS.d(tag, message, arg0, arg1, arg2)
        }

        @JvmStatic
        fun e(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            TREE_OF_SOULS.e(tag, message, arg0, arg1, arg2)
        }

        @JvmStatic
        fun i(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            TREE_OF_SOULS.i(tag, message, arg0, arg1, arg2)
        }

        @JvmStatic
        fun v(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            TREE_OF_SOULS.v(tag, message, arg0, arg1, arg2)
        }

        @JvmStatic
        fun w(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            TREE_OF_SOULS.w(tag, message, arg0, arg1, arg2)
        }

        @JvmStatic
        fun wtf(tag: String?, message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
            TREE_OF_SOULS.wtf(tag, message, arg0, arg1, arg2)
        }

        @JvmStatic
        fun d(tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.d(tag, message, *args)
        }

        @JvmStatic
        fun e(tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.e(tag, message, *args)
        }

        @JvmStatic
        fun i(tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.i(tag, message, *args)
        }

        @JvmStatic
        fun v(tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.v(tag, message, *args)
        }

        @JvmStatic
        fun w(tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.w(tag, message, *args)
        }

        @JvmStatic
        fun wtf(tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.wtf(tag, message, *args)
        }

        @JvmStatic
        fun d(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.d(t, tag, message, *args)
        }

        @JvmStatic
        fun e(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.e(tag, t, message, *args)
        }

        @JvmStatic
        fun i(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.i(t, tag, message, *args)
        }

        @JvmStatic
        fun v(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.v(t, tag, message, *args)
        }

        @JvmStatic
        fun w(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.w(t, tag, message, *args)
        }

        @JvmStatic
        fun wtf(t: Throwable?, tag: String?, message: String?, vararg args: Any?) {
            TREE_OF_SOULS.wtf(t, tag, message, *args)
        }

        /**
         * Here the message comes first and the throwable last, with no caller tag.
         */
        @JvmStatic
        fun d(message: String?, t: Throwable?) {
            TREE_OF_SOULS.d(message, t)
        }

        @JvmStatic
        fun e(message: String?, t: Throwable?) {
            TREE_OF_SOULS.e(message, t)
        }

        @JvmStatic
        fun i(message: String?, t: Throwable?) {
            TREE_OF_SOULS.i(message, t)
        }

        @JvmStatic
        fun v(message: String?, t: Throwable?) {
            TREE_OF_SOULS.v(message, t)
        }

        @JvmStatic
        fun w(message: String?, t: Throwable?) {
            TREE_OF_SOULS.w(message, t)
        }

        @JvmStatic
        fun wtf(message: String?, t: Throwable?) {
            TREE_OF_SOULS.wtf(message, t)
        }

        /**
         * Chosen once when the companion initializes: DebugTree unless BuildConfigEx.isAnonLog is
         * set, and ReleaseTree when it is. The var can be reassigned to any Tree subclass, and the
         * new tree is used from the next call.
         */
        var TREE_OF_SOULS: Tree = if (!BuildConfigEx.isAnonLog) DebugTree() else ReleaseTree()

        /**
         * The stability log: lines about the app's own failures and fallbacks, under one tag.
         */
        val stabilityLog = StabilityLog()
    }

    /**
     * Writes through the current tree under the "Stability" tag, the message formatted with its
     * arguments.
     */
    class StabilityLog {
        /**
         * Goes through the vararg i overload, so the text is "Stability " plus the message under
         * applicationTag. With no arguments the message is not formatted, and an empty or null
         * message logs nothing.
         */
        fun info(message: String?, vararg args: Any?) {
            TREE_OF_SOULS.i("Stability", message, *args)
        }

        /**
         * Same path at ERROR priority, through the vararg e overload.
         */
        fun error(message: String?, vararg args: Any?) {
            TREE_OF_SOULS.e("Stability", message, *args)
        }
    }
}
