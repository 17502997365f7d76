package com.hihonor.batterycard.config

import androidx.lifecycle.LiveData

// app name.
const val APP_NAME_LAUNCHER = "com.hihonor.android.launcher"
// module name
const val MODULE_NAME = "BluetoothCard"

// For hm
const val SETTINGS_DISPLAY_NOTCH_STATUS = "display_notch_status"

// 判断智能空间是否是分屏 (true: 是， false：否)
const val IS_SPLIT_ACTIVITY = "IS_SPLIT_ACTIVITY"

// 定制对话框tag
// 切换儿童模式弹窗标签
const val DIALOG_INTENT_CHILD_TAG: Int = 1
// 切换国家弹窗标签
const val DIALOG_INTENT_COUNTRY_TAG: Int = 2

// 判断分屏是否变化的livedata，需在使用前初始化
lateinit var isShowHiBoardMainChange: LiveData<Boolean>
