/*
 * Defines what every entity inserted into the recommendation feed must provide: title, author,
 * identifiers, dislike reasons and cover images looked up by index. sortWeight is 0 unless an
 * implementation overrides it.
 */
package unnamed

import com.hihonor.feed.net.model.AuthorJson
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.InfosJson
import java.io.Serializable

/**
 * 所有参与插入推荐流的实体需要实现的接口
 */
interface Author : Serializable {
    /**用来排序的权重值，默认都为0*/
    val sortWeight: Int get() = 0
    /**推荐流内容的标题*/
    fun title(): String?
    /**作者*/
    fun getAuthor(): AuthorJson?
    var isEnabled: Boolean
    /**
     * These identifiers are all nullable, so callers must handle any of them being absent.
     */
    val requestId: String?
    val cpId: String?
    val uniqueId: String?
    val attrText: String?
    val dislikeReasons: List<DislikeReasonsJson>?
    val infoId: InfoIdJson?
    val infosList: List<InfosJson>?
    val topicId: String?
    val sourceId: String?
    val detailUrl: String?
    val contentId: String?
    val description: String?
    fun getImgUrl(index: Int): String?
    fun getCoverImageHeight(index: Int): Int?
    fun getCoverImageWidth(index: Int): Int?
}
