/*
 * Unchecked exception with an optional message; both constructors defer to RuntimeException.
 */
package unnamed

class ServiceRuntimeException : RuntimeException {
    constructor() : super()

    constructor(s: String?) : super(s)
}
