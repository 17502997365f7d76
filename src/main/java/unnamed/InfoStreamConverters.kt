package unnamed

fun InfoStreamEntity.convertToInfoStream(): InfoStream {
    return InfoStream(
        this.bodyJson,
        infoClass = this.infoClass,
    ).apply {
        // The entity's selection flag becomes the stream's enabled state.
        this.isEnabled = this@convertToInfoStream.isSelected
    }
}

/** The stream as a row of the personal content cache, under [categoryId]; its enabled state is the row's selection flag. */
fun InfoStream.convertToEntity(categoryId: String): InfoStreamEntity {
    return InfoStreamEntity(
        categoryId,
        bodyJson,
        infoClass,
        uniqueId,
        isSelected = isEnabled,
        launchId = launchId
    )
}
