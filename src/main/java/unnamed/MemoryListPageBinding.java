/*
 * Finds the memory history page's views once and keeps them in final fields. inflate loads the
 * layout and hands the root to bind. bind casts the root to LinearLayout and looks up each child
 * through required, and the constructor only stores what bind found. A missing id stops binding
 * with an exception naming the resource, so the layout and these fields must stay in step.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.hihonor.hiboard.R;
import com.hihonor.intelligent.NoticeView;

/**
 * View binding of memory_list_page, the memory history page: its close button, the list and the
 * notice shown in place of the list (loading, empty, error), in a content container.
 */
public final class MemoryListPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ViewGroup contentContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NoticeView noticeView;

    private MemoryListPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
            @NonNull ViewGroup contentContainer, @NonNull RecyclerView recyclerView,
            @NonNull NoticeView noticeView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.contentContainer = contentContainer;
        this.recyclerView = recyclerView;
        this.noticeView = noticeView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while not attaching lets the parent supply layout params. The view is
        // then added separately below only when attachToParent is set.
        View root = inflater.inflate(R.layout.memory_list_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryListPageBinding bind(@NonNull View rootView) {
        // The root field is typed LinearLayout, so bind throws ClassCastException if the layout's
        // root is any other view type.
        return new MemoryListPageBinding((LinearLayout) rootView,
                required(rootView, R.id.close_button),
                required(rootView, R.id.content_container),
                required(rootView, R.id.recycler_view),
                required(rootView, R.id.notice_view));
    }

    @NonNull
    private static <T extends View> T required(@NonNull View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id back into its resource name, so the message
            // points at the exact view the layout lacks.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
