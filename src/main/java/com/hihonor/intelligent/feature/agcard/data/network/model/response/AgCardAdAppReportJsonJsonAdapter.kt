/*
 * Converts AgCardAdAppReportJson to and from JSON using Moshi's streaming reader and writer.
 * fromJson walks the object once, matching each key against options, decoding its value with the
 * shared stringAdapter and clearing one bit of a presence mask. If all thirteen keys were seen, it
 * calls the data class constructor directly. Otherwise it looks up the synthetic defaults
 * constructor, caches it in constructorRef and invokes it with that mask. toJson writes the
 * thirteen keys back in the same fixed order.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AgCardAdAppReportJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AgCardAdAppReportJson>() {
  /**
   * Key order here fixes each field's index: selectName returns n for the nth name, and the when
   * branch for n clears bit 1 shl n, so reordering keys means changing both the branches and the
   * bit constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adUnitId", "adId", "adRequestId",
      "adType", "mediaId", "mediaRequestId", "channelInfo", "extraJson", "impId",
      "creativeTemplateId", "title", "expirationTime", "promoteTarget")

  /**
   * One adapter, registered under the name adUnitId, decodes and encodes all thirteen string
   * fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "adUnitId")

  @Volatile
  private var constructorRef: Constructor<AgCardAdAppReportJson>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AgCardAdAppReportJson)"

  override fun fromJson(reader: JsonReader): AgCardAdAppReportJson {
    // Presence mask: it starts with every bit set, and each matched key clears its bit, so a bit
    // still set later tells the defaults constructor to use that parameter's default.
    var i: Int = -1
    var adUnitId: String? = null
    var adId: String? = null
    var adRequestId: String? = null
    var adType: String? = null
    var mediaId: String? = null
    var mediaRequestId: String? = null
    var channelInfo: String? = null
    var extraJson: String? = null
    var impId: String? = null
    var creativeTemplateId: String? = null
    var title: String? = null
    var expirationTime: String? = null
    var promoteTarget: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the input overwrites the earlier value; its bit is already cleared, so
      // the mask is unchanged.
      when (reader.selectName(options)) {
        0 -> {
          adUnitId = stringAdapter.fromJson(reader)
          i = i and 0x00000001.inv()
        }
        1 -> {
          adId = stringAdapter.fromJson(reader)
          i = i and 0x00000002.inv()
        }
        2 -> {
          adRequestId = stringAdapter.fromJson(reader)
          i = i and 0x00000004.inv()
        }
        3 -> {
          adType = stringAdapter.fromJson(reader)
          i = i and 0x00000008.inv()
        }
        4 -> {
          mediaId = stringAdapter.fromJson(reader)
          i = i and 0x00000010.inv()
        }
        5 -> {
          mediaRequestId = stringAdapter.fromJson(reader)
          i = i and 0x00000020.inv()
        }
        6 -> {
          channelInfo = stringAdapter.fromJson(reader)
          i = i and 0x00000040.inv()
        }
        7 -> {
          extraJson = stringAdapter.fromJson(reader)
          i = i and 0x00000080.inv()
        }
        8 -> {
          impId = stringAdapter.fromJson(reader)
          i = i and 0x00000100.inv()
        }
        9 -> {
          creativeTemplateId = stringAdapter.fromJson(reader)
          i = i and 0x00000200.inv()
        }
        10 -> {
          title = stringAdapter.fromJson(reader)
          i = i and 0x00000400.inv()
        }
        11 -> {
          expirationTime = stringAdapter.fromJson(reader)
          i = i and 0x00000800.inv()
        }
        12 -> {
          promoteTarget = stringAdapter.fromJson(reader)
          i = i and 0x00001000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFE000 is -1 with the low thirteen bits cleared, meaning every key was seen. For
    // example, input with only adId gives -1 and not 2 = 0xFFFFFFFD, which fails this test and
    // takes the reflective path.
    if (i == 0xFFFFE000.toInt()) {
      // All parameters present, invoke the constructor.
      return AgCardAdAppReportJson(
          adUnitId = adUnitId,
          adId = adId,
          adRequestId = adRequestId,
          adType = adType,
          mediaId = mediaId,
          mediaRequestId = mediaRequestId,
          channelInfo = channelInfo,
          extraJson = extraJson,
          impId = impId,
          creativeTemplateId = creativeTemplateId,
          title = title,
          expirationTime = expirationTime,
          promoteTarget = promoteTarget
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // Signature of the Kotlin-generated defaults constructor: the thirteen declared
        // parameters, an int mask with one bit per parameter, and the marker type that keeps it
        // distinct from the public constructor.
        localConstructor = AgCardAdAppReportJson::class.java.getDeclaredConstructor(
            /* p1 = */String::class.java,
            /* p2 = */String::class.java,
            /* p3 = */String::class.java,
            /* p4 = */String::class.java,
            /* p5 = */String::class.java,
            /* p6 = */String::class.java,
            /* p7 = */String::class.java,
            /* p8 = */String::class.java,
            /* p9 = */String::class.java,
            /* p10 = */String::class.java,
            /* p11 = */String::class.java,
            /* p12 = */String::class.java,
            /* p13 = */String::class.java,
            /* p14 = */Int::class.javaPrimitiveType!!,
            /* p15 = */Util.DEFAULT_CONSTRUCTOR_MARKER
            )
        // Stored only after a successful lookup, so later calls with missing keys skip the
        // reflection search.
        constructorRef = localConstructor
      }
      // Some parameters absent: invoke the synthetic defaults constructor with the presence mask.
      return localConstructor.newInstance(
          /* p1 = */adUnitId,
          /* p2 = */adId,
          /* p3 = */adRequestId,
          /* p4 = */adType,
          /* p5 = */mediaId,
          /* p6 = */mediaRequestId,
          /* p7 = */channelInfo,
          /* p8 = */extraJson,
          /* p9 = */impId,
          /* p10 = */creativeTemplateId,
          /* p11 = */title,
          /* p12 = */expirationTime,
          /* p13 = */promoteTarget,
          /* p14 = */i,
          /* p15 = */null
          )
    }
  }

  /**
   * Every key is always written, and null values are passed to stringAdapter as well, so whether a
   * null pair appears in the output is decided by the writer.
   */
  override fun toJson(writer: JsonWriter, value_: AgCardAdAppReportJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adUnitId")
    stringAdapter.toJson(writer, value_.adUnitId)
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("adRequestId")
    stringAdapter.toJson(writer, value_.adRequestId)
    writer.name("adType")
    stringAdapter.toJson(writer, value_.adType)
    writer.name("mediaId")
    stringAdapter.toJson(writer, value_.mediaId)
    writer.name("mediaRequestId")
    stringAdapter.toJson(writer, value_.mediaRequestId)
    writer.name("channelInfo")
    stringAdapter.toJson(writer, value_.channelInfo)
    writer.name("extraJson")
    stringAdapter.toJson(writer, value_.extraJson)
    writer.name("impId")
    stringAdapter.toJson(writer, value_.impId)
    writer.name("creativeTemplateId")
    stringAdapter.toJson(writer, value_.creativeTemplateId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("expirationTime")
    stringAdapter.toJson(writer, value_.expirationTime)
    writer.name("promoteTarget")
    stringAdapter.toJson(writer, value_.promoteTarget)
    writer.endObject()
  }
}
