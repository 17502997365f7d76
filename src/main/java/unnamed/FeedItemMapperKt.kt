package unnamed

/**
 * If infoJson is null, both bodyJson and launchId end up null.
 */
fun LittleVideoData.toFeedItem(): InfoStream {
    return InfoStream(
        bodyJson = infoJson?.body,
        infoClass = infoClass,
        adData = adData,
        launchId = infoJson?.launchId
    )
}
