/*
 * Converts JSON objects to and from TemplateContent by matching twelve known keys and handing each
 * value to a Moshi adapter fetched in the constructor. Reading fills local variables and uses an
 * Int mask to record which of eventType, eventBody, resourceList and messageSource appeared. It
 * then either calls the constructor directly or calls the Kotlin default-arguments constructor by
 * reflection, passing that mask; the reflective constructor is cached in a field shared across
 * calls. Writing emits all twelve keys in a fixed order.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [TemplateContent] that delegates each property to an adapter obtained from Moshi.
 */
class TemplateContentJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateContent>() {
    /**
     * selectName returns an index into this list, so the numbered branches in fromJson depend on
     * this order; inserting a key shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "messageTitle", "messageContent", "templateType", "basePicture", "basePictureUri",
        "pcdn", "eventType", "eventBody", "notifyStyles", "groupStrategy", "resourceList", "messageSource",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "messageTitle",
    )
    private val picCdnAdapter: JsonAdapter<PicCdn?> = moshi.adapter(
        PicCdn::class.java, emptySet(), "pcdn",
    )
    private val pushEventBodyAdapter: JsonAdapter<PushEventBody?> = moshi.adapter(
        PushEventBody::class.java, emptySet(), "eventBody",
    )
    /**
     * The parameterized type keeps the String element type, so Moshi can resolve an adapter for
     * the elements; a raw List class would lose it.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "notifyStyles",
    )
    private val groupStrategyAdapter: JsonAdapter<GroupStrategy?> = moshi.adapter(
        GroupStrategy::class.java, emptySet(), "groupStrategy",
    )
    private val resourceListAdapter: JsonAdapter<List<ResourceList>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ResourceList::class.java), emptySet(), "resourceList",
    )

    @Volatile
    private var constructorRef: Constructor<TemplateContent>? = null

    override fun fromJson(reader: JsonReader): TemplateContent {
        // Starts with every bit set. Bits 6, 7, 10 and 11 are the parameter positions of the four
        // defaulted properties and are cleared when their keys are read. A bit that stays set
        // tells the default-arguments constructor to use that parameter's default.
        var mask0 = -1
        var messageTitle: String? = null;
        var messageContent: String? = null;
        var templateType: String? = null
        var basePicture: String? = null;
        var basePictureUri: String? = null;
        var pcdn: PicCdn? = null
        var eventType: String? = null;
        var eventBody: PushEventBody? = null;
        var notifyStyles: List<String>? = null
        var groupStrategy: GroupStrategy? = null;
        var resourceList: List<ResourceList>? = null;
        var messageSource: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys that are not in options give -1 and are skipped together with their values, so
            // extra fields do not fail the parse.
            when (reader.selectName(options)) {
                0 -> messageTitle = stringAdapter.fromJson(reader)
                1 -> messageContent = stringAdapter.fromJson(reader)
                2 -> templateType = stringAdapter.fromJson(reader)
                3 -> basePicture = stringAdapter.fromJson(reader)
                4 -> basePictureUri = stringAdapter.fromJson(reader)
                5 -> pcdn = picCdnAdapter.fromJson(reader)
                6 -> {
                    eventType = stringAdapter.fromJson(reader)
                    // The bit is cleared whenever the key appears, even when its value is a JSON
                    // null, so an explicit null reaches the constructor instead of the default.
                    mask0 = mask0 and 0x40.inv()
                } // cleared when present
                7 -> {
                    eventBody = pushEventBodyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                } // cleared when present
                8 -> notifyStyles = stringListAdapter.fromJson(reader)
                9 -> groupStrategy = groupStrategyAdapter.fromJson(reader)
                10 -> {
                    resourceList = resourceListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                } // present
                11 -> {
                    messageSource = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                } // present

                -1 -> reader.also { reader.skipName() }.skipValue()
            }
        }
        // After the object closes, the direct path needs -1 minus 0x40, 0x80, 0x400 and 0x800: -1
        // - 3264 = -3265, which means all four keys were present. If any of them is absent, its
        // bit stays set and the reflective path is taken.
        reader.endObject()

        // Default-value mask: bits 6,7,10,11 => 0x40 | 0x80 | 0x400 | 0x800
        if (mask0 == -3265) {
            // All defaulted properties present → construct directly
            return TemplateContent(
                messageTitle = messageTitle,
                messageContent = messageContent,
                templateType = templateType,
                basePicture = basePicture,
                basePictureUri = basePictureUri,
                pcdn = pcdn,
                eventType = eventType,
                eventBody = eventBody,
                notifyStyles = notifyStyles,
                groupStrategy = groupStrategy,
                resourceList = resourceList,
                messageSource = messageSource,
            )
        }

        // The lookup lists the twelve properties in declaration order, then the Int mask and the
        // marker type; a mismatch in types or order makes getDeclaredConstructor throw.
        val ctor = constructorRef ?: TemplateContent::class.java.getDeclaredConstructor(
            String::class.java, // 0
            String::class.java, // 1
            String::class.java, // 2
            String::class.java, // 3
            String::class.java, // 4
            PicCdn::class.java, // 5
            String::class.java, // 6
            PushEventBody::class.java, // 7
            List::class.java, // 8
            GroupStrategy::class.java, // 9
            List::class.java, // 10
            String::class.java, // 11
            Int::class.javaPrimitiveType, // mask0
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The arguments follow the lookup's order, and the trailing null fills the marker
        // parameter.
        return ctor.newInstance(
            messageTitle,
            messageContent,
            templateType,
            basePicture,
            basePictureUri,
            pcdn,
            eventType,
            eventBody,
            notifyStyles,
            groupStrategy,
            resourceList,
            messageSource,
            mask0,
            null,
        )
    }

    /**
     * A null value throws before anything is written.
     */
    override fun toJson(writer: JsonWriter, value: TemplateContent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the order of options, whatever their values, not in the order of any
        // parsed input.
        writer.beginObject()
        writer.name("messageTitle")
        stringAdapter.toJson(writer, value.messageTitle)
        writer.name("messageContent")
        stringAdapter.toJson(writer, value.messageContent)
        writer.name("templateType")
        stringAdapter.toJson(writer, value.templateType)
        writer.name("basePicture")
        stringAdapter.toJson(writer, value.basePicture)
        writer.name("basePictureUri")
        stringAdapter.toJson(writer, value.basePictureUri)
        writer.name("pcdn")
        picCdnAdapter.toJson(writer, value.pcdn)
        writer.name("eventType")
        stringAdapter.toJson(writer, value.eventType)
        writer.name("eventBody")
        pushEventBodyAdapter.toJson(writer, value.eventBody)
        writer.name("notifyStyles")
        stringListAdapter.toJson(writer, value.notifyStyles)
        writer.name("groupStrategy")
        groupStrategyAdapter.toJson(writer, value.groupStrategy)
        writer.name("resourceList")
        resourceListAdapter.toJson(writer, value.resourceList)
        writer.name("messageSource")
        stringAdapter.toJson(writer, value.messageSource)
        writer.endObject()
    }

    /**
     * Gives a fixed label naming the target type when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(TemplateContent)"
}
