package unnamed

/**
 * Copies the five fields of a stored exposure row by name.
 */
fun ExpoRecordEntity.toDataModel(): ExpoRecord {
    return ExpoRecord(
        cardType = cardType,
        dataSource = dataSource,
        hasShownWithAbnormalState = hasShownWithAbnormalState,
        shownTimes = shownTimes,
        lastSelected = lastSelected
    )
}
