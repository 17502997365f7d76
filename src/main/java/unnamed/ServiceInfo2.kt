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
     * 获取当前 info 描述
     */
    fun describe(): String = "${type()}${nativeServiceType()}"
}
