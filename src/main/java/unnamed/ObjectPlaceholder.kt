/*
 * Declares an empty ObjectHolderBase subclass typed to hold Any? values.
 */
package unnamed

class ObjectPlaceholder : ObjectHolderBase<Any?>() {

}
