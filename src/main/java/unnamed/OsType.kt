package unnamed

/**
 * The operating system a plugin service config names (its osType; logged by name).
 */
enum class OsType {
    ANDROID
}
