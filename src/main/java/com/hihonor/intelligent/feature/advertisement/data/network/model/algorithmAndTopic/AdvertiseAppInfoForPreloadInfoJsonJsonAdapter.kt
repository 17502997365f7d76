/*
 * Converts AdvertiseAppInfoForPreloadInfoJson to and from JSON with Moshi. fromJson reads each
 * known field through its nullable adapter and records in a bit mask which keys were present.
 * toJson writes all three properties in a fixed order. When every key was present the data class
 * constructor is called directly; otherwise a cached reflective constructor fills the missing
 * fields with their declared defaults.
 */
package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic.AdvertiseDeepLinkAfterRecallJson
import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdvertiseAppInfoForPreloadInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseAppInfoForPreloadInfoJson>() {
    /**
     * Position fixes the index that selectName returns: 0, 1 and 2 in this order, and -1 for any
     * name not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appPkgName", "landingPageUrl",
        "deepLinkAfterRecall")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "appPkgName")

    private val nullableAdvertiseDeepLinkAfterRecallJsonAdapter:
            JsonAdapter<AdvertiseDeepLinkAfterRecallJson?> =
            moshi.adapter(AdvertiseDeepLinkAfterRecallJson::class.java, emptySet(),
        "deepLinkAfterRecall")

    /**
     * Filled lazily on the first partial object; two threads racing here each look up and store
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseAppInfoForPreloadInfoJson>? = null

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("AdvertiseAppInfoForPreloadInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AdvertiseAppInfoForPreloadInfoJson {
        var result: AdvertiseAppInfoForPreloadInfoJson? = null
        var appPkgName: String? = null
        var landingPageUrl: String? = null
        var deepLinkAfterRecall: AdvertiseDeepLinkAfterRecallJson? = null
        // All bits start set, and reading field i clears bit i even when its JSON value is null,
        // so a set bit means the key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped with their whole value so the reader is left on the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    appPkgName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    landingPageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    deepLinkAfterRecall =
                            nullableAdvertiseDeepLinkAfterRecallJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Every field was read, so no default values are needed
        result = if (mask0 == -8) {
            AdvertiseAppInfoForPreloadInfoJson(
                appPkgName = appPkgName,
                landingPageUrl = landingPageUrl,
                deepLinkAfterRecall = deepLinkAfterRecall
            )
        } else {
            var constructorRef =
                this.constructorRef
            if (constructorRef == null) {
                // Looks up the Kotlin default-arguments constructor, whose extra int mask and
                // marker parameters follow the three properties.
                constructorRef = AdvertiseAppInfoForPreloadInfoJson::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java,
                        AdvertiseDeepLinkAfterRecallJson::class.java, Int::class.javaPrimitiveType,
                        kotlin.jvm.internal.DefaultConstructorMarker::class.java)
                this.constructorRef = constructorRef
            }
            // Bits still set in mask0 tell that constructor which parameters take their defaults;
            // the marker is passed as null.
            constructorRef.newInstance(appPkgName, landingPageUrl, deepLinkAfterRecall,
                mask0, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AdvertiseAppInfoForPreloadInfoJson?) {
        // A null value is refused; wrapping the adapter with nullSafe handles null before this
        // method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("appPkgName")
        nullableStringAdapter.toJson(writer, value_.appPkgName)

        writer.name("landingPageUrl")
        nullableStringAdapter.toJson(writer, value_.landingPageUrl)

        writer.name("deepLinkAfterRecall")
        nullableAdvertiseDeepLinkAfterRecallJsonAdapter.toJson(writer, value_.deepLinkAfterRecall)

        writer.endObject()
    }
}
