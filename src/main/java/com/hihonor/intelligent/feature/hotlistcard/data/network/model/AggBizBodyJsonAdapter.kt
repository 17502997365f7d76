/*
 * Converts AggBizBody to and from JSON with Moshi. fromJson walks the object's keys and passes
 * each known key to a per-type adapter, which was fetched from the Moshi instance when this
 * adapter was built. It also records in a bitmask which of the four constructor parameters it saw.
 * If all four were seen, it calls the constructor directly; otherwise it calls Kotlin's
 * default-argument constructor through reflection and caches that constructor in constructorRef.
 * toJson writes the same four keys back in a fixed order.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JsonAdapter for [AggBizBody].
 */
public class AggBizBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AggBizBody>() {
  /**
   * Each name's position here is the index selectName returns, and the when branches in fromJson
   * depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rule", "maxBoardNum",
      "boardList", "redDotConfig")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rule")

  /**
   * The boxed Integer type matches the nullable Int? property and the boxed parameter type used in
   * the reflective constructor lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "maxBoardNum")

  private val boardListAdapter: JsonAdapter<List<BoardListJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BoardListJson::class.java),
      emptySet(), "boardList")

  private val redDotConfigAdapter: JsonAdapter<RedDotConfigJson> =
      moshi.adapter(RedDotConfigJson::class.java, emptySet(), "redDotConfig")

  @Volatile
  private var constructorRef: Constructor<AggBizBody>? = null

  override fun fromJson(reader: JsonReader): AggBizBody {
    // All bits start set, and reading a parameter clears its bit whether the adapter returned a
    // value or null, so a key that is present never falls back to its default.
    var mask0 = -1
    var rule: String? = null
    var maxBoardNum: Int? = null
    var boardList: List<BoardListJson>? = null
    var redDotConfig: RedDotConfigJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          rule = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1.inv().toInt())
        }
        1 -> {
          maxBoardNum = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x2.inv().toInt())
        }
        2 -> {
          boardList = boardListAdapter.fromJson(reader)
          mask0 = mask0 and (0x4.inv().toInt())
        }
        3 -> {
          redDotConfig = redDotConfigAdapter.fromJson(reader)
          mask0 = mask0 and (0x8.inv().toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameters were all seen only when exactly the four low bits are cleared. For example,
    // JSON holding only "rule" leaves mask0 at 0xfffffffe, so the else branch runs and the three
    // unseen parameters take their declared defaults.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      AggBizBody(
          rule = rule,
          maxBoardNum = maxBoardNum,
          boardList = boardList,
          redDotConfig = redDotConfig
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      val localConstructor: Constructor<AggBizBody> = this.constructorRef ?:
          AggBizBody::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, List::class.java, RedDotConfigJson::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The last two arguments are the mask, whose set bits tell the defaults constructor which
      // parameters to replace, and null for the marker parameter.
      localConstructor.newInstance(
          rule,
          maxBoardNum,
          boardList,
          redDotConfig,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written even when its property is null; whether those null entries appear in the
   * output is left to the writer's null handling.
   */
  override fun toJson(writer: JsonWriter, value: AggBizBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rule")
    stringAdapter.toJson(writer, value.rule)

    writer.name("maxBoardNum")
    intAdapter.toJson(writer, value.maxBoardNum)

    writer.name("boardList")
    boardListAdapter.toJson(writer, value.boardList)

    writer.name("redDotConfig")
    redDotConfigAdapter.toJson(writer, value.redDotConfig)

    writer.endObject()
  }

  /**
   * The capacity 32 is the exact length of the label: 21 characters of prefix, 10 for the class
   * name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AggBizBody").append(')') }}
