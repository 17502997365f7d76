/*
 * Holds one shared HomeManagerProvider, created on first access to the nested holder object. Its
 * homeManager Provider must be assigned before it is read, or the lateinit access throws.
 */
package unnamed

import javax.inject.Provider

/**
 * 持有 HomeManager Provider 的单例
 */
class HomeManagerProvider private constructor() {
    
    companion object {
        /**
         * 获取HomeManagerProvider实例
         * @return HomeManagerProvider实例
         */
        fun getProvider(): HomeManagerProvider {
            return SingletonHolder.instance
        }
    }
    
    /**
     * HomeManager的Provider
     */
    lateinit var homeManager: Provider<HomeManager>
    
    private object SingletonHolder {
        val instance = HomeManagerProvider()
    }
}
