/*
 * Converts RecommendJsInfoJson to and from JSON with five optional string keys. fromJson reads
 * each known key through one shared string adapter, accepts JSON null, and clears one bit of mask0
 * for each key it sees. After the object closes, the mask chooses the plain constructor when all
 * five keys appeared. Otherwise it chooses a cached reflective constructor that applies declared
 * defaults to the absent keys. toJson writes the five keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RecommendJsInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendJsInfoJson>() {
    /**
     * Order matters here: option index n pairs with when branch n and with mask bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minPlatformVersion", "rpkDownloadUrl",
        "showUrl", "showPackageName", "versionCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "minPlatformVersion")

    @Volatile
    private var constructorRef: Constructor<RecommendJsInfoJson>? = null

    override fun fromJson(reader: JsonReader): RecommendJsInfoJson {
        var minPlatformVersion: String? = null
        var rpkDownloadUrl: String? = null
        var showUrl: String? = null
        var showPackageName: String? = null
        var versionCode: String? = null
        // Each set bit marks a parameter that still needs its default, and bits 0 to 4 follow the
        // constructor's parameter order.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    minPlatformVersion = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    rpkDownloadUrl = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    showUrl = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    showPackageName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    versionCode = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading all five keys clears bits 0 to 4, and -1 and 31.inv() gives -32. For example,
        // JSON with only showUrl leaves mask0 = -1 and 4.inv() = -5, so the reflective path runs.
        if (mask0 == -32) {
            return RecommendJsInfoJson(
                minPlatformVersion = minPlatformVersion,
                rpkDownloadUrl = rpkDownloadUrl,
                showUrl = showUrl,
                showPackageName = showPackageName,
                versionCode = versionCode
            )
        }
        val localConstructor: Constructor<RecommendJsInfoJson> = this.constructorRef ?:
                RecommendJsInfoJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The Int argument is the default mask, where set bits take the declared default. The
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(minPlatformVersion, rpkDownloadUrl, showUrl, showPackageName, versionCode,
            mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: RecommendJsInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minPlatformVersion")
        this.stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("rpkDownloadUrl")
        this.stringAdapter.toJson(writer, value.rpkDownloadUrl)
        writer.name("showUrl")
        this.stringAdapter.toJson(writer, value.showUrl)
        writer.name("showPackageName")
        this.stringAdapter.toJson(writer, value.showPackageName)
        writer.name("versionCode")
        this.stringAdapter.toJson(writer, value.versionCode)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length of the returned label: a 21-character prefix, a
     * 19-character class name and the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RecommendJsInfoJson").append(')')
    }
}
