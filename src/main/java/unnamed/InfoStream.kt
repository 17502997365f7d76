/*
 * Wraps one feed card's parsed data and answers the Author interface's queries about it. Most
 * accessors branch on infoClass: "20000" and "105" read from uniformModel, and any other value
 * reads from bodyJson. Several branches log the value they return. Cover lookups fall back to an
 * item's first backup image when its main URL is empty, and the size getters follow the same
 * choice. Equality and hashing key on the body's infoId when there is one, so two instances with
 * the same infoId are equal even if other fields differ.
 */
package unnamed

import com.hihonor.feed.net.model.AuthorJson
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.UniformModel
import com.hihonor.servicecore.utils.Logger

data class InfoStream(
    val bodyJson: BodyJson?,

    val infoClass: String?,

    val adData: MediaAdData? = null,

    var moreVideoData: List<InfosJson>? = null,

    var isLoadMoreVideoData: Boolean? = false,

    var isOpenTahitiOrPad: Boolean? = null,

    var launchId: String? = null,

    val uniformModel: UniformModel? = null

) : Author {

    override var isEnabled: Boolean = true

    /** Whether the user has opened this item; the feed service carries it from the local copy to a refreshed one. */
    var isRead: Boolean? = null

    /** The card's cover layout as the lists pick it (0 and 3 right cover, 1 big cover, 2 three covers): the body's cover mode. */
    val coverWidth: Int?
        get() = bodyJson?.coverMode

    /**
     * For "20000" or "105" the id comes from the launch report info in uniformModel, and for any
     * other class it is the body's cpRequestId. The also block only logs the value and passes it
     * through unchanged, so a null stays null.
     */
    override val requestId: String?
        get() = if (infoClass == "20000" ||
            infoClass == "105") {
            uniformModel?.launchInfo?.reportInfo?.requestId.also {
                Logger.d("InfoStream", "Olympic(Ad) requestId: $it")
            }
        } else {
            bodyJson?.cpRequestId.also {
                Logger.d("InfoStream", "infoFlow requestId: $it")
            }
        }

    /**
     * 获取指定下标的封面图地址，主图地址为空时取备用图地址
     */
    override fun getImgUrl(index: Int): String? {
        val isOlympic = infoClass == "20000" ||
            infoClass == "105"
        // These classes have a single material image, so index is ignored and every position
        // returns the same URL.
        if (isOlympic) {
            return uniformModel?.staticCardInfo?.materialContent?.imgUrl.also {
                Logger.d("InfoStream", "Olympic(Ad) imgUrl: $it")
            }
        } else {
            val list = bodyJson?.content?.coverImage?.coverImageList
            Logger.d("InfoStream", "infoFlow imgUrl: $list")
            // An index past the end gives null rather than throwing; for example, index 3 on a
            // three-item list returns null.
            if (!list.isNullOrEmpty() && index < list.size) {
                val imageUrl = list[index].url ?: ""
                // An empty or null main URL falls through to the backups. For example, url "" with
                // backups [b0, b1] returns b0's URL, which may itself be null.
                if (imageUrl.isNotEmpty()) {
                    return imageUrl
                }
                val backupImages = list[index].backupCoverImages
                if (!backupImages.isNullOrEmpty()) {
                    return backupImages[0].url
                }
            }
            return null
        }
    }

    /**
     * 获取广告指定下标的图片地址
     */
    fun getAdImageUrl(index: Int): String? {
        // Ad images are plain URL strings with no backup fallback, and they come only from adData,
        // whatever the infoClass.
        val images = adData?.data?.images
        if (!images.isNullOrEmpty() && index < images.size) {
            return images[index]
        }
        return null
    }

    override val cpId: String?
        get() = if (infoClass == "20000" ||
            infoClass == "105") {
            uniformModel?.baseInfo?.cpId.also {
                Logger.d("InfoStream", "Olympic(Ad) cpId: $it")
            }
        } else {
            bodyJson?.cpId.also {
                Logger.d("InfoStream", "infoFlow cpId: $it")
            }
        }

    override val uniqueId: String?
        get() = if (infoClass == "20000" ||
            infoClass == "105") {
            uniformModel?.baseInfo?.uniqueId.also {
                Logger.d("InfoStream", "Olympic(Ad) uniqueId: $it")
            }
        } else {
            bodyJson?.uniqueId.also {
                Logger.d("InfoStream", "infoFlow uniqueId: $it")
            }
        }

    override fun title(): String? = if (infoClass == "20000" ||
        infoClass == "105") {
        uniformModel?.staticCardInfo?.materialContent?.title.also {
            Logger.d("InfoStream", "Olympic(Ad) title: $it")
        }
    } else {
        bodyJson?.title.also {
            Logger.d("InfoStream", "infoFlow title: $it")
        }
    }

    /**
     * 当前传播量信息，统一样式文案
     */
    override val attrText: String?
        get() {
            //浏览量
            if (infoClass == "101") {
                // Class "101" shows the read count. Every other class, including "20000" and
                // "105", shows the body's video watch count.
                return bodyJson?.content?.attr?.readCount
            }
            //播放量
            return bodyJson?.content?.attr?.videoWatchCount
        }

    /**
     * 获取指定下标的封面图高度
     */
    override fun getCoverImageHeight(index: Int): Int? {
        val list = bodyJson?.content?.coverImage?.coverImageList
        if (!list.isNullOrEmpty() && index < list.size) {
            // The size comes from the same image getImgUrl picks: the main item when its URL is
            // non-empty, otherwise the first backup. This keeps the size matched to the loaded
            // picture. A null or empty backup list gives null.
            return if (list.getOrNull(index)?.url.isNullOrEmpty()) {
                list.getOrNull(index)?.backupCoverImages?.run {
                    if (isNotEmpty()) {
                        this[0].height
                    } else {
                        null
                    }
                }
            } else {
                list.getOrNull(index)?.height
            }
        }
        return null
    }

    /**
     * 获取指定下标的封面图宽度
     */
    override fun getCoverImageWidth(index: Int): Int? {
        val list = bodyJson?.content?.coverImage?.coverImageList
        if (!list.isNullOrEmpty() && index < list.size) {
            // Mirrors getCoverImageHeight for width, and must keep the same fallback order as it
            // and getImgUrl.
            return if (list.getOrNull(index)?.url.isNullOrEmpty()) {
                list.getOrNull(index)?.backupCoverImages?.run {
                    if (isNotEmpty()) {
                        this[0].width
                    } else {
                        null
                    }
                }
            } else {
                list.getOrNull(index)?.width
            }
        }
        return null
    }

    /**
     * Returns the infoId's hash when there is one, matching equals; otherwise mixes every
     * constructor property with the usual 31 multiplier; a null property adds 0.
     */
    override fun hashCode(): Int {
        var result = bodyJson?.hashCode() ?: 0
        result = 31 * result + (infoClass?.hashCode() ?: 0)
        result = 31 * result + (adData?.hashCode() ?: 0)
        result = 31 * result + (moreVideoData?.hashCode() ?: 0)
        result = 31 * result + (isLoadMoreVideoData?.hashCode() ?: 0)
        result = 31 * result + (isOpenTahitiOrPad?.hashCode() ?: 0)
        result = 31 * result + (launchId?.hashCode() ?: 0)
        result = 31 * result + (uniformModel?.hashCode() ?: 0)
        // The property mix is returned only when infoId is null. In that case equals falls back to
        // identity, so equal objects still share a hash.
        return infoId?.hashCode() ?: result
    }

    override fun equals(other: Any?): Boolean {
        // Without an infoId, an instance equals only itself.
        val oldId = infoId ?: return super.equals(other)
        // When this infoId is set, an other that is not an InfoStream, or has a null infoId,
        // yields null and so compares unequal.
        return oldId == (other as? InfoStream)?.infoId
    }

    override fun toString(): String {
        // Only the constructor properties are printed; isEnabled and isRead are left out.
        return "InfoStream(bodyJson=$bodyJson, infoClass=$infoClass, " +
            "adData=$adData, moreVideoData=$moreVideoData, " +
            "isLoadMoreVideoData=$isLoadMoreVideoData, " +
            "isOpenTahitiOrPad=$isOpenTahitiOrPad, launchId=$launchId, " +
            "uniformModel=$uniformModel)"
    }

    /**
     * 获取该信息流的不喜欢上报文案信息。
     */
    override val dislikeReasons: List<DislikeReasonsJson>?
        get() = bodyJson?.disLikeReasons

    /**
     * 获取信息ID
     * @return 信息ID对象
     */
    override val infoId: InfoIdJson?
        get() = bodyJson?.infoId

    /**
     * 获取信息列表
     */
    override val infosList: List<InfosJson>?
        get() = bodyJson?.infos

    /**
     * 获取信息流所属专题ID
     * @return 专题ID
     */
    override val topicId: String?
        get() = bodyJson?.repoInfo

    /**
     * 获取信息流所属栏目ID
     */
    override val sourceId: String?
        get() = bodyJson?.categoryId

    /**
     * 获取信息流详情页URL
     * @return 详情页
     */
    override val detailUrl: String?
        get() = bodyJson?.shareUrl

    /**
     * 获取信息流内容ID
     * @return 内容ID
     */
    override val contentId: String?
        get() = bodyJson?.content?.contentId

    /**
     * 获取信息流日志信息
     * @return 日志信息
     */
    override val description: String?
        get() = bodyJson?.logInfo

    override fun getAuthor(): AuthorJson? {
        return if (infoClass == "20000" ||
            infoClass == "105") {
            // These classes carry no author object, so the material subtitle becomes the name
            // and the avatar stays null.
            AuthorJson(
                name = uniformModel?.staticCardInfo?.materialContent?.subTitle.also {
                    Logger.d("InfoStream", "Olympic(Ad) subTitle: $it")
                },
                avatarUrl = null
            )
        } else {
            // For other classes the body's own author object is returned as it is, possibly null.
            bodyJson?.author.also {
                Logger.d("InfoStream", "infoFlow subTitle: $it")
            }
        }
    }

    companion object
}
