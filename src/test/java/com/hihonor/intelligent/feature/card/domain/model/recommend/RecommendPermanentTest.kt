/*
 * Checks the equality of RecommendPermanent built through its Builder. Ordinary cards are equal by
 * card id and resource type. Banners differ when their bannerUid differs. Original entries compare
 * equal even with different card ids.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class RecommendPermanentTest {

    /**
     * Builds a card with a fixed service id and size. bannerUid is called inside also, so the
     * chain keeps the builder whatever that call returns.
     */
    private fun card(resourceType: String, cardId: String, bannerUid: String? = null): IRecommendPermanent =
        RecommendPermanent.Builder().cardId(cardId).setServiceId("s1").setSize("l")
            .resourceType(resourceType).also { it.bannerUid(bannerUid) }.build()

    @Test
    fun regularCardsAreTheSameCardByTheirIds() {
        assertEquals(card("card", "c1"), card("card", "c1"))
        assertNotEquals(card("card", "c1"), card("card", "c2"))
        assertNotEquals(card("card", "c1"), card("push_card", "c1"))
    }

    @Test
    fun bannersCompareByBannerUidAndOriginalAdsByViewOnly() {
        assertNotEquals(card("banner", "c1", "b1"), card("banner", "c1", "b2"))
        assertEquals(card("original", "c1"), card("original", "c2"))
    }

}
