/*
 * Returns a SupervisorJobImpl, attached to the given parent or standalone when none is given.
 */
package unnamed

fun createScope(parent: Job? = null):ScrollCallback = SupervisorJobImpl(parent)
