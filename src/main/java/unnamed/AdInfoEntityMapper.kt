/*
 * Maps an AdInfoEntity to AdData, turning a null ad id, area code, ad unit id or request id into
 * an empty string; the second field is always null and the last always "1".
 */
package unnamed

/**
 * 转成广告数据模型
 * @receiver AdInfoEntity
 * @return AdData
 */
fun AdInfoEntity.toAdData(): AdData {
    return AdData(
        itemName,
        null,
        adId ?: "",
        areaCode ?: "",
        categoryId,
        categoryName,
        adUnitId ?: "",
        adRequestId,
        refreshTimes,
        configPosition,
        requestId ?: "",
        obtainTime,
        realPosition,
        bindState,
        "1"
    )
}
