package unnamed

/**
 * Fields are paired by position, not by name. dataSource feeds accessType, shownTimes feeds
 * infoId, and lastSelected feeds adCode.
 */
fun ExpoRecord.toDailyNewsInfo(): ContentCardExposureRecord {
    return ContentCardExposureRecord(
        cardType = cardType,
        accessType = dataSource,
        infoId = shownTimes,
        positionId = hasShownWithAbnormalState,
        adCode = lastSelected
    )
}
