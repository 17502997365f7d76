/*
 * Binds an empty-state sport card. It casts the item to FlagConfig and passes the binding to the
 * binder that matches the config's code, from 1 to 5. It then sets a click listener that turns the
 * code into a target key, starts navigation through SportHealthClickUtils and records a click
 * exposure. When the binding root is a HealthCardContainerConstraintLayout, it also gets the item
 * and position for exposure tracking.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.hihonor.contentcard.myhealth.presentation.ui.widget.HealthCardContainerConstraintLayout
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class SportNoViewHolder(
    context: Context,
    binding: ActiveHoursEmptyBinding,
    position: Int,
    root: ViewGroup,
) : BindingViewHolder5
<ActiveHoursEmptyBinding>(context, binding, position, root) {

    override fun bind(position: Int, item: Any) {
        // Any item that is not a FlagConfig gives null here. No binder runs, but the click
        // listener is still set and mapExerciseType receives a null code.
        val tr = item as? FlagConfig
        Logger.d("MyHealthSecondManager", "MY_SPORT bindFolderHolder type: ${tr?.code}")
        val containerConstraintLayout = binding.root as? HealthCardContainerConstraintLayout
        containerConstraintLayout?.exposureBindData = item
        containerConstraintLayout?.position = position
        // A code outside 1 to 5, or a null code, matches no branch, so this method leaves the card
        // contents alone.
        when (tr?.code) {
            1 -> {
                StepCardBinder.bindNoDataHolder(context, binding)
            }
            2 -> {
                CalorieCardBinder.bindEmpty(context, binding)
            }
            3 -> {
                ActiveHoursCardBinder.bindActiveHoursEmptyCard(context, binding)
            }
            4 -> {
                ExerciseTimeBindHolder.bindExerciseEmpty(context, binding)
            }
            5 -> {
                SportCardBinder.bindEmptySportCard(context, binding)
            }
        }
        val constraintLayout = binding.container
        // Setting a listener replaces the one from an earlier bind, so the lambda always captures
        // this bind's item and position.
        constraintLayout.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            Logger.d("SportNoViewHolder", "MY_SPORT bindFolderHolder click ConstraintLayout")
            // Code 5 uses a fixed target key. Every other code, including null, is mapped by
            // mapExerciseType.
            val nextMapping = if (tr?.code == 5) {
                "exercise_no_data" } else {
                SportHealthClickUtils.mapExerciseType(tr?.code)
            }
            val routerId = SportHealthClickUtils.startMyHealth(context, nextMapping)
            // Tracking runs only when the item was a FlagConfig. The exposure duration is zero
            // because this records a click, not time on screen.
            tr?.let {
                SportHealthTracker.trackSecondExposure(
                    isClick = true,
                    position = position,
                    cardType = it.code,
                    distResult = routerId,
                    exposureDuration = 0L
                )
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }
}
