/*
 * Converts ShareActionJson to and from JSON, requiring eventTime and platform and treating
 * fromInfoId as optional with its Kotlin default. fromJson records in a bit mask whether
 * fromInfoId appeared. If it did, the primary constructor is called directly; otherwise a
 * reflectively found defaults constructor is used so that the declared default applies. That
 * constructor lookup is cached in a volatile field shared by all calls, and toJson always writes
 * all three keys.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ShareActionJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShareActionJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("eventTime", "platform",
      "fromInfoId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "eventTime")

  private val platformAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "platform")

  private val fromInfoIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fromInfoId")

  /**
   * Cached defaults constructor; volatile so that a value stored by one thread is seen by others,
   * and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ShareActionJson>? = null


  override fun fromJson(reader: JsonReader): ShareActionJson {
    var eventTime: Long? = null
    var platform: String? = null
    var fromInfoId: String? = null
    // Bit 2 stands for fromInfoId, the third parameter; starting at -1 marks every parameter as
    // defaulted until its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val tmp_eventTime = longAdapter.fromJson(reader)
          // An explicit JSON null fails here with unexpectedNull, unlike an absent key, which is
          // reported after the loop by missingProperty.
          if (tmp_eventTime == null) {
            throw Util.unexpectedNull("eventTime", "eventTime", reader)
          } else {
            eventTime = tmp_eventTime
          }
        }
        1 -> {
          val tmp_platform = platformAdapter.fromJson(reader)
          if (tmp_platform == null) {
            throw Util.unexpectedNull("platform", "platform", reader)
          } else {
            platform = tmp_platform
          }
        }
        2 -> {
          fromInfoId = fromInfoIdAdapter.fromJson(reader)
          // Clearing bit 2 records that fromInfoId was present, even with a null value, so its
          // default is not applied.
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFB is -1 with only bit 2 cleared, meaning fromInfoId was read; for example
    // {"eventTime":5,"platform":"x","fromInfoId":null} takes this branch.
    return if (mask0 == 0xFFFFFFFB.toInt()) {
      if (eventTime == null) {
        throw Util.missingProperty("eventTime", "eventTime", reader)
      } else     if (platform == null) {
        throw Util.missingProperty("platform", "platform", reader)
      } else {
        ShareActionJson(
            eventTime = eventTime,
            platform = platform,
            fromInfoId = fromInfoId
        )
      }
    } else {
      // Without fromInfoId, mask0 stays -1 and is passed with a trailing null marker argument so
      // that the defaults constructor fills fromInfoId itself; for example
      // {"eventTime":5,"platform":"x"} lands here.
      val localConstructorRef = this.constructorRef
      val constructor: Constructor<ShareActionJson> = localConstructorRef ?:
          ShareActionJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The required fields are checked only after the lookup, so even input that fails here still
      // caches the constructor.
      val result = if (eventTime == null) {
        throw Util.missingProperty("eventTime", "eventTime", reader)
      } else if (platform == null) {
        throw Util.missingProperty("platform", "platform", reader)
      } else {
        constructor.newInstance(
            eventTime,
            platform,
            fromInfoId,
            mask0,
            null
        )
      }
      result
    }
  }

  override fun toJson(writer: JsonWriter, value_: ShareActionJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventTime")
    longAdapter.toJson(writer, value_.eventTime)
    writer.name("platform")
    platformAdapter.toJson(writer, value_.platform)
    writer.name("fromInfoId")
    fromInfoIdAdapter.toJson(writer, value_.fromInfoId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ShareActionJson").append(')')
  }}
