package com.huawei.intelligent.component.contentservice.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.intelligent.component.library.base.util.EnviromentUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The content service's start: the app's start runs it with the app's context and package; a start
 * without a package is refused, and the start settings reach the content service.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationServiceTest {
    @Test
    public void theAppsStartHandsTheContextAndPackageToTheContentService() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, EnviromentUtil.sAppContext);
        assertSame(context, HiBoardAppUtils.getInstance().getAppContext());
        assertEquals("com.hihonor.hiboard", HiBoardAppUtils.getInstance().getAppPackageName());

        ApplicationService service = new ApplicationService();
        assertFalse(service.startApp(context, "", "1.0", Collections.emptyMap()));
        assertTrue(service.startApp(context, "com.hihonor.hiboard", "1.0",
                Collections.singletonMap("weChatAppId", "wx1")));
        assertEquals("wx1", HiBoardAppUtils.getInstance().getWeChatAppId());
    }
}
