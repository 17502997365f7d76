/*
 * Mutable holder of two int ranges, start to end and lineStart to lineEnd, each defaulting to 0.
 */
package com.hihonor.batterycard.utils

class NorthRangInfo(start: Int = 0, end: Int = 0, lineStart: Int = 0, lineEnd: Int = 0) {
    var start : Int = start
    var end : Int = end
    var lineStart : Int = lineStart
    var lineEnd : Int = lineEnd
}
