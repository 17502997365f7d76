package unnamed

import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

/**
 * The constructor is private, so instances come only from create, already wrapped in
 * ServiceCardWrapper.
 */
class AppIconItem private constructor(
    private val multiChannel: RecommendSource,
    private var title: String,
    private val cornerIconUrl: String,
    private val appName: String,
    private val requestId: String,
    private val actionList: List<ClickAction>,
    private val packageName: String
) : ServiceCard {

    override fun getCornerIconUrl(): String = cornerIconUrl

    override fun requestId(): String = requestId

    override fun packageName() = packageName

    override fun getAppPackageName() = packageName

    /**
     * The title field holds the iconUrl given to create, so the logo URL changes after setTitle.
     */
    override fun getLogoUrl() = title

    override fun name() = appName

    fun setTitle(title: String) {
        this.title = title
    }

    override fun multiChannel() = multiChannel

    override fun getClickActions(): List<ClickAction> = this.actionList

    override fun getLogString(): String {
        return "AppIcon [packageName: $packageName, name: $appName, multiChannel: $multiChannel]"
    }

    /**
     * Equality uses only the package name, multiChannel and the logo URL. Name, request id, corner
     * icon and actions are ignored.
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
        if (other.getLogoUrl() != getLogoUrl()) {
            return false
        }
        return true
    }

    /**
     * This uses the same fields as equals. Calling setTitle changes the hash, so don't retitle an
     * item stored in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = packageName().hashCode()
        result = 31 * result + multiChannel().hashCode()
        result = 31 * result + getLogoUrl().hashCode()
        return result
    }

    override fun toString(): String {
        return "AppIcon [packageName: $packageName, name: $appName, multiChannel: $multiChannel]"
    }

    companion object {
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
