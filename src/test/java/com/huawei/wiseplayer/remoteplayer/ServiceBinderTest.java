/*
 * Creates RemoteService with a ServiceController, takes the binder from onBind and wraps it with
 * IRegistMediaPlay.Stub.asInterface, so the calls run in process against the service's stub. Each
 * test then checks static state: installFailureMap for plugin results and WirelessState for the
 * weak-network notice. tearDown destroys the service and clears both, since static state would
 * otherwise carry into the next test.
 */
package com.huawei.wiseplayer.remoteplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import com.huawei.remoteplayer.RemoteService;
import com.huawei.wiseplayer.plugininstaller.PluginInfo;
import com.huawei.wiseplayer.plugininstaller.PluginInstallerManager;
import com.huawei.wisevideo.WirelessState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The player service as ClientBinder binds it: the plugin service's install results and the weak-network notice through its binder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hihonor.hiboard.start.StartExample.PlainApplication.class)
public class ServiceBinderTest {
    /**
     * Set by bind; it stays null in a test that never binds, hence the check in tearDown.
     */
    private ServiceController<RemoteService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        WirelessState.clearState();
        PluginInstallerManager.installFailureMap.clear();
    }

    private IRegistMediaPlay bind() {
        controller = Robolectric.buildService(RemoteService.class).create();
        IBinder binder = controller.get().onBind(new Intent(RuntimeEnvironment.getApplication(), RemoteService.class));
        assertNotNull(binder);
        return IRegistMediaPlay.Stub.asInterface(binder);
    }

    @Test
    public void pluginInstallResultsReachTheMapsThePlayersRead() throws Exception {
        IRegistMediaPlay service = bind();
        PluginInfo failed = new PluginInfo();
        failed.version = "2.1";
        failed.detail = "verify failed";
        Map<String, PluginInfo> failures = new HashMap<>();
        failures.put("codec", failed);

        // The binder is local, so asInterface returns the stub itself and nothing is parcelled.
        // That is why the map can hold the very PluginInfo passed in, which assertSame checks.
        service.setPluginFailure(failures);
        assertSame(failed, PluginInstallerManager.installFailureMap.get("codec"));

        // A new report replaces the old one.
        service.setPluginFailure(new HashMap<String, PluginInfo>());
        // An empty map empties installFailureMap, so each report replaces the last rather than
        // merging with it.
        assertTrue(PluginInstallerManager.installFailureMap.isEmpty());
    }

    @Test
    public void weakNetworkNoticeIsKeptUntilItsEnd() throws Exception {
        IRegistMediaPlay service = bind();

        // Cache size and bandwidth level read back as 60 and 20, not the raw 90 and 10, so they
        // are derived rather than stored as passed.
        service.setWirelessData(30, 90, 10, 1);
        assertEquals(30, WirelessState.getEnteringTime());
        assertEquals(60, WirelessState.getCacheSize());
        assertEquals(20, WirelessState.getBandwidthLevel());

        // A second entering notice during the stretch is ignored; the leaving one ends it.
        service.setWirelessData(50, 70, 40, 1);
        assertEquals(30, WirelessState.getEnteringTime());
        // The leaving notice resets the leaving time as well as the entering time to 0.
        service.setWirelessData(30, 90, 95, 0);
        assertEquals(0, WirelessState.getEnteringTime());
        assertEquals(0, WirelessState.getLeavingTime());
    }
}
