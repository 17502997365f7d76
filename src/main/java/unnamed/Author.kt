package unnamed

import com.hihonor.feed.net.model.AuthorJson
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
    val author: AuthorJson?
}
