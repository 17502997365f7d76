package unnamed

/**
 * 是否不是 INFLEXIBLE
 *
 * @return 非 INFLEXIBLE 时为 true
 */
fun Flexibility.isFlexible(): Boolean {
    // Every value other than INFLEXIBLE counts as flexible, including any added later.
    return this != Flexibility.INFLEXIBLE
}
