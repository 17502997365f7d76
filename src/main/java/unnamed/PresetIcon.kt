/*
 * Wraps preset icon data as a ServiceCard whose properties map straight onto the constructor
 * fields. The private constructor means instances come only from createPresetIcon, which returns
 * each one inside a ServiceCardWrapper. Equality and hashing use only the logo URL and name.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

/**
 * 表示图标的预置类型
 */
internal class PresetIcon private constructor(
    val presetId: String,
    val iconUrl: String,
    val name: String,
    @get:JvmName("requestIdValue") val requestId: String,
    val packageName: String,
    val actionList: List<ClickAction>
) : ServiceCard {
    companion object {
        fun createPresetIcon(
            presetId: String,
            iconUrl: String,
            name: String,
            requestId: String,
            packageName: String,
            actionList: List<ClickAction>
        ): ServiceCardWrapper = ServiceCardWrapper(
            PresetIcon(
                presetId, iconUrl,name,requestId,
                packageName, actionList
            )
        )
    }

    override val clickActions get() = actionList

    override val logoUrl: String get() = iconUrl

    override val subtitle: String get() = presetId

    override fun packageName() = packageName

    /**
     * Returns the cardType text, which lists presetId, name and the PRESET source rather than a
     * plain type name.
     */
    override fun toString() = "$cardType"

    override val cardType: String get() = "PresetIcon [presetId: $presetId, name: $name, multiChannel: ${multiChannel()}]"

    override fun getRequestId(): String = requestId

    override val title: String get() = name

    override fun name(): String = name

    override fun brandName(): String = ""

    /** A preset icon has no corner mark. */
    override val cardKey: String get() = ""

    override fun multiChannel(): RecommendSource = RecommendSource.PRESET

    /**
     * 用于判断两个 PresetIcon 是否相同，logoUrl和name都相同则认为相同
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other !is PresetIcon) return false
        if (other.logoUrl != this.logoUrl) return false
        if (other.name() != this.name()) return false
        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal icons hash equally; presetId,
     * requestId, package name and actions play no part.
     */
    override fun hashCode(): Int = logoUrl.hashCode() * 31 + name().hashCode()
}
