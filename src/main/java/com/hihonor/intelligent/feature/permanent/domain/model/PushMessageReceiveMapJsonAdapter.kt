package com.hihonor.intelligent.feature.permanent.domain.model

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * PushMessageReceiveMapJsonAdapter.
 *
 * Json解析适配器
 */
class PushMessageReceiveMapJsonAdapter(moshi: recall.x13) : recall.fg2<PushMessageReceiveMap?>() {
    /**
     * Capacity 43 is 21 for "GeneratedJsonAdapter(", 21 for "PushMessageReceiveMap" and 1 for ")".
     */
    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("PushMessageReceiveMap").append(')')
        }
    }

    /**
     * A name's index in this list is both its when branch and its bit in mask0, so all three must
     * stay in step.
     */
    private val options: recall.tg2.a = recall.tg2.a.a(
        "stage",
        "serviceId",
        "cardId",
        "msgSrc",
        "msgId",
        "npsUrl",
        "type",
        "trackId",
    )

    private val nullableStringAdapter: recall.fg2<String?> =
        moshi.f(String::class.java, emptySet(), "stage")

    override fun fromJson(reader: recall.tg2): PushMessageReceiveMap? = run {
        var stage: String? = null
        var serviceId: String? = null
        var cardId: String? = null
        var msgSrc: String? = null
        var msgId: String? = null
        var npsUrl: String? = null
        var type: String? = null
        var trackId: String? = null
        // Each key read clears bit i of mask0 ("stage" clears bit 0 with -2, "trackId" clears bit
        // 7 with -129). A repeated key overwrites the earlier value and clears the same bit again.
        var mask0 = -1
        reader.b()
        while (reader.i()) {
            when (reader.A(options)) {
                0 -> {
                    stage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    serviceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    cardId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    msgSrc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    msgId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    npsUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    trackId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.G()
                    reader.H()
                }
            }
        }
        reader.f()
        // -256 has bits 0 to 7 clear, meaning all eight keys were present. The direct constructor
        // then needs no defaults.
        if (mask0 == -256) {
            PushMessageReceiveMap(
                stage = stage,
                serviceId = serviceId,
                cardId = cardId,
                msgSrc = msgSrc,
                msgId = msgId,
                npsUrl = npsUrl,
                type = type,
                trackId = trackId,
            )
        } else {
            // Missing keys leave their bits set, so the synthetic constructor fills them from
            // defaults. Those defaults are all null here, giving the same result as passing null.
            // Example: if only "stage" and "cardId" are present, mask0 = -1 and -2 and -5 = -6.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PushMessageReceiveMap> =
                this.constructorRef ?: PushMessageReceiveMap::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                stage, // 0
                serviceId, // 1
                cardId, // 2
                msgSrc, // 3
                msgId, // 4
                npsUrl, // 5
                type, // 6
                trackId, // 7
                mask0,
                null, /* DefaultConstructorMarker */
            )
        }
    }

    /**
     * The constructor is cached after the first reflective lookup, and volatile makes the cached
     * value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<PushMessageReceiveMap>? = null

    /**
     * A null value throws instead of being written. All eight keys are written in fixed order,
     * whether or not their values are null.
     */
    override fun toJson(writer: recall.eh2, value: PushMessageReceiveMap?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.m("stage")
        nullableStringAdapter.toJson(writer, value.stage)
        writer.m("serviceId")
        nullableStringAdapter.toJson(writer, value.serviceId)
        writer.m("cardId")
        nullableStringAdapter.toJson(writer, value.cardId)
        writer.m("msgSrc")
        nullableStringAdapter.toJson(writer, value.msgSrc)
        writer.m("msgId")
        nullableStringAdapter.toJson(writer, value.msgId)
        writer.m("npsUrl")
        nullableStringAdapter.toJson(writer, value.npsUrl)
        writer.m("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.m("trackId")
        nullableStringAdapter.toJson(writer, value.trackId)
        writer.g()
    }
}
