/*
 * Splits featured services into the first three and the rest, but only when displayPosition is 0.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import java.util.ArrayList

object FeaturedServiceFilter {
    fun takeFirstThree(services: MutableList<FeaturedService>, displayPosition: Int?): List<FeaturedService> {
        // A null or nonzero position gives an empty list. With fewer than three services, the
        // input list itself is returned.
        return if (displayPosition != null && displayPosition == 0) {
            if (services.size >= 3) {
                // subList returns a view backed by services, not a copy.
                services.subList(0, 3)
            } else {
                services
            }
        } else {
            ArrayList()
        }
    }

    fun skipFirstThree(services: MutableList<FeaturedService>, displayPosition: Int?): List<FeaturedService> {
        // Mirrors takeFirstThree: at position 0, five services give items 3 and 4. Any other
        // position returns the list unchanged.
        return if (displayPosition != null && displayPosition == 0) {
            if (services.size >= 3) {
                services.subList(3, services.size)
            } else {
                ArrayList()
            }
        } else {
            services
        }
    }
}
