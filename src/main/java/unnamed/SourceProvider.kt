/*
 * Declares a BaseProvider that can also return a nullable TypeParameterDescriptor source.
 */
package unnamed

interface SourceProvider: BaseProvider {
    fun getSource(): TypeParameterDescriptor?
}
