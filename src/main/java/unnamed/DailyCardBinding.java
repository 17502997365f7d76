/*
 * Typed holder for the memory daily card's views. Inflate creates the layout detached and then
 * binds it. The constructor looks up the seven child views once, by id. findViewById is used with
 * no check, so a field whose id is absent from the layout holds null.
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
 * View binding of memory_daily_card, the memory stack's daily card (MemoryDailyCard): the date
 * title and weekday, the day's summary, its two cover words, a sentence of the day and the action
 * button.
 */
public final class DailyCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final HwTextView titleView;
    @NonNull
    public final HwTextView subtitleView;
    @NonNull
    public final HwTextView contentView;
    @NonNull
    public final HwTextView coverWordFirst;
    @NonNull
    public final HwTextView coverWordSecond;
    @NonNull
    public final HwTextView sentenceView;
    @NonNull
    public final HwButton actionButton;

    private DailyCardBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole tree below the root, so these ids may sit at any depth.
        this.titleView = rootView.findViewById(R.id.memory_daily_title);
        this.subtitleView = rootView.findViewById(R.id.memory_daily_subtitle);
        this.contentView = rootView.findViewById(R.id.memory_daily_content);
        this.coverWordFirst = rootView.findViewById(R.id.memory_daily_cover_word_first);
        this.coverWordSecond = rootView.findViewById(R.id.memory_daily_cover_word_second);
        this.sentenceView = rootView.findViewById(R.id.memory_daily_sentence);
        this.actionButton = rootView.findViewById(R.id.memory_daily_action);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DailyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so that the result is the card's root, taking layout params from the
        // parent when one is given.
        View root = inflater.inflate(R.layout.memory_daily_card, parent, false);
        // attachToParent true needs a non-null parent here; with a null parent, the add throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DailyCardBinding bind(@NonNull View rootView) {
        // If the layout's root is not a LinearLayout, the cast throws ClassCastException.
        return new DailyCardBinding((LinearLayout) rootView);
    }
}
