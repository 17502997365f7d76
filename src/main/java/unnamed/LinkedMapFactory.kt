/*
 * Hands out a new, insertion-ordered map from string keys to card lists each time it is invoked.
 */
package unnamed

import java.util.LinkedHashMap

object LinkedMapFactory : () -> MutableMap<String, List<ServiceCard>> {
    override fun invoke(): MutableMap<String, List<ServiceCard>> {
       return LinkedHashMap()
    }

}
