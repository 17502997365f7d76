/*
 * Converts AMSNoticeInfoResponseBean to and from a flat JSON object with six keys. fromJson starts
 * every property at null and fills in only the keys it finds. It skips unknown keys with skipName
 * and skipValue, so an empty object {} gives a bean whose six fields are all null. Values are
 * decoded by three delegate adapters created once from the Moshi instance and shared by type.
 * toJson writes the keys in options order and needs a non-null bean.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AMSNoticeInfoResponseBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AMSNoticeInfoResponseBean>() {
  /**
   * Indices 0 to 5 map agrType through chgNotice onto the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("agrType", "country",
      "branchId", "language", "version", "chgNotice")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "agrType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "country")

  /**
   * Uses the boxed Long type, so version accepts values beyond Int range as well as a JSON null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "version")

  public override fun fromJson(reader: JsonReader): AMSNoticeInfoResponseBean {
    var agrType: Int? = null
    var country: String? = null
    var branchId: Int? = null
    var language: String? = null
    var version: Long? = null
    var chgNotice: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> agrType = intAdapter.fromJson(reader)
        1 -> country = stringAdapter.fromJson(reader)
        2 -> branchId = intAdapter.fromJson(reader)
        3 -> language = stringAdapter.fromJson(reader)
        4 -> version = longAdapter.fromJson(reader)
        5 -> chgNotice = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AMSNoticeInfoResponseBean(
        agrType = agrType,
        country = country,
        branchId = branchId,
        language = language,
        version = version,
        chgNotice = chgNotice,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AMSNoticeInfoResponseBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agrType")
    intAdapter.toJson(writer, value_.agrType)
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("branchId")
    intAdapter.toJson(writer, value_.branchId)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("version")
    longAdapter.toJson(writer, value_.version)
    // chgNotice and any other null field are written as JSON null only when the writer serializes
    // nulls; otherwise the key is left out.
    writer.name("chgNotice")
    stringAdapter.toJson(writer, value_.chgNotice)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AMSNoticeInfoResponseBean").append(')')
    }
}
