package com.hihonor.hiboard.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start example, as README runs it: the launcher binds the overlay service. */
@RunWith(StartExample.Runner.class)
public class StartExampleTest {
    @Test
    public void startsTheApplicationFromTheManifest() throws Exception {
        String out = StartExample.run("");
        assertTrue(out, out.startsWith("application: com.hihonor.intelligent.IntelligentApplication\n"));
        assertTrue(out, out.contains("bound: com.hihonor.intelligent.remoteservice.OverlayServiceStub"));
        assertTrue(out, out.contains("closeOverlay done"));
    }
}
