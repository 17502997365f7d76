/*
 * Counts how often a survey is shown and decides whether its limit is reached, keeping one
 * SharedPreferences file per surveyId. saveLimit copies type and number from the
 * QuestionnaireInfo. recordExposure bumps the total and today's count, and isLimitReached compares
 * them; before saveLimit runs, both settings read as 0.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ExposureLimiter private constructor(context: Context,val info: QuestionnaireInfo){


    private val prefs = context.getSharedPreferences("cem_limit_exposure_${info.surveyId}",Context.MODE_PRIVATE)

     /**
      * Bumps the overall count and the count stored under today's date key, so a third showing
      * today stores 3 under that date.
      */
     fun recordExposure(){

         val e = getExposureCount()
         val day = prefs.getInt(todayKey(),0)
         prefs.edit()
             .putInt("limit_count",e +1)
             .putInt(todayKey(),day+1)
             .apply()

    }

    private fun todayKey(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.CHINA)
        return sdf.format(Calendar.getInstance().time)
    }

     fun isLimitReached(): Boolean{

       val exType = prefs.getInt("limit_type",0)

        when(exType){
            LimitType.NO_LIMIT.value ->{return false}
            // A missing limit_num reads as 0, so a total or daily limit then counts as reached at
            // once; unknown type values also return true.
            LimitType.TOTAL_LIMIT.value -> {return getExposureCount() >= prefs.getInt("limit_num",0)}
            LimitType.DAILY_LIMIT.value -> { return prefs.getInt(todayKey(),0) >= prefs.getInt("limit_num",0)}
            LimitType.FINISHED.value -> {return true}
            else -> {return true}
        }

    }

    fun saveLimit(){
        prefs.edit().putInt("limit_type",LimitType.fromValue(info.limitType).value)
            .putInt("limit_num",info.limitNum ?:0).apply()
    }

     fun getExposureCount(): Int{
        return prefs.getInt("limit_count",0)
    }

    fun isExpired(): Boolean{
        // An endTime of 0 or less means the survey never expires.
        return info.endTime >0 &&  System.currentTimeMillis() > info.endTime
    }


    companion object{

        fun create(context: Context, info: QuestionnaireInfo): ExposureLimiter{
            return ExposureLimiter(context,info)
        }

    }

}
