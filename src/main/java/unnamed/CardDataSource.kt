/*
 * A content source that also offers optional primary and secondary content.
 */
package unnamed

interface CardDataSource : ContentSource {
    val primaryContent: pz0?

    val secondaryContent: fu6?
}
