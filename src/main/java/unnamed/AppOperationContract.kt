/*
 * Merges MultiCardController and ViewLoader into one interface, adding no members.
 */
package unnamed

interface AppOperationContract : MultiCardController, ViewLoader
