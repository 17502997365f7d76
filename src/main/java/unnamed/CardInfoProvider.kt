/*
 * Contract for anything that supplies a card's display information as a CardFactoryExtension.
 */
package unnamed

interface CardInfoProvider {
    /**
     * 获取服务卡片展示信息
     */
    fun getCardInfo(): CardFactoryExtension
}
