/*
 * Converts SearchFastAppAction to and from a JSON object with Moshi, using one string adapter for
 * the three text fields and an SdkAction adapter for the last. fromJson notes in a bit mask
 * whether sdkAction appeared and then calls either the plain constructor or a cached reflective
 * default-arguments constructor. toJson writes all four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.search.domain.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class SearchFastAppActionJsonAdapter(moshi: Moshi) : JsonAdapter<SearchFastAppAction>() {
    private val options = JsonReader.Options.of("actionType", "deepLink", "pkgName", "sdkAction")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "actionType")
    private val sdkActionAdapter = moshi.adapter<SdkAction>(SdkAction::class.java, emptySet(), "sdkAction")

    @Volatile
    private var constructorRef: Constructor<SearchFastAppAction>? = null

    override fun fromJson(reader: JsonReader): SearchFastAppAction {
        reader.beginObject()
        var actionType: String? = null
        var deepLink: String? = null
        var pkgName: String? = null
        var sdkAction: SdkAction? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // actionType, deepLink and pkgName have no default in the data class, so they
                // touch no mask bit and stay null when missing or null in the JSON.
                0 -> actionType = stringAdapter.fromJson(reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
                2 -> pkgName = stringAdapter.fromJson(reader)
                3 -> { sdkAction = sdkActionAdapter.fromJson(reader); mask = mask and 8.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -9 is -1 with bit 8 cleared, since sdkAction is parameter 3, so the key was present,
        // even if its value was null. When the key is absent the mask stays -1 and the constructor
        // applies sdkAction's default of null.
        return if (mask == -9) {
            SearchFastAppAction(actionType, deepLink, pkgName, sdkAction)
        } else {
            (constructorRef ?: SearchFastAppAction::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, SdkAction::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }).newInstance(actionType, deepLink, pkgName, sdkAction, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchFastAppAction?) {
        // A null value throws NullPointerException with this message instead of writing JSON null.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("actionType").also { stringAdapter.toJson(writer, value_!!.actionType) }
        writer.name("deepLink").also { stringAdapter.toJson(writer, value_!!.deepLink) }
        writer.name("pkgName").also { stringAdapter.toJson(writer, value_!!.pkgName) }
        writer.name("sdkAction").also { sdkActionAdapter.toJson(writer, value_!!.sdkAction) }
        writer.endObject()
    }

    /**
     * 41 equals the length of GeneratedJsonAdapter(SearchFastAppAction).
     */
    override fun toString(): String = StringBuilder(41).append("GeneratedJsonAdapter(").append("SearchFastAppAction").append(')').toString()
}
