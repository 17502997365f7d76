/*
 * Builds the health card view that matches a card type string. createCardView sends the drink and
 * sleep types to their own builders, creates the three empty placeholder views directly, and
 * passes any other type to getFirstCard, which knows the measurement cards. Each builder takes a
 * nullable context, falls back to ContextProvider.context, logs the type with the view it made,
 * and returns null when nothing matches. Matching is exact and case-sensitive, so
 * "heart_rate_card" yields null.
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.card.BMICard
import com.hihonor.contentcard.myhealth.view.health.card.BloodOxygenCard
import com.hihonor.contentcard.myhealth.view.health.card.BloodPressureCard
import com.hihonor.contentcard.myhealth.view.health.card.BloodSugarCard
import com.hihonor.contentcard.myhealth.view.health.card.BodyTempCard
import com.hihonor.contentcard.myhealth.view.health.card.HealthBoundSceneCard
import com.hihonor.contentcard.myhealth.view.health.card.HealthEmptyOneCardView
import com.hihonor.contentcard.myhealth.view.health.card.HealthEmptyThirdCardView
import com.hihonor.contentcard.myhealth.view.health.card.HealthEmptyTwoCardView
import com.hihonor.contentcard.myhealth.view.health.card.HeartRateCard
import com.hihonor.contentcard.myhealth.view.health.card.SecondDrinkWaterCard
import com.hihonor.contentcard.myhealth.view.health.card.SleepDurationCard
import com.hihonor.contentcard.myhealth.view.health.card.SleepRecordCard
import com.hihonor.contentcard.myhealth.view.health.card.SleepSporadicCard
import com.hihonor.contentcard.myhealth.view.health.card.StressCard
import com.hihonor.servicecore.utils.Logger

object HealthCardViewHelper {
    /**
     * Returns null only when the type reaches a builder with no match. For example, "DRINK_CARD"
     * gives a SecondDrinkWaterCard, while "FOO" goes to getFirstCard and gives null.
     */
    fun createCardView(cardType: String, context: Context): CardView2? {
        return when (cardType) {
            "DRINK_CARD" -> getSecondCard(cardType, context)
            "SLEEP_CARD" -> getThirdCard(cardType, context)
            "EMPTY_TWO_CARD" -> {
                HealthEmptyTwoCardView(context)
            }

            "EMPTY_ONE_CARD" -> {
                HealthEmptyOneCardView(context)
            }

            "EMPTY_THIRD_CARD" -> {
                HealthEmptyThirdCardView(context)
            }

            else -> getFirstCard(cardType, context)
        }
    }


    /**
     * Covers the single-measurement cards such as stress, blood pressure and heart rate. The log
     * line shows a null view when the type is unknown.
     */
    private fun getFirstCard(cardType: String?, context: Context?): CardView2? {
        val noNullContext = context ?: ContextProvider.context
        // Typed as HealthBaseView so that all branches share one type. It is returned as
        // CardView2, so each of these cards is also a CardView2.
        val cardView: HealthBaseView? = when (cardType) {
            "STRESS_CARD" -> {
                StressCard(noNullContext)
            }

            "BLOOD_SUGAR_CARD" -> {
                BloodSugarCard(noNullContext)
            }

            "BODY_TEMPERATURE_CARD" -> {
                BodyTempCard(noNullContext)
            }

            "BLOOD_PRESSURE_CARD" -> {
                BloodPressureCard(noNullContext)
            }

            "SLEEP_SPORADIC_CARD" -> {
                SleepSporadicCard(noNullContext)
            }

            "BMI_CARD" -> {
                BMICard(noNullContext)
            }

            "SLEEP_DURATION_CARD" -> {
                SleepDurationCard(noNullContext)
            }

            "BOUNDARY_SCENES_CARD" -> {
                HealthBoundSceneCard(noNullContext)
            }

            "HEART_RATE_CARD" -> {
                HeartRateCard(noNullContext)
            }

            "BLOOD_OXYGEN_CARD" -> {
                BloodOxygenCard(noNullContext)
            }

            else -> null
        }
        Logger.d("HealthCardViewHelper", "getFirstCard cardType: $cardType, cardView: $cardView")
        return cardView
    }


    /**
     * Only DRINK_CARD maps to a view. Any other string is logged and returns null.
     */
    private fun getSecondCard(cardType: String?, context: Context?): CardView2? {
        val noNullContext = context ?: ContextProvider.context
        val cardView = when (cardType) {
            "DRINK_CARD" -> {
                SecondDrinkWaterCard(noNullContext)
            }

            else -> {
                null
            }

        }
        Logger.d("HealthCardViewHelper", "getSecondCard cardType: $cardType, cardView: $cardView")
        return cardView
    }

    /**
     * Only SLEEP_CARD maps to a view, a SleepRecordCard. Other strings return null.
     */
    private fun getThirdCard(cardType: String?, context: Context?): CardView2? {
        val noNullContext = context ?: ContextProvider.context
        val cardView = when (cardType) {
            "SLEEP_CARD" -> {
                SleepRecordCard(noNullContext)
            }
            else -> {
                null
            }
        }
        Logger.d("HealthCardViewHelper", "getThirdCard cardType: $cardType, cardView: $cardView")
        return cardView
    }
}
