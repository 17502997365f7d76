/*
 * Gives each channel kind a fixed string code, read back through getCode; most codes are numbers,
 * while the HOS_CHANNEL_UN_STANDARD code extends the HOS_CHANNEL code and the HW_CHANNEL code is a
 * letter.
 */
package unnamed

enum class ChannelType(private val code: String) {
    DEF_CHANNEL("0"),
    DIY_CHANNEL("1"),
    RECO_CHANNEL("2"),
    CTR_CHANNEL("3"),
    SCENE_CHANNEL("4"),
    RECE_CHANNEL("5"),
    COLD_CHANNEL("6"),
    HOS_CHANNEL("7"),
    HOS_CHANNEL_UN_STANDARD("7-2"),
    HW_CHANNEL("h"),
    DEFAULT_CHANNEL("8"),
    PUSH_CHANNEL("9"),
    NATIVE_CHANNEL("10"),
    RECOMMEND_POS_CHANNEL("11");

    fun getCode(): String {
        return code
    }

}
