/*
 * Converts SearchFullInfo to and from a JSON object with Moshi, reading all three keys through one
 * shared List<UniformModel> adapter. fromJson clears one mask bit per key seen. It then uses the
 * plain constructor if all three keys appeared, or a cached reflective default-arguments
 * constructor otherwise. toJson always writes all three keys.
 */
package com.hihonor.intelligent.feature.search.domain.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class SearchFullInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SearchFullInfo>() {

    private val options = JsonReader.Options.of("quickService", "miniGame", "permanentService")
    private val uniformModelListAdapter = moshi.adapter<List<UniformModel>>(Types.newParameterizedType(List::class.java, UniformModel::class.java), emptySet(), "quickService")

    /**
     * Looked up on the first call that needs defaults and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<SearchFullInfo>? = null

    override fun fromJson(reader: JsonReader): SearchFullInfo {
        reader.beginObject()
        var quickService: List<UniformModel>? = null
        var miniGame: List<UniformModel>? = null
        var permanentService: List<UniformModel>? = null
        // Bits 1, 2 and 4 match constructor positions 0, 1 and 2.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { quickService = uniformModelListAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { miniGame = uniformModelListAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { permanentService = uniformModelListAdapter.fromJson(reader); mask = mask and 4.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 1, 2 and 4 cleared, so all three keys appeared. With only miniGame
        // present the mask is -3, and quickService and permanentService become emptyList(). A key
        // given as JSON null still yields a null list, because its bit was cleared.
        return if (mask == -8) {
            SearchFullInfo(quickService, miniGame, permanentService)
        } else {
            (constructorRef ?: SearchFullInfo::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }).newInstance(quickService, miniGame, permanentService, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchFullInfo?) {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("quickService").also { uniformModelListAdapter.toJson(writer, value_!!.quickService) }
        writer.name("miniGame").also { uniformModelListAdapter.toJson(writer, value_!!.miniGame) }
        writer.name("permanentService").also { uniformModelListAdapter.toJson(writer, value_!!.permanentService) }
        writer.endObject()
    }

    /**
     * 36 is the length of GeneratedJsonAdapter(SearchFullInfo).
     */
    override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(").append("SearchFullInfo").append(')').toString()
}
