/*
 * Turns JSON strings into model objects with Moshi adapters from MoshiUtils.moshiBuild, built on
 * each call for the Type held by a private TypeToken subclass. Every parser returns null for null
 * input, when Moshi yields null, or when parsing throws, in which case the exception is logged
 * under the DataHelper tag.
 */
package unnamed

import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.domain.model.MinePushContentData
import com.hihonor.contentcard.myphone.domain.model.MyHonorResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.squareup.moshi.JsonAdapter

/**
 * 数据解析帮助类
 */
object DataHelper {

    /**
     * These private subclasses are used only to supply .type to the adapters below, including the
     * list type List<FamilyData>.
     */
    private class FamilyListType : TypeToken<List<FamilyData>>()
    private class HonorResponseType : TypeToken<MyHonorResponse>()
    private class PushContentType : TypeToken<MinePushContentData>()

    /**
     * 解析推送内容数据
     */
    fun parsePushData(data: String?): MinePushContentData? {
        return try {
            data?.run {
                val parser: JsonAdapter<MinePushContentData> =
                    MoshiUtils.moshiBuild.adapter(PushContentType().type)
                parser.fromJson(this)
            }
        } catch (e: Exception) {
            Logger.e("DataHelper", "MY_PHONE parsePushData error=$e")
            null
        }
    }

    /**
     * 解析响应中的数据
     */
    fun parseHonorData(honor: String?): Data? {
        return try {
            honor?.run {
                val parser: JsonAdapter<MyHonorResponse> =
                    MoshiUtils.moshiBuild.adapter(HonorResponseType().type)
                // Only the response's data field is returned, so a response without it gives null
                // just as a parse failure does.
                parser.fromJson(this)?.data
            }
        } catch (e: Exception) {
            Logger.e("DataHelper", "MY_PHONE parseHonorData error=$e")
            null
        }
    }

    /**
     * 解析家庭数据列表
     */
    fun parseFamilyList(data: String?): List<FamilyData>? {
        return try {
            data?.run {
                val parser: JsonAdapter<List<FamilyData>> =
                    MoshiUtils.moshiBuild.adapter(FamilyListType().type)
                parser.fromJson(this)
            }
        } catch (e: Exception) {
            Logger.e("DataHelper", "MY_PHONE parseFamilyList error=$e")
            null
        }
    }
}
