/*
 * Each call creates a new HomeViewManager and returns it as a HomeManager.
 */
package unnamed

/**
 * home管理类的工厂类
 */
class ComponentFactory {

    fun createService(): HomeManager {
        return HomeViewManager()
    }
}
