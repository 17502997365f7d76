/*
 * Lazily created single shared instance exposing MagicLibraryConfigInfo.instance as config, read
 * when the holder is first constructed.
 */
package unnamed

/**
 * 持有MagicLibraryConfigInfo的单例类
 */
class ServiceHolder {
    companion object {
        val instance: ServiceHolder
            get() = SingletonHolder.shared
    }

    private object SingletonHolder {
        val shared = ServiceHolder()
    }

    val config: MagicLibraryConfigInfo = MagicLibraryConfigInfo.instance
}
