/*
 * Builds the repository component with HomeDataComponentFactory on the first getRepository call
 * and returns that same instance afterwards.
 */
package unnamed

object HomeDataRepositoryProvider {
    private var component: HomeDataRepositoryComponent? = null

    fun getRepository(): HomeDataRepositoryComponent {
        return component ?: HomeDataComponentFactory.create().also { component = it }
    }
}
