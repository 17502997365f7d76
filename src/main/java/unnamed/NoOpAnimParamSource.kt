/*
 * Implements MineNetworkApi by answering every request with null, whatever the arguments.
 */
package unnamed

class NoOpAnimParamSource : MineNetworkApi {
    override fun <T> request(
        target: String,
        animName: String,
        paraName: String,
        type: AnimScene.ValueType
    ): T? {
        return null
    }
}
