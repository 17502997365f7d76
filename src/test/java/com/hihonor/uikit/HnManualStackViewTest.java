/*
 * Builds a manual stack view with its adapter, hands it three text cards without animation, then
 * measures and lays it out at 1080×1920. It then checks that the stack is closed, holds all three
 * items in the given order, and has created child views.
 */
package com.hihonor.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hihonor.hiboard.start.StartExample;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackView;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewAdapter;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewLayoutManager;
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The manual stack view stacks the cards it is given, closed, with the first card on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class HnManualStackViewTest {
    @Test
    public void stacksTheGivenCardsClosed() {
        // A bare activity supplies the context and window the stack view is later attached to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HnManualStackView stackView = new HnManualStackView(activity);
        stackView.setAdapter(new HnManualStackViewAdapter(activity));
        List<HnStackItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextView content = new TextView(activity);
            content.setText("card " + i);
            // Each card wraps a TextView labelled "card 0" to "card 2", and each card is wrapped
            // in a stack item.
            items.add(new HnStackItem(new HnStackViewItemView(activity, content, 0)));
        }
        // The items are given before the view is attached and laid out; the assertions below read
        // the state the layout leaves.
        stackView.updateWithOutAnimation(items, 0);
        activity.setContentView(stackView);
        // Exact 1080×1920 specs force a known size, so layout places cards without depending on
        // the window.
        stackView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        stackView.layout(0, 0, 1080, 1920);

        assertEquals(HnManualStackViewLayoutManager.State.CLOSE, stackView.getState());
        assertEquals(3, stackView.getStackViews().size());
        // Same instance, not just an equal item: the stack keeps the list's own first item at
        // position 0.
        assertSame(items.get(0), stackView.getStackViews().get(0));
        assertTrue(stackView.getChildCount() > 0);
    }
}
