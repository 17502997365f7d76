package unnamed

/**
 * Floor ids of earlier versions mapped to the ids that the floors carry now. The table of old ids
 * is not in the sources, so no id is renamed: every id reads as unmapped and passes through.
 */
object FloorIdMap {
    private val renamedIds: Map<String, String> = emptyMap()

    operator fun get(floorId: String): String? = renamedIds[floorId]
}
