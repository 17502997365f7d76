/*
 * Wraps an app resource with its source string for keyed caching. The key is the source alone, and
 * a same-key check also requires isSameAs on the apps.
 */
package unnamed

internal class SingleAppCacheData(val app: AppResource2, val from: String) : KeyedItem<AppResource2> {

    override val key: String
        get() = from

    /**
     * A key mismatch returns false first; otherwise only another SingleAppCacheData with a
     * matching app counts.
     */
    override fun isSameKey(other: KeyedItem<*>): Boolean {
        if (key != other.key) {
            return false
        }
        return other is SingleAppCacheData && app.isSameAs(other.app)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleAppCacheData) return false

        if (app != other.app) return false
        if (from != other.from) return false

        return true
    }

    /**
     * Combines the same two fields as equals, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = app.hashCode()
        result = 31 * result + from.hashCode()
        return result
    }

    override fun toString(): String {
        return "SingleAppCacheData(app=$app, from=$from)"
    }

}
