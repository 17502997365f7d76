/*
 * Decides whether a card's service is supported by reading metadata of the HiBoard and launcher
 * packages through MetaDataUtils. It offers that check as an ItemFilter over CardFilterModel.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object CardShelfFilter : ItemFilter {
    override fun matches(cardFilterModel: CardFilterModel): Boolean {
        // Because the default is false, a null or unrecognised service key makes the card fail the
        // filter.
        return isServiceSupported(
            serviceKey = cardFilterModel.serviceKey,
            defaultValue = false,
            cardSize = cardFilterModel.size
        )
    }

    /**
     * 检查指定的功能是否被支持
     *
     * @param serviceKey 服务标识
     *                   1 电量
     *                   8 AG卡片
     *                   9 桌面卡片集
     * @param defaultValue 默认值
     * @param cardSize 卡片尺寸
     * @return 服务是否被支持
     */
    fun isServiceSupported(serviceKey: String?, defaultValue: Boolean, cardSize: String?): Boolean {
        // The default stays only when the key is null or is not "1", "8" or "9".
        var result = defaultValue

        if (serviceKey != null) {
            when (serviceKey) {
                "1" -> {
                    // Supported if either package declares the flag. The launcher is queried only
                    // when the HiBoard check is false.
                    result = MetaDataUtils.hasBooleanMetaData(
                        globalContext, "com.hihonor.hiboard", "supportElectricityCard"
                    ) || MetaDataUtils.hasBooleanMetaData(
                        globalContext, "com.hihonor.android.launcher", "supportElectricityCard"
                    )
                }

                "8" -> {
                    result = MetaDataUtils.hasBooleanMetaData(
                        globalContext, "com.hihonor.hiboard", "supportAGCard"
                    )
                }

                "9" -> {
                    // A null size gives false without any metadata lookup.
                    result = cardSize != null && MetaDataUtils.isCardSizeSupported(
                        globalContext,
                        "com.hihonor.android.launcher",
                        "support_add_launcher_cardset_size",
                        cardSize
                    )
                }
            }
        }
        if (!result) {
            Logger.d("cardShelfFloor", "service = %s", serviceKey)
        }
        return result
    }
}
