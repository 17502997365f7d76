/*
 * Eases animations along a cubic Bezier curve from (0,0) to (1,1), shaped by the two control
 * points: getInterpolation searches for the curve parameter whose x matches the input, then
 * returns the y at that parameter.
 */
package unnamed

import android.view.animation.BaseInterpolator

/**
 * 自定义插值器：使用二分查找加速贝塞尔曲线计算
 */
open class BezierInterpolator(
    var p1x: Float,
    var p1y: Float,
    var p2x: Float,
    var p2y: Float
) : BaseInterpolator() {

    // 根据 x 值反求参数 t 的步数（使用二分查找）
    fun findTForX(x: Float): Long {
        // The parameter is searched in 4000 steps of 0.00025, so step 4000 is t = 1.
        val a = 4000L
        var t = 0L
        var d = t + a
        var mt: Long
        while (t<=d) {
            mt = (t + d).ushr(1)
            val cal = sampleCurveX(.00025f * mt)
            if (cal < x) {
                t = (mt + 1)
            } else if (cal > x) {
                d = (mt - 1)
            } else {
                return mt
            }
        }
        // Without an exact match, t ends as the first step whose x exceeds the input, given that x
        // rises with t.
        return t
    }

    // 计算贝塞尔曲线的 x 坐标
    fun sampleCurveX(t: Float): Float {
        val mt = 1 - t
        return (3 * mt * mt * t * p1x
                + 3 * mt * t * t * p2x
                + t * t * t)
    }

    // 计算贝塞尔曲线的 y 坐标
    fun sampleCurveY(t: Float): Float {
        val mt = 1 - t
        return (3 * mt * mt * t * p1y
                + 3 * mt * t * t * p2y
                + t * t * t)
    }

    override fun getInterpolation(input: Float): Float {
        val tForX = findTForX(input)
        val res = .00025f * tForX
        return sampleCurveY(res)
    }

    companion object
}
