/*
 * Turns repository personal content into InfoStream lists: local items are mapped one by one, and
 * a remote category fetch is wrapped in a Result.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 个人内容的用例类，封装对 [PersonalContentRepository] 的访问。
 */
class PersonalContentUseCase {
    private val repository = PersonalContentRepository()

    suspend fun getLocalPersonalContent(): List<InfoStream> {
        Logger.d("PersonalContentUseCase","getLocalPersonalContent")
        return repository.getLocalPersonalContent().map { it.convertToInfoStream() }
    }

    /**
     * 获取远程个人内容的分类数据。
     *
     * @return 一个 Result，成功时包含数据列表（无数据时为空列表），失败时包含异常。
     */
    suspend fun fetchRemoteCategoryData(tagId: String, index: Int, direction: String): Result<List<InfoStream>> {
        return try {
            val remoteData = repository.remoteCategoryData(tagId, index, 0)
            // A null remote response becomes a successful empty list, not a failure.
            Result.success(remoteData ?: emptyList())
        } catch (e: Throwable) {
            // Any Throwable from the repository is returned inside the Result instead of
            // propagating.
            Result.failure(e)
        }
    }
}
