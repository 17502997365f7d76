/*
 * Two-way mapping between the stored SmartSpacePermanentEntity and the domain SmartSpacePermanent,
 * passing each field by name with no conversion or defaults. Converting one way and back therefore
 * gives an object with the same field values.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent

/**
 * All nine fields are copied unchanged.
 */
fun SmartSpacePermanentEntity.toPermanent(): SmartSpacePermanent {
    return SmartSpacePermanent(
            createTime = this.createTime,
            label = this.label,
            cardType = this.cardType,
            cardSize = this.cardSize,
            widgetPackageName = this.widgetPackageName,
            widgetClassName = this.widgetClassName,
            jsUrl = this.jsUrl,
            serviceKey = this.serviceKey,
            operateDesc = this.operateDesc
    )
}

/**
 * Reverse of toPermanent: the same nine fields go back into the entity unchanged, so an entity
 * built from domain data keeps every value.
 */
fun SmartSpacePermanent.toCardData(): SmartSpacePermanentEntity {
    return SmartSpacePermanentEntity(
            createTime = this.createTime,
            label = this.label,
            cardType = this.cardType,
            cardSize = this.cardSize,
            widgetPackageName = this.widgetPackageName,
            widgetClassName = this.widgetClassName,
            jsUrl = this.jsUrl,
            serviceKey = this.serviceKey,
            operateDesc = this.operateDesc
    )
}
