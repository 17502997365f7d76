package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.BannerInfoModel
import com.hihonor.hos.utils.toJson

/**
 * Adapts a BannerInfoModel that may be null; the banner id is the resource's (baseInfo) one.
 * Every getter gives an empty string for an absent value; the ext info is its JSON text.
 */
class BannerInfoWrapper(
    private val uid: String?,
    private val bannerInfo: BannerInfoModel?
) : OperationResource.IBannerInfo {
    override val bannerUid: String
        get() = uid ?: ""

    override fun getBannerSize(): String = bannerInfo?.bannerBaseInfo?.bannerSize ?: ""

    override fun getBrief(): String = bannerInfo?.bannerBaseInfo?.brief ?: ""

    override fun getBannerName(): String = bannerInfo?.bannerBaseInfo?.bannerName ?: ""

    override fun getBannerType(): String = bannerInfo?.bannerBaseInfo?.type ?: ""

    override fun getButtonText(): String = bannerInfo?.bannerExtInfo?.adExtInfo?.buttonText ?: ""

    override fun getBrand(): String = bannerInfo?.bannerBaseInfo?.brand ?: ""

    override fun getBannerExtInfo(): String = bannerInfo?.bannerExtInfo?.let { toJson(it) } ?: ""

    override fun getBannerPicUrl(): String = bannerInfo?.bannerBaseInfo?.coverPicUrl ?: ""

    override fun getBannerJumpTarget(): String = bannerInfo?.bannerBaseInfo?.target ?: ""

    override fun getCoverPicUnfoldUrl(): String = bannerInfo?.bannerBaseInfo?.coverPicUnfoldUrl ?: ""
}
