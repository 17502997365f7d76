/*
 * Exercises the multi-stack view through its adapter in four separate tests. The first lays out
 * two stack items and checks that an automatic slide-up advances the adapter's current layer by
 * one, modulo the layer count. The others check that the adapter can be cleared with null, and
 * that deleting a card below the top fires no top-deletion finish. The last checks that replacing
 * a card's content attaches the new view even when the card's title is empty.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack's slide-up, as the touch helper runs it, brings the next layer to the top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class HnMultiStackViewTest {
    @Test
    public void autoSlideUpRollsToTheNextLayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HnMultiStackView stack = new HnMultiStackView(activity);
        HnStackViewAdapter adapter = new HnStackViewAdapter(activity);
        stack.setAdapter(adapter);
        // The stack is attached at a fixed 1080×1200 and is then measured and laid out at that
        // size, so the slide has real dimensions to run over.
        activity.setContentView(stack, new ViewGroup.LayoutParams(1080, 1200));
        adapter.addStackItem(new StackItem(new HnStackViewItemView(activity)));
        adapter.addStackItem(new StackItem(new HnStackViewItemView(activity)));
        stack.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        stack.layout(0, 0, 1080, 1200);
        // Records the layer on top before the slide, for comparison after it.
        int top = adapter.getCurrentLayer();

        stack.autoSlideUp();

        // Wrapping with the modulo means that, for example, top 1 of 2 layers must roll to 0, and
        // top 0 to 1.
        assertEquals((top + 1) % adapter.getLayerCount(), adapter.getCurrentLayer());
    }

    @Test
    public void adapterCanBeRemovedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HnMultiStackView stack = new HnMultiStackView(activity);
        stack.setAdapter(new HnStackViewAdapter(activity));

        // Passing null must detach the previous adapter rather than keep it.
        stack.setAdapter(null);

        assertNull(stack.getAdapter());
    }

    @Test
    public void deletingALowerCardDoesNotReportTheTopAsDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HnMultiStackView stack = new HnMultiStackView(activity);
        HnStackViewAdapter adapter = new HnStackViewAdapter(activity);
        stack.setAdapter(adapter);
        HnStackViewItemView lowerCard = new HnStackViewItemView(activity);
        // Distinct ids tell the two cards apart; the lower one is added first, so the top card is
        // added after it.
        lowerCard.setHnStackViewItemViewId("lower");
        HnStackViewItemView topCard = new HnStackViewItemView(activity);
        topCard.setHnStackViewItemViewId("top");
        StackItem lower = new StackItem(lowerCard);
        adapter.addStackItem(lower);
        adapter.addStackItem(new StackItem(topCard));
        List<StackItem> finished = new ArrayList<>();
        // Records each item reported as a finished top deletion; the start callback is not
        // checked.
        stack.setDelTopListener(new HnStackViewDelTopListener() {
            @Override
            public void onDelTopStart(StackItem item) {
            }

            @Override
            public void onDelTopFinish(StackItem item) {
                finished.add(item);
            }
        });

        // Deletes by the lower item's position as the stack reports it. The false argument is
        // passed through unchanged.
        stack.deleteStackView(stack.getStackItemPosition(lower), false);

        // Removing a non-top card must not report any top deletion as finished.
        assertEquals(0, finished.size());
    }

    @Test
    public void replacedContentShowsOnACardWithAnEmptyTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The card is built with a null first argument and an empty title around a FrameLayout.
        HnStackViewItemView card = new HnStackViewItemView(activity, null, "", new FrameLayout(activity));
        View content = new View(activity);

        card.replaceContentView(content);

        // A parent on the new content shows it was attached into the card.
        assertNotNull(content.getParent());
    }
}
