/*
 * Fetches a photo JSON string from PhotosRepository and parses it with Moshi into a list of Photo.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.domain.model.upload.Photo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types

class PhotosCardUseCase {
    /**
     * The repository is created on the first use of client.
     */
    private val clientLazy = lazy {
        PhotosRepository()
    }
    private val client by clientLazy

    /**
     * A null response or a null parse result gives an empty list, but a parse exception is only
     * logged and makes the method return null.
     */
    suspend fun getDataFromPhoto(from: String, limit: String, engineId:String): List<Photo>? {
        val resultStr = client.fetchPhotos(from, limit, engineId)
        if (resultStr == null) {
            return emptyList()
        }
        var result: List<Photo>? = null
        try {
            result = MoshiUtils.fromJson(
                resultStr,
                Types.newParameterizedType(List::class.java, Photo::class.java)
            )
            if (result == null) result = arrayListOf()
        } catch (e: Exception) {
            Logger.e("MyPhoneUseCase", "My_Memory getDataFromPhoto error e=$e")
        }
        return result
    }
}
