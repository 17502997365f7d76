/*
 * Declares one generic lookup by target, names and value type, returning T or null.
 */
package unnamed

public interface MineNetworkApi {
    public fun <T> request(target: String, animName: String, paraName: String, type: AnimScene.ValueType): T?
}
