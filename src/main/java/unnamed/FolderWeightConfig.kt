package unnamed

/**
 * How many of a folder's first apps FolderAppsCategory.calculateAverageWeight counts (written from
 * its caller; the remote setting behind it stands nowhere in the tree, so the count is fixed).
 */
object FolderWeightConfig {
    private const val WEIGHT_APP_NUM = 4

    fun weightAppNum(): Int = WEIGHT_APP_NUM
}
