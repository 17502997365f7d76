/*
 * Passes the fixed code 1015 to BaseApiRequest and adds no members.
 */
package unnamed

class ErrorCode1015 : BaseApiRequest(1015)
