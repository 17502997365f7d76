package com.hihonor.hiboard.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start example, as README runs it: the launcher binds the overlay service. */
@RunWith(StartExample.Runner.class)
public class StartExampleTest {
    /** A page that the manifest puts in the parcel process opens there, where the parcel SDK starts. */
    @Test
    public void opensAComponentInTheProcessThatTheManifestDeclares() throws Exception {
        String out = StartExample.run("com.hihonor.express.presentation.ui.activity.ExpressDetailActivity");
        assertTrue(out, out.startsWith("process: com.hihonor.hiboard:express\napplication: "));
        assertTrue(out, out.contains("Parcel details"));
    }

    @Test
    public void startsTheApplicationFromTheManifest() throws Exception {
        String out = StartExample.run("");
        assertTrue(out, out.startsWith("application: com.hihonor.intelligent.IntelligentApplication\n"));
        assertTrue(out, out.contains("bound: com.hihonor.intelligent.remoteservice.OverlayServiceStub"));
        assertTrue(out, out.contains("closeOverlay done"));
    }
}
