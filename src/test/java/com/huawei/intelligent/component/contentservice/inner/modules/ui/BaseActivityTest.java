/*
 * Shows a BaseActivity's more dialog twice with one MoreDialog2 model and one callback, and counts
 * the text views under the dialog's content view to see which rows it lists. With share info and
 * bookmarking on, four rows appear. Once the model's action is set to SHARE, the same call lists
 * three. Clicking the second row must then pass that very model to onShare and close the dialog.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.intelligent.component.contentservice.MoreDialog2;
import com.huawei.intelligent.component.contentservice.MoreDialogActionCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The content screens' "more" dialog lists what its model allows and hands a pick on. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void moreDialogListsShareAndBookmarkAndHandsOnThePick() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Collects each model handed to onShare, so the test can check which object the share row
        // passed on.
        List<MoreDialog2> shared = new ArrayList<>();
        MoreDialogActionCallBack callBack = new MoreDialogActionCallBack() {
            @Override
            public void onShare(MoreDialog2 moreDialog) {
                shared.add(moreDialog);
            }

            @Override
            public void onBookmark(MoreDialog2 moreDialog) {
            }
        };
        MoreDialog2 model = new MoreDialog2();
        model.setShareInfo(new MoreDialog2.MoreDialogShareInfo("Title", "pic", "digest", "https://a.b/c", 0));
        model.setBookmarkEnabled(true);
        activity.showMoreDialog(model, callBack);
        assertTrue(activity.isShowMoreDialog());
        // The content view is looked up only once, so the second count relies on the second show
        // refilling this same view.
        View content = activity.getMoreDialog().findViewById(android.R.id.content);
        List<View> rows = new ArrayList<>();
        collectViews(content, rows);
        assertEquals(4, rows.size()); // title, share, bookmark, cancel

        model.setAction(MoreDialog2.MoreDialogAction.SHARE);
        activity.showMoreDialog(model, callBack);
        rows.clear();
        collectViews(content, rows);
        assertEquals("Share-only models list no bookmark", 3, rows.size());
        // Index 1 is the share row, because collectViews returns rows in layout order and the
        // title comes first.
        rows.get(1).performClick();
        assertSame(model, shared.get(0));
        assertFalse(activity.isShowMoreDialog());
    }

    /**
     * Walks the tree depth first. A TextView, buttons included, counts as one row, and views that
     * are neither a TextView nor a ViewGroup, such as images, are skipped.
     */
    private static void collectViews(View view, List<View> out) {
        if (view instanceof TextView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), out);
            }
        }
    }
}
