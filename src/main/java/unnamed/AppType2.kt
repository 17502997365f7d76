package unnamed

/**
 * @Description: 跳转类型，1:app; 2:rpk; 3:applet; 4:H5; 5:PKG
 */
enum class AppType2(val code: String) {
    /**
     * code holds the jump-type number as a string, 1 to 5.
     */
    APP("1"),
    RPK("2"),
    APPLET("3"),
    H5("4"),
    PKG("5");
}
