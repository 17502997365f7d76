/*
 * Drives a news ad's download button with market status messages, idling the main looper after
 * each batch before checking progress, down state, label and enabled state. A message for another
 * package is ignored. After its presenter's status is reset and it is clicked with no market
 * present, the button returns to progress 0 and the install label. The second test checks that a
 * message following a 40% update moves the progress to 55 and shows the continue label.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.AgdMessage;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.PreferenceStore;

/** A news ad's download button, driven by the market's status pushes and a tap through its presenter. */
@RunWith(RobolectricTestRunner.class)
public class AgdProgressButtonTest {
    @Test
    public void statusPushesMoveTheButtonAndATapWithoutMarketPutsItBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's network is mobile data; the market's setting lets downloads use it.
        PreferenceStore.putString("default", "install_net_hint_mode", "open");
        AgAppInfo info = new AgAppInfo();
        info.setPackageName("com.example.game");
        info.setName("Game");
        AgdProgressButton button = new AgdProgressButton(context);
        // The trailing arguments are passed through unchanged.
        button.initAgdProgressButton(info, 0, false, false);

        button.onGetMessage(new AgdMessage("com.example.game", 2, 2, 40, 0));
        // A message for another package; its 90 must not reach this button.
        button.onGetMessage(new AgdMessage("com.example.other", 2, 2, 90, 0));
        // The button applies messages on the main looper, so the looper is idled before checking.
        ShadowLooper.idleMainLooper();
        assertEquals(40, button.getProgress());
        // After the 40% message, the button holds 40, not the other package's 90, and its down
        // state reads 1.
        assertEquals(1, button.getDownState());

        button.onGetMessage(new AgdMessage("com.example.game", 2, 6, 55, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(55, button.getProgress());
        // This message keeps the progress at 55 and switches the label to the continue-download
        // text.
        assertEquals(context.getString(R.string.continue_download), button.getPercentage().getText().toString());

        button.onGetMessage(new AgdMessage("com.example.game", 1, 1, 100, 0));
        ShadowLooper.idleMainLooper();
        // This message disables the button while the installing text shows.
        assertFalse(button.isEnabled());
        assertEquals(context.getString(R.string.agd_app_installing), button.getPercentage().getText().toString());

        // No app market answers here: the resumed download is refused and the button starts over.
        button.appDownloadPresenter.resetDownloadStatus();
        button.onGetMessage(new AgdMessage("com.example.game", 2, 6, 55, 0));
        button.appDownloadPresenter.onClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, button.getProgress());
        // The refused resume drops the progress to 0 and restores the install label.
        assertEquals(context.getString(R.string.agd_app_install), button.getPercentage().getText().toString());
    }

    @Test
    public void aDownloadWaitingForWifiShowsItsOwnProgress() {
        Context context = RuntimeEnvironment.getApplication();
        AgAppInfo info = new AgAppInfo();
        info.setPackageName("com.example.game");
        AgdProgressButton button = new AgdProgressButton(context);
        button.initAgdProgressButton(info, 0, false, false);

        button.onGetMessage(new AgdMessage("com.example.game", 2, 2, 40, 0));
        // The install_net_hint_mode setting is not written in this test.
        button.onGetMessage(new AgdMessage("com.example.game", 2, -1, 55, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(55, button.getProgress());
        assertEquals(context.getString(R.string.continue_download), button.getPercentage().getText().toString());
    }
}
