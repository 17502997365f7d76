package com.hihonor.intelligent.feature.floor.data.network.model

import java.lang.reflect.Constructor
import java.util.Objects
import unnamed.fa1
import unnamed.ka1
import unnamed.qa1
import unnamed.rt3
import unnamed.ry1
import unnamed.z90

internal class InfoFlowJsonJsonAdapter(moshi: ry1) : fa1<InfoFlowJson>() {
    private val options: ka1.a = ka1.a.a(
        "slideUpSwitch",
        "secondPageSwitch",
        "height",
    )

    /**
     * This single String adapter is reused for all three fields, although it was created with the
     * first field's name.
     */
    private val stringAdapter: fa1<String?> = moshi.c(
        String::class.java,
        z90.a,
        "slideUpSwitch",
    )

    @Volatile
    private var constructorRef: Constructor<InfoFlowJson>? = null

    override fun fromJson(reader: ka1): InfoFlowJson? {
        reader.b()
        var slideUpSwitch: String? = null
        var secondPageSwitch: String? = null
        var height: String? = null
        // Bits 0, 1 and 2 stand for slideUpSwitch, secondPageSwitch and height, and each is
        // cleared when its key is read.
        var mask0 = -1
        while (reader.e()) {
            when (reader.o(options)) {
                -1 -> {
                    reader.q()
                    reader.r()
                }
                0 -> {
                    slideUpSwitch = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    secondPageSwitch = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    height = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }

        reader.d()
        // 0xfffffff8 has the low three bits clear, so every key was seen. With height missing the
        // mask is 0xfffffffc and the extended constructor is used instead.
        return if (mask0 == 0xfffffff8.toInt()) {
            InfoFlowJson(
                slideUpSwitch = slideUpSwitch,
                secondPageSwitch = secondPageSwitch,
                height = height,
            )
        } else {
            val localConstructor = constructorRef ?: InfoFlowJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                rt3.c,
            ).also { constructorRef = it }
            // Arguments follow the declared field order, then the mask, then null for the last
            // parameter.
            localConstructor.newInstance(
                slideUpSwitch,
                secondPageSwitch,
                height,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: qa1, value: InfoFlowJson?): Unit = Objects.requireNonNull(
        value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
    ).let { InfoFlowJson ->
        writer.b()
        // Keys are written in declaration order, and all three are emitted even when their values
        // are null.
        writer.f("slideUpSwitch")
        stringAdapter.toJson(writer, InfoFlowJson.slideUpSwitch)
        writer.f("secondPageSwitch")
        stringAdapter.toJson(writer, InfoFlowJson.secondPageSwitch)
        writer.f("height")
        stringAdapter.toJson(writer, InfoFlowJson.height)
        writer.e()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("InfoFlowJson").append(')')
    }
}
