/*
 * Converts HonorBoardFeedMessage to and from a JSON object with four keys, handing strings, the
 * resource list and the template content to adapters obtained once from the Moshi instance.
 * fromJson walks the object's keys, skips unknown ones, and tracks the keys it saw in a bit mask.
 * That mask picks between the plain constructor and a cached reflective default-argument
 * constructor. toJson writes the four names in a fixed order.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HonorBoardFeedMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HonorBoardFeedMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "messageInstanceId",
      "resourceList", "templateContent")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "contentUrl")

  /**
   * Built for the parameterized type List<ResourceData> so each element is decoded as ResourceData
   * rather than as a raw map.
   */
  private val resourceListAdapter: JsonAdapter<List<ResourceData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResourceData::class.java),
      emptySet(), "resourceList")

  private val templateContentAdapter: JsonAdapter<TemplateContent?> =
      moshi.adapter(TemplateContent::class.java, emptySet(), "templateContent")

  @Volatile
  private var constructorRef: Constructor<HonorBoardFeedMessage>? = null

  override fun fromJson(reader: JsonReader): HonorBoardFeedMessage {
    var contentUrl: String? = null
    var messageInstanceId: String? = null
    var resourceList: List<ResourceData>? = null
    var templateContent: TemplateContent? = null
    // Starts with all bits set; each of the four branches clears its own bit, 1, 2, 4 or 8.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          contentUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          messageInstanceId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          resourceList = resourceListAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          templateContent = templateContentAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
      }
    }
    reader.endObject()
    // -16 is -1 with bits 0 to 3 cleared, so every key was present. If only messageInstanceId and
    // resourceList arrive, mask0 is -7 and bits 0 and 3 stay set, so contentUrl and
    // templateContent take their defaults.
    if (mask0 == -16) {
      return HonorBoardFeedMessage(
          contentUrl = contentUrl,
          messageInstanceId = messageInstanceId,
          resourceList = resourceList,
          templateContent = templateContent
      )
    } else {
      // Looked up with the raw List class because generic arguments are erased at runtime; the
      // trailing Int and marker parameters carry the mask, and null is passed for the marker.
      val localConstructor: Constructor<HonorBoardFeedMessage> = this.constructorRef ?:
          HonorBoardFeedMessage::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, List::class.java, TemplateContent::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          contentUrl,
          messageInstanceId,
          resourceList,
          templateContent,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HonorBoardFeedMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentUrl")
    stringAdapter.toJson(writer, value_.contentUrl)
    writer.name("messageInstanceId")
    stringAdapter.toJson(writer, value_.messageInstanceId)
    writer.name("resourceList")
    resourceListAdapter.toJson(writer, value_.resourceList)
    writer.name("templateContent")
    templateContentAdapter.toJson(writer, value_.templateContent)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("HonorBoardFeedMessage").append(')')
    }
}
