/*
 * Converts ObsMessage to and from JSON with Moshi's streaming reader and writer. fromJson reads
 * names in any order through a fixed option table and keeps each value in a local. It clears that
 * field's bit in a mask, and the mask then chooses between calling the primary constructor
 * directly and calling a default-arguments constructor found by reflection, which is cached in
 * constructorRef after first use. toJson writes all thirteen fields in declaration order. Both
 * directions use per-type delegate adapters that are built once, in the constructor, from the
 * supplied Moshi.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ObsMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ObsMessage>() {

  /**
   * Each name's index here is the branch number that selectName returns in fromJson, so reordering
   * this list without changing the when branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("titleColor", "messageSource",
      "messageTitle", "messageSubTitle", "messageContent", "rightSmallPicture", "largePicture",
      "resourceList", "notifyStyles", "groupStrategy", "guideText", "userClickPath", "parseError")

  /**
   * This adapter is shared by all nine String fields; the name argument only labels lookup errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "titleColor")

  private val nullableListOfPushResourceJsonAdapter:
      JsonAdapter<List<PushResourceJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PushResourceJson::class.java),
      emptySet(), "resourceList")

  private val nullableListOfNullableStringAdapter: JsonAdapter<List<String>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "notifyStyles")

  private val nullableGroupStrategyAdapter: JsonAdapter<GroupStrategy?> =
      moshi.adapter(GroupStrategy::class.java, emptySet(), "groupStrategy")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "parseError")

  /**
   * Volatile, so a constructor stored by one thread is seen by other threads. Two threads racing
   * on the first lookup each find an equivalent constructor, and either stored value serves later
   * calls.
   */
  @Volatile
  private var constructorRef: Constructor<ObsMessage>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ObsMessage").append(')') }

  override fun fromJson(reader: JsonReader): ObsMessage {
    var titleColor: String? = null
    var messageSource: String? = null
    var messageTitle: String? = null
    var messageSubTitle: String? = null
    var messageContent: String? = null
    var rightSmallPicture: String? = null
    var largePicture: String? = null
    var resourceList: List<PushResourceJson>? = null
    var notifyStyles: List<String>? = null
    var groupStrategy: GroupStrategy? = null
    var guideText: String? = null
    var userClickPath: String? = null
    var parseError: Boolean = false
    // Starts with every bit set. Reading option n clears bit n, so any bit still set among bits 0
    // to 12 afterwards marks a key absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          titleColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1.inv())
        }
        1 -> {
          messageSource = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2.inv())
        }
        2 -> {
          messageTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4.inv())
        }
        3 -> {
          messageSubTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8.inv())
        }
        4 -> {
          messageContent = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          rightSmallPicture = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          largePicture = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv())
        }
        7 -> {
          resourceList = nullableListOfPushResourceJsonAdapter.fromJson(reader)
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          notifyStyles = nullableListOfNullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv())
        }
        9 -> {
          groupStrategy = nullableGroupStrategyAdapter.fromJson(reader)
          mask0 = mask0 and (0x200.inv())
        }
        10 -> {
          guideText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x400.inv())
        }
        11 -> {
          userClickPath = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x800.inv())
        }
        12 -> {
          // A JSON null for this primitive raises a data exception that names the reader path and
          // ends the whole parse, while an absent key keeps the default false.
          parseError = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parseError",
              "parseError", reader)
          mask0 = mask0 and (0x1000.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Names not listed in options are dropped together with their whole value, nested
          // objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe000 is -1 with bits 0 to 12 cleared, and the mask equals it only when all thirteen
    // keys were present. For example, JSON with only messageSource gives -1 and not 0x2 =
    // 0xfffffffd, so the else branch runs.
    if (mask0 == 0xffffe000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ObsMessage(
          titleColor = titleColor,
          messageSource = messageSource,
          messageTitle = messageTitle,
          messageSubTitle = messageSubTitle,
          messageContent = messageContent,
          rightSmallPicture = rightSmallPicture,
          largePicture = largePicture,
          resourceList = resourceList,
          notifyStyles = notifyStyles,
          groupStrategy = groupStrategy,
          guideText = guideText,
          userClickPath = userClickPath,
          parseError = parseError
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ObsMessage::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              List::class.java,
              List::class.java,
              GroupStrategy::class.java,
              String::class.java,
              String::class.java,
              Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The cached constructor takes the thirteen field types, then the Int mask, then the
        // marker type.
        this.constructorRef = it
      }
      // Kotlin's default-arguments constructor uses the declared default wherever a mask bit is
      // set. In the example above, the twelve missing fields become null or false, and
      // messageSource keeps its parsed value.
      return localConstructor.newInstance(
          titleColor,
          messageSource,
          messageTitle,
          messageSubTitle,
          messageContent,
          rightSmallPicture,
          largePicture,
          resourceList,
          notifyStyles,
          groupStrategy,
          guideText,
          userClickPath,
          parseError,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ObsMessage?) {
    // Only non-null values are accepted; callers holding a nullable value wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, parseError included, so a round trip keeps that flag. Whether
    // null-valued keys appear in the output follows the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("titleColor")
    nullableStringAdapter.toJson(writer, value_.titleColor)
    writer.name("messageSource")
    nullableStringAdapter.toJson(writer, value_.messageSource)
    writer.name("messageTitle")
    nullableStringAdapter.toJson(writer, value_.messageTitle)
    writer.name("messageSubTitle")
    nullableStringAdapter.toJson(writer, value_.messageSubTitle)
    writer.name("messageContent")
    nullableStringAdapter.toJson(writer, value_.messageContent)
    writer.name("rightSmallPicture")
    nullableStringAdapter.toJson(writer, value_.rightSmallPicture)
    writer.name("largePicture")
    nullableStringAdapter.toJson(writer, value_.largePicture)
    writer.name("resourceList")
    nullableListOfPushResourceJsonAdapter.toJson(writer, value_.resourceList)
    writer.name("notifyStyles")
    nullableListOfNullableStringAdapter.toJson(writer, value_.notifyStyles)
    writer.name("groupStrategy")
    nullableGroupStrategyAdapter.toJson(writer, value_.groupStrategy)
    writer.name("guideText")
    nullableStringAdapter.toJson(writer, value_.guideText)
    writer.name("userClickPath")
    nullableStringAdapter.toJson(writer, value_.userClickPath)
    writer.name("parseError")
    booleanAdapter.toJson(writer, value_.parseError)
    writer.endObject()
  }
}
