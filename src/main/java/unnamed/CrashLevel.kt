/*
 * Three crash severities, declared in order normal, severe, fatal.
 */
package unnamed

enum class CrashLevel {
    CRASH_LEVEL_NORMAL,

    CRASH_LEVEL_SEVERE,

    CRASH_LEVEL_FATAL
}
