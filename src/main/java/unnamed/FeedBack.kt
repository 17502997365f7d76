/*
 * Value holder for an id and a name; it is compared and hashed by both fields and can be turned
 * into a JSONObject.
 */
package unnamed

import org.json.JSONObject

class FeedBack(val id: String?, val name: String?) {

    /**
     * A null field leaves its key out, since JSONObject.put removes the mapping when the value is
     * null.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("id", id)
        json.put("name", name)
        return json
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedBack) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FeedBack(id=$id, name=$name)"
    }


}
