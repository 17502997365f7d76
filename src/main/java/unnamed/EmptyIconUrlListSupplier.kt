/*
 * Returns a new empty mutable list of app icon URLs on each invocation.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.model.AppIconUrl

object EmptyIconUrlListSupplier : () -> MutableList<AppIconUrl> {
    override fun invoke(): MutableList<AppIconUrl> {
        return mutableListOf()
    }
}
