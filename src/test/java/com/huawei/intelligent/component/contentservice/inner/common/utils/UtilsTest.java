/*
 * Parses a JSON news card into a NewsModel and checks that the title is HTML-unescaped exactly
 * once.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import static org.junit.Assert.assertEquals;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A news card's title arrives HTML-escaped and is shown as its plain text. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void anEscapedTitleIsUnescapedOnce() throws Exception {
        JSONObject card = new JSONObject()
                .put("cardId", "1")
                .put("title", "&quot;Q&amp;A&quot;: why write &amp;lt; for &lt;");
        NewsModel news = new NewsModel();

        NewsModel.jsonToNewsCardInfo(card, news);

        // One pass turns &quot; into a quote mark and &amp; into &, so &amp;lt; becomes the text
        // &lt; and &lt; becomes <. A second pass would turn both into <, which this assertion
        // rules out.
        assertEquals("\"Q&A\": why write &lt; for <", news.getNewsTitle());
    }
}
