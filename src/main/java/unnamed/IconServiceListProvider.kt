/*
 * Singleton function object returning AppInfoMapper's "icon_service" string list on each call.
 */
package unnamed

object IconServiceListProvider : () -> List<String> {

    /**
     * 返回图标服务列表
     */
    override fun invoke(): List<String> {
        return AppInfoMapper.getStringList("icon_service")
    }
}
