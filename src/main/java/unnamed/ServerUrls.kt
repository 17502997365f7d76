package unnamed

/**
 * 服务器地址管理类，负责存储服务器地址相关的配置和操作
 */
object ServerUrls {
    // region ========== 首要网络地址（PRIMARY）==========
    /**
     * SIT环境首要网络地址
     */
    var sitPrimaryUrl: String = StringCodec.decode("")

    /**
     * PRO环境首要网络地址
     */
    var proPrimaryUrl: String = StringCodec.decode("")
    // endregion

    // region ========== 次要网络地址（SECONDARY）==========
    /**
     * SIT环境次要网络地址
     */
    var sitSecondaryUrl: String = StringCodec.decode("")

    /**
     * PRO环境次要网络地址
     */
    var proSecondaryUrl: String = StringCodec.decode("")
    // endregion

    // region ========== URL获取方法 ==========
    /**
     * 根据环境类型获取对应的首要网络地址
     * @param env 环境类型
     * @return 对应环境的首要网络地址
     */
    fun primaryUrl(env: Environment2): String {
        return when (env) {
            Environment2.SIT -> sitPrimaryUrl
            else -> proPrimaryUrl
        }
    }

    /**
     * 根据环境类型获取对应的次要网络地址
     * @param env 环境类型
     * @return 对应环境的次要网络地址
     */
    fun secondaryUrl(env: Environment2): String {
        return when (env) {
            Environment2.SIT -> sitSecondaryUrl
            else -> proSecondaryUrl
        }
    }
    // endregion
}
