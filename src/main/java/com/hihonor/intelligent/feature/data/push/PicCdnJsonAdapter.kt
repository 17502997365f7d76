/*
 * Converts PicCdn to and from a JSON object holding a version number and a list of PicUrl entries.
 * Neither constructor parameter has a default, so fromJson needs no mask: a missing or null key
 * simply leaves that field null, and unknown keys are skipped.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PicCdnJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PicCdn>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "urls")

  /**
   * Uses the boxed Long type so a JSON null decodes to null instead of failing.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "version")

  private val urlsAdapter: JsonAdapter<List<PicUrl>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PicUrl::class.java), emptySet(),
      "urls")

  override fun fromJson(reader: JsonReader): PicCdn {
    var version: Long? = null
    var urls: List<PicUrl>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> version = longAdapter.fromJson(reader)
        1 -> urls = urlsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return PicCdn(
        version = version,
        urls = urls
    )
  }

  /**
   * Null fields still go to their adapters; the writer's serializeNulls setting decides whether
   * they appear in the output.
   */
  override fun toJson(writer: JsonWriter, value_: PicCdn?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    longAdapter.toJson(writer, value_.version)
    writer.name("urls")
    urlsAdapter.toJson(writer, value_.urls)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("PicCdn").append(')')
    }
}
