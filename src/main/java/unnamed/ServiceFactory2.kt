/*
 * Each create call builds a new AppTypeRepositoryImpl as the AppTypeDataSource.
 */
package unnamed

class ServiceFactory2 {
    fun create(): AppTypeDataSource {
        return AppTypeRepositoryImpl()
    }
}
