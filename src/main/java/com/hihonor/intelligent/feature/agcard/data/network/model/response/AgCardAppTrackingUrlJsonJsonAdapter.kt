/*
 * Converts AgCardAppTrackingUrlJson to and from a JSON object for Moshi. fromJson reads the object
 * in one pass, routing each known key through one shared list adapter and clearing a bit per key
 * seen; the final mask picks the plain constructor or a cached default-argument constructor.
 * toJson writes all eleven keys back in table order.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

public class AgCardAppTrackingUrlJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgCardAppTrackingUrlJson>() {
  /**
   * The index here is what selectName returns and which when branch runs, so names and branches
   * must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clicks", "commonFails",
      "downloadFails", "downloadStarts", "downloadSuccess", "dpFails", "dpSuccess", "impressions",
      "installFails", "installSuccess", "commons")

  /**
   * One adapter serves all eleven properties because they share the type List<String>?.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "clicks")

  /**
   * Caches the default-argument constructor after its first reflective lookup; Volatile makes a
   * stored value visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<AgCardAppTrackingUrlJson>? = null

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AgCardAppTrackingUrlJson").append(')')
    }

  public override fun fromJson(reader: JsonReader): AgCardAppTrackingUrlJson {
    var clicks: List<String>? = null
    var commonFails: List<String>? = null
    var downloadFails: List<String>? = null
    var downloadStarts: List<String>? = null
    var downloadSuccess: List<String>? = null
    var dpFails: List<String>? = null
    var dpSuccess: List<String>? = null
    var impressions: List<String>? = null
    var installFails: List<String>? = null
    var installSuccess: List<String>? = null
    var commons: List<String>? = null
    // All bits start set; each key read clears its own bit, clicks bit 0 through commons bit 10,
    // even if the value read is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown names make selectName return -1 and are skipped with their values, so extra
          // keys do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key is read again and the later value replaces the earlier one.
          clicks = this.stringListAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          commonFails = this.stringListAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          downloadFails = this.stringListAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
					downloadStarts = this.stringListAdapter.fromJson(reader)
					mask0 = mask0 and (8.inv())
				}
        4 -> {
					downloadSuccess = this.stringListAdapter.fromJson(reader)
					mask0 = mask0 and (16.inv())
				}
        5 -> {
					dpFails = this.stringListAdapter.fromJson(reader)
					mask0 = mask0 and (32.inv())
				}
        6 -> {
					dpSuccess = this.stringListAdapter.fromJson(reader)
					mask0 = mask0 and (64.inv())
				}
        7 -> {
					impressions = this.stringListAdapter.fromJson(reader)
					mask0 = mask0 and (128.inv())
				}
        8 -> {
					installFails = this.stringListAdapter.fromJson(reader)
					mask0 = mask0 and (256.inv())
				}
        9 -> {
					installSuccess = this.stringListAdapter.fromJson(reader)
					mask0 = mask0 and (512.inv())
				}
        10 -> {
					commons = this.stringListAdapter.fromJson(reader)
					mask0 = mask0 and (1024.inv())
				}
     }
   }
    reader.endObject()
    // 0xfffff800 is -1 with bits 0 to 10 cleared, so it matches only when all eleven keys
    // appeared; if only clicks appeared, mask0 is 0xfffffffe and the else branch runs.
    if (mask0 == 0xfffff800.toInt()) {
      return AgCardAppTrackingUrlJson(
        clicks = clicks,
        commonFails = commonFails,
        downloadFails = downloadFails,
        downloadStarts = downloadStarts,
        downloadSuccess = downloadSuccess,
        dpFails = dpFails,
        dpSuccess = dpSuccess,
        impressions = impressions,
        installFails = installFails,
        installSuccess = installSuccess,
        commons = commons,
      )
    } else {
      // The constructor signature is the eleven lists, the Int mask and the marker type that
      // Kotlin adds to default-argument constructors.
      val localConstructor: Constructor<AgCardAppTrackingUrlJson> = this.constructorRef ?:
          AgCardAppTrackingUrlJson::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each bit still set tells the constructor to use that parameter's null default; the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
        clicks,
        commonFails,
        downloadFails,
        downloadStarts,
        downloadSuccess,
        dpFails,
        dpSuccess,
        impressions,
        installFails,
        installSuccess,
        commons,
        mask0,
        null
			)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AgCardAppTrackingUrlJson?): Unit {
    // A null value throws NullPointerException with this message.
    @Suppress("NAME_SHADOWING")
		val value_: AgCardAppTrackingUrlJson = Objects.requireNonNull<AgCardAppTrackingUrlJson>(value_,
      "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // All keys are written even when a list is null.
    writer.name("clicks")
    this.stringListAdapter.toJson(writer, value_.clicks)
    writer.name("commonFails")
    this.stringListAdapter.toJson(writer, value_.commonFails)
    writer.name("downloadFails")
    this.stringListAdapter.toJson(writer, value_.downloadFails)
    writer.name("downloadStarts")
    this.stringListAdapter.toJson(writer, value_.downloadStarts)
    writer.name("downloadSuccess")
    this.stringListAdapter.toJson(writer, value_.downloadSuccess)
    writer.name("dpFails")
    this.stringListAdapter.toJson(writer, value_.dpFails)
    writer.name("dpSuccess")
    this.stringListAdapter.toJson(writer, value_.dpSuccess)
    writer.name("impressions")
    this.stringListAdapter.toJson(writer, value_.impressions)
    writer.name("installFails")
    this.stringListAdapter.toJson(writer, value_.installFails)
    writer.name("installSuccess")
    this.stringListAdapter.toJson(writer, value_.installSuccess)
    writer.name("commons")
    this.stringListAdapter.toJson(writer, value_.commons)
    writer.endObject()
  }
}
