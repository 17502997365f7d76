package unnamed

/**
 * describe() joins type() and nativeServiceType() with no separator; a null native type prints as
 * "null".
 */
interface ServiceInfo2 : CardInfo4 {
    // 获取服务卡所属服务的包名
    var distPkgName: String?
    // 获取服务卡的原生服务类型
    fun nativeServiceType(): String?

    /**
     * A native card's adapter type is its type followed by its native service type (type "1" with
     * native service "8" gives "18"), as the card factories register it.
     */
    override fun adapterCardType(): String = "${type()}${nativeServiceType()}"

    /**
     * 获取当前 info 描述
     */
    fun describe(): String = "${type()}${nativeServiceType()}"
}
