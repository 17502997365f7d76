/*
 * Converts between JSON objects and ObsMessage values for Moshi, using field adapters obtained
 * from the Moshi instance when the adapter is built. fromJson matches each key against a fixed
 * name table and records in a bit mask which of the 13 properties it saw. It then builds the
 * object in one of two ways: through the plain constructor when every key was present, or through
 * a reflected constructor that fills each missing property with its declared default. That
 * reflected constructor is looked up on first need and kept in constructorRef for later calls.
 * toJson writes the same 13 keys in the same order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Transform [ObsMessage] to json string.
 *
 * @param moshi moshi
 */
class ObsMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ObsMessage>() {
    /**
     * The position of each name here is both the index selectName returns and the mask bit
     * fromJson clears for it, so reordering this list means renumbering the when branches and the
     * mask constants together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "titleColor",
        "messageSource",
        "messageTitle",
        "messageSubTitle",
        "messageContent",
        "rightSmallPicture",
        "largePicture",
        "resourceList",
        "notifyStyles",
        "groupStrategy",
        "guideText",
        "userClickPath",
        "parseError"
    )

    /**
     * This one adapter is reused for all seven String properties, not only titleColor.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "titleColor"
    )

    private val nullableListOfNullableResourcesAdapter: JsonAdapter<List<Resources>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Resources::class.java),
        emptySet(),
        "resourceList"
    )

    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "notifyStyles"
    )

    private val nullableGroupStrategyAdapter: JsonAdapter<GroupStrategy?> = moshi.adapter(
        GroupStrategy::class.java,
        emptySet(),
        "groupStrategy"
    )

    /**
     * parseError is the only non-nullable property, so fromJson checks the value this adapter
     * reads for null before keeping it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "parseError"
    )

    /**
     * fromJson
     *
     * @param reader JsonReader
     */
    override fun fromJson(reader: JsonReader): ObsMessage {
        // Starts at false rather than null so that newInstance always receives a non-null value
        // for the primitive boolean parameter. When parseError is absent, bit 12 stays set and the
        // constructor ignores this placeholder in favour of the default.
        var result0: Boolean? = false
        reader.beginObject()

        // All bits start set, and reading the property at options index i clears bit i. A bit
        // still set afterwards means that key was absent and its default should be used.
        var mask0 = -1
        var titleColor: String? = null
        var messageSource: String? = null
        var messageTitle: String? = null
        var messageSubTitle: String? = null
        var messageContent: String? = null
        var rightSmallPicture: String? = null
        var largePicture: String? = null
        var resourceList: List<Resources>? = null
        var notifyStyles: List<String>? = null
        var groupStrategy: GroupStrategy? = null
        var guideText: String? = null
        var userClickPath: String? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; its mask bit is already clear, so
            // nothing else changes.
            when (reader.selectName(options)) {
                0 -> {
                    titleColor = stringAdapter.fromJson(reader)
                    // 0xfffffffe clears bit 0. A JSON null also clears the bit, so an explicit
                    // null is passed through instead of being replaced by the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and then its value
                    // must both be skipped to leave the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                1 -> {
                    messageSource = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    messageTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    messageSubTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    messageContent = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    rightSmallPicture = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    largePicture = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    resourceList = nullableListOfNullableResourcesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    notifyStyles = nullableListOfNullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    groupStrategy = nullableGroupStrategyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    guideText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    userClickPath = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    result0 = booleanAdapter.fromJson(reader)
                    // A null read for parseError cannot fit the non-nullable property, so it
                    // becomes an unexpected-null error naming the field and the reader's path.
                    if (result0 == null) {
                        throw Util.unexpectedNull(
                            "parseError",
                            "parseError",
                            reader
                        )
                    }
                    // Clears bit 12, the last of the 13 property bits.
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()

        // 0xffffe000 is -1 with bits 0 to 12 cleared, meaning all 13 keys were read. For example,
        // an object with every key reaches this value and takes the direct call. An object with
        // only messageTitle leaves mask0 = 0xfffffffb and goes to the else branch.
        if (mask0 == 0xffffe000.toInt()) {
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
                parseError = result0 as Boolean
            )
        } else {
            // Looks up Kotlin's default-argument constructor, whose parameters are the 13 property
            // types followed by an int mask and a marker. The result is cached in constructorRef.
            // Concurrent first calls may each do the lookup, and they all find the same
            // constructor.
            val localConstructor: Constructor<ObsMessage> =
                this.constructorRef ?: ObsMessage::class.java.getDeclaredConstructor(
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
                    Boolean::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask tells the constructor which arguments to ignore. With mask0 = 0xfffffffb,
            // only messageTitle is taken from here, and every other property, parseError included,
            // gets its default from ObsMessage. The trailing null fills the marker slot.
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
                result0,
                mask0,
                null
            )
        }
    }

    /**
     * toJson
     *
     * @param writer JsonWriter
     * @param value ObsMessage
     */
    override fun toJson(writer: JsonWriter, value: ObsMessage?) {
        // A null ObsMessage is rejected rather than written as JSON null; wrapping the adapter
        // with nullSafe() changes that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("titleColor")
        // Every property is written, null ones included. Whether a null property shows up in the
        // output depends on the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value.titleColor)
        writer.name("messageSource")
        stringAdapter.toJson(writer, value.messageSource)
        writer.name("messageTitle")
        stringAdapter.toJson(writer, value.messageTitle)
        writer.name("messageSubTitle")
        stringAdapter.toJson(writer, value.messageSubTitle)
        writer.name("messageContent")
        stringAdapter.toJson(writer, value.messageContent)
        writer.name("rightSmallPicture")
        stringAdapter.toJson(writer, value.rightSmallPicture)
        writer.name("largePicture")
        stringAdapter.toJson(writer, value.largePicture)
        writer.name("resourceList")
        nullableListOfNullableResourcesAdapter.toJson(writer, value.resourceList)
        writer.name("notifyStyles")
        nullableListOfNullableStringAdapter.toJson(writer, value.notifyStyles)
        writer.name("groupStrategy")
        nullableGroupStrategyAdapter.toJson(writer, value.groupStrategy)
        writer.name("guideText")
        stringAdapter.toJson(writer, value.guideText)
        writer.name("userClickPath")
        stringAdapter.toJson(writer, value.userClickPath)
        writer.name("parseError")
        booleanAdapter.toJson(writer, value.parseError)
        writer.endObject()
    }

    /**
     * toString
     *
     * GeneratedJsonAdapter
     */
    override fun toString(): String = StringBuilder(32).append("GeneratedJsonAdapter(")
        .append("ObsMessage")
        .append(')')
        .toString()

    // Cached constructor taking the default-value mask and marker
    @Volatile
    private var constructorRef: Constructor<ObsMessage>? = null
}
