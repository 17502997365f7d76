/*
 * Every createRepository call returns a new AppIconCache as the AppIconRepository.
 */
package unnamed

/**
 * 提供一个 AppIconRepository 的实现类
 */
class RepositoryProvider2 {
    fun createRepository(): AppIconRepository {
        return AppIconCache()
    }
}
