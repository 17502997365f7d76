/*
 * Mutable holder pairing a group name with its FastApp list; update replaces both at once.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

class FastAppGroup {
    var name: String? = null
    var fastApps: List<FastApp>? = null

    fun update(name: String, fastApps: List<FastApp>?) {
        this.name = name
        this.fastApps = fastApps
    }
}
