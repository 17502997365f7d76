package unnamed

/**
 * The pool of AppLog2's log entries: each entry is reset when it comes back, so the writer thread
 * reuses them instead of making one a line.
 */
class LogEntryPool : ObjectPool2<LogEntry>(POOL_SIZE) {

    override fun create(): LogEntry = LogEntry()

    override fun reset(obj: LogEntry) = obj.reset()

    private companion object {
        const val POOL_SIZE = 16
    }
}
