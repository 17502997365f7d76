/*
 * Seven plain constants naming floor kinds; they carry no fields or behavior.
 */
package unnamed

enum class FloorType {
    INFO_FLOW,

    SECOND_FLOOR,

    MAIN_PAGE,

    SCENE,

    INFO_CARD,

    FEED_INFO,

    PERSON_FLOOR;
}
