/*
 * Links a Spannable to a TextView through a span covering the whole text, holding the view weakly
 * so the text does not keep it alive; getView returns null once the view is collected.
 */
package unnamed;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ViewSpan {
    public final WeakReference<TextView> viewRef;

    public ViewSpan(@NonNull TextView view) {
        viewRef = new WeakReference<>(view);
    }

    @Nullable
    public TextView getView() {
        return viewRef.get();
    }

    public static void attach(@NonNull Spannable spannable, @NonNull TextView targetView) {
        // Earlier ViewSpans are removed first, so after this call the text carries exactly one.
        ViewSpan[] spans = spannable.getSpans(0, spannable.length(), ViewSpan.class);
        if (spans != null) {
            for (ViewSpan span : spans) {
                spannable.removeSpan(span);
            }
        }
        ViewSpan viewSpan = new ViewSpan(targetView);
        spannable.setSpan(viewSpan, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    @Nullable
    public static TextView findView(@NonNull Spanned spanned) {
        ViewSpan[] spans = spanned.getSpans(0, spanned.length(), ViewSpan.class);
        // Returns the first span's view, or null when no span exists or its view was collected.
        return (spans != null && spans.length > 0) ? spans[0].getView() : null;
    }
}
