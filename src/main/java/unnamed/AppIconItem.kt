/*
 * Represents one app icon entry as a ServiceCard, and instances come only from create, which wraps
 * each new item in a ServiceCardWrapper. The card properties read straight from the constructor
 * values: title and name return appName, subtitle and both package accessors return packageName,
 * and logoUrl returns iconUrl. Equality and hashing look only at package name, recommend source
 * and logo URL. As a result, two items that differ only in name, request id, corner icon or
 * actions count as equal.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

class AppIconItem private constructor(
    private val multiChannel: RecommendSource,
    private var iconUrl: String,
    private val cornerIconUrl: String,
    private val appName: String,
    private val requestId: String,
    private val actionList: List<ClickAction>,
    private val packageName: String
) : ServiceCard {

    /**
     * The card key is the corner icon URL, so items sharing a corner icon share a key.
     */
    override val cardKey: String
        get() = cornerIconUrl

    override fun getRequestId(): String = requestId

    override fun packageName() = packageName

    fun getAppPackageName() = packageName

    override val logoUrl: String
        get() = iconUrl

    override val title: String
        get() = appName

    override val subtitle: String
        get() = packageName

    override fun name() = appName

    fun setTitle(title: String) {
        this.iconUrl = title
    }

    override fun multiChannel() = multiChannel

    override val clickActions: List<ClickAction>
        get() = this.actionList

    /**
     * Builds the same descriptive text as toString from package name, app name and source.
     */
    override val cardType: String
        get() = "AppIcon [packageName: $packageName, name: $appName, multiChannel: $multiChannel]"

    /**
     * Compares package, source and logo URL in that order and stops at the first mismatch; the app
     * name and actions are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is AppIconItem) {
            return false
        }

        if (other.packageName() != packageName()) {
            return false
        }

        if (other.multiChannel() != multiChannel()) {
            return false
        }
        if (other.logoUrl != logoUrl) {
            return false
        }
        return true
    }

    /**
     * Folds the three fields that equals compares with the 31 multiplier, so equal items get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = packageName().hashCode()
        result = 31 * result + multiChannel().hashCode()
        result = 31 * result + logoUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppIcon [packageName: $packageName, name: $appName, multiChannel: $multiChannel]"
    }

    companion object {
        /**
         * The name argument becomes appName; the returned wrapper holds the only reference to the
         * new item.
         */
        fun create(
            multiChannel: RecommendSource,
            iconUrl: String,
            cornerIconUrl: String,
            name: String,
            requestId: String,
            actionList: List<ClickAction>,
            packageName: String
        ): ServiceCardWrapper {
            return ServiceCardWrapper(
                AppIconItem(
                    multiChannel,
                    iconUrl,
                    cornerIconUrl,
                    name,
                    requestId,
                    actionList,
                    packageName
                )
            )
        }
    }

}
