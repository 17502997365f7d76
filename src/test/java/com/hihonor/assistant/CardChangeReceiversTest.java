/*
 * Drives the card SDK's broadcast receivers directly with hand-built intents and records what
 * reaches a listener in the changed and changedBundle fields. stackChange builds the card-stack
 * intent that every CardAppReceiver test feeds in, and only its origin package varies. The tests
 * show three things: a change whose origin is the test's own package is dropped, a
 * BundleCardChangeListener gets the whole bundle instead of the two strings, and
 * RecommendCardReceiver stops forwarding once cleared. The last test also reads the static
 * CardPool.cardsChanged flag, which it resets first.
 */
package com.hihonor.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hihonor.assistant.cardmgr.provider.CardAppReceiver;
import com.hihonor.assistant.cardmgrsdk.listener.BundleCardChangeListener;
import com.hihonor.assistant.cardmgrsdk.listener.CardChangeListener;
import com.hihonor.assistant.cardmgrsdk.receiver.RecommendCardReceiver;
import com.hihonor.hiboard.start.StartExample;

import unnamed.CardPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The card SDK's receivers pass the assistant's card changes on to the display's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class CardChangeReceiversTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this starts null and stays null unless a
     * listener fired; the assertNull checks rely on that.
     */
    private String changed;
    private Bundle changedBundle;

    /**
     * Joins the two values with a slash, so a change carrying b1 and express reads "b1/express",
     * and a change with empty values reads "/".
     */
    private final CardChangeListener listener = (businessId, business) -> changed = businessId + "/" + business;

    /**
     * The bundle under key_card_stack_change_bundle carries the ids the receivers forward, while
     * origin_source decides whether the change is passed on at all.
     */
    private Intent stackChange(String origin) {
        Bundle bundle = new Bundle();
        bundle.putString("businessId", "b1");
        bundle.putString("business", "express");
        return new Intent("com.hihonor.assisant.action.CARDSTACK_CHANAGED")
                .putExtra("origin_source", origin)
                .putExtra("key_card_stack_change_bundle", bundle);
    }

    @Test
    public void cardStackChangeOfAnotherAppReachesTheListener() {
        new CardAppReceiver(listener).onReceive(context, stackChange("com.hihonor.assistant"));
        assertEquals("b1/express", changed);
    }

    @Test
    public void cardStackChangeOfThisAppIsIgnored() {
        new CardAppReceiver(listener).onReceive(context, stackChange(context.getPackageName()));
        assertNull(changed);
    }

    @Test
    public void bundleListenerTakesTheWholeChange() {
        BundleCardChangeListener bundleListener = new BundleCardChangeListener() {
            @Override
            public void onCardChanged(String businessId, String business) {
                changed = businessId;
            }

            @Override
            public void onBundleChanged(Bundle bundle) {
                changedBundle = bundle;
            }
        };
        // With a bundle listener the receiver hands over the bundle itself, and changed staying
        // null shows onCardChanged is not called as well.
        new CardAppReceiver(bundleListener).onReceive(context, stackChange("com.hihonor.assistant"));
        assertEquals("express", changedBundle.getString("business"));
        assertNull(changed);
    }

    @Test
    public void recommendedCardChangeReachesTheListenerOnlyUntilCleared() {
        RecommendCardReceiver receiver = new RecommendCardReceiver(listener);
        Intent intent = new Intent("com.hihonor.assistant.recommend.action.CARD_CHANGED");
        receiver.onReceive(context, intent);
        assertEquals("/", changed);

        // Reset so the next assertion only sees a call made after clearListener.
        changed = null;
        receiver.clearListener();
        receiver.onReceive(context, intent);
        assertNull(changed);
    }

    @Test
    public void cardStackClientMarksThePoolChangedAndTellsItsDisplay() {
        // The flag is static and outlives each test, so it is set false before the receiver gets
        // the chance to set it.
        CardPool.cardsChanged = false;
        // A second CardAppReceiver class, from the card stack package, taking the same kind of
        // two-argument listener.
        new com.hihonor.assistant.cardstack.provider.CardAppReceiver(
                (businessId, business) -> changed = businessId + "/" + business)
                .onReceive(context, stackChange("com.hihonor.assistant"));
        assertEquals("b1/express", changed);
        assertTrue(CardPool.cardsChanged);
    }
}
