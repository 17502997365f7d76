/*
 * Converts a possibly null render result into an integer code: 0 for success, -1 otherwise.
 */
package unnamed

import com.hihonor.intelligent.feature.multi.scene.presentation.factory.bean.RenderResultBean

/**
 * 渲染结果校验工具
 *
 */
object RenderResultChecker {
    /**
     * 校验是否成功
     *
     * @param bean 渲染结果结构化数据
     * @return 成功返回 0，否则返回 -1
     */
    @JvmStatic
    fun toResultCode(bean: RenderResultBean?): Int =
        if (bean != null && "success".equals(
                bean.status,
                true
            )
        )
            /**
             * Reached only when status matches "success" ignoring case, so "SUCCESS" also gives 0.
             */
            0
        else
            -1

}
