/*
 * Declares an empty internal subclass of TypeToken2 typed with Any.
 */
package unnamed

internal class EmptyHolder2 : TypeToken2<Any>(){

}
