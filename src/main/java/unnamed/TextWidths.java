/*
 * Picks the available width for drawing text: first the width of a Layout attached to a Spanned,
 * then its TextView's content width, then the canvas width.
 */
package unnamed;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class TextWidths {

    public static int measureWidth(@NonNull Canvas canvas, @NonNull CharSequence s) {
        if(s instanceof Spanned){
            Spanned spanned = (Spanned) s;
            Layout layout = io.noties.markwon.core.spans.TextLayoutSpan.layoutOf(spanned);
            if(layout != null){
                return layout.getWidth();
            }
            TextView textView = io.noties.markwon.core.spans.TextViewSpan.textViewOf(spanned);
            if(textView != null){
                // Content width excludes horizontal padding; e.g. a 300px view with 16px left and
                // right padding gives 268.
                return textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            }
        }
        return canvas.getWidth();
    }

}
