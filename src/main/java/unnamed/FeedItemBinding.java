/*
 * Holds typed references to a feed item layout's views for data binding. The constructor stores
 * most views as they are handed in, while the web content parent is found by id under the root
 * view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.dorbebex.feed.noticeview.NoticeView;
import com.hihonor.feed.R;

public abstract class FeedItemBinding extends ViewDataBinding {

    @NonNull
    public final HwTextView title;

    @NonNull
    public final HwImageView image;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final NoticeView noticeView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final FrameLayout bottomFrame;

    /** The web content's parent under the tool bar (looked up by id: no argument hands it in). */
    @NonNull
    public final FrameLayout webContentParent;

    public FeedItemBinding(Object obj, View view, int variableId, HwTextView textview, HwImageView imageview, LinearLayout containerLayout,
                              NoticeView noticeView, FrameLayout constraint, LinearLayout footer, FrameLayout bottomActionFrame) {

        // The int goes to ViewDataBinding as its third argument, which that class takes as the
        // count of local fields it observes.
        super(obj, view, variableId);
        this.title = textview;
        this.image = imageview;
        this.container = containerLayout;
        this.noticeView = noticeView;
        this.contentFrame = constraint;
        this.footer = footer;
        this.bottomFrame = bottomActionFrame;
        // Runs after super has stored the root, searching view and its descendants; every other
        // field is copied straight from a constructor argument.
        this.webContentParent = view.findViewById(R.id.web_content_parent);
    }
}
