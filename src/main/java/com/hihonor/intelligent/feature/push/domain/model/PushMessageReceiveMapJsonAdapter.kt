/*
 * Converts PushMessageReceiveMap to and from a JSON object of eight string keys, all through one
 * String adapter. Reading clears one bit in an Int mask for each key seen. When all eight appeared
 * it calls the plain constructor; otherwise it calls Kotlin's defaults constructor, found by
 * reflection and cached in a volatile field, so absent keys take their defaults. Writing emits
 * every key in declaration order.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PushMessageReceiveMapJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushMessageReceiveMap>() {
  /**
   * selectName returns a key's index in this list, which picks the when-branch and the bit it
   * clears: index n clears bit n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stage", "serviceId", "cardId", "msgSrc", "msgId",
      "npsUrl", "type", "trackId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "stage")

  /**
   * Shared across threads; two first calls may both do the lookup, but they store the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PushMessageReceiveMap>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PushMessageReceiveMap").append(')') }

  override fun fromJson(reader: JsonReader): PushMessageReceiveMap {
    var stage: String? = null
    var serviceId: String? = null
    var cardId: String? = null
    var msgSrc: String? = null
    var msgId: String? = null
    var npsUrl: String? = null
    var type: String? = null
    var trackId: String? = null
    // -1 sets all 32 bits; only the low eight are ever cleared, one per key, so a read that sees
    // every key leaves 0xffffff00.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            stage = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            serviceId = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            cardId = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            msgSrc = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            msgId = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            npsUrl = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            type = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
            trackId = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Unlisted keys are skipped together with their whole value, nested ones included.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: JSON with only stage and msgId clears bits 0 and 4, leaving 0xffffffee; that is not
    // 0xffffff00, so the other six fields go through the defaults constructor. All defaults here
    // are null, so either path yields null for absent keys.
    if (mask0 == 0xffffff00.toInt()) {
        return PushMessageReceiveMap(
            stage = stage,
            serviceId = serviceId,
            cardId = cardId,
            msgSrc = msgSrc,
            msgId = msgId,
            npsUrl = npsUrl,
            type = type,
            trackId = trackId
        )
    } else {
        // This is the constructor Kotlin emits for default values: the eight fields, then the Int
        // mask, then a DefaultConstructorMarker, which is passed as null below.
        val localConstructor = this.constructorRef ?: PushMessageReceiveMap::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
        return localConstructor.newInstance(
            stage,
            serviceId,
            cardId,
            msgSrc,
            msgId,
            npsUrl,
            type,
            trackId,
            mask0,
            null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value: PushMessageReceiveMap?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each field is passed to the writer even when null, under the same names fromJson reads.
    writer.beginObject()
    writer.name("stage")
    stringAdapter.toJson(writer, value.stage)
    writer.name("serviceId")
    stringAdapter.toJson(writer, value.serviceId)
    writer.name("cardId")
    stringAdapter.toJson(writer, value.cardId)
    writer.name("msgSrc")
    stringAdapter.toJson(writer, value.msgSrc)
    writer.name("msgId")
    stringAdapter.toJson(writer, value.msgId)
    writer.name("npsUrl")
    stringAdapter.toJson(writer, value.npsUrl)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("trackId")
    stringAdapter.toJson(writer, value.trackId)
    writer.endObject()
  }
}
