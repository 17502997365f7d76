/*
 * Maps Chinese holiday and solar-term names to material keys, and reads and writes schedule
 * picture records in a local Room database. The database and its DAO are built lazily from
 * ContentCardClient's context, so the first call to getPics, getAllPics or insertAllPics opens it.
 * Each database method catches any Throwable, logs it and falls back to a default: an empty
 * SchedulePicsData, an empty list, or no action. Rows are converted with toSchedulePicsData when
 * read and with toPicsItem when written.
 */
package unnamed

import androidx.room.Room
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.myschedule.data.database.ContentCardScheduleDatabase
import com.hihonor.contentcard.myschedule.domain.model.SchedulePicsData
import com.hihonor.servicecore.utils.Logger

class ScheduleLocalPicsRepository {

    companion object {
        private const val DATABASE_NAME: String = "ContentCardSchedule.db"
        private const val TAG: String = "ScheduleModule"
    }

    /**
     * When a schema version change has no migration path, fallbackToDestructiveMigration makes
     * Room recreate the tables and drop the stored pictures. addMigrations() is called with no
     * arguments, so it adds none.
     */
    private val database: ContentCardScheduleDatabase by lazy {
        Room.databaseBuilder(
            ContentCardClient.instance.context,
            ContentCardScheduleDatabase::class.java, DATABASE_NAME
        )
            .fallbackToDestructiveMigration()
            .addMigrations()
            .build()
    }

    /**
     * The first access to the DAO also triggers the database build above.
     */
    private val dao: ContentCardScheduleDao by lazy { database.scheduleDao() }

    /**
     * Matching is by exact string, so "冬至" gives "the_winter_solstice". Any name not listed,
     * including an empty one, is logged and gives an empty key.
     */
    fun getMaterialKey(holidayName: String): String {
        return when (holidayName) {
            "春节" -> "spring_festival"
            "清明" -> "pure_brightness"
            "劳动节" -> "may_day"
            "立夏" -> "the_beginning_of_summer"
            "端午节" -> "dragon_boat_festival"
            "立秋" -> "the_beginning_of_autumn"
            "立冬" -> "the_beginning_of_winter"
            "小雪" -> "lesser_snow"
            "大雪" -> "greater_snow"
            "冬至" -> "the_winter_solstice"
            "小寒" -> "lesser_cold"
            "大寒" -> "greater_cold"
            "立春" -> "the_beginning_of_spring"
            "雨水" -> "rain_water"
            "惊蛰" -> "the_waking_of_insects"
            "春分" -> "the_spring_equinox"
            "谷雨" -> "grain_rain"
            "小满" -> "lesser_fullness_of_grain"
            "芒种" -> "grain_in_beard"
            "夏至" -> "the_summer_solstice"
            "小暑" -> "lesser_heat"
            "大暑" -> "greater_heat"
            "处暑" -> "the_end_of_heat"
            "白露" -> "white_dew"
            "中秋节" -> "mid_autumn_festival"
            "秋分" -> "the_autumn_equinox"
            "寒露" -> "cold_dew"
            "霜降" -> "frosts_descent"
            "除夕" -> "lunar_near_year_eve"
            "七夕节" -> "chinese_valentine_day"
            "国庆节" -> "national_day"
            "妇女节" -> "women_day"
            "青年节" -> "youth_day"
            "儿童节" -> "children_day"
            "重阳节" -> "double_ninth_festival"
            "元旦" -> "new_year_day"
            "父亲节" -> "father_day"
            "腊八节" -> "laba_festival"
            "教师节" -> "teacher_day"
            "元宵节" -> "lantern_festival"
            "南方小年" -> "southern_little_year"
            "北方小年" -> "northern_little_year"
            "母亲节" -> "mother_day"
            else -> {
                Logger.e(
                    TAG,
                    "ScheduleLocalPicsRepository getMaterialKey error solarTerm = $holidayName"
                )
                ""
            }
        }
    }

    /**
     * Any failure in the DAO query or in the conversion yields a default SchedulePicsData rather
     * than an exception.
     */
    suspend fun getPics(materialKey: String): SchedulePicsData {
        val result = try {
            dao.getByMaterialKey(materialKey).toSchedulePicsData()
        } catch (e: Throwable) {
            Logger.e(TAG, "ScheduleLocalPicsRepository getPics error=$e")
            SchedulePicsData()
        }
        Logger.i(TAG, "ScheduleLocalPicsRepository getPics result = $result")
        return result
    }

    suspend fun getAllPics(): List<SchedulePicsData> {
        val result = try {
            // Each stored row is converted separately; one failing conversion discards the whole
            // list in favor of the empty fallback.
            dao.getAll().map { it.toSchedulePicsData() }
        } catch (e: Throwable) {
            Logger.e(TAG, "ScheduleLocalPicsRepository getAllPics error=$e")
            listOf()
        }
        Logger.i(
            TAG, "ScheduleLocalPicsRepository getAllPics result.size = ${result.size}"
        )
        return result
    }

    suspend fun insertAllPics(data: List<SchedulePicsData>) {
        try {
            // Errors are logged and swallowed, so callers cannot tell whether the insert
            // succeeded.
            dao.insertAll(data.map { it.toPicsItem() }.toMutableList())
        } catch (e: Throwable) {
            Logger.e(TAG, "ScheduleLocalPicsRepository insertAllPics error=$e")
        }
    }

}
