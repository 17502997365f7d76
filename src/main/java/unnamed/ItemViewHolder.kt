/*
 * Holds one list row's root, image and title views, each found by id once when the holder is built
 * so binding can reuse them.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val root: ExposureConstraintLayout = itemView.findViewById(R.id.root)
    val image: HwImageView = itemView.findViewById(R.id.image)
    val title: HwTextView = itemView.findViewById(R.id.title)
}
