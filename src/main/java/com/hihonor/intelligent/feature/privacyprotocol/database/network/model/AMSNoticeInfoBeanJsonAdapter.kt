/*
 * Reads and writes AMSNoticeInfoBean as a flat JSON object with five keys. Every property is
 * nullable, so fromJson neither requires a key nor rejects a JSON null. A key that is absent or
 * null leaves its property null, and an unknown key is skipped. Three delegate adapters from the
 * Moshi instance are shared by type: one for agrType and branchId, one for version, and one for
 * country and language. toJson writes the keys in the same order as the options table.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AMSNoticeInfoBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AMSNoticeInfoBean>() {
  /**
   * Positions 0 to 4 here are the indices fromJson switches on, so reordering the names requires
   * reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("agrType", "branchId",
      "version", "country", "language")

  /**
   * Uses the boxed Int type, so this adapter can yield null; both agrType and branchId go through
   * it.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "agrType")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "version")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "country")

  public override fun fromJson(reader: JsonReader): AMSNoticeInfoBean {
    var agrType: Int? = null
    var branchId: Int? = null
    var version: Long? = null
    var country: String? = null
    var language: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> agrType = intAdapter.fromJson(reader)
        1 -> branchId = intAdapter.fromJson(reader)
        2 -> version = longAdapter.fromJson(reader)
        3 -> country = stringAdapter.fromJson(reader)
        4 -> language = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AMSNoticeInfoBean(
        agrType = agrType,
        branchId = branchId,
        version = version,
        country = country,
        language = language,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AMSNoticeInfoBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agrType")
    intAdapter.toJson(writer, value_.agrType)
    writer.name("branchId")
    intAdapter.toJson(writer, value_.branchId)
    writer.name("version")
    longAdapter.toJson(writer, value_.version)
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AMSNoticeInfoBean").append(')')
    }
}
