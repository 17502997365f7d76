/*
 * Supplies one piece of information as a ResultCode2.
 */
package unnamed

interface InfoProvider {

    fun getInfo(): ResultCode2
}
