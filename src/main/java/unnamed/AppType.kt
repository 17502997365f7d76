/*
 * Integer codes for the kinds of app: APK, H5, PROTOCOL and RN.
 */
package unnamed

enum class AppType(val code: Int) {
    APK(1),
    H5(2),
    PROTOCOL(3),
    RN(4)
}
