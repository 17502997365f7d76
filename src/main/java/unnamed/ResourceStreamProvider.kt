/*
 * Declares a lookup that opens an InputStream for a FqName, or returns null.
 */
package unnamed

import java.io.InputStream

interface ResourceStreamProvider {

    open fun openStream(className: FqName): InputStream?
}
