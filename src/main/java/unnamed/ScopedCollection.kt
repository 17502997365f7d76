/*
 * Joins CardFactoryExtension and ContextHolder of C into one type, with no members of its own.
 */
package unnamed

interface ScopedCollection<C> : CardFactoryExtension, ContextHolder<C>
