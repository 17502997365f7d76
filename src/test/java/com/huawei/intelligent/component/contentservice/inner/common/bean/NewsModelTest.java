/*
 * Checks how NewsModel reads feed JSON: a card fills a given model, including its nested video
 * fields, filter words parse into a list, and ext info becomes member news only for a group
 * template.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.hiboard.start.StartExample;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A news item read from the feed: its video, its filter words, and a group item's member news. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class NewsModelTest {
    @Test
    public void feedCardBecomesANewsItem() throws Exception {
        NewsModel news = new NewsModel();
        // jsonToNewsCardInfo fills the model passed in; cardId becomes the news id.
        NewsModel.jsonToNewsCardInfo(new JSONObject("{\"cardId\":\"n1\",\"template\":\"3\",\"title\":\"T\","
                + "\"videoInfo\":{\"videoUrl\":\"https://v/1.mp4\",\"videoDuration\":42}}"), news);
        assertEquals("n1", news.getNewsId());
        assertEquals("https://v/1.mp4", news.getVideoUrl());
        assertEquals(42, news.getVideoDuration());

        // An entry without an id still counts, giving 2.
        assertEquals(2, news.jsonToFilterWords("[{\"id\":\"1\",\"name\":\"dull\"},{\"name\":\"old\"}]").size());
        // Unparseable text yields an empty list, not an exception.
        assertTrue(news.jsonToFilterWords("not json").isEmpty());
    }

    @Test
    public void groupItemTakesItsMemberNewsFromItsExtInfo() {
        NewsModel group = new NewsModel();
        // Template 107 makes ext info parse into member news, in array order.
        group.setTemplate(107);
        group.setExtInfo("[{\"cardId\":\"a\"},{\"cardId\":\"b\"}]");
        assertEquals(2, group.getExtNewsList().size());
        assertEquals("b", group.getExtNewsList().get(1).getNewsId());

        NewsModel plain = new NewsModel();
        // Under template 3 the same array is ignored.
        plain.setTemplate(3);
        plain.setExtInfo("[{\"cardId\":\"a\"}]");
        assertTrue(plain.getExtNewsList().isEmpty());
    }
}
