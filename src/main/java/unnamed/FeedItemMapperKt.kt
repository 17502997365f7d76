package unnamed

/**
 * If infoJson is null, both title and launchId end up null.
 */
fun LittleVideoData.toFeedItem(): FeedItem {
    return FeedItem(
        title = infoJson?.body,
        type = infoClass,
        adData = adData,
        launchId = infoJson?.launchId
    )
}
