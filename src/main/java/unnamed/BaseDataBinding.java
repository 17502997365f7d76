package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.hiboard.R;
import com.hihonor.intelligent.feature.memory.view.detailpage.StreamTextView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * View binding of item_ai_head, the memory detail page's head: the date row of a day or month
 * record (a: the row, l: date, m: weekday or year), the week row (o: the row, g and h: first and
 * last day, j and i: their titles), the cover words (k), the streamed answer (n) and the layer
 * that lays the answer's images over it (b).
 */
public final class BaseDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout a;

    @NonNull
    public final FrameLayout b;

    @NonNull
    public final HwTextView g;

    @NonNull
    public final HwTextView h;

    @NonNull
    public final HwTextView i;

    @NonNull
    public final HwTextView j;

    @NonNull
    public final HwTextView k;

    @NonNull
    public final HwTextView l;

    @NonNull
    public final HwTextView m;

    @NonNull
    public final StreamTextView n;

    @NonNull
    public final LinearLayout o;

    private BaseDataBinding(@NonNull LinearLayout rootView, @NonNull View root) {
        this.rootView = rootView;
        this.a = required(root, R.id.ai_head_date_layout);
        this.b = required(root, R.id.ai_head_images);
        this.g = required(root, R.id.ai_head_week_start);
        this.h = required(root, R.id.ai_head_week_end);
        this.i = required(root, R.id.ai_head_week_end_title);
        this.j = required(root, R.id.ai_head_week_start_title);
        this.k = required(root, R.id.ai_head_cover_words);
        this.l = required(root, R.id.ai_head_date);
        this.m = required(root, R.id.ai_head_date_sub);
        this.n = required(root, R.id.ai_head_answer);
        this.o = required(root, R.id.ai_head_week_layout);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_ai_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseDataBinding bind(@NonNull View rootView) {
        return new BaseDataBinding((LinearLayout) rootView, rootView);
    }

    @NonNull
    private static <T extends View> T required(@NonNull View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
