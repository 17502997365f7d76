/*
 * Converts ObsMessage to and from JSON with Moshi, reading ten known keys in any order and writing
 * them back in a fixed order. fromJson matches each key against options, decodes its value with
 * one of four delegate adapters, and records in a bit mask which keys appeared. When all ten are
 * present it calls the ObsMessage constructor directly. Otherwise it calls a constructor found by
 * reflection and cached in constructorRef, passing the mask so that absent values get their
 * defaults.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "unused",
    "ExplicitItLambdaParameter",
    "LocalVariableName",
    "PropertyName",
    "RemoveExplicitTypeArguments",
)
public class ObsMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ObsMessage>() {
    /**
     * The index of each key here is what selectName returns and which bit of mask0 that key
     * clears, so adding or reordering keys means updating the when branches, the bit constants and
     * the all-present check together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("messageSource", "messageTitle",
        "titleColor", "messageContent", "largePicture", "rightSmallPicture", "messageSubTitle",
        "resourceList", "notifyStyles", "groupStrategy")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "messageSource")

    /**
     * resourceList has no fixed type, so its value is kept as whatever the generic adapter builds,
     * such as maps, lists, strings or numbers.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter<Any?>(Any::class.java, emptySet(),
        "resourceList")

    private val stringListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "notifyStyles")

    private val groupStrategyAdapter: JsonAdapter<GroupStrategy?> =
        moshi.adapter<GroupStrategy?>(GroupStrategy::class.java, emptySet(), "groupStrategy")

    /**
     * Filled on the first message that lacks a key. Concurrent first calls may each look up the
     * constructor, and the one stored last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ObsMessage>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ObsMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): ObsMessage {
        var messageSource: String? = null
        var messageTitle: String? = null
        var titleColor: String? = null
        var messageContent: String? = null
        var largePicture: String? = null
        var rightSmallPicture: String? = null
        var messageSubTitle: String? = null
        var resourceList: Any? = null
        var notifyStyles: List<String>? = null
        var groupStrategy: GroupStrategy? = null
        // All bits start set, and the key at index i clears bit i, so messageTitle at index 1 ANDs
        // with 0xfffffffd. A key given as JSON null still clears its bit, so null is passed rather
        // than a default. A repeated key keeps the later value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    messageSource = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    messageTitle = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    titleColor = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    messageContent = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    largePicture = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    rightSmallPicture = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    messageSubTitle = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    resourceList = this.anyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    notifyStyles = this.stringListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    groupStrategy = this.groupStrategyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                -1 -> {
                    // Unknown keys are dropped together with their whole value, including any
                    // nested content.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when all ten low bits are cleared. Example: JSON with just messageSource and
        // messageTitle leaves 0xfffffffc, with bits 2 to 9 still set, so the reflective branch
        // runs.
        if (mask0 == 0xfffffc00.toInt()) {
            return ObsMessage(
                messageSource = messageSource,
                messageTitle = messageTitle,
                titleColor = titleColor,
                messageContent = messageContent,
                largePicture = largePicture,
                rightSmallPicture = rightSmallPicture,
                messageSubTitle = messageSubTitle,
                resourceList = resourceList,
                notifyStyles = notifyStyles,
                groupStrategy = groupStrategy,
            )
        } else {
            // Looks up the constructor taking the ten values, an int mask and a marker. Under
            // Kotlin's default-argument rules, each set bit in the mask makes that parameter use
            // its default rather than the null passed.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ObsMessage> = constructorRef ?:
                ObsMessage::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Any::class.java,
                List::class.java, GroupStrategy::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                messageSource,
                messageTitle,
                titleColor,
                messageContent,
                largePicture,
                rightSmallPicture,
                messageSubTitle,
                resourceList,
                notifyStyles,
                groupStrategy,
                mask0,
                null,
            )
        }
    }

    /**
     * Writing a null message throws, so use nullSafe for nullable values. All ten names are
     * written every time, and each value goes through the same adapter used to read it.
     */
    override fun toJson(writer: JsonWriter, value_: ObsMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageSource")
        this.stringAdapter.toJson(writer, value_.messageSource)
        writer.name("messageTitle")
        this.stringAdapter.toJson(writer, value_.messageTitle)
        writer.name("titleColor")
        this.stringAdapter.toJson(writer, value_.titleColor)
        writer.name("messageContent")
        this.stringAdapter.toJson(writer, value_.messageContent)
        writer.name("largePicture")
        this.stringAdapter.toJson(writer, value_.largePicture)
        writer.name("rightSmallPicture")
        this.stringAdapter.toJson(writer, value_.rightSmallPicture)
        writer.name("messageSubTitle")
        this.stringAdapter.toJson(writer, value_.messageSubTitle)
        writer.name("resourceList")
        this.anyAdapter.toJson(writer, value_.resourceList)
        writer.name("notifyStyles")
        this.stringListAdapter.toJson(writer, value_.notifyStyles)
        writer.name("groupStrategy")
        this.groupStrategyAdapter.toJson(writer, value_.groupStrategy)
        writer.endObject()
    }
}
