/*
 * Reads and writes MaterialLink as a JSON object with seven keys, and each key maps to a field
 * through an adapter taken from the Moshi instance. Every field is nullable and the constructor
 * declares no defaults, so fromJson needs no bit mask and no reflective constructor. Absent keys
 * stay null, and the constructor is called once at the end. toJson writes all seven names in the
 * order of the options list.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.hihonor.intelligent.base.data.uniformmodel.nodes.ExtParam
import com.hihonor.intelligent.base.data.uniformmodel.nodes.H5Param

public class MaterialLinkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MaterialLink>() {
  /**
   * selectName returns the index of the matched key in this list, and the branches 0 to 6 in
   * fromJson rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("h5Param", "nativeParam",
      "quickAppParam", "sdkParam", "linkType", "linkGroupCode", "extParam")

  private val h5ParamAdapter: JsonAdapter<H5Param?> = moshi.adapter<H5Param?>(H5Param::class.java,
      setOf(), "h5Param")

  private val nativeParamAdapter: JsonAdapter<NativeParam?> =
      moshi.adapter<NativeParam?>(NativeParam::class.java, setOf(), "nativeParam")

  private val quickAppParamAdapter: JsonAdapter<QuickAppParam?> =
      moshi.adapter<QuickAppParam?>(QuickAppParam::class.java, setOf(), "quickAppParam")

  private val sdkParamAdapter: JsonAdapter<SdkParam?> = moshi.adapter<SdkParam?>(SdkParam::class.java,
      setOf(), "sdkParam")

  /**
   * Shared by linkType and linkGroupCode, since both are nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      setOf(), "linkType")

  private val extParamAdapter: JsonAdapter<ExtParam?> = moshi.adapter<ExtParam?>(ExtParam::class.java,
      setOf(), "extParam")

  /**
   * 34 is the exact length of the built string: 21 characters for the prefix, 12 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MaterialLink").append(')')
  }

  override fun fromJson(reader: JsonReader): MaterialLink {
    var h5Param: H5Param? = null
    var nativeParam: NativeParam? = null
    var quickAppParam: QuickAppParam? = null
    var sdkParam: SdkParam? = null
    var linkType: String? = null
    var linkGroupCode: String? = null
    var extParam: ExtParam? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins; a JSON null
        // stores null in the field.
        0 -> h5Param = h5ParamAdapter.fromJson(reader)
        1 -> nativeParam = nativeParamAdapter.fromJson(reader)
        2 -> quickAppParam = quickAppParamAdapter.fromJson(reader)
        3 -> sdkParam = sdkParamAdapter.fromJson(reader)
        4 -> linkType = stringAdapter.fromJson(reader)
        5 -> linkGroupCode = stringAdapter.fromJson(reader)
        6 -> extParam = extParamAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MaterialLink(
        h5Param = h5Param,
        nativeParam = nativeParam,
        quickAppParam = quickAppParam,
        sdkParam = sdkParam,
        linkType = linkType,
        linkGroupCode = linkGroupCode,
        extParam = extParam
    )
  }

  /**
   * Only the top-level value must be non-null. Null fields go to their field adapters, and a
   * writer that does not serialize nulls drops their names.
   */
  override fun toJson(writer: JsonWriter, value_: MaterialLink?) {
    if(value_ == null){
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("h5Param")
    h5ParamAdapter.toJson(writer, value_.h5Param)
    writer.name("nativeParam")
    nativeParamAdapter.toJson(writer, value_.nativeParam)
    writer.name("quickAppParam")
    quickAppParamAdapter.toJson(writer, value_.quickAppParam)
    writer.name("sdkParam")
    sdkParamAdapter.toJson(writer, value_.sdkParam)
    writer.name("linkType")
    stringAdapter.toJson(writer, value_.linkType)
    writer.name("linkGroupCode")
    stringAdapter.toJson(writer, value_.linkGroupCode)
    writer.name("extParam")
    extParamAdapter.toJson(writer, value_.extParam)
    writer.endObject()
  }
}
