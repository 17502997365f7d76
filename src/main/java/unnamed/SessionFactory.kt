/*
 * Each call returns a new HosBGroupAdUseCase already injected by the resource component.
 */
package unnamed

internal class SessionFactory {
    fun newSession(): HosBGroupAdUseCase {
        val session = HosBGroupAdUseCase()
        // 注入session的依赖
        AppResourceComponentHolder.getResourceComponent().inject(session)
        return session
    }
}
