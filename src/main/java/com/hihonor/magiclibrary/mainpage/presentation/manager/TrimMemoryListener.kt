/*
 * A one-method contract that receives the system's memory trim level as an int.
 */
package com.hihonor.magiclibrary.mainpage.presentation.manager

/**
 * 系统内存紧张时的回调
 */
interface TrimMemoryListener {
    fun onTrimMemory(level: Int)
}
