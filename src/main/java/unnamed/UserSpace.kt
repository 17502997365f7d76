/*
 * Two user spaces, each with a fixed string code.
 */
package unnamed

enum class UserSpace private constructor(val code: String) {
    MAIN("0"),
    CLONE("1");
}
