/*
 * Binds one sport page item by dispatching on its FlagConfig code to a per-card binder. It also
 * wires click handlers that start the health page through SportHealthClickUtils and record the
 * click with SportTrackHelper. Codes 1 to 4 go to the step, calorie, active-hours and exercise
 * binders. Code 5 goes to the recent-sport binder and also builds click parameters. Any other
 * code, or an item that is not a FlagConfig, binds no card content but still gets the container
 * click.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.hihonor.contentcard.myhealth.presentation.ui.widget.HealthCardContainerConstraintLayout
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class SportViewHolder(context: Context, binding: SportSecPageNormalBinding, viewType: Int, root: ViewGroup) : BindingViewHolder5<SportSecPageNormalBinding>(context, binding, viewType, root) {

    /**
     * Assigned only for code 5, and cleared at the start of every bind.
     */
    var clickParams : String? = null

    override fun bind(pos: Int, item: Any) {
        // An item that is not a FlagConfig gives a null code, so no branch below runs.
        val folDerBean: FlagConfig? = if (item is FlagConfig) item else null
        Logger.d("MyHealthSecondManager", "MY_SPORT bindFolderHolder type: ${folDerBean?.code}")

        val layout = binding.root as? HealthCardContainerConstraintLayout
        layout?.exposureBindData = item
        layout?.position = pos
        // The container click reads clickParams when it fires. Without this reset, a recycled
        // holder would send the previous code-5 item's parameters.
        clickParams = null
        when (folDerBean?.code) {
            // Each binder receives a safe cast, so an item of the wrong bean type arrives as null.
            1 -> StepCardBinder.bindFolderHolder(context, binding, item as? StepSheetBean)
            2 -> CalorieCardBinder.bind(context, binding, item as? CalorieSheetBean)
            3 ->
                ActiveHoursCardBinder.bindActiveHoursCard(context, binding, item as? ActionHoursSheetBean)
            4 -> ExerciseTimeBindHolder.bindExerciseTime(context, binding, item as? ExerciseSheetBean)
            5 -> {
                val sportFolder = item as? RecentSheetBean
                clickParams = SportHealthClickUtils.buildRecentExerciseJson(sportFolder?.data)
                SportCardBinder.bindSportCard(context, binding, sportFolder)
                // The recent-sport click always maps exercise type 6 and passes no click
                // parameters.
                binding.recentSportLayout.setOnClickListener {
                    Logger.d("SportViewHolder","MY_SPORT bindFolderHolder click: ${folDerBean?.code}")
                    val startMyHealth = SportHealthClickUtils.startMyHealth(
                        context,
                        SportHealthClickUtils.mapExerciseType(6)
                    )
                    SportTrackHelper.trackSecondExposure(
                        true, pos, folDerBean?.code ?: 0, startMyHealth, 0
                    )
                }
            }
        }
        // This listener is replaced on every bind and reads clickParams at click time. The click
        // is tracked only when the item was a FlagConfig.
        binding.constraintLayout.setOnClickListener {
            Logger.d("SportViewHolder","MY_SPORT bindFolderHolder click ConstraintLayout, clickParams = %s",clickParams)
            val startMyHealth = SportHealthClickUtils.startMyHealth(
                context,
                SportHealthClickUtils.mapExerciseType(folDerBean?.code),
                clickParams
            )
            if (folDerBean != null) {
                SportTrackHelper.trackSecondExposure(
                    true, pos, folDerBean.code, startMyHealth, 0
                )
            }
        }
    }

}
