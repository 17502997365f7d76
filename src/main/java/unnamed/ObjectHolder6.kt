/*
 * Declares an empty ObjectHolderBase subclass typed to hold Any? values.
 */
package unnamed

class ObjectHolder6 : ObjectHolderBase<Any?>() {

}
