/*
 * Builds binding-backed view holders, choosing between two layouts and holder classes by the
 * layout resource id that arrives as viewType.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.hihonor.contentcard.myhealth.R

object CardViewHolderFactory {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: CardViewHolderFactory
        get() = this

    fun createNormalHolder(context: Context, viewType: Int, root: ViewGroup): BindingViewHolder5<*> {
        // Inflating with attachToParent false uses root only for layout parameters and leaves the
        // view unattached.
        val inflate = SportSecPageNormalBinding.inflate(LayoutInflater.from(context),root,false)
        val sportViewHolder = SportViewHolder(context, inflate,viewType,root)
        return sportViewHolder
    }

    fun createSportHolder(context: Context,  viewType: Int, root: ViewGroup): BindingViewHolder5<*> {
        val inflate = ActiveHoursEmptyBinding.inflate(LayoutInflater.from(context),root,false)
        val sportViewHolder = SportNoViewHolder(context, inflate,viewType,root)
        return sportViewHolder
    }

    fun createHolder(
        context: Context,
        @LayoutRes viewType: Int,
        root: ViewGroup
    ): BindingViewHolder5<*>{
        // Only the normal-page layout id takes the normal path; every other id, including unknown
        // ones, goes to createSportHolder.
        return if(viewType == R.layout.my_sport_sec_page_normal) {
            createNormalHolder(context, viewType, root)
        }else
            createSportHolder(context, viewType, root)
    }
}
