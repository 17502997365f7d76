/*
 * Reads and writes AgCardAppsResponse as a JSON object with one known key, aggBizBody, delegating
 * its value to the adapter for AgCardBizAppsJson; a one-bit mask records whether that key
 * appeared.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

public class AgCardAppsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgCardAppsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aggBizBody")

  private val agCardBizAppsJsonAdapter: JsonAdapter<AgCardBizAppsJson?> =
      moshi.adapter(AgCardBizAppsJson::class.java, emptySet(), "aggBizBody")

  @Volatile
  private var constructorRef: Constructor<AgCardAppsResponse>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AgCardAppsResponse").append(')')
    }

  public override fun fromJson(reader: JsonReader): AgCardAppsResponse {
    var aggBizBody: AgCardBizAppsJson? = null
    // Bit 0 is cleared when aggBizBody is read, even if its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Other keys are skipped along with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          aggBizBody = this.agCardBizAppsJsonAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
     }
   }
    reader.endObject()
    // 0xfffffffe means aggBizBody appeared; when it is missing mask0 stays -1 and the object is
    // built through the default-argument constructor, leaving aggBizBody at its null default.
    if (mask0 == 0xfffffffe.toInt()) {
      return AgCardAppsResponse(
        aggBizBody = aggBizBody,
      )
    } else {
      // The constructor is looked up once by its signature and cached in constructorRef.
      val localConstructor: Constructor<AgCardAppsResponse> = this.constructorRef ?:
          AgCardAppsResponse::class.java.getDeclaredConstructor(AgCardBizAppsJson::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      return localConstructor.newInstance(
        aggBizBody,
        mask0,
        null
			)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AgCardAppsResponse?): Unit {
    // A null value throws NullPointerException; aggBizBody is always written, even when null.
    @Suppress("NAME_SHADOWING")
		val value_: AgCardAppsResponse = Objects.requireNonNull<AgCardAppsResponse>(value_,
      "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("aggBizBody")
    this.agCardBizAppsJsonAdapter.toJson(writer, value_.aggBizBody)
    writer.endObject()
  }
}
