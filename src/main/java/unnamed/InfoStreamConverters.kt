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
