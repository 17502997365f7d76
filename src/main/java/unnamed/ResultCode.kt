/*
 * Result codes pairing SUCCESS with 0 and FAIL with 1.
 */
package unnamed

enum class ResultCode(val code: Int) {
    SUCCESS(0), FAIL(1)
}
