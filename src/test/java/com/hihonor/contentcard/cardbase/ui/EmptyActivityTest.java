/*
 * Starts a share with EmptyActivity.Companion.startShare and checks that the started intent names
 * EmptyActivity and carries the picture under shareUri. It then creates EmptyActivity from that
 * same intent and expects it to be finishing right after create, so the page never stays on
 * screen.
 */
package com.hihonor.contentcard.cardbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's share goes through EmptyActivity, which hands the picture on and never stays open. */
@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {
    @Test
    public void shareOpensTheEmptyPageWhichFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        Uri picture = Uri.parse("content://com.hihonor.hiboard.share/card.png");
        EmptyActivity.Companion.startShare(app, picture, "Share");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(picture, started.getParcelableExtra("shareUri"));

        EmptyActivity page = Robolectric.buildActivity(EmptyActivity.class, started).create().get();
        assertTrue(page.isFinishing());
    }
}
