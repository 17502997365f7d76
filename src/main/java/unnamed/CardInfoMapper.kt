package unnamed

fun InfoStreamEntity2.toMutable(): InfoStream {
    return InfoStream(bodyJson, infoClass, launchId = launchId).apply {
        // The mutable copy's enabled flag comes from the entity's selected flag.
        isEnabled = this@toMutable.selected
    }
}
