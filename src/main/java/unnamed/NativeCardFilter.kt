/*
 * Decides by service key whether a native card can be shown, by checking installed apps or
 * manifest metadata of the launcher and related packages. filterCard passes false as the fallback,
 * so keys not listed below are unsupported. When a card is unsupported, the key is logged if a
 * resource is present, and, on request, a "FAILED_EXPOSURE" event with code "20016" is reported.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.utils.HosUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger

public object NativeCardFilter : CardFilter {
    override fun filterCard(cardFilterModel: CardFilterModel): Boolean {
        return isCardSupported(
            cardFilterModel.serviceKey,
            false,
            cardFilterModel.resource,
            cardFilterModel.size,
            cardFilterModel.needReportResource,
        )
    }

    public fun isCardSupported(
        serviceKey: String?,
        saSupport: Boolean,
        resource: OperationResource?,
        size: String?,
        needReportResource: Boolean,
    ): Boolean {
        // saSupport is returned unchanged for keys not matched below.
        var isSupport = saSupport
        val reportBean = if (needReportResource) {
            HosUtils.HosReportBean()
        } else {
            null
        }
        when (serviceKey) {
            "7" -> {
                // Key "7" needs both packages to be installed.
                isSupport = HonorCardUtils.isExistOfApp(AppContext.globalContext, "com.hihonor.android.totemweather") &&
                    HonorCardUtils.isExistOfApp(AppContext.globalContext, "com.hihonor.assistant")
            }
            "10" -> {
                isSupport = MetaDataUtils.hasBooleanMetaData(
                    AppContext.globalContext,
                    "com.hihonor.android.launcher",
                    "support_lock_screen",
                )
            }
            "1" -> {
                // Key "1" is supported if either package declares the metadata.
                isSupport = MetaDataUtils.hasBooleanMetaData(
                    AppContext.globalContext,
                    "com.hihonor.hiboard",
                    "supportElectricityCard",
                ) ||
                    MetaDataUtils.hasBooleanMetaData(
                        AppContext.globalContext,
                        "com.hihonor.android.launcher",
                        "supportElectricityCard",
                    )
            }
            "9" -> {
                // For key "9", a null size means unsupported without any metadata lookup.
                isSupport = size != null && MetaDataUtils.isCardSizeSupported(
                    AppContext.globalContext, "com.hihonor.android.launcher",
                    "support_add_launcher_cardset_size",
                    size,
                )
            }
            "6" -> {
                isSupport = HonorCardUtils.isExistOfApp(AppContext.globalContext, "com.hihonor.assistant")
            }
        }
        if (!isSupport) {
            if (resource != null) {
                Logger.i("NativeCardUtil", "serviceKey = %s", serviceKey)
            }
            if (needReportResource) {
                // reportBean is never null here, because it is created whenever needReportResource
                // is true.
                reportBean?.code = "20016"
                HosUtils.reportSpecialEvent(
                    resource,
                    reportBean!!,
                    "FAILED_EXPOSURE",
                )
            }
        }
        return isSupport
    }
}
