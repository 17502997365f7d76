/*
 * Reads Intent extras and starts activities without letting a bad parcel or a failed launch throw
 * to the caller. Each getter returns its fallback (the given default, null or an empty array) when
 * the intent is null, when unparcelling throws BadParcelableException (logged as a warning), or,
 * except for the Parcelable getter, when the key is null or empty. startActivitySafe logs and
 * returns instead of throwing.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.BadParcelableException
import android.os.Parcelable
import android.text.TextUtils

/**
 * Intent Helper
 *
 */
object IntentHelper {
    private const val TAG = "IntentHelper"

    /**
     * int intent getIntExtraSafe
     */
    fun getIntExtraSafe(intent: Intent?, key: String?, def: Int): Int {
        // Starts as def so the early return and a BadParcelableException both yield the caller's
        // default, as does a key absent from the extras through getIntExtra.
        var res = def
        if (intent==null || TextUtils.isEmpty(key)) {
            return res
        }
        try {
            res = intent.getIntExtra(key, def)
        } catch (e: BadParcelableException) {
            MagicLogger.instance.warn(TAG, "getIntExtra BadParcelableException")
        }
        return res
    }

    /**
     * string intent getStringExtraSafe
     */
    fun getStringExtraSafe(intent: Intent?, key: String?): String? {
        var res: String? = null
        if (intent==null || TextUtils.isEmpty(key)) {
            return res
        }
        try {
            res = intent.getStringExtra(key)
        } catch (e: BadParcelableException) {
            MagicLogger.instance.warn(TAG, "getStringExtra BadParcelableException")
        }
        return res
    }

    /**
     * parcelable intent getParcelableExtraSafe
     */
    fun <T : Parcelable> getParcelableExtraSafe(intent: Intent?, key: String?): T? {
        // Unlike the other getters, a null or empty key is not screened here and is passed
        // straight to getParcelableExtra.
        try {
            if (intent != null) {
                return intent.getParcelableExtra<T>(key)
            }
        } catch (e: BadParcelableException) {
            MagicLogger.instance.warn(TAG, "getParcelableExtra BadParcelableException")
            return null
        }
        return null
    }

    /**
     * getStringArrayExtraSafe intent getStringArrayExtraSafe
     *
     */
    fun getStringArrayExtraSafe(intent: Intent?, key: String?): Array<String> {
        if (intent != null && !TextUtils.isEmpty(key)) {
            return try {
                // getStringArrayExtra gives null for a missing key; it is mapped to an empty
                // array, since this method never returns null.
                intent.getStringArrayExtra(key) ?: arrayOf()
            } catch (e: BadParcelableException) {
                MagicLogger.instance.warn(TAG, "getStringArrayExtra exception")
                arrayOf()
            } catch (ignored: ArrayIndexOutOfBoundsException) {
                MagicLogger.instance.warn(TAG, "getStringArrayExtra exception")
                arrayOf()
            }
        }
        return arrayOf()
    }

    /**
     * start Activity safe
     *
     */
    @SuppressLint("ActivityDetector")
    fun startActivitySafe(context: Context?, intent: Intent?, activityName: String?) {
        // activityName is only used in the log messages below, yet an empty one still stops the
        // launch.
        if (context == null || intent == null || TextUtils.isEmpty(activityName)) {
            MagicLogger.instance.warn(TAG, "IntentHelper startActivitySafe context is null")
            return
        }
        try {
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            MagicLogger.instance.errorMessage(TAG,"IntentHelper ActivityNotFoundException: ",activityName.orEmpty())
        } catch (exception: SecurityException) {
            MagicLogger.instance.errorMessage(TAG,"IntentHelper SecurityException: ",activityName.orEmpty())
        } catch (exception: Exception) {
            MagicLogger.instance.errorMessage(TAG,"IntentHelper Exception: ",activityName.orEmpty())
        }
    }
}
