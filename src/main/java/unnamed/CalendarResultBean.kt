/*
 * Holds one index that Gson reads from the JSON field "index", and can be serialized.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CalendarResultBean(
    @SerializedName("index")
    private val index: Int
) : Serializable
