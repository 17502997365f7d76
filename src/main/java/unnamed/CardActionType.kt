package unnamed

/**

手势类型枚举
 */
enum class CardActionType(val value: String) {

    /**
     *
    滑动手势
     */
    SLIDE("slide"),

    /**

    文本阅读手势
     */
    READ_TXT("read-article"),

    /**

    视频播放手势
     */
    PLAY_VIDEO("play-video");
}
