/*
 * Saves two batches of info streams through the repository, then reads them back through the use
 * case, so the write path and the read path meet in one local cache.
 */
package com.hihonor.intelligent.feature.data

import com.hihonor.feed.net.model.BodyJson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.InfoStreamEntity
import unnamed.PersonalContentRepository
import unnamed.PersonalContentUseCase

/** The info card's personal content: the streams that a fetch saves replace the cache, and the card reads them back. */
@RunWith(RobolectricTestRunner::class)
class PersonalContentCacheTest {
    @Test
    fun savedStreamsReplaceTheCacheAndReadBackWithTheirBody() {
        val repository = PersonalContentRepository()
        val streams = runBlocking {
            // This first batch, titled old, must not survive: the asserts expect only the second
            // batch's two entries.
            repository.savePersonalContentLocal(listOf(InfoStreamEntity("1", BodyJson(title = "old"), "1", "u0")))
            // Both entries share id 7, yet both come back, so the cache keeps them apart. The
            // second has a null body and leaves isSelected at its default.
            repository.savePersonalContentLocal(
                listOf(
                    InfoStreamEntity("7", BodyJson(title = "First"), "1", "u1", isSelected = false),
                    InfoStreamEntity("7", null, "2", "u2"),
                )
            )
            PersonalContentUseCase().getLocalPersonalContent()
        }
        assertEquals(listOf("First", null), streams.map { it.bodyJson?.title })
        // isEnabled comes out false where isSelected was false, and true where it was left at its
        // default.
        assertEquals(listOf(false, true), streams.map { it.isEnabled })
        // The third constructor argument reads back as infoClass, in save order.
        assertEquals(listOf("1", "2"), streams.map { it.infoClass })
    }
}
