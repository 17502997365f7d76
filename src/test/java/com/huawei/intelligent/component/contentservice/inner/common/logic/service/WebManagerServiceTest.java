/*
 * Runs the preload service twice through Robolectric's service controller. Each run calls
 * preLoadNews on the binder returned by onBind and then inspects mNewsUrls, the list of pages the
 * service accepted. The first run shows duplicates within one request are removed. The second run
 * uses a new service instance and shows that the record of loaded pages outlives onUnbind and
 * destroy.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsUrlInfo;
import com.huawei.intelligent.component.contentservice.inner.news.IWebManagerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The board hands the service news pages to load ahead: a page given twice, or already loaded
 * earlier that day (kept across the service's runs), is not loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class WebManagerServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static NewsUrlInfo urls(String... urls) {
        NewsUrlInfo info = new NewsUrlInfo();
        // The addresses are copied into an ArrayList so the list is resizable, unlike the
        // fixed-size view that Arrays.asList returns.
        info.newsUrls = new ArrayList<>(Arrays.asList(urls));
        return info;
    }

    @Test
    public void pagesLoadedBeforeAreSkipped() throws Exception {
        ServiceController<WebManagerService> first = Robolectric.buildService(WebManagerService.class).create();
        IWebManagerService binder = (IWebManagerService) first.get().onBind(new Intent());
        // The duplicate a is passed on purpose; the expected list keeps only its first occurrence
        // and preserves the order.
        binder.preLoadNews(urls("https://news/a", "https://news/b", "https://news/a"));
        assertEquals(Arrays.asList("https://news/a", "https://news/b"), first.get().mNewsUrls);
        // Both services are torn down before the second is built, so the skip below cannot come
        // from state held by the first instance.
        first.get().onUnbind(new Intent());
        first.destroy();

        ServiceController<WebManagerService> second = Robolectric.buildService(WebManagerService.class).create();
        IWebManagerService again = (IWebManagerService) second.get().onBind(new Intent());
        // Page b was loaded in the first run, so c is the only page accepted.
        again.preLoadNews(urls("https://news/b", "https://news/c"));
        assertEquals(Collections.singletonList("https://news/c"), second.get().mNewsUrls);
        second.destroy();
    }
}
