/*
 * Handles integer-coded requests from the nested container. Most branches read a value from params
 * with a safe cast and pass it to a setter on the app config's personFunction or to the scroll
 * reset helper. Only the height request returns a value; every other path, including unknown
 * codes, returns null.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwViewPager

class PersonFunctionHandler(
    private val mScrollerHelper: ScrollResetHelper,
) : HiBoardNestedContainer.IFunction {

    override fun invoke(type: Int, params: Map<String, Any?>?): Any? {
        when (type) {
            // 设置个人模块
            49 -> {
                // A null map, a missing key or a value of another type becomes null, which is
                // passed on as is.
                val view = params?.get("big_person_view") as? FrameLayout
                PersonModuleInitializer.getAppConfig().personFunction.setPersonFixedContainer(view)
            }

            // 获取个人模块
            50 -> {
                val callback = params?.get("big_person_view_callback")
                Logger.i("yysLog", "getMainPersonView: $callback")
                try {
                    // This cast checks only that the value is a no-argument function. The
                    // FrameLayout cast inside the provider runs when the provider is called,
                    // outside this try block.
                    val function = (callback as? (() -> View))
                    function?.let {
                        Logger.i("yysLog", "getMainPersonView")
                        PersonModuleInitializer.getAppConfig().personFunction.setBigPersonFloorProvider { it() as FrameLayout }
                    }
                } catch (e: Exception) {
                    Logger.e("PersonFunction", "get big person view error: ${e.message}")
                }
            }

            // 重置个人模块
            51 -> {
                PersonModuleInitializer.getAppConfig().personFunction.setPersonFixedContainer(null)
            }

            // 开启静置触顶
            9 -> {
                // A missing or non-Int scrollType defaults to 0.
                val type = params?.get("scrollType") as? Int ?: 0
                mScrollerHelper.enableScrollReset(type)
            }


            // 获取大个人模块动态高度
            55 -> {
                // Null params marks the call as coming from smart space, which changes the
                // fallback height.
                return calculateHeight(params == null)
            }


            // 设置大个人模块viewPager
            58 -> {
                val viewPager = params?.get("view_pager") as? HwViewPager
                PersonModuleInitializer.getAppConfig().personFunction.setViewPager(viewPager)
            }

            // 获取大个人模块viewPager
            59 -> {
                try {
                    val function = params?.get("get_view_pager") as? (() -> HwViewPager?)
                    function?.let {
                        PersonModuleInitializer.getAppConfig().personFunction.setViewPagerProvider(it)
                    }

                } catch (e: Exception) {
                    Logger.e("PersonFunction", "get ViewPager error ${e.message}")
                }
            }

        }
        return null

    }

    private fun calculateHeight(isFromSmartSpace: Boolean): Int {
        val heightFromConfig =
            PersonModuleInitializer.getAppConfig().personFunction.getPersonViewHeight(isFromSmartSpace)

        // Any non-zero configured height is returned as is; only zero falls through to the
        // defaults.
        if (heightFromConfig != 0) return heightFromConfig

        if (isFromSmartSpace) {
            return maxHeight
        } else {
            val showMine = with(MineUtils) {
                this.isMineAvailable && this.getMineSwitchOn()
            }

            // Example: with mine available and switched on, the height is 72dp plus the status bar
            // height plus 56dp; otherwise it is 72dp plus the status bar height.
            val addMinHeight = if (showMine) {
                minHeight
            } else {
                0
            }

            return maxHeight + addMinHeight
        }
    }


    companion object {
        /**
         * Computed once on first use, so a later change in status bar height is not picked up.
         */
        private val maxHeight by lazy {
            DensityUtils.dp2px(72f) + SystemBarHelper.getStatusBarHeight()
        }

        private val minHeight by lazy {
            DensityUtils.dp2px(56f)
        }
    }
}
