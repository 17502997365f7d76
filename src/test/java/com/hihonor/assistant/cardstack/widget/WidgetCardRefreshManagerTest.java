/*
 * Shows a widget card through the WidgetCardRefreshManager singleton and reads back, through
 * TaskStorage, the refresh task it persisted. It then destroys the same card and expects the
 * stored list to be empty. The card map's business and businessId, with the widget's class name,
 * make up the task name, and its interval becomes the task delay.
 */
package com.hihonor.assistant.cardstack.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.util.ArrayMap;

import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.TaskStorage;

/**
 * A shown widget card gets a refresh task, kept in the preferences; a destroyed card's task goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class WidgetCardRefreshManagerTest {
    private static ArrayMap<String, String> card(String interval) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("business", "news");
        params.put("businessId", "42");
        // An interval of "120000" comes back as a delayMillis of 120000, so it is taken unchanged
        // as milliseconds.
        params.put("interval", interval);
        params.put("total", "3");
        return params;
    }

    @Test
    public void showScheduleAndDestroy() {
        Context context = RuntimeEnvironment.getApplication();
        WidgetCardRefreshManager manager = WidgetCardRefreshManager.getInstance(context);
        ComponentName widget = new ComponentName("com.example", "a.W");

        manager.onCardShowed(card("120000"), widget, 7);
        List<CardRefreshTask> stored = TaskStorage.loadTasks();
        assertEquals(1, stored.size());
        // news, 42 and a.W are joined with underscores; the widget's package name is not part of
        // it.
        assertEquals("news_42_a.W", stored.get(0).taskName);
        assertEquals(120000L, stored.get(0).delayMillis);

        manager.onCardDestroyed(card("120000"), widget);
        assertTrue(TaskStorage.loadTasks().isEmpty());
    }
}
