package unnamed

/**
 * Told the result of an app-resource module once the module has run: [from] names the module.
 */
interface ModuleResultCallback<T> {
    suspend fun invoke(from: String, result: T)
}
