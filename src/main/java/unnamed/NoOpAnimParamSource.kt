package unnamed

class NoOpAnimParamSource : AnimParamSource {
    override fun <T> request(
        target: String,
        animName: String,
        paraName: String,
        type: AnimConfig.AnimType
    ): T? {
        // Every request yields null, whatever the target, name or type.
        return null
    }
}
