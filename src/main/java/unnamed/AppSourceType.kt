/*
 * Pairs each app source kind with a string code and a lowercase label.
 */
package unnamed

enum class AppSourceType(val code: String, val label: String) {
    WEB("1", "web"),
    APK("2", "apk"),
    RPK("3", "rpk"),
    SDK("4", "sdk"),
    PKG("5", "pkg"),
    PRESET("preset", "preset");
}
