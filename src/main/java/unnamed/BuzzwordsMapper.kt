/*
 * Copies every field of a network BuzzwordsJson into a domain BuzzwordsModel one to one, with no
 * renaming, filtering or defaulting.
 */
package unnamed

import com.hihonor.intelligent.feature.hotlistcard.data.network.model.BuzzwordsJson
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

/**
 * 将 BuzzwordsJson 转换为 BuzzwordsModel
 */
public fun BuzzwordsJson.toModel(): BuzzwordsModel {
    // Arguments are passed by name, so their order need not follow the constructor, and each value
    // is passed through as it is, with no checks here.
    return BuzzwordsModel(
        name = name,
        tag = tag,
        tagUrl = tagUrl,
        deepLinkUrl = deepLinkUrl,
        h5Url = h5Url,
        quickAppUrl = quickAppUrl,
        clickUrl = clickUrl,
        exposureUrl = exposureUrl,
        displayImageUrl = displayImageUrl,
        heatSearchText = heatSearchText,
        subTitle = subTitle,
        invalidTime = invalidTime,
        id = id,
        wordId = wordId,
        pkgName = pkgName,
        minVersion = minVersion
    )
}
