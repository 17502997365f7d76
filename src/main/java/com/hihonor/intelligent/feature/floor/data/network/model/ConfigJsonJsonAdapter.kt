package com.hihonor.intelligent.feature.floor.data.network.model

import java.lang.reflect.Constructor
import java.util.Objects
import unnamed.fa1
import unnamed.ka1
import unnamed.or3
import unnamed.qa1
import unnamed.rt3
import unnamed.ry1
import unnamed.z90

internal class ConfigJsonJsonAdapter(moshi: ry1) : fa1<ConfigJson>() {
    /**
     * The position of each name here is the index matched in fromJson's when, so reordering this
     * list without the cases would store values in the wrong fields.
     */
    private val options: ka1.a = ka1.a.a(
        "infoFlow",
        "fastServices",
        "searchHotWord",
        "agCardAppBlacklist",
        "floorDataVoList",
    )

    private val infoFlowAdapter: fa1<InfoFlowJson?> = moshi.c(
        InfoFlowJson::class.java,
        z90.a,
        "infoFlow",
    )

    private val fastServicesAdapter: fa1<List<FastServicesJson>?> = moshi.c(
        or3.e(
            List::class.java,
            FastServicesJson::class.java,
        ),
        z90.a,
        "fastServices",
    )

    private val searchHotWordAdapter: fa1<SearchHotWordJson?> = moshi.c(
        SearchHotWordJson::class.java,
        z90.a,
        "searchHotWord",
    )

    private val agCardAppBlacklistAdapter: fa1<List<String>?> = moshi.c(
        or3.e(
            List::class.java,
            String::class.java,
        ),
        z90.a,
        "agCardAppBlacklist",
    )

    private val floorDataVoListAdapter: fa1<List<FloorItemJson>?> = moshi.c(
        or3.e(
            List::class.java,
            FloorItemJson::class.java,
        ),
        z90.a,
        "floorDataVoList",
    )

    @Volatile
    private var constructorRef: Constructor<ConfigJson>? = null

    override fun fromJson(reader: ka1): ConfigJson? {
        reader.b()
        var infoFlow: InfoFlowJson? = null
        var fastServices: List<FastServicesJson>? = null
        var searchHotWord: SearchHotWordJson? = null
        var agCardAppBlacklist: List<String>? = null
        var floorDataVoList: List<FloorItemJson>? = null
        // Starts with all bits set; reading field n clears bit n, so set bits mark keys absent
        // from the JSON.
        var mask0 = -1
        while (reader.e()) {
            when (reader.o(options)) {
                -1 -> {
                    reader.q()
                    reader.r()
                }
                0 -> {
                    infoFlow = infoFlowAdapter.fromJson(reader)
                    // A repeated key overwrites the earlier value, and its bit simply stays
                    // cleared.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fastServices = fastServicesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    searchHotWord = searchHotWordAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    agCardAppBlacklist = agCardAppBlacklistAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    floorDataVoList = floorDataVoListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }

        reader.d()
        // 0xffffffe0 means bits 0 to 4 are all clear, so every key was seen and the plain
        // constructor applies. With only infoFlow and floorDataVoList present the mask is -1 & ~1
        // & ~16 = 0xffffffee, which takes the other branch.
        return if (mask0 == 0xffffffe0.toInt()) {
            ConfigJson(
                infoFlow = infoFlow,
                fastServices = fastServices,
                searchHotWord = searchHotWord,
                agCardAppBlacklist = agCardAppBlacklist,
                floorDataVoList = floorDataVoList,
            )
        } else {
            // This looks up the constructor taking the five fields plus the Int mask and one more
            // trailing parameter, which lets the still-set bits choose the declared defaults.
            val localConstructor = constructorRef ?: ConfigJson::class.java.getDeclaredConstructor(
                InfoFlowJson::class.java,
                List::class.java,
                SearchHotWordJson::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                rt3.c,
            ).also { constructorRef = it }
            // Argument order must match the parameter types above, with the mask after the fields
            // and null for the final parameter.
            localConstructor.newInstance(
                infoFlow,
                fastServices,
                searchHotWord,
                agCardAppBlacklist,
                floorDataVoList,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value fails here with the given message instead of writing anything.
     */
    override fun toJson(writer: qa1, value: ConfigJson?): Unit = Objects.requireNonNull(
        value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
    ).let { ConfigJson ->
        writer.b()
        // All five names are written in a fixed order even when a value is null; how a null is
        // written is left to each field adapter.
        writer.f("infoFlow")
        infoFlowAdapter.toJson(writer, ConfigJson.infoFlow)
        writer.f("fastServices")
        fastServicesAdapter.toJson(writer, ConfigJson.fastServices)
        writer.f("searchHotWord")
        searchHotWordAdapter.toJson(writer, ConfigJson.searchHotWord)
        writer.f("agCardAppBlacklist")
        agCardAppBlacklistAdapter.toJson(writer, ConfigJson.agCardAppBlacklist)
        writer.f("floorDataVoList")
        floorDataVoListAdapter.toJson(writer, ConfigJson.floorDataVoList)
        writer.e()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigJson").append(')')
    }
}
