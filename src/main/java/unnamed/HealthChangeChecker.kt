/*
 * Checks whether blood oxygen, weight or stress data differ between a new and an old snapshot.
 * Each check first compares the list sizes. It then walks the new list and compares each item with
 * the old item at the same index using equals, returning true at the first difference.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.StressDetailSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.WeightSimpled
import com.hihonor.servicecore.utils.Logger

object HealthChangeChecker {

    fun isBloodOxygenChanged(
        newData: BloodOxygenSimpled?,
        oldData: BloodOxygenSimpled?
    ): Boolean {

        // Safe calls turn a null snapshot or a null list into a null size. So null against an
        // empty list counts as changed (null != 0 gives true), while both null gives false.
        if (newData?.bloodOxygenList?.size != oldData?.bloodOxygenList?.size) {
            return true
        }

        // The sizes match at this point, so whenever the new list exists, getOrNull finds an old
        // item at every index; for example [a, b] against [a, c] returns true at index 1.
        newData?.bloodOxygenList?.forEachIndexed { index, data ->
            if (data != oldData?.bloodOxygenList?.getOrNull(index)) {
                return true
            }
        }

        return false
    }

    /*
     * 判断体重数据是否有变化
     */
    fun isWeightChanged(newData: WeightSimpled?, oldData: WeightSimpled?): Boolean {

        Logger.d("HealthChangeCardUtils", "isBmiDataChange")
        if (newData?.weightStatisticsList?.size != oldData?.weightStatisticsList?.size) {
            Logger.d("HealthChangeCardUtils", "isBmiDataChange size !=")
            return true
        }

        newData?.weightStatisticsList?.forEachIndexed { index, data ->
            val newBmi = data.bmi
            val oldBmi = oldData?.weightStatisticsList?.getOrNull(index)?.bmi
            val newWeightKilo = data.weightKilo
            val oldWeightKilo = oldData?.weightStatisticsList?.getOrNull(index)?.weightKilo
            Logger.d(
                "HealthChangeCardUtils",
                "newBmi = %s --- oldBmi = %s --- newWeightKilo = %s ---oldWeightKilo = %s",
                newBmi, oldBmi, newWeightKilo, oldWeightKilo
            )
            // The result depends on whole-item equality, so a change in any field counts, not only
            // the bmi and weight values logged above.
            if (data != oldData?.weightStatisticsList?.getOrNull(index)) {
                return true
            }
        }

        Logger.d("HealthChangeCardUtils", "isBmiDataChange return false")
        return false
    }

    /*
     * 判断压力数据是否有变化
     */
    fun isStressChanged(
        newData: StressDetailSimpled?,
        oldData: StressDetailSimpled?
    ): Boolean {

        if (newData?.stressDetailList?.size != oldData?.stressDetailList?.size) {
            return true
        }

        newData?.stressDetailList?.forEachIndexed { index, data ->
            if (data != oldData?.stressDetailList?.getOrNull(index)) {
                return true
            }
        }
        return false
    }
}
