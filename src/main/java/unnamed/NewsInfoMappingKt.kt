package unnamed

/**
 * Fields are paired by name with the stored exposure row.
 */
fun ExpoRecord.toDailyNewsInfo(): ExpoRecordEntity {
    return ExpoRecordEntity(
        cardType = cardType,
        dataSource = dataSource,
        shownTimes = shownTimes,
        hasShownWithAbnormalState = hasShownWithAbnormalState,
        lastSelected = lastSelected
    )
}
