/*
 * Holds one shared default CardMetaData, which instance returns unchanged.
 */
package unnamed

internal object DefaultConfigHolder {
    // 默认卡片配置
    val DEFAULT_CONFIG = CardMetaData(0, CardBorder(1, 0))

    val instance: CardMetaData
        get() = DEFAULT_CONFIG
}
