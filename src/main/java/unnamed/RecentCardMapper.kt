/*
 * Maps a stored RecentCardEntity to the domain RecentCardPermanent. It copies every field one to
 * one, except cardId, which it normalises.
 */
package unnamed

import com.hihonor.intelligent.recentcard.data.model.RecentCardEntity
import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent

fun RecentCardEntity.toRecentCardPermanent(): RecentCardPermanent {
    return RecentCardPermanent(
        cardId = try{
            // A numeric id stored as "12.0" becomes "12", and "3.9" becomes "3" because toInt
            // truncates. Text that is not numeric throws, and the original cardId is kept.
            this.cardId.toDouble().toInt().toString()
        }catch (t: Throwable){this.cardId},
        pageId = this.pageId,
        serviceId = this.serviceId,
        type = this.type,
        size = this.size,
        serviceName = this.serviceName,
        brief = this.brief,
        showImgUrl = this.showImgUrl,
        showPackageName = this.showPackageName,
        showClassName = this.showClassName,
        showUrl = this.showUrl,
        versionCode = this.versionCode,
        rpkDownloadUrl = this.rpkDownloadUrl,
        minPlatformVersion = this.minPlatformVersion,
        cardName = this.cardName,
        appName = this.appName,
        recallType = this.recallType,
        pState = this.pState,
        resource = this.resource,
        clickTime = this.clickTime,
        classifyInfo = this.classifyInfo
    )
}
