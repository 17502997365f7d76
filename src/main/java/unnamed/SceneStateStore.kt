/*
 * Another hla subclass typed to Any, with no added members.
 */
package unnamed

internal class SceneStateStore : hla<Any>()
