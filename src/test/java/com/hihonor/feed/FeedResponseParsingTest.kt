/*
 * Parses feed JSON through MoshiUtils and checks field values, missing required fields, defaults
 * and round trips. A parse that fails yields null instead of throwing, which the null checks rely
 * on.
 */
package com.hihonor.feed

import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.CategoryListJson
import com.hihonor.feed.net.model.MetaDataRequest
import com.hihonor.feed.net.model.ResponseTemplate
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedResponseParsingTest {

    /**
     * Generic types are erased at runtime, so ResponseTemplate<List<CategoryListJson>> is built as
     * an explicit parameterized type for the adapter.
     */
    private val channelListType = Types.newParameterizedType(
        ResponseTemplate::class.java,
        Types.newParameterizedType(List::class.java, CategoryListJson::class.java)
    )

    @Test
    fun channelListResponseIsReadThroughTheGeneratedAdapters() {
        // trimMargin removes the leading | on the continued line, so the JSON stays intact across
        // the line break.
        val json = """{"code":"0","data":[{"categoryId":"c1","categoryTitle":"News","categoryType":1,
            |"feature":{"x":1},"bizStrategies":[{"strategyId":"s1"}],"categoryVersion":7}]}""".trimMargin()
        val response = MoshiUtils.fromJson<ResponseTemplate<List<CategoryListJson>>>(json, channelListType)!!
        assertEquals("0", response.code)
        val channel = response.data!!.single()
        assertEquals("c1", channel.categoryId)
        // The JSON number 7 is read as a Long.
        assertEquals(7L, channel.categoryVersion)
        assertEquals("s1", channel.bizStrategies!!.single().strategyId)
        // strategyValue is absent from the JSON, so it reads as null.
        assertNull(channel.bizStrategies!!.single().strategyValue)
    }

    @Test
    fun channelWithoutItsIdFailsTheParse() {
        val json = """{"code":"0","data":[{"categoryTitle":"News"}]}"""
        // The channel lacks categoryId, so the whole parse yields null.
        assertNull(MoshiUtils.fromJson<ResponseTemplate<List<CategoryListJson>>>(json, channelListType))
    }

    @Test
    fun channelRequestReadWithOnlyItsRequiredFieldKeepsTheDefaults() {
        val json = """{"offPersonalRec":1,"sessionStartMode":"2"}"""
        val request = MoshiUtils.fromJson(json, MetaDataRequest::class.java)!!
        assertEquals(1, request.offPersonalRec)
        // sceneCode is absent from the JSON, so it keeps its default value.
        assertEquals("honorBoard", request.sceneCode)
        assertEquals("2", request.sessionStartMode)
        // Without offPersonalRec the request does not parse at all.
        assertNull(MoshiUtils.fromJson("""{"sceneCode":"x"}""", MetaDataRequest::class.java))
    }

    @Test
    fun bannerItemKeepsItsTrackingListsThroughTheGeneratedAdapter() {
        val json = """{"infoId":"i1","position":2,"trackList":[{"eventType":"click","trackUrl":"https://t/1"}],
            |"bizStrategies":[{"strategyId":"s1"}]}""".trimMargin()
        val item = MoshiUtils.fromJson(json, FeedBannerItem::class.java)!!
        assertEquals(2, item.position)
        assertEquals("https://t/1", item.trackList!!.single().trackUrl)
        assertEquals("s1", item.bizStrategies!!.single().strategyId)
        // Writes the item back to JSON and parses it again. assertEquals compares the two with
        // equals, so the round trip must reproduce every field that equals looks at.
        val again = MoshiUtils.fromJson(MoshiUtils.toJson(item, FeedBannerItem::class.java)!!, FeedBannerItem::class.java)
        assertEquals(item, again)
    }

    @Test
    fun detailArticleKeepsTheFieldsTheDetailPageReadsThroughItsAdapter() {
        val json = """{"infoClass":"101","sourceInfo":"src","body":{"title":"t","summary":"s","pageType":"daily",
            |"traceInfo":"tr","channelId":9,"extConfigs":[{"key":"k"}],"disLikeReasons":[],"banRelated":1}}""".trimMargin()
        val info = MoshiUtils.fromJson(json, InfosJson::class.java)!!
        val body = info.body!!
        assertEquals("src", info.sourceInfo)
        assertEquals("t", body.title)
        assertEquals("s", body.summary)
        assertEquals("daily", body.pageType)
        assertEquals("tr", body.traceInfo)
        assertEquals(9L, body.channelId)
        assertEquals(1, body.extConfigs!!.size)
        assertEquals(1, body.banRelated)
        // The JSON key is disLikeReasons but the property is dislikeReasons, so this checks the
        // adapter's name mapping.
        assertEquals(0, body.dislikeReasons!!.size)
        // Round trip through toJson and fromJson, checking that the fields the detail page reads
        // survive it.
        val again = MoshiUtils.fromJson(MoshiUtils.toJson(info, InfosJson::class.java)!!, InfosJson::class.java)!!
        assertEquals("src", again.sourceInfo)
        assertEquals("tr", again.body!!.traceInfo)
        assertEquals(9L, again.body!!.channelId)
    }
}
