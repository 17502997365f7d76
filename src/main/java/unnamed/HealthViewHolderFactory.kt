package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.hihonor.contentcard.myhealth.R

/**
 * Builds the health page's holders from the layout id that HealthCardBaseAdapter gives as the
 * view type: the data card for health_layout_data_item, the guide card for the others.
 */
object HealthViewHolderFactory {

    fun createViewHolder(context: Context, @LayoutRes viewType: Int, root: ViewGroup): BindingViewHolder5<*> {
        val inflater = LayoutInflater.from(context)
        return if (viewType == R.layout.health_layout_data_item) {
            HealthDataViewHolder(context, BloodSugarBinding.inflate(inflater, root, false), viewType, root)
        } else {
            HealthCardViewHolder(context, HealthCardBinding.inflate(inflater, viewType, root, false), viewType, root)
        }
    }
}
