package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent

/**
 * cardName becomes label and cardViewType becomes cardType. The other seven fields are copied
 * unchanged.
 */
fun SmartSpacePermanentEntity.toPermanent(): SmartSpacePermanent {
    return SmartSpacePermanent(
            createTime = this.createTime,
            label = this.cardName,
            cardType = this.cardViewType,
            cardSize = this.cardSize,
            widgetPackageName = this.widgetPackageName,
            widgetClassName = this.widgetClassName,
            jsUrl = this.jsUrl,
            serviceKey = this.serviceKey,
            operateDesc = this.operateDesc
    )
}

/**
 * Inverse of toPermanent. A round trip keeps all nine fields.
 */
fun SmartSpacePermanent.toCardData(): SmartSpacePermanentEntity {
    return SmartSpacePermanentEntity(
            createTime = this.createTime,
            cardName = this.label,
            cardViewType = this.cardType,
            cardSize = this.cardSize,
            widgetPackageName = this.widgetPackageName,
            widgetClassName = this.widgetClassName,
            jsUrl = this.jsUrl,
            serviceKey = this.serviceKey,
            operateDesc = this.operateDesc
    )
}
