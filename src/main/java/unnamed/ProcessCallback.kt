/*
 * Acts as a function over ProcessParam: invoke forwards to process, which looks up a Declaration
 * by the param's name and picks one of two call paths on the shared scope.
 */
package unnamed

class ProcessCallback(
    private val declarations: Map<String, Declaration>,
    private val scope: Scope<*>,
) : (ProcessParam) -> Unit {

    fun process(p: ProcessParam) {
        val declaration = declarations[p.name]
        if (declaration != null) {
            declaration.d(scope, setOf(Visibility.PUBLIC), ignoreErrors = false, noCondition = true, noSafe = false)
            // Runs only after the declaration's call returns.
            p.d(scope)
        } else {
            p.c(scope, noCondition = true, noSafe = false)
        }
    }

    override fun invoke(p: ProcessParam) {
        process(p)
    }
}
