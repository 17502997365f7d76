package com.hihonor.feed.ui.newsdetailpage

import androidx.lifecycle.SavedStateHandle
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.servicecore.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The news detail page's view model, as the page
// builds it from its launch extras.
@RunWith(RobolectricTestRunner::class)
class NewsDetailViewModelTest {

    private fun body(): BodyJson = MoshiUtils.fromJson(
        """{"title":"T","summary":"S","categoryId":"c1","content":{"contentUrl":"https://news/a?id=1"}}""",
        BodyJson::class.java
    )!!

    @Test
    fun inAppLaunchLoadsTheArticleAddressAndFeedbackNeedsItsSource() {
        val handle = SavedStateHandle(mapOf("boyd_json" to body(), "channel" to "feed"))
        val viewModel = NewsDetailViewModel(handle)
        viewModel.retryData()
        // The in-app article's address is published at once, with the script bridge's version.
        assertEquals("https://news/a?id=1&jsbVersion=2", viewModel.webUrlFlow.value?.url)
        // No report source in the launch extras: no feedback data yet.
        assertNull(viewModel.buildDislikeInfo())
    }
}
