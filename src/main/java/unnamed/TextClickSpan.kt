/*
 * A clickable span that only logs clicks; it draws its text without underline or shadow, and
 * subclasses can override onClick.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.hihonor.servicecore.utils.Logger

open class TextClickSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        Logger.d(TAG, "onclick")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }

    companion object{
        private const val TAG = "TextClickSpan"
    }
}
