package unnamed

/**
 * Copies five fields by position, so the order must match ExpoRecord's constructor.
 */
fun ContentCardExposureRecord.toDataModel(): ExpoRecord {
    return ExpoRecord(
        cardType,
        dataSource,
        hasShownWithAbnormalState,
        shownTimes,
        lastSelected
    )
}
