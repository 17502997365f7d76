/*
 * Converts CardObject to and from a JSON object with the keys view, iPermanent, retry and
 * canPreload, handing each value to an adapter taken from the Moshi instance. Reading collects
 * whichever keys appear and records in a bit mask which defaulted fields were present. It then
 * picks either the plain constructor or a reflective defaults constructor cached in
 * constructorRef. Writing always emits all four keys in a fixed order and rejects a null
 * CardObject.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CardObjectJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardObject>() {
  /**
   * The order here sets what selectName returns: 0 for view through 3 for canPreload, and -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("view", "iPermanent", "retry",
      "canPreload")

  private val viewAdapter: JsonAdapter<HonorCardViewRoot?> = moshi.adapter(HonorCardViewRoot::class.java,
      emptySet(), "view")

  private val iPermanentAdapter: JsonAdapter<IPermanent?> = moshi.adapter(IPermanent::class.java,
      emptySet(), "iPermanent")

  private val retryAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "retry")

  private val canPreloadAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "canPreload")

  /**
   * Volatile so that a constructor looked up on one thread is visible to others. If two threads
   * race, each looks it up and either result works.
   */
  @Volatile
  private var constructorRef: Constructor<CardObject>? = null

  override fun fromJson(reader: JsonReader): CardObject {
    var view: HonorCardViewRoot? = null
    var iPermanent: IPermanent? = null
    var retry: Int = 0
    var canPreload: Boolean = false
    // Starts with every bit set. Bit 4 stands for retry and bit 8 for canPreload, and a bit left
    // set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          view = viewAdapter.fromJson(reader)
        }
        1 -> {
          iPermanent = iPermanentAdapter.fromJson(reader)
        }
        2 -> {
          // A JSON null for retry throws instead of falling back to the default, since the field
          // is a non-null Int.
          retry = retryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retry", "retry",
              reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          canPreload = canPreloadAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("canPreload", "canPreload", reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra fields do not stop
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both defaulted properties were present, so the primary constructor can be used directly
    if (mask0 == -13) {
      return CardObject(
          view,
          iPermanent,
          retry,
          canPreload
      )
    }
    // Example: JSON containing only retry gives mask0 = -1 and 4.inv() = -5, with bit 8 still set.
    // The reflective constructor is then called and canPreload takes its default, false.
    val localConstructor: Constructor<CardObject>? = constructorRef
    return if (localConstructor == null) {
      // Looked up once and then cached. The trailing Int parameter carries the mask, and the
      // marker type tells this constructor apart from the primary one.
      val constructor = CardObject::class.java.getDeclaredConstructor(HonorCardViewRoot::class.java,
          IPermanent::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance( 
          view,
          iPermanent,
          retry,
          canPreload,
          mask0,
          null
      )
    } else {
      localConstructor.newInstance( 
          view,
          iPermanent,
          retry,
          canPreload,
          mask0, 
          null 
      ) 
    }
  }

  override fun toJson(writer: JsonWriter, value_: CardObject?) {
    // This adapter never writes a JSON null for the whole object; wrapping it in nullSafe is the
    // way to allow that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("view")
    viewAdapter.toJson(writer, value_.view)
    writer.name("iPermanent")
    iPermanentAdapter.toJson(writer, value_.iPermanent)
    writer.name("retry")
    retryAdapter.toJson(writer, value_.retry)
    writer.name("canPreload")
    canPreloadAdapter.toJson(writer, value_.canPreload)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CardObject").append(')') }
}
