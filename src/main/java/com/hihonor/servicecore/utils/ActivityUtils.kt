package com.hihonor.servicecore.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Starts an activity for a result, logging any failure instead of throwing.
 *
 */
fun Activity.startActivityForResultSafely(intent: Intent, requestCode: Int) = try {
    // Any Exception, such as ActivityNotFoundException when nothing handles the intent, is only
    // logged, so callers get no failure signal.
    startActivityForResult(intent, requestCode)
} catch (e: Exception) {
    Logger.e("ActivityUtils startActivityForResultSafely error!$e")
}

/**
 * Starts an activity, logging any failure instead of throwing.
 *
 */
fun Context.startActivitySafely(intent: Intent) = try {
    // Failures are logged, not rethrown; a non-Activity context may need FLAG_ACTIVITY_NEW_TASK.
    startActivity(intent)
} catch (e: Exception) {
    Logger.e("ActivityUtils startActivitySafely error!$e")
}

/**
 * Starts an activity for a result with options, logging any failure instead of throwing.
 *
 */
fun Activity.startActivityForResultSafely(
    intent: Intent, requestCode: Int, options: Bundle?
) = try {
    startActivityForResult(intent, requestCode, options)
} catch (e: Exception) {
    Logger.e("ActivityUtils startActivityForResultSafely error!$e")
}

/**
 * Starts an activity with options, logging any failure instead of throwing.
 *
 */
fun Context.startActivitySafely(
    intent: Intent, options: Bundle?
) = try {
    startActivity(intent, options)
} catch (e: Exception) {
    Logger.e("ActivityUtils startActivitySafely error!$e")
}

/**
 * Starts an activity from [context], logging any failure instead of throwing.
 */
@JvmName("startActivitySafelyFrom")
fun startActivitySafely(context: Context, intent: Intent) = context.startActivitySafely(intent)

/**
 * Starts an activity from [context] with options, logging any failure instead of throwing.
 */
@JvmName("startActivitySafelyFrom")
fun startActivitySafely(context: Context, intent: Intent, options: Bundle?) =
    context.startActivitySafely(intent, options)

/**
 * Starts an activity for a result from [activity], logging any failure instead of throwing.
 */
@JvmName("startActivityForResultSafelyFrom")
fun startActivityForResultSafely(activity: Activity, intent: Intent, requestCode: Int) =
    activity.startActivityForResultSafely(intent, requestCode)
