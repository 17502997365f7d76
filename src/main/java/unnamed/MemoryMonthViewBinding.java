/*
 * Looks up the seven views of the monthly memory card and keeps them in final fields, alongside
 * the LinearLayout root that getRoot returns. inflate inflates memory_month_view and passes its
 * root to bind. bind resolves each id in turn through required and hands the views to the private
 * constructor in its parameter order. Because the views are found once, later reads need no
 * lookups, and a layout lacking one of the ids fails at bind time rather than on first use.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * View binding of memory_month_view, the monthly memory card of the memory stack: its title, date,
 * two cover words, description, sentence and action button.
 */
public final class MemoryMonthViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HwTextView memoryDesTitle;

    @NonNull
    public final HwTextView memoryDate;

    @NonNull
    public final HwTextView memoryOneDes;

    @NonNull
    public final HwTextView memoryTwoDes;

    @NonNull
    public final HwTextView memory05DesSecond;

    @NonNull
    public final HwTextView memorySentence;

    @NonNull
    public final HwButton memory05Icon;

    private MemoryMonthViewBinding(@NonNull LinearLayout rootView, @NonNull HwTextView memoryDesTitle,
            @NonNull HwTextView memoryDate, @NonNull HwTextView memoryOneDes, @NonNull HwTextView memoryTwoDes,
            @NonNull HwTextView memory05DesSecond, @NonNull HwTextView memorySentence,
            @NonNull HwButton memory05Icon) {
        this.rootView = rootView;
        this.memoryDesTitle = memoryDesTitle;
        this.memoryDate = memoryDate;
        this.memoryOneDes = memoryOneDes;
        this.memoryTwoDes = memoryTwoDes;
        this.memory05DesSecond = memory05DesSecond;
        this.memorySentence = memorySentence;
        this.memory05Icon = memory05Icon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryMonthViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here. The root is added to it afterwards only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.memory_month_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryMonthViewBinding bind(@NonNull View rootView) {
        // The order of these required calls must match the constructor's parameters. Six of them
        // share the HwTextView type, so swapping two would still compile but bind the wrong views.
        return new MemoryMonthViewBinding((LinearLayout) rootView,
                required(rootView, R.id.memory_des_title),
                required(rootView, R.id.memory_date),
                required(rootView, R.id.memory_one_des),
                required(rootView, R.id.memory_two_des),
                required(rootView, R.id.memory_05_des_second),
                required(rootView, R.id.memory_sentence),
                required(rootView, R.id.memory_05_icon));
    }

    @NonNull
    private static <T extends View> T required(@NonNull View rootView, int id) {
        // The generic return type lets one helper serve both HwTextView and HwButton. The cast
        // happens where the result meets the constructor parameter, so a view of the wrong class
        // surfaces as ClassCastException in bind.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
