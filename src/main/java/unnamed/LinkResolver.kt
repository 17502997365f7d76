/*
 * Maps a Declaration to the AdDataSource that serves it.
 */
package unnamed

interface LinkResolver {
    fun resolve(declaration: Declaration): AdDataSource
}
