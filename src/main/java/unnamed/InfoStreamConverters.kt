package unnamed

fun InfoStreamEntity.convertToInfoStream(): InfoStream {
    return InfoStream(
        this.rawJsonString,
        clazz = this.clazz,
    ).apply {
        // The entity's selection flag becomes the stream's enabled state.
        this.enabled = this@convertToInfoStream.isSelected
    }
}
