package unnamed

/**
 * One Int: the card service's request type (2 asks for the scene cards of the YOYO booth).
 */
interface IntValueProvider {
    val value: Int
}
