package unnamed

/**
 * An object that an ObjectPool2 hands out again: pooled marks the ones that the pool made and
 * takes back on release.
 */
abstract class PoolItem {
    var pooled: Boolean = false
}
