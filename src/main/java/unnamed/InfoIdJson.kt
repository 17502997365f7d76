/*
 * Serializable wrapper for a JSON string, equal to another wrapper exactly when their strings
 * match; the generated hashCode also uses json, so the two stay consistent.
 */
package unnamed

import java.io.Serializable

@Suppress("EqualsOrHashCode")
data class InfoIdJson(
    val json: String? = ""
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return if (other is InfoIdJson) {
            this.json == other.json
        } else {
            super.equals(other)
        }
    }
}
