/*
 * A nullable list of CardItem2 together with a readiness flag.
 */
package unnamed

interface ItemSource {
    val items: List<CardItem2>?
    val isReady: Boolean
}
