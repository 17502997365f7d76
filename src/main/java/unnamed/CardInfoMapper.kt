package unnamed

fun InfoStreamEntity2.toMutable(): InfoStream {
    return InfoStream(bodyJson, infoClass, launchId = launchId).apply {
        // The mutable copy's enabled flag comes from isSelected.
        enabled = this@toMutable.isSelected
    }
}
