/*
 * Declares a TypeToken2 subtype bound to Any, with a no-argument constructor.
 */
package unnamed

class ObjectTypeTokenB : TypeToken2<Any> {
    constructor() : super() {

    }

}
