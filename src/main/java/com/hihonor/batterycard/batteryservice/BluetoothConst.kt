/*
 * Shared constants for the card module, plus a late-set LiveData flag that other code assigns and
 * observes.
 */
package com.hihonor.batterycard.batteryservice

import androidx.lifecycle.LiveData

internal const val MODULE_NAME = "BluetoothCard"
const val DIALOG_INTENT_CHILD_TAG = 1
const val DIALOG_INTENT_COUNTRY_TAG = 2
internal const val IS_SPLIT_ACTIVITY = "IS_SPLIT_ACTIVITY"

internal const val APP_NAME_LAUNCHER = "com.hihonor.android.launcher"
internal const val SETTINGS_DISPLAY_NOTCH_STATUS = "display_notch_status"
/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException.
 */
internal lateinit var isShowHiBoardMainChange: LiveData<Boolean>
