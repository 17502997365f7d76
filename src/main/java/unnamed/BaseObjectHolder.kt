/*
 * Adds nothing to hla; it only fixes the type argument to Any.
 */
package unnamed

class BaseObjectHolder : hla<Any>() {
}
