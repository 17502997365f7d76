/*
 * Defines a callback that reports name lookups in a scope at a file position, plus a no-op version
 * that reports itself inactive and ignores every lookup.
 */
package unnamed

interface LookupListener {

    fun isActive(): Boolean

    fun onScopeLookup(filePath: String, position: Position, scopeFqName: String, scopeKind: ScopeKind, name: String)

    object NoOpLookupListener : LookupListener {
        override fun isActive(): Boolean = false

        override fun onScopeLookup(
            filePath: String,
            position: Position,
            scopeFqName: String,
            scopeKind: ScopeKind,
            name: String
        ) {
        }
    }

}
