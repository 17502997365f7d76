/*
 * Declares a subclass of ObjectHolderBase typed to Any?, with no members of its own.
 */
package unnamed

class PluginStateHolder : ObjectHolderBase<Any?>()
