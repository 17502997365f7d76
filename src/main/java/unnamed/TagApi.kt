/*
 * Retrofit service for content tags with query, update and clear calls. Each is a suspending POST
 * to a path resolved against the Retrofit base URL.
 */
package unnamed

import com.hihonor.hm.content.tag.bean.BaseResult
import com.hihonor.hm.content.tag.bean.ContentTagsResult
import com.hihonor.hm.content.tag.bean.GetContentTagReq

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface TagApi {
    @POST("tag/server/api/query")
    suspend fun queryTags(): ContentTagsResult

    @POST("tag/server/api/update")
    suspend fun updateTags(@Body reqInfo: GetContentTagReq): BaseResult

    /**
     * Retrofit leaves out a header whose value is null, so any of the three ids may be absent.
     */
    @POST("tag/server/api/clear")
    suspend fun clearTags(
        @Header("udid") udid: String?,
        @Header("oaid") oaid: String?,
        @Header("uid") uid: String?
    ): BaseResult
}
