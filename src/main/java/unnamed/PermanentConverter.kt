package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent

/** The board's permanents in the forms that other apps read. */
object PermanentConverter {

    /** The card as the smart home app (com.hihonor.magichome) knows its linked cards. */
    fun toHomeLinkPermanent(permanent: Permanent): SmartSpacePermanent {
        return SmartSpacePermanent(
            cardType = permanent.type,
            cardSize = permanent.size,
            widgetPackageName = permanent.showPackageName,
            widgetClassName = permanent.showClassName,
            serviceKey = permanent.serviceKey
        )
    }
}
